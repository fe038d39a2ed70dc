/*
 * Entry screen for NFC card services. On start it fetches the NFC server time, and when that reply
 * arrives it loads the list of supported phone models. Each NFC entry is gated by isNfcAllowed,
 * which matches the device model against that list and checks the NFC hardware feature. Recharge
 * first posts an XML order check; recharge, balance and record then go through checkNfcServerTime,
 * which opens the target screen at once when a server time is cached and otherwise requests one
 * and opens the screen from the reply. Balance and record open the card reader for a result, and
 * onActivityResult opens the matching result screen.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.CustomXmlRequest;
import com.valrobex.nfc.request.MobileTypeRequest;
import com.valrobex.nfc.response.MobileDatasResponse;
import com.valrobex.nfc.response.MobileModelsResponse;
import com.valrobex.nfc.response.MobileTypeResponse;
import com.valrobex.nfc.utils.TradeNumCreater;
import com.valrobex.utils.AppPath;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.xml.model.XmlNode;
import com.valrobex.xml.util.CacheXmlGlobal;
import com.valrobex.xml.util.XmlParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * NFC首页
 */
public class NFCMainActivity extends BaseActivity {
    // onCreate
    private static final int FROM_ON_CREATE = 0;
    // 话者通充值
    private static final int FROM_HZT_RECHARGE = 1;
    // 余额查询
    private static final int FROM_BALANCE_CHECK = 2;
    // 交易记录
    private static final int FROM_TRADE_RECORD = 3;

    /**
     * Phone model groups from the last successful model query. The list is empty until that reply
     * arrives, and each later successful reply replaces it.
     */
    private List<MobileDatasResponse> mMobileDatas = new ArrayList<MobileDatasResponse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_main);

        // init must run after setContentView because it looks up views in that layout. The startup
        // time request that follows passes FROM_ON_CREATE, which matches no launch branch, so at
        // startup it only caches the time and starts the model list load.
        init();

        // 获取NFC服务器时间
        sendNfcServerTimeRequest(FROM_ON_CREATE);
    }

    /**
     * Wires the title back button, the introduction action and the five service rows to this
     * activity's onClick, which dispatches each of them by view id.
     */
    public void init() {
        // title
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.NFC));

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setText(R.string.introduce);

        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);

        // 话者通充值
        LinearLayout llHztRecharge = (LinearLayout) findViewById(R.id.ll_hzt_recharge);
        llHztRecharge.setOnClickListener(this);
        // 余额查询
        LinearLayout llBalanceCheck = (LinearLayout) findViewById(R.id.ll_balance_check);
        llBalanceCheck.setOnClickListener(this);
        // 交易记录
        LinearLayout llTradeRecord = (LinearLayout) findViewById(R.id.ll_trade_record);
        llTradeRecord.setOnClickListener(this);
        // 订单查询
        LinearLayout llOrderCheck = (LinearLayout) findViewById(R.id.ll_order_check);
        llOrderCheck.setOnClickListener(this);
        // 手机型号查询
        LinearLayout llTypeCheck = (LinearLayout) findViewById(R.id.ll_mobile_type_check);
        llTypeCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // One Intent is reused by the model lookup and introduction cases; the order check case
        // builds its own.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_hzt_recharge:
                // Recharge does not check the server time first. It runs the order query, and only
                // a 9000 reply leads on to checkNfcServerTime.
                if (isNfcAllowed()) {
                    checkRechargeOrder();
                }
                break;
            case R.id.ll_balance_check:
                if (isNfcAllowed()) {
                    checkNfcServerTime(FROM_BALANCE_CHECK);
                }
                break;
            case R.id.ll_trade_record:
                if (isNfcAllowed()) {
                    checkNfcServerTime(FROM_TRADE_RECORD);
                }
                break;
            case R.id.ll_order_check:
                //订单查询
                if (isNfcAllowed()) {
                    // The order list needs both a network and a passed isNfcAllowed check.
                    // Returning here only skips the break, since nothing follows the switch.
                    if (!NetworkCheck.isNetworkAvailable(this)) {
                        showToast(getString(R.string.network_has_disconnected));
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(getActivity(), NFCOrderListActivity.class);
                    startActivity(intent);
                }
                break;
            // Model lookup does not go through isNfcAllowed, so it opens even before the model
            // list has loaded and on phones that are not listed.
            case R.id.ll_mobile_type_check:
                if (!NetworkCheck.isNetworkAvailable(this)) {
                    showToast(getString(R.string.network_has_disconnected));
                    return;
                }
                intent.setClass(getActivity(), MobileTypeQueryActivity.class);
                startActivity(intent);
                break;
            //业务介绍
            case R.id.ll_action:
                // The introduction page is handed to WebviewActivity as the "contents" extra, with
                // its title in "title".
                intent.setClass(NFCMainActivity.this, WebviewActivity.class);
                intent.putExtra("contents", "https://info.example/weixin/nfcIntroduce.html");
                intent.putExtra("title", getString(R.string.business_introduction));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 13 and 14 are the request codes that balance and record use when they open the card
        // reader. Only result code 10 opens the matching screen; any other result leaves the user
        // here.
        if (resultCode == 10) {
            if (requestCode == 13) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NFCBalanceCheckActivity.class);
                startActivity(intent);
            } else if (requestCode == 14) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NFCRecordActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取当前Activity对象
     */
    @Override
    protected Activity getActivity() {
        return NFCMainActivity.this;
    }

    /**
     * 跳转至充值界面之前的条件判断
     */
    private boolean isNfcAllowed() {
        // 可以使用NFC
        boolean isAllowed = false;
        // NFC获取成功，未获取成功在初页面获取
        boolean isNFCListGet;

        // An empty model list means the startup request has not succeeded yet, so every NFC entry
        // is refused with the "get error" dialog and a new model list request is sent until it does.
        if (mMobileDatas == null || mMobileDatas.size() == 0) {
            isNFCListGet = false;
            isAllowed = false;
        } else {
            isNFCListGet = true;
            // The device model and each brandName are lower-cased and trimmed, then compared by
            // exact equality. For example, Build.MODEL "Ab-12 " becomes "ab-12", which matches a
            // brandName of "AB-12" but not "AB-12X". Every group and model is scanned even after a
            // match.
            String mUa = Build.MODEL.toLowerCase().trim();
            for (MobileDatasResponse datas : mMobileDatas) {
                List<MobileModelsResponse> models = datas.getModels();
                for (MobileModelsResponse model : models) {
                    String brandName = model.getBrandName().toLowerCase().trim();

                    if (brandName.equals(mUa)) {
                        isAllowed = true;
                    }
                }
            }
        }

        // There are three outcomes once the list is loaded. A listed phone with the NFC feature
        // returns true. A listed phone without the feature gets the auth-closed dialog. An
        // unlisted phone gets the no-support dialog. Each false result shows a dialog.
        if (isNFCListGet) {
            if (isAllowed) {
                boolean isNFCSupport = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
                if (!isNFCSupport) {
                    showDlgObj.showAlertDialog(getString(R.string.NFC_auth_closed), getString(R.string.ok));
                    return false;
                } else {
                    return true;
                }
            } else {
                showDlgObj.showAlertDialog(getString(R.string.NFC_no_support), getString(R.string.ok));
                return false;
            }
        } else {
            if (!isNFCListGet) {
                showDlgObj.showAlertDialog(getString(R.string.NFC_get_error), getString(R.string.ok));
                sendMobileListRequest();
            }
            return false;
        }
    }

    //=====================发送充值查询请求===================
    private void checkRechargeOrder() {
        //S2008-同一用户销户后再开户的费用查询(NFC Applet公共部分)
        XmlNode xmlObj = XmlParser.parse(getResources().getXml(R.xml.s2008_tj));
        // The ICCID from saved app data fills the S2008 template before it is serialized to XML
        // and posted.
        xmlObj.setText("xmlMobile.ICCID", AppSaveData.getIccid(getActivity()));

        String url = "https://203.0.113.10:6631/hznfc/servlet/ServiceServlet";
        String xmlString = xmlObj.createXML();
        checkRechargeOrderRequest(url, xmlString);
        // The wait dialog is dismissed first thing in the reply listener; errors go to the shared
        // errorListener.
        showProcessDialog(getString(R.string.wait));
    }

    private void checkRechargeOrderRequest(String url, String xmlString) {
        CustomXmlRequest request = new CustomXmlRequest(Request.Method.POST, url, xmlString,
                new Response.Listener<XmlPullParser>() {

                    @Override
                    public void onResponse(XmlPullParser response) {
                        dismissProcessDialog();

                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            XmlNode xmlObj = XmlParser.parse(response);
                            String retCode = xmlObj.getText("xmlMobile.retCode");
                            String retMsg = xmlObj.getText("xmlMobile.retMsg");

                            // Any code other than 9000 shows the server's own retMsg and goes no
                            // further.
                            if ("9000".equals(retCode)) {
                                checkNfcServerTime(FROM_HZT_RECHARGE);
                            } else {
                                showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
                            }
                        }
                    }
                }, errorListener, mRequestTag);

        requestQueueXml.add(request);
    }

    //======================发送NFC服务器时间获取请求=======================
    /**
     * 判断当前是否获取到NFC服务器时间
     *
     * @param from 1:话者通充值 2:余额查询 3:交易记录
     */
    private void checkNfcServerTime(int from) {
        // A non-empty cached value skips the network entirely and opens the screen at once. A null
        // or empty value fetches the time, and the reply listener then opens the same screen.
        String nowServertime = AppSaveData.getNfcServertime();
        if (nowServertime == null || "".equals(nowServertime)) {
            sendNfcServerTimeRequest(from);
        } else {
            Intent intent = new Intent();
            if (from == FROM_HZT_RECHARGE) {
                intent.setClass(getActivity(), HztRechargeActivity.class);
                startActivity(intent);
            } else if (from == FROM_BALANCE_CHECK) {
                intent.setClass(getActivity(), NFCReadCardActivity.class);
                intent.putExtra("readCardTitle", getString(R.string.balance_check));
                // Request code 13 ties the reader's result to the balance screen in
                // onActivityResult, and 14 below ties it to the record screen.
                startActivityForResult(intent, 13);
            } else if (from == FROM_TRADE_RECORD) {
                intent.setClass(getActivity(), NFCReadCardActivity.class);
                intent.putExtra("readCardTitle", getString(R.string.transaction_record));
                startActivityForResult(intent, 14);
            }
        }
    }

    /**
     * 发送获取NFC服务器时间请求
     *
     * @param from 1:话者通充值 2:余额查询 3:交易记录
     */
    private void sendNfcServerTimeRequest(int from) {
        // Without a network only a toast is shown. The model list load is chained to the time
        // reply, so it does not start either; isNfcAllowed later requests the list itself when it
        // finds it empty.
        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            // S1500-查询服务器时间
            XmlNode xmlObj = XmlParser.parse(getResources().getXml(R.xml.s1500_tj));
            xmlObj.setText("xmlMobile.ICCID", AppSaveData.getIccid(getActivity()));
            // Besides the ICCID, each S1500 request carries a new number from TradeNumCreater.
            xmlObj.setText("xmlMobile.tradeNum", TradeNumCreater.getTradeNumber());

            String url = "https://203.0.113.10:6631/hznfc/servlet/ServiceServlet";
            String xmlString = xmlObj.createXML();
            getNfcServerTimeRequest(url, xmlString, from);

            showProcessDialog(getString(R.string.wait));
        }
    }

    /**
     * 获取NFC服务器时间请求
     *
     * @param from      1:话者通充值 2:余额查询 3:交易记录
     */
    private void getNfcServerTimeRequest(String url, String xmlString, final int from) {
        CustomXmlRequest request = new CustomXmlRequest(Request.Method.POST, url, xmlString,
                new Response.Listener<XmlPullParser>() {

                    @Override
                    public void onResponse(XmlPullParser response) {
                        // The phone model list is loaded here, after the server time reply,
                        // whatever the outcome, so a failed or empty time response still
                        // fills mMobileDatas for isNfcAllowed().
                        sendMobileListRequest();
                        // The wait dialog shown by sendNfcServerTimeRequest is not dismissed in
                        // this listener; the model list reply's listener dismisses it.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            XmlNode xmlObj = XmlParser.parse(response);
                            String retCode = xmlObj.getText("xmlMobile.retCode");
                            String retMsg = xmlObj.getText("xmlMobile.retMsg");

                            if ("9000".equals(retCode)) {
                                // 缓存解析数据
                                CacheXmlGlobal.init(AppPath.getXmlPath(getActivity()));
                                CacheXmlGlobal.set("smk_cache_xml", xmlObj);

                                String time = xmlObj.getChildNodeText("serverTime");
                                // Only the first six characters are saved, year and month per the
                                // note below. A null serverTime leaves the saved time unchanged
                                // and opens nothing. The launch branches mirror
                                // checkNfcServerTime, so a tap that needed a fetch ends on the
                                // same screen, with the same request codes.
                                if (time != null) {
                                    //取YYYYMM格式保存
                                    AppSaveData.setNfcServertime(time.substring(0, 6));

                                    Intent intent = new Intent();
                                    if (from == FROM_HZT_RECHARGE) {
                                        intent.setClass(getActivity(), HztRechargeActivity.class);
                                        startActivity(intent);
                                    } else if (from == FROM_BALANCE_CHECK) {
                                        intent.setClass(getActivity(), NFCReadCardActivity.class);
                                        intent.putExtra("readCardTitle", getString(R.string.balance_check));
                                        startActivityForResult(intent, 13);
                                    } else if (from == FROM_TRADE_RECORD) {
                                        intent.setClass(getActivity(), NFCReadCardActivity.class);
                                        intent.putExtra("readCardTitle", getString(R.string.transaction_record));
                                        startActivityForResult(intent, 14);
                                    }
                                }
                            } else {
                                // A reply code other than 9000 skips caching and launching, and
                                // shows the server's retMsg.
                                showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
                            }
                        }
                    }
                }, errorListener, mRequestTag);

        requestQueueXml.add(request);
    }

    //=========================发送手机型号查询请求===============================
    private void sendMobileListRequest() {
        if (!NetworkCheck.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            // MobileTypeRequest serves as the JSON body; getMobileListRequest posts its string
            // form.
            MobileTypeRequest mRequest = new MobileTypeRequest();

            String url = "https://mobapp.example/web_hzsmk/AppServlet3_4";
            getMobileListRequest(url, mRequest);
            showProcessDialog(getString(R.string.wait));
        }
    }

    private void getMobileListRequest(String url, JSONObject jsonObj) {
        // The anonymous TypeToken captures MobileTypeResponse so that CustomJsonRequest can
        // deserialize the reply body into it.
        Type type = new TypeToken<MobileTypeResponse>() {
        }.getType();

        CustomJsonRequest<MobileTypeResponse> request = new CustomJsonRequest<MobileTypeResponse>(Request.Method.POST,
                url, jsonObj.toString(), type, new Response.Listener<MobileTypeResponse>() {

            @Override
            public void onResponse(MobileTypeResponse response) {
                dismissProcessDialog();
                // Both the wait dialog and any other shown dialog are closed before the reply is
                // handled, including the wait dialog left open by the time request.
                dismissShowDialog();

                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();

                    if ("9000".equals(retCode)) {
                        // The old list is cleared, then the reference is replaced by the reply's
                        // list. A non-9000 or null reply leaves the previous list as it was, so
                        // isNfcAllowed keeps using it.
                        if (mMobileDatas != null) {
                            mMobileDatas.clear();
                        }

                        List<MobileDatasResponse> datas = response.getDatas();
                        mMobileDatas = datas;
                    } else {
                        showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
                    }
                }
            }
        }, errorListener, mRequestTag);

        // This JSON request goes on requestQueue, while the XML requests above use
        // requestQueueXml. All of them share mRequestTag.
        requestQueue.add(request);
    }
}
