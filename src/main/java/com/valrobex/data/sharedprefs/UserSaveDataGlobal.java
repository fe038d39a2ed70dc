/*
 * Keeps the app's per-user and per-install settings as static typed accessors over one shared
 * SaveData instance, Obj. Each getter passes a fixed key and a default to Obj, and each setter
 * writes the same key back, so the string values of the key constants decide which stored entry is
 * read or written. Card, pull-down and reminder lists are stored as Gson JSON strings and parsed
 * again on every read. open hands Obj its Context and file name and seeds one flag. setSessionKey
 * builds its value from the stored random number, so setRandomNum has to run before it.
 */
package com.valrobex.data.sharedprefs;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.application.SmkApplication;
import com.valrobex.claims.response.PullDownValuesChildItem;
import com.valrobex.claims.response.PullDownValuesOneItem;
import com.valrobex.claims.response.ReminderValuesOneItem;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.utils.encryption.AESSecurity;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and all state lives in Obj, so every caller in the process sees the same
 * values; a write through any setter is visible to the next getter for that key.
 */
public class UserSaveDataGlobal {

	/**
	 * The stored key is "sZyzId", not the constant's name, so changing this string would leave
	 * volunteer ids saved earlier unreachable.
	 */
	public static final String sVolunteerId = "sZyzId";
	public static final String sNickname = "sNickname";
	public static final String sDescription = "sDescription";
	public static final String sRanking = "sRanking";
	public static final String sSignInTime = "sSignInTime";
	public static final String sSignData = "sSignData";
	public static final String sEncryptedNetid = "sEncryptedNetid";

	/**
	 * The start-ad url and detail both default to "" when no value has been saved under their
	 * keys.
	 */
	public static String getStartADUrl() {
		return Obj.getString(sStartADUrl, "");
	}

	public static void setStartADUrl(String adUrl) {
		Obj.setString(sStartADUrl, adUrl);
	}

	public static String getStartADDetail() {
		return Obj.getString(sStartADDetail, "");
	}

	public static void setStartADDetail(String adUrl) {
		Obj.setString(sStartADDetail, adUrl);
	}

	/**
	 * Defaults to true, so a fresh install counts as a first run until setIsFirstTime(false) is
	 * written; the two prepay flags below default to true in the same way.
	 */
	public static Boolean isFirstTime() {
		return Obj.getBoolean(IS_FIRST_TIME, true);
	}

	public static void setIsFirstTime(Boolean isFirstTime) {
		Obj.setBoolean(IS_FIRST_TIME, isFirstTime);
	}

	public static Boolean isFirstPrepay() {
		return Obj.getBoolean(IS_FIRST_PREPAY, true);
	}

	public static void setIsFirstPrepay(Boolean isFirstTime) {
		Obj.setBoolean(IS_FIRST_PREPAY, isFirstTime);
	}

	public static Boolean isFirstPrepayOrder() {
		return Obj.getBoolean(IS_FIRST_PREPAY_ORDER, true);
	}

	public static void setIsFirstPrepayOrder(Boolean isFirstTime) {
		Obj.setBoolean(IS_FIRST_PREPAY_ORDER, isFirstTime);
	}

	/**
	 * Defaults to "", so a caller comparing against the current version sees a mismatch on the
	 * first run after install.
	 */
	public static String getLastVersion() {
		return Obj.getString(LAST_VERSION, "");
	}

	public static void setLastVersion(String version) {
		Obj.setString(LAST_VERSION, version);
	}

	/**
	 * The key is built by appending IS_CLICK_NEW_ONLINE to whichOne, so each caller-supplied name
	 * gets its own flag: whichOne "home" reads "homeis_click_new_online". Unset names read as
	 * false.
	 */
	public static Boolean isClickedNewOnline(String whichOne) {
		return Obj.getBoolean(whichOne + IS_CLICK_NEW_ONLINE, false);
	}

	/**
	 * The setter must receive the same whichOne string as the getter, or it writes a different
	 * composed key.
	 */
	public static void setClickedNewOnline(String whichOne, Boolean Click) {
		Obj.setBoolean(whichOne + IS_CLICK_NEW_ONLINE, Click);
	}

	public static boolean isSignIn() {
		return Obj.getBoolean(bSignIn, false);
	}

	public static void setSignIn(boolean SignIn) {
		Obj.setBoolean(bSignIn, SignIn);
	}

	public static String getVolunteerId() {
		return Obj.getString(sVolunteerId, "");
	}

	public static void setVolunteerId(String zyzId) {
		Obj.setString(sVolunteerId, zyzId);
	}

	public static String getNickname() {
		return Obj.getString(sNickname, "");
	}

	public static void setNickname(String nickname) {
		Obj.setString(sNickname, nickname);
	}

	public static String getDescription() {
		return Obj.getString(sDescription, "");
	}

	public static void setDescription(String description) {
		Obj.setString(sDescription, description);
	}

	public static String getRanking() {
		return Obj.getString(sRanking, "");
	}

	public static void setRanking(String ranking) {
		Obj.setString(sRanking, ranking);
	}

	public static String getSignInTime() {
		return Obj.getString(sSignInTime, "");
	}

	public static void setSignInTime(String signInTime) {
		Obj.setString(sSignInTime, signInTime);
	}

	/**
	 * Unlike most string getters here, sign data, time, smid, session id, netid, user id and push
	 * id default to "0" rather than "", so an unset key reads as "0" and not as empty.
	 */
	public static String getSsigndata() {
		return Obj.getString(sSignData, "0");
	}

	public static void setSsigndata(String Ssigndata) {
		Obj.setString(sSignData, Ssigndata);
	}
	public static String getSencryptednetid() {
		return sEncryptedNetid;
	}

	// bPower
	public static boolean getPower() {
		// Power and home flags default to false when nothing has been stored.
		return Obj.getBoolean(bPower, false);
	}

	public static void setPower(boolean Power) {
		Obj.setBoolean(bPower, Power);
	}

	// bHome
	public static boolean getHome() {
		return Obj.getBoolean(bHome, false);
	}

	public static void setHome(boolean Home) {
		Obj.setBoolean(bHome, Home);
	}

	// sTime
	public static String getTime() {
		return Obj.getString(sTime, "0");
	}

	public static void setTime(String Time) {
		Obj.setString(sTime, Time);
	}

	// smid
	public static String getSmid() {
		return Obj.getString(sSmid, "0");
	}

	public static void setSmid(String Smid) {
		Obj.setString(sSmid, Smid);
	}

	// sSessionid
	public static String getSessionid() {
		return Obj.getString(sSessionid, "0");
	}

	public static void setSessionid(String sessionid) {
		Obj.setString(sSessionid, sessionid);
	}

	// bGesturePasswordSwitcher
	public static boolean getGesturePasswordSwitcher() {
		return Obj.getBoolean(bGesturePasswordSwitcher, false);
	}

	public static void setGesturePasswordSwitcher(boolean GesturePasswordSwitcher) {
		Obj.setBoolean(bGesturePasswordSwitcher, GesturePasswordSwitcher);
	}

	/* bFirstGesturePassword */
	public static boolean getFirstGesturePassword() {
		// Defaults to true. reSetPersonalData writes true back, so the first-gesture state starts
		// over after personal data is cleared.
		return Obj.getBoolean(bFirstGesturePassword, true);
	}

	public static void setFirstGesturePassword(boolean FirstGesturePassword) {
		Obj.setBoolean(bFirstGesturePassword, FirstGesturePassword);
	}

	/* bFirstVisitHealth */
	public static boolean getFirstVisitHealth() {
		// Defaults to true until a visit is recorded with setFirstVisitHealth(false).
		return Obj.getBoolean(bFirstVisitHealth, true);
	}

	public static void setFirstVisitHealth(boolean FirstVisitHealth) {
		Obj.setBoolean(bFirstVisitHealth, FirstVisitHealth);
	}

	/* 用户登录账号(统一身份认证网)密码 */
	public static String getPassword() {
		return Obj.getString(sPassword, "");
	}

	public static void setPassword(String s) {
		Obj.setString(sPassword, s);
	}

	/* 用户登录账号(统一身份认证网)用户名 */
	public static String getUsername() {
		return Obj.getString(sUsername, "");
	}

	public static void setUsername(String s) {
		Obj.setString(sUsername, s);
	}
	
	/* 用户姓名 */
	public static String getName() {
		return Obj.getString(sName, "");
	}

	public static void setName(String s) {
		Obj.setString(sName, s);
	}
	public static String getVolunteerName() {
		return Obj.getString(sVolunteerName, "");
	}

	public static void setVolunteerName(String s) {
		Obj.setString(sVolunteerName, s);
	}

	public static String getIdNo() {
		return Obj.getString(sIdNo, "");
	}

	public static void setIdNo(String s) {
		Obj.setString(sIdNo, s);
	}

	public static String getUserCitizenCardNo() {
		return Obj.getString(sUserCitizenCardNo, "");
	}

	public static void setUserCitizenCardNo(String s) {
		Obj.setString(sUserCitizenCardNo, s);
	}

	public static String getCitizenCardType() {
		return Obj.getString(sCitizenCardType, "");
	}

	public static void setCitizenCardType(String s) {
		Obj.setString(sCitizenCardType, s);
	}

	public static String getMobile() {
		return Obj.getString(sMobile, "");
	}

	public static void setMobile(String s) {
		Obj.setString(sMobile, s);
	}

	public static String getCitizenCardStat() {
		return Obj.getString(sCitizenCardStat, "");
	}

	public static void setCitizenCardStat(String s) {
		Obj.setString(sCitizenCardStat, s);
	}

	public static String getAuthorizationcode() {
		return Obj.getString(sAuthorizationcode, "");
	}

	public static void setAuthorizationcode(String s) {
		Obj.setString(sAuthorizationcode, s);
	}
	/* 用户登录账号(统一身份认证网)Netid */

	public static String getNetid() {
		// Defaults to "0", in the same way as getUserId and getPushId.
		return Obj.getString(sNetid, "0");
	}

	public static void setNetid(String s) {
		Obj.setString(sNetid, s);
	}

	public static String getsSocialAccountBindId() {
		return Obj.getString(sSocialAccountBindId, "");
	}

	public static void setSocialAccountBind(String s) {
		// Writes the key "social_account_bind"; getsSocialAccountBindId reads that same key and
		// defaults to "".
		Obj.setString(sSocialAccountBindId, s);
	}

	/* 用户登录账号(统一身份认证网)Id */
	public static String getUserId() {
		return Obj.getString(sUserId, "0");
	}

	public static void setUserId(String s) {
		Obj.setString(sUserId, s);
	}

	/* 推送id */
	public static String getPushId() {
		return Obj.getString(sPushId, "0");
	}

	public static void setPushId(String s) {
		Obj.setString(sPushId, s);
	}

	/* 登录状态 */
	public static boolean getLoginState() {
		return Obj.getBoolean(bLoginState, false);
	}

	public static void setLoginState(boolean b) {
		Obj.setBoolean(bLoginState, b);
	}

	/* 用户等级 */
	public static void setUserLevel(int b) {
		// sUserLevel keeps its s prefix but is written with setInt and read with getInt, so both
		// sides have to keep using the int accessors for the value to round-trip.
		Obj.setInt(sUserLevel, b);
	}

	public static int getUserLevel() {
		// Returns 0 when no level has been stored.
		return Obj.getInt(sUserLevel, 0);
	}

	/* 实名认证状态 */
	public static boolean getAuthentication() {
		return Obj.getBoolean(bAuthentication, false);
	}

	public static void setAuthenticatio(boolean b) {
		// Writes bAuthentication, the same key getAuthentication reads; the unset default is
		// false.
		Obj.setBoolean(bAuthentication, b);
	}

	/* 用户手势密码 */
	public static String getGesturePassword() {
		return Obj.getString(sGesturePassword, "");
	}

	public static void setGesturePassword(String s) {
		Obj.setString(sGesturePassword, s);
	}

	/* 支付账户余额 */
	public static String getAccountBalance() {
		return Obj.getString(sAccountBalance, "");
	}

	public static void setAccountBalance(String s) {
		Obj.setString(sAccountBalance, s);
	}

	/* 开通或关闭支付开关状态 */
	public static boolean getBrtPayState() {
		return Obj.getBoolean(bBrtPayState, false);
	}

	public static void setBrtPayState(boolean b) {
		Obj.setBoolean(bBrtPayState, b);
	}

	/* 用户Pid */
	public static String getUserPid() {
		return Obj.getString(sUserPid, "");
	}

	public static void setUserPid(String s) {
		Obj.setString(sUserPid, s);
	}

	/* 开通支付第一步 保存密保注册信息状态 */
	public static boolean getSecretSavedState() {
		return Obj.getBoolean(bSecretSavedState, false);
	}

	public static void setSecretSavedState(boolean b) {
		Obj.setBoolean(bSecretSavedState, b);
	}

	/* 用户登录所使用的支付账号 */
	public static String getBrtPayAccount() {
		// Unlike the other string getters, this one defaults to "MAINACCOUNT" when no account has
		// been stored.
		return Obj.getString(sBrtPayAccount, "MAINACCOUNT");
	}

	public static void setBrtPayAccount(String s) {
		Obj.setString(sBrtPayAccount, s);
	}

	/* 用户预付充值功能引导状态 */
	public static boolean getPrepayIntroState() {
		return Obj.getBoolean(bPrepayIntroState, false);
	}

	public static void setPrepayIntroState(boolean b) {
		Obj.setBoolean(bPrepayIntroState, b);
	}

	/* 用户预付充值卡号 */
	public static String getPrepayCardNo() {
		return Obj.getString(sPrepayCardNo, "");
	}

	/* 用户预付充值卡号 */
	public static void setPrepayCardNo(String s) {
		Obj.setString(sPrepayCardNo, s);
	}

	/* 用户预付充值校区 */
	public static String getPrepayArea() {
		return Obj.getString(sPrepayArea, "");
	}

	/* 用户预付充值校区 */
	public static void setPrepayArea(String s) {
		Obj.setString(sPrepayArea, s);
	}

	/* 用户预付充值金额 */
	public static String getPrepayAmount() {
		return Obj.getString(sPrepayAmount, "");
	}

	/* 用户预付充值金额 */
	public static void setPrepayAmount(String s) {
		Obj.setString(sPrepayAmount, s);
	}

	/* 体测注册状态 */
	public static boolean getFitnessRegistered() {
		return Obj.getBoolean(bFitnessRegistered, false);
	}

	public static void setFitnessRegistered(boolean b) {
		Obj.setBoolean(bFitnessRegistered, b);
	}

	/* 体测注册家庭地址的暂存 */
	public static void setFitnessRegisteredHomeAddress(String b) {
		// Holds the home address the user entered, under FITNESS_REGISTER_HOME_ADDRESS; it reads
		// back as "" when unset.
		Obj.setString(FITNESS_REGISTER_HOME_ADDRESS, b);
	}

	public static String getFitnessRegisteredHomeAddress() {
		return Obj.getString(FITNESS_REGISTER_HOME_ADDRESS, "");
	}

	/* 体测开放注册时注册申请状态存储 */
	public static String getFitnessCheckState() {
		// Defaults to null, not "", so callers must handle null. The same holds for
		// getFitnessSchoolName, and reSetPersonalData writes null to both keys.
		return Obj.getString(sFitnessCheckState, null);
	}

	public static void setFitnessCheckState(String s) {
		Obj.setString(sFitnessCheckState, s);
	}

	/* 体测开放注册时用户所在校区存储 */
	public static String getFitnessSchoolName() {
		return Obj.getString(sFitnessSchoolName, null);
	}

	public static void setFitnessSchoolName(String s) {
		Obj.setString(sFitnessSchoolName, s);
	}

	/**
	 * The string values below are the keys actually stored. Renaming a constant is harmless, but
	 * changing its value disconnects data saved under the old key.
	 */
	public static final String ShapePassword = "ShapePassword";
	public static final String bUseShapePassword = "bUseShapePassword";
	public static final String bGesturePasswordSwitcher = "bGesturePasswordSwitcher";
	public static final String sGesturePassword = "sGesturePassword";
	public static final String bFirstVisitHealth = "bFirstVisitHealth";
	public static final String bFirstGesturePassword = "bFirstGesturePassword";
	public static final String bLoginState = "bLoginState";
	public static final String bHome = "bHome";
	public static final String bPower = "bPower";
	public static final String sUserLevel = "sUserLevel";
	public static final String sTime = "sTime";
	public static final String sSmid = "sSmid";
	public static final String sSessionid = "sSessionid";
	public static final String sPassword = "sPassword";
	public static final String sUsername = "sUsername";
	public static final String sName = "sName";
	public static final String sVolunteerName = "sVolunteerName";
	public static final String sIdNo = "sIdNo";
	public static final String sUserCitizenCardNo = "sUserCitizenCardNo";
	public static final String sCitizenCardType = "sCitizenCardType";
	public static final String sCardType = "sCardType";
	public static final String sMobile = "sMobile";
	public static final String sCitizenCardStat = "sCitizenCardStat";
	public static final String sAuthorizationcode = "sAuthorizationcode";
	public static final String sNetid = "sNetid";
	public static final String sUserId = "sUserId";
	/**
	 * This value does not follow the constant's name; the stored key is "social_account_bind".
	 */
	public static final String sSocialAccountBindId = "social_account_bind";
	public static final String sPushId = "sPushId";
	public static final String bAuthentication = "bAuthentication";
	public static final String sAccountBalance = "sAccountBalance";
	public static final String bBrtPayState = "bBrtPayState";
	public static final String sUserPid = "sUserPid";
	public static final String bSecretSavedState = "bSecretSavedState";
	public static final String sBrtPayAccount = "sBrtPayAccount";
	public static final String bPrepayIntroState = "bPrepayIntroState";
	public static final String sPrepayCardNo = "sPrepayCardNo";
	public static final String sPrepayArea = "sPrepayArea";
	public static final String sPrepayAmount = "sPrepayAmount";
	public static final String bFitnessRegistered = "bFitnessRegistered";
	public static final String sStartADUrl = "sStartADUrl";
	public static final String sStartADDetail = "sStartADDetail";
	public static final String FITNESS_REGISTER_HOME_ADDRESS = "fitness_register_home_address";
	public static final String sFitnessCheckState = "sFitnessCheckState";
	public static final String sFitnessSchoolName = "sFitnessSchoolName";
	public static final String IS_FIRST_TIME = "is_first_time";
	public static final String IS_FIRST_PREPAY = "is_first_prepay";
	public static final String IS_FIRST_PREPAY_ORDER = "is_first_prepay_order";
	public static final String LAST_VERSION = "LAST_VERSION";
	public static final String IS_CLICK_NEW_ONLINE = "is_click_new_online";
	public static final String bSignIn = "bSignIn";

	/**
	 * These four keys are used only by the named accessors further down.
	 */
	public static final String LAST_LOGIN_USERNAME = "last_login_username";
	public static final String HAS_MAIN_ACCOUNT = "has_main_account";
	public static final String HAS_PAY_PWD = "has_pay_pwd";
	public static final String CERTIFICATION_FLAG = "certification_Flag"; // 用户身份认证标志

	/**
	 * Obj receives the Context and file name here, before the flag is seeded, because the contains
	 * check runs through Obj.
	 */
	public static void open(Context ct, String fileName) {
		Obj.open(ct, fileName);

		// bUseShapePassword is set to true only when the key is absent, so a false written later
		// is never overwritten when open runs again.
		if (!Obj.contains(bUseShapePassword)) {
			Obj.setBoolean(bUseShapePassword, true);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 数据操作

	// 读操作
	public static boolean getBoolean(String userName, boolean Default) {
		// When Obj is null, the generic read and write helpers return a fixed fallback instead of
		// the caller's Default: false for booleans, 0 for ints and null for strings. Writes report
		// false in that case.
		if (Obj != null) {
			return Obj.getBoolean(userName, Default);
		} else
			return false;
	}

	// 写操作
	public static boolean putBoolean(String userName, boolean b) {
		if (Obj != null) {
			return Obj.setBoolean(userName, b);
		} else
			return false;
	}

	/**
	 * Returns 0, not Default, when Obj is null, so a caller passing a non-zero Default gets 0 in
	 * that case.
	 */
	public static int getInt(String userName, int Default) {
		if (Obj != null) {
			return Obj.getInt(userName, Default);
		} else
			return 0;
	}

	// 写操作
	public static boolean putInt(String userName, int b) {
		if (Obj != null) {
			return Obj.setInt(userName, b);
		} else
			return false;
	}

	// 读操作
	public static String getString(String tag, String s) {
		// Unlike the named getters, which call Obj directly, this helper returns null when Obj is
		// null.
		if (Obj != null) {
			return Obj.getString(tag, s);
		} else
			return null;
	}

	// 写操作
	public static boolean putString(String name, String value) {
		if (Obj != null) {
			return Obj.setString(name, value);
		} else
			return false;
	}

	/**
	 * 清空个人数据
	 */
	public static void reSetPersonalData() {
		// 清空用户名、姓名、卡号、手机号及支付相关状态
		setUsername("");
		setName("");
		setUserCitizenCardNo("");
		setMobile("");
		setGesturePassword("");
		// The gesture pair goes back to its starting state: first-time flag true and switcher off.
		// Together with clearing the gesture password, this forces the gesture setup flow again.
		setFirstGesturePassword(true);
		setGesturePasswordSwitcher(false);
		setSecretSavedState(false);
		setBrtPayState(false);
		// null is written here instead of "". The fitness check state and school name below are
		// also reset to null, which matches their own null defaults.
		setBrtPayAccount(null);
		setPrepayIntroState(false);
		setFitnessRegistered(false);
		setFitnessCheckState(null);
		// Keys this method does not list, such as sPassword, sUserId, sNetid and bLoginState, keep
		// their stored values.
		setFitnessSchoolName(null);
	}

	/**
	 * 获取上次登录的用户
	 */
	public static String getLastUserName() {
		// Reads the key LAST_LOGIN_USERNAME, which reSetPersonalData does not touch, so the last
		// user name survives a personal-data reset.
		return Obj.getString(LAST_LOGIN_USERNAME, "");
	}

	/**
	 * 记录本次登录用户
	 */
	public static void setLastUserName(String lastUserName) {
		Obj.setString(LAST_LOGIN_USERNAME, lastUserName);
	}

	/**
	 * 获取是否已经开通主账户
	 */
	public static String hasMainAccount() {
		// Returns the stored string as is, defaulting to "0". No conversion to boolean is done
		// here, unlike hasPayPwd.
		return Obj.getString(HAS_MAIN_ACCOUNT, "0");
	}

	/**
	 * 设该用户是否已开通主账号
	 */
	public static void setHasMainAccount(String hasMainAccount) {
		Obj.setString(HAS_MAIN_ACCOUNT, hasMainAccount);
	}

	/**
	 * 获取该用户是否已设置主账号支付密码
	 */
	public static Boolean hasPayPwd() {
		// Gives true only when the stored string is exactly "1". An unset key ("") or any other
		// value, such as "0" or "true", gives false.
		return Obj.getString(HAS_PAY_PWD, "").equals("1") ? true : false;
	}

	/**
	 * 设置该用户的主账户是否已经设置支付密码
	 */
	public static void setHasPayPwd(String hasPayPwd) {
		Obj.setString(HAS_PAY_PWD, hasPayPwd);
	}

	
	/**
	 * 获取用户认证标识
	 */
	public static String getCertificationFlag() {
		// Defaults to "". The flag is stored and returned as a plain string.
		return Obj.getString(CERTIFICATION_FLAG, "");
	}

	
	/**
	 * 设置用户认证标识
	 */
	public static void setCertificationFlag(String certificationFlag) {
		 Obj.setString(CERTIFICATION_FLAG,certificationFlag);
	}

	// *****************************************************************//
	// 敏感信息序列化

	public static final String SESSION_KEY = "Session_Key";
	/**
	 * Both keys serve setSessionKey. RANDOM_NUM is passed as the AES key for decryption and also
	 * supplies the first eight characters of the derived session key.
	 */
	public static final String RANDOM_NUM = "Random_Num";

	// 获取会话key
	public static String getSessionKey() {
		return Obj.getString(SESSION_KEY, "");
	}

	// 获取产生的随机数
	public static String getRandomNum() {
		return Obj.getString(RANDOM_NUM, "");
	}

	// 保存随机数
	public static void setRandomNum(String randomnum) {
		Obj.setString(RANDOM_NUM, randomnum);
	}

	// 保存key
	public static void setSessionKey(String serviceKey) {

		// A null serviceKey leaves SESSION_KEY as it was. Any non-null input always ends in a
		// write, even if that write is "".
		if (serviceKey != null) {
			String sessionKey = "";
			String serviceKeyNew ="";

			// If AESSecurity.decrypt throws, the stack trace is printed and serviceKeyNew stays
			// "". The blank check below then stores "" as the session key.
			try {
				serviceKeyNew = AESSecurity.decrypt(serviceKey, getRandomNum());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The session key is made of the first 8 characters of the random number followed by
			// the last 8 of the decrypted key. Example: random "ABCDEFGHIJ" and decrypted
			// "xyz12345678" give "ABCDEFGH" + "12345678" = "ABCDEFGH12345678".
			if (StringUtil.isNotBlank(serviceKeyNew)) {
				sessionKey = getRandomNum().substring(0, 8)
						+ serviceKeyNew.substring(serviceKeyNew.length() - 8,
								serviceKeyNew.length());
			}

			// Written after the try block, so a failed decryption overwrites any earlier session
			// key with "".
			Obj.setString(SESSION_KEY, sessionKey);
		}
	}

	// 获取手机设备唯一号
	public static String getDeviceId() {
		// Queries TelephonyManager through the application context on every call; it does not read
		// the value saved by setDeviceId.
		Context mcontext = SmkApplication.getContext();
		TelephonyManager TelephonyMgr = (TelephonyManager) mcontext
				.getSystemService(SmkApplication.getContext().TELEPHONY_SERVICE);
		// 获取IMEI号，IMEI是唯一的
		String szImei = TelephonyMgr.getDeviceId();
		// A null identifier is turned into "", so callers always receive a non-null string.
		if (szImei == null) {
			szImei = "";
		}
		return szImei;
	}

	// 保存手机设备唯一号
	public static void setDeviceId(String deviceId) {
		// Stores the id under DEVICE_ID, the key defined just below.
		Obj.setString(DEVICE_ID, deviceId);
	}

	public static final String DEVICE_ID = "device_id";

	/**
	 * Created when the class is initialised, before any static method can run. Every accessor in
	 * the class reads and writes through this one instance.
	 */
	private static SaveData Obj = new SaveData();

	public static final String APPLY_CARD_TYPE = "001"; // 申请卡 cardType字段
	public static final String REPLACE_CARD_TYPE = "002"; // 补卡 cardType字段

	public static final String SEX = "003"; // 性别
	public static final String RESIDENCE_TYPE = "004"; // 户口类型
	public static final String MEDICARE_INSURED_CONDITION_TYPE = "005";// 医保参保情况
	public static final String GET_CARD_WAY = "006"; // 取卡方式

	public static final String PARENT_ID_TYPE = "010"; // 家长证件类型
	public static final String JOB = "011"; // 职业
	public static final String LOSS_PRECARD = "012"; // 预付卡挂失
	public static final String COOPERATION_BANK = "014"; // 合作银行
	public static final String APPLY_CERTIFICATE_TYPE = "009";// 证件类型
	/**
	 * These keys hold Gson JSON arrays; the two *_TIME keys hold the update-time strings written
	 * by their setters.
	 */
	public static final String USER_CARD_LIST = "user_card_list";
	public static final String CARD_PULL_DOWN_VALUES = "card_pull_down_values";
	public static final String CARD_PULL_DOWN_TIME = "card_pull_down_time";
	public static final String CARD_REMAINDERS_TIME = "card_remainders_time";
	public static final String CARD_REMAINDERS_VALUES = "card_remainders_values";

	/**
	 * 证件信息
	 */
	public static List<Card> getUserCardList() {
		Gson gson = new Gson();
		List<Card> cardListsNew = new ArrayList<Card>();
		// The default passed in is the JSON of an empty list, "[]", so an absent key parses to an
		// empty list instead of null.
		String cards = Obj.getString(USER_CARD_LIST,
				gson.toJson(cardListsNew).toString());
		List<Card> cardListsOld = gson.fromJson(cards,
				new TypeToken<List<Card>>() {
				}.getType());
		// Returns a freshly parsed list, so changes made to it are not kept unless the caller
		// passes it back to setUserCardList.
		cardListsNew = cardListsOld;
		return cardListsNew;
	}

	public static void setUserCardList(List<Card> userCardList) {
		Gson gson = new Gson();
		// Gson serialises a null list as "null". Reading that back through Gson yields null rather
		// than an empty list.
		Obj.setString(USER_CARD_LIST, gson.toJson(userCardList));
	}

	/**
	 * 下拉选择列表值
	 */
	public static List<PullDownValuesOneItem> getPullDownList() {
		Gson gson = new Gson();
		List<PullDownValuesOneItem> data = new ArrayList<PullDownValuesOneItem>();
		// Same pattern as getUserCardList: an absent key gives "[]" and an empty list, while a
		// stored "null" gives null.
		String cards = Obj.getString(CARD_PULL_DOWN_VALUES,
				gson.toJson(data).toString());
		List<PullDownValuesOneItem> dataOld = gson.fromJson(cards,
				new TypeToken<List<PullDownValuesOneItem>>() {
				}.getType());
		data = dataOld;
		return data;
	}

	/**
	 * 下拉选择列表值
	 */
	public static List<PullDownValuesChildItem> getPullDownList(String code) {
		List<PullDownValuesChildItem> pullDownValuesChildItems = new ArrayList<PullDownValuesChildItem>();
		// getPullDownList() runs twice, once for the null check and once for the loop, and each
		// run reads and parses the stored JSON again. The check covers a stored "null".
		if (getPullDownList() != null) {
			for (PullDownValuesOneItem oneItem : getPullDownList()) {
				// The first item whose code matches wins. If none matches, or the list is empty,
				// the empty list created above is returned. Example: items with codes "003" and
				// "004" and code "004" return the second item's children.
				if (oneItem.getCode().equals(code)) {
					pullDownValuesChildItems = oneItem.getChildData();
					break;
				}
			}
		}
		return pullDownValuesChildItems;
	}

	public static void setPullDownList(List<PullDownValuesOneItem> data) {
		Gson gson = new Gson();
		// Replaces the whole stored list; no merging with earlier values takes place.
		Obj.setString(CARD_PULL_DOWN_VALUES, gson.toJson(data));
	}

	/**
	 * 下拉选择列表值的更新时间
	 */
	public static void setCardPullDownTime(String systemTime) {
		// The time is stored exactly as the caller passes it, and getCardPullDownTime defaults to
		// "" when nothing has been stored.
		Obj.setString(CARD_PULL_DOWN_TIME, systemTime);
	}

	public static String getCardPullDownTime() {
		return Obj.getString(CARD_PULL_DOWN_TIME, "");
	}

	/**
	 * 消息开关更新时间
	 */
	public static void setCardRemaindersTime(String systemTime) {
		// Stored as given, like the pull-down time; getCardRemaindersTime returns "" until it is
		// first set.
		Obj.setString(CARD_REMAINDERS_TIME, systemTime);
	}

	public static String getCardRemaindersTime() {
		return Obj.getString(CARD_REMAINDERS_TIME, "");
	}

	/**
	 * 消息开关数据
	 */
	public static List<ReminderValuesOneItem> getReminderList() {
		Gson gson = new Gson();
		List<ReminderValuesOneItem> data = new ArrayList<ReminderValuesOneItem>();
		// Falls back to "[]" when unset, so an empty list is returned. A stored "null" gives null,
		// which getReminderList(String) checks for.
		String cards = Obj.getString(CARD_REMAINDERS_VALUES,
				gson.toJson(data).toString());
		List<ReminderValuesOneItem> dataOld = gson.fromJson(cards,
				new TypeToken<List<ReminderValuesOneItem>>() {
				}.getType());
		data = dataOld;
		return data;
	}

	/**
	 * 根据消息开关code获取value
	 */
	public static String getReminderList(String code) {
		// The stored list is parsed twice, once for the null check and once for the loop. The
		// method returns the name of the first item whose code equals the argument. Example: items
		// ("a","on") and ("b","off") with code "b" return "off".
		if (getReminderList() != null) {
			for (ReminderValuesOneItem remindersOneItem : getReminderList()) {
				if (remindersOneItem.getCode().equals(code)) {
					return remindersOneItem.getName();
				}
			}
		}
		// Reached when the list is null, empty or has no matching code, so callers cannot tell a
		// missing code from a stored empty name.
		return "";
	}

	/**
	 * 保存消息开关数据
	 */
	public static void setReminderList(List<ReminderValuesOneItem> data) {
		Gson gson = new Gson();
		// Overwrites the whole reminder list, and the next getReminderList call parses this new
		// JSON.
		Obj.setString(CARD_REMAINDERS_VALUES, gson.toJson(data));
	}
}
