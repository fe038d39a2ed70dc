/*
 * Builds the request for bookable service times, storing function code, session code, face number
 * and trade number under fixed keys.
 */
package com.valrobex.campusfitness.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
* <p>
* 体测－可预约服务时间
* </p> 
*/
public class ServiceTimeRequest extends BaseRequest {
	
	private static String FUNCODE = "FUNCODE";
	private static String CSCODE = "CSCODE";
	private static String FACENUMBER = "FACENUMBER";
	private static String TRADENUM = "TRADENUM";
	
	/**
	 * Parameter order differs from the other requests: the session code comes second, before the
	 * face number.
	 */
	public ServiceTimeRequest(String funCode, String csCode, String faceNumber,String tradeNum){
		try {
			this.put(FUNCODE, funCode);
			this.put(CSCODE, csCode);
			this.put(FACENUMBER, faceNumber);
			this.put(TRADENUM, tradeNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
