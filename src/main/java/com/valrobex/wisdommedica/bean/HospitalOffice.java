/*
 * Holds a department's code and name as strings; the class has getters but no setters.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 科室
 * 
 */

public class HospitalOffice implements Serializable{

	/**
	 * 科室编号
	 */
	private String dept_code;
	/**
	 * 科室名字
	 */
	private String dept_name;
	public String getDept_code() {
		return dept_code;
	}
	public String getDept_name() {
		return dept_name;
	}
	
}
