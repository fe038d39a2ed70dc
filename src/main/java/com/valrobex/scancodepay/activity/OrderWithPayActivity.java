/*
 * Shows a scanned merchant QR transaction, either with a fixed amount or with an amount the user
 * types. It asks the server to create a signed order and passes that order to the HzsmkPay SDK.
 * Payment results come back as a broadcast and are sent on to PayResultActivity. onCreate reads
 * the mode flag and QrcTxnInfo from the intent before initView lays out the matching mode and
 * registers the result receiver. On confirm, the amount is checked and stored in mAmount, a net id
 * is fetched if needed, and generateOrder then generateOrderRequest build, post and route the
 * order. mAmount, mOrderInfo and mIsFirstOrder are shared by the click handler, the network
 * callbacks, the retry dialogs and the receiver.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.scancodepay.been.QrcTxnInfo;
import com.valrobex.scancodepay.request.GenerateOrderRequest;
import com.valrobex.scancodepay.response.GenerateOrderResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单填写 页面
 */
public class OrderWithPayActivity extends BasePayActivity {

    /**
     * Holds the merchant id in both modes; generateOrder reads this text back as the merchant
     * number for the request.
     */
    private TextView mTvBusinessOrder;
    private TextView mTvBusinessName;
    private TextView mTvTradeIntro;
    private TextView mTvBusinessNo;
    /**
     * Fixed mode only; its text always ends with the one-character "元" suffix, which the amount
     * extraction strips.
     */
    private TextView mTvPayMoney;
    /**
     * Input mode only; CharTextWatcher limits it to five integer digits with no point, or two
     * decimal places with one.
     */
    private EditText mEtPayMoney;
    private LinearLayout mLlDeleteNumber;
    private TextView mTvStoreNo;
    private Button mBtnConfirmPay;

    private LinearLayout mLlNoOrderDetail;
    private LinearLayout mLlNetworkReload;
    /**
     * Last order response from the server, kept even when it reports failure, so
     * actionToOrderState can pass it to the result screen.
     */
    private GenerateOrderResponse mOrderInfo;
    /**
     * Amount in yuan, parsed in onClick; generateOrder multiplies it by 100 to get fen.
     */
    private double mAmount;

    //判断是固定还是录入金额，true为固定金额，false为录入金额
    private boolean mIsFixOrInput = true;
    /**
     * QR type number copied from mQrcTxnInfo; in input mode "QR03" makes the first attempt a
     * discounted order.
     */
    private String mQrcTypeNo;
    private QrcTxnInfo mQrcTxnInfo;

    private RelativeLayout mRlDiscountInfo;
    private TextView mTvDiscountInfoTitle;
    private TextView mTvDiscountInfoMsg;

    private boolean mIsHasDiscount = true;
    /**
     * True for the first attempt, which for QR03 asks for discounted pay. It is set false when the
     * user accepts the original price, and the retry dialog reuses it so a retry repeats the same
     * kind of order.
     */
    private boolean mIsFirstOrder = true;
    /**
     * Registered at the end of initView and unregistered in onDestroy.
     */
    private PayResultBroadcast mPayResultBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_with_pay);
        // Flag inherited from BasePayActivity; true marks this screen as a payment rather than a
        // transfer.
        mIsPayOrTransfer = true;
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to fixed-amount mode when the extra is missing.
            mIsFixOrInput = intent.getBooleanExtra("fixOrInput", true);
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mQrcTxnInfo = (QrcTxnInfo) bundle.getSerializable("qrcTxnInfo");
            }
        }
        // Must run after the extras are read, because initView branches on mIsFixOrInput and
        // mQrcTxnInfo.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.order_details));

        LinearLayout llInfo = (LinearLayout) findViewById(R.id.ll_info);
        mTvBusinessOrder = (TextView) findViewById(R.id.tv_business_order);
        mTvBusinessName = (TextView) findViewById(R.id.tv_business_name);

        //固定金额
        LinearLayout llFixedItem = (LinearLayout) findViewById(R.id.ll_fixed_item);
        //交易类型
        mTvTradeIntro = (TextView) findViewById(R.id.tv_trade_intro);
        RelativeLayout rlBusinessOrder = (RelativeLayout) findViewById(R.id.rl_business_order);
        //商户订单号
        mTvBusinessNo = (TextView) findViewById(R.id.tv_business_no);
        //支付金额
        mTvPayMoney = (TextView) findViewById(R.id.tv_pay_money);

        //录入金额
        LinearLayout llBusinessInfo = (LinearLayout) findViewById(R.id.ll_business_info);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        LinearLayout llInputItem = (LinearLayout) findViewById(R.id.ll_input_item);
        mEtPayMoney = (EditText) findViewById(R.id.et_pay_money);
        mEtPayMoney.addTextChangedListener(new CharTextWatcher());

        mLlDeleteNumber = (LinearLayout) findViewById(R.id.ll_delete_num);
        mLlDeleteNumber.setOnClickListener(this);
        mTvStoreNo = (TextView) findViewById(R.id.tv_store_no);

        //优惠信息
        mRlDiscountInfo = (RelativeLayout) findViewById(R.id.rl_discount_info);
        mTvDiscountInfoTitle = (TextView) findViewById(R.id.tv_discount_info_title);
        mTvDiscountInfoMsg = (TextView) findViewById(R.id.tv_discount_info_msg);

        // Input mode: shows merchant and store info plus an editable amount, and fills the
        // discount row from the QR data.
        if (!mIsFixOrInput) {
            llBusinessInfo.setVisibility(View.VISIBLE);
            llFixedItem.setVisibility(View.GONE);
            llInputItem.setVisibility(View.VISIBLE);
            rlBusinessOrder.setPadding(0, (int) getResources().getDimension(R.dimen.space_frame), 0, 0);
            if (mQrcTxnInfo != null) {

                mQrcTypeNo = mQrcTxnInfo.getQrcTypeNo();
                mTvBusinessOrder.setText("" + mQrcTxnInfo.getMerId());
                mTvBusinessName.setText("" + mQrcTxnInfo.getMerName());
                tvName.setText("" + mQrcTxnInfo.getMerName());
                mTvStoreNo.setText("" + mQrcTxnInfo.getMerStoreId());

                //判断优惠信息
                if (StringUtil.isNotBlank(mQrcTxnInfo.getDiscountType())) {
                    mRlDiscountInfo.setVisibility(View.VISIBLE);
                    if (mQrcTxnInfo.getDiscountType().equals("1")) {
                        mTvDiscountInfoTitle.setText(getString(R.string.discount_with_reduction));

                    } else if (mQrcTxnInfo.getDiscountType().equals("2")) {
                        mTvDiscountInfoTitle.setText(getString(R.string.discount));

                    } else if (mQrcTxnInfo.getDiscountType().equals("3")) {
                        mTvDiscountInfoTitle.setText(getString(R.string.discount_with_random_reduction));

                    } else {
                        mIsHasDiscount = false;
                        mTvDiscountInfoTitle.setText(getString(R.string.none));
                        mRlDiscountInfo.setVisibility(View.GONE);
                    }
                    // In input mode a first QR03 attempt sends this text as the order description,
                    // so a blank description goes out as the "none" string.
                    if (StringUtil.isNotBlank(mQrcTxnInfo.getDiscountDesc())) {
                        mTvDiscountInfoMsg.setText("" + mQrcTxnInfo.getDiscountDesc());
                    } else {
                        mIsHasDiscount = false;
                        mTvDiscountInfoMsg.setText(getString(R.string.none));
                    }
                } else {
                    mIsHasDiscount = false;
                    mRlDiscountInfo.setVisibility(View.GONE);
                    mTvDiscountInfoTitle.setText(getString(R.string.none));
                    mTvDiscountInfoMsg.setText(getString(R.string.none));
                }
            }

        } else {
            // Fixed mode: the amount, description and merchant order number all come from the QR
            // data and cannot be edited.
            llInfo.setBackgroundColor(getResources().getColor(R.color.cWhite));
            llBusinessInfo.setVisibility(View.GONE);
            llFixedItem.setVisibility(View.VISIBLE);
            llInputItem.setVisibility(View.GONE);
            rlBusinessOrder.setPadding(0, (int) getResources().getDimension(R.dimen.space_frame_large2), 0, 0);
            if (mQrcTxnInfo != null) {
                if (StringUtil.isNotBlank(mQrcTxnInfo.getTxnAmt())) {
                    // TxnAmt is in fen; for example "1250" becomes 12.5 yuan, and sub2Decimal then
                    // keeps two decimals before the suffix is added.
                    mTvPayMoney.setText(StringUtil.sub2Decimal(String.valueOf(Double.valueOf(mQrcTxnInfo.getTxnAmt()) / 100)) + "元");
                } else {
                    mTvPayMoney.setText("0.00元");
                }
                mQrcTypeNo = mQrcTxnInfo.getQrcTypeNo();
                mTvBusinessOrder.setText("" + mQrcTxnInfo.getMerId());
                mTvBusinessName.setText("" + mQrcTxnInfo.getMerName());
                mTvTradeIntro.setText("" + mQrcTxnInfo.getTxnDes());
                mTvBusinessNo.setText("" + mQrcTxnInfo.getTxnProId());
            }

        }
        mBtnConfirmPay = (Button) findViewById(R.id.btn_confirm_pay);
        mBtnConfirmPay.setOnClickListener(this);
        // In input mode the field starts empty, so confirm stays disabled until CharTextWatcher
        // sees text.
        String inputAmount;
        if (!mIsFixOrInput) {
            inputAmount = mEtPayMoney.getText().toString().trim();
        } else {
            // Drops the trailing "元" so only the number is tested for blankness.
            inputAmount = mTvPayMoney.getText().toString().trim().substring(0, mTvPayMoney.getText().toString().length() - 1);
        }
        if (StringUtil.isBlank(inputAmount)) {
            mBtnConfirmPay.setEnabled(false);
        }

        mLlNoOrderDetail = (LinearLayout) findViewById(R.id.ll_no_order_detail);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        // Registered here so the receiver is already listening before any order reaches the SDK.
        registerResultBroadcast();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Clearing the field fires CharTextWatcher, which hides this clear button and disables
            // confirm.
            case R.id.ll_delete_num:
                mEtPayMoney.setText("");
                break;
            case R.id.btn_confirm_pay:
                // Same extraction as initView: the typed text in input mode, or the displayed
                // amount without its suffix in fixed mode.
                String amount;
                if (!mIsFixOrInput) {
                    amount = mEtPayMoney.getText().toString().trim();
                } else {
                    amount = mTvPayMoney.getText().toString().trim().substring(0, mTvPayMoney.getText().toString().length() - 1);
                }
                if (StringUtil.isBlank(amount)) {
                    showToast(getString(R.string.input_pay_money));
                    return;
                }

                // Rejects a point at the start or end, such as ".5" or "5.". Whole numbers with a
                // leading zero, such as "05" or "0", are also rejected, while "0.5" passes. Each
                // rejection clears the field.
                if (amount.contains(".")) {
                    int pointIndex = amount.indexOf(".");
                    if (pointIndex == 0 || (pointIndex == amount.length() - 1)) {
                        showToast(getString(R.string.money_not_right_input_again));
                        mEtPayMoney.setText("");
                        return;
                    }
                } else {
                    if (amount.startsWith("0")) {
                        showToast(getString(R.string.money_not_right_input_again));
                        mEtPayMoney.setText("");
                        return;
                    }
                }
                mAmount = Double.parseDouble(amount);
                // Each new confirm resets to the first attempt, so a QR03 discount is tried again.
                mIsFirstOrder = true;
                //获取用户实名网络信息，成功后生成订单
                if ("".equals(UserSaveDataGlobal.getNetid()) || UserSaveDataGlobal.getNetid().equals("0")) {
                    getUserNetId(false, new BaseActivity.OnNetIdGetListener() {
                        @Override
                        public void getNetIdSuccess() {
                            generateOrder(mIsFirstOrder);
                        }
                    });
                } else {
                    generateOrder(mIsFirstOrder);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerResultBroadcast in initView.
        unregisterReceiver(mPayResultBroadcast);
    }

    /**
     * Passed to the SDK by callPaySdk as the host activity.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Listens for the "result-data" action. On API 33 and above the receiver is registered as not
     * exported; below that, senders must hold the package-scoped PAY_RESULT permission.
     */
    private void registerResultBroadcast() {
        mPayResultBroadcast = new PayResultBroadcast();
        IntentFilter filter = new IntentFilter("result-data");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mPayResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
    }

    /**
     * Opens PayResultActivity with the state code, the mode, the last order response and the QR
     * info, so the result screen can show the order.
     */
    private void actionToOrderState(String orderState) {
        Intent intent = new Intent();
        intent.setClass(OrderWithPayActivity.this, PayResultActivity.class);
        intent.putExtra("orderState", orderState);
        intent.putExtra("isPay", true);//区分是支付还是充值，true 为支付
        intent.putExtra("fixOrInput", mIsFixOrInput);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", mOrderInfo);
        bundle.putSerializable("qrcTxnInfo", mQrcTxnInfo);

        intent.putExtra("bundle", bundle);
        /**FLAG_ACTIVITY_CLEAR_TOP 如果设置，并且这个Activity已经在当前的Task中运行，
         * 因此，不是开辟这个Activity的一个新的实例，所有在它之上的Activity都将关闭
         * 并且这个intent 将作为一个新的Intent投递到已经运行的Activity里（现在位于顶端）*/
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //调市民卡支付sdk
    private void callPaySdk(GenerateOrderResponse orderInfo) {
        // Copies the server's signed order fields into the string map that HzsmkPay.Pay takes.
        HzsmkPay pay = new HzsmkPay();
        Map<String, String> map = new HashMap<>();
        map.put("username", orderInfo.getUsername());
        map.put("mertxtraceno", orderInfo.getMertxtraceno());
        map.put("merorderno", orderInfo.getMerorderno());
        map.put("merchantid", orderInfo.getMerchantid());
        // The server amount is trimmed to two decimals by sub2Decimal before it goes to the SDK.
        map.put("amount", StringUtil.sub2Decimal(orderInfo.getAmount()));
        map.put("txdate", orderInfo.getTxdate());
        map.put("txtime", orderInfo.getTxtime());
        map.put("orderdesc", orderInfo.getOrderdesc());
        map.put("mertxtypeid", orderInfo.getMertxtypeid());
        // String concatenation turns a null card number into the text "null" rather than a null
        // value.
        map.put("cardnumber", "" + orderInfo.getCardnumber());
        map.put("mersign", orderInfo.getMersign());
        // Sends an empty store id when there is no QR info or its store id is blank.
        map.put("merstoreid", (mQrcTxnInfo != null && StringUtil.isNotBlank(mQrcTxnInfo.getMerStoreId())) ? mQrcTxnInfo.getMerStoreId() : "");
        //支付类型传零
        map.put("paytype", "0");
        // Name and id number come from the saved user data, not from the order response.
        map.put("name", UserSaveDataGlobal.getName());
        map.put("id", UserSaveDataGlobal.getIdNo());

        pay.Pay(getActivity(), map);
    }


    //生成订单，isFisrt 是否是第一次为true
    protected void generateOrder(boolean isFisrt) {
        //商户号
        String merchantId = mTvBusinessOrder.getText().toString().trim();
        //订单金额，单位为分(字符串类型)
        NumberFormat nf = NumberFormat.getInstance();
        // Without grouping, 12345.6 yuan formats as "1234560" rather than "1,234,560", which would
        // not parse as fen.
        nf.setGroupingUsed(false);
        // Yuan to fen, for example 12.5 gives 1250. The default NumberFormat keeps at most three
        // fraction digits, so most floating-point noise in the product is rounded away before
        // sub2Decimal trims further.
        String amount = nf.format(mAmount * 100);
        //截取小数点后两位
        String orderAmount = StringUtil.sub2Decimal(amount);

        JSONObject requestJson;
        // Picks one of three request shapes. Fixed mode always uses plain pay with the transaction
        // description. Input mode with QR03 on the first attempt uses discounted pay with the
        // store id and discount description. Any other case uses plain pay with the "none"
        // description.
        if (mIsFixOrInput) {
            //0:普通支付(非优惠) 1:优惠支付
            String payType = "0";
            //订单描述
            String orderDec = mTvTradeIntro.getText().toString().trim();
            //构建请求数据
            requestJson = new GenerateOrderRequest(payType, merchantId, orderAmount, orderDec);
        } else if (mQrcTypeNo.equals("QR03") && isFisrt) {
            //0:普通支付(非优惠) 1:优惠支付
            String payType = "1";
            String storeId = mTvStoreNo.getText().toString().trim();
            //订单描述
            String orderDec = mTvDiscountInfoMsg.getText().toString().trim();
            //构建请求数据
            requestJson = new GenerateOrderRequest(payType, merchantId, orderAmount, orderDec, storeId);
        } else {
            String payType = "0";
            //订单描述
            String orderDec = getString(R.string.none);
            //构建请求数据
            requestJson = new GenerateOrderRequest(payType, merchantId, orderAmount, orderDec);
        }
        //发起请求
        generateOrderRequest("https://mobapp.example/web_app/ScanPayServlet", requestJson, isFisrt);
        LogUtil.d("requestJson=" + requestJson.toString());
        // Closed by either the response listener or errorListener.
        showProcessDialog(getString(R.string.wait));
    }

    //生成订单
    private void generateOrderRequest(String url, JSONObject jsonObject, final boolean isFisrt) {
        // Anonymous TypeToken subclass that gives CustomJsonRequest the GenerateOrderResponse type
        // to parse the body into.
        Type type = new TypeToken<GenerateOrderResponse>() {
        }.getType();
        // isFisrt is captured, so the response is routed by the attempt that sent it, not by the
        // current mIsFirstOrder.
        CustomJsonRequest<GenerateOrderResponse> request = new CustomJsonRequest<GenerateOrderResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<GenerateOrderResponse>() {
                    @Override
                    public void onResponse(GenerateOrderResponse response) {
                        dismissProcessDialog();
                        // A null parsed response means the body could not be used; no order is
                        // stored and the SDK is not called.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            mOrderInfo = response;
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            String retCode2 = response.getRetCode2();
                            String retMsg2 = response.getRetMsg2();
                            // In fixed mode only retCode matters: "9000" means the order was
                            // created and goes to the SDK.
                            if (mIsFixOrInput) {
                                if ("9000".equals(retCode)) {
                                    //9000接口调用成功
                                    callPaySdk(response);
                                } else {
                                    //接口调用失败
                                    showToast("" + retMsg);
                                }
                            } else {
                                // On a discounted attempt retCode2 reports the discount check.
                                // "9000" or "9104" means the order result in retCode is used. Any
                                // other code shows retMsg2 and offers to pay the original price.
                                if (mQrcTypeNo.equals("QR03") && isFisrt) {
                                    if ("9000".equals(retCode2) || "9104".equals(retCode2)) {
                                        //retCode2 为 9000 或 9104 时按订单结果处理
                                        if ("9000".equals(retCode)) {
                                            //9000接口调用成功
                                            callPaySdk(response);
                                        } else {
                                            //接口调用失败
                                            showToast("" + retMsg);
                                        }
                                    } else {
                                        //以原价支付，取消
                                        showInfoDialogConfirmOrCancelSetButtonText(retMsg2, getString(R.string.original_price_pay), getString(R.string.cancel),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dismissShowDialog();
                                                        // Marks the next attempt as not first, so
                                                        // generateOrder sends plain pay with the "none"
                                                        // description and the response skips the discount
                                                        // check.
                                                        mIsFirstOrder = false;
                                                        generateOrder(mIsFirstOrder);

                                                    }
                                                },
                                                new View.OnClickListener() {//取消
                                                    @Override
                                                    public void onClick(View view) {
                                                        dismissShowDialog();
                                                    }
                                                });

                                    }
                                } else {
                                    // Input-mode plain order, from a non-QR03 code or an
                                    // original-price retry; routed on retCode as in fixed mode.
                                    if ("9000".equals(retCode)) {
                                        //9000接口调用成功
                                        callPaySdk(response);
                                    } else {
                                        //接口调用失败
                                        showToast("" + retMsg);
                                    }
                                }
                            }
                        }
                    }
                },
                errorListener, mRequestTag
        );
        // requestQueue and mRequestTag come from the base activity; the response arrives later
        // through the listeners above.
        requestQueue.add(request);
    }

    //错误监听，提示用户并重新重试请求
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Closes the progress dialog and any open prompt, such as the original-price dialog,
            // before showing the retry prompt.
            dismissProcessDialog();// 关闭滚圈
            dismissShowDialog();//关闭提示Dialog
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                try {
                    String parseString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            //请求失败，提示用户是否重新请求
            showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.network_error_and_try),
                    getString(R.string.cancel), getString(R.string.retry),
                    new View.OnClickListener() {//取消
                        @Override
                        public void onClick(View view) {
                            dismissShowDialog();
                        }
                    },
                    new View.OnClickListener() {//重试
                        @Override
                        public void onClick(View view) {
                            dismissShowDialog();
                            // Retries with the current mIsFirstOrder, so a failed original-price
                            // attempt retries as original price, not as a discount.
                            generateOrder(mIsFirstOrder);
                        }
                    });
        }
    };

    //金额输入框监控事件
    class CharTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the field itself, which holds the same text as editable.
            String inputAmount = mEtPayMoney.getText().toString().trim();
            //清除金额按钮
            int visibility = StringUtil.isNotBlank(inputAmount) ? View.VISIBLE : View.INVISIBLE;
            mLlDeleteNumber.setVisibility(visibility);

            if (StringUtil.isNotBlank(inputAmount)) {
                mBtnConfirmPay.setEnabled(true);

                // Without a point, text longer than five characters is cut to the first five, for
                // example "123456" becomes "12345". The setText call runs this watcher again, and
                // that pass finds five characters and stops.
                if (inputAmount.length() > 5 && !inputAmount.contains(".")) {
                    mEtPayMoney.setText(inputAmount.substring(0, 5));
                    // Moves the cursor to the end after the replacement, since setText would
                    // otherwise leave it at the start.
                    mEtPayMoney.setSelection(mEtPayMoney.getText().toString().trim().length());
                } else if (inputAmount.contains(".")) {
                    int pointIndex = inputAmount.indexOf(".");
                    if (pointIndex > 0) {
                        // More than two digits after the point are cut off without rounding. For
                        // example, "3.456" has its point at index 1 and 5 - 1 - 1 = 3 decimals, so
                        // it becomes two decimals.
                        if (inputAmount.length() - 1 - pointIndex > 2) {
                            mEtPayMoney.setText(StringUtil.sub2DecimalPlaceNoRoundOff(inputAmount));
                            mEtPayMoney.setSelection(mEtPayMoney.getText().toString().trim().length());
                        }
                    } else {
                        // A point typed first, such as ".5", clears the field, which then disables
                        // confirm on the next pass.
                        mEtPayMoney.setText("");
                    }
                }
            } else {
                mBtnConfirmPay.setEnabled(false);
            }
        }
    }

    /**
     * Maps the returnCode in the "result-data" broadcast to a result screen state. "00" is
     * success, "99" is unknown and "22" is cancel. "11" and any other code are all passed on as
     * "11".
     */
    public class PayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String returnCode = bundle.getString("returnCode");
            String returnMsg = bundle.getString("returnMsg");
            if (returnCode.equals("00")) {
                //支付成功
                actionToOrderState("00");
            } else if (returnCode.equals("99")) {
                //未知状态
                actionToOrderState("99");
            } else if (returnCode.equals("22")) {
                //取消
                actionToOrderState("22");
            } else if (returnCode.equals("11")){
                actionToOrderState("11");
            }else{
                actionToOrderState("11");
            }
        }
    }

}
