/*
 * Serializable street-query bean that pairs function code "1005" with a number string; both can be
 * replaced through setters after construction, and neither is checked.
 */
package com.valrobex.laborunion.request;

import java.io.Serializable;

/**
 * 功能编码为1005 编码是String类型
 * 此类作用：查询街道
 *
 */
public class StreetSearchRequest implements Serializable
{
	private String FunCode = "1005";
	
	private String number;
	

    public StreetSearchRequest(String number)
    {
        this.number = number;
    }

	public String getFunCode() {
		return FunCode;
	}

	public void setFunCode(String funCode) {
		FunCode = funCode;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
