/*
 * Builds the request that lists fitness test sites or the sessions of one site. The constructor
 * stores eight values, including paging and filter fields, under fixed keys through the inherited
 * put.
 */
package com.valrobex.campusfitness.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
* <p>
* 体测 - 获取体测站点或指定站点的场次
* </p> 
*/
public class FitnessSitesRequest extends BaseRequest {
	private static String FUNCODE = "FUNCODE";
	private static String FACENUMBER = "FACENUMBER";
	private static String DATATYPE = "DATATYPE";
	/**
	 * Paging values are strings, not numbers, so the caller formats them and they are stored as
	 * text.
	 */
	private static String PNUM = "PNUM";
	private static String PSIZE = "PSIZE";
	private static String KEYWORD = "KEYWORD";
	private static String DISTRICT = "DISTRICT";
	private static String TRADENUM = "TRADENUM";
	
	/**
	 * The last parameter is named trade but is stored under the TRADENUM key.
	 */
	public FitnessSitesRequest(String funCode, String faceNumber, String dataType, String pNum, String pSize, String keyWord, String district, String trade) {
		try {
			this.put(FUNCODE, funCode);
			this.put(FACENUMBER, faceNumber);
			this.put(DATATYPE, dataType);
			this.put(PNUM, pNum);
			this.put(PSIZE, pSize);
			this.put(KEYWORD, keyWord);
			this.put(DISTRICT, district);
			this.put(TRADENUM, trade);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
