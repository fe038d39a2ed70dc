/*
 * Holds one application entry as plain properties: name, download and icon URLs, status, package
 * name, intent argument, version and a sort priority. String fields start as empty strings, and
 * most setters turn null into an empty string, so those getters never return null.
 */
package com.valrobex.common;

/**
 * 
 * 服务器下方应用模型
 *
 */
public class AppModel {
	
	/**
	 * Every string field starts as "", so getters return "" before any setter has run.
	 */
	private String id = "";
	private String appName = "";
	private String downLoadUrl = "";
	private String iconUrl = "";
	private String status = "";
	private String packageName = "";
	private String intentArg = "";
	private String version = "";
//	排序权值
	private int priority;
	public String getId() {
		return id;
	}
	/**
	 * Unlike the other string setters, this one stores null as given, so getId returns null after
	 * setId(null).
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getAppName() {
		return appName;
	}
	public String getDownLoadUrl() {
		return downLoadUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getIntentArg() {
		return intentArg;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getStatus() {
		return status;
	}
	
	public String getVersion() {
		return version;
	}

	public void setAppName(String appName) {
		// A null argument is stored as "", so getAppName always returns a non-null string. The
		// URL, status, package, intent and version setters below do the same.
		this.appName = appName == null ? "" : appName;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl == null ? "" : downLoadUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl == null ? "" : iconUrl;
	}
	public void setIntentArg(String intentArg) {
		this.intentArg = intentArg == null ? "" : intentArg;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName == null ? "" : packageName;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setStatus(String status) {
		this.status = status == null ? "" : status;
	}
	
	public void setVersion(String version) {
		this.version = version == null ? "" : version;
	}
	@Override
	public String toString() {
		// Prints every field except id, with priority placed between the download URL and the icon
		// URL.
		return "AppModel [appName=" + appName + ", downLoadUrl="
				+ downLoadUrl + ", priority=" + priority
				+ ", iconUrl=" + iconUrl + ", status=" + status
				+ ", packageName=" + packageName + ", intentArg=" + intentArg + ", version=" + version
				+ "]";
	}
}
