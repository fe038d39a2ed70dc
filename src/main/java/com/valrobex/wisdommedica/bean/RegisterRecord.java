/*
 * Describes one registration record. It holds the patient's name, phone and id card, the
 * department, doctor, date and time of the visit, and the hospital. It also holds booking flags,
 * the voucher password, the clinic number and any comment left on the visit. Every value, flags
 * and score included, is a string with a getter and no setter. The score and content fields carry
 * the same names as those in RegisterRecordComment.
 */
package com.valrobex.wisdommedica.bean;

import java.io.Serializable;

/**
 * 已登记记录
 */
public class RegisterRecord implements Serializable{

	/**
	 * id
	 */
	private String id;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 身份证号码
	 */
	private String id_card;
	/**
	 * 科室名字
	 */
	private String dept_name;
	/**
	 * 医生名字
	 */
	private String doctor_name;
	/**
	 * 就诊日期
	 */
	private String clinic_date;
	/**
	 * 就诊时间
	 */
	private String clinic_time;
	/**
	 * 时间描述
	 */
	private String time_desc;
	/**
	 * 是否预约
	 */
	private String appt_flag;
	/**
	 * 预约状态
	 */
	private String reservation_status;
	/**
	 * 是否可取消
	 */
	private String is_able_cancel;
	/**
	 * 医院名字
	 */
	private String hospital_name;
	/**
	 * 医院id
	 */
	private String hospital_id;
	/**
	 * 凭证密码
	 */
	private String no_pass_word;
	/**
	 * 就诊号码
	 */
	private String clinic_no;
	
	/**
	 * 是否评论
	 */
	private String is_comment;
	
	/**
	 * 评分
	 */
	private String score;
	
	/**
	 * 评论内容
	 */
	private String content;
	
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getId_card() {
		return id_card;
	}
	public String getDept_name() {
		return dept_name;
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public String getClinic_date() {
		return clinic_date;
	}
	public String getClinic_time() {
		return clinic_time;
	}
	public String getTime_desc() {
		return time_desc;
	}
	/**
	 * appt_flag is a string, so testing it means comparing against text and not reading a boolean.
	 */
	public String getAppt_flag() {
		return appt_flag;
	}
	/**
	 * The reservation status is free text with no set of values enforced here.
	 */
	public String getReservation_status() {
		return reservation_status;
	}
	/**
	 * is_able_cancel is a string flag, and nothing in this class turns it into a boolean.
	 */
	public String getIs_able_cancel() {
		return is_able_cancel;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public String getHospital_id() {
		return hospital_id;
	}
	/**
	 * The voucher password is returned as stored, with no masking applied.
	 */
	public String getNo_pass_word() {
		return no_pass_word;
	}
	public String getClinic_no() {
		return clinic_no;
	}
	/**
	 * is_comment is a string flag, and score and content sit beside it in the same record.
	 */
	public String getIs_comment() {
		return is_comment;
	}
	/**
	 * The score is a string, so any number must be parsed by the caller.
	 */
	public String getScore() {
		return score;
	}
	public String getcontent() {
		return content;
	}
}
