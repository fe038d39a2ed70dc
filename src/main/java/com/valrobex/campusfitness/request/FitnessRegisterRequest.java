/*
 * Builds the registration request by copying nine caller values into the inherited key-value store
 * under fixed keys. The values go in the same order as the constructor's parameters. Exceptions
 * from put are printed rather than thrown.
 */
package com.valrobex.campusfitness.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
* <p>
* 体测 - 登记
* </p> 
*/
public class FitnessRegisterRequest extends BaseRequest {
	private static String FUNCODE = "FUNCODE";
	private static String FACENUMBER = "FACENUMBER";
	private static String NAME = "NAME";
	private static String PHONE = "PHONE";
	private static String ADDRESS = "ADDRESS";
	private static String XXCODE =  "XXCODE";
	private static String CSCODE = "CSCODE";
	private static String TRADENUM = "TRADENUM";
	/**
	 * Unlike the other keys this one is lower-case, so the value is sent under "smid" exactly as
	 * spelled.
	 */
	private static String SMID = "smid";
	
	/**
	 * Every argument is stored as given and nothing is checked here; if one put throws, the puts
	 * after it are skipped.
	 */
	public FitnessRegisterRequest(String funCode, String faceNumber, String name, String phone, String address, String xxCode,String csCode,String tradeNum,String smId){
		try {
			this.put(FUNCODE, funCode);
			this.put(FACENUMBER, faceNumber);
			this.put(NAME, name);
			this.put(PHONE, phone);
			this.put(ADDRESS, address);
			this.put(XXCODE, xxCode);
			this.put(CSCODE, csCode);
			this.put(TRADENUM, tradeNum);
			this.put(SMID, smId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
