/*
 * Drives the payment as a chain of signed, encrypted POSTs to one endpoint. Pay stores the
 * merchant parameters in the static SdkState, checks the amount and calls CollectDeviceInfo
 * (txntype 2009). Its callback calls getPayType (2011), whose callback picks Order (1010) or
 * getBankList (1017); the order callback may then call Login (1002). Each request is a
 * LinkedHashMap signed with an MD5 msgsign, encrypted, and sent as a single ciphertext field. The
 * loading dialog stays up across the chain until the callback that ends it, or one that reports an
 * error, dismisses it.
 */
package com.allelin.base;

import android.content.Context;

import com.csii.http.control.HttpControl;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.DeviceInfo;
import com.allelin.paydialog.LoadingDialog;
import com.allelin.paydialog.Md5Util;
import com.allelin.paydialog.IdCardValidator2;
import com.allelin.hzbankpaysdk.SdkState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HzsmkPay {
    public static final String RESULT = "result-data";
    /**
     * The amount with its decimal point removed, for example "12.50" becomes "1250". It is set
     * only when Pay accepts the amount, and Order and getBankList send it.
     */
    private String amount;
    public HttpControl httpControl;
    private LoadingDialog loadingDialog;
    /**
     * The context given to Pay; the callbacks use it for error dialogs and to start the next
     * activity.
     */
    Context mContext;


    /**
     * merMap is the map given to Pay. It is not sent here; it is passed through the device and
     * pay-type callbacks until Order uses it.
     */
    private void CollectDeviceInfo(final Map merMap) {
        // 采集 手机型号，操作系统版本，IMEI，网络类型，手机IP
        String model = DeviceInfo.getModel();
        String os = DeviceInfo.getOsVersion();
        String imei = DeviceInfo.getDeviceId2(mContext);
        String net = DeviceInfo.getNetworkType(mContext);
        String ip = DeviceInfo.getWifiIp(mContext);


        Map params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("modeltype", model);
        params.put("systemtype", os);
        params.put("imei", imei);
        params.put("nettype", net);
        params.put("ip", ip);
        params.put("txntype", "2009");
        // msgsign is put last so the signature source holds all the fields above it. Any field put
        // afterwards would be encrypted but not signed.
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));

        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String ciphertext = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", ciphertext);
        // 向服务器发送
        show();
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams,
                new HzsmkPayDeviceCallback(this, merMap));
    }

    /**
     * Reached from HzsmkPayOrderCallback when SdkState.payMethod is "0", with the dialog still
     * showing. HzsmkPayLoginCallback turns the reply into the card list.
     */
    final void Login() {
        Map params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("username", SdkState.userName);
        params.put("password", "");
        params.put("txntype", "1002");
        params.put("logintype", "02");
        params.put("chanid", "002");
        params.put("merchantid", SdkState.merchantId);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));

        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String ciphertext = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", ciphertext);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams, new HzsmkPayLoginCallback(this));
    }

    /**
     * Reads the order fields from merMap, the map given to Pay, rather than from SdkState. It
     * sends the dot-free amount.
     */
    final void Order(Map merMap) {
        Map params = new LinkedHashMap();
        params.put("username", SdkState.userName);
        params.put("reqseq", SdkState.reqSeq);
        params.put("merchantid", (String) merMap.get("merchantid"));
        params.put("merorderno", (String) merMap.get("merorderno"));
        params.put("mertxtraceno", (String) merMap.get("mertxtraceno"));
        params.put("mertxtypeid", (String) merMap.get("mertxtypeid"));
        params.put("txdate", (String) merMap.get("txdate"));
        params.put("txtime", (String) merMap.get("txtime"));
        params.put("amount", amount);
        params.put("txntype", "1010");
        params.put("chanid", "002");
        params.put("mersign", (String) merMap.get("mersign"));
        params.put("orderdesc", (String) merMap.get("orderdesc"));
        params.put("cardnumber", (String) merMap.get("cardnumber"));

        // The signature is taken before merstoreid is added, so merstoreid travels inside the
        // ciphertext but is not in the signed source. Moving it above this line would change
        // msgsign.
        String msgsign = Md5Util.md5String(IdCardValidator2.buildSignSource(params));

        params.put("merstoreid", SdkState.merStoreId);
        params.put("msgsign", msgsign);


        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String ciphertext = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", ciphertext);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams, new HzsmkPayOrderCallback(this));

    }

    /**
     * Loads license.txt from the assets into the static IdCardValidator2.license; Pay runs it
     * before building the first request.
     */
    private void ReadLicense() {
        String license = IdCardValidator2.readAsset(mContext, "license.txt");
        IdCardValidator2.license = license;
    }


    /**
     * Unlike Order, this takes every field from SdkState. It is reached for cards that are not
     * pre-verified, and HzsmkPayBankListCallback opens the payment screen from the reply.
     */
    final void getBankList() {
        Map params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("txntype", "1017");
        params.put("chanid", "002");
        params.put("merchantid", SdkState.merchantId);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merTxTraceNo);
        params.put("mertxtypeid", SdkState.merTxTypeId);
        params.put("txdate", SdkState.txDate);
        params.put("txtime", SdkState.txTime);
        params.put("amount", amount);
        params.put("orderdesc", SdkState.orderDesc);
        params.put("cardnumber", SdkState.cardNumber);
        params.put("username", SdkState.userName);
        params.put("mersign", SdkState.merchantSign);
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));


        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String ciphertext = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", ciphertext);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams,
                new HzsmkPayBankListCallback(this));

    }

    /**
     * Asks which payment ways the merchant allows, sending only the sequence, merchant and
     * channel. merMap is only carried through to HzsmkPayPayTypeCallback.
     */
    final void getPayType(Map merMap) {
        Map params = new LinkedHashMap();
        params.put("reqseq", SdkState.reqSeq);
        params.put("merchantid", SdkState.merchantId);
        params.put("txntype", "2011");
        params.put("chanid", "002");
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));

        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String ciphertext = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", ciphertext);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams,
                new HzsmkPayPayTypeCallback(this, merMap));

    }

    /**
     * 发起支付接口
     */
    public void Pay(Context ctx, Map params) {
        // Each call replaces httpControl and loadingDialog, so dismiss and show act on the newest
        // dialog.
        mContext = ctx;
        httpControl = new HttpControl(mContext);
        HttpControl.TimeOut = 120000;
        httpControl.setAllowLog(false);

        Map headers = new HashMap();
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        headers.put("Accept", "text/xml,application/json");
        headers.put("Connection", "Keep-Alive");
        httpControl.setHeaders(headers);

        loadingDialog = new LoadingDialog(ctx, new HzsmkPayTimeoutListener(this));

        ReadLicense();

        // Later steps read these static SdkState fields, so a second call to Pay overwrites the
        // state of the first payment.
        SdkState.userName = (String) params.get("username");
        SdkState.orderDesc = (String) params.get("orderdesc");
        SdkState.amount = (String) params.get("amount");
        SdkState.orderNo = (String) params.get("merorderno");
        SdkState.merchantId = (String) params.get("merchantid");   //商户号
        SdkState.merTxTraceNo = (String) params.get("mertxtraceno");
        SdkState.txDate = (String) params.get("txdate");
        SdkState.txTime = (String) params.get("txtime");
        SdkState.merchantSign = (String) params.get("mersign");
        SdkState.merTxTypeId = (String) params.get("mertxtypeid");
        SdkState.cardNumber = (String) params.get("cardnumber");  //银行卡

        // Optional fields default to the empty string instead of null.
        if (params.get("merstoreid") != null) {
            SdkState.merStoreId = (String) params.get("merstoreid");
        } else {
            SdkState.merStoreId = "";
        }


        if (params.get("name") != null) {
            SdkState.realName = (String) params.get("name");
        } else {
            SdkState.realName = "";
        }


        if (params.get("id") != null) {
            SdkState.idNo = (String) params.get("id");
        } else {
            SdkState.idNo = "";
        }


        // Only paytype "0" marks the card as verified; any other value, or a missing key, leaves
        // cardVerified false.
        if ("0".equals(params.get("paytype"))) {
            SdkState.cardVerified = true;
        } else {
            SdkState.cardVerified = false;
        }


        // Reset to "-1" for each payment; the bank-list or login callback then sets it from the
        // reply.
        SdkState.certificationFlag = "-1";


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = format.format(calendar.getTime());
        // The request sequence is the 14-digit yyyyMMddHHmmss time followed by
        // IdCardValidator2.randomDigits(4). Every request in this payment reuses it.
        SdkState.reqSeq = timestamp + IdCardValidator2.randomDigits(4);


        // 检测金额是否正确
        if (SdkState.amount.indexOf(".") < 0
                || SdkState.amount.indexOf(".") != (SdkState.amount.length() - 3)) {
            // Reached when the amount has no dot, or its first dot is not exactly two characters
            // from the end. In "12.5" the dot is at index 2 but length minus 3 is 1, and "12" has
            // no dot at all. Nothing is sent, and the dialog was never shown.
            PayDialogs.showErrorDialog(mContext, "金额有误");
            return;
        } else {
            amount = SdkState.amount.replace(".", "");
        }

        // Starts the request chain; params becomes the merMap used by the later order request.
        CollectDeviceInfo(params);
    }


    /**
     * Only valid after Pay has created loadingDialog.
     */
    public void dismiss() {
        loadingDialog.dismiss();
    }


    public void show() {
        loadingDialog.show();
    }


}
