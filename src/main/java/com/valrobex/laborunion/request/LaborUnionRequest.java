/*
 * Builds the JSON request that puts "1001" under "FunCode" and the mobile number under "mobile"; a
 * JSONException is printed and the object is still returned.
 */
package com.valrobex.laborunion.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 功能编码为1001 编码是String类型
 * 此类作用是：获取基层工会id
 *
 */
public class LaborUnionRequest extends BaseRequest
{
	private String FunCode = "FunCode";

	private String Mobile = "mobile";

    public LaborUnionRequest(String mobile)
    {
		try
		{
			this.put(FunCode,"1001");
			this.put(Mobile,mobile);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

    }


}
