/*
 * Answers questions about the active network connection: whether there is one, whether it is
 * Wi-Fi, and a rough generation label. Every public method goes through getActiveNetwork and
 * treats a null result or an unconnected network as no network. None of them throws when the
 * connectivity service is absent.
 */
package com.valrobex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态检查
 */
public class NetworkCheck {

    private static NetworkInfo getActiveNetwork(Context ct) {
        ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null covers both a missing ConnectivityManager and the case of no active network, and
        // callers treat the two the same way.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 是否有可用网络 */
    public static boolean isNetworkAvailable(Context ct) {
        NetworkInfo info = getActiveNetwork(ct);
        return info != null && info.isConnected();
    }

    /** 当前是否 WIFI */
    public static boolean isWifi(Context ct) {
        NetworkInfo info = getActiveNetwork(ct);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 网络类型："WIFI"、"2G"、"3G"、"4G"、"5G"，无网络或不明时为空串 */
    public static String GetNetworkType(Context ct) {
        NetworkInfo info = getActiveNetwork(ct);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet or Bluetooth, gives the
        // empty string.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        // Mobile subtypes map to generations, so NETWORK_TYPE_LTE gives "4G". Subtypes not listed,
        // including NETWORK_TYPE_UNKNOWN, fall to the default and give "".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "";
        }
    }
}
