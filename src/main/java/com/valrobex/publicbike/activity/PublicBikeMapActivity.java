/*
 * Shows a Baidu map around the device with nearby public bike sites as markers, plus a sliding
 * list panel below the map. The first accepted location from LocationClient adds the location dot,
 * a circle and the center pin, moves the camera there and starts the first site query. From then
 * on, each time the map settles on a new center, that center is reverse-geocoded into the address
 * label and sites within mDistance ("500" or "1000") of it are queried again. Each response
 * replaces mSites, which backs both the list adapter and the site markers, and sets the panel's
 * PanelState. Taps, vertical swipes, row clicks, marker clicks and map clicks all assign mState
 * before calling setListHeight or setListViewHeight. Map work starts only once GPS is reported on,
 * either in onCreate or on return with request code 43.
 */
package com.valrobex.publicbike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.adapter.SiteAdapter;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.sites.SitesItemResponse;
import com.valrobex.net.bean.response.sites.SitesResponse;
import com.valrobex.publicbike.request.PublicBikeSitesRequest;
import com.valrobex.utils.GPSValidJudge;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 公共自行车地图找车
 */
public class PublicBikeMapActivity extends BaseActivity {

    /**
     * Set false by the first accepted location in LocationListener, which then creates the dot,
     * pin and circle; later locations only move them.
     */
    private boolean bIsFirstLoc = true; // 是否首次定位
    /**
     * Also cleared by the first location, so from then on every map stop at a new center triggers
     * a reverse geocode and a site query in onMapStatusChangeFinish.
     */
    private boolean bIsFirstGetAdd = true; // 是否首次获取地址
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;
    private TextView mTvLocationName;
    private ImageView mIvInstructions, mIvLocalPosition;
    private LinearLayout mLlSitesLists, mLlCheckTitle;
    private MapView mMapView;
    private ListView mLvPublicBikeSites;
    private SiteAdapter mPublicBikeSiteAdapter;
    private ArrayList<SitesItemResponse> mSites;
    private RelativeLayout mRlInstructions;
    private Marker mMarkerCenter, mMarkerPositioning;
    /**
     * mMyLatitude/mMyLongitude hold the last device location, which the locate button returns to;
     * mLatitude/mLongitude hold the map center that site queries and the center pin use.
     */
    private double mMyLatitude, mMyLongitude, mLatitude, mLongitude;
    private Circle mCircleMarker;
    private TextView mArea1, mArea2;
    /**
     * Sent unchanged as the query radius; each tab handler requeries only when its value differs
     * from this one.
     */
    private String mDistance = "500";//默认查询附近范围
    private int mCurrentPage = 1;
    private String mPageSize = "100";
    private View mInfoWindowiew;
    private ArrayList<Marker> mSiteMarker;
    private ViewHolder mViewHolder;
    /**
     * Pixel sizes from getWidthAndHeight; the half-screen panel height and the swipe thresholds
     * are derived from mScreenHeight.
     */
    private int mScreenWidth, mScreenHeight;//屏幕宽高
    /**
     * Every handler assigns this before resizing the panel, because setListHeight reads it to
     * decide whether to hide the list.
     */
    private PanelState mState;
    /**
     * True only after GPS was found on and initMap ran; the locate, search and distance actions
     * check it.
     */
    private boolean bIsLocated = false;//是否开启定位
    /**
     * Used as a raw pixel value: it is the ANCHORED marker value in setListHeight and the base
     * that row heights are added to.
     */
    private int mDefaultHeight = 64;//默认显示的高度
    /**
     * Y of the ACTION_DOWN inside rl_instructions; iState is 0 before any move, 1 after moving
     * down and -1 after moving up, and it picks the ACTION_UP branch.
     */
    private int iStartY = 0;//触摸开始的Y
    private int iState = 0;//记录当时状态


    /**
     * Screen size is read first because the panel math needs it. init runs before initMap because
     * the map listeners and the location callback use mSites, the adapter and the views it sets
     * up. With GPS off, no map, location client or listeners are created, and only
     * locationTips(43) runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_bike_map);

        getWidthAndHeight();

        init();

        if (GPSValidJudge.isGPSOPen(getActivity())) {
            bIsLocated = true;
            initMap();
        } else {
            bIsLocated = false;
            locationTips(43);
        }
    }

    /**
     * Binds the title bar, the two distance tabs, the locate button and the slidable panel, then
     * attaches the site adapter. mSites is created empty right here, so the closing check always
     * takes the HIDDEN branch and the panel starts gone.
     */
    private void init() {
        //返回
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        //搜索
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        ImageView ivAction = (ImageView) findViewById(R.id.iv_action);
        ivAction.setVisibility(View.VISIBLE);
        ivAction.setImageResource(R.drawable.ic_prepay_search);
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setOnClickListener(this);
        tvAction.setVisibility(View.GONE);

        //地址
        FrameLayout flAddressTitle = (FrameLayout) findViewById(R.id.fl_address_title);
        flAddressTitle.setOnClickListener(this);
        mLlCheckTitle = (LinearLayout) findViewById(R.id.ll_check_title);
        // 200 dp converted to pixels for the screen density.
        mLlCheckTitle.getLayoutParams().width = ScreenUtils.dip2px(getApplication(), 200);//切换页面大小
        mArea1 = (TextView) findViewById(R.id.tv_inspection_sheet);
        mArea1.setSelected(false);
        mArea1.setOnClickListener(this);
        mArea1.setText(R.string.less_than_500m);
        mArea2 = (TextView) findViewById(R.id.tv_checklist);
        mArea2.setSelected(true);
        mArea2.setOnClickListener(this);
        mArea2.setText(R.string.less_than_1000m);
        mTvLocationName = (TextView) findViewById(R.id.tv_location_name);
        mIvInstructions = (ImageView) findViewById(R.id.iv_instructions);
        mIvLocalPosition = (ImageView) findViewById(R.id.iv_local_position);
        mIvLocalPosition.setOnClickListener(this);

        //下面的更多
        mLlSitesLists = (LinearLayout) findViewById(R.id.ll_sites_lists);

        //可显示隐藏的下部门分区域
        mRlInstructions = (RelativeLayout) findViewById(R.id.rl_instructions);
        mRlInstructions.setOnClickListener(this);
        // The direction seen during ACTION_MOVE picks the branch at ACTION_UP, and the distance
        // between the DOWN and UP positions picks the next state. Returning false leaves each
        // event to the view's own handling, which is what delivers the click listener set above.
        mRlInstructions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int iMoveY = (int) motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:// 滑动
                        // Screen Y grows downward, so a current Y larger than the start means the
                        // finger is moving down.
                        if (iStartY < iMoveY) {
                            if (iState != 1) {
                                iState = 1;
                            }
                        } else if (iStartY > iMoveY) {
                            if (iState != -1) {
                                iState = -1;
                            }
                        }
                        break;

                    case MotionEvent.ACTION_DOWN: {
                        iState = 0;
                        iStartY = (int) motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {

                        if (iState == 1) { //手指向下移动
                            // Worked numbers for a 1920 px screen and a first row measured at 100
                            // px, so getListViewHeight() is 64 + 150 = 214. From SHOWED, 1..150 px
                            // anchors. From DRAGGING, 21..746 px gives SHOWED, more than 746
                            // anchors, and 20 or less stays at half screen (960). From EXPANDED,
                            // up to 960 gives DRAGGING, 961..1706 gives SHOWED, and anything else
                            // anchors.
                            int move = iMoveY - iStartY;
                            if (mState == PanelState.SHOWED) {// 如果当前状态是展开的
                                if (move > 0 && move <= getListViewHeight() - mDefaultHeight) {
                                    mState = PanelState.ANCHORED;
                                    setListHeight(mDefaultHeight);
                                }
                            } else if (mState == PanelState.DRAGGING) {
                                // The 20 px margin keeps small jitters from changing the state.
                                if (move > 20 && move <= (mScreenHeight / 2 - getListViewHeight())) {// 如果是拖动状态，而且距离超过20
                                    mState = PanelState.SHOWED;
                                    setListViewHeight(0);
                                } else if (move > (mScreenHeight / 2 - getListViewHeight())) {// 拖动的距离大于半个屏幕减去列表高度
                                    mState = PanelState.ANCHORED;
                                    setListHeight(mDefaultHeight);
                                } else {
                                    mState = PanelState.DRAGGING;
                                    setListHeight(mScreenHeight / 2);

                                }
                            } else if (mState == PanelState.EXPANDED) {// 展开高度是 屏幕高度
                                if (move > 0 && move <= mScreenHeight / 2) {
                                    mState = PanelState.DRAGGING;
                                    setListHeight(mScreenHeight / 2);
                                } else if (move > mScreenHeight / 2 && move <= (mScreenHeight - getListViewHeight())) {
                                    mState = PanelState.SHOWED;
                                    setListViewHeight(0);
                                } else {
                                    mState = PanelState.ANCHORED;
                                    setListHeight(mDefaultHeight);
                                }
                                // Every downward swipe from EXPANDED leaves a smaller panel, so
                                // the arrow returns to the up icon whichever branch ran.
                                mIvInstructions.setImageResource(R.drawable.ic_up);

                            }

                        } else if (iState == -1) { // 手指向上移动

                            // Same 1920 px / 214 px example for upward swipes. From ANCHORED,
                            // 1..150 px gives SHOWED, 151..896 (half screen minus 64) gives
                            // DRAGGING, and more expands. From SHOWED, up to 746 gives DRAGGING
                            // and more expands. From DRAGGING, 21..960 expands, 20 or less stays
                            // at half screen, and beyond 960 nothing changes.
                            int move = iStartY - iMoveY;
                            if (mState == PanelState.ANCHORED) {
                                if (move > 0 && move <= getListViewHeight() - mDefaultHeight) {
                                    mState = PanelState.SHOWED;
                                    setListViewHeight(0);
                                } else if (move > (getListViewHeight() - mDefaultHeight)
                                        && move <= (mScreenHeight / 2 - mDefaultHeight)) {
                                    mState = PanelState.DRAGGING;
                                    setListHeight(mScreenHeight / 2);
                                } else if (move > (mScreenHeight / 2 - mDefaultHeight)) {
                                    mState = PanelState.EXPANDED;
                                    // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the panel
                                    // fills its parent.
                                    setListHeight(-1);
                                    mIvInstructions.setImageResource(R.drawable.ic_down);

                                }
                            } else if (mState == PanelState.SHOWED) {
                                if (move > 0 && move <= (mScreenHeight / 2 - getListViewHeight())) {
                                    mState = PanelState.DRAGGING;
                                    setListHeight(mScreenHeight / 2);
                                } else if (move > (mScreenHeight / 2 - getListViewHeight())) {
                                    mState = PanelState.EXPANDED;
                                    setListHeight(-1);
                                    mIvInstructions.setImageResource(R.drawable.ic_down);

                                }
                            } else if (mState == PanelState.DRAGGING) {
                                if (move > 20 && move <= mScreenHeight / 2) {
                                    mState = PanelState.EXPANDED;
                                    setListHeight(-1);
                                    mIvInstructions.setImageResource(R.drawable.ic_down);
                                } else {
                                    if (move <= 20) {
                                        mState = PanelState.DRAGGING;
                                        setListHeight(mScreenHeight / 2);
                                    }
                                }
                            }

                        }
                        // Reset so the next gesture starts without a direction; HIDDEN has no
                        // branch above, so swipes on a hidden panel change nothing.
                        iState = 0;
                        break;
                    }
                }
                return false;
            }
        });
        mLvPublicBikeSites = (ListView) findViewById(R.id.lv_public_bike_site);

        mSites = new ArrayList<SitesItemResponse>();
        // The adapter receives the same mSites list that the query callbacks clear and refill, and
        // setData(mSites) is called again before several redraws.
        mPublicBikeSiteAdapter = new SiteAdapter(this, mSites);
        mLvPublicBikeSites.setAdapter(mPublicBikeSiteAdapter);
        // Shows the site's info window. A tall panel (DRAGGING or EXPANDED) shrinks to the SHOWED
        // height measured from the clicked row, with the adapter reattached. The row is then
        // highlighted and scrolled to.
        mLvPublicBikeSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showInfoWindow(mSites.get(position));
                if (mState == PanelState.DRAGGING || mState == PanelState.EXPANDED) {
                    setListViewHeight(position);
                    mIvInstructions.setImageResource(R.drawable.ic_up);
                    mPublicBikeSiteAdapter.setData(mSites);
                    mLvPublicBikeSites.setAdapter(mPublicBikeSiteAdapter);
                }
                setSelectionList(position, position);
                mState = PanelState.SHOWED;
            }
        });

        if (mSites.size() > 0) {
            mState = PanelState.ANCHORED;
            mLlSitesLists.setVisibility(View.VISIBLE);
            setListViewHeight(0);//展示列表形式
        } else {
            mState = PanelState.HIDDEN;
            mLlSitesLists.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化地图
     */
    private void initMap() {

        // Client options are set before the listener is registered and start() is called, so the
        // first request already uses them; setPosition attaches the map listeners last.
        mMapView = (MapView) findViewById(R.id.mv_baidu);
        mMapView.showZoomControls(false);// 清除了缩放按钮

        mBaiduMap = mMapView.getMap();

        //声明定位客户端，并开启定位
        mLocationClient = new LocationClient(getApplicationContext());
        //设置定位参数
        initLocation();
        //设置定位监听器
        mLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);//注册定位监听
        //开启定位
        mLocationClient.start();

        setPosition();
    }

    /**
     * 获取屏幕宽高
     */
    private void getWidthAndHeight() {

        // Pixel dimensions of the default display.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * The base handler runs first, then the view id selects the action.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:

                finish();
                break;

            // Hides any open site window and animates back to the last device location at zoom 16;
            // the resulting stop at a new center triggers the address lookup and a query.
            case R.id.iv_local_position:

                if (bIsLocated) {
                    if (mBaiduMap != null) {
                        mBaiduMap.hideInfoWindow();
                    }
                    LatLng ll = new LatLng(mMyLatitude, mMyLongitude);
                    moveToPoint(ll, 16);
                } else {
                    locationTips(43);
                }
                break;

            // Taps cycle HIDDEN to ANCHORED to SHOWED to DRAGGING to EXPANDED and back to
            // ANCHORED; this cycle itself never returns to HIDDEN, which only query outcomes set.
            case R.id.rl_instructions:
                if (mState == PanelState.HIDDEN) {
                    mState = PanelState.ANCHORED;
                    setListHeight(mDefaultHeight);
                } else if (mState == PanelState.ANCHORED) {
                    mState = PanelState.SHOWED;
                    setListViewHeight(0);
                } else if (mState == PanelState.SHOWED) {
                    mState = PanelState.DRAGGING;
                    setListHeight(mScreenHeight / 2);
                } else if (mState == PanelState.DRAGGING) {
                    mState = PanelState.EXPANDED;
                    setListHeight(-1);

                } else if (mState == PanelState.EXPANDED) {
                    mState = PanelState.ANCHORED;
                    setListHeight(mDefaultHeight);

                }

                // The down icon appears only in EXPANDED, where the next tap collapses the panel.
                if (mState == PanelState.EXPANDED) {
                    mIvInstructions.setImageResource(R.drawable.ic_down);
                } else {
                    mIvInstructions.setImageResource(R.drawable.ic_up);
                }
                break;

            // Search opens with request code 42, and onActivityResult moves the map only when
            // result code 72 comes back.
            case R.id.ll_action:
                if (bIsLocated) {
                    Intent intent = new Intent(getActivity(), PublicBikeSiteSearchActivity.class);
                    startActivityForResult(intent, 42);
                } else {
                    locationTips(43);
                }
                break;

            // Tapping the tab whose value is already in mDistance does nothing. The tapped tab is
            // left unselected and the other selected, the same pairing init sets up for the
            // default "500".
            case R.id.tv_inspection_sheet: // 500m
                if (!"500".equals(mDistance)) {
                    if (mBaiduMap != null) {
                        mBaiduMap.hideInfoWindow();
                    }
                    if (mState == PanelState.EXPANDED) {
                        mIvInstructions.setImageResource(R.drawable.ic_up);
                    }
                    // Each tab swaps the container background to its own variant.
                    mLlCheckTitle.setBackgroundResource(R.drawable.bg_tab_icon_right);
                    mArea1.setSelected(false);
                    mArea2.setSelected(true);
                    mDistance = "500";
                    // A changed distance requeries around the current map center.
                    if (bIsLocated) {
                        querySiteActivity();
                    } else {
                        locationTips(43);
                    }
                }
                break;

            case R.id.tv_checklist: //1000m
                if (!"1000".equals(mDistance)) {
                    if (mBaiduMap != null) {
                        mBaiduMap.hideInfoWindow();
                    }
                    if (mState == PanelState.EXPANDED) {
                        mIvInstructions.setImageResource(R.drawable.ic_up);
                    }

                    mLlCheckTitle.setBackgroundResource(R.drawable.bg_tab_icon_left);
                    mArea1.setSelected(true);
                    mArea2.setSelected(false);
                    mDistance = "1000";
                    if (bIsLocated) {
                        querySiteActivity();
                    } else {
                        locationTips(43);
                    }
                }

                break;

        }
    }

    /**
     * For 42, the extras' coordinates are used, falling back to the current map center when a key
     * is missing, and the map animates there at zoom 16; if the center changes,
     * onMapStatusChangeFinish then queries. For 43, GPS is checked again and the map is set up
     * only if it is now on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 42) { // 搜索
            if (resultCode == 72) {
                if (data != null) {
                    double latitude = data.getDoubleExtra("latitude", mLatitude);
                    double longitude = data.getDoubleExtra("longitude", mLongitude);
                    LatLng ll = new LatLng(latitude, longitude);
                    moveToPoint(ll, 16);
                }
            }
        } else if (requestCode == 43) { // 跳到设置界面回来
            if (GPSValidJudge.isGPSOPen(getActivity())) {
                bIsLocated = true;
                initMap();
            } else {
                bIsLocated = false;
                locationTips(43);
            }
        }
    }

    /**
     * 设置listview的高度
     */
    private void setListHeight(int listHeight) {
        // Two modes. Passing exactly mDefaultHeight reattaches the adapter, and only when mState
        // is already ANCHORED hides the list and wraps the container to its header. Any other
        // value shows the list and applies that pixel height, so callers must set mState first.
        // Example: 960 on a 1920 px screen gives a half-screen panel, and -1 fills the parent.
        if (listHeight == mDefaultHeight) {
            mPublicBikeSiteAdapter.setData(mSites);
            // Setting the adapter again rebuilds the rows from mSites.
            mLvPublicBikeSites.setAdapter(mPublicBikeSiteAdapter);

            if (mState == PanelState.ANCHORED) {
                if (mLvPublicBikeSites.isShown()) {
                    mLvPublicBikeSites.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams params = mLlSitesLists.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mLlSitesLists.setLayoutParams(params);
            }
        } else {
            if (!mLvPublicBikeSites.isShown()) {
                mLvPublicBikeSites.setVisibility(View.VISIBLE);
            }

            ViewGroup.LayoutParams params = mLlSitesLists.getLayoutParams();
            params.height = listHeight;
            mLlSitesLists.setLayoutParams(params);
        }
    }

    /**
     * Sizes the panel for SHOWED: 64 px plus one and a half times the measured height of the row
     * at position. For example, a 120 px row gives 64 + 180 = 244. A negative position leaves 64,
     * and nothing is resized when the list has no adapter.
     */
    private void setListViewHeight(int position) {
        if (!mLvPublicBikeSites.isShown()) {
            mLvPublicBikeSites.setVisibility(View.VISIBLE);
        }

        int totalHeight = mDefaultHeight;
        ListAdapter listAdapter = mLvPublicBikeSites.getAdapter();
        if (listAdapter == null) {
            return;
        } else {
            if (position >= 0) {
                // Inflates a detached row only to measure it; measure(0, 0) passes UNSPECIFIED
                // specs, so the row reports its natural size.
                View listItem = listAdapter.getView(position, null, mLvPublicBikeSites);
                listItem.measure(0, 0);
                // Integer arithmetic: a 101 px row adds 303 / 2 = 151.
                totalHeight += listItem.getMeasuredHeight() * 3 / 2;
            }
        }

        ViewGroup.LayoutParams params = mLlSitesLists.getLayoutParams();
        params.height = totalHeight;
        mLlSitesLists.setLayoutParams(params);

    }

    /**
     * Same formula as setListViewHeight but always for row 0, returned rather than applied; the
     * swipe thresholds use it as the SHOWED height.
     */
    private int getListViewHeight() {
        int totalHeight = mDefaultHeight;
        ListAdapter listAdapter = mLvPublicBikeSites.getAdapter();
        if (listAdapter == null) {
            return totalHeight;
        } else {
            View listItem = listAdapter.getView(0, null, mLvPublicBikeSites);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() * 3 / 2;
        }

        return totalHeight;

    }

    /**
     * 设置选中项和显示位置
     */
    private void setSelectionList(int selPos, int showPos) {
        // selPos goes to the adapter and a redraw is requested, while showPos is the row scrolled
        // to. Query callbacks and map clicks pass -1 with 0.
        mPublicBikeSiteAdapter.setPosition(selPos);
        mPublicBikeSiteAdapter.notifyDataSetChanged();
        mLvPublicBikeSites.setSelection(showPos);
    }

    /**
     * Marker clicks tie a site marker back to its list row, status changes keep the center pin on
     * the map center and requery when the map settles somewhere new, and map clicks reset the list
     * selection.
     */
    public void setPosition() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            // 点击Maker事件
            @Override
            public boolean onMarkerClick(Marker marker) {
                // addMarker sets no extras on the dot and the pin; site markers get their bundle
                // in addSiteMarker.
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    SitesItemResponse s = (SitesItemResponse) bundle
                            .get("site");
                    showInfoWindow(s);
                    // The row is found by equal latitude and longitude strings, and the first
                    // match wins. Unlike a row click, the panel is always resized to the SHOWED
                    // height from that row.
                    for (int i = 0; i < mSites.size(); i++) {
                        if (s.getLongitude().equals(
                                mSites.get(i).getLongitude())
                                && s.getLatitude().equals(
                                mSites.get(i).getLatitude())) {
                            setListViewHeight(i);
                            if (mState == PanelState.DRAGGING
                                    || mState == PanelState.EXPANDED) {
                                mIvInstructions
                                        .setImageResource(R.drawable.ic_up);
                                mPublicBikeSiteAdapter.setData(mSites);
                                mLvPublicBikeSites
                                        .setAdapter(mPublicBikeSiteAdapter);
                            }
                            setSelectionList(i, i);

                            mState = PanelState.SHOWED;

                            return false;
                        }
                    }
                }
                return false;
            }
        });

        //地图状态改变
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Moving the pin during the gesture keeps it on the map center while panning.
                if (mMarkerCenter != null) {
                    mMarkerCenter.setPosition(mapStatus.target);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mMarkerCenter != null) {
                    mMarkerCenter.setPosition(mapStatus.target);

                    double latitude = mapStatus.target.latitude;
                    double longitude = mapStatus.target.longitude;
                    // Exact double comparison: settling again on the stored center sends no new
                    // request.
                    if (longitude != mLongitude || latitude != mLatitude) {
                        mLatitude = latitude;
                        mLongitude = longitude;

                        mBaiduMap.hideInfoWindow();
                        // The first location already clears bIsFirstGetAdd, so after it every new
                        // center both refreshes the address label and queries sites around it.
                        if (!bIsFirstGetAdd) {
                            latlngToAddress(latitude, longitude);
                            querySiteActivity();
                        } else {
                            bIsFirstGetAdd = false;
                        }

                    }
                }
            }
        });

        //点击地图
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // With no sites the panel is hidden, so a map click changes nothing.
                if (mSites.size() > 0) {
                    mBaiduMap.hideInfoWindow();
                    setListViewHeight(0);
                    setSelectionList(-1, 0);
                    mState = PanelState.SHOWED;
                }
            }
        });
    }

    /**
     * A new GeoCoder is made per call and destroyed inside its own callback when a result arrives
     * without error. The reverse result writes the address label.
     */
    private void latlngToAddress(double latitude, double longitude) {

        final GeoCoder geoCoder = GeoCoder.newInstance();

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    LogUtil.d(result.error + "没有检索到结果");
                } else {
                    //获取地理编码结果
                    geoCoder.destroy();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {

                    // A failed lookup falls back to the default label and a toast, as a blank
                    // address does below.
                    mTvLocationName.setText("我的位置");
                    showToast("未获取到地址信息");
                } else {
                    //获取反向地理编码结果
                    if (!StringUtil.isBlank(result.getAddress())) {

                        // Addresses longer than three characters lose their first three, e.g.
                        // "ABCDEFG" becomes "DEFG"; shorter ones are shown whole.
                        if (result.getAddress().length() > 3) {
                            mTvLocationName.setText(result.getAddress().substring(3));
                        } else {
                            mTvLocationName.setText(result.getAddress());
                        }
                    } else {
                        mTvLocationName.setText("我的位置");
                        showToast("未获取到地址信息");
                    }


                    geoCoder.destroy();

                }
            }
        });

        // 传入经纬度
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(new LatLng(latitude, longitude));
        //发起反地理编码
        geoCoder.reverseGeoCode(reverseGeoCodeOption);

    }

    /**
     * Anchor x 0.5 centers the icon horizontally on the point. y is the caller's vertical anchor:
     * 0.5 for the location dot centered on the point, and 1 for the center pin whose bottom edge
     * sits on it. zIndex 12 keeps both above site markers (10) and the circle (9).
     */
    private Marker addMarker(LatLng point, int imgRes, float y,
                             boolean isMoveable) {

        // 构建Marker图标
        BitmapDescriptor mapPublicBikeSiteBitmap = BitmapDescriptorFactory.fromResource(imgRes);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().anchor(0.5f, y).zIndex(12)
                .position(point).draggable(isMoveable).title("暂无消息")
                .icon(mapPublicBikeSiteBitmap);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) mBaiduMap.addOverlay(option);

        return marker;
    }

    /**
     * Removes the previous site markers first, so repeated queries don't stack overlays, then adds
     * one marker per entry of mSites. With an empty mSites it only clears the map, which is how
     * failed queries remove stale markers.
     */
    private void addSiteMarker() {

        clearAllSiteMarker();

        if (mSiteMarker == null) {
            mSiteMarker = new ArrayList<Marker>();
        }

        for (SitesItemResponse s : mSites) {
            // Coordinates arrive as strings; Double.parseDouble throws NumberFormatException for
            // non-numeric text and NullPointerException for null.
            double lat = Double.parseDouble(s.getLatitude());
            double lon = Double.parseDouble(s.getLongitude());
            // 构建Marker图标
            BitmapDescriptor mapPublicBikeSiteBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_dian);

            OverlayOptions option = new MarkerOptions().anchor(0.5f, 1).zIndex(10)
                    .position(new LatLng(lat, lon)).draggable(false)
                    .icon(mapPublicBikeSiteBitmap);
            // 在地图上添加Marker，并显示
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            mSiteMarker.add(marker);
            Bundle bundle = new Bundle();
            // The site travels with its marker so onMarkerClick can read it back under the same
            // "site" key.
            bundle.putSerializable("site", s);
            marker.setExtraInfo(bundle);
        }
    }


    /**
     * Removes each marker from the map and empties the list so the next addSiteMarker starts
     * fresh; does nothing before the first call of addSiteMarker.
     */
    private void clearAllSiteMarker() {
        if (mSiteMarker != null) {
            for (Marker m : mSiteMarker) {
                m.remove();
            }
            mSiteMarker.clear();
        }
    }

    /**
     * One info view is inflated on first use and reused afterwards, with its three text views
     * cached in mViewHolder. Each call refills them and shows a new InfoWindow at the site's
     * coordinates. A null site is ignored.
     */
    private void showInfoWindow(SitesItemResponse s) {
        if (s != null) {
            double lat = Double.parseDouble(s.getLatitude());
            double lon = Double.parseDouble(s.getLongitude());

            if (mInfoWindowiew == null) {
                mInfoWindowiew = LayoutInflater.from(this)
                        .inflate(R.layout.layout_map_site_msg, null);

                mViewHolder = new ViewHolder();

                mViewHolder.tvTitle = (TextView) mInfoWindowiew.findViewById(R.id.tv_title);

                mViewHolder.tvArea = (TextView) mInfoWindowiew.findViewById(R.id.tv_area);

                mViewHolder.tvNumber = (TextView) mInfoWindowiew.findViewById(R.id.tv_number);
            }
            mViewHolder.tvTitle.setText(s.getSiteName());

            // The raw distance string is formatted by StringUtil.str2m before display.
            mViewHolder.tvArea.setText(StringUtil.str2m(s.getDistance()));

            mViewHolder.tvNumber.setText(s.getSiteId());

            // -80 is the y offset passed to InfoWindow, relative to the site's point.
            InfoWindow infoWindow = new InfoWindow(mInfoWindowiew, new LatLng(lat, lon), -80);

            mBaiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Caches the child views of the single info view so findViewById runs only once.
     */
    private class ViewHolder {
        TextView tvTitle, tvArea, tvNumber;
    }

    /**
     * bd09ll is the coordinate system the Baidu map itself uses, so results can go straight into
     * LatLng without conversion.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系为bd09ll
        // The fix is repeated every 1000 ms while the client runs. The client is stopped in
        // onDestroy.
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Receives each location result at the configured interval. The first accepted one sets up the
     * overlays and the first query; later ones only follow the device.
     */
    class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置. A result that is not a GPS, network or offline
            // fix is a failure and is skipped like a null one.
            if (location == null || mMapView == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // 当前位置
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // 保存地理位置
            mMyLatitude = location.getLatitude();
            mMyLongitude = location.getLongitude();

            // 如果是第一次定位，需要移动过去
            if (bIsFirstLoc) {

                // Both flags are cleared together: this branch never runs again, and map stops at
                // new centers now trigger geocoding and queries.
                bIsFirstLoc = false;
                // 准备地址
                bIsFirstGetAdd = false;
                mTvLocationName.setText(location.getLocationDescribe());
                // The dot, the center pin and a circle of radius 200 all start at the first
                // location.
                mMarkerPositioning = addMarker(ll,R.drawable.ic_positioning, 0.5f, false);
                mMarkerCenter = addMarker(ll,R.drawable.ic_map_center_point, 1, false);
                mCircleMarker = addOverlay(ll);

                // Zoom 16 matches the locate button and search results.
                moveToPoint(ll, 16);
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();

                // The first query searches around the device, since the stored center was just set
                // to it.
                querySiteActivity();

            } else {
                // Later results move only the dot and the circle; the camera stays where the user
                // left it.
                mMarkerPositioning.setPosition(ll);
                mCircleMarker.setCenter(ll);
            }
            // The pin is put back on the stored map center in both branches.
            mMarkerCenter.setPosition(new LatLng(mLatitude, mLongitude));
        }
    }

    /**
     * Center and zoom change in one animated status update, so the setPosition listeners see the
     * move and its finish.
     */
    private void moveToPoint(LatLng ll, float level) {
        // 移动到中心点，并更新缩放级别
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(level);

        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    /**
     * 添加自定义的覆盖物
     */
    private Circle addOverlay(LatLng ll) {

        // 添加圆
        OverlayOptions circleoptions = new CircleOptions().center(ll)
                .radius(200).zIndex(9).stroke(new Stroke(1, 0xAAB3CDEF))
                .fillColor(0xAAB3CDEF);
        // zIndex 9 keeps the circle below every marker.
        Circle circle = (Circle) mBaiduMap.addOverlay(circleoptions);

        return circle;
    }

    /**
     * The MapView exists only after initMap, hence the null checks in these lifecycle forwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * The listener is removed before the client is stopped, and both references are dropped;
     * mBaiduMap is cleared and nulled, and onClick checks it before hiding info windows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocationClient != null) {
            //移除监听器
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
            mLocationListener = null;
            mLocationClient = null;
        }

        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap = null;
        }
    }


    /**
     * 查询站点
     */
    private void querySiteActivity() {
        // Request body fields: a function code string, an empty name, page "1", mPageSize rows,
        // the stored map center as text (30.25 becomes "30.25"), and mDistance as the radius.
        String funcode = "6241";//功能号
        String name = "";//搜索字段
        String pageNo = "1";//页码
        String pageSize = mPageSize;//每页显示数目
        String latitude = mLatitude + "";//用户当前所处纬度
        String longitude = mLongitude + "";//用户当前所处经度
        String distance = mDistance;
        PublicBikeSitesRequest jsonObject = new PublicBikeSitesRequest(funcode, name, pageNo, pageSize, latitude, longitude, distance);

        LogUtil.d("jsonObject=" + jsonObject.toString());
        // The progress dialog stays up until onResponse dismisses it.
        showProcessDialog(getString(R.string.wait));

        // Gson's TypeToken keeps the nested generic type, a SitesResponse holding a list of
        // SitesItemResponse, for parsing.
        Type type = new TypeToken<SitesResponse<ArrayList<SitesItemResponse>>>() {
        }.getType();
        // POST with the JSON text as body; errorListener and mRequestTag are inherited from
        // BaseActivity.
        CustomJsonRequest<SitesResponse<ArrayList<SitesItemResponse>>>
                request = new CustomJsonRequest<SitesResponse<ArrayList<SitesItemResponse>>>
                (Request.Method.POST, "https://mobapp.example/web_app/AppServlet3_4", jsonObject.toString(), null, null, type,
                        new Response.Listener<SitesResponse<ArrayList<SitesItemResponse>>>() {
                            @Override
                            public void onResponse(SitesResponse<ArrayList<SitesItemResponse>> response) {
                                dismissProcessDialog();
                                // A null body resets to the empty state: no sites, no site
                                // markers, panel HIDDEN and selection reset.
                                if (response == null) {
                                    mSites.clear();
                                    addSiteMarker();
                                    mLlSitesLists.setVisibility(View.GONE);
                                    mState = PanelState.HIDDEN;
                                    setSelectionList(-1, 0);
                                    showToast(getString(R.string.system_data_error));

                                } else {
                                    String retCode = response.getRetCode();// 响应码
                                    String retMsg = response.getRetMsg();// 响应消息
                                    // mSites is emptied before the code is checked, so every
                                    // outcome except a non-empty list under retCode "9000" leaves
                                    // no sites and no markers.
                                    mSites.clear();
                                    if ("9000".equals(retCode)) {
                                        ArrayList<SitesItemResponse> datas = response.getDatas();// 数据

                                        if (datas != null && datas.size() > 0) {
                                            // The adapter holds this same list, so refilling it
                                            // and notifying refreshes the rows before the markers
                                            // and the panel follow.
                                            mSites.addAll(datas);
                                            mPublicBikeSiteAdapter.setData(mSites);
                                            mPublicBikeSiteAdapter.notifyDataSetChanged();
                                            addSiteMarker();
                                            mLlSitesLists.setVisibility(View.VISIBLE);
                                            setListViewHeight(0);//展示列表形式
                                            mState = PanelState.SHOWED;

                                            if (showDlgObj.isShowing()) {
                                                showDlgObj.dismiss();
                                            }

                                        } else {
                                            addSiteMarker();
                                            mLlSitesLists.setVisibility(View.GONE);
                                            mState = PanelState.HIDDEN;
                                            showToast(getString(R.string.prepay_site_no_data));
                                        }


                                    } else {
                                        addSiteMarker();
                                        mLlSitesLists.setVisibility(View.GONE);
                                        mState = PanelState.HIDDEN;
                                        showToast(retMsg);
                                    }

                                    // Resets the selection and scrolls to the top after every
                                    // non-null response.
                                    setSelectionList(-1, 0);
                                }
                            }
                        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    /**
     * Resets to the same empty state as a null response: list cleared, markers removed, panel
     * hidden, selection reset.
     */
    @Override
    public void onErrorResponseSupplemental() {
        mSites.clear();
        addSiteMarker();
        mLlSitesLists.setVisibility(View.GONE);
        mState = PanelState.HIDDEN;
        setSelectionList(-1, 0);
    }

    /**
     * Panel states and their sizes: HIDDEN has the panel gone, ANCHORED wraps it with the list
     * hidden, SHOWED uses setListViewHeight, DRAGGING is half the screen height, and EXPANDED
     * fills the parent.
     */
    public enum PanelState {

        HIDDEN,// 隐藏
        ANCHORED, // 默认的锚
        SHOWED, // 展开
        DRAGGING,//拖动
        EXPANDED,//展开到最大
        COLLAPSED,//收起

    }

}
