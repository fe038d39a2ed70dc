package com.valrobex.xml.util;

import com.valrobex.xml.model.XmlNode;

/**
 * Xml文件缓存管理全局.
 */
public class CacheXmlGlobal {
	/**
	 * This one static instance is created when the class loads. Every caller in the process shares
	 * the same cache.
	 */
	private static CacheXml cacheXmlObj = new CacheXml();
	
	/**
	 * 初始化.
	 * @param sPath      路径.
	 * @return           是否设置成功.
	 */
	public static boolean init(String sPath) {
		// This just delegates. The result reports whether the shared cache accepted the path.
		return cacheXmlObj.init(sPath);
	}

	/**
	 * 读取.
	 * @param sFile   文件路径名称.
	 * @return        文件XML.
	 */
	public static XmlNode get(String sFile) {
		return cacheXmlObj.get(sFile);
	}

	/**
	 * 写.
	 * @param sFile   文件路径名称.
	 * @param xmlObj  文件XML.
	 */
	public static void set(String sFile, XmlNode xmlObj) {
		cacheXmlObj.set(sFile, xmlObj);
	}

	/**
	 * 删除.
	 * @param sFile   文件路径名称.
	 */
	public static void del(String sFile) {
		cacheXmlObj.del(sFile);
	}

	/**
	 * 全部删除.
	 */
	public static void delAll() {
		// This clears the shared cache for every caller at once.
		cacheXmlObj.delAll();
	}
}
