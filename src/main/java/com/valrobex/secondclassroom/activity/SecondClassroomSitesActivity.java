/*
 * Shows a searchable, paged list of venues fetched by POST from a web service, optionally using
 * the device position from the Baidu location SDK. onCreate wires the views, location client and
 * list, then either starts a location fix or offers to continue without one. Each load path
 * (search, pull-down refresh, load-more, reload button, location callback) ends in
 * getSitesRequest, which builds the request and hands it to querySitesRequest. The shared flags
 * mIsOpenLocation and SmkApplication.mLocationFailed, with mMyLatitude and mMyLongitude, decide
 * whether coordinates are sent, while mCurrentPage, mIsUp and mIsRefreshDown carry paging state
 * from the trigger into the reply handler. When location is on but no fix is stored yet, the paths
 * restart the location client instead of requesting, and the listener sends the request after the
 * fix.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.SitesDetailsActivity;
import com.valrobex.adapter.InformationAdapter;
import com.valrobex.application.SmkApplication;
import com.valrobex.common.OneClickController;
import com.valrobex.common.SitesInForItem;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.secondclassroom.request.SitesRequest;
import com.valrobex.secondclassroom.response.SitesResponse;
import com.valrobex.utils.GPSValidJudge;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.view.RefreshListView.doRefreshInterface;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SecondClassroomSitesActivity extends BaseActivity {

	// 【标题】
	private FrameLayout mFlTitle;

	// 【无场馆】
	private FrameLayout mFlNoSitesSata;

	/**
	 * Shown inside mFlNoSitesSata when a successful reply has no rows; it swaps with
	 * mLlNetworkReload, which the error listener shows instead.
	 */
	private LinearLayout mLlNoData;
	private LinearLayout mLlNetworkReload;
	private Button mBtnReload;
	private LinearLayout mLlDeleteText;
	private EditText mEtSearch;
	/**
	 * Trimmed query sent with every request; it is kept between calls, so paging and reload repeat
	 * the last search rather than the current box text.
	 */
	private String mSearchText = "";

	private RefreshListView mLvFilterResult;
	private InformationAdapter mInformationAdapter;

	// 图片地址前缀
	private String mImgPrefix;

	/**
	 * mIsRequest is true from querySitesRequest until a reply or error arrives, and stops
	 * doRefresh from starting another request; mIsRefresh marks a user-started refresh, and only
	 * then does a no-connection error show a toast.
	 */
	private boolean mIsRequest;
	private boolean mIsRefresh;
	
	/**
	 * Page size sent as num. mCurrentPage is the last page merged into the list; a load-more asks
	 * for mCurrentPage + 1 and advances it only on success.
	 */
	private int mSearchNum = 10;
	private int mCurrentPage = 1;
	private int mTotalPage = 0;
	private int mTotalNum = 0;
	/**
	 * mIsUp is true for a load-more (append) request, and mIsRefreshDown for a pull-down refresh,
	 * which shows the refresh-finished banner.
	 */
	private boolean mIsUp;
	private boolean mIsRefreshDown = false;

	/** 百度地图 */
	private LocationClient mLocationClient;// 定位相关
	private LocationListener mLocationListener;// 定位监听
	// 是否打开了定位
	private boolean mIsOpenLocation = false;
	/**
	 * -1 marks no fix yet; the load paths check both against -1 and restart the location client
	 * while either is unset.
	 */
	private double mMyLatitude = -1;
	private double mMyLongitude = -1;

	/** 用来做标记(防重复点击) */
	private OneClickController mOneClick = new OneClickController();

	/** 列表项目对象 */
	private ArrayList<SitesInForItem> mListDatas = new ArrayList<SitesInForItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_classroom_sites);
		init();
		initMap();
		initList();
		// With GPS on, the first load waits for LocationListener, which requests after the fix;
		// otherwise code 52 is passed, the same code onActivityResult checks.
		if (GPSValidJudge.isGPSOPen(getActivity())) {
			// 百度地图接口调用
			mIsOpenLocation = true;
			showProcessDialog(getString(R.string.wait));
			mLocationClient.start();
		} else {
			showLocationToast(52);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 选择暂不开启定位时，可以正常的实现搜索与取数据功能
	 */
	private void showLocationToast(int RequestCode){
		// Choosing to go on without location clears mIsOpenLocation and sets the shared failure
		// flag, so getSitesRequest sends no coordinates.
		locationTips(RequestCode, new OnClickListener(){
			@Override
			public void onClick(View v) {
				mIsOpenLocation = false;
				dismissShowDialog();
				SmkApplication.mLocationFailed = true;
				showProcessDialog(getString(R.string.wait));
				getSitesRequest(mSearchText, mIsUp);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mLocationListener is set only in initMap, right after the client is created, so a
		// non-null listener means the client exists too.
		if (mLocationListener != null) {
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mToastView) {
			mToastView.cancel();
			mToastView = null;
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 设置标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.second_classroom_sites);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		// The back title, reload button and clear control all route to this activity's onClick.
		llTitleBack.setOnClickListener(this);
		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);
		mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
		mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
		mBtnReload = (Button) findViewById(R.id.btn_reload);
		mBtnReload.setOnClickListener(this);
		mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
		mLlDeleteText.setOnClickListener(this);
		mEtSearch = (EditText) findViewById(R.id.et_custom_search);

		mEtSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter starts a search, with mOneClick throttling repeated Enter events;
				// returning false lets the key event go on to the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (mOneClick.canClick()) {
						// 隐藏输入法
						hideInput();
						// 搜索处理
						search();
					}
				}
				return false;
			}
		});

		mEtSearch.addTextChangedListener(new ETTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 该参数，当前输入框内有值，该控件显示，当前无值，该控件隐藏
				mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
				
				// 清除时自动搜索
				if (mEtSearch.getText().length() <= 0) {
					// Emptying the field, by typing or through the clear control, reloads the
					// unfiltered first page.
					hideInput();
					// 搜索处理
					search();
				}
			}
		});
	}

	/**
	 * 搜索处理
	 */
	private void search() {

		// 搜索处理
		mSearchText = mEtSearch.getText().toString().trim();
		// Blank input is set to an empty string, so the request carries no name filter.
		if (StringUtil.isBlank(mSearchText)) {
			mSearchText = "";
		}

		// A new search always restarts at page 1 and replaces the list rather than appending to
		// it.
		mCurrentPage = 1;
		mIsRefreshDown = false;
		mIsUp = false;
		showProcessDialog(getString(R.string.wait));
		// Stored coordinates are reused; without a fix the client is restarted, and
		// LocationListener sends the request once a result arrives.
		if (mIsOpenLocation) {
			if (mMyLatitude != -1 && mMyLongitude != -1) {
				getSitesRequest(mSearchText, mIsUp);
			} else {
				mLocationClient.start();
			}
		} else {
			getSitesRequest(mSearchText, mIsUp);
		}
	}

	/**
	 * 
	 * 初始化地图设置
	 * 
	 */
	private void initMap() {
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());

		// 设置定位参数
		initLocation();
		// 注册监听函数
		mLocationListener = new LocationListener();
		// The listener is registered once here; it stops the client on every result, so each
		// start() call leads to one callback.
		mLocationClient.registerLocationListener(mLocationListener);
	}

	/**
	 * 
	 * 
	 * 初始化定位参数配置 void
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间
		int span = 0;
		option.setScanSpan(span);
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		// 设置是否使用gps
		option.setOpenGps(true);
		// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setLocationNotify(true);
		// 通过一次定位请求，返回用户当前位置的大致描述和所处的语义化位置描述。
		option.setIsNeedLocationDescribe(true);
		// 通过一次定位请求，返回用户当前位置可能的周边POI列表。
		option.setIsNeedLocationPoiList(true);
		// 设置是否在stop的时候杀死这个进程
		option.setIgnoreKillProcess(false);

		mLocationClient.setLocOption(option);
	}

	/**
	 * 
	 * 初始化列表
	 * 
	 */
	private void initList() {
		mLvFilterResult = (RefreshListView) findViewById(R.id.lv_filter_result);
		// The list has a header view, so the click handler shifts positions by one.
		mLvFilterResult.setHeadFootView(getActivity(), R.layout.layout_refreshlistview_head,
				R.layout.layout_refreshlistview_foot);

		// 设置适配器
		mInformationAdapter = new InformationAdapter(this, true);
		mInformationAdapter.setIsSecClass(true);
		mInformationAdapter.addItem(mListDatas);
		mLvFilterResult.setAdapter(mInformationAdapter);

		// item点击
		mLvFilterResult.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过列表头部
				int pos = position;
				// Position 0 is the header and rows start at 1, so position 3 maps to mListDatas
				// index 2; a click on the header itself also maps to index 0.
				if (pos > 0) {
					pos = pos - 1;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("listDatas", mListDatas.get(pos));
				intent.putExtra("bundle", bundle);
				intent.putExtra("title", "场馆详情");
				intent.putExtra("type", false);
				intent.putExtra("introTitle", "场馆介绍:");
				intent.putExtra("location", true);
				intent.putExtra("isSecClass", true);
				// mImgPrefix is null until a successful reply sets it.
				intent.putExtra("imgPrefix", mImgPrefix);
				intent.setClass(getApplicationContext(), SitesDetailsActivity.class);
				startActivity(intent);
			}
		});

		// bUp true means a load-more, false a pull-down. The result goes back to RefreshListView
		// and is true only when a pull-down refresh was started.
		mLvFilterResult.setOnRefreshListener(new doRefreshInterface() {

			@Override
			public boolean doRefresh(boolean bUp) {
				LogUtil.d("bUp=" + bUp);
				LogUtil.d("mCurrentPage=" + mCurrentPage);
				boolean bRet = false;
				mIsUp = bUp;
				mIsRefreshDown = !bUp;

				if (bUp) {
					if (!mIsRequest) {
						// Pages are requested until mCurrentPage exceeds mTotalPage; before any
						// reply they hold their start values 1 and 0, so a load-more then only
						// shows the no-more-data toast.
						if (mCurrentPage > mTotalPage) {
							mIsUp = false;
							showToast(getString(R.string.no_more_data));
							mLvFilterResult.notifyRefreshFinish();
						} else {
							mIsRefresh = true;
							if (mIsOpenLocation) {
								if (mMyLatitude != -1 && mMyLongitude != -1) {
									getSitesRequest(mSearchText, mIsUp);
								} else {
									mLocationClient.start();
								}
							} else {
								getSitesRequest(mSearchText, mIsUp);
							}
							bRet = false;
						}
					}

				} else {
					if (!mIsRequest) {
						mIsRefresh = true;
						// A pull-down resets to page 1 with mIsUp false, so the reply replaces the
						// list.
						mCurrentPage = 1;
						if (mIsOpenLocation) {
							if (mMyLatitude != -1 && mMyLongitude != -1) {
								getSitesRequest(mSearchText, mIsUp);
							} else {
								mLocationClient.start();
							}
						} else {
							getSitesRequest(mSearchText, mIsUp);
						}

						bRet = true;
					}
				}
				return bRet;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 52 is the code showLocationToast is given; on return the GPS state is checked again and
		// the same choice is offered if it is still off.
		case 52:
			if (GPSValidJudge.isGPSOPen(getActivity())) {
				// 百度地图接口调用
				mIsOpenLocation = true;
				showProcessDialog(getString(R.string.wait));
				mLocationClient.start();
			} else {
				showLocationToast(52);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.ll_delete_text:// 删除搜索文本框内容
			// Setting empty text fires the text watcher, which runs the search.
			mEtSearch.setText("");
			break;

		case R.id.ll_title_back:
			finish();
			break;

		case R.id.btn_reload:// 重新加载
			// Reload repeats the last query with the current paging flags through the same
			// location-aware path as a search.
			showProcessDialog(getString(R.string.wait));
			if (mIsOpenLocation) {
				if (mMyLatitude != -1 && mMyLongitude != -1) {
					getSitesRequest(mSearchText, mIsUp);
				} else {
					mLocationClient.start();
				}
			} else {
				getSitesRequest(mSearchText, mIsUp);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping first ends updates, so each start() gives a single callback.
			mLocationClient.stop();

			// A null fix, or a result that is not a GPS, network or offline fix, sets the shared
			// failure flag. getSitesRequest then falls back to the request without coordinates,
			// and the list still loads.
			if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation
					&& location.getLocType() != BDLocation.TypeOffLineLocation)) {
				showToast("定位失败");
				SmkApplication.mLocationFailed = true;
				getSitesRequest(mSearchText, mIsUp);
			} else {
				// A good fix clears the shared flag, which also turns on distance formatting in
				// the reply handler.
				SmkApplication.mLocationFailed = false;
				mMyLatitude = location.getLatitude();
				mMyLongitude = location.getLongitude();
				getSitesRequest(mSearchText, mIsUp);
			}
		}
	}

	/**
	 * 
	 * 获取场馆信息
	 * 
	 */
	private void getSitesRequest(String name, boolean isUp) {
		
		String funCode = "1001";
		// A load-more asks for the page after the last one merged; with mCurrentPage 2 it sends
		// "3", while other requests resend mCurrentPage.
		String currentPage = (isUp ? (mCurrentPage + 1) : mCurrentPage) + "";
		String num = mSearchNum + "";
		SitesRequest request;
		
		// Coordinates go only when location was chosen and the last attempt did not fail;
		// otherwise the shorter constructor sends no position.
		if (mIsOpenLocation && !SmkApplication.mLocationFailed) {
			request = new SitesRequest(funCode, name, currentPage, num, mMyLatitude + "", mMyLongitude + "");
		} else {
			request = new SitesRequest(funCode, name, currentPage, num);
		}
		String url = "https://service.example/web_api/SecondClassroom3_2";
		querySitesRequest(url, request, isUp);
	}

	/**
	 * 
	 * 获取场馆信息
	 * 
	 */
	private void querySitesRequest(String url, JSONObject json, final boolean isUp) {

		// Set before queuing and cleared by both the success handler and sitesErrorListener, so
		// doRefresh cannot start overlapping requests.
		mIsRequest = true;
		// 发送请求
		Type type = new TypeToken<SitesResponse<List<SitesInForItem>>>() {
		}.getType();
		CustomJsonRequest<SitesResponse<List<SitesInForItem>>> request = new CustomJsonRequest<SitesResponse<List<SitesInForItem>>>(
				Method.POST, url, json.toString(), type, new Listener<SitesResponse<List<SitesInForItem>>>() {

					@Override
					public void onResponse(SitesResponse<List<SitesInForItem>> response) {

						// The flags reset and the spinner and refresh header close before the
						// reply is checked, so every reply path leaves the list idle.
						mIsUp = false;
						mIsRequest = false;
						mIsRefresh = false;

						mLvFilterResult.notifyRefreshFinish();
						dismissProcessDialog();

						// A null reply empties the list and shows the no-data panel, not the
						// reload panel.
						if (response == null) {
							// error
							mListDatas.clear();
							mInformationAdapter.addItem(mListDatas);
							mLvFilterResult.setVisibility(View.GONE);
							mFlNoSitesSata.setVisibility(View.VISIBLE);
							mLlNoData.setVisibility(View.VISIBLE);
							mLlNetworkReload.setVisibility(View.GONE);

						} else if (!"9000".equals(response.getRetCode())) {
							// An error reply keeps the rows shown and tells its message.
							showToast(response.getRetMsg());
						} else {
							response.getRetCode();
							response.getRetMsg();
							mImgPrefix = response.getImgPrefix();
							
							if (mIsRefreshDown) {
								showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
							}
							
							// Page 1 replaces the rows, while a load-more appends and advances
							// mCurrentPage only here, so a failed load-more leaves it unchanged.
							if (!isUp) {
								mListDatas.clear();
							}else{
								mCurrentPage = mCurrentPage + 1;
							}

							mTotalNum = Integer.parseInt(response.getTotal());
							// This is the total row count divided by 10, rounded up. It is
							// hard-coded to 10 rather than using mSearchNum, so it only agrees
							// with the page size while mSearchNum stays 10. For example, a total
							// of 23 gives 2 + 1 = 3 pages, and a total of 0 gives 0 pages.
							// Integer.parseInt throws if a 9000 reply's total is null or not
							// numeric.
							mTotalPage = mTotalNum / 10 + (mTotalNum % 10 > 0 ? 1 : 0);
							
							List<SitesInForItem> sitesList = response.getRows();
							if (sitesList != null && sitesList.size() > 0) {
								mListDatas.addAll(sitesList);
								
								// 距离格式化：满1000米显示为km，否则显示为m
								if (!SmkApplication.mLocationFailed) {
							    	// The loop runs over the whole list, old rows included; a
							    	// value that already contains "m" was formatted earlier and is
							    	// skipped. Example: "1530" gives 1.53 passed through
							    	// StringUtil.sub1DecimalPlaceNoRoundOff with "km" added, and
							    	// "850" becomes "850.0m" because dis is a double.
							    	for (SitesInForItem info : mListDatas) {
								    	if (StringUtil.isNotBlank(info.distance) && info.distance.contains("m") != true) {
								    		double dis = Double.parseDouble(info.distance);
								    		if(dis/1000 >= 1){
								    			info.distance = StringUtil.sub1DecimalPlaceNoRoundOff(""+(dis/1000)) + "km";
								    		} else {
								    			info.distance = dis + "m";
								    		}
											
									}
							    	}
							    }
								
								
								mLvFilterResult.setVisibility(View.VISIBLE);
								mFlNoSitesSata.setVisibility(View.GONE);
							} else {
								
								// An empty page keeps the existing rows; the no-data panel appears
								// only when nothing is loaded at all.
								if (mListDatas.size() <= 0) {
									mLvFilterResult.setVisibility(View.GONE);
									mFlNoSitesSata.setVisibility(View.VISIBLE);
									mLlNoData.setVisibility(View.VISIBLE);
									mLlNetworkReload.setVisibility(View.GONE);
								}
								if(isUp){
									showToast(getString(R.string.no_more_data));
								}
							}
							
							 
							mInformationAdapter.setIsSecImgPrefix(mImgPrefix);
							// The adapter gets the same list object each time, after its image
							// prefix is set.
							mInformationAdapter.addItem(mListDatas);
						}
					}

				}, sitesErrorListener, mRequestTag);

		requestQueue.add(request);
	}

	/**
	 * 场馆信息失败监听事件
	 */
	protected ErrorListener sitesErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProcessDialog();
			dismissShowDialog();

			NetworkResponse response = error.networkResponse;
			if (response != null) {
				try {
					new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// The error's text is matched against class names. A no-connection error shows a toast
			// only during a user refresh, and every other kind always does.
			if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
				if (mIsRefresh) {
					showToast(getActivity().getString(R.string.network_unstable));
				}
			} else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
				showToast(getActivity().getString(R.string.service_temporarily_unavailable));
			} else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
				showToast(getActivity().getString(R.string.connection_time_out));
			} else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
				showToast(getActivity().getString(R.string.decrypt_error));
			} else {
				showToast(getActivity().getString(R.string.connection_error));
			}

			// Every error replaces the list with the reload panel, whose button reruns the last
			// request through onClick.
			mLvFilterResult.notifyRefreshFinish();
			mLvFilterResult.setVisibility(View.GONE);
			mFlNoSitesSata.setVisibility(View.VISIBLE);
			mLlNoData.setVisibility(View.GONE);
			mLlNetworkReload.setVisibility(View.VISIBLE);

			mIsRequest = false;
			mIsRefresh = false;
		}
	};

	@Override
	protected Activity getActivity() {
		
		// Returns the activity itself for the context calls above, such as the GPS check and
		// string lookups.
		return this;
	}
}
