/*
 * Read-only doctor record for a department: an int id plus string name, photo address, position
 * and skills. There are no setters, so the fields are filled by deserialization.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 科室医生
 * 
 */
public class DepartmentDocdor implements Serializable{

	/**
	 * 医生id; an int, passed on as the "docdorId" int extra.
	 */
	private int id;
	/**
	 * 医生名字
	 */
	private String name;
	/**
	 * 医生头像地址
	 */
	private String photo;
	/**
	 * 职位
	 */
	private String position;
	/**
	 * 擅长
	 */
	private String especial_skill;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPosition() {
		return position;
	}

	public String getEspecial_skill() {
		return especial_skill;
	}
}
