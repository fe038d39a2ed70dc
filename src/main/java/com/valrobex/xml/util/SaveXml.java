/*
 * Turns an XmlNode into UTF-8 XML text in a file and parses such a file back, keeping no state
 * between calls.
 */
package com.valrobex.xml.util;

import com.valrobex.utils.global.FileGlobal;
import com.valrobex.xml.model.XmlNode;

/**
 * XMl文件操作.
 */
public class SaveXml {

    public SaveXml() {
    }

    /**
     * 保存XML.
     * @param sFile   文件路径名称.
     * @param xmlObj  XML值.
     */
    public void set(String sFile, XmlNode xmlObj) {
        // A null node writes nothing, and a null result from createXML leaves the file untouched.
        if (xmlObj != null) {
            String sXml = xmlObj.createXML("utf-8");
            if (sXml != null)
                FileGlobal.writeSmallFile(sFile, sXml,"utf-8");
        }
    }

    /**
     * 读取XML.
     * @param sFile   文件路径名称.
     * @return        XML值.
     */
    public XmlNode get(String sFile) {
        if (sFile != null) {
            String sXml = FileGlobal.readSmallFile(sFile,"utf-8");
            if (sXml != null)
                return XmlParser.parse(sXml, "utf-8");
        }
        // Reached for a null path or when the read yields null.
        return null;
    }
}
