/*
 * Lists a user's transaction records page by page, either for one card or for all of the account's
 * cards. A time-range tab is always shown, and the account view adds a drop-down filter that
 * narrows the list to a single card. Intent extras set the mode, the card number and the card
 * list. initQuery resets to page 1, and getDataSendRequest posts a query built from mQueryType,
 * mCardNo, mCurrentPage and mType. The response listener replaces the rows when bLa is set and
 * appends them otherwise, and it stores the total page count. bLoad stays false while a request is
 * outstanding, and doRefresh checks it before starting a new load.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.adapter.TransactionRecordsAdapter;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.cardquery.CardTradingRecordQueryResponse;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.personalcenter.bean.OnlineTradeDetail;
import com.valrobex.personalcenter.bean.TradeDetail;
import com.valrobex.personalcenter.request.PersonalCardTradingRecordQueryRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.view.RightDropDownPopupWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllTradeAccountActivity extends BaseActivity {
	private TextView mTvRecentlyDeal; // 近期交易
	private TextView mTvNearThirtyDayDeal; // 一月内交易
	private TextView mTvNearNinetDayDeal; // 季度内交易
	private TextView mTvAllDeal; // 全部交易
	private View mVWire1;
	private View mVWire2;
	private View mVWire3;
	private View mVWire4;
	private int mType = 1; // 1:近期交易 2:一月内交易 3:季度内交易 0:全部交易
	private RefreshListView mLvTransactionRecords;
	private TransactionRecordsAdapter mTransactionRecordsAdapter;
	private LinearLayout mLlNoTradeData;
	private int mCurrentPage = 1;// 往下滑当前第几页
	/**
	 * Stays -1 until a page with data arrives, and doRefresh treats -1 as having no further pages.
	 */
	private int mTotalPage = -1;// 数据总页数
	/**
	 * queryTransactionRecordRequest clears this flag. Both the success listener and
	 * queryErrorListener set it back to true.
	 */
	private boolean bLoad = true;
	/**
	 * True when the next response should replace the list (a first-page load), false when it is
	 * appended as a further page. The failure paths also use it to decide whether to step
	 * mCurrentPage back.
	 */
	private boolean bLa = true;
	private FrameLayout mFlTitle;
	private RightDropDownPopupWindow mRecordTypePopupWindow; // 交易记录类型窗口
	private int mCardSelectePos = 0; // 当前选择了第几项
	private TextView mTvTitle;
	private ImageView mIvFiltrate;
	private List<String> mRecordType = new ArrayList<String>();// 交易记录类型（全部交易记录、XXX卡）
	/**
	 * After initFiltrateFrameData it holds only the cards listed in the filter, in the same order
	 * as mRecordType from index 1.
	 */
	private List<Card> mCards; // 会员卡
	/**
	 * onCreate overwrites this from the "type" extra, and init calls equals on it, so the extra is
	 * expected to be set.
	 */
	private String mTradeType = "account"; // 交易类型
	private String mCardNo; // 卡号
	private String mQueryType = "3"; // 查询类别 1 ：查询个人所有卡交易（不传card_no）
									 // 3：查询某张卡的交易（需要传card_no）
	private boolean mIsRefreshDown = false;

	/**
	 * Shared failure handler for every query. It closes the dialogs, picks a toast, undoes a
	 * failed load-more's page step, reopens loading and ends the refresh animation.
	 */
	private Response.ErrorListener queryErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {

			dismissProcessDialog();
			
			dismissShowDialog();

			NetworkResponse networkResponse = volleyError.networkResponse;
			if (networkResponse != null) {
				try {
					new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// The checks match text in toString(), which for a Throwable begins with its class
			// name.
			if (volleyError != null && volleyError.toString().contains("com.android.volley.NoConnectionError")) {
				showToast(getActivity(), getActivity().getString(R.string.network_unstable), Toast.LENGTH_SHORT);
			} else if (volleyError != null && volleyError.toString().contains("com.android.volley.ServerError")) {
				showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), Toast.LENGTH_SHORT);
			} else if (volleyError != null && volleyError.toString().contains("com.android.volley.TimeoutError")) {
				showToast(getActivity(), getActivity().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
			} else if(volleyError != null && volleyError.toString().contains("javax.crypto.BadPaddingException")) {
				showToast(getActivity().getString(R.string.decrypt_error));
			} else {
				showToast(getActivity(), getActivity().getString(R.string.connection_error), Toast.LENGTH_SHORT);
			}
			
			// On a failed load-more (bLa false, page above 1), the page that doRefresh advanced is
			// given back. For example, a failed page 3 returns mCurrentPage to 2, so the next
			// attempt asks for page 3 again.
			if(mCurrentPage == 1 || bLa){
			}
			else{
				mCurrentPage--;
			}

			bLoad = true;
			mLvTransactionRecords.notifyRefreshFinish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_trade_account);
		Intent intent = getIntent();
		if(intent != null){
			mTradeType = intent.getStringExtra("type");
			mCardNo = intent.getStringExtra("card");
			mCards = (List<Card>) intent.getSerializableExtra("cards");
		}
		// init must run before initList and initQuery, because both use the list view that init
		// looks up.
		init();
		initList();
		initQuery(true);
	}
	
	/**
	 * Used by the tabs and the filter. It clears the pull-down flag so no refresh-finished notice
	 * appears, then reloads page 1 with the wait dialog.
	 */
	private void initQuery(){
		mIsRefreshDown = false;
		initQuery(true);
	}
	
	/**
	 * Restarts from page 1. It sets bLa so the response replaces the list, scrolls to the top and
	 * sends the request. The wait dialog appears only when loadLogo is true, and pull-down passes
	 * false. Nothing happens when the user is logged out.
	 */
	private void initQuery(boolean loadLogo){
		if(!UserSaveDataGlobal.getLoginState())
			return;
		bLa = true;
		mCurrentPage = 1;
		mLvTransactionRecords.setSelection(0);
		getDataSendRequest();
		if (loadLogo) {
			showProcessDialog(getString(R.string.wait));
		}
	}

	/**
	 * 说明：初始化
	 */
	public void init() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		mIvFiltrate = (ImageView) findViewById(R.id.iv_filtrate);
		
		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		// "card" mode queries one card (type 3) and hides the filter. "account" mode starts with
		// all cards (type 1) and builds the filter rows.
		if (mTradeType.equals("card")) {
			mQueryType ="3";
			mTvTitle.setText(R.string.trade_detail);
			mIvFiltrate.setVisibility(View.GONE);
		}else if(mTradeType.equals("account")){
			mQueryType ="1";
			mTvTitle.setText(getString(R.string.all_record));
			mIvFiltrate.setOnClickListener(this);
			mIvFiltrate.setVisibility(View.VISIBLE);
			
			LinearLayout llFiltrate = (LinearLayout) findViewById(R.id.ll_filtrate);
			llFiltrate.setOnClickListener(this);
			
			// 筛选列表项数据初始化
			initFiltrateFrameData();
		}
		
		llTitleBack.setOnClickListener(this);
		
		// 无交易记录布局
		mLlNoTradeData = (LinearLayout) findViewById(R.id.ll_no_trade_data);
		
		mLvTransactionRecords = (RefreshListView) findViewById(R.id.lv_transaction_records);
		mLvTransactionRecords.setHeadFootView(getActivity().getApplication(),
				R.layout.layout_refreshlistview_head,
				R.layout.layout_refreshlistview_foot);

		mTransactionRecordsAdapter = new TransactionRecordsAdapter(this);
		mTransactionRecordsAdapter.setShowTransactionStatus(true);
		mLvTransactionRecords.setAdapter(mTransactionRecordsAdapter);

		mTvRecentlyDeal = (TextView)findViewById(R.id.tv_recently_deal);
		mTvNearThirtyDayDeal = (TextView)findViewById(R.id.tv_near_thirty_day_deal);
		mTvNearNinetDayDeal = (TextView)findViewById(R.id.tv_near_ninet_day_deal);
		mTvAllDeal = (TextView)findViewById(R.id.tv_all_deal);

		mVWire1 = findViewById(R.id.v_wire1);	
		mVWire2 = findViewById(R.id.v_wire2);
		mVWire3 = findViewById(R.id.v_wire3);
		mVWire4 = findViewById(R.id.v_wire4);

		mTvRecentlyDeal.setOnClickListener(this);
		mTvNearThirtyDayDeal.setOnClickListener(this);
		mTvNearNinetDayDeal.setOnClickListener(this);
		mTvAllDeal.setOnClickListener(this);
	}
	
	
	
	/**
	 * 数据列表监听设置
	 */
	private void initList() {
		// doRefresh gets bUp true for a load-more at the bottom and false for a pull-down at the
		// top. Its result is returned to RefreshListView.
		mLvTransactionRecords.setOnRefreshListener(new RefreshListView.doRefreshInterface() {

			@Override
			public boolean doRefresh(boolean bUp) {
				boolean rs = true;

				LogUtil.d("bUp="+bUp);
				LogUtil.d("mTotalPage="+mTotalPage);
				LogUtil.d("mCurrentPage="+mCurrentPage);
				// While a request is in flight, a load-more is refused with false, and a pull-down
				// returns true without sending anything.
				if (!bLoad) {
					if (bUp) {
						return false;
					}
				} else {
					rs = false;
					
					mIsRefreshDown = !bUp;

					if (bUp) {
						// Stops when no total is known yet or the last page is already loaded. For
						// example, with mTotalPage 3 and mCurrentPage 3, the no-more-data toast
						// appears.
						if (mTotalPage == -1 || mTotalPage <= mCurrentPage) {
							mLvTransactionRecords.notifyRefreshFinish();
							showToast(getString(R.string.no_more_data));
							return false;
						}

						// bLa false makes the response append. The page is advanced before sending
						// so getDataSendRequest asks for the next one.
						bLa = false;

						mCurrentPage++;

						getDataSendRequest();
					} else {
						// A pull-down reloads page 1 without the wait dialog, and mIsRefreshDown,
						// already set above, shows the finished notice.
						bLa = true;
						rs = true;
						initQuery(false);
					}
				}

				return rs;
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels and drops the inherited toast view so it does not linger after the screen is
		// left.
		if(mToastView != null){
			mToastView.cancel();
			mToastView = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.ll_filtrate:
			showFiltrateFrame();
			break;
		// Each tab sets mType, which is sent as the time-range parameter, then highlights itself
		// and reloads page 1.
		case R.id.tv_recently_deal:
			mType = 1;
			selete(mType);
			
			initQuery();
			break;
		case R.id.tv_near_thirty_day_deal:
			mType = 2;
			selete(mType);
			
			initQuery();
			break;
		case R.id.tv_near_ninet_day_deal:
			mType = 3;
			selete(mType);
			
			initQuery();
			break;
		case R.id.tv_all_deal:
			mType = 0;
			selete(mType);
			
			initQuery();
			break;
		}
	}

	/**
	 * 选择交易时间段
	 * @param state
	 */
	private void selete(int state) {
		// Resets all four labels and underlines to the normal colours, then marks the chosen one
		// with cHint. A state outside 0 to 3 leaves every tab unmarked.
		int cText = getResources().getColor(R.color.cText);
		int cXian = getResources().getColor(R.color.cXian);
		int cHint = getResources().getColor(R.color.cHint);

		mVWire1.setBackgroundColor(cXian);
		mVWire2.setBackgroundColor(cXian);
		mVWire3.setBackgroundColor(cXian);
		mVWire4.setBackgroundColor(cXian);

		mTvRecentlyDeal.setTextColor(cText);
		mTvNearThirtyDayDeal.setTextColor(cText); 
		mTvNearNinetDayDeal.setTextColor(cText);
		mTvAllDeal.setTextColor(cText);

		switch (state) {
		case 0:
			mTvAllDeal.setTextColor(cHint);
			mVWire4.setBackgroundColor(cHint);
			break;
		case 1:
			mTvRecentlyDeal.setTextColor(cHint);
			mVWire1.setBackgroundColor(cHint);
			break;
		case 2:
			mTvNearThirtyDayDeal.setTextColor(cHint);	
			mVWire2.setBackgroundColor(cHint);
			break;
		case 3:
			mTvNearNinetDayDeal.setTextColor(cHint);
			mVWire3.setBackgroundColor(cHint);
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
	

	/**
	 * 说明：发送查询请求  
	 */
	private void getDataSendRequest() {
		// When logged out, the list is emptied and no request is sent.
		if(!UserSaveDataGlobal.getLoginState()){
			mTransactionRecordsAdapter.clear();
			return;
		}
    	
    	String funCode = "6206";
		String cardno = mCardNo;
		String smid = UserSaveDataGlobal.getSmid();
		String userId = UserSaveDataGlobal.getUserId();
		String netId = UserSaveDataGlobal.getNetid();
		// The page and time range are sent as strings, and mCardNo is passed even when mQueryType
		// is "1". The request object is taken as a JSONObject and posted as its text.
		PersonalCardTradingRecordQueryRequest request = new PersonalCardTradingRecordQueryRequest(funCode, cardno, userId, smid, mQueryType, netId, mCurrentPage+"", mType+"");
		LogUtil.d("requestJson=" + request.toString());
		
		queryTransactionRecordRequest("https://mobapp.service.example/web_app/AppServlet3_4", request);
	}
	
	/**
	 * 获取数据请求
	 * 
	 * @param url
	 * @param jsonObject
	 */
	private void queryTransactionRecordRequest(String url, JSONObject jsonObject) {
		// Cleared before queuing so doRefresh ignores further loads until a listener sets it back.
		bLoad = false;
		
		// 使用Gson的TypeToken解析带泛型的响应类型
		Type type = new TypeToken<CardTradingRecordQueryResponse<OnlineTradeDetail>>(){}.getType();
		CustomJsonRequest<CardTradingRecordQueryResponse<OnlineTradeDetail>> request = new CustomJsonRequest<CardTradingRecordQueryResponse<OnlineTradeDetail>>(
				Method.POST,
				url,
				jsonObject.toString(),
				null,
				null,
				type,
				new Response.Listener<CardTradingRecordQueryResponse<OnlineTradeDetail>>() {

			@Override
			public void onResponse(CardTradingRecordQueryResponse<OnlineTradeDetail> response) {
				

				// A null response shows an error toast. It sets bLoad back to true and ends the
				// refresh.
				dismissProcessDialog();
				
				if (response == null) {
					showToast(getString(R.string.system_data_error));
					bLoad = true;
					mLvTransactionRecords.notifyRefreshFinish();
				} else {
					String retCode = response.getRetCode();
					String retMsg = response.getRetMsg();

					// Only "9000" is handled as success. Any other code shows the server's own
					// message.
					if ("9000".equals(retCode)) {
							
							
							if(mIsRefreshDown){
								showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
							}
							List<OnlineTradeDetail> list = response.getDatas();
							if (list != null && list.size() > 0) {
								mLvTransactionRecords.setVisibility(View.VISIBLE);
								mLlNoTradeData.setVisibility(View.GONE);
								// bLa set means a first-page load, so the old rows are removed
								// before the new ones are added.
								if (bLa) {
									mTransactionRecordsAdapter.clear();
								}

								mTotalPage = Integer.parseInt(response.getTotalpage());
								mTransactionRecordsAdapter.addAll(OnlineTradeDetails2TradeDetails(list));
							} else {
								// An empty result switches to the no-data view only on page 1. An
								// empty later page leaves the loaded rows in place.
								if ("1".equals(response.getPageno())) {
									mLvTransactionRecords.setVisibility(View.GONE);
									mLlNoTradeData.setVisibility(View.VISIBLE);
								} 
							}
							
							mLvTransactionRecords.notifyRefreshFinish();
						} else {
							// 其他返回码：提示错误信息
							showToast(retMsg);
							// When a tab or filter reload (not a pull-down) fails, the list is
							// hidden and the no-data view is shown.
							if (bLa && !mIsRefreshDown) {
								mLvTransactionRecords.setVisibility(View.GONE);
								mLlNoTradeData.setVisibility(View.VISIBLE);
							}
							// A failed load-more gives back its page, as queryErrorListener does.
							if (!bLa && mCurrentPage > 1) {
								mCurrentPage--;
							}
							mLvTransactionRecords.notifyRefreshFinish();
						}
					
					bLoad = true;
				}
			}
		}, queryErrorListener, mRequestTag);
		
		// Volley delivers either listener on the main thread, so both can touch the views
		// directly.
		requestQueue.add(request);
	}
	
	/**
	 * 说明：创建TradeDetail集合对象
	 * @param list
	 * @return
	 */
	private List<TradeDetail> OnlineTradeDetails2TradeDetails(List<OnlineTradeDetail> list){
		List<TradeDetail> tradeDetails = new ArrayList<TradeDetail>();
		for (OnlineTradeDetail o : list) {
			tradeDetails.add(o.getTradeDetail());
		}
		return tradeDetails;
	}
	
	/**
	 * 说明：初始化筛选框数据
	 */
	private void initFiltrateFrameData() {
		// Row 0 is always the all-records entry, so card rows start at index 1.
		mRecordType.add(getString(R.string.all_record));
		
		if(mCards != null){
			List<Card> list = new ArrayList<Card>();
			
			for(Card c : mCards){
				String cardType = c.getCard_type(); 	// "02" 市民卡
														// "03" 消费卡 
														// "06" 健康卡
				String cardNo = c.getCard_no();			// 卡号
				String cardName = c.getCard_name();		// 卡名称
				String cardFlag = c.getCardFlag();
				
				// A card gets a row only if its flag is "1" and its type is 02, 03 or 06. Other
				// cards are also dropped from mCards at the end.
				if("1".equals(cardFlag)){
					if("02".equals(cardType)){
						if(cardName == null || "".equals(cardName)){
							c.setCard_name(getString(R.string.citizen_card));
						}
						// Type 02 shows the full number. Types 03 and 06 show only the last four
						// digits, for example the name plus "1234" for "60001234", so their
						// numbers need at least four characters.
						mRecordType.add(c.getCard_name()+cardNo);
						list.add(c);
					}else if("03".equals(cardType)){
						if(cardName == null || "".equals(cardName)){
							c.setCard_name(getString(R.string.expense_card));
						}
						mRecordType.add(c.getCard_name()+cardNo.substring(cardNo.length()-4));
						list.add(c);
					}else if("06".equals(cardType)){
						if(cardName == null || "".equals(cardName)){
							c.setCard_name(getString(R.string.health_card));
						}
						mRecordType.add(c.getCard_name()+cardNo.substring(cardNo.length()-4));
						list.add(c);
					}
				}
			}
			
			// Replacing mCards keeps its indexes aligned with the filter rows.
			mCards = list;
		}
	}
	
	/**
	 * 说明：筛选框
	 */
	private void showFiltrateFrame() {
		// A new popup is built on each tap from the current title and the last selected row.
		mRecordTypePopupWindow = new RightDropDownPopupWindow(getActivity(), mRecordType, mTvTitle.getText().toString());
		mRecordTypePopupWindow.setSpecifiedWidth(false);
		mRecordTypePopupWindow.setSelectPos(mCardSelectePos);
		mRecordTypePopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {

			@Override
			public void OnChangeData(int position) {
				mCardSelectePos = position;
				mTvTitle.setText(mRecordType.get(position));
				// Row 0 queries all cards. Row n selects mCards.get(n-1), which matches the order
				// built in initFiltrateFrameData.
				if(position == 0){
					mQueryType = "1";
				}else{
					mQueryType = "3";
					mCardNo = mCards.get(position-1).getCard_no();
				}
				initQuery();
			}
		});
		
		mRecordTypePopupWindow.showFiltrateFrame(mFlTitle);
	}
}
