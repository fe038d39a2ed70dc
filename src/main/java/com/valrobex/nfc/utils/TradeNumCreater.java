/*
 * Builds trade numbers from a yyMMddHHmmss timestamp plus an unpadded call counter modulo 100; for
 * example, call 105 appends "5".
 */
package com.valrobex.nfc.utils;

import com.valrobex.utils.DateAction;

/**
 * 类TradeNumCreater: 用于生成交易流水号
 */
public class TradeNumCreater {
    private static int iIncNumber = 0;
    public static String getTradeNumber() {
        iIncNumber++;
        return DateAction.getDateTime("yyMMddHHmmss") + String.valueOf(iIncNumber % 100);
    }
}
