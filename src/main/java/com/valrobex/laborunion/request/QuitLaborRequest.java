/*
 * Builds the quit request body: "FunCode" gets "1003" and "id" gets the given id, and any
 * JSONException is printed and swallowed.
 */
package com.valrobex.laborunion.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 功能编码为 1003 编码是String类型
 * 退会请求类
 *
 */
public class QuitLaborRequest extends BaseRequest
{
	private String FunCode = "FunCode";

	private String Id = "id";


    public QuitLaborRequest(String id)
    {
		try
		{
			this.put(FunCode,"1003");
			this.put(Id,id);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

    }

}
