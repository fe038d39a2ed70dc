/*
 * Maps numeric code strings to Chinese display labels for order state, order type and ticket type.
 * Three static Hashtables are filled once in the static initializer. Each getter returns the label
 * for a known code, or an empty string for an unknown one.
 */
package com.valrobex.nfc.utils;

import java.util.Hashtable;

public class NFCOrderProperty {

    // 订单状态对应界面文字Map<key, value> = <"0", "未完成">;
    public static Hashtable<String, String> mapOrderState = new Hashtable<String, String>();
    /**
     * These maps are public and mutable, so any caller can add or replace labels at runtime;
     * Hashtable synchronizes each single call.
     */
    public static Hashtable<String, String> mapOrderType = new Hashtable<String, String>();
    public static Hashtable<String, String> mapMonthType = new Hashtable<String, String>();

    static {

        mapOrderState.put("0", "未完成");
        // Codes "0" and "1" share the same label, so the displayed text cannot tell these two
        // states apart.
        mapOrderState.put("1", "未完成");
        mapOrderState.put("2", "已完成");

        mapOrderType.put("0", "刮刮卡充值");
        mapOrderType.put("1", "市民卡充值");
        mapOrderType.put("2", "转卡充值");
        mapOrderType.put("3", "移动支付");
        mapOrderType.put("4", "活动赠送");
        mapOrderType.put("5", "信用卡支付");

        mapMonthType.put("0", "电子钱包充值");
        mapMonthType.put("1", "月票充值");
        mapMonthType.put("2", "月票加充");
        mapMonthType.put("3", "季票充值");
        mapMonthType.put("4", "季票加充");
        mapMonthType.put("5", "期票充值");
        mapMonthType.put("6", "季票加充");
    }

    /**
     * 获得订单状态对应界面文字
     */
    public static String getOrderState(String orderState) {
        // Hashtable rejects null keys, so a null code throws NullPointerException in containsKey
        // instead of returning an empty string.
        return mapOrderState.containsKey(orderState) ? mapOrderState.get(orderState) : "";
    }

    /**
     * 获得订单类型对应界面文字
     */
    public static String getOrderType(String orderType) {
        return mapOrderType.containsKey(orderType) ? mapOrderType.get(orderType) : "";
    }

    /**
     * 获得月票类型对应界面文字
     */
    public static String getMonthType(String monthType) {
        return mapMonthType.containsKey(monthType) ? mapMonthType.get(monthType) : "";
    }

}
