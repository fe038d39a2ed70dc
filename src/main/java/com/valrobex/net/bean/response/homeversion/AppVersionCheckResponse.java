/*
 * Holds a version-check reply: return code and message, version, update notes, suggestion and
 * download URLs, a forced-upgrade flag and a version flag.
 */
package com.valrobex.net.bean.response.homeversion;

import java.io.Serializable;

public class AppVersionCheckResponse implements Serializable {
	
	private String retCode;
	private String retMsg;
	private String version;
	private String updatecontent;
	
	private String suggesturl;
	private String downloadUrl;
	/**
	 * upgradeforce and versionflag are strings, not booleans, so callers compare them by value.
	 */
	private String upgradeforce;
	private String versionflag;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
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

	public String getVersionflag() {
		return versionflag;
	}

	public String getUpdatecontent() {
		return updatecontent;
	}

}
