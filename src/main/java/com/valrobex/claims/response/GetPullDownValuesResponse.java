/*
 * Serializable reply for pull-down value lists. It holds a top-level error code and message, date,
 * sequence and time strings, and a nested ClaimsResponseData whose data is a list of
 * PullDownValuesOneItem. To reach the lists, call getResData().getData(). Either step can return
 * null, because nothing here sets defaults.
 */
package com.valrobex.claims.response;

import java.io.Serializable;
import java.util.List;

public class GetPullDownValuesResponse implements Serializable{
	private String errCode;
	private String errMsg;
	/**
	 * This nested layer carries its own result and message beside the outer errCode and errMsg, so
	 * one reply holds two status pairs.
	 */
	private ClaimsResponseData<List<PullDownValuesOneItem>> resData;
	private String resDate;
	private String resSeq;
	private String systemTime;
	
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
	public void setResData(ClaimsResponseData<List<PullDownValuesOneItem>> resData) {
		this.resData = resData;
	}
	
	public ClaimsResponseData<List<PullDownValuesOneItem>> getResData() {
		return resData;
	}
	public String getResDate() {
		return resDate;
	}
	public void setResDate(String resDate) {
		this.resDate = resDate;
	}
	public String getResSeq() {
		return resSeq;
	}
	public void setResSeq(String resSeq) {
		this.resSeq = resSeq;
	}
	public String getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	
}
