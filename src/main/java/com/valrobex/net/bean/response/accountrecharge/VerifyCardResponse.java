/*
 * Holds the result of a card verification: return code and message plus net id, login name and
 * user name, exposed only through getters.
 */
package com.valrobex.net.bean.response.accountrecharge;

import java.io.Serializable;

public class VerifyCardResponse implements Serializable {

	private String retCode;
	private String retMsg;
	
	private String netid;
	private String loginname;
	private String username;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getNetid() {
		return netid;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getUsername() {
		return username;
	}

}
