/*
 * Builds one request shape that serves both the registration-state query and cancellation. The
 * keys stored are the same in both cases.
 */
package com.valrobex.campusfitness.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
* <p>
* 体测 - 查询用户登记状态,取消登记
* </p> 
*/
public class RegisterStateOrUnregisterRequest extends BaseRequest {
	
	private static String FUNCODE = "FUNCODE";
	private static String FACENUMBER = "FACENUMBER";
	private static String TRADENUM = "TRADENUM";
	/**
	 * Lower-case key with the same spelling as in the registration request.
	 */
	private static String SMID = "smid";
	
	public RegisterStateOrUnregisterRequest(String funCode, String faceNumber,String tradeNum,String smid){
		try {
			this.put(FUNCODE, funCode);
			this.put(FACENUMBER, faceNumber);
			this.put(TRADENUM, tradeNum);
			this.put(SMID, smid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
