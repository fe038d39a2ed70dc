/*
 * Runs the card recharge screen. onCreate opens the card-reading screen at once. Only a result of
 * 10 goes on to show the card and request its orders; any other result closes this screen. The XML
 * order query fills mOrderList, which the adapter shares, with only this card's orders that are
 * not in state "2". Tapping an order opens the detail screen that writes the card, and a return of
 * 11 marks the tapped row completed. A card read again on this screen repeats the display and the
 * query.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.valrobex.R;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.net.CustomXmlRequest;
import com.valrobex.nfc.adapter.NFCOrderListAdapter;
import com.valrobex.nfc.adapter.NFCOrderListAdapter.OrderItem;
import com.valrobex.nfc.utils.NFCOrderProperty;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringAction;
import com.valrobex.xml.model.XmlNode;
import com.valrobex.xml.util.XmlParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 话者通充值：先读卡（检查当日是否已充值），再列出这张卡未完成的订单，点订单到订单详情写卡
 */
public class HztRechargeActivity extends NFCBaseActivity {
	/**
	 * Request codes telling onActivityResult which screen returned; the result codes 10 and 11 are
	 * separate values chosen by those screens.
	 */
	private static final int REQUEST_READ_CARD = 15;
	private static final int REQUEST_ORDER_DETAIL = 16;

	private TextView mTvCardNo;
	private TextView mTvBalance;
	private TextView mTvNoOrder;
	/**
	 * Edited in place and then announced with notifyDataSetChanged, because it is the same list
	 * object given to the adapter.
	 */
	private List<OrderItem> mOrderList = new ArrayList<OrderItem>();
	private NFCOrderListAdapter mOrderListAdapter;
	/**
	 * Row of the order last opened in the detail screen. The result callback gets no position, so
	 * the row is saved on tap and used later to mark that row.
	 */
	private int iOrderDetailPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzt_recharge);

		// 在本页贴卡时同样检查充值时间
		setCheckPaidTime(true);
		init();

		Intent intent = new Intent(getActivity(), NFCReadCardActivity.class);
		intent.putExtra("readCardTitle", getString(R.string.hzt_recharge));
		startActivityForResult(intent, REQUEST_READ_CARD);
	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.hzt_recharge);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		mTvCardNo = (TextView) findViewById(R.id.tv_card_no);
		mTvBalance = (TextView) findViewById(R.id.tv_balance);
		mTvNoOrder = (TextView) findViewById(R.id.tv_no_order);

		ListView lvOrder = (ListView) findViewById(R.id.lv_order);
		mOrderListAdapter = new NFCOrderListAdapter(getActivity(), mOrderList);
		lvOrder.setAdapter(mOrderListAdapter);
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				iOrderDetailPos = position;
				Intent intent = new Intent(getActivity(), NFCOrderDetailActivity.class);
				intent.putExtra("OrderNo", mOrderList.get(position).orderNo);
				startActivityForResult(intent, REQUEST_ORDER_DETAIL);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_READ_CARD) {
			// 读卡页成功返回10，否则不进入充值
			if (resultCode == 10) {
				showCard();
				sendOrderListRequest();
			} else {
				finish();
			}
		} else if (requestCode == REQUEST_ORDER_DETAIL && resultCode == 11) {
			// 订单详情写卡成功
			mOrderListAdapter.setOrderCompleted(iOrderDetailPos);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	void onReadCard() {
		// Handles a card tapped while on this screen: a good read refreshes the card and its
		// orders, and a bad one only alerts and keeps the old list.
		if (isReadOK) {
			showCard();
			sendOrderListRequest();
		} else {
			showDlgObj.showAlertDialog(getString(R.string.NFC_read_error),
					getString(R.string.ok));
		}
	}

	@Override
	void sendData(String sUrl, XmlNode xmlObj, int iFunCode) {
		// 写卡在订单详情页完成
	}

	private void showCard() {
		mTvCardNo.setText(sCardAsn);
		// 余额单位：分
		if (!"".equals(sBalance)) {
			mTvBalance.setText(StringAction.intToFloat(Integer.parseInt(sBalance), 2));
		} else {
			mTvBalance.setText("0.00");
		}
	}

	// S2006-订单查询，只留下本卡未完成的订单
	private void sendOrderListRequest() {
		if (!NetworkCheck.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_has_disconnected));
		} else {
			XmlNode xmlObj = XmlParser.parse(getResources().getXml(R.xml.s2006_tj));
			// The query is keyed by the stored ICCID; orderNo and SearchType are sent as a fixed
			// "0" on every call.
			xmlObj.setText("xmlMobile.ICCID", AppSaveData.getIccid(this));
			xmlObj.setText("xmlMobile.orderNo", "0");
			xmlObj.setText("xmlMobile.SearchType", "0");

			getOrderListRequest("https://203.0.113.10:6631/hznfc/servlet/ServiceServlet",
					xmlObj.createXML());
			// Shown after the request is queued; the response listener dismisses it first thing.
			showProcessDialog(getString(R.string.wait));
		}
	}

	private void getOrderListRequest(String url, String sRequestStr) {
		CustomXmlRequest mXmlRequest = new CustomXmlRequest(Request.Method.POST, url,
				sRequestStr, new Response.Listener<XmlPullParser>() {
					@Override
					public void onResponse(XmlPullParser response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							XmlNode xmlObj = XmlParser.parse(response);
							String retCode = xmlObj.getText("xmlMobile.retCode");
							String retMsg = xmlObj.getText("xmlMobile.retMsg");

							// Only retCode "9000" rebuilds the list; any other code shows retMsg
							// and keeps the rows already shown.
							if ("9000".equals(retCode)) {
								// Cleared first so a reload never appends to old rows; with no
								// Order nodes the list stays empty and the no-order text appears.
								mOrderList.clear();
								ArrayList<XmlNode> orderXmlList = xmlObj.getChildNodeSet("Order");
								if (orderXmlList != null) {
									for (XmlNode order : orderXmlList) {
										// Example: of three orders, one for another card, one for
										// this card in state "2" and one for this card in another
										// state, only the last becomes a row.
										if (sCardAsn.equals(order.getChildNodeText("cardAsn"))
												&& !"2".equals(order.getChildNodeText("OrderState"))) {
											OrderItem item = mOrderListAdapter.new OrderItem();
											item.orderNo = order.getChildNodeText("OrderNo");
											item.cardNo = order.getChildNodeText("cardAsn");
											item.orderState = order.getChildNodeText("OrderState");
											// 订单金额，单位：分
											item.orderMoney = StringAction.intToFloat(
													Integer.valueOf(order.getChildNodeText("OrderMoney")), 2);
											item.orderType = NFCOrderProperty.getOrderType(order
													.getChildNodeText("OrderType"));
											item.orderTime = order.getChildNodeText("OrderTime");
											mOrderList.add(item);
										}
									}
								}
								mOrderListAdapter.notifyDataSetChanged();
								mTvNoOrder.setVisibility(mOrderList.size() > 0 ? View.GONE : View.VISIBLE);
							} else {
								showDlgObj.showAlertDialog(retMsg, getString(R.string.ok));
							}
						}
					}
				}, errorListener, mRequestTag);

		requestQueueXml.add(mXmlRequest);
	}
}
