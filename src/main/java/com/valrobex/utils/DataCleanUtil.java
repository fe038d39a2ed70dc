/*
 * Measures and clears the app's internal and external cache folders. The external folder is used
 * only while storage is mounted, and sizes are summed in bytes before being formatted.
 */
package com.valrobex.utils;

import android.content.Context;
import android.os.Environment;

import com.valrobex.utils.global.PathGlobal;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的大小和清除（内部缓存和外部缓存文件夹）
 */
public class DataCleanUtil {

    /** 缓存总大小，如 "1.25MB" */
    public static String getTotalCacheSize(Context ct) {
        long size = PictureUtil.getAutoFileOrFilesSize(ct.getCacheDir().getAbsolutePath());
        // Null when storage is not mounted, so then only the internal size counts.
        File externalCache = getExternalCacheDir(ct);
        if (externalCache != null) {
            size += PictureUtil.getAutoFileOrFilesSize(externalCache.getAbsolutePath());
        }
        return getFormatSize(size);
    }

    /** 清除全部缓存，缓存文件夹本身保留 */
    public static void clearAllCache(Context ct) {
        PathGlobal.delete(ct.getCacheDir().getAbsolutePath(), true);
        File externalCache = getExternalCacheDir(ct);
        if (externalCache != null) {
            PathGlobal.delete(externalCache.getAbsolutePath(), true);
        }
    }

    private static File getExternalCacheDir(Context ct) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return ct.getExternalCacheDir();
        }
        return null;
    }

    /** 字节数转为 B/KB/MB/GB，保留两位小数 */
    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB: 1310720 bytes
        // becomes 1280 KB, then 1.25 MB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // new BigDecimal(double) takes the exact binary value, and HALF_UP then rounds it to two
        // places.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
