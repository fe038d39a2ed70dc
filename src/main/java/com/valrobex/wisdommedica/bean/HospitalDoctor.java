/*
 * Holds a doctor's code, name and position as strings, readable only through getters.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 医生
 * 
 */
public class HospitalDoctor implements Serializable{
	
	/**
	 * 医生id
	 */
	private String doctor_code;
	/**
	 * 医生名字
	 */
	private String doctor_name;
	/**
	 * 职位
	 */
	private String doctor_position;
	
	/**
	 * Uses the same doctor_code key name that HospitalSpecialScheduleRequest sends.
	 */
	public String getDoctor_code() {
		return doctor_code;
	}
	
	public String getDoctor_name() {
		return doctor_name;
	}
	
	public String getDoctor_position(){
		return doctor_position;
	}
}
