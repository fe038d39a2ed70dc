/*
 * Thin wrapper that forwards debug and info messages to LogGlobal with a level letter, sends
 * errors to LogGlobal.logErr, and passes on the global on/off switch.
 */
package com.valrobex.utils;

import com.valrobex.utils.async.log.LogGlobal;

/**
 * 日志：按级别记到 LogGlobal，setAllowAllLog(false) 关闭全部日志
 */
public class LogUtil {

    public static void setAllowAllLog(boolean allow) {
        LogGlobal.allowAllTags(allow);
    }

    public static void d(String msg) {
        LogGlobal.log("D", msg);
    }

    public static void i(String msg) {
        LogGlobal.log("I", msg);
    }

    public static void e(String msg) {
        LogGlobal.logErr(msg);
    }
}
