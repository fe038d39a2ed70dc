/*
 * Serializable area-query request bean carrying only its function code, "1004" unless the setter
 * replaces it.
 */
package com.valrobex.laborunion.request;

import java.io.Serializable;

/**
 * 功能编码为 1004， 编码是String类型
 * 此类的作用：查询区域
 *
 */
public class AreaSearchRequest implements Serializable
{
	private String FunCode = "1004";

	public String getFunCode()
	{
		return FunCode;
	}

	public void setFunCode(String funCode)
	{
		FunCode = funCode;
	}

}
