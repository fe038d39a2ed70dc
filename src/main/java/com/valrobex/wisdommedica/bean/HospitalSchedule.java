/*
 * Describes one bookable schedule slot: its department, date, type, time period, schedule id and
 * doctor code. Every value is a string, including the date and the time fields. No parsing or
 * checks happen here, so the values are exactly what was stored.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 一般预约挂号
 * 
 */
public class HospitalSchedule implements Serializable{

	/**
	 * 编号
	 */
	private String no;
	/**
	 * 科室名字
	 */
	private String dept_name;
	
	/**
	 * 科室编号
	 */
	private String dept_code;
	/**
	 * 排班日期
	 */
	private String clinic_date;
	/**
	 * 排班类型
	 */
	private String clinic_type;
	/**
	 * 排班时段
	 */
	private String clinic_time;
	
	/**
	 * 排班id号
	 */
	private String schedule_id;
	/**
	 * 排班时段描述
	 */
	private String clinic_bc;
	
	/**
	 * 专家id
	 */
	private String doctor_code;
	
	
	public String getNo() {
		return no;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getDept_code() {
		return dept_code;
	}

	public String getClinic_date() {
		return clinic_date;
	}

	public String getClinic_type() {
		return clinic_type;
	}

	public String getClinic_time() {
		return clinic_time;
	}

	/**
	 * The schedule id is a string, so any numeric meaning is left to the code that uses it.
	 */
	public String getSchedule_id() {
		return schedule_id;
	}

	/**
	 * clinic_bc and clinic_time share their key names with the ConfirmAppointmentRegisterRequest
	 * parameters.
	 */
	public String getClinic_bc() {
		return clinic_bc;
	}

	public String getDoctor_code() {
		return doctor_code;
	}

}
