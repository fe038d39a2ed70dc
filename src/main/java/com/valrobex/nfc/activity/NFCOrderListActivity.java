/*
 * Lists the user's NFC orders page by page and opens a detail screen for a tapped order. onCreate
 * sets up the list and posts the first page request with a progress dialog. Pulling to load more
 * asks for the next page only while the server's total count is larger than the number of loaded
 * items. Each request sends the order number of the last loaded item as a paging cursor, and each
 * 9000 reply appends its Order nodes to mOrderList through extractOrderData. When the detail
 * screen returns result 11, the tapped item is marked completed in the adapter.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.net.CustomXmlRequest;
import com.valrobex.nfc.adapter.NFCOrderListAdapter;
import com.valrobex.nfc.adapter.NFCOrderListAdapter.OrderItem;
import com.valrobex.nfc.utils.NFCOrderProperty;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringAction;
import com.valrobex.view.RefreshListView;
import com.valrobex.xml.model.XmlNode;
import com.valrobex.xml.util.XmlParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NFCOrderListActivity extends BaseActivity {
	/**
	 * Backing list shared with the adapter; items are only appended, and the last item's order
	 * number serves as the paging cursor.
	 */
	private List<OrderItem> mOrderList;

	private RefreshListView mRlvOrder;
	private NFCOrderListAdapter mOrderListAdapter;
	/**
	 * iOrderDetailPos remembers the tapped row for onActivityResult; iOrderCount is the total
	 * order count from the latest reply.
	 */
	private int iOrderDetailPos = 0;
	private int iOrderCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_order_list);

		init();

		sendOrderListRequest(AppSaveData.getIccid(this), true);
	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);

		tvTitle.setText(R.string.indent_query);
		llTitleBack.setOnClickListener(this);

		mRlvOrder = (RefreshListView) findViewById(R.id.rlv_order);

		mOrderList = new ArrayList<OrderItem>();
		mOrderListAdapter = new NFCOrderListAdapter(getActivity(), mOrderList);
		mOrderListAdapter.notifyDataSetChanged();
		mRlvOrder.setAdapter(mOrderListAdapter);

		mRlvOrder.setHeadFootView(this, 0,
				R.layout.layout_refreshlistview_foot);

		mRlvOrder.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
			@Override
			public boolean doRefresh(boolean bDoRefresh) {
				// Returns true only when a page request may have been sent; an empty or fully
				// loaded list ends the refresh at once with a no-more-data toast.
				boolean bCaptureData = false;

				if (mOrderList != null && mOrderList.size() > 0) {
					// For example, with OrderCount 25 and 20 rows loaded another page is
					// requested, while at 25 rows the refresh stops.
					if (iOrderCount > mOrderList.size()) {
						if (!ComUtil.isFastDoubleClick()) {
							sendOrderListRequest(
									AppSaveData.getIccid(NFCOrderListActivity.this),
									false);
							// Offline no request is sent, so touches must not stay blocked.
							bCaptureData = NetworkCheck.isNetworkAvailable(NFCOrderListActivity.this);
						}
					} else {
						mRlvOrder.notifyRefreshFinish();
						showToast(getString(R.string.no_more_data));
					}
				} else {
					mRlvOrder.notifyRefreshFinish();
					showToast(getString(R.string.no_more_data));
				}

				return bCaptureData;
			}
		});

		mRlvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Stored so that onActivityResult knows which row to update; the list is not
				// reloaded in between.
				iOrderDetailPos = position;
				String orderNo = mOrderList.get(position).orderNo;

				Intent intent = new Intent(getActivity(),
						NFCOrderDetailActivity.class);
				intent.putExtra("OrderNo", orderNo);
				startActivityForResult(intent, 10);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 10 matches the launch above, and the detail screen sets result 11 after a
		// confirmed recharge.
		if (requestCode == 10 && resultCode == 11) {
			mOrderListAdapter.setOrderCompleted(iOrderDetailPos);
			mOrderListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onErrorResponseSupplemental() {
		super.onErrorResponseSupplemental();

		// On a request error the dialog and the pull-to-refresh footer are both reset, so the list
		// does not stay in its loading state.
		dismissProcessDialog();
		mRlvOrder.notifyRefreshFinish();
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

	public void extractOrderData(ArrayList<XmlNode> orderXmlList) {
		for (int i = 0; i < orderXmlList.size(); i++) {
			XmlNode xmlObj = orderXmlList.get(i);
			// OrderItem is an inner class of the adapter, so it must be created through the
			// adapter instance.
			OrderItem mOrderItem = mOrderListAdapter.new OrderItem();

			mOrderItem.orderNo = xmlObj.getChildNodeText("OrderNo");
			mOrderItem.cardNo = xmlObj.getChildNodeText("cardAsn");
			mOrderItem.orderState = xmlObj.getChildNodeText("OrderState");

			// 订单金额，单位：分
			mOrderItem.orderMoney = StringAction.intToFloat(
					Integer.valueOf(xmlObj.getChildNodeText("OrderMoney")), 2);

			mOrderItem.orderType = NFCOrderProperty.getOrderType(xmlObj
					.getChildNodeText("OrderType"));

			// yyyyMMddHHmmss
			String orderTime = xmlObj.getChildNodeText("OrderTime");
			String sOrderTime = null;
			// Unlike the detail screen, a time of 12 characters or fewer leaves orderTime null
			// rather than empty.
			if (orderTime.length() > 12) {
				sOrderTime = orderTime.substring(0, 4) + "-"
						+ orderTime.substring(4, 6) + "-"
						+ orderTime.substring(6, 8) + " "
						+ orderTime.substring(8, 10) + ":"
						+ orderTime.substring(10, 12);
			}

			mOrderItem.orderTime = sOrderTime;

			mOrderList.add(mOrderItem);
		}
	}

	private void sendOrderListRequest(String sICCID, boolean bShowProgressDailog) {
		if (!NetworkCheck.isNetworkAvailable(this)) {
			showToast(getString(R.string.network_has_disconnected));
			mRlvOrder.notifyRefreshFinish();
		} else {
			// Order number "0" requests the first page; later requests pass the last loaded order
			// number as the paging cursor.
			String orderNo = "0";
			if (mOrderList != null && mOrderList.size() > 0) {
				orderNo = mOrderList.get(mOrderList.size() - 1).orderNo;
			}

			XmlNode xmlObj = XmlParser.parse(getResources().getXml(
					R.xml.s2006_tj));
			xmlObj.setText("xmlMobile.ICCID", sICCID);
			xmlObj.setText("xmlMobile.orderNo", orderNo);
			xmlObj.setText("xmlMobile.SearchType", "0");

			getOrderListRequest(
					"https://203.0.113.10:6631/hznfc/servlet/ServiceServlet",
					xmlObj.createXML());

			// Only the first load shows a dialog; loading more relies on the list footer instead.
			if (bShowProgressDailog) {
				showProcessDialog(getString(R.string.wait));
			}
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
							String retCode = xmlObj
									.getText("xmlMobile.retCode");
							String retMsg = xmlObj.getText("xmlMobile.retMsg");

							if ("9000".equals(retCode)) {
								String count = xmlObj
										.getChildNodeText("OrderCount");
								// OrderCount is compared with the number of loaded rows as the
								// total, not this page's size, and Integer.parseInt throws if it
								// is missing or non-numeric.
								iOrderCount = Integer.parseInt(count);

								ArrayList<XmlNode> orderXmlList = xmlObj
										.getChildNodeSet("Order");

								// An empty page shows a no-records dialog even when earlier pages
								// are already loaded.
								if (orderXmlList != null
										&& orderXmlList.size() > 0) {

									extractOrderData(orderXmlList);
									mOrderListAdapter.notifyDataSetChanged();

								} else {
									showDlgObj.showAlertDialog("暂无订单记录",
											getString(R.string.ok));
								}
							} else {
								showDlgObj.showAlertDialog(retMsg,
										getString(R.string.ok));
							}

							// The refresh footer is finished after any parsed reply, whether it
							// succeeded or not.
							if (mRlvOrder != null) {
								mRlvOrder.notifyRefreshFinish();
							}
						}
					}
				}, errorListener, mRequestTag);

		requestQueueXml.add(mXmlRequest);
	}
}
