/*
 * Shows a paged, filterable list of public-benefit organizations and opens a detail screen for a
 * tapped row. A first load, a keyword change, a filter change and a pull-down refresh all start
 * the location client. The location callback then resets to page one and posts the list request,
 * using the latest coordinates or the previous ones if the fix fails. Pull-up load-more skips
 * location and asks for the next page directly. Replies either replace or extend mListDatas, which
 * backs the adapter. The flags bLoad, bLa, mIsSearch and mHasMoreData decide whether a page
 * replaces or appends rows, and how the page number rolls back on failure.
 */
package com.valrobex.volunteer.activity;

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
import com.valrobex.activity.BaseActivity;
import com.valrobex.application.SmkApplication;
import com.valrobex.common.OneClickController;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.sites.service.ServiceSitesTypeResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.PopupDropDownWindow;
import com.valrobex.view.RefreshListView;
import com.valrobex.volunteer.adapter.PublicBenefitAdapter;
import com.valrobex.volunteer.been.PublicBenefitListItem;
import com.valrobex.volunteer.been.PublicBenefitListType;
import com.valrobex.volunteer.request.PublicBenefitListRequest;
import com.valrobex.volunteer.response.PublicBenefitListResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公益机构主页：
 * 请求参数：
 * 服务类型、地区、自动筛选、关键字筛选
 */
public class PublicBenefitActivity extends BaseActivity {
    /**
     * Anchor view for the "refresh finished" toast that appears after a successful pull-down
     * refresh.
     */
    private FrameLayout mFlTitle;
    /**
     * Anchor that each filter drop-down popup is shown against.
     */
    private LinearLayout mLlFilterCondition;
    private FrameLayout mFlNoSitesSata; // 没有数据返回提示
    /**
     * Shown inside mFlNoSitesSata for an empty result or an unparseable reply, in place of the
     * reload panel.
     */
    private LinearLayout mLlNoData;
    /**
     * Shown inside mFlNoSitesSata only after a Volley error, with mBtnReload to retry.
     */
    private LinearLayout mLlNetworkReload;
    private Button mBtnReload;

    // 阴影部分
    private LinearLayout mLlShade;

    // 服务点类型
    private List<ServiceSitesTypeResponse> mServiceSitesTypes;

    // 每页条码数
    private int mPageSize = 10;
    // 当前页
    private int mCurrentPage = 1;
    // 总页数
    private int mTotalPage = -1;
    // 当前没有请求进行中时为true
    private boolean bLoad = true;
    // 第一次加载和下拉刷新时为true
    private boolean bLa = true;
    // 有更多数据可取
    private boolean mHasMoreData;
    // 判断下拉还是上拉刷新
    private boolean mIsRefreshDown = false;
    /**
     * True when the query comes from the first load, a keyword change or a filter change; pull
     * gestures set it false. When true, a reply whose code is not 9000 also clears the current
     * list.
     */
    private boolean mIsSearch = true;

    // 行政区条件状态
    private RelativeLayout mRlArea;
    private TextView mTvArea;
    private ImageView mIvArea;
    /**
     * Index into both mListAreaDatas and mListAreaDatasId; 0 is the all-areas entry and maps to an
     * empty mArea.
     */
    private int mAreaPosition = 0;
    private List<String> mListAreaDatas = new ArrayList<String>();
    /**
     * Area ids parallel to the area names, so the id for a chosen name sits at the same index.
     */
    private List<String> mListAreaDatasId = new ArrayList<String>();

    // 服务类型条件状态
    private RelativeLayout mRlKind;
    private TextView mTvKind;
    private ImageView mIvKind;
    /**
     * Index in the type popup, which puts an "all" entry at 0, so popup item n maps to
     * mListKindData.get(n - 1).
     */
    private int mKindPosition = 0;
    /**
     * Replaced by the category list of each successful non-empty reply, so it stays empty until
     * data first arrives.
     */
    private List<PublicBenefitListType> mListKindData = new ArrayList<PublicBenefitListType>();

    // 筛选条件状态
    private RelativeLayout mRlFilter;
    private TextView mTvFilter;
    private ImageView mIvFilter;
    /**
     * Same offset rule as mKindPosition: popup item n maps to mListFilterData.get(n - 1).
     */
    private int mFilterPosition = 0;
    /**
     * Replaced by the ordertype list of each successful non-empty reply.
     */
    private List<PublicBenefitListType> mListFilterData = new ArrayList<PublicBenefitListType>();

    // 关键字
    private LinearLayout mLlDeleteText;
    private EditText mEtSearch;

    // 地址
    private String mArea = "";
    // 服务类型
    private String mKind = "";
    // 筛选条件
    private String mFilter = "";

    private PublicBenefitAdapter mBenefitAdapter;
    private List<PublicBenefitListItem> mListDatas = new ArrayList<PublicBenefitListItem>();
    private RefreshListView mLvFilterResult;

    /**
     * Gates the Enter-key search so that only presses it accepts start a query.
     */
    private OneClickController mOneClick = new OneClickController();

    // 定位当前用户的经纬度
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;
    /**
     * Coordinates as strings, empty until the first good fix; a failed later fix leaves the old
     * values in place for the next request.
     */
    private String mLatitude = "";
    private String mLongitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the views must exist before initList sets the adapter. The client
        // must also be configured and have its listener registered before initQuery starts it,
        // because the list request is only sent from the location callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_benefit);
        init();
        initData();
        initList();
        mLocationClient = new LocationClient(getApplicationContext());// 声明LocationClient类
        initLocation();
        mLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);// 注册监听函数
        initQuery();
    }

    /**
     * Asks for high-accuracy fixes in bd09ll coordinates, with address data and GPS enabled.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
        // A span of 1000 ms would repeat fixes, but the listener stops the client after its first
        // callback, so each start yields one fix.
        int span = 1000;
        option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onDestroy() {
        // Clears the rows, then unregisters the listener and stops the client, so no more location
        // callbacks reach this screen.
        super.onDestroy();
        // 清除数据信息
        mListDatas.clear();
        // 退出时销毁定位
        mLocationClient.unRegisterLocationListener(mLocationListener); // 注销监听函数
        mLocationClient.stop();
        mLocationListener = null;
        mLocationClient = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the refresh toast view from the base class so it is not left showing after the
        // screen is paused.
        if (null != mToastView) {
            mToastView.cancel();
            mToastView = null;
        }
    }

    /**
     * 初始化布局控件
     */
    private void init() {
        // Binds the views, sets the default filter labels and routes clicks on the back area,
        // filters, reload button and clear-text button to onClick.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.public_benefit);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);

        mLlFilterCondition = (LinearLayout) findViewById(R.id.ll_filter_condition);

        // 地址
        mRlArea = (RelativeLayout) findViewById(R.id.rl_area);
        mRlArea.setOnClickListener(this);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvArea.setText(R.string.all_area);
        mIvArea = (ImageView) findViewById(R.id.iv_area);

        // 服务类型
        mRlKind = (RelativeLayout) findViewById(R.id.rl_kind);
        mRlKind.setOnClickListener(this);
        mTvKind = (TextView) findViewById(R.id.tv_kind);
        mTvKind.setText(R.string.service_types);
        mIvKind = (ImageView) findViewById(R.id.iv_kind);

        // 筛选
        mRlFilter = (RelativeLayout) findViewById(R.id.rl_filter);
        mRlFilter.setOnClickListener(this);
        mTvFilter = (TextView) findViewById(R.id.tv_filter);
        mTvFilter.setText(R.string.auto_filter);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);

        // 没有返回结果部分
        mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);

        // 加载失败部分
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);

        // 阴影部分
        mLlShade = (LinearLayout) findViewById(R.id.ll_shade);

        // 关键字
        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mEtSearch = (EditText) findViewById(R.id.et_custom_search);
        // Enter starts a search with the current keyword and filters. Returning false lets the
        // EditText still handle the key itself.
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mOneClick.canClick()) {
                        hideInput();
                        // 调用搜索
                        mIsSearch = true;
                        initQuery();
                    }
                }
                return false;
            }
        });
        // The clear button is visible only while there is text. Emptying the box, by typing or via
        // the clear button, reruns the query with no keyword.
        mEtSearch.addTextChangedListener(new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
                if (mEtSearch.getText().length() <= 0) {
                    hideInput();
                    // 调用搜索
                    mIsSearch = true;
                    initQuery();
                }
            }
        });

        mLvFilterResult = (RefreshListView) findViewById(R.id.lv_filter_result);
        // Supplies the header and footer layouts that RefreshListView uses for its pull-to-refresh
        // indicators.
        mLvFilterResult.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
    }

    /**
     * Loads the area names and their ids from two string arrays whose entries must line up index
     * by index, because allArea picks the id by the name's position.
     */
    private void initData() {
        // 片区信息
        String[] areaItemAreaData = getResources().getStringArray(R.array.district_text_array_volunteer);
        addData(areaItemAreaData, mListAreaDatas);

        String[] areaItemAreaDataId = getResources().getStringArray(R.array.district_text_array_volunteer_id);
        addData(areaItemAreaDataId, mListAreaDatasId);
    }

    /**
     * A null or empty array leaves the list unchanged; other entries are appended in order.
     */
    private void addData(String[] datas, List<String> list) {
        if (null != datas && datas.length > 0) {
            for (String data : datas) {
                list.add(data);
            }
        }
    }

    private void initList() {
        // The adapter is handed the live mListDatas with no server time; later pages call addItem
        // again with the server's time.
        mBenefitAdapter = new PublicBenefitAdapter(this);
        mBenefitAdapter.addItem(mListDatas, null);
        mLvFilterResult.setAdapter(mBenefitAdapter); // 设置adapter
        mHasMoreData = true;

        // bUp is true for pull-up (load more). If a request is in flight, pull-up returns false
        // and pull-down returns true with nothing sent. When idle, pull-up returns false and
        // pull-down returns true. Example: idle, pull-up, mHasMoreData true, page 2: mCurrentPage
        // becomes 3 and bLa false makes the reply append.
        mLvFilterResult.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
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
                    mIsSearch = false;

                    if (bUp) {
                        // 上拉加载
                        if (mHasMoreData) {
                            bLa = false;
                            mCurrentPage++;
                            getDataSendRequest();
                        } else {
                            // With no more data, the footer is closed at once and no request is
                            // made.
                            mLvFilterResult.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    } else {
                        // 下拉刷新
                        bLa = true;
                        mHasMoreData = true;
                        // A pull-down refresh sends no request directly; the location callback
                        // resets the page to 1 and sends it. bLa true makes the reply replace the
                        // list.
                        mLocationClient.start();
                        rs = true;
                    }
                }
                return rs;
            }
        });

        mLvFilterResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open only while no request is pending. The header view takes position 0, so
                // position 3 reads mListDatas index 2.
                if (bLoad) {
                    if (position > 0) {
                        position--;
                    }
                    Intent intent = new Intent(PublicBenefitActivity.this, PublicBenefitDetailActivity.class);
                    intent.putExtra("extra_id", mListDatas.get(position).getId());
                    intent.putExtra("extra_start_time", mListDatas.get(position).getRecruit_start_time());
                    intent.putExtra("extra_finish_time", mListDatas.get(position).getRecruit_finish_time());
                    intent.putExtra("extra_image_url", mListDatas.get(position).getThumb());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Marks the next reply as a first load (replace, not append) and shows the wait dialog.
     * mIsRefreshDown false suppresses the "refresh finished" toast; the request itself is sent
     * once a location callback arrives.
     */
    private void initQuery() {
        // 第一次加载
        bLa = true;
        mLocationClient.start();
        mIsRefreshDown = false;
        mHasMoreData = true;
        showProcessDialog(getString(R.string.wait));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_text:
                // 清除关键字信息
                mEtSearch.setText("");
                break;
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_reload:
                // Retries with the current filters without relocating, so the last known
                // coordinates are reused. After a failed load-more it requests the page after the
                // rolled-back one.
                showProcessDialog(getString(R.string.wait));
                if (!bLa) {
                    mCurrentPage++;
                }
                getDataSendRequest();
                break;
            // The type and order drop-downs open only once a successful reply has filled their
            // option lists; the area list comes from resources.
            case R.id.rl_filter:
                if (null != mListFilterData && mListFilterData.size() > 0) {
                    autoFilter();
                }
                break;
            case R.id.rl_area:
                if (mListAreaDatas.size() > 0) {
                    allArea();
                }
                break;
            case R.id.rl_kind:
                if (mListKindData.size() > 0) {
                    allType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 筛选条件部分当popuWindow显示和消失时显示字段和图标的变化
     *
     * @param position 要变化的条件的位置
     * @param b        显示还是消失所用的标志
     */
    private void changeFilterTitle(int position, boolean b) {
        // b true paints the label with the hint color and the selected triangle, false restores
        // the gray text and plain icon. Position 0 is area, 1 is type, 2 is filter, and any other
        // value changes nothing.
        int colorId;
        Drawable drawable;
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

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 公益机构列表
     */
    private void getDataSendRequest() {

        // The keyword is trimmed, so a box holding only spaces searches with an empty keyword.
        String keyword = mEtSearch.getText().toString().trim(); //关键字查询
        // A fixed city id is sent with every request.
        String city = "1476084112357362988eba11e682992c56dcba85b9"; //城市id

        // Page and page size travel as strings. The coordinates are empty strings until a fix has
        // succeeded.
        final PublicBenefitListRequest request = new PublicBenefitListRequest(keyword, city, mArea, mKind, mFilter, mCurrentPage + "", mPageSize + "", mLongitude, mLatitude);
        queryServiceSitesRequest("https://api.citizen-service.example/app/VolunteerServlet2", request);
    }

    /**
     * Marks a request as pending (bLoad false) until the success or error listener resets it. The
     * POST body is the request's JSON text, and the reply is parsed by Gson into
     * PublicBenefitListResponse. mRequestTag tags the request before it is queued.
     */
    private void queryServiceSitesRequest(String url, JSONObject jsonObject) {
        bLoad = false;
        Type type = new TypeToken<PublicBenefitListResponse>() {
        }.getType();
        CustomJsonRequest<PublicBenefitListResponse> request = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<PublicBenefitListResponse>() {
            @Override
            public void onResponse(PublicBenefitListResponse response) {
                dismissProcessDialog();
                mLvFilterResult.notifyRefreshFinish();// 关闭刷新界面
                bLoad = true;
                // A null reply means parsing failed. The rows stay as they were, and the empty
                // state appears only if there were none.
                if (response == null) {
                    // 数据解析失败
                    mBenefitAdapter.notifyDataSetChanged();
                    if (mListDatas.size() <= 0) {
                        mLvFilterResult.setVisibility(View.GONE);
                        mFlNoSitesSata.setVisibility(View.VISIBLE);
                        mLlNoData.setVisibility(View.VISIBLE);
                        mLlNetworkReload.setVisibility(View.GONE);
                    } else {
                        // 说明不是第一次加载数据
                        if ((mCurrentPage != 1) && (!bLa)) {
                            // 加载后面的数据失败
                            mCurrentPage--;
                        }
                    }
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    response.getRetMsg();

                    // Only code 9000 counts as success; any other code goes to the failure branch
                    // below.
                    if ("9000".equals(retCode)) {//code=9000请求数据成功
                        if (mIsRefreshDown) {
                            showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                        }
                        List<PublicBenefitListItem> serviceSitesDatas = response.getData();

                        if (null != serviceSitesDatas && serviceSitesDatas.size() > 0) {
                            mLvFilterResult.setVisibility(View.VISIBLE);
                            mFlNoSitesSata.setVisibility(View.GONE);

                            // The total count is read as a page count and compared with
                            // mCurrentPage to decide whether more pages exist.
                            mTotalPage = Integer.parseInt(response.getTotoalcount());

                            // A first load or refresh clears the list before the new rows are
                            // appended. On load-more, page 3 of total 3 sets mHasMoreData false,
                            // so the next pull-up shows "no more data" without a request.
                            if (bLa) {
                                mListDatas.clear();
                            } else {
                                if (mCurrentPage >= mTotalPage) {
                                    mHasMoreData = false;
                                } else {
                                    mHasMoreData = true;
                                }
                            }

                            // 获得的可筛选数据
                            mListKindData = response.getCategory();
                            mListFilterData = response.getOrdertype();

                            setServiceList(response);
                        } else {
                            // An empty page during load-more steps the page back (3 to 2) and
                            // keeps the shown rows. An empty first page or refresh clears the list
                            // and shows the no-data panel.
                            if ((mCurrentPage != 1) && (!bLa)) {
                                // 加载后面的数据失败
                                mCurrentPage--;
                            } else {
                                mListDatas.clear();
                                mBenefitAdapter.notifyDataSetChanged();
                                mLvFilterResult.setVisibility(View.GONE);
                                mFlNoSitesSata.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // 更新失败
                        if (!bLa) {
                            mHasMoreData = false;
                            showToast(getString(R.string.no_more_data));
                        }
                        // 说明不是第一次加载数据
                        if ((mCurrentPage != 1) && (!bLa)) {
                            // 加载后面的数据失败
                            mCurrentPage--;
                        }

                        if (mIsSearch) {
                            mListDatas.clear();
                        }

                        if (mListDatas.size() > 0) {
                            // 上拉加载更多失败，只显示信息，不显示加载失败
                            mLvFilterResult.setVisibility(View.VISIBLE);
                            mFlNoSitesSata.setVisibility(View.GONE);
                        } else {
                            // 刷新失败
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
     * Picks a message by checking the error's string form for the Volley error class names, plus a
     * padding failure during decryption. It then rolls back a failed load-more page, ends the
     * pending state and always shows the reload panel in place of the list.
     */
    private Response.ErrorListener queryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse networkResponse = volleyError.networkResponse;
            if (networkResponse != null) {
                try {
                    new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 异常返回，加载失败
            if (volleyError != null && volleyError.toString().contains("com.android.volley.NoConnectionError")) {
                // 无法连接网络，请检查您的网络
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), Toast.LENGTH_SHORT);
            } else if (volleyError != null && volleyError.toString().contains("com.android.volley.ServerError")) {
                // 服务端错误
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), Toast.LENGTH_SHORT);
            } else if (volleyError != null && volleyError.toString().contains("com.android.volley.TimeoutError")) {
                // 超时时提示
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
            } else if (volleyError != null && volleyError.toString().contains("javax.crypto.BadPaddingException")) {
                // 解密失败
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            }

            // The page is stepped back only for a load-more, so a failed first page stays at 1.
            if (mCurrentPage != 1) {
                if (!bLa) {
                    // 说明不是第一次加载数据
                    if ((mCurrentPage != 1) && (!bLa)) {
                        // 加载后面的数据失败
                        mCurrentPage--;
                    }
                }
            }
            bLoad = true;
            mLvFilterResult.notifyRefreshFinish();// 停止刷新界面
            mLvFilterResult.setVisibility(View.GONE);
            mFlNoSitesSata.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 下载完成后设置ListView
     *
     * @param response
     */
    private void setServiceList(PublicBenefitListResponse response) {
        // Appends the new page and hands the adapter the whole list together with the server time
        // from the reply.
        mListDatas.addAll(response.getData());
        mBenefitAdapter.addItem(mListDatas, response.getSystemTime());
    }

    /**
     * 所有行政区的弹出框
     */
    private void allArea() {
        // Lists the area names from resources, showing at most five rows when there are more. The
        // popup opens with the current choice preselected.
        final PopupDropDownWindow popupArea = new PopupDropDownWindow(this, mListAreaDatas);
        popupArea.setSpecifiedWidth(true);
        if (mListAreaDatas.size() > 5) {
            popupArea.setShowItemCount(5);
        }
        popupArea.setPosition(mAreaPosition);
        popupArea.setOnChangeListDataInterface(new PopupDropDownWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int changePosition, View v) {
                //条件改变
                if (mAreaPosition != changePosition) {
                    mAreaPosition = changePosition;
                    // The all-areas entry is the first item in the resource array itself, so the
                    // id is read at the same index with no offset.
                    if (mAreaPosition == 0) {
                        // 全部反选
                        mArea = "";
                    } else {
                        mArea = mListAreaDatasId.get(mAreaPosition);
                    }
                    // 调用搜索
                    mIsSearch = true;
                    initQuery();
                }
                // The popup closes on every tap, including a tap on the option already chosen,
                // which starts no query.
                if (null != popupArea) {
                    popupArea.dismiss();
                }
            }
        });
        popupArea.init(mLlFilterCondition);
        // The area label is highlighted and the shade shown only if the popup actually opened.
        if (popupArea.isShowing()) {
            changeFilterTitle(0, true);
            mLlShade.setVisibility(View.VISIBLE);
        }

        popupArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On close, the label shows the chosen area name, or the all-areas text when mArea
                // is empty.
                if ("".equals(mArea)) {
                    mTvArea.setText(R.string.all_area);
                } else {
                    mTvArea.setText(mListAreaDatas.get(mAreaPosition));
                }
                changeFilterTitle(0, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 所有类型的弹出框
     */
    private void allType() {
        // Prepends an all-types entry to the server categories, so popup indexes run one ahead of
        // mListKindData.
        final List<String> typeList = new ArrayList<String>();
        typeList.add("全部类型");
        for (PublicBenefitListType type : mListKindData) {
            typeList.add(type.getName());
        }
        final PopupDropDownWindow popupKind = new PopupDropDownWindow(this, typeList);
        popupKind.setSpecifiedWidth(true);
        // Limits the popup to five visible rows when the server sent more than five categories.
        if (mListKindData.size() > 5) {
            popupKind.setShowItemCount(5);
        }
        popupKind.setPosition(mKindPosition);
        popupKind.setOnChangeListDataInterface(new PopupDropDownWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int changePosition, View v) {
                //条件改变
                if (mKindPosition != changePosition) {
                    mKindPosition = changePosition;
                    if (mKindPosition == 0) {
                        // 全部反选
                        mKind = "";
                    } else {
                        // Position 2 in the popup maps to mListKindData index 1, and its value is
                        // sent as the kind.
                        mKind = mListKindData.get(mKindPosition - 1).getValue();
                    }
                    // 调用搜索
                    mIsSearch = true;
                    initQuery();
                }
                if (null != popupKind) {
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
                // Position 0 restores the all-types label.
                mTvKind.setText(typeList.get(mKindPosition));
                changeFilterTitle(1, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 筛选的弹出框
     */
    private void autoFilter() {
        // Builds the order popup the same way: an all-filters entry at 0, followed by the server
        // order types.
        final List<String> typeList = new ArrayList<String>();
        typeList.add("全部筛选");
        for (PublicBenefitListType type : mListFilterData) {
            typeList.add(type.getName());
        }
        final PopupDropDownWindow popupFilter = new PopupDropDownWindow(this, typeList);
        popupFilter.setSpecifiedWidth(true);
        if (mListFilterData.size() > 5) {
            popupFilter.setShowItemCount(5);
        }
        popupFilter.setPosition(mFilterPosition);
        popupFilter.setOnChangeListDataInterface(new PopupDropDownWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int changePosition, View v) {
                //条件改变
                if (mFilterPosition != changePosition) {
                    mFilterPosition = changePosition;
                    if (mFilterPosition == 0) {
                        // 全部反选
                        mFilter = "";
                    } else {
                        // Position n maps to mListFilterData.get(n - 1), and that entry's value is
                        // sent as the filter.
                        mFilter = mListFilterData.get(mFilterPosition - 1).getValue();
                    }
                    // 调用搜索
                    mIsSearch = true;
                    initQuery();
                }
                if (null != popupFilter) {
                    popupFilter.dismiss();
                }
            }
        });
        popupFilter.init(mLlFilterCondition);
        if (popupFilter.isShowing()) {
            changeFilterTitle(2, true);
            mLlShade.setVisibility(View.VISIBLE);
        }

        popupFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The label shows the chosen order type, or the all-filters entry when position 0
                // is chosen.
                mTvFilter.setText(typeList.get(mFilterPosition));
                changeFilterTitle(2, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Receives one location result per start of the client and always ends by requesting page one
     * of the list.
     */
    class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 返回定位结果，在此处理
            // 获取定位类型(gps定位结果、网络定位结果),通过location.getLocType()可获取定位类型信息
            int locType = location.getLocType();
            // Only GPS and network fixes update the coordinates. Any other type leaves the earlier
            // coordinates in place, shows an error toast and records the failure in
            // SmkApplication.mLocationFailed.
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
                mLatitude = location.getLatitude() + "";
                mLongitude = location.getLongitude() + "";

                SmkApplication.mLocationFailed = false;
            } else {
                dismissProcessDialog();
                showToast(getString(R.string.location_error));
                SmkApplication.mLocationFailed = true;
            }
            // Stopping here turns the client's periodic scanning into a single fix per start.
            mLocationClient.stop();

            // 定位是否成功均要进行请求操作
            mCurrentPage = 1;
            // Each located query scrolls back to the top, because page one replaces the list
            // whenever bLa is true.
            mLvFilterResult.setSelection(0);
            getDataSendRequest();
        }
    }
}
