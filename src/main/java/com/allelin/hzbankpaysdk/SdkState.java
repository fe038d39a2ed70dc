/*
 * Process-wide static state shared by the card-adding and payment screens, holding order and
 * merchant fields, the payer's details, card counters and one card store. Response handlers fill
 * it, and later screens read it. Nothing here resets it between flows, so every value persists
 * until it is overwritten.
 */
package com.allelin.hzbankpaysdk;

import com.allelin.model.CardListStore;

public class SdkState {
    public static final String SDK_PAY_URL = "https://pay.example/QuickPay/sdkPay.do";
    public static final String RESULT_DATA_KEY = "result-data";
    /**
     * Action string of the broadcast sent after the card store has been refilled with a new card
     * list.
     */
    public static final String REFRESH_ACTION = "rfdata";

    public static String merTxTraceNo;
    public static String orderNo;
    public static String txTime;
    public static String merchantName;
    public static String userName;
    /**
     * Parsed with Double.parseDouble by the card list handlers as the minimum balance a card needs
     * to be usable, so it must hold numeric text before a card list response arrives.
     */
    public static String amount;
    public static String cardNumber;
    public static String txDate;
    public static String orderDesc;
    public static String merchantId;
    public static String merTxTypeId;
    public static String merchantSign;
    public static String merStoreId;
    public static String payTypeLabel;
    public static String smsCode;
    public static boolean cardVerified;
    public static String realName;
    public static String certificationFlag;
    public static String payMethod = "0";
    public static String reqSeq = "";
    public static String idNo = "";

    // Card counts
    public static int topSmkCount = 0;
    public static int bankCardCount = 0;
    public static int smkCardCount = 0;

    // Card store
    private static CardListStore cardStore = null;

    /**
     * Returns null until setCardStore has been called, and the card list handlers dereference it
     * without a check.
     */
    public static CardListStore getCardStore() {
        return cardStore;
    }

    public static void setCardStore(CardListStore s) {
        cardStore = s;
    }
}
