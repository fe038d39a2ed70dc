/*
 * Holds a reply carrying return code and message, ad ids and URLs, function code, mobiles, version
 * and upgrade details, with getters only.
 */
package com.valrobex.net.bean.response.homeversion;

import com.valrobex.net.bean.request.BaseRequest;

public class AdURLsAndIDsResponse extends BaseRequest {
	private String retCode;
	private String retMsg;

	private String suggesturl;
	private String downloadUrl;
	private String upgradeforce;

	/**
	 * Ids and URLs are each held as a single string, not a list, so any splitting is left to the
	 * caller.
	 */
	private String ids;
	private String urls;

	private String funCode;
	private String mobiles;

	private String version;

	public String getRetCode() {
		return retCode;
	}
	public String getIDS() {
		return ids;
	}
	public String getURLs() {
		return urls;
	}
	public String getFunCode() {
		return funCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public String getMobiles() {
		return mobiles;
	}
	public String getVersion() {
		return version;
	}
	public String getSuggesturl() {
		return suggesturl;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getUpgradeforce() {
		return upgradeforce;
	}

}
