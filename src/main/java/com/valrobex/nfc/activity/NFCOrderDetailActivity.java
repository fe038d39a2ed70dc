/*
 * Shows one NFC top-up order fetched by its order number, and lets the user finish an unfinished
 * recharge of month type "0" on the card. onCreate takes the order number from the intent and
 * builds the views. It then posts a detail request, and a 9000 reply fills the fields through
 * refreshData. The recharge button runs dealOrder, which turns the amount back into fen and starts
 * the card operation, and sendData routes function codes 3001 and 3002 to the apply and confirm
 * requests. A confirmed recharge marks the order completed, reads the card balance and sets result
 * 11 for the screen that opened this one.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.valrobex.R;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.net.CustomXmlRequest;
import com.valrobex.nfc.utils.NFCOrderProperty;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringAction;
import com.valrobex.xml.model.XmlNode;
import com.valrobex.xml.util.XmlParser;

import org.xmlpull.v1.XmlPullParser;

public class NFCOrderDetailActivity extends NFCBaseActivity {
	private TextView mTvOrderNo;
	private TextView mTvOrderTime;
	private TextView mTvRechargedCardNo;
	private TextView mTvOrderType;
	private TextView mTvRechargeType;
	private TextView mTvOrderAmount;
	private TextView mTvOrderState;
	private LinearLayout mLlRecharge;
	private Button mBtnRecharge;
	/**
	 * Order number from the OrderNo extra; it is sent in the detail request and passed to every
	 * recharge step, and it is null when the extra is absent.
	 */
	private String sOrderNo;
	private String sOrderTime;
	private String sOrderType;
	private String sRechargedCardNo;
	/**
	 * Raw month type code from the detail reply; dealOrder starts a recharge only when it is "0",
	 * while sMonthTypeValue holds its display text.
	 */
	private String sMonthTypeKey;
	private String sMonthTypeValue;
	/**
	 * sOrderMoney is the formatted amount shown on screen; sOrderMoneyFen is that amount turned
	 * back into fen by dealOrder and read by the apply response, so it stays null until the
	 * recharge button is pressed.
	 */
	private String sOrderMoney;
	private String sOrderMoneyFen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_order_detail);

		Intent intent = getIntent();
		if (intent != null) {
			sOrderNo = intent.getStringExtra("OrderNo");
		}

		// Views must exist before the request goes out, because its response writes into them
		// through refreshData.
		initView();

		sendOrderDetailRequest();
	}

	public void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);

		tvTitle.setText(R.string.order_details);
		llTitleBack.setOnClickListener(this);

		mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
		mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		mTvRechargedCardNo = (TextView) findViewById(R.id.tv_recharged_card_no);
		mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
		mTvRechargeType = (TextView) findViewById(R.id.tv_recharge_type);
		mTvOrderAmount = (TextView) findViewById(R.id.tv_order_amount);
		mTvOrderState = (TextView) findViewById(R.id.tv_order_state);
		mLlRecharge = (LinearLayout) findViewById(R.id.ll_recharge);
		// The recharge panel stays hidden until refreshData sees an order state other than "2".
		mLlRecharge.setVisibility(View.GONE);
		mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
		mBtnRecharge.setOnClickListener(this);

		mTvOrderNo.setText(sOrderNo);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	void onReadCard() {
		// Only a failed read is handled here; a successful read needs no action on this screen.
		if (!isReadOK) {
			showDlgObj.showAlertDialog(getString(R.string.NFC_read_error),
					getString(R.string.ok));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_recharge:
			dealOrder();
			break;
		default:
			break;
		}
	}

	@Override
	void sendData(String sUrl, XmlNode xmlObj, int iFunCode) {
		// Dispatches by function code: 3001 sends the apply request, 3002 sends the confirm
		// request, and any other code is ignored.
		if (iFunCode == 3001) {
			rechargeApplyRequest(sUrl, xmlObj.createXML());
		} else if (iFunCode == 3002) {
			rechargeConfirmRequest(sUrl, xmlObj.createXML());
		}
	}

	private void refreshData(String orderTime, String cardAsn,
			String orderType, String monthType, String orderMoney,
			String orderState) {

		// yyyyMMddHHmmss
		sOrderTime = "";
		// OrderTime must be longer than 12 characters; its first 12 become year-month-day
		// hour:minute with the seconds dropped, and a shorter value leaves the time blank.
		if (orderTime.length() > 12) {
			sOrderTime = orderTime.substring(0, 4) + "-"
					+ orderTime.substring(4, 6) + "-"
					+ orderTime.substring(6, 8) + " "
					+ orderTime.substring(8, 10) + ":"
					+ orderTime.substring(10, 12);
		}

		sRechargedCardNo = cardAsn;
		sOrderType = NFCOrderProperty.getOrderType(orderType);

		sMonthTypeKey = monthType;
		sMonthTypeValue = NFCOrderProperty.getMonthType(monthType);

		// 订单金额，单位：分
		sOrderMoney = StringAction.intToFloat(Integer.valueOf(orderMoney), 2);

		mTvOrderTime.setText(sOrderTime);
		mTvRechargedCardNo.setText(cardAsn);
		mTvOrderType.setText(sOrderType);
		mTvRechargeType.setText(sMonthTypeValue);
		mTvOrderAmount.setText(sOrderMoney);

		// State "2" is the only completed state; any other value shows as in processing and
		// reveals the recharge panel so the user can retry.
		if ("2".equals(orderState)) {
			mTvOrderState.setText(getString(R.string.compeleted));
			mTvOrderState.setTextColor(getResources()
					.getColor(R.color.cGreen2));
			mLlRecharge.setVisibility(View.GONE);
		} else {
			mTvOrderState.setText(getString(R.string.in_processing));
			mTvOrderState.setTextColor(getResources()
					.getColor(R.color.cRed2));
			mLlRecharge.setVisibility(View.VISIBLE);
		}
	}

	private void sendOrderDetailRequest() {
		if (!NetworkCheck.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_has_disconnected));
		} else {
			// The request is built from the s2007_tj XML template and filled with the saved ICCID,
			// the inherited sCardAsn and this order number.
			XmlNode xmlObj = XmlParser.parse(getResources().getXml(
					R.xml.s2007_tj));
			xmlObj.setText("xmlMobile.ICCID", AppSaveData.getIccid(this));
			xmlObj.setText("xmlMobile.cardAsn", sCardAsn);
			xmlObj.setText("xmlMobile.orderNo", sOrderNo);
			getOrderDetailRequest(
					"https://203.0.113.10:6631/hznfc/servlet/ServiceServlet",
					xmlObj.createXML());
			// The response listener below dismisses this dialog once a reply arrives.
			showProcessDialog(getString(R.string.wait));
		}
	}

	private void getOrderDetailRequest(String url, String sRequestStr) {
		CustomXmlRequest mXmlRequest = new CustomXmlRequest(Request.Method.POST, url,
				sRequestStr, new Response.Listener<XmlPullParser>() {
					@Override
					public void onResponse(XmlPullParser response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							XmlNode xmlObj = XmlParser.parse(response);
							String retCode = xmlObj
									.getText("xmlMobile.retCode");
							String retMsg = xmlObj.getText("xmlMobile.retMsg");

							// Return code 9000 means success, and each detail field is then read
							// by its full xmlMobile path; any other code shows the server's
							// retMsg.
							if ("9000".equals(retCode)) {
								String orderTime = xmlObj
										.getText("xmlMobile.OrderTime");
								String cardAsn = xmlObj
										.getText("xmlMobile.cardAsn");
								String orderType = xmlObj
										.getText("xmlMobile.OrderType");
								String monthType = xmlObj
										.getText("xmlMobile.MonthType");
								String orderMoney = xmlObj
										.getText("xmlMobile.OrderMoney");
								String orderState = xmlObj
										.getText("xmlMobile.OrderState");

								refreshData(orderTime, cardAsn, orderType,
										monthType, orderMoney, orderState);
							} else {
								showDlgObj.showAlertDialog(retMsg,
										getString(R.string.ok));
							}
						}
					}
				}, errorListener, mRequestTag);

		requestQueueXml.add(mXmlRequest);
	}

	private void dealOrder() {
		// 订单金额，单位：分
		int iAmount = Integer.valueOf(StringAction.floatToInt(sOrderMoney, 2));
		// Turns the displayed two-decimal amount back into a whole fen count for the recharge
		// steps; Integer.valueOf throws NumberFormatException if the conversion yields a
		// non-numeric string.
		sOrderMoneyFen = String.valueOf(iAmount);

		// Only month type "0" starts a card recharge, and only then does the wait dialog show.
		if ("0".equals(sMonthTypeKey)) {
			showProcessDialog(getString(R.string.no_to_move_card));
			// A false return means the card operation could not be started, so the wait dialog
			// opened just before must be closed here.
			boolean bOk = doInitQuancunAndRequest(sOrderNo, sOrderMoneyFen);
			if (!bOk) {
				dismissProcessDialog();
				showDlgObj.showAlertDialog("初始化充值操作失败，请重试",
						getString(R.string.ok));
			}
		}
	}

	private void rechargeApplyRequest(String url, String sRequestStr) {
		CustomXmlRequest mXmlRequest = new CustomXmlRequest(Request.Method.POST, url,
				sRequestStr, new Response.Listener<XmlPullParser>() {
					@Override
					public void onResponse(XmlPullParser response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							XmlNode xmlObj = XmlParser.parse(response);
							String retCode = xmlObj.getChildNodeText("retCode");
							String retMsg = xmlObj.getChildNodeText("retMsg");
							// Codes 9000 and 9002 are both treated as acceptance and passed to
							// doAction3001 with the order number and fen amount; a result of 1
							// shows the failure dialog, and other results show nothing here.
							if ("9000".equals(retCode)) {
								int iAction = doAction3001(xmlObj, sOrderNo,
										sOrderMoneyFen);
								if (iAction == 1) {
									showDlgObj.showAlertDialog(getString(R.string.recharge_failed),
											getString(R.string.ok));
								}
							} else if ("9002".equals(retCode)) {
								int iAction = doAction3001(xmlObj, sOrderNo,
										sOrderMoneyFen);
								if (iAction == 1) {
									showDlgObj.showAlertDialog(getString(R.string.recharge_failed),
											getString(R.string.ok));
								}
							} else {
								showDlgObj.showAlertDialog(retMsg,
										getString(R.string.ok));
							}
						}
					}
				}, errorListener, mRequestTag);

		requestQueueXml.add(mXmlRequest);
	}

	private void rechargeConfirmRequest(String url, String sRequestStr) {
		CustomXmlRequest mXmlRequest = new CustomXmlRequest(Request.Method.POST, url,
				sRequestStr, new Response.Listener<XmlPullParser>() {
					@Override
					public void onResponse(XmlPullParser response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							XmlNode xmlObj = XmlParser.parse(response);
							String retCode = xmlObj.getChildNodeText("retCode");
							String retMsg = xmlObj.getChildNodeText("retMsg");
							if ("9000".equals(retCode)) {
								// On success the order is marked completed on screen without
								// sending a new detail request.
								mTvOrderState.setText(getString(R.string.compeleted));
								mTvOrderState.setTextColor(getResources()
										.getColor(R.color.cGreen2));
								mLlRecharge.setVisibility(View.GONE);
								// ~~~~~~~获取卡余额~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
								doReadCard();

								// The balance shown is whatever sBalance holds after doReadCard
								// returns, parsed as an integer and formatted with two decimals.
								int iBalance = Integer.valueOf(sBalance);
								showDlgObj.showAlertDialog(
										"充值成功,当前余额为："
												+ StringAction.intToFloat(
														iBalance, 2),
										getString(R.string.ok));

								// Result 11 tells NFCOrderListActivity, which opened this screen
								// with request code 10, to mark the listed order completed.
								setResult(11);
							} else {
								// Any other confirm code restores the in-processing state and
								// shows the recharge panel again so the recharge can be retried.
								mTvOrderState.setText(getString(R.string.in_processing));
								mTvOrderState.setTextColor(getResources()
										.getColor(R.color.cRed2));
								mLlRecharge.setVisibility(View.VISIBLE);
								showDlgObj.showAlertDialog(retMsg,
										getString(R.string.ok));
							}
						}
					}
				}, errorListener, mRequestTag);

		requestQueueXml.add(mXmlRequest);
	}
}
