/*
 * Reads SIM card identifiers from TelephonyManager, and hands the IMSI lookup to OsDepend.getIMSI.
 */
package com.valrobex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡信息
 */
public class PhoneAction {

    /**
     * SIM 卡序列号（ICCID），没有权限或读不到时返回空串
     *
     * @include <uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    public static String getICCID(Context ct) {
        try {
            TelephonyManager tm = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = tm.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** SIM 卡的 IMSI 号，同 OsDepend.getIMSI */
    public static String getIMSI(Context ct) {
        return OsDepend.getIMSI(ct);
    }
}
