/*
 * Serializable value holding a school's id, name and merchant id. The only constructor takes all
 * three, so each instance starts with every field assigned, and nulls are accepted. Plain setters
 * can change any of them later.
 */
package com.valrobex.campuscard.bean;

import java.io.Serializable;

public class CampusCardSchool implements Serializable{
	private String school_id;
	private String school_name;
	private String mer_id;
	
	public CampusCardSchool(String school_id, String school_name, String mer_id) {
		super();
		this.school_id = school_id;
		this.school_name = school_name;
		this.mer_id = mer_id;
	}

	public String getSchoolId() {
		return school_id;
	}
	public void setSchoolId(String school_id) {
		this.school_id = school_id;
	}
	public String getSchoolName() {
		return school_name;
	}
	public void setSchoolName(String school_name) {
		this.school_name = school_name;
	}
	public String getMerId() {
		return mer_id;
	}
	public void setMerId(String mer_id) {
		this.mer_id = mer_id;
	}
}
