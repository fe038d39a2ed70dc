/*
 * Holds one inspection list entry as plain strings, including the hospital and inspection ids;
 * with only getters and no setters, callers can read an instance but not change it.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 检验记录
 * 
 */
public class CheckList implements Serializable{

	/**
	 * 序号
	 */
	private String no;
	/**
	 * 检验单名称
	 */
	private String name;
	/**
	 * 检验时间
	 */
	private String date;
	/**
	 * 检验结果
	 */
	private String result;
	/**
	 * 检验描述
	 */
	private String desc;
	/**
	 * 医院id
	 */
	private String hospital_id;
	/**
	 * 检验id
	 */
	private String examinet_id;
	/**
	 * 审核标识
	 */
	private String status;
	

	public String getNo() {
		return no;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getResult() {
		return result;
	}

	public String getDesc() {
		return desc;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	/**
	 * Shares the examinet_id key name with InspectionQueryRequest, which also takes a name and a
	 * hospital_id.
	 */
	public String getExaminet_id() {
		return examinet_id;
	}

	public String getStatus() {
		return status;
	}

}
