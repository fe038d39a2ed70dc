package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 我的账单
 *
 */
public class MyBillRequest extends BaseRequest{
	
	private static String FUNCODE = "funCode";
	private static String TXNCODE = "txnCode";
	private static String PSNID = "psnId";
	private static String STARTTIME = "startTime";
	private static String ENDTIME = "endTime";
	private static String CURRENTPAGE = "currentPage";
	private static String PAGESIZE = "pageSize";
	private static String TERMCODE = "termCode";
	/**
	 * 我的账单
	 * @param psnId 用户id
	 * @param startTime 开始日期
	 * @param endTime 结束日期
	 * @param currentPage 当前页
	 * @param pageSize 每页显示条数
	 * @param termCode 设备唯一标识
	 * @param termIp 未上传
	 */
	public MyBillRequest(String psnId, String startTime, String endTime, String currentPage, String pageSize, String termCode,
			String termIp){
		// A JSONException stops the puts partway, so later keys such as pageSize or termCode may
		// be missing.
		try {
			// The function code and txnCode are fixed; only the query values come from the caller.
			this.put(FUNCODE, "1004");
			this.put(TXNCODE, "PQ0002");
			this.put(PSNID, psnId);
			this.put(STARTTIME, startTime);
			this.put(ENDTIME, endTime);
			this.put(CURRENTPAGE, currentPage);
			this.put(PAGESIZE, pageSize);
			this.put(TERMCODE, termCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
