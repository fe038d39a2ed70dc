package com.valrobex.xml.util;

import android.content.Context;

import com.valrobex.data.sharedprefs.SaveData;
import com.valrobex.xml.model.XmlNode;

/**
 * SharedPreferen操作.
 */
public class SaveDataAndXml {
	/**
	 * All SharedPreferences methods below go through saveData. open binds it to a context and
	 * name.
	 */
	public SaveData saveData; // 数据
	/**
	 * The XML methods go through saveXml, which writes files directly. They work without open
	 * being called.
	 */
	public SaveXml saveXml;// Xml

	/**
	 * 构造函数.
	 */
	public SaveDataAndXml() {
		saveData = new SaveData();
		saveXml = new SaveXml();
	}

	/**
	 * SharedPreferen是否存在key.
	 * 
	 * @param key
	 *            变量.
	 * @return 是否存在key.
	 */
	public boolean contains(String key) {
		return saveData.contains(key);
	}

	/**
	 * 绑定上下文和SharedPreferen的名称.
	 * 
	 * @param ct
	 *            上下文环境.
	 * @param sName
	 *            SharedPreferen的名称.
	 */
	public void open(Context ct, String sName) {
		// This binds only saveData. putXml and getXml are unaffected by it.
		saveData.open(ct, sName);
	}

	/**
	 * 保存XML.
	 * 
	 * @param sFile
	 *            文件路径名称.
	 * @param xmlObj
	 *            XML值.
	 */
	public void putXml(String sFile, XmlNode xmlObj) {
		// This does nothing when xmlObj is null or its serialization returns null.
		saveXml.set(sFile, xmlObj);
	}

	/**
	 * 读取XML.
	 * 
	 * @param sFile
	 *            文件路径名称.
	 * @return XML值.
	 */
	public XmlNode getXml(String sFile) {
		// This returns null when sFile is null, the file can't be read, or parsing yields null.
		return saveXml.get(sFile);
	}

	/**
	 * 获取boolean值.
	 * 
	 * @param key
	 *            变量.
	 * @param value
	 *            失败返回值.
	 * @return boolean值.
	 */
	public boolean getBoolean(String key, boolean value) {
		// value is returned when the key is absent.
		return saveData.getBoolean(key, value);
	}

	/**
	 * 设置boolean类型.
	 * 
	 * @param key
	 *            变量.
	 * @param value
	 *            值.
	 * @return 是否成功.
	 */
	public boolean putBoolean(String key, boolean value) {
		return saveData.setBoolean(key, value);
	}

	/**
	 * 读取int值.
	 * 
	 * @param key
	 *            变量.
	 * @param def
	 *            默认值.
	 * @return int值.
	 */
	public int getInt(String key, int def) {
		return saveData.getInt(key, def);
	}

	/**
	 * 设置int类型.
	 * 
	 * @param key
	 *            变量.
	 * @param value
	 *            值.
	 * @return 是否成功.
	 */
	public boolean putInt(String key, int value) {
		return saveData.setInt(key, value);
	}

	/**
	 * 获取String值.
	 * 
	 * @param key
	 *            变量.
	 * @param value
	 *            失败返回值.
	 * @return String值.
	 */
	public String getString(String key, String value) {
		return saveData.getString(key, value);
	}

	/**
	 * 设置String类型.
	 * 
	 * @param key
	 *            变量.
	 * @param value
	 *            值.
	 * @return 是否成功.
	 */
	public boolean putString(String key, String value) {
		return saveData.setString(key, value);
	}
}
