/*
 * Shows a paged list of library service points, filtered by an area or distance choice, a service
 * category and a search keyword, and sent with the device's coordinates. Each query starts the
 * location client, and LocationListener, on the fix it gets, stops the client, resets to page one
 * and calls getLibrarySitesRequest. That method builds a LibrarySitesRequest from the filter
 * fields and posts it through Volley. The response listener replaces or appends rows depending on
 * bLa, and every failure path rolls mCurrentPage back so a retry asks for the same page again.
 */
package com.valrobex.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.SitesDetailsActivity;
import com.valrobex.adapter.InformationAdapter;
import com.valrobex.application.SmkApplication;
import com.valrobex.common.OneClickController;
import com.valrobex.common.SitesInForItem;
import com.valrobex.library.request.LibrarySitesRequest;
import com.valrobex.library.response.LibrarySitesItemResponse;
import com.valrobex.library.response.LibrarySitesResponse;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.PopupDropDownSecondWindow;
import com.valrobex.view.PopupDropDownWindow;
import com.valrobex.view.RefreshListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：	图书馆网点界面
 */
public class LibrarySitesActivity extends BaseActivity {

	private LinearLayout mLlTitleBack;// 标题栏后退按钮
	private TextView mTvTitle;// 标题栏标题文本

	private FrameLayout mFlTitle;// 标题栏

	// 筛选条件
	private LinearLayout mLlFilterCondition;
	private RelativeLayout mRlFilter;
	// 筛选条件显示的标题
	private TextView mTvFilter;
	private TextView mTvArea;
	// 筛选条件显示的下拉三角图标
	private ImageView mIvFilter;
	private ImageView mIvArea;
	private FrameLayout mFlArea;

	private LinearLayout mLlDeleteText;// 删除文本按钮
	private EditText mEtSearch;// 搜索输入框

	private FrameLayout mFlNoSitesSata;// 无网点数据

	private LinearLayout mLlShade;// 遮罩层

	private RefreshListView mLvFilterResult;// 展示网点列表

	private LinearLayout mLlNoData;
	private LinearLayout mLlNetworkReload;

	private Button mBtnReload;

	// 网点列表数据适配器
	private InformationAdapter mInformationAdapter;

	// 网点列表动态数据
	private ArrayList<SitesInForItem> mListDatas = new ArrayList<SitesInForItem>();

	// 网点搜索结果列表动态数据
	private ArrayList<SitesInForItem> mSearchListDatas = new ArrayList<SitesInForItem>();

	// 区域数据
	private ArrayList<String> mListAreaData = new ArrayList<String>();

	// 区域选择点击的位置
	private int mAreaPosition = 0;
	/**
	 * Committed parent tab of the area popup; mAreaPosition holds the parent currently highlighted
	 * in an open popup and is reset to this value when the popup is dismissed.
	 */
	private int mAreaPosition2 = 0;

	// 区域的二级数据
	private ArrayList<List<String>> mListAreaItemDatas = new ArrayList<List<String>>();
	// 区域附近里程数据
	private ArrayList<String> mListAreaNearbyData = new ArrayList<String>();
	//区域属性数据
	private ArrayList<String> mListAreaItemAreaData = new ArrayList<String>();
	// 附近里程的点击位置
	private int mAreaDiatancePosition = 0;
	private int mAreaDiatancePosition2 = 0;

	// 服务类型数据
	private ArrayList<String> mListServiceData = new ArrayList<String>();

	// 服务类型的点击位置
	private int mTypePosition = 0;

	private OneClickController mOneClick = new OneClickController();

	/**
	 * Both coordinates stay empty strings until a fix of type 61 or 161 arrives, and a later
	 * failed fix keeps the last good values.
	 */
	private String mLongitude = "";// 经度
	private String mLatitude = "";// 纬度
	private String mFailDistance = "--";// 定位失败时距离

	/**
	 * One-based page number: it is raised before a load-more request is sent and lowered again
	 * when that request fails.
	 */
	private int mCurrentPage = 1;// 当前显示第几页
	private String mPageSize = "20";// 每页显示的数据长度
	/**
	 * Stays -1 until a successful, non-empty response supplies the total page count, and pull-up
	 * paging is refused while it is -1.
	 */
	private int mTotalPage = -1;// 显示总页数
	private boolean bLoad = true;// 控制刷新是否完成，true：完成
	/**
	 * True makes the next successful response clear mListDatas before adding rows; false makes it
	 * append them.
	 */
	private boolean bLa = true;// 控制加载的数据是否是第一页数据，true：是

	/**
	 * Empty means no area filter; otherwise it holds an index from the area list, "0" for that
	 * list's last entry, or a distance label with every "m" removed (see OnChangeItemData).
	 */
	private String mArea = "";// 区域范围

	private boolean mIsRefreshDown = false;// 下拉刷新标志值,true:由下拉刷新触发，false:其他方式触发

	/**
	 * Kept in a field so onDestroy can unregister the same instance from mLocationClient.
	 */
	private LocationListener mLocationListener;
	// 百度定位SDK实例
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_sites);
		// The order matters: init creates mLvFilterResult and mLocationClient, initList needs the
		// list view, and initQuery starts the location client.
		init();
		initList();
		initData();
		initQuery();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		mListDatas = null;
		mSearchListDatas = null;
		mListAreaData = null;
		mListAreaItemDatas = null;
		mListAreaNearbyData = null;
		mListAreaItemAreaData = null;
		mListServiceData = null;

		// Listener removal needs mLocationClient to be non-null, so the nulling must stay after
		// it. The client is stopped first, so no further fix arrives.
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(mLocationListener);
		mLocationListener = null;
		mLocationClient = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any toast held in mToastView and drops the reference, so it does not stay on
		// screen after the activity leaves the foreground.
		if(mToastView!=null){
			mToastView.cancel();
			mToastView = null;
		}
	}
	
	/**
	 * 描述：初始化对象
	 */
	private void init() {

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(R.string.library_sites);

		mLlTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		mLlTitleBack.setOnClickListener(this);

		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);

		// 筛选条件栏
		mLlFilterCondition = (LinearLayout) findViewById(R.id.ll_filter_condition);

		// 区域
		mFlArea = (FrameLayout) findViewById(R.id.fl_area);
		mFlArea.setOnClickListener(this);
		mTvArea = (TextView) findViewById(R.id.tv_area);
		mTvArea.setText(R.string.all);
		mIvArea = (ImageView) findViewById(R.id.iv_area);

		// 筛选条件
		mRlFilter = (RelativeLayout) findViewById(R.id.rl_filter);
		mRlFilter.setOnClickListener(this);
		mTvFilter = (TextView) findViewById(R.id.tv_filter);
		mTvFilter.setText(R.string.screen);
		mIvFilter = (ImageView) findViewById(R.id.iv_filter);

		// 无网点数据
		mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);

		mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
		mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
		mBtnReload = (Button) findViewById(R.id.btn_reload);
		mBtnReload.setOnClickListener(this);

		mLlShade = (LinearLayout) findViewById(R.id.ll_shade);

		mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
		mLlDeleteText.setOnClickListener(this);

		// 搜索框
		mEtSearch = (EditText) findViewById(R.id.et_custom_search);

		// 设置输入搜索监听器
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The action is not checked, so both the down and the up event of Enter reach this
				// point; mOneClick.canClick() decides whether each one may start a query.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (mOneClick.canClick()) {
						hideInput();
						initQuery();
					}
				}
				// Returning false leaves the key event to the EditText's own handling.
				return false;
			}
		});

		// 搜索框文本监听事件
		mEtSearch.addTextChangedListener(new ETTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 隐藏和显示删除文本按钮
				mLlDeleteText
						.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE
								: View.GONE);
				// 当搜索框清空时恢复之前显示的数据
				if (mEtSearch.getText().length() <= 0) {
					// Emptying the box, including through the delete button's setText(""), reruns
					// the query here, so onClick does not call initQuery itself.
					hideInput();
					initQuery();
				}
			}
		});
		
		// Must run before any initQuery, because initQuery calls start() on mLocationClient.
		initLocation();

		mLvFilterResult = (RefreshListView) findViewById(R.id.lv_filter_result);
		mLvFilterResult.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
	}

	/**
	 * 描述：初始化查询
	 */
	private void initQuery() {
		bLa = true;
		// The request is not sent here: LocationListener sends it once the client delivers a fix,
		// successful or not, and also resets mCurrentPage to 1 at that point.
		mLocationClient.start();
		// False keeps the "refresh finished" toast from showing for queries that were not started
		// by a pull-down.
		mIsRefreshDown = false;
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 描述：初始化列表和监听器
	 */
	private void initList() {

		mInformationAdapter = new InformationAdapter(this, true, R.drawable.image_default_library, R.drawable.image_default_library, R.drawable.image_default_library, true);
		// mLvFilterResult is found in init, which onCreate calls first.
		mLvFilterResult.setAdapter(mInformationAdapter);	
		//适配器显示图书馆状态字样
		mInformationAdapter.setIsInfo(true);

		// 上拉加载/下拉刷新监听器
		mLvFilterResult
				.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
					@Override
					public boolean doRefresh(boolean bUp) {
						// Across the four combinations of bLoad and bUp, rs always ends up equal
						// to !bUp, so true is returned only for a pull-down.
						boolean rs = true;
						LogUtil.d("bUp=" + bUp);
						LogUtil.d("mTotalPage=" + mTotalPage);
						LogUtil.d("mCurrentPage=" + mCurrentPage);
						if (!bLoad) {
							if (bUp) {
								rs = false;
							}
						} else {
							rs = false;
							mIsRefreshDown = !bUp;
							if (bUp) {
								// 判断是否还有更多数据
								if (mTotalPage != -1
										&& mTotalPage > mCurrentPage) {
									// Cleared so the response for the next page is appended to the
									// current rows.
									bLa = false;
									mCurrentPage++;
									getLibrarySitesRequest();
								} else {
									mLvFilterResult.notifyRefreshFinish();
									showToast(getString(R.string.no_more_data));
								}
							} else {
								// A pull-down reloads from page one with a new location fix,
								// replacing the rows.
								bLa = true;
								mLocationClient.start();
								rs = true;
							}
						}
						return rs;
					}
				});
		mLvFilterResult
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to row 0, and position 0 (the header itself) also maps to row 0.
				int i = position;
				if (position > 0) {
					i = position - 1;//列表头部占一个位置，所以i需要减一
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The chosen row goes to SitesDetailsActivity in a nested Bundle under
				// "listDatas", together with the intro flag and the opening-hours label.
				bundle.putSerializable("listDatas", (Serializable) mListDatas.get(i));
				intent.putExtra("bundle", bundle);
				intent.putExtra("intro", false);
				intent.putExtra("openTimeTitle", "开馆时间:");
				intent.setClass(getApplicationContext(), SitesDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 描述：初始化获取定位SDK
	 */
	private void initLocation() {
		// -----------location config ------------
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(1000); // 定位间隔1000毫秒，收到结果后停止定位
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setOpenGps(true); // 打开gps
		option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		mLocationClient.setLocOption(option);

		mLocationListener = new LocationListener();

		// Because the listener stops the client after every delivered fix, each start() call
		// produces exactly one request even though a scan interval is set.
		mLocationClient.registerLocationListener(mLocationListener);
	}

	/**
	 * 描述：初始化区域，附近、服务数据
	 */
	private void initData() {
		String[] areaData = getResources().getStringArray(
				R.array.all_area_text_array);
		// Each list is cleared before it is filled, so running this again does not duplicate
		// entries.
		mListAreaData.clear();
		mListAreaData.addAll(Arrays.asList(areaData));

		mListAreaItemDatas.clear();
		
		String[] areaNearbyData = getResources().getStringArray(
				R.array.all_area_nearby_text_array);
		mListAreaNearbyData.clear();
		mListAreaNearbyData.addAll(Arrays.asList(areaNearbyData));
		
		// Index 0 of mListAreaItemDatas is the distance list and index 1 is the area list;
		// OnChangeItemData looks children up by parent position, so this order must match the
		// order of all_area_text_array.
		mListAreaItemDatas.add(mListAreaNearbyData);
		
		String[] areaItemAreaData = getResources().getStringArray(
				R.array.liby_all_area_itemarea_text_array);
		mListAreaItemAreaData.clear();
		mListAreaItemAreaData.addAll(Arrays.asList(areaItemAreaData));
		
		mListAreaItemDatas.add(mListAreaItemAreaData);

		String[] serviceData = getResources().getStringArray(
				R.array.all_library_text_array);
		mListServiceData.addAll(Arrays.asList(serviceData));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除搜索框文本
		case R.id.ll_delete_text:
			mEtSearch.setText("");
			break;
		// 返回按钮
		case R.id.ll_title_back:
			finish();
			break;
		// 区域
		case R.id.fl_area:

			// A new popup is created on each click; setPosition restores the last committed parent
			// and child.
			final PopupDropDownSecondWindow popupArea = new PopupDropDownSecondWindow(
					LibrarySitesActivity.this, mListAreaData, mListAreaItemDatas);
			popupArea.setSpecifiedWidth(false);
			popupArea.setPosition(mAreaPosition2, mAreaDiatancePosition);
			popupArea
					.setOnChangeParentInterface(new PopupDropDownSecondWindow.OnChangeParentInterface() {

						@Override
						public void OnChangeParentData(int position, View view) {
							// Only records the highlighted parent; nothing is committed until a
							// child is picked.
							mAreaPosition = position;
						}
					});

			popupArea.setOnChangeItemInterface(new PopupDropDownSecondWindow.OnChangeItemInterface() {

				@Override
				public void OnChangeItemData(int position, View view) {
					// Picking a child commits the highlighted parent, so the label lookup below
					// uses the same list.
					mAreaPosition2 = mAreaPosition;
					mAreaDiatancePosition = position;
					// The first child always clears the filter. Under parent 1 the last child
					// sends "0" and any other child sends its index, for example position 3 sends
					// "3". Under any other parent, the child's own text minus "m" is sent.
					if (position == 0) {
						mArea = "";
					} else if (mAreaPosition == 1){
						if (position == 0) {
							mArea = "";
						} else if (position == mListAreaItemDatas.get(mAreaPosition).size()-1){
							
							mArea = "0";
						} else {
							mArea = "" + position;
						}
					} else {
						mArea = mListAreaItemDatas.get(mAreaPosition).get(
								mAreaDiatancePosition).replace("m", "");
					}
					mTvArea.setText(mListAreaItemDatas.get(mAreaPosition2).get(
							mAreaDiatancePosition));
					if (popupArea != null) {
						popupArea.dismiss();
					}
					initQuery();
				}
			});

			// The tab highlight and the shade are applied only if init left the popup showing.
			popupArea.init(mLlFilterCondition);
			if (popupArea.isShowing()) {

				changeFilterTitle(0);
				mLlShade.setVisibility(View.VISIBLE);
			}

			popupArea.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Dismissing without picking a child restores the highlighted parent to the
					// committed one.
					mAreaPosition = mAreaPosition2;
					mTvArea.setTextColor(getResources().getColor(
							R.color.cGrayText2));
					mIvArea.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_sanjiao_icon));
					mLlShade.setVisibility(View.GONE);
				}
			});

			break;
		// 无数据时点击刷新
		case R.id.btn_reload:
			// Retries the last query with the current filters, without getting a new location
			// fix. A failed load-more was rolled back, so the page after it is asked for again.
			showProcessDialog(getString(R.string.wait));
			if (!bLa) {
				mCurrentPage++;
			}
			getLibrarySitesRequest();
			break;
		// 筛选服务类型
		case R.id.rl_filter:

			final PopupDropDownWindow popupService = new PopupDropDownWindow(
					LibrarySitesActivity.this, mListServiceData);
			popupService.setSpecifiedWidth(false);
			popupService.setPosition(mTypePosition);
			popupService
					.setOnChangeListDataInterface(new PopupDropDownWindow.OnChangeListDataInterface() {

						@Override
						public void OnChangeData(int position, View view) {
							mTypePosition = position;
							if (popupService != null) {
								popupService.dismiss();
							}
							initQuery();
						}
					});

			popupService.init(mLlFilterCondition);
			if (popupService.isShowing()) {

				changeFilterTitle(1);
				mLlShade.setVisibility(View.VISIBLE);
			}

			popupService.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mTvFilter.setTextColor(getResources().getColor(
							R.color.cGrayText2));
					mIvFilter.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_sanjiao_icon));
					mLlShade.setVisibility(View.GONE);
				}
			});

			break;

		default:
			break;
		}
	}

	/**
	 * Index 0 highlights the area tab and 1 the filter tab, each time greying the other one; any
	 * other index changes nothing.
	 */
	private void changeFilterTitle(int index) {
		switch (index) {
		case 0:
			mTvArea.setTextColor(getResources().getColor(R.color.cBlue_bg));
			mIvArea.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_sanjiao_xuanzhong_icon));
			mTvFilter.setTextColor(getResources().getColor(R.color.cGrayText2));
			mIvFilter.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_sanjiao_icon));
			break;
		case 1:
			mTvFilter.setTextColor(getResources().getColor(R.color.cBlue_bg));
			mIvFilter.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_sanjiao_xuanzhong_icon));
			mTvArea.setTextColor(getResources().getColor(R.color.cGrayText2));
			mIvArea.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_sanjiao_icon));
			break;

		default:
			break;
		}
	}

	/**
	 * 描述：接口-获取图书馆网点
	 */
	private void getLibrarySitesRequest() {

		String type = "6116";
		// Service position 0 sends an empty category, and any other position sends its index, so
		// position 2 sends "2".
		String category = mTypePosition == 0 ? "" : mTypePosition + "";
		String area = mArea;
		// The keyword is read when the request is sent, so load-more pages keep whatever text is
		// in the box at that moment.
		String keyword = mEtSearch.getText().toString();
		String page = mCurrentPage + "";
		String pageSize = mPageSize + "";
		// These are the last good fix's coordinates, or empty strings if no fix has succeeded yet.
		String longitude = mLongitude;
		String latitude = mLatitude;

		LibrarySitesRequest request = new LibrarySitesRequest(type, category,
				area, keyword, page, pageSize, longitude, latitude);

		LogUtil.d("request=" + request.toString());

		queryLibrarySitesRequest(
				"https://mobapp.citycard.example/web_app/Library", request);
	}

	/**
	 * 描述：图书馆网点接口请求方法
	 * 
	 * @param url
	 *            请求地址
	 * @param pRegisterRequest
	 *            JSON请求对象
	 */
	private void queryLibrarySitesRequest(String url,
			JSONObject pRegisterRequest) {
		// TypeToken keeps the full generic type, so the response body can be parsed into the
		// nested LibrarySitesResponse of LibrarySitesItemResponse.
		Type type = new TypeToken<LibrarySitesResponse<LibrarySitesItemResponse>>() {
		}.getType();
		CustomJsonRequest<LibrarySitesResponse<LibrarySitesItemResponse>> registerRequest = new CustomJsonRequest<LibrarySitesResponse<LibrarySitesItemResponse>>(
				Request.Method.POST, url, pRegisterRequest.toString(), null,
				null, type,
				new Response.Listener<LibrarySitesResponse<LibrarySitesItemResponse>>() {

					@Override
					public void onResponse(
							LibrarySitesResponse<LibrarySitesItemResponse> response) {
						// Every response ends the wait dialog and the list's refresh state before
						// its content is checked.
						dismissProcessDialog();
						mLvFilterResult.notifyRefreshFinish();
						bLoad = true;
						if (response == null) {
							mInformationAdapter.notifyDataSetChanged();
							if (mListDatas.size() < 0) {
								mLvFilterResult.setVisibility(View.GONE);
								mFlNoSitesSata.setVisibility(View.VISIBLE);
								mLlNoData.setVisibility(View.VISIBLE);
								mLlNetworkReload.setVisibility(View.GONE);
							} else {
								// Example: a load-more that raised the page to 3 and then got a
								// null response drops it back to 2, so the next pull-up asks for
								// page 3 again.
								if (mCurrentPage != 1) {
									if (!bLa) {
										mCurrentPage--;
									}
								}
							}
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();

						// Only retCode "9000" takes the success path; any other code shows retMsg
						// as a toast.
						if ("9000".equals(retCode)) {
							// 下拉刷新时显示Toast
							if (mIsRefreshDown) {
								showToastView(
										getActivity().getString(
												R.string.refresh_finish),
										mFlTitle);
							}

							List<LibrarySitesItemResponse> data = response
									.getList();
							// An empty page shows the no-data panel whatever bLa is, and leaves
							// mTotalPage and mListDatas unchanged.
							if (data == null || data.size() == 0) {
								mLvFilterResult.setVisibility(View.GONE);
								mFlNoSitesSata.setVisibility(View.VISIBLE);
								mLlNoData.setVisibility(View.VISIBLE);
								mLlNetworkReload.setVisibility(View.GONE);
							} else {
								mLvFilterResult.setVisibility(View.VISIBLE);
								mFlNoSitesSata.setVisibility(View.GONE);

								// Integer.parseInt throws if the total page is null or not
								// numeric.
								mTotalPage = Integer.parseInt(response
										.getTotalpage());
								// The clear must happen before setBusinessList, because that
								// method only appends to mListDatas.
								if (bLa && mListDatas != null) {
									mListDatas.clear();
								}

								// 设置默认搜索列表数据
								setBusinessList(data);
							}
							mLvFilterResult.notifyRefreshFinish();
						} else {
							showToast(retMsg);
							if (mCurrentPage != 1 && !bLa) {
								mCurrentPage--;
							}
							// On a non-success code, rows that are already loaded stay visible;
							// the no-data panel appears only when the list is empty.
							if (mListDatas.size() > 0) {
								mLvFilterResult.setVisibility(View.VISIBLE);
								mFlNoSitesSata.setVisibility(View.GONE);
							} else {
								mLvFilterResult.setVisibility(View.GONE);
								mFlNoSitesSata.setVisibility(View.VISIBLE);
								mLlNoData.setVisibility(View.VISIBLE);
								mLlNetworkReload.setVisibility(View.GONE);
							}
						}
					}
				}, queryErrorListener, mRequestTag);
		requestQueue.add(registerRequest);
	}

	/**
	 * 描述：请求接口返回错误的情况调用所执行的方法
	 */
	private Response.ErrorListener queryErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {

			// Both dialogs are dismissed first, so the wait indicator is gone whichever error
			// toast follows.
			dismissProcessDialog();
			dismissShowDialog();
			NetworkResponse response = error.networkResponse;
			if (response != null) {
				try {
					String str = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// The error kind is found by matching class names in error.toString(); anything that
			// does not match gets the generic connection-error toast.
			if (error != null
					&& error.toString().contains(
							"com.android.volley.NoConnectionError")) {
				showToast(getActivity(), getActivity().getString(
						R.string.network_unstable), Toast.LENGTH_SHORT);
			} else if (error != null
					&& error.toString().contains(
							"com.android.volley.ServerError")) {
				showToast(
						getActivity(),
						getActivity().getString(
								R.string.service_temporarily_unavailable),
						Toast.LENGTH_SHORT);
			} else if (error != null
					&& error.toString().contains(
							"com.android.volley.TimeoutError")) {
				showToast(getActivity(), getActivity().getString(
						R.string.connection_time_out), Toast.LENGTH_SHORT);
			} else if (error != null
					&& error.toString().contains(
							"javax.crypto.BadPaddingException")) {
				showToast(getActivity().getString(R.string.decrypt_error));
			} else {
				showToast(getActivity(), getActivity().getString(
						R.string.connection_error), Toast.LENGTH_SHORT);
			}

			// Same rollback as for a null response, so btn_reload, which raises the page again
			// when bLa is false, asks for the page that failed.
			if (mCurrentPage != 1 && !bLa) {
				mCurrentPage--;
			}
			bLoad = true;
			mLvFilterResult.notifyRefreshFinish();
			// Any network error hides the list, even if rows are loaded, and shows the reload
			// panel with btn_reload.
			mLvFilterResult.setVisibility(View.GONE);
			mFlNoSitesSata.setVisibility(View.VISIBLE);
			mLlNoData.setVisibility(View.GONE);
			mLlNetworkReload.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 描述：初始化各个业务数据
	 * 
	 * @param dataList
	 *            需要初始化的数据
	 */
	private void setBusinessList(List<LibrarySitesItemResponse> dataList) {
		// Each item is converted into a SitesInForItem and appended; Double.parseDouble throws if
		// a longitude or latitude is null or not numeric.
		int size = dataList.size();
		for (int i = 0; i < size; i++) {
			LibrarySitesItemResponse b = dataList.get(i);
			SitesInForItem sitesInForItem = new SitesInForItem();
			sitesInForItem.phone = b.getPhone();
			sitesInForItem.name = b.getName();
			sitesInForItem.msg = b.getAddress();
			sitesInForItem.longitude = Double.parseDouble(b
					.getLongitude());
			sitesInForItem.latitude = Double.parseDouble(b
					.getLatitude());
			sitesInForItem.imageUrl = b.getImage();
			sitesInForItem.serviceTime = b.getServiceTime();
			sitesInForItem.id = b.getId();
			// A distance of "--" is kept as it is; any other value goes through StringUtil.str2m.
			if (!"--".equals(b.getDistance())) {
				sitesInForItem.distance = StringUtil.str2m(b.getDistance());
			} else {
				sitesInForItem.distance = b.getDistance();
			}
			sitesInForItem.status = b.getStatus();
			sitesInForItem.searilNumber = b.getSearilNumber();
			// Type "1" gets the first label; any other value, null included, gets the second.
			if ("1".equals(b.getType())) {
				sitesInForItem.type = "杭州地区公共图书馆";
			} else {
				sitesInForItem.type = "杭州图书馆专业分馆";
			}
			mListDatas.add(sitesInForItem);
		}
		// The whole accumulated mListDatas is passed to the adapter, not only the rows from this
		// page.
		mInformationAdapter.addItem(mListDatas);
	}
	/**
	 * 描述：百度定位监听器
	 */
	class LocationListener implements BDLocationListener {

		/**
		 * A failed fix shows a toast and keeps the previous coordinates, but still sends the
		 * request; the outcome is recorded in the app-wide static SmkApplication.mLocationFailed.
		 * In every case the client is stopped and the list is scrolled back to the top, and page
		 * one is requested, with bLa as the caller set it.
		 */
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// 61：GPS定位结果，161：网络定位结果
			if (bdLocation.getLocType() == 61
					|| bdLocation.getLocType() == 161) {
				mLatitude = bdLocation.getLatitude() + ""; // 单位：度 纬度
				mLongitude = bdLocation.getLongitude() + ""; // 单位：度 经度
				SmkApplication.mLocationFailed = false;
			} else {
				showToast(getString(R.string.location_error));
				SmkApplication.mLocationFailed = true;
			}
			mLocationClient.stop();
			mCurrentPage = 1;
			mLvFilterResult.setSelection(0);
			getLibrarySitesRequest();
		}
	}

}
