/*
 * Confirms a campus card top-up and hands the resulting order to a payment SDK. onCreate reads the
 * chosen school, card number, amount and holder name from the launching intent, and init shows
 * them and registers a receiver for the pay result. Pressing commit first makes sure a net id is
 * saved, fetching it through getUserNetId when it is empty or "0", and then generalOrder posts a
 * funCode "1004" order request. The order fields of a successful reply go to callPaySdk, and the
 * result broadcast returns the user to CampusCardActivity; the receiver is unregistered in
 * onDestroy.
 */
package com.valrobex.campuscard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.campuscard.bean.CampusCardOrder;
import com.valrobex.campuscard.bean.CampusCardSchool;
import com.valrobex.campuscard.response.SystimeResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.scancodepay.activity.PayResultActivity;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusCardOrderActivity extends BaseActivity {
    /**
     * The chosen school; when the intent lacks it this stays null and commit only shows an error
     * toast.
     */
    private CampusCardSchool mCardSchool;
    private String mCardNo;
    /**
     * Top-up amount in whole yuan as text; it must parse as an integer when the order is built.
     */
    private String mMoney;
    private String mName;
    private ResultBroadcast mResultBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_card_order);

        Intent intent = getIntent();
        if (intent != null) {
            // The school is read with the key defined by the choose-school screen; the other
            // extras use literal keys.
            mCardSchool = (CampusCardSchool) intent.getSerializableExtra(CampusCardChooseSchoolActivity.EXTRA_SCHOOL);
            mCardNo = intent.getStringExtra("cardNo");
            mMoney = intent.getStringExtra("money");
            mName = intent.getStringExtra("name");
        }

        init();
    }

    private void init() {
        setTitle(getString(R.string.prepay_order_confirm));
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        tvDescription.setText(getString(R.string.campus_card_recharge));

        TextView tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        if (mCardSchool != null) {
            tvSchoolName.setText("" + mCardSchool.getSchoolName());
        }

        TextView tvRechargeNo = (TextView) findViewById(R.id.tv_recharge_no);
        tvRechargeNo.setText(mCardNo);

        TextView tvRechargeMoney = (TextView) findViewById(R.id.tv_recharge_money);
        tvRechargeMoney.setText(mMoney + "元");

        Button btnCommitOrder = (Button) findViewById(R.id.btn_commit_order);
        btnCommitOrder.setOnClickListener(this);
        btnCommitOrder.setSelected(true);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerResultBroadcast();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_commit_order:
                if (mCardSchool != null) {
    				// An empty or "0" net id means none is saved yet, so it is fetched first and
    				// the order is sent from the callback. That path passes false so generalOrder
    				// opens no progress dialog of its own.
    				if ("".equals(UserSaveDataGlobal.getNetid()) || UserSaveDataGlobal.getNetid().equals("0")) {
                        getUserNetId(true, new OnNetIdGetListener() {
                            @Override
                            public void getNetIdSuccess() {
                            	generalOrder(false);
                            }
                        });
                    } else {
                    	generalOrder(true);
                    }
                    
                } else {
                    showToast("学校信息异常");
                }

                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mResultBroadcast);
    }

    /**
     * 注册支付结果广播
     */
    private void registerResultBroadcast() {
        mResultBroadcast = new ResultBroadcast();
        IntentFilter filter = new IntentFilter("result-data");
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it; older versions instead require the sender to hold the app's
        // PAY_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
    }

    /**
     * Receives the "result-data" broadcast with returnCode and returnMsg extras; whatever the
     * code, it goes back to CampusCardActivity through toActivityClearTop.
     */
    public class ResultBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String retCode = intent.getStringExtra("returnCode");
            String retMsg = intent.getStringExtra("returnMsg");

            toActivityClearTop(CampusCardActivity.class);

        }
    }

    private void actionToOrderState(String orderState) {
        Intent intent = new Intent();
        intent.setClass(this, PayResultActivity.class);
        intent.putExtra("orderState", orderState);
        intent.putExtra("isPay", true);

        Bundle bundle = new Bundle();

        intent.putExtra("bundle", bundle);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void callPaySdk(CampusCardOrder campusCardOrder) {
        HzsmkPay pay = new HzsmkPay();
        // Keys are the names handed to the pay SDK. Most values come straight from the server
        // order, name and id come from saved user data, and merstoreid and paytype are fixed.
        Map<String, String> map = new HashMap<>();
        map.put("username", campusCardOrder.getUsername());
        map.put("mertxtraceno", campusCardOrder.getMertxtraceno());
        map.put("merorderno", campusCardOrder.getMerorderno());
        map.put("merchantid", campusCardOrder.getMerchantid());
        // The server amount is in fen and is divided as a double, so the cents are kept when
        // formatting. For example, "1050" becomes 10.50. A non-numeric amount throws
        // NumberFormatException.
        map.put("amount", StringUtil.sub2Decimal("" + Integer.parseInt(campusCardOrder.getAmount()) / 100.0));
        map.put("txdate", campusCardOrder.getTxdate());
        map.put("txtime", campusCardOrder.getTxtime());
        map.put("orderdesc", campusCardOrder.getOrderdesc());
        map.put("mertxtypeid", campusCardOrder.getMertxtypeid());
        map.put("cardnumber", "" + campusCardOrder.getCardnumber());
        map.put("mersign", campusCardOrder.getMersign());
        map.put("merstoreid", "");
        map.put("paytype", "0");
        map.put("name", UserSaveDataGlobal.getName());
        map.put("id", UserSaveDataGlobal.getIdNo());


        // The outcome is not read here; this screen reacts only to the "result-data" broadcast.
        pay.Pay(getActivity(), map);
    }

    private void generalOrder(boolean isShowProgress) {

        // Builds the order request from the intent values and saved user data, and sends it before
        // the optional wait dialog opens.
        final String funcode = "1004";
        BaseRequest request = new BaseRequest();
        try {
            request.put("funCode", funcode);
            // The school fields are prefixed with "" so each is put as a string.
            request.put("merId", "" + mCardSchool.getMerId());
            request.put("userId", UserSaveDataGlobal.getUserId());
            // userName carries the saved net id, which is why commit makes sure one exists first.
            request.put("userName", UserSaveDataGlobal.getNetid());
            request.put("name", mName);
            request.put("schoolId", "" + mCardSchool.getSchoolId());
            request.put("schoolName", "" + mCardSchool.getSchoolName());
            // orderFee is in fen: mMoney must be a whole-number string, and "50" gives 5000.
            request.put("orderFee", Integer.parseInt(mMoney) * 100);
            request.put("sidNo", mCardNo); // 一卡通号
            request.put("sidNoType", "2");
            request.put("walletNo", "1");
            request.put("orderDesc", getString(R.string.campus_card_recharge));
            request.put("mobile", UserSaveDataGlobal.getMobile());


            String URL = "https://app.cardservice.example/service/SchoolCardServlet";
            // The request is sent only if every put before it succeeded; a JSONException skips
            // both the send and the dialog.
            generalOrderRequest(URL, request);

            Log.d("CustomJsonRequest=", request.toString());

            if (isShowProgress) showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    private void generalOrderRequest(String URL, JSONObject jsonRequest) {
        Type FuncType = new TypeToken<SystimeResponse<CampusCardOrder>>() {
        }.getType();
        CustomJsonRequest<SystimeResponse<CampusCardOrder>> request = new CustomJsonRequest<>(Request.Method.POST, URL, jsonRequest.toString(), FuncType,
                new Response.Listener<SystimeResponse<CampusCardOrder>>() {
                    @Override
                    public void onResponse(SystimeResponse<CampusCardOrder> response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Payment starts only for a "9000" reply that carries an order;
                            // otherwise the server's retMsg is shown.
                            if ("9000".equals(retCode)) { // 请求成功时
                                if (response.getResponse() != null) {
                                    callPaySdk(response.getResponse());
                                } else {
                                    showToast(retMsg);
                                }
                            } else {
                                showToast(retMsg);
                            }

                        }

                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);

    }
}
