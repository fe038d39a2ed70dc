/*
 * Holds a hospital's id and name as strings and exposes them through getters only.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 医院
 *
 */
public class Hospital implements Serializable{
	
	/**
	 * 医院id
	 */
	private String hospital_id;
	/**
	 * 医院名字
	 */
	private String hospital_name;
	
	public String getHospital_id() {
		return hospital_id;
	}
	
	public String getHospital_name() {
		return hospital_name;
	}
	
}
