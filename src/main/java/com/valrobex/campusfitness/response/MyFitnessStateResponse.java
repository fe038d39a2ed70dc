/*
 * Holds a user's registration state: status fields, the application number, school and session
 * codes and names, the current state and whether cancellation is allowed.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 体测 - 查询用户登记状态返回
* </p> 
*/
public class MyFitnessStateResponse implements Serializable{
	
	private String FUNCODE;
	
	private String RETURNSEQ;//返回流水
	
	private String RETMSG;//返回信息
	
	private String RETCODE;//返回代码
	
	private String SQCODE;//申请编号
	
	private String XXCODE;//学校代码
	
	private String XXNAME;//学校名称
	
	private String CSCODE;//场次代码
	
	private String CSNAME;//场次名称
	
	/**
	 * RSTATE and ISCHECK are raw strings that this class never interprets, so callers compare
	 * their values themselves.
	 */
	private String RSTATE;//当前状态
	
	private String ISCHECK;//是否可以取消

	public String getFuncode() {
		return FUNCODE;
	}

	public String getReturnseq() {
		return RETURNSEQ;
	}

	public String getRetmsg() {
		return RETMSG;
	}

	public String getRetcode() {
		return RETCODE;
	}

	public String getSqcode() {
		return SQCODE;
	}

	public String getXxcode() {
		return XXCODE;
	}

	public String getXxname() {
		return XXNAME;
	}

	public String getCscode() {
		return CSCODE;
	}

	public String getCsname() {
		return CSNAME;
	}

	public String getRstate() {
		return RSTATE;
	}

	public String getIscheck() {
		return ISCHECK;
	}

	
}
