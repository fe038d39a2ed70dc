/*
 * Builds and manages three subfolders under the directory returned by PathGlobal.getAppPath. Each
 * getter appends its folder name and a separator, asks PathGlobal.create to make the folder, and
 * returns the path with a trailing separator. clearTmpData builds the same three paths and passes
 * each one to PathGlobal.delete with false.
 */
package com.valrobex.utils;

import android.content.Context;

import com.valrobex.utils.global.PathGlobal;

import java.io.File;

public class AppPath {
	/**
	 * 临时缓存文件夹
	 */
	private static final String sCache = "sCache";
	/**
	 * 临时文件夹
	 */
	private static final String sTmp = "sTmp";
	/**
	 * 配置文件存放的文件夹
	 */
	public static final String sXml = "sXml";

	/**
	 * 清空临时文件
	 */
	public static void clearTmpData(Context ct) {
		String sPath = PathGlobal.getAppPath(ct) + sCache + File.separator;
		PathGlobal.delete(sPath, false);
		sPath = PathGlobal.getAppPath(ct) + sTmp + File.separator;
		PathGlobal.delete(sPath, false);
		// The config folder is cleared along with the two temporary folders, so anything stored
		// under getXmlPath is removed too.
		sPath = PathGlobal.getAppPath(ct) + sXml + File.separator;
		PathGlobal.delete(sPath, false);
	}

	/**
	 * 获取临时文件夹
	 */
	public static String getTmpPath(Context ct) {
		String sPath = PathGlobal.getAppPath(ct) + sTmp + File.separator;
		PathGlobal.create(sPath);
		return sPath;
	}

	/**
	 * 获取临时缓存文件夹
	 */
	public static String getCachePath(Context ct) {
		String sPath = PathGlobal.getAppPath(ct) + sCache + File.separator;
		PathGlobal.create(sPath);
		return sPath;
	}

	/**
	 * 获取配置文件存放的文件夹
	 */
	public static String getXmlPath(Context ct) {
		String sPath = PathGlobal.getAppPath(ct) + sXml + File.separator;
		PathGlobal.create(sPath);
		return sPath;
	}

}
