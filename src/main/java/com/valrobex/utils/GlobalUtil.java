/*
 * Reads the app's version code and makes lowercase hex MD5 digests of strings. getMD5 hashes the
 * string's bytes in the platform default charset and formats the 16-byte digest with
 * bytesToHexString. If MD5 is unavailable, it returns the decimal String.hashCode instead.
 */
package com.valrobex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GlobalUtil {
	/**
	 * 获取程序版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppVersion(Context context) {
		// Returned unchanged when the package lookup throws NameNotFoundException.
		int versionCode = 1;
		PackageManager pM = context.getPackageManager();
		try {
			PackageInfo pI = pM.getPackageInfo(context.getPackageName(), 0);
			versionCode = pI.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getMD5(String info) {
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] secBytes = info.getBytes();
			md5.update(secBytes);
			result = bytesToHexString(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = String.valueOf(info.hashCode());
		}
		return result;
	}

	public static String bytesToHexString(byte[] bytes) {
		StringBuffer sBuffer = new StringBuffer();
		for (byte bD : bytes) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString yields
			// "ff" and not a sign-extended int.
			int val = bD & 0x0FF;
			String hexVal = Integer.toHexString(val);
			// Pads single digits with a zero so each byte takes two characters; for example, 0x0A
			// gives "0a" and an MD5 digest gives 32 characters.
			if (hexVal.length() == 1) {
				hexVal = "0" + hexVal;
			}
			sBuffer.append(hexVal);
		}
		return sBuffer.toString();
	}

	public static void main(String[] args) {
		System.out.println(getMD5("admin"));
	}
}
