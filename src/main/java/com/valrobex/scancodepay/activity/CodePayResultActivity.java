/*
 * Shows the outcome of a pushed payment or refund result handed in as a serialized
 * PayResultPushResponse. The status picks the icon and message: "1" means success, "4" means in
 * progress, and anything else means failure. The trade type picks the title and the Chinese label.
 * For refunds it also hides the amount, merchant and store details. Each discount row appears only
 * when its amount parses above zero. The finish action goes back to MainActivity.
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
import com.valrobex.receiver.response.PayResultPushResponse;
import com.valrobex.utils.string.StringUtil;

public class CodePayResultActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller must put the PayResultPushResponse.
	 */
	public static final String EXTRA_PAY_RESULT = "extra_pay_result";

	private RelativeLayout mRlDiscount1;
	private RelativeLayout mRlDiscount2;
	private TextView mTvResultMoney;
	private TextView mTvTradeMerchantName;
	private TextView mTvStoreId;
	private TextView mTvTradeDesc;
	private TextView mTvTxTime;
	private ImageView mIvResultIcon;
	private TextView mTvDiscountAmt1;
	private TextView mTvDiscountAmt2;
	private TextView mTvResultMsg;
	private LinearLayout mLlResult;

	private PayResultPushResponse mPayResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_code_pay_result);
		Intent intent = getIntent();
		if (intent != null) {
			// init and setData both read mPayResult right away, so this extra is required for the
			// screen to open.
			mPayResult = (PayResultPushResponse) intent.getSerializableExtra(EXTRA_PAY_RESULT);
		}
		// init must run before setData, because setData writes into the views that init looks up.
		init();
		setData();
	}

	private void init() {
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		// The title back button is hidden, leaving the finish action as this screen's own way out.
		llTitleBack.setVisibility(View.GONE);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (mPayResult.getTradeType().equals("PT_REFUND")){
			tvTitle.setText(getResources().getString(R.string.refund_result));
		}else{
			tvTitle.setText(getResources().getString(R.string.pay_result));
		}

		LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
		llAction.setOnClickListener(this);
		TextView tvAction = (TextView) findViewById(R.id.tv_action);
		tvAction.setText(getString(R.string.finish));

		mRlDiscount1 = (RelativeLayout) findViewById(R.id.rl_discount1);
		mRlDiscount2 = (RelativeLayout) findViewById(R.id.rl_discount2);
		mTvResultMoney = (TextView) findViewById(R.id.tv_result_money);
		mTvTradeMerchantName = (TextView) findViewById(R.id.tv_business_name);
		mTvStoreId = (TextView) findViewById(R.id.tv_input_store_no);
		mTvTradeDesc = (TextView) findViewById(R.id.tv_trade_type);
		mTvTxTime = (TextView) findViewById(R.id.tv_input_trade_time);
		mTvDiscountAmt1 = (TextView) findViewById(R.id.tv_discount_amt1);
		mTvDiscountAmt2 = (TextView) findViewById(R.id.tv_discount_amt2);
		mIvResultIcon = (ImageView) findViewById(R.id.iv_result_icon);
		mTvResultMsg = (TextView) findViewById(R.id.tv_result_msg);
		mLlResult = (LinearLayout) findViewById(R.id.ll_result);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_action:
				// Clears the activities above MainActivity, so the pay flow screens are not left
				// on the back stack.
				toActivityClearTop(MainActivity.class);
				break;
		}
	}

	private void setData() {
		// The blank check comes first, so an empty or missing status falls through to the failure
		// branch.
		if (StringUtil.isNotBlank(mPayResult.getStatus()) && mPayResult.getStatus().equals("1")) {

			mIvResultIcon.setImageResource(R.drawable.ic_pay_cg);
			if (mPayResult.getTradeType().equals("PT_REFUND")){
				mTvResultMsg.setText(getString(R.string.refund_success));
				// For a refund, the result block is hidden and only the icon and message remain.
				mLlResult.setVisibility(View.GONE);//退款时只显示结果信息
			} else {
				mTvResultMsg.setText(getString(R.string.pay_success));
			}
		} else if (StringUtil.isNotBlank(mPayResult.getStatus()) && mPayResult.getStatus().equals("4")) {
			// A refund and a payment in progress show the same message; only the visibility of the
			// result block differs.
			mIvResultIcon.setImageResource(R.drawable.ic_pay_dealing);
			if (mPayResult.getTradeType().equals("PT_REFUND")){
				mTvResultMsg.setText(getString(R.string.prepay_dealing));
				mLlResult.setVisibility(View.GONE);//退款时只显示结果信息
			} else {
				mTvResultMsg.setText(getString(R.string.prepay_dealing));
			}
		} else {
			mIvResultIcon.setImageResource(R.drawable.ic_pay_sb);
			if (mPayResult.getTradeType().equals("PT_REFUND")){
				mTvResultMsg.setText(getString(R.string.refund_failed));
				mLlResult.setVisibility(View.GONE);//退款时只显示结果信息
			} else {
				mTvResultMsg.setText(getString(R.string.prepay_failed));
			}
		}

		// Maps the trade type to a Chinese label; any type not listed leaves the label empty.
		String tradeStatusDesc = "";
		if (mPayResult.getTradeType() != null) {
			// PT_RECHARGE 充值 PT_CONSUME 消费 PT_REVOKED 撤销 PT_REFUND 退款 PT_REVERSE 冲正 PT_WITHDRAW 提现 PT_TRANSFER 转账
			switch (mPayResult.getTradeType()) {
				case "PT_RECHARGE":
					tradeStatusDesc = "充值";
					break;
				case "PT_CONSUME":
					tradeStatusDesc = "消费";
					break;
				case "PT_REVOKED":
					tradeStatusDesc = "撤销";
					break;
				case "PT_REFUND":
					tradeStatusDesc = "退款";
					break;
				case "PT_REVERSE":
					tradeStatusDesc = "冲正";
					break;
				case "PT_WITHDRAW":
					tradeStatusDesc = "提现";
					break;
				case "PT_TRANSFER":
					tradeStatusDesc = "转账";
					break;
			}
		}

		//收到的pay_result_push为退款的消息的话
		if (mPayResult.getTradeType() != null && mPayResult.getTradeType().equals("PT_REFUND")){
			//只展示交易类型和交易时间
			mTvResultMoney.setVisibility(View.GONE);
			// A refund shows only the trade type and time; amount, merchant and store are hidden.
			mTvTradeMerchantName.setVisibility(View.GONE);
			mTvStoreId.setVisibility(View.GONE);
			mTvTradeDesc.setText(tradeStatusDesc);
			mTvTxTime.setText(mPayResult.getTime());

		} else {
			// The settle amount is shown as received, with a yuan suffix; it is not reformatted.
			mTvResultMoney.setText(mPayResult.getSettleAmt() + "元");
			mTvTradeMerchantName.setText(mPayResult.getMerName());
			mTvStoreId.setText(mPayResult.getMerStoreId());
			mTvTradeDesc.setText(tradeStatusDesc);
			mTvTxTime.setText(mPayResult.getTime());
		}


		String discountAmt1 = mPayResult.getDiscountAmt1();
		String discountAmt2 = mPayResult.getDiscountAmt2();
		// A discount row is shown only when its amount is non-null and parses above zero. So
		// "0.00" hides the row, and "1.50" shows "1.50元".
		if (discountAmt1 != null && Float.parseFloat(discountAmt1) > 0) {
			mRlDiscount1.setVisibility(View.VISIBLE);
			mTvDiscountAmt1.setText(mPayResult.getDiscountAmt1() + "元");
		} else {
			mRlDiscount1.setVisibility(View.GONE);
		}

		if (discountAmt2 != null && Float.parseFloat(discountAmt2) > 0) {
			mRlDiscount2.setVisibility(View.VISIBLE);
			mTvDiscountAmt2.setText(mPayResult.getDiscountAmt2() + "元");
		} else {
			mRlDiscount2.setVisibility(View.GONE);
		}

	}

	@Override
	protected Activity getActivity() {
		return this;
	}

}
