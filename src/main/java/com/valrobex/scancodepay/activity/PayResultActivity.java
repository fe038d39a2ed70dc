/*
 * Shows the outcome of either a merchant payment or a transfer. onCreate reads the "orderState"
 * code, the "isPay" flag, the "fixOrInput" flag for payments, and from the "bundle" extra the
 * order reply, typed GenerateOrderResponse or TransferAccountResponse according to isPay, along
 * with QrcTxnInfo. init binds the views, initShow chooses the payment panel (fixed or input
 * layout) or the transfer panel and fills it, and setResults sets the icon, message and amount
 * from the state code. Both the finish action and the back key go to MainActivity with clear-top.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;
import com.valrobex.scancodepay.been.QrcTxnInfo;
import com.valrobex.scancodepay.response.GenerateOrderResponse;
import com.valrobex.scancodepay.response.TransferAccountResponse;
import com.valrobex.utils.string.StringUtil;

/**
 * 支付结果界面
 */
public class PayResultActivity extends BaseActivity {
    private ImageView mIvResultIcon;
    private TextView mTvResultMsg;
    private TextView mTvResultMoney;
    /**
     * "00" is success and "22" processing; blank or any other value is shown as failure.
     */
    private String mOrderState;

    /**
     * True for a payment and false for a transfer; an intent without "isPay" counts as a payment.
     */
    private boolean mIsPayOrTransfer = true;
    /**
     * Only read from the intent for payments; in a transfer it keeps its default and initShow
     * never reaches it.
     */
    private boolean mIsFixOrInput = true;
    /**
     * Only one of these two replies is filled, chosen by mIsPayOrTransfer.
     */
    private GenerateOrderResponse mPayOrderInfo;
    private TransferAccountResponse mTransferOrderInfo;
    private QrcTxnInfo mQrcTxnInfo;

    private LinearLayout mLlPayResult;
    private TextView mTvBusinessOrder;  //商家订单号
    private TextView mTvBusinessName;   //商作名称

    private LinearLayout mLlFixedItem;
    private TextView mTvFixedTradeIntro;    //交易简介
    private TextView mTvFixedBusinessNo;    //商作号
    private TextView mTvFixedOrderNum;      //订单号
    private TextView mTvFixedSerialNum;     //流水号
    private TextView mTvFixedPayMoney;      //付款金额
    private RelativeLayout mLlFixedPayMoney;

    private LinearLayout mLlInputItem;
    private TextView mTvInputStoreNo;   //商户门店号
    private TextView mTvInputDiscountInfoTitle; //优惠信息
    private TextView mTvInputDiscountInfoMsg;   //优惠信息消息
    private TextView mTvInputOrderNum;  //订单号
    private TextView mTvInputSerialNum; //流水号
    private TextView mTvInputTradeTime; //交易时间
    private RelativeLayout mRlDiscountInfo;

    private LinearLayout mLlTransferResult;
    private TextView mTvTransferTradeIntro; //交易简介
    private TextView mTvTransferOppositeAccount;    //对方账号
    private TextView mTvTransferPaymentWay; //付款方式
    private TextView mTvTransferSerialNum;  //流水号
    private TextView mTvTransferTradeTime;  //交易时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        Intent intent = getIntent();
        if (intent != null) {
            mOrderState = intent.getStringExtra("orderState");
            mIsPayOrTransfer = intent.getBooleanExtra("isPay", true);

            if(mIsPayOrTransfer) {
                mIsFixOrInput = intent.getBooleanExtra("fixOrInput", true);
            }

            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle != null) {
                // Both reply types share the "orderInfo" key, so the cast depends on the sender
                // setting "isPay" to match.
                if(mIsPayOrTransfer) {
                    mPayOrderInfo = (GenerateOrderResponse) bundle.getSerializable("orderInfo");
                }else {
                    mTransferOrderInfo = (TransferAccountResponse) bundle.getSerializable("orderInfo");
                }
                mQrcTxnInfo = (QrcTxnInfo) bundle.getSerializable("qrcTxnInfo");
            }
        }
        // init has to come first because initShow and setResults write into the views it binds.
        init();
        initShow();
        setResults();
    }

    private void init() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        // The title back button is hidden, so the screen is left only through the action button or
        // the back key.
        llTitleBack.setVisibility(View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.pay_result));

        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setText(getString(R.string.finish));

        mIvResultIcon = (ImageView) findViewById(R.id.iv_result_icon);
        mTvResultMsg = (TextView) findViewById(R.id.tv_result_msg);
        mTvResultMoney = (TextView) findViewById(R.id.tv_result_money);
        mLlPayResult  = (LinearLayout) findViewById(R.id.ll_pay_result);
        mTvBusinessOrder  = (TextView) findViewById(R.id.tv_business_order);
        mTvBusinessName  = (TextView) findViewById(R.id.tv_business_name);

        mLlFixedItem  = (LinearLayout) findViewById(R.id.ll_fixed_item);
        mTvFixedTradeIntro  = (TextView) findViewById(R.id.tv_fixed_trade_intro);
        mTvFixedBusinessNo = (TextView) findViewById(R.id.tv_fixed_business_no);
        mTvFixedOrderNum = (TextView) findViewById(R.id.tv_fixed_order_num);
        mTvFixedSerialNum = (TextView) findViewById(R.id.tv_fixed_serial_num);
        mTvFixedPayMoney = (TextView) findViewById(R.id.tv_fixed_pay_money);
        mLlFixedPayMoney = (RelativeLayout) findViewById(R.id.rl_pay_money);

        mLlInputItem = (LinearLayout) findViewById(R.id.ll_input_item);
        mTvInputStoreNo = (TextView) findViewById(R.id.tv_input_store_no);
        mTvInputDiscountInfoTitle  = (TextView) findViewById(R.id.tv_input_discount_info_title);
        mTvInputDiscountInfoMsg  = (TextView) findViewById(R.id.tv_input_discount_info_msg);
        mTvInputOrderNum   = (TextView) findViewById(R.id.tv_input_order_num);
        mTvInputSerialNum  = (TextView) findViewById(R.id.tv_input_serial_num);
        mTvInputTradeTime  = (TextView) findViewById(R.id.tv_input_trade_time);
        mRlDiscountInfo = (RelativeLayout) findViewById(R.id.rl_discount_info);

        mLlTransferResult  = (LinearLayout) findViewById(R.id.ll_transfer_result);
        mTvTransferTradeIntro  = (TextView) findViewById(R.id.tv_transfer_trade_intro);
        mTvTransferOppositeAccount  = (TextView) findViewById(R.id.tv_transfer_opposite_account);
        mTvTransferPaymentWay   = (TextView) findViewById(R.id.tv_transfer_payment_way);
        mTvTransferSerialNum  = (TextView) findViewById(R.id.tv_transfer_serial_num);
        mTvTransferTradeTime  = (TextView) findViewById(R.id.tv_transfer_trade_time);
    }

    private void initShow() {
        if(mIsPayOrTransfer) {
            mLlPayResult.setVisibility(View.VISIBLE);
            mLlTransferResult.setVisibility(View.GONE);
            // The trade time row is made visible for both payment layouts before the layout
            // branch, and filled when the order info is present.
            mTvInputTradeTime.setVisibility(View.VISIBLE);
            if(mPayOrderInfo != null) {
                // Filled here for both payment layouts; the input layout branch below writes the
                // same value again.
                mTvInputTradeTime.setText(getTime(mPayOrderInfo.getTxdate(), mPayOrderInfo.getTxtime()));
            }

            if(mQrcTxnInfo != null) {
                // Appending "" shows a null value as the text "null" rather than passing null to
                // setText.
                mTvBusinessOrder.setText(mQrcTxnInfo.getMerId() + "");
                mTvBusinessName.setText(mQrcTxnInfo.getMerName() + "");
            }
            // The fixed layout hides its pay-money row and shows the product description and id
            // from the QR data plus the order and serial numbers from the reply.
            if(mIsFixOrInput) {
                mLlFixedItem.setVisibility(View.VISIBLE);
                mLlInputItem.setVisibility(View.GONE);
                mLlFixedPayMoney.setVisibility(View.GONE);

                if(mQrcTxnInfo != null) {
                    mTvFixedTradeIntro.setText(mQrcTxnInfo.getTxnDes() + "");     //交易简介
                    mTvFixedBusinessNo.setText(mQrcTxnInfo.getTxnProId() + "");   //商作号
                }

                if(mPayOrderInfo != null) {
                    mTvFixedOrderNum.setText(mPayOrderInfo.getMerorderno() + ""); //订单号
                    mTvFixedSerialNum.setText(mPayOrderInfo.getMertxtraceno() + "");    //流水号
                }
            }else {
                mLlFixedItem.setVisibility(View.GONE);
                mLlInputItem.setVisibility(View.VISIBLE);
                if(mQrcTxnInfo != null) {
                    mTvInputStoreNo.setText(mQrcTxnInfo.getMerStoreId());
                    // Types "1", "2" and "3" choose the discount title; any other non-blank type
                    // hides the row and sets the title to the none string.
                    if(StringUtil.isNotBlank(mQrcTxnInfo.getDiscountType())) {
                        mRlDiscountInfo.setVisibility(View.VISIBLE);
                        if(mQrcTxnInfo.getDiscountType().equals("1")) {
                            mTvInputDiscountInfoTitle.setText(getString(R.string.discount_with_reduction));
                        }else if (mQrcTxnInfo.getDiscountType().equals("2")) {
                            mTvInputDiscountInfoTitle.setText(getString(R.string.discount));
                        }else if (mQrcTxnInfo.getDiscountType().equals("3")) {
                            mTvInputDiscountInfoTitle.setText(getString(R.string.discount_with_random_reduction));
                        }else {
                            mTvInputDiscountInfoTitle.setText(getString(R.string.none));
                            mRlDiscountInfo.setVisibility(View.GONE);
                        }

                        if(StringUtil.isNotBlank(mQrcTxnInfo.getDiscountDesc())) {
                            mTvInputDiscountInfoMsg.setText(mQrcTxnInfo.getDiscountDesc() + "");
                        }else {
                            mTvInputDiscountInfoMsg.setText(getString(R.string.none));
                        }

                    }else {
                        mRlDiscountInfo.setVisibility(View.GONE);
                        mTvInputDiscountInfoTitle.setText(getString(R.string.none));
                        mTvInputDiscountInfoMsg.setText(getString(R.string.none));
                    }
                }

                if(mPayOrderInfo != null) {
                    mTvInputOrderNum.setText(mPayOrderInfo.getMerorderno() + "");
                    mTvInputSerialNum.setText(mPayOrderInfo.getMertxtraceno() + "");
                    mTvInputTradeTime.setText(getTime(mPayOrderInfo.getTxdate(), mPayOrderInfo.getTxtime()));
                }
            }
        }else {
            mLlPayResult.setVisibility(View.GONE);
            mLlTransferResult.setVisibility(View.VISIBLE);

            // The intro and payment-way texts are fixed strings for every transfer.
            mTvTransferTradeIntro.setText(getString(R.string.transfer) + "");   //交易简介
            mTvTransferPaymentWay.setText(getString(R.string.transfer_pay_way) + "");    //付款方式
            if(mQrcTxnInfo != null) {
                mTvTransferOppositeAccount.setText(mQrcTxnInfo.getUserId() + "(" + StringUtil.hiddenFirstName(mQrcTxnInfo.getUserName()) + ")");   //对方账号
            }
            if(mTransferOrderInfo != null) {
                mTvTransferSerialNum.setText(mTransferOrderInfo.getTxnSsn() + ""); //流水号
                // The settle date string is formatted by getTradeTime.
                mTvTransferTradeTime.setText(getTradeTime(mTransferOrderInfo.getSettleDate()));    //交易时间
            }
        }
    }

    /**
     * Only a 14-character string is formatted; its first 12 characters fill year, month, day, hour
     * and minute, so "12345678901234" gives "1234-56-78 90:12" and the last two characters are
     * dropped. Any other length returns "".
     */
    private String getTradeTime(String tradeTimeString) {
        String year = "";
        String month = "";
        String day = "";
        String hour = "";
        String minute = "";
        String tradeTime = "";

        if(tradeTimeString.length() == 14) {
            year = tradeTimeString.substring(0, 4);
            month = tradeTimeString.substring(4, 6);
            day = tradeTimeString.substring(6, 8);

            hour = tradeTimeString.substring(8, 10);
            minute = tradeTimeString.substring(10, 12);

            tradeTime = year + "-" + month + "-" + day + " " + hour+":"+minute;
        }

        return tradeTime;
    }

    private void setResults() {
        // A blank state falls to the last else and shows failure, the same as an unknown code.
        if(StringUtil.isNotBlank(mOrderState)) {
            if(mOrderState.equals("00")) {
                mIvResultIcon.setImageResource(R.drawable.ic_pay_cg);
                mTvResultMsg.setText(getString(R.string.pay_success));
                mTvResultMoney.setVisibility(View.VISIBLE);
                if(mIsPayOrTransfer) {
                    if(mPayOrderInfo != null){
                        // The payment amount is shown as the reply gives it, followed by the yuan
                        // sign.
                        mTvResultMoney.setText(mPayOrderInfo.getAmount() + "元");
                    }
                }else {
                    if(mTransferOrderInfo != null) {
                        // The transfer amount comes back in cents: "1250" becomes 12.5, is passed
                        // to StringUtil.sub2Decimal as "12.5", and is shown with the yuan sign.
                        mTvResultMoney.setText(StringUtil.sub2Decimal((Double.parseDouble(mTransferOrderInfo.getSettleAmt())/100) + "") + "元");
                    }
                }
            }else if (mOrderState.equals("22")) {
                mIvResultIcon.setImageResource(R.drawable.ic_pay_dealing);
                mTvResultMsg.setText(getString(R.string.prepay_dealing));
                // INVISIBLE rather than GONE, so the row keeps its space in the layout.
                mTvResultMoney.setVisibility(View.INVISIBLE);
            }else {
                mIvResultIcon.setImageResource(R.drawable.ic_pay_sb);
                mTvResultMsg.setText(getString(R.string.prepay_failed));
                mTvResultMoney.setVisibility(View.INVISIBLE);
            }
        }else{
            mIvResultIcon.setImageResource(R.drawable.ic_pay_sb);
            mTvResultMsg.setText(getString(R.string.prepay_failed));
            mTvResultMoney.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects date as at least 8 characters (year, month, day) and time as at least 4 (hour,
     * minute); date "12345678" with time "0930" gives "1234-56-78 09:30". If either value is blank
     * it returns "".
     */
    private String getTime(String date, String time) {
        String newTime = "";
        if(StringUtil.isNotBlank(date) && StringUtil.isNotBlank(time)) {
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            date = year + "-" + month + "-" + day;

            String hour = time.substring(0, 2);
            String minute = time.substring(2, 4);
            time = hour + ":" + minute;

            newTime = date +" "+time;
        }
        return newTime;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the action button goes to MainActivity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_action:
                toActivityClearTop(MainActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the transfer or payment screen; it always goes to MainActivity
        // through the inherited toActivityClearTop.
        toActivityClearTop(MainActivity.class);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
