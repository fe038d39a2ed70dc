package com.allelin.hzbankpaysdk;

import com.allelin.model.CardListStore;

/**
 * Process-wide payment state shared by every screen. All fields are static and mutable, so each
 * screen sees the others' writes.
 */
public class SdkState {
    public static final String SDK_PAY_URL = "https://pay.example/QuickPay/sdkPay.do";
    public static final String RESULT_DATA_KEY = "result-data";
    public static final String REFRESH_ACTION = "rfdata";

    public static String merchantNo;
    public static String orderNo;
    public static String orderAmount;
    public static String payerName;
    public static String payerIdCard;
    public static String minSmkBalance;
    public static String channelNo;
    public static String bankCode;
    public static String payerPhone;
    public static String bankAccountNo;
    public static String branchNo;
    public static String merchantSign;
    public static String terminalNo;
    public static String mobileNo;
    public static String smsCode;
    public static boolean cardVerified;
    public static String cardType;
    public static String flowStep;
    public static String payMethod = "0";
    public static String bindingToken = "";
    public static String lastCardNo = "";

    // Card counts
    public static int topSmkCount = 0;
    public static int bankCardCount = 0;
    public static int smkCardCount = 0;

    // Card store
    private static CardListStore cardStore = null;

    public static CardListStore getCardStore() {
        return cardStore;
    }

    public static void setCardStore(CardListStore s) {
        cardStore = s;
    }
}
