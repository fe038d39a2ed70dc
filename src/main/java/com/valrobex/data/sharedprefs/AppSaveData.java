/*
 * Keeps app settings and user state in one preferences file through static getters and setters
 * that all delegate to a single shared SaveData. Each pair fixes its key name and the default
 * returned when the key is absent, and a few accessors filter values on the way in or out. open
 * must run first with a Context and file name; until then string reads give null, boolean reads
 * give false whatever default is passed, int reads give their default, and writes are dropped.
 */
package com.valrobex.data.sharedprefs;

import android.content.Context;

import com.valrobex.utils.PhoneAction;

public class AppSaveData {
	
	/**
	 * Shared by every accessor, so all of them read and write whichever file the last open call
	 * selected.
	 */
	private static SaveData sdObj = new SaveData();

	
	/**
	 * These strings are the stored preference keys themselves, so renaming one leaves data saved
	 * under the old name unreachable.
	 */
	public static final String bVersionUpdateRemindState = "bVersionUpdateRemindState";//版本更新状态
	public static final String sLastVersion = "sLastVersion";
	private static final String sApkVersionAtServer = "sApkVersionAtServer";
	private static final String sApkURL = "sApkURL";
	public static final String sNfcMobiles = "sNfcMobiles";
	public static final String sSavedCardNo = "sSavedCardNo";
	public static final String sDefaultCity = "sDefaultCity";
	public static final String bLoginSuccess = "bLoginSuccess";//是否登录成功
	public static final String bInHomeFragment = "bInHomeFragment";//是否在HomeFragment（主页）
	public static final String loginname ="loginname";//记住账号
	public static final String sIsFirst = "sIsFirst";//是否第一次执行软件
	public static final String sIsWalletFirst = "sIsWalletFirst";//是否第一次开启钱包
	private static final String sSEID = "sSEID";

	public static final String sLongitude = "sLongitude";
	public static final String sLatitude = "sLatitude";  
	private static final String sCitizenCard = "sCitizenCard";
	private static final String sPhone = "sPhone";
	private static final String sWapURL = "sWapURL";
	public static final String sAdvertURL = "sAdvertURL";
	public static final String sAdvertID = "sAdvertID";
	public static final String sBaiduDownloadURL = "sBaiduDownloadURL";
	private static final String sICCID = "sICCID";
	private static final String sNfcServerTime = "sNfcServerTime";
	public static final String iScreenBrightness = "iScreenBrightness";
	public static final String iScreenBrightnessMode = "iScreenBrightnessMode";
	
	//用户信息
    public static String getloginname() {
        // Returns null when no account name has been saved.
        return sdObj.getString(loginname, null);
    }

    public static void setloginname(String value) {
        sdObj.setString(loginname, value);
    }


    public static boolean getLoginSuccess() {
        return sdObj.getBoolean(bLoginSuccess, false);
    }

    public static void setLoginSuccess(boolean value) {
        sdObj.setBoolean(bLoginSuccess, value);
    }


    public static boolean getInHomeFragment() {
        return sdObj.getBoolean(bInHomeFragment, false);
    }

    public static void setInHomeFragment(boolean value) {
        sdObj.setBoolean(bInHomeFragment, value);
    }


    public static String getSavedCardNo() {
        return sdObj.getString(sSavedCardNo, null);
    }

    public static void setSavedCardNo(String value) {
        sdObj.setString(sSavedCardNo, value);
    }


    public static String getLastVersion() {
        return sdObj.getString(sLastVersion, null);
    }

    public static void setLastVersion(String value) {
        sdObj.setString(sLastVersion, value);
    }
    
    public static String getBaiduDownloadURL() {
    	return sdObj.getString(sBaiduDownloadURL, null);
    }
    
    public static void setBaiduDownloadURL(String value)
    {
    	sdObj.setString(sBaiduDownloadURL, value);
    }
    
    
    public static String getLatitude() {
    	return sdObj.getString(sLatitude, null);
    }
    
    public static void setLatitude(String value)
    {
    	// Values in scientific notation, such as "1.5E-3", are replaced by null; value must not be
    	// null because contains is called on it unchecked.
    	if(value.contains("E"))//E-3....异常处理
    	{
    		value = null;
    	}
    	
    	// Storing null through SharedPreferences removes the key, so a rejected coordinate also
    	// clears the previous one.
    	sdObj.setString(sLatitude, value);
    }
    public static String getLongitude() {
    	return sdObj.getString(sLongitude, null);
    }
    
    public static void setLongitude(String value)
    {
    	// Same filtering as setLatitude: any value containing an uppercase E is stored as null,
    	// and a null argument throws.
    	if(value.contains("E"))//E-3....异常处理
    	{
    		value = null;
    	}
    	
    	sdObj.setString(sLongitude, value);
    }

    public static String getCitizencardIfLogin() {
        // Reads the raw keys "LOGIN_STATUS" and "CARD_NO" rather than the constants above, so they
        // must be written elsewhere, for example through setString.
        String status = sdObj.getString("LOGIN_STATUS", null);
        if (status != null && status.equals("1")) {
            // 已登录
            return sdObj.getString("CARD_NO", null);
        } else {
            // Any status other than "1", including a missing one, yields an empty string rather
            // than null; status "1" with no CARD_NO yields null.
            return "";
        }
    }

    public static String getCitizencard() {
        return sdObj.getString(sCitizenCard, null);
    }

    public static void setCitizencard(String value) {
        sdObj.setString(sCitizenCard, value);
    }

    public static String getPhone() {
        return sdObj.getString(sPhone, null);
    }

    public static void setPhone(String value) {
        sdObj.setString(sPhone, value);
    }
    
    public static String getSEID() {
    	return sdObj.getString(sSEID, null);
    }
    
    public static void setSEID(String value) {
    	sdObj.setString(sSEID, value);
    }

    /**
     * Untyped access for keys without a dedicated accessor, such as the login keys read above.
     */
    public static String getString(String sKey) {
        return sdObj.getString(sKey, null);
    }

    public static void setString(String sKey, String sValue) {
        sdObj.setString(sKey, sValue);
    }
    
    /**
     * Must be called before any other accessor; calling it again switches every accessor to the
     * new file.
     */
    public static void open(Context ct, String sFileName) {
        sdObj.open(ct, sFileName);
	}

    public static String getApkVersionAtServer() {
        return sdObj.getString(sApkVersionAtServer, null);
    }

    public static void setApkVersionAtServer(String value) {
        sdObj.setString(sApkVersionAtServer, value);
    }
    
    public static String getApkURL() {
        return sdObj.getString(sApkURL, null);
    }
    
    public static void setApkURL(String value) {
        sdObj.setString(sApkURL, value);
    }

    public static String getWapURL() {
        return sdObj.getString(sWapURL, null);
    }

    public static void setWapURL(String value) {
        sdObj.setString(sWapURL, value);
    }

    public static String getAdvertURL() {
        return sdObj.getString(sAdvertURL, null);
    }

    public static void setAdvertURL(String value) {
        sdObj.setString(sAdvertURL, value);
    }

    public static String getAdvertID() {
        return sdObj.getString(sAdvertID, null);
    }

    public static void setAdvertID(String value) {
        sdObj.setString(sAdvertID, value);
    }
    /**
     * A missing key reads as true, so the app counts as first run until false is stored; before
     * open it reads false instead.
     */
    public static boolean getIsFirst() {
        return sdObj.getBoolean(sIsFirst, true);
    }

    public static void setIsFirst(boolean value) {
        sdObj.setBoolean(sIsFirst, value);
    }
    
    public static boolean getIsWalletFirst() {
        return sdObj.getBoolean(sIsWalletFirst, true);
    }

    public static void setIsWalletFirst(boolean value) {
        sdObj.setBoolean(sIsWalletFirst, value);
    }
    
    public static String getIccid(Context ct) {
        String sIccid = sdObj.getString(sICCID, null);
        // A cached value shorter than 20 characters is treated like a missing one and fetched
        // again from PhoneAction; the result is not written back.
        if(sIccid == null || sIccid.length() < 20){
        	sIccid = PhoneAction.getICCID(ct);
        }
    	return sIccid;
    }
    public static void setIccid(String value)
    {
    	sdObj.setString(sICCID, value);
    }
    
    public static String getNfcServertime() {
    	return sdObj.getString(sNfcServerTime, null);
    }
    public static void setNfcServertime(String value) {
    	sdObj.setString(sNfcServerTime, value);
    }
    
    /**
     * 获取屏幕亮度
     * @return 默认200
     */
    public static int getScreenBrightness() {
    	// Stored as a decimal string, so an unparsable stored value also falls back to 200.
    	return sdObj.getInt(iScreenBrightness, 200);
    }
    public static void setScreenBrightness(int value) {
    	sdObj.setInt(iScreenBrightness, value);
    }
    
    /**
     * 获取屏幕亮度模式
     * @return 默认1， 1 自动
     */
    public static int getScreenBrightnessMode() {
    	// The default 1 also applies when the stored text is not numeric.
    	return sdObj.getInt(iScreenBrightnessMode, 1);
    }
    public static void setScreenBrightnessMode(int value) {
    	sdObj.setInt(iScreenBrightnessMode, value);
    }
    
    /**
     * 获取app版本检测状态
     */
    public static boolean getVersionUpdateRemindState()
    {
    	// A missing key reads as true, so reminders stay on until false is stored.
    	return sdObj.getBoolean(bVersionUpdateRemindState, true);
    }
    
    public static void setVersionUpdateRemindState(boolean value)
    {
    	sdObj.setBoolean(bVersionUpdateRemindState, value);
    }

}
