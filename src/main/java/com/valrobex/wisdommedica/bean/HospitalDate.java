/*
 * Pairs one schedule date with its weekday label, both kept as unparsed strings.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 医院排班日期
 * 
 */
public class HospitalDate implements Serializable{
	
	/**
	 * 排班日期
	 */
	private String clinic_date;
	/**
	 * 星期几
	 */
	private String week;
	
	public String getClinic_date() {
		return clinic_date;
	}
	
	public String getWeek() {
		return week;
	}
}
