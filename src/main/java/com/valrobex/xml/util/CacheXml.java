/*
 * Keeps XmlNode trees in a map keyed by file name, backed by files in the folder set by init. On a
 * cache miss, a read falls back to SaveXml and caches what it finds. Writes and deletes update
 * memory first and then disk. Before init only the map is used, and every method is synchronized
 * on the instance.
 */
package com.valrobex.xml.util;

import com.valrobex.utils.global.FileGlobal;
import com.valrobex.utils.global.PathGlobal;
import com.valrobex.xml.model.XmlNode;

import java.util.HashMap;

/**
 * Xml文件缓存：读过或写过的放在内存里，同时存为 init 所给文件夹下的文件
 */
public class CacheXml {

    private String sPath;
    private HashMap<String, XmlNode> cache = new HashMap<String, XmlNode>();
    private SaveXml saveXml = new SaveXml();

    /** 设置存放的文件夹，建不成时返回 false */
    public boolean init(String sPath) {
        this.sPath = PathGlobal.addSeparator(sPath);
        return PathGlobal.create(this.sPath);
    }

    public synchronized XmlNode get(String sFile) {
        XmlNode node = cache.get(sFile);
        // Only a found node is cached, so a missing file is looked up again on every call.
        if (node == null && sPath != null) {
            node = saveXml.get(sPath + sFile);
            if (node != null) {
                cache.put(sFile, node);
            }
        }
        return node;
    }

    public synchronized void set(String sFile, XmlNode xmlObj) {
        cache.put(sFile, xmlObj);
        if (sPath != null) {
            saveXml.set(sPath + sFile, xmlObj);
        }
    }

    public synchronized void del(String sFile) {
        cache.remove(sFile);
        if (sPath != null) {
            FileGlobal.delete(sPath + sFile);
        }
    }

    public synchronized void delAll() {
        cache.clear();
        if (sPath != null) {
            PathGlobal.delete(sPath, true);
        }
    }
}
