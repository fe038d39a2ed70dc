/*
 * Folder helpers: find the app's own files folder, add a trailing separator, create folders, and
 * empty or remove them recursively. Paths built here end in a separator, so callers can add file
 * names directly, as CrashHandler does.
 */
package com.valrobex.utils.global;

import android.content.Context;

import java.io.File;

/**
 * 文件夹操作
 */
public class PathGlobal {

    /** 应用自己的文件夹（外部存储可用时在外部存储），以分隔符结尾 */
    public static String getAppPath(Context ct) {
        File dir = ct.getExternalFilesDir(null);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, and internal
            // storage is used instead.
            dir = ct.getFilesDir();
        }
        return addSeparator(dir.getAbsolutePath());
    }

    /** 末尾没有分隔符时加上 */
    public static String addSeparator(String sPath) {
        if (sPath != null && !sPath.endsWith(File.separator)) {
            return sPath + File.separator;
        }
        return sPath;
    }

    /** 建文件夹（含上级），已存在也算成功 */
    public static boolean create(String sPath) {
        if (sPath == null) {
            return false;
        }
        File dir = new File(sPath);
        // mkdirs returns false when the folder already exists, so isDirectory is checked first to
        // count an existing folder as success.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件夹里的全部内容
     *
     * @param bKeepSelf true 时保留文件夹本身，false 时连文件夹一起删
     */
    public static boolean delete(String sPath, boolean bKeepSelf) {
        if (sPath == null) {
            return false;
        }
        return delete(new File(sPath), bKeepSelf);
    }

    private static boolean delete(File file, boolean bKeepSelf) {
        boolean rs = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always removed whole. The &= keeps going after a failure, but the
                // result stays false if any deletion failed.
                rs &= delete(child, false);
            }
        }
        // For a plain file, listFiles is null and only this step runs. A missing path, or a file
        // with bKeepSelf set, deletes nothing and returns true.
        if (!bKeepSelf && file.exists()) {
            rs &= file.delete();
        }
        return rs;
    }
}
