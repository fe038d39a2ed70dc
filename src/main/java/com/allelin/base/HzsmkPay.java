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
    private String amount;
    public HttpControl httpControl;
    private LoadingDialog loadingDialog;
    Context mContext;


    private void CollectDeviceInfo(final Map merMap) {
        // 采集 手机型号，操作系统版本，IMEI，网络类型，手机IP
        String model = DeviceInfo.getModel();
        String os = DeviceInfo.getOsVersion();
        String imei = DeviceInfo.getDeviceId2(mContext);
        String net = DeviceInfo.getNetworkType(mContext);
        String ip = DeviceInfo.getWifiIp(mContext);


        Map params2 = new LinkedHashMap();
        params2.put("reqseq", SdkState.bindingToken);
        params2.put("mertxtraceno", SdkState.merchantNo);
        params2.put("modeltype", model);
        params2.put("systemtype", os);
        params2.put("imei", imei);
        params2.put("nettype", net);
        params2.put("ip", ip);
        params2.put("txntype", "2009");
        params2.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params2)));

        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String plainText = IdCardValidator2.encryptParams(params2);
        Map newParams = new HashMap();
        newParams.put("ciphertext", plainText);
        // 向服务器发送
        show();
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams,
                new HzsmkPayDeviceCallback(this, merMap));
    }

    final void Login() {
        Map params = new LinkedHashMap();
        params.put("reqseq", SdkState.bindingToken);
        params.put("username", SdkState.payerIdCard);
        params.put("password", "");
        params.put("txntype", "1002");
        params.put("logintype", "02");
        params.put("chanid", "002");
        params.put("merchantid", SdkState.bankAccountNo);
        params.put("mertxtraceno", SdkState.merchantNo);
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));

        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String plainText = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", plainText);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams, new HzsmkPayLoginCallback(this));
    }

    final void Order(Map merMap) {
        Map params = new LinkedHashMap();
        params.put("username", SdkState.payerIdCard);
        params.put("reqseq", SdkState.bindingToken);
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

        String msgsign = Md5Util.md5String(IdCardValidator2.buildSignSource(params));

        params.put("merstoreid", SdkState.terminalNo);
        params.put("msgsign", msgsign);


        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String plainText = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", plainText);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams, new HzsmkPayOrderCallback(this));

    }

    private void ReadLicense() {
        String license = IdCardValidator2.readAsset(mContext, "license.txt");
        IdCardValidator2.license = license;
    }


    final void getBankList() {
        Map params = new LinkedHashMap();
        params.put("reqseq", SdkState.bindingToken);
        params.put("txntype", "1017");
        params.put("chanid", "002");
        params.put("merchantid", SdkState.bankAccountNo);
        params.put("merorderno", SdkState.orderNo);
        params.put("mertxtraceno", SdkState.merchantNo);
        params.put("mertxtypeid", SdkState.branchNo);
        params.put("txdate", SdkState.bankCode);
        params.put("txtime", SdkState.orderAmount);
        params.put("amount", amount);
        params.put("orderdesc", SdkState.payerPhone);
        params.put("cardnumber", SdkState.channelNo);
        params.put("username", SdkState.payerIdCard);
        params.put("mersign", SdkState.merchantSign);
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));


        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String plainText = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", plainText);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams,
                new HzsmkPayBankListCallback(this));

    }

    final void getPayType(Map merMap) {
        Map params = new LinkedHashMap();
        params.put("reqseq", SdkState.bindingToken);
        params.put("merchantid", SdkState.bankAccountNo);
        params.put("txntype", "2011");
        params.put("chanid", "002");
        params.put("msgsign", Md5Util.md5String(IdCardValidator2.buildSignSource(params)));

        String URL = "https://pay.example/QuickPay/sdkPay.do";
        String plainText = IdCardValidator2.encryptParams(params);
        Map newParams = new HashMap();
        newParams.put("ciphertext", plainText);
        httpControl.HttpExcute(URL, HttpControl.RequestPost, newParams,
                new HzsmkPayPayTypeCallback(this, merMap));

    }

    /**
     * 发起支付接口
     */
    public void Pay(Context ctx, Map params) {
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

        SdkState.payerIdCard = (String) params.get("username");
        SdkState.payerPhone = (String) params.get("orderdesc");
        SdkState.minSmkBalance = (String) params.get("amount");
        SdkState.orderNo = (String) params.get("merorderno");
        SdkState.bankAccountNo = (String) params.get("merchantid");   //商户号
        SdkState.merchantNo = (String) params.get("mertxtraceno");
        SdkState.bankCode = (String) params.get("txdate");
        SdkState.orderAmount = (String) params.get("txtime");
        SdkState.merchantSign = (String) params.get("mersign");
        SdkState.branchNo = (String) params.get("mertxtypeid");
        SdkState.channelNo = (String) params.get("cardnumber");  //银行卡

        if (params.get("merstoreid") != null) {
            SdkState.terminalNo = (String) params.get("merstoreid");
        } else {
            SdkState.terminalNo = "";
        }


        if (params.get("name") != null) {
            SdkState.cardType = (String) params.get("name");
        } else {
            SdkState.cardType = "";
        }


        if (params.get("id") != null) {
            SdkState.lastCardNo = (String) params.get("id");
        } else {
            SdkState.lastCardNo = "";
        }


        if ("0".equals(params.get("paytype"))) {
            SdkState.cardVerified = true;
        } else {
            SdkState.cardVerified = false;
        }


        SdkState.flowStep = "-1";


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestamp = format.format(calendar.getTime());
        SdkState.bindingToken = timestamp + IdCardValidator2.randomDigits(4);


        // 检测金额是否正确
        if (SdkState.minSmkBalance.indexOf(".") < 0
                || SdkState.minSmkBalance.indexOf(".") != (SdkState.minSmkBalance.length() - 3)) {
            PayDialogs.showErrorDialog(mContext, "金额有误");
            return;
        } else {
            amount = SdkState.minSmkBalance.replace(".", "");
        }

        CollectDeviceInfo(params);
    }


    public void dismiss() {
        loadingDialog.dismiss();
    }


    public void show() {
        loadingDialog.show();
    }


}
