/*
 * Serializable request body for verifying a student's campus card details. It holds a function
 * code, school id, student number, number type and name. The constructor fills school, number and
 * name and fixes the number type.
 */
package com.valrobex.campuscard.request;

import java.io.Serializable;

public class CampusCardVerifyInfoRequest implements Serializable{
	/**
	 * Fixed at construction; nothing in this class assigns it another value.
	 */
	private String funCode = "1003";
	private String schoolId;
	private String sidNo;    //学号
	private String sidNoType;    //学号验证类型
	private String name;
	
	public CampusCardVerifyInfoRequest(String schoolId, String sidNo, String name) {
		super();
		this.schoolId = schoolId;
		this.sidNo = sidNo;
		// Every new request starts with this type; only a later setSidNoType call changes it.
		this.sidNoType = "2";
		this.name = name;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSidNo() {
		return sidNo;
	}

	public void setSidNo(String sidNo) {
		this.sidNo = sidNo;
	}

	public String getSidNoType() {
		return sidNoType;
	}

	public void setSidNoType(String sidNoType) {
		this.sidNoType = sidNoType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
