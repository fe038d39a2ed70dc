/*
 * Builds the request for fetching a user's registration info by storing the function code and face
 * number under fixed keys.
 */
package com.valrobex.campusfitness.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
* <p>
* 体测 - 获取用户信息
* </p> 
*/
public class FitnessRegisterInfoRequest extends BaseRequest {
	private static String FUNCODE = "FUNCODE";
	private static String FACENUMBER = "FACENUMBER";
	
	/**
	 * A JSONException from put is printed and swallowed, so the constructor never throws, and a
	 * failing first put leaves the second key unset.
	 */
	public FitnessRegisterInfoRequest(String funCode, String faceNumber){
		try {
			this.put(FUNCODE, funCode);
			this.put(FACENUMBER, faceNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
