/*
 * Holds the user info returned by a registration lookup. Each field has a getter and a setter that
 * pass the value through unchanged.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 体测 - 获取用户注册信息
* </p> 
*/
public class FitnessRegisterInfoResponse implements Serializable{

	private String RETCODE;

	private String RETMSG;
	
	private String username;
	
	/**
	 * Accessor names drop the trailing underscore, so getPhone and setPhone work on phone_, and
	 * getAdress and setAdress work on adress_.
	 */
	private String phone_;
	
	private String adress_;

	public String getRetcode() {
		return this.RETCODE;
	}

	public String getRetmsg() {
		return this.RETMSG;
	}

	public String getUsername() {
		return this.username;
	}

	public String getPhone() {
		return this.phone_;
	}

	public String getAdress() {
		return this.adress_;
	}

	public void setRetcode(String RETCODE) {
		this.RETCODE = RETCODE;
	}

	public void setRetmsg(String RETMSG) {
		this.RETMSG = RETMSG;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPhone(String phone_) {
		this.phone_ = phone_;
	}

	public void setAdress(String adress_) {
		this.adress_ = adress_;
	}

}
