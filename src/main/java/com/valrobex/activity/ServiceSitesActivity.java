/*
 * Lists service sites near the device from a paged POST query, filtered by area, site type,
 * service tags and a search keyword. Every fresh query goes through the location client: initQuery
 * or a pull-down refresh starts it, LocationListener stores the coordinates, resets to page 1 and
 * calls getDataSendRequest. The response handler then clears or appends mListDatas and switches
 * between the list, a no-data panel and a network-reload panel. Load-more skips location and
 * requests the next page, and the error-code and network-error paths roll that page back. The
 * three drop-down popups write their choice into mArea, mServertype or mSuitable and then call
 * initQuery; the type and service option lists are fetched on first open and reused once filled.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.valrobex.adapter.InformationAdapter;
import com.valrobex.application.SmkApplication;
import com.valrobex.common.OneClickController;
import com.valrobex.common.SitesInForItem;
import com.valrobex.constant.UmengEventId;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.request.sites.SitesRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.net.bean.response.sites.SitesDataTypeResponse;
import com.valrobex.net.bean.response.sites.SitesResponse;
import com.valrobex.net.bean.response.sites.service.ServiceSitesDataResponse;
import com.valrobex.net.bean.response.sites.service.ServiceSitesTypeResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.PopupDropDownSecondWindow;
import com.valrobex.view.PopupDropDownWindow;
import com.valrobex.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务站点 Activity
 */
public class ServiceSitesActivity extends BaseActivity implements Serializable {

    private FrameLayout mFlTitle;
    private LinearLayout mLlFilterCondition, mLlShade;
    private RelativeLayout mRlArea, mRlKind, mRlFilter;
    private TextView mTvArea, mTvKind, mTvFilter;
    private ImageView mIvArea, mIvKind, mIvFilter;
    /**
     * Shown in place of the result list; each path that shows it makes one of mLlNoData (empty
     * result) or mLlNetworkReload (request error with reload button) visible and hides the other.
     */
    private FrameLayout mFlNoSitesSata;
    private LinearLayout mLlNoData, mLlNetworkReload, mLlDeleteText;
    private Button mBtnReload;
    private EditText mEtSearch;
    private RefreshListView mLvFilterResult;

    /**
     * 1-based page sent with the next request; LocationListener resets it to 1, load-more
     * increments it before sending, and the error paths decrement it again so a failed page is not
     * skipped.
     */
    private int mCurrentPage = 1;    // 页码
    /**
     * Stays -1 until a successful non-empty response sets it from totalpage; while it is -1,
     * load-more only reports that there is no more data.
     */
    private int mTotalPage = -1;    // 总页数
    /**
     * Cleared when a list request is sent and set again in both the response and error handlers,
     * so doRefresh starts no second request while one is pending.
     */
    private boolean bLoad = true;   // 是否可以进行加载
    /**
     * True for a fresh query (initQuery, pull-down), which makes a successful response replace
     * mListDatas; false for load-more, which appends and lets failures roll mCurrentPage back.
     */
    private boolean bLa = true;   // 是否首次加载
    private List<String> mListAreaData = new ArrayList<String>();   // 列表数据
    private InformationAdapter mInformationAdapter;
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;
    /**
     * Parent row currently browsed in the area popup; updated on every parent tap and restored to
     * mAreaPosition2 when the popup closes.
     */
    private int mAreaPosition = 0;  // 区域选择框 父数据位置
    /**
     * Parent row of the last committed area choice, passed back to the popup to mark the
     * selection.
     */
    private int mAreaPosition2 = 0;  // 区域选择框 父数据位置
    /**
     * Child lists of the area popup indexed by parent row: index 0 is the nearby list and index 1
     * the district list, in the order initData adds them, and OnChangeItemData relies on index 1
     * being the district list.
     */
    private List<List<String>> mListAreaItemDatas = new ArrayList<List<String>>();   // 列表数据
    private List<String> mListAreaNearbyData = new ArrayList<String>();   // 列表数据
    private List<String> mListAreaItemAreaData = new ArrayList<String>();   // 列表数据
    /**
     * Child row of the committed area choice; row 0 means no area filter.
     */
    private int mAreaDiatancePosition = 0;    // 区域选择框 子数据位置

    private List<String> mListKindData = new ArrayList<String>();   // 列表数据
    /**
     * Types from the type query; mListKindData holds an extra leading all-types label, so kind row
     * p maps to element p - 1 here.
     */
    private List<ServiceSitesTypeResponse> mServiceSitesTypes;   // 服务站点类型
    private int mKindPosition = 0;    // 站点类型选择框位置

    private List<String> mListServiceData = new ArrayList<String>();   // 列表数据
    /**
     * Selected indexes into mListServiceData, handed back to the popup so it can mark the previous
     * selection.
     */
    private ArrayList<Integer> mServicePositionList = new ArrayList<Integer>();    // 服务筛选选择位置列表

    /**
     * Rows of all loaded pages, handed to the adapter through addItem and indexed by the item
     * click handler.
     */
    private ArrayList<SitesInForItem> mListDatas = new ArrayList<SitesInForItem>();   // 列表数据

    private OneClickController mOneClick = new OneClickController();

    /**
     * Kept as strings for the request; after a failed location attempt they keep the last fix
     * (initially empty) and are sent anyway.
     */
    private String mLatitude = "";   // 当前坐标
    private String mLongitude = "";   // 当前坐标

    /**
     * Empty string means no type filter; otherwise the id of the selected
     * ServiceSitesTypeResponse.
     */
    private String mServertype = "";  // 类型 id
    /**
     * Comma-joined labels of the selected services, for example A,C; empty means no service
     * filter.
     */
    private String mSuitable = "";   // 服务筛选
    /**
     * Empty means no area filter; otherwise a district row index, 0 for the district list's last
     * entry, or a nearby label with m stripped.
     */
    private String mArea = "";   // 所选区域数字

    /**
     * Set only by a pull-down refresh; a successful response then shows the refresh-finished toast
     * under the title bar.
     */
    private boolean mIsRefreshDown = false;   // 是否是下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_sites);
        init();
        initData();
        initList();
        // Created after initList so mLvFilterResult and the adapter exist before any location
        // callback can use them.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        initLocation();
        mLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);    //注册监听函数
        // Only starts location; the first list request is sent from LocationListener once a result
        // arrives, so the client and listener must be set up before this call.
        initQuery();
        MobclickAgent.onEvent(getActivity(), UmengEventId.SERVICE_SITES_UV);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        // 可选，默认gcj02，设置返回的定位结果坐标系
        int span = 1000;
        // A 1000 ms span would repeat fixes, but LocationListener stops the client after its first
        // callback, so each start yields one result and one list request.
        option.setScanSpan(span);
        // 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);
        // 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
        // 可选，默认false,设置是否使用gps
        option.setLocationNotify(true);
        // 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location listener is unregistered and the client stopped, so no callback fires
        // and no scan goes on after teardown.
        mListDatas = null;
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
        mLocationListener = null;
        mLocationClient = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels and drops any pending toast view so it does not outlive the paused screen.
        if (mToastView != null) {
            mToastView.cancel();
            mToastView = null;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.service_sites);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        // The back area, like the other clickable views below, is dispatched by id in onClick.
        llTitleBack.setOnClickListener(this);

        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mLlFilterCondition = (LinearLayout) findViewById(R.id.ll_filter_condition);
        mRlArea = (RelativeLayout) findViewById(R.id.rl_area);
        mRlArea.setOnClickListener(this);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        // These start as the unfiltered default labels, which the popup dismiss handlers restore
        // when a filter is cleared.
        mTvArea.setText(R.string.other);
        mIvArea = (ImageView) findViewById(R.id.iv_area);

        mRlKind = (RelativeLayout) findViewById(R.id.rl_kind);
        mRlKind.setOnClickListener(this);
        mTvKind = (TextView) findViewById(R.id.tv_kind);
        mTvKind.setText(R.string.all_types);
        mIvKind = (ImageView) findViewById(R.id.iv_kind);

        mRlFilter = (RelativeLayout) findViewById(R.id.rl_filter);
        mRlFilter.setOnClickListener(this);
        mTvFilter = (TextView) findViewById(R.id.tv_filter);
        mTvFilter.setText(R.string.service_screen);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);

        mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
        mLlShade = (LinearLayout) findViewById(R.id.ll_shade);
        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mEtSearch = (EditText) findViewById(R.id.et_custom_search);

        //设置回车键事件
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs a fresh query with the current keyword, gated by mOneClick; returning
                // false leaves the key event to the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && mOneClick.canClick()) {

                    hideInput();

                    initQuery();
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text only shows the delete button and waits for Enter; clearing the
                // text, by typing or through mLlDeleteText, reruns the query with no keyword.
                mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
                if (mEtSearch.getText().length() <= 0) {

                    hideInput();

                    initQuery();
                }
            }
        });

        mLvFilterResult = (RefreshListView) findViewById(R.id.lv_filter_result);
        // Adds the refresh header and footer rows; list positions then count the header, which the
        // item click handler offsets.
        mLvFilterResult.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 初始化区域数据
        String[] areaData = getResources().getStringArray(R.array.all_area_text_array);
        addData(areaData, mListAreaData);
        // xx 以内
        String[] areaNearbyData = getResources().getStringArray(R.array.all_area_nearby_text_array);
        addData(areaNearbyData, mListAreaNearbyData);
        // The order of these two adds fixes which child list each area parent row gets, and
        // OnChangeItemData depends on it.
        mListAreaItemDatas.add(mListAreaNearbyData);
        // 区
        String[] areaItemAreaData = getResources().getStringArray(R.array.all_area_itemarea_text_array);
        addData(areaItemAreaData, mListAreaItemAreaData);
        mListAreaItemDatas.add(mListAreaItemAreaData);
    }

    /**
     * Appends each element in order, keeping duplicates; a null or empty array leaves the list
     * unchanged.
     */
    private void addData(String[] datas, List<String> list) {
        if (datas != null && datas.length > 0) {
            for (String data : datas) {
                list.add(data);
            }
        }
    }

    /**
     * 初始化 列表
     */
    private void initList() {
        mInformationAdapter = new InformationAdapter(this, true, R.drawable.ic_service_site_default,
                R.drawable.ic_service_site_default, R.drawable.ic_service_site_default);
        mLvFilterResult.setAdapter(mInformationAdapter);
        // The adapter is attached before any request, and setServiceList later hands it the
        // accumulated rows.
        mInformationAdapter.setIsInfo(true);

        // 下拉刷新
        mLvFilterResult.setOnRefreshListener(new RefreshListView.doRefreshInterface() {

            @Override
            public boolean doRefresh(boolean bUp) {
                boolean rs = true;
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mTotalPage=" + mTotalPage);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                // While a request is pending (bLoad false), load-more returns false and pull-down
                // returns true without starting anything.
                if (!bLoad) {
                    if (bUp) {
                        rs = false;
                    }
                } else {
                    rs = false;
                    mIsRefreshDown = !bUp;
                    // bUp is the load-more gesture: with mTotalPage 3 and mCurrentPage 2, page 3
                    // is requested and appended; at mCurrentPage 3 it only ends the spinner and
                    // shows the no-more-data toast.
                    if (bUp) {
                        if (mTotalPage != -1 && mTotalPage > mCurrentPage) {
                            bLa = false;
                            mCurrentPage++;
                            getDataSendRequest();
                        } else {
                            mLvFilterResult.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    } else {
                        // Pull-down restarts location like initQuery but without the wait dialog;
                        // the listener resets to page 1 and the response replaces the list.
                        bLa = true;
                        // 启动定位
                        mLocationClient.start();
                        rs = true;
                    }
                }
                return rs;
            }
        });

        // 列表点击事件
        mLvFilterResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions count the refresh header, so position 1 is mListDatas item 0.
                if (position > 0) {
                    position -= 1;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole row goes to SitesDetailsActivity as a Serializable extra, with
                // isService set to true.
                bundle.putSerializable("listDatas", mListDatas.get(position));
                intent.putExtra("bundle", bundle);
                intent.putExtra("isService", true);
                intent.setClass(getApplicationContext(), SitesDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求查询
     */
    private void initQuery() {
        // 查询
        // 启动定位
        bLa = true;

        mLocationClient.start();
        mIsRefreshDown = false;
        // The dialog is dismissed by the list response or error handlers, or earlier by the
        // listener when location fails.
        showProcessDialog(getString(R.string.wait));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_text:
                // Setting empty text fires the text watcher from init, which reruns the query.
                mEtSearch.setText("");
                break;
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_reload:
                // Reload resends with the current coordinates without relocating; after a failed
                // load-more it requests the page after the rolled-back one.
                showProcessDialog(getString(R.string.wait));
                if (!bLa) {
                    mCurrentPage++;
                }
                getDataSendRequest();
                break;
            case R.id.rl_filter:
                // 服务筛选
                if (mListServiceData.size() > 0) {
                    showServiceScreenWindow();
                } else {
                    queryServiceScreen();
                }
                break;
            case R.id.rl_area:
                // 区域
                allArea();
                break;
            case R.id.rl_kind:
                // 类型
                if (mListKindData.size() > 0) {
                    allType();
                } else {
                    queryAllType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 改变过滤条件文字
     *
     * @param position
     * @param b
     */
    private void changeFilterTitle(int position, boolean b) {
        Drawable drawable;
        int colorId;
        // position picks the filter tab (0 area, 1 kind, 2 service); b true gives the highlighted
        // colour and selected arrow while that popup is open, false the normal look.
        if (b) {
            colorId = getResources().getColor(R.color.cHint);
            drawable = getResources().getDrawable(R.drawable.ic_sanjiao_xuanzhong_icon);
        } else {
            colorId = getResources().getColor(R.color.cGrayText2);
            drawable = getResources().getDrawable(R.drawable.ic_sanjiao_icon);
        }
        switch (position) {
            case 0:
                mTvArea.setTextColor(colorId);
                mIvArea.setImageDrawable(drawable);
                break;
            case 1:
                mTvKind.setTextColor(colorId);
                mIvKind.setImageDrawable(drawable);
                break;
            case 2:
                mTvFilter.setTextColor(colorId);
                mIvFilter.setImageDrawable(drawable);
                break;
            default:
                break;
        }
    }

    /**
     * 返回当前对象
     *
     * @return Activity
     */
    @Override
    protected Activity getActivity() {
        // Lets the base-class helpers and the listeners here get this screen as an Activity.
        return this;
    }

    /**
     * 获取数据
     */
    private void getDataSendRequest() {
        String funcode = "2118";
        // The keyword is trimmed, so a blank search sends an empty keyword; all filters and the
        // page are read at send time, so load-more keeps the current list's filters.
        String keyword = mEtSearch.getText().toString().trim();
        SitesRequest request = new SitesRequest(funcode, mSuitable, mArea,
                mLatitude, mLongitude, keyword, "", mServertype, "" + mCurrentPage);
        queryServiceSitesRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
        LogUtil.d("requestJson=" + request.toString());
    }

    /**
     * 查询服务站点信息接口
     *
     * @param url        Url
     * @param jsonObject 请求参数
     */
    private void queryServiceSitesRequest(String url, JSONObject jsonObject) {
        // Blocks doRefresh until one of the handlers below sets bLoad back to true.
        bLoad = false;
        // 创建对象
        Type type = new TypeToken<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>>() {
        }.getType();
        CustomJsonRequest<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>> request =
                new CustomJsonRequest<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>>(Request.Method.POST, url, jsonObject.toString(),
                        null, null, type,
                        new Response.Listener<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>>() {
                            @Override
                            public void onResponse(SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>> response) {

                                // Every outcome first ends the dialog and the refresh spinner and
                                // re-enables loading.
                                dismissProcessDialog();
                                mLvFilterResult.notifyRefreshFinish();
                                bLoad = true;

                                // 对请求结果进行解析
                                if (response == null) {
                                    mInformationAdapter.notifyDataSetChanged();
                                    if (mListDatas.size() <= 0) {
                                        mLvFilterResult.setVisibility(View.GONE);
                                        mFlNoSitesSata.setVisibility(View.VISIBLE);
                                        mLlNoData.setVisibility(View.VISIBLE);
                                        mLlNetworkReload.setVisibility(View.GONE);
                                    } else {
                                        if (mCurrentPage != 1 && !bLa) {
                                            mCurrentPage--;
                                        }
                                    }
                                    showToast(getString(R.string.system_data_error));
                                } else {
                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();

                                    // 交易成功
                                    if ("9000".equals(retCode)) {
                                        // 提示成功
                                        if (mIsRefreshDown) {
                                            showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                                        }

                                        List<ServiceSitesDataResponse<SitesDataTypeResponse>> serviceSitesDatas = response.getDatas();
                                        // An empty page shows the no-data panel; mTotalPage and
                                        // mListDatas keep their previous values.
                                        if (serviceSitesDatas == null || serviceSitesDatas.size() == 0) {
                                            mLvFilterResult.setVisibility(View.GONE);
                                            mFlNoSitesSata.setVisibility(View.VISIBLE);
                                            mLlNoData.setVisibility(View.VISIBLE);
                                            mLlNetworkReload.setVisibility(View.GONE);
                                        } else {
                                            mLvFilterResult.setVisibility(View.VISIBLE);
                                            mFlNoSitesSata.setVisibility(View.GONE);
                                            // totalpage must be a decimal integer string, as
                                            // Integer.parseInt requires.
                                            mTotalPage = Integer.parseInt(response.getTotalpage());
                                            // Fresh queries replace the rows; load-more keeps them
                                            // and appends the new page.
                                            if (bLa) {
                                                mListDatas.clear();
                                            }
                                            setServiceList(serviceSitesDatas);
                                        }
                                    } else {
                                        // Non-success code: the server message is shown, a
                                        // load-more page is rolled back, and whatever rows are
                                        // loaded stay visible.
                                        showToast(retMsg);
                                        if (mCurrentPage != 1 && !bLa) {
                                            mCurrentPage--;
                                        }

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
                            }
                        }, queryErrorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 获取交易请求错误监听器
     */
    private Response.ErrorListener queryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProcessDialog();
            dismissShowDialog();

            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                try {
                    String result = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // 此异常对应网络连接失败
            if (volleyError != null
                    && volleyError.toString().contains(
                    "com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), Toast.LENGTH_SHORT);
            } else if (volleyError != null && volleyError.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), Toast.LENGTH_SHORT);
            } else if (volleyError != null && volleyError.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
            } else if (volleyError != null && volleyError.toString().contains("javax.crypto.BadPaddingException")) {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            }

            // Rolls back a failed load-more page; the reload button adds it back before resending.
            if (mCurrentPage != 1 && !bLa) {
                mCurrentPage--;
            }

            bLoad = true;
            mLvFilterResult.notifyRefreshFinish();
            // Any request error hides the list, even with rows loaded, and shows the reload panel.
            mLvFilterResult.setVisibility(View.GONE);
            mFlNoSitesSata.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 设置 Service 列表数据
     *
     * @param serviceSitesDatas
     */
    private void setServiceList(List<ServiceSitesDataResponse<SitesDataTypeResponse>> serviceSitesDatas) {

        // Maps each site to a SitesInForItem and appends it to mListDatas; the adapter then gets
        // the whole accumulated list, not only the new page.
        for (int i = 0; i < serviceSitesDatas.size(); i++) {
            ServiceSitesDataResponse<SitesDataTypeResponse> serviceSitesDataResponse = serviceSitesDatas.get(i);

            SitesInForItem item = new SitesInForItem();
            item.name = serviceSitesDataResponse.getName();
            item.msg = serviceSitesDataResponse.getAddress();
            item.imageId = R.drawable.ic_service_site_default2;
            item.imageUrl = serviceSitesDataResponse.getImage();
            item.content = serviceSitesDataResponse.getContent();
            item.id = serviceSitesDataResponse.getId();
            // A distance of -- is kept as it is; any other value is reformatted by
            // StringUtil.str2m.
            if (!"--".equals(serviceSitesDataResponse.getDistance())) {
                item.distance = StringUtil.str2m(serviceSitesDataResponse.getDistance());
            } else {
                item.distance = serviceSitesDataResponse.getDistance();
            }
            item.serviceTime = serviceSitesDataResponse.getServiceTime();
            item.createTime = serviceSitesDataResponse.getcreateTime();
            // Coordinates must be numeric strings, since Double.parseDouble throws
            // NumberFormatException on anything else.
            item.longitude = Double.parseDouble(serviceSitesDataResponse.getLongitude());
            item.latitude = Double.parseDouble(serviceSitesDataResponse.getLatitude());
            item.status = serviceSitesDataResponse.getStatus();
            item.searilNumber = serviceSitesDataResponse.getSearilNumber();
            item.phone = serviceSitesDataResponse.getPhone();
            item.suitable = serviceSitesDataResponse.getSuitable();
            item.area = serviceSitesDataResponse.getArea();
            // Only the nested type's name is kept on the item.
            item.type = serviceSitesDataResponse.getType().getName();

            mListDatas.add(item);
        }
        mInformationAdapter.addItem(mListDatas);
    }

    /**
     * 查询服务筛选
     */
    private void queryServiceScreen() {
        String funcode = "4012";
        BaseRequest jsonObject = new BaseRequest();
        try {
            // The request carries only the function code.
            jsonObject.put("funCode", funcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProcessDialog(getString(R.string.wait));
        //创建对象
        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        // Errors here go to the base-class errorListener rather than queryErrorListener, so
        // mCurrentPage and the list panels are left alone.
        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(Request.Method.POST, "https://mobapp.citycard.example/web_app/AppServlet3_4",
                jsonObject.toString(), null, null, type,
                new Response.Listener<CommonResponse>() {
                    @Override
                    public void onResponse(CommonResponse response) {
                        // Every outcome dismisses the dialog; a non-success code leaves
                        // mListServiceData as it was, so an unfilled list is fetched again on the
                        // next tap.
                        dismissProcessDialog();
                        // 对请求结果进行解析
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            // 交易成功
                            if ("9000".equals(retCode)) {
                                // The options arrive as comma-separated retMsg: A,B,C gives three
                                // entries. The list is cleared first so a repeat fetch adds no
                                // duplicates, and the popup opens right after.
                                String[] serviceTypes = response.getRetMsg().split(",");
                                mListServiceData.clear();
                                addData(serviceTypes, mListServiceData);
                                // 服务筛选
                                showServiceScreenWindow();
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 查询全部类别
     */
    private void queryAllType() {
        String funcode = "2020";
        BaseRequest jsonObject = new BaseRequest();
        try {
            jsonObject.put("funCode", funcode);
            // Sends type 0 along with the function code; a successful response fills
            // mServiceSitesTypes.
            jsonObject.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProcessDialog(getString(R.string.wait));
        //创建对象
        Type type = new TypeToken<SitesResponse<List<ServiceSitesTypeResponse>>>() {
        }.getType();
        CustomJsonRequest<SitesResponse<List<ServiceSitesTypeResponse>>> request =
                new CustomJsonRequest<SitesResponse<List<ServiceSitesTypeResponse>>>(Request.Method.POST, "https://mobapp.citycard.example/web_app/AppServlet3_4",
                        jsonObject.toString(), null, null, type,
                        new Response.Listener<SitesResponse<List<ServiceSitesTypeResponse>>>() {
                            @Override
                            public void onResponse(SitesResponse<List<ServiceSitesTypeResponse>> response) {
                                dismissProcessDialog();
                                // 对请求结果进行解析
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                } else {
                                    String retCode = response.getRetCode();
                                    String retMsg = response.getRetMsg();

                                    // 交易成功
                                    if ("9000".equals(retCode)) {
                                        // 获取数据
                                        mServiceSitesTypes = response.getDatas();
                                        mListKindData.clear();
                                        // The all-types label goes first, so row p maps to
                                        // mServiceSitesTypes index p - 1; clearing first keeps a
                                        // repeat fetch from duplicating rows.
                                        mListKindData.add(getString(R.string.all));
                                        for (ServiceSitesTypeResponse s : mServiceSitesTypes) {
                                            mListKindData.add(s.getName());
                                        }
                                        allType();
                                    }
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Handles one location result per start: a GPS or network fix updates the coordinates, while
     * any other result type keeps the old ones, hides the dialog and sets
     * SmkApplication.mLocationFailed. Either way it stops the client, resets to page 1 at the top
     * of the list and sends the list request.
     */
    class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                mLatitude = "" + location.getLatitude();
                mLongitude = "" + location.getLongitude();
                SmkApplication.mLocationFailed = false;
            } else {
                // 隐藏
                dismissProcessDialog();
                showToast(getString(R.string.location_error));
                SmkApplication.mLocationFailed = true;
            }
            mLocationClient.stop();
            mCurrentPage = 1;
            // Scrolls back to the first row, since the fresh response replaces the list.
            mLvFilterResult.setSelection(0);
            getDataSendRequest();
        }
    }

    /**
     * 服务筛选
     */
    private void showServiceScreenWindow() {
        PopupDropDownWindow popupService = new PopupDropDownWindow(this, mListServiceData);
        popupService.setSpecifiedWidth(false);
        popupService.setSpecifiedHeight(true);
        // 控制服务筛选 dialog
        popupService.setIsService(true);
        popupService.setServicePosition(mServicePositionList);
        popupService.setOnServiceListDataInterface(new PopupDropDownWindow.OnServiceListDataInterface() {
            @Override
            public void OnServiceData(ArrayList<Integer> positions, boolean isClear) {
                // isClear true changes nothing here, so mSuitable keeps its previous value and no
                // query runs.
                if (!isClear) {
                    mServicePositionList = positions;

                    // 发送服务筛选 请求
                    StringBuffer strbff = new StringBuffer();

                    // Joins the chosen labels with commas and no trailing comma: options A, B, C
                    // with positions [0, 2] give A,C; an empty position list gives an empty
                    // string, meaning no service filter.
                    for (int i = 0; i < mServicePositionList.size(); i++) {

                        if (i == mServicePositionList.size() - 1) {
                            strbff.append(mListServiceData.get(mServicePositionList.get(i)));
                        } else {
                            strbff.append(mListServiceData.get(mServicePositionList.get(i)) + ",");
                        }
                    }

                    mSuitable = strbff.toString();

                    initQuery();
                }
            }
        });
        popupService.init(mLlFilterCondition);
        // The tab is highlighted and the shade shown only if the popup is showing after init.
        if (popupService.isShowing()) {
            changeFilterTitle(2, true);
            mLlShade.setVisibility(View.VISIBLE);
        }

        popupService.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeFilterTitle(2, false);
                // The tab label returns to its default only when no service filter is set.
                if ("".equals(mSuitable)) {
                    mTvFilter.setText(R.string.service_screen);
                }
                mLlShade.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 区域选择
     */
    private void allArea() {
        // Two-level popup: parents come from mListAreaData and children from mListAreaItemDatas at
        // the parent's index.
        final PopupDropDownSecondWindow popupArea = new PopupDropDownSecondWindow(this, mListAreaData,
                mListAreaItemDatas);
        popupArea.setSpecifiedWidth(false);
        // 设置已选择位置
        popupArea.setPosition(mAreaPosition2, mAreaDiatancePosition);
        popupArea.setOnChangeParentInterface(new PopupDropDownSecondWindow.OnChangeParentInterface() {
            @Override
            public void OnChangeParentData(int position, View view) {

                // Only records the browsed parent; nothing is committed until a child is picked.
                mAreaPosition = position;
            }
        });
        // 二级列表项 选择数据
        popupArea.setOnChangeItemInterface(new PopupDropDownSecondWindow.OnChangeItemInterface() {
            @Override
            public void OnChangeItemData(int position, View view) {
                mAreaDiatancePosition = position;
                // Picking a child commits the browsed parent and the child together.
                mAreaPosition2 = mAreaPosition;
                // Child 0 clears the area filter whichever parent list is open.
                if (position == 0) {
                    mArea = "";
                } else {
                    // District list: child 3 sends 3 and the last child sends 0. Nearby list: the
                    // child's label is sent with every m removed, so a label like 500m becomes
                    // 500.
                    if (mAreaPosition == 1) {
                        if (position == 0) {
                            mArea = "";
                        } else if (position == mListAreaItemDatas.get(mAreaPosition).size() - 1) {
                            mArea = "0";
                        } else {
                            mArea = position + "";
                        }
                    } else {
                        mArea = mListAreaItemDatas.get(mAreaPosition).get(mAreaDiatancePosition);
                        mArea = mArea.replace("m", "");
                    }
                }

                if (popupArea != null) {
                    // Closing the popup runs its dismiss listener, which updates the tab label
                    // before the new query starts.
                    popupArea.dismiss();
                }
                // 获取数据
                initQuery();
            }
        });
        popupArea.init(mLlFilterCondition);
        if (popupArea.isShowing()) {
            changeFilterTitle(0, true);
            mLlShade.setVisibility(View.VISIBLE);
        }

        popupArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Drops a parent that was only browsed, so the label and the next opening use the
                // committed parent.
                mAreaPosition = mAreaPosition2;
                if ("".equals(mArea)) {
                    mTvArea.setText(R.string.other);
                } else {
                    // The label shows the committed child's own text from its list.
                    mTvArea.setText(mListAreaItemDatas.get(mAreaPosition2).get(mAreaDiatancePosition));
                }
                changeFilterTitle(0, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }


    /**
     * @Description: 类型选择
     */
    private void allType() {
        final PopupDropDownWindow popupKind = new PopupDropDownWindow(this, mListKindData);
        popupKind.setSpecifiedWidth(true);
        // More than five types caps the visible rows at five.
        int size = 5;
        if (mListKindData.size() > size) {
            popupKind.setShowItemCount(size);
        }
        popupKind.setPosition(mKindPosition);
        popupKind.setOnChangeListDataInterface(new PopupDropDownWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int position, View view) {

                // Re-picking the current row only closes the popup, with no new query.
                if (mKindPosition != position) {
                    mKindPosition = position;
                    if (mKindPosition == 0) {
                        mServertype = "";
                    } else {
                        // Row p maps to mServiceSitesTypes.get(p - 1) because row 0 is the
                        // all-types label.
                        mServertype = mServiceSitesTypes.get(mKindPosition - 1).getId();
                    }
                    initQuery();
                }
                if (popupKind != null) {
                    popupKind.dismiss();
                }
            }
        });
        popupKind.init(mLlFilterCondition);
        if (popupKind.isShowing()) {
            changeFilterTitle(1, true);
            mLlShade.setVisibility(View.VISIBLE);
        }

        popupKind.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Shows the default label with no type filter, otherwise the chosen type's name by
                // the same p - 1 mapping.
                if ("".equals(mServertype)) {
                    mTvKind.setText(R.string.all_types);
                } else {
                    mTvKind.setText(mServiceSitesTypes.get(mKindPosition - 1).getName());
                }
                changeFilterTitle(1, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }
}
