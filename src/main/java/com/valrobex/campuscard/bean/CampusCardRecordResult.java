/*
 * Serializable record of one campus card payment order: order code, payment platform number,
 * state, fee, start time, school, student number with its type, and description. Every value is a
 * string stored as set, with a getter and setter for each and no checks or conversions. The fields
 * use snake_case names while the accessors use camelCase, so anything that maps by field name
 * relies on the snake_case forms.
 */
package com.valrobex.campuscard.bean;

import java.io.Serializable;

public class CampusCardRecordResult implements Serializable{

	private String order_code;  //订单号
	private String pay_sn;	//支付平台单号
	private String order_state; //订单状态
	/**
	 * Kept as text; callers must parse it before doing any arithmetic.
	 */
	private String order_fee; //订单金额
	/**
	 * Stored exactly as received; nothing here turns it into a date.
	 */
	private String time_start; //时间戳
	private String school_id;	//学校代码
	private String school_name;	//学校名
	private String sid_no;	//学号
	private String sid_no_type;	//学号类型
	private String order_desc; //支付描述

	public String getOrderCode() {
		return order_code;
	}

	public void setOrderCode(String order_code) {
		this.order_code = order_code;
	}

	public String getPaySn() {
		return pay_sn;
	}

	public void setPaySn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public String getOrderState() {
		return order_state;
	}

	public void setOrderState(String order_state) {
		this.order_state = order_state;
	}

	public String getOrderFee() {
		return order_fee;
	}

	public void setOrderFee(String order_fee) {
		this.order_fee = order_fee;
	}

	public String getTimeStart() {
		return time_start;
	}

	public void setTimeStart(String time_start) {
		this.time_start = time_start;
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

	public String getSidNo() {
		return sid_no;
	}

	public void setSidNo(String sid_no) {
		this.sid_no = sid_no;
	}

	public String getSidNoType() {
		return sid_no_type;
	}

	public void setSidNoTpe(String sid_no_type) {
		this.sid_no_type = sid_no_type;
	}

	public String getOrderDesc() {
		return order_desc;
	}

	public void setOrderDesc(String order_desc) {
		this.order_desc = order_desc;
	}
}
