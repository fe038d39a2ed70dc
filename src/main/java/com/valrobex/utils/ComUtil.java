/*
 * Groups small device helpers: package checks through PackageManager, two static timestamps for
 * click debouncing, reading an asset as text, the channel from manifest meta-data, and the first
 * non-loopback IPv4 address. Each click check keeps one timestamp for the whole process, so every
 * button guarded by the same method counts as one click stream.
 */
package com.valrobex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 常用功能：已装应用检查、防重复点击、读 assets、版本和渠道
 */
public class ComUtil {

    /**
     * Both start at 0, so the first call after launch always returns false.
     */
    private static long lastClickTime;
    private static long lastClickTimeOneS;

    /** 是否已安装某个应用 */
    public static boolean checkInstall(Context ct, String packageName) {
        try {
            // The lookup throws NameNotFoundException when the package is absent, which becomes
            // the false result.
            ct.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 是否已安装微信 */
    public static boolean isWeixinAvilible(Context ct) {
        return checkInstall(ct, "com.tencent.mm");
    }

    /** 是否已安装 QQ */
    public static boolean isQQClientAvailable(Context ct) {
        return checkInstall(ct, "com.tencent.mobileqq");
    }

    /** 0.5秒内重复点击 */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        // Updated even on a fast click, so steady taps 400 ms apart keep returning true.
        lastClickTime = time;
        return fast;
    }

    /** 1秒内重复点击 */
    public static synchronized boolean isFastDoubleClickOneS() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTimeOneS < 1000;
        lastClickTimeOneS = time;
        return fast;
    }

    /** 是否有 SD 卡 */
    public static boolean hasSDCard() {
        // Only a fully mounted state counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 读 assets 下的 UTF-8 文本文件，读不到返回空串 */
    public static String readFromAssetForAs(String fileName, Context ct) {
        try {
            InputStream in = ct.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // All bytes are decoded at once, so a multi-byte character split across two buffer
            // reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** 应用版本名，同 OsDepend.getApkVersion */
    public static String getAppVersionName(Context ct) {
        return OsDepend.getApkVersion(ct);
    }

    /** 渠道名：清单 meta-data UMENG_CHANNEL，没有时返回 null */
    public static String getChannelName(Context ct) {
        try {
            ApplicationInfo info = ct.getPackageManager().getApplicationInfo(ct.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 本机 IPv4 地址（非回环），取不到返回 null */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // A four-byte address means IPv4; the first match wins, so which interface is
                    // returned depends on the enumeration order.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return null;
    }
}
