/*
 * Wraps Android system services for package info, per-app traffic counters, telephony identifiers
 * and SMS sending, and adds a dotted version comparison. The package and traffic lookups catch any
 * exception, log it through LogGlobal.logClass, and return a default value. The telephony getters
 * return whatever TelephonyManager reports and need READ_PHONE_STATE; sendMessage needs SEND_SMS.
 */
package com.valrobex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.valrobex.utils.async.log.LogGlobal;
import com.valrobex.utils.string.StringAction;

import java.util.ArrayList;

/**
 * 依赖于操作系统的功能
 */
public class OsDepend {

	/**
	 * 获取apk的版本号，名称
	 */
	public static String getApkVersion(Context ct) {
		// Returned when the package lookup throws. Otherwise the manifest versionName is returned
		// as is, which can be null if none is declared.
		String apkVer = "0.00";
		try {
			PackageManager pm = ct.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ct.getPackageName().toString(), 0);
			apkVer = pi.versionName;
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.toString()));
		}
		return apkVer;
	}

	/**
	 * 获取该应用程序占用的上传流量字节<br>
	 */
	public static long getTxBytes(Context ct) {
		long iBytes = 0;
		PackageManager pm = ct.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(ct.getPackageName().toString(), 0);
			// TrafficStats counts bytes per uid, so the uid is taken from the package's
			// ApplicationInfo.
			int Uid = pi.applicationInfo.uid;
			// Bytes sent since boot, or TrafficStats.UNSUPPORTED (-1) on devices without these
			// counters. It stays 0 if the lookup throws.
			iBytes = TrafficStats.getUidTxBytes(Uid);
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.toString()));
		}
		return iBytes;
	}

	/**
	 * 获取该应用程序下载的流量字节<br>
	 */
	public static long getRxBytes(Context ct) {
		long iBytes = 0;
		PackageManager pm = ct.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(ct.getPackageName().toString(), 0);
			int Uid = pi.applicationInfo.uid;
			// Same as getTxBytes, but counts bytes received.
			iBytes = TrafficStats.getUidRxBytes(Uid);
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.toString()));
		}
		return iBytes;
	}

	/**
	 * 获取手机IMEI号<br>
	 * 
	 * @include <uses-permission
	 *          android:name="android.permission.READ_PHONE_STATE" />
	 */
	public static String getIMEI(Context ct) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

	/**
	 * 获取SIM卡的IMSI号<br>
	 * 
	 * @include <uses-permission
	 *          android:name="android.permission.READ_PHONE_STATE" />
	 */
	public static String getIMSI(Context ct) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSubscriberId();
	}

	/**
	 * 发送短信<br>
	 * 
	 * @include <uses-permission
	 *          android:name="android.permission.SEND_SMS" />
	 */
	public static boolean sendMessage(String sPhone, String sMessage) {
		boolean rs = false;
		SmsManager smsManager = SmsManager.getDefault();
		if (smsManager != null) {
			// Messages of 67 characters or more are split by divideMessage and sent as one
			// multipart message; shorter ones go out as a single text.
			if (sMessage.length() >= 67) {
				ArrayList<String> lsObj = smsManager.divideMessage(sMessage);
				smsManager.sendMultipartTextMessage(sPhone, null, lsObj, null, null);
			} else {
				smsManager.sendTextMessage(sPhone, null, sMessage, null, null);
			}
			// True only means the message was handed to SmsManager. With both intent arguments
			// null, no sent or delivery status comes back.
			rs = true;
		}
		return rs;
	}

	/**
	 * 比较apk的版本号
	 * 
	 * @return
	 */
	public static int compareApkVersion(String v1, String v2) {
		int rs = 0;

		if (v1 != null && v2 != null) {
			String[] lsV1 = v1.split("\\.");
			String[] lsV2 = v2.split("\\.");
			// Compares numeric segments from left to right and stops at the first difference or at
			// the end of the shorter string. For example, "1.10" against "1.9" gives 10-9=1, while
			// "1.2" against "1.2.5" gives 0.
			for (int i = 0; rs == 0 && i < lsV1.length && i < lsV2.length; i++) {
				rs = StringAction.toNumber(lsV1[i]) - StringAction.toNumber(lsV2[i]);
			}
		} else if (v1 != null && v2 == null) {
			rs = 1;
		} else if (v1 == null && v2 != null) {
			rs = -1;
		}
		return rs;
	}
}
