/*
 * Shows one bill entry in detail. onCreate reads the list screen's string extras and the
 * serialized TradeBean from the launching intent, then initView looks up every row and setData
 * fills them. setData takes a label, an amount sign and the barcode flag from the bean's trade
 * type. It then shows either transfer rows (counterparty name and account) or merchant rows
 * (goods, merchant, store, type). Consumption entries also get a one-dimensional barcode drawn
 * from the trade sequence number.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.personalcenter.response.TradeBean;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.zxing.encoding.EncodingHandler;

/**
 * 我的账单明细 （订单详情）
 */
public class MyBillDetailActivity extends BaseActivity {
    private LinearLayout mLlGoodInfo;//账单详情的商品信息
    private LinearLayout mLlMerchantId;//商户号的linearLayout
    private LinearLayout mLlTradeMerchantName;//商户名称的linearlayout
    private LinearLayout mLlTradeType;//交易类型的linearlayout
    private LinearLayout mLlTradeDesc;//交易摘要的linearlayout
    private LinearLayout mLlReciprocalAccount;//对方账号的linelayout
    private LinearLayout mLlStoreId;
    private TextView mTvReciprocalAccount;//对方账号
    private TextView mTvTradeMerchantName;//交易商户名
    private TextView mTvTradeTitle;//交易的主标题，包含商户名和对方账号
    private TextView mTvTradeDesc;//交易摘要
    private TextView mTvStatus;//交易状态
    private TextView mTvAmount;//交易金额
    private TextView mTvGoodInfo;//商品信息
    private TextView mTvTradeType;//交易类型
    private ImageView mIvBarCode;//条形码
    private TextView mTvXnTokenCode;//条形码对应的号码
    private TextView mTvMerchantId;//商户号
    private TextView mTvTxTime;//交易时间
    private TextView mTvTradeSeq;//交易流水号
    private TextView mTvTradeOrderNo;//交易订单号
    private TextView mTvStoreId;
    private ImageView mIvBillDetailIcon;//账单明细的标题的icon
    /**
     * Copied from the intent extras in onCreate; the remaining detail, such as amount, trade type
     * and payer/payee, is read from mDetail.
     */
    private String mStatus;
    private String mAmount;
    private String mTxTime;
    private String mTradeSeq;
    private String mTradeOrderNo;
    private String mMerchantId;
    private String mTradeMerchantName;
    private String mTradeType;//交易类型
    private String mTradeStatusDesc;//交易类型描述
    /**
     * Keys under which MyBillsActivity stores the tapped entry's values; onCreate reads them back
     * under the same names.
     */
    public static final String EXTRA_STATUS = "extra_status";//状态判断依据
    public static final String EXTRA_TRADE_MERCHANT_NAME = "extra_trade_merchant_name";//商户名称，不一定有
    public static final String EXTRA_TX_TIME = "extra_tx_time";//交易时间判断依据
    public static final String EXTRA_TRADE_SEQ = "extra_trade_seq";//流水号
    public static final String EXTRA_TRADE_ORDER_NO = "extra_trade_order_no";//订单号
    public static final String EXTRA_MERCHANT_ID = "extra_merchant_id";//商户标识
    public static final String EXTRA_MDETAIL = "extra_mdetail";//账单明细实体bean
    /**
     * Set to true only in setData's PT_CONSUME case; it decides whether the barcode row is shown.
     */
    private boolean mHasBarCode = false;//是否有条形码,默认无
    /**
     * Starting barcode size; setData replaces the width with the display width and multiplies the
     * height by screen density, e.g. 74 at density 2.0 gives 148 pixels.
     */
    private int mBarCodeWidth = 312;
    private int mBarCodeHeight = 74;
    /**
     * setData calls methods on this bean with no null check, so the EXTRA_MDETAIL extra must be
     * supplied.
     */
    private TradeBean mDetail;//账单明细实体bean
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill_detail);
        Intent intent = getIntent();
        if (intent != null) {
            mStatus = intent.getStringExtra(EXTRA_STATUS);
            mTradeMerchantName = intent.getStringExtra(EXTRA_TRADE_MERCHANT_NAME);
            mTxTime = intent.getStringExtra(EXTRA_TX_TIME);
            mTradeSeq = intent.getStringExtra(EXTRA_TRADE_SEQ);
            mTradeOrderNo = intent.getStringExtra(EXTRA_TRADE_ORDER_NO);
            mMerchantId = intent.getStringExtra(EXTRA_MERCHANT_ID);
            mDetail =(TradeBean) intent.getSerializableExtra(EXTRA_MDETAIL);
        }
        // initView must run first, because setData writes into the views that initView looks up.
        initView();
        setData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setTitle(getString(R.string.bill_details));
        mTvTradeDesc = (TextView) findViewById(R.id.tv_trade_desc);
        mLlTradeDesc = (LinearLayout) findViewById(R.id.ll_trade_desc);
        mLlReciprocalAccount = (LinearLayout) findViewById(R.id.ll_reciprocal_account);
        mTvReciprocalAccount = (TextView) findViewById(R.id.tv_reciprocal_account);
        mTvTradeTitle = (TextView) findViewById(R.id.tv_trade_title);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mTvGoodInfo = (TextView) findViewById(R.id.tv_good_info);
        mLlGoodInfo = (LinearLayout) findViewById(R.id.ll_good_info);
        mLlMerchantId = (LinearLayout) findViewById(R.id.ll_merchant_id);
        mTvMerchantId = (TextView) findViewById(R.id.tv_merchant_id);
        mLlStoreId=(LinearLayout)findViewById(R.id.ll_store_id);
        mTvStoreId = (TextView) findViewById(R.id.tv_store_id);
        mLlTradeMerchantName = (LinearLayout) findViewById(R.id.ll_trade_merchant_name);
        mTvTradeMerchantName = (TextView) findViewById(R.id.tv_trade_merchant_name);
        mTvTxTime = (TextView) findViewById(R.id.tv_tx_time);
        mTvTradeSeq = (TextView) findViewById(R.id.tv_trade_seq);
        mLlTradeType = (LinearLayout) findViewById(R.id.ll_trade_type);
        mTvTradeType = (TextView) findViewById(R.id.tv_trade_type);
        mTvTradeOrderNo = (TextView) findViewById(R.id.tv_trade_order_no);
        mTvXnTokenCode = (TextView) findViewById(R.id.tv_xn_token_code);
        mIvBarCode = (ImageView) findViewById(R.id.iv_bar_code);
        mIvBillDetailIcon =(ImageView)findViewById(R.id.iv_bill_detail_icon);//账单图标ImageView
    }


    /**
     * 设置数据
     */
    private void setData() {
        // Sign shown before the amount; it stays "-" unless the trade type below marks the money
        // as incoming.
        String amuTemp="-";
        mTradeType=mDetail.getTradeType();
        // The bean's amount is in hundredths and is divided by 100 before formatting, e.g. "1250"
        // becomes 12.5.
        mAmount= StringUtil.formatFloatNumber(Double.valueOf(mDetail.getAmount())/100);//交易金额
        mTradeStatusDesc="";
        if(mDetail.getTradeType() != null) {
            switch (mDetail.getTradeType()) {
                case "PT_RECHARGE":
                    mTradeStatusDesc = "充值";
                    amuTemp="+";
                    break;
                case "PT_CONSUME":
                    mTradeStatusDesc = "消费";
                    mHasBarCode=true;
                    break;
                case "PT_WITHDRAW":
                    mTradeStatusDesc = "提现";
                    break;
                case "PT_TRANSFER":
                    // A transfer is shown as money received ("+") when the signed-in user's net id
                    // equals the payee id; otherwise it is an outgoing transfer with "-".
                    if(UserSaveDataGlobal.getNetid().equals(mDetail.getPayeePsnid())){
                        mTradeStatusDesc="收款";
                        amuTemp="+";
                    }else{
                        mTradeStatusDesc="转账";
                    }
                    break;
                case "PT_REVOKED":
                    mTradeStatusDesc = "撤销";
                    amuTemp="+";
                    break;
                case "PT_REFUND":
                    mTradeStatusDesc = "退款";
                    amuTemp="+";
                    break;
                case "PT_REVERSE":
                    mTradeStatusDesc = "冲正";
                    amuTemp="+";
                    break;
                // An unrecognised type keeps an empty label and the "-" sign.
                default:
                    break;
            }
        }
        // Transfer layout: the summary and counterparty rows are shown, and every merchant-related
        // row is hidden.
        if(mTradeType!=null&&mTradeType.contains("PT_TRANSFER")){
            mLlTradeDesc.setVisibility(View.VISIBLE);
            mLlReciprocalAccount.setVisibility(View.VISIBLE);
            mLlGoodInfo.setVisibility(View.GONE);
            mLlMerchantId.setVisibility(View.GONE);
            mLlTradeMerchantName.setVisibility(View.GONE);
            mLlTradeType.setVisibility(View.GONE);
            mLlStoreId.setVisibility(View.GONE);
            mTvTradeDesc.setText(mTradeStatusDesc);
            // The counterparty is the payer when the current user is the payee, and the payee
            // otherwise; its name is passed through hiddenName2 before display.
            mTvTradeTitle.setText(StringUtil.hiddenName2((UserSaveDataGlobal.getNetid().equals(mDetail.getPayeePsnid()))?mDetail.getPayerName():mDetail.getPayeeName()));
            // The account row shows the counterparty id followed by the same processed name in
            // brackets.
            mTvReciprocalAccount.setText(((UserSaveDataGlobal.getNetid().equals(mDetail.getPayeePsnid()))?mDetail.getPayerPsnid():mDetail.getPayeePsnid())+"("+StringUtil.hiddenName2((UserSaveDataGlobal.getNetid().equals(mDetail.getPayeePsnid()))?mDetail.getPayerName():mDetail.getPayeeName())+")");
            mIvBillDetailIcon.setBackgroundResource(R.drawable.ic_person_icon);
        }else if(mTradeType!=null){
            // Refunds and consumption get the merchant icon; every other non-transfer type gets
            // the generic bill icon.
            if(mTradeType.contains("PT_REFUND")||mTradeType.contains("PT_CONSUME")){
                mIvBillDetailIcon.setBackgroundResource(R.drawable.ic_bill_merchant);
            }else{
                mIvBillDetailIcon.setBackgroundResource(R.drawable.ic_bill_logo);
            }
            mLlTradeDesc.setVisibility(View.GONE);
            mLlReciprocalAccount.setVisibility(View.GONE);
            mLlGoodInfo.setVisibility(View.VISIBLE);
            mLlMerchantId.setVisibility(View.VISIBLE);
            // The store row appears only when the bean carries a non-blank store id.
            if(StringUtil.isBlank(mDetail.getStoreId())){
                mLlStoreId.setVisibility(View.GONE);
            }else{
                mLlStoreId.setVisibility(View.VISIBLE);
                mTvStoreId.setText(mDetail.getStoreId());
            }
            mLlTradeMerchantName.setVisibility(View.VISIBLE);
            mLlTradeType.setVisibility(View.VISIBLE);
            mTvTradeType.setText(mTradeStatusDesc);
            // Goods info joins merchant name, label and amount, e.g. a consumption of 12.5 at
            // merchant "M" reads "M-消费" followed by the formatted amount and "元".
            mTvGoodInfo.setText(mTradeMerchantName+"-"+mTradeStatusDesc+StringUtil.sub2Decimal(mAmount) + "元");
            mTvMerchantId.setText(mMerchantId);
            mTvTradeMerchantName.setText(mTradeMerchantName);
            mTvTradeTitle.setText(mTradeMerchantName);
        }
        // The fields from here on are filled for every trade type.
        mTvAmount.setText((amuTemp)+StringUtil.sub2Decimal(mAmount) + "元");
        mTvStatus.setText(getStatusString(mStatus));
        mTvTradeDesc.setText(mTradeStatusDesc);
        mTvTxTime.setText(getTradeTime(mTxTime));
        mTvTradeSeq.setText(mTradeSeq);
        mTvTradeOrderNo.setText(mTradeOrderNo);
        // Only consumption entries reach this branch; the code text under the barcode is the trade
        // sequence number itself.
        if (mHasBarCode) {//有条形码
            mTvXnTokenCode.setVisibility(View.VISIBLE);
            mIvBarCode.setVisibility(View.VISIBLE);
            mTvXnTokenCode.setText(mTradeSeq);
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            mBarCodeWidth = display.getWidth();

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The 74 stored in the field is treated as density-independent units and converted to
            // pixels here.
            mBarCodeHeight = (int) (mBarCodeHeight * dm.density);
            try {
                // The barcode encodes mTradeSeq at the screen width and the scaled height.
                Bitmap bitmap = EncodingHandler.createOneDCode(mTradeSeq, mBarCodeWidth, mBarCodeHeight);//根据交易流水号生成条形码
                mIvBarCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                // If encoding fails, the stack trace is printed and the barcode view stays visible
                // with no bitmap.
                e.printStackTrace();
            }
        } else {
            mTvXnTokenCode.setVisibility(View.GONE);
            mIvBarCode.setVisibility(View.GONE);
        }
    }

    /**
     * 通过账单的状态拼接字符串
     *
     * @return String
     */
    private String getStatusString(String Status) {
        String statusString = "";
        switch (Status) {
            case "1":
                statusString = getString(R.string.bill_statues_success);
                break;
            case "0":
                statusString = getString(R.string.bill_statues_not_deal);
                break;
            case "9":
                statusString = getString(R.string.bill_statues_cancel);
                break;
            case "2":
                statusString = getString(R.string.bill_statues_failed);
                break;
            case "4":
                statusString = getString(R.string.bill_statues_dealing);
                break;
            default:
                statusString = getString(R.string.bill_statues_unknown);
                break;
        }
        return statusString;
    }

    /**
     * 把，账单详情的时间进行格式化   //20150715182555 2015-07-15 18:25
     *
     * @return String
     */
    private String getTradeTime(String timeString) {
        String time = "";
        if (timeString.length() == 14) {
            time = timeString.substring(0, 4) + "-"
                    + timeString.substring(4, 6) + "-"
                    + timeString.substring(6, 8) + " "
                    + timeString.substring(8, 10) + ":"
                    + timeString.substring(10, 12);
        }
        return time;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
