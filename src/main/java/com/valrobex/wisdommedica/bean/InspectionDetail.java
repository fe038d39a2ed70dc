/*
 * Holds one line of an inspection report. It records the item number and name, a qualitative and a
 * quantitative result, the unit and the reference range. It also keeps the method, the category,
 * notes and upload and refresh markers. Every field is a string with a getter and no setter, so an
 * instance cannot be changed through this class.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 检查详情
 */
public class InspectionDetail implements Serializable{

	/**
	 * 机构
	 */
	private String institution_code;
	
	/**
	 * 入选时序号
	 */
	private String seq_no;
	
	/**
	 * 检查记录
	 */
	private String inspection_records;
	
	/**
	 * 检查项目号
	 */
	private String item_number;
	/**
	 * 检查项目名称
	 */
	private String item_name;
	/**
	 * 定性结果
	 */
	private String qua_result;
	/**
	 * 定量结果
	 */
	private String num_result;
	/**
	 * 参考范围
	 */
	private String reference_range;
	/**
	 * 结果单位
	 */
	private String result_unit;
	/**
	 * 检查指征
	 */
	private String test_index;
	/**
	 * 方法代码
	 */
	private String method_code;
	/**
	 * 方法名称
	 */
	private String method_name;
	/**
	 * 类别代码
	 */
	private String category_code;
	 /**
	 * 类别名称
	 */
	private String category_name;
	/**
	 * 备注信息
	 */
	private String note_information;
	 /**
	 * 数据上传
	 */
	private String data_upload;
	 /**
	  * 数据下发最新时间
	  */
	private String new_time;
	
	public String getInstitution_code() {
		return institution_code;
	}
	public String getInspection_records() {
		return inspection_records;
	}
	public String getItem_number() {
		return item_number;
	}
	public String getItem_name() {
		return item_name;
	}
	/**
	 * The qualitative result is kept apart from the numeric one, and either may be the only one
	 * that is filled in.
	 */
	public String getQua_result() {
		return qua_result;
	}
	/**
	 * The numeric result is a string, so a value such as 5.2 arrives as text and must be parsed
	 * before any comparison.
	 */
	public String getNum_result() {
		return num_result;
	}
	public String getResult_unit() {
		return result_unit;
	}
	/**
	 * The range is one unparsed string, so checking num_result against it is left to the caller.
	 */
	public String getReference_range() {
		return reference_range;
	}
	public String getTest_index() {
		return test_index;
	}
	/**
	 * seq_no is stored as a string, so sorting by it compares text and not numbers.
	 */
	public String getSeq_no() {
		return seq_no;
	}
	public String getMethod_code(){
		return method_code;
	}
	public String getMethod_name(){
		return method_name;
	}
	public String getCategory_code(){
		return category_code;
	}
	public String getCategory_name(){
		return category_name;
	}
	public String getNote_information(){
		return note_information;
	}
	public String getData_upload(){
		return data_upload;
	}
	public String getNew_time(){
		// new_time is an unparsed string, with no date type or format enforced here.
		return new_time;
	}
}
