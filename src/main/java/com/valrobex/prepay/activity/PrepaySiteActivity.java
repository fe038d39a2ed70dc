/*
 * Shows a Baidu map with nearby prepay service sites and a list of the same sites. Location
 * updates start in onCreate. The first usable fix centres the map and queries sites within
 * mDistance, and a search result does the same for a chosen point. Each query replaces mSites, and
 * showSites rebuilds the list text and the map markers from it, so list taps and marker taps can
 * rely on one shared index. The map view and location client follow the activity lifecycle and are
 * stopped in onDestroy.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.sites.SitesRequest;
import com.valrobex.net.bean.response.sites.SitesDataTypeResponse;
import com.valrobex.net.bean.response.sites.SitesResponse;
import com.valrobex.net.bean.response.sites.service.ServiceSitesDataResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 预缴网点：地图上显示附近可办理预缴（圈存）的服务网点，可搜索地址后查看该处附近的网点
 */
public class PrepaySiteActivity extends BaseActivity {

    /**
     * The same value is expected back as the result code in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 71;// 地址搜索，PrepaySiteSearchActivity以71返回经纬度

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;
    /**
     * Cleared on the first accepted fix, so later fixes, which arrive about every second, only
     * move the location dot and do not query again.
     */
    private boolean bIsFirstLoc = true; // 是否首次定位
    private TextView mTvLocationName;
    private ListView mLvSites;
    /**
     * mSites, mSiteNames and mSiteMarkers are parallel: index i in each is the same site, kept so
     * by showSites.
     */
    private List<ServiceSitesDataResponse<SitesDataTypeResponse>> mSites = new ArrayList<>();
    private List<String> mSiteNames = new ArrayList<>();
    /**
     * Wraps mSiteNames directly, so edits to that list appear after notifyDataSetChanged.
     */
    private ArrayAdapter<String> mSiteAdapter;
    private List<Marker> mSiteMarkers = new ArrayList<>();
    /**
     * Sent as text in the request, so "1000" asks for sites within 1000 metres of the point.
     */
    private String mDistance = "1000";// 查询附近范围（米）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay_site);
        init();
        initMap();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.prepay_sites));
        findViewById(R.id.ll_title_back).setOnClickListener(this);
        // 搜索
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_action)).setText(getString(R.string.hint_search));

        mTvLocationName = (TextView) findViewById(R.id.tv_location_name);
        mLvSites = (ListView) findViewById(R.id.lv_prepay_site);
        mSiteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mSiteNames);
        mLvSites.setAdapter(mSiteAdapter);
        mLvSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceSitesDataResponse<SitesDataTypeResponse> site = mSites.get(position);
                // Coordinates are stored as strings and parsed here. The list position matches
                // mSites because showSites builds the names in the same order.
                moveToPoint(new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude())));
            }
        });
    }

    private void initMap() {
        mMapView = (MapView) findViewById(R.id.mv_baidu);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // 点击网点标记时在列表中选中该网点
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // indexOf gives -1 when the tapped marker is not in the current site list, and
                // that case is ignored.
                int position = mSiteMarkers.indexOf(marker);
                if (position >= 0) {
                    mLvSites.setSelection(position);
                    mTvLocationName.setText(mSiteNames.get(position));
                }
                return false;
            }
        });

        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates match the Baidu map, so a fix can be placed on it without conversion.
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms, which is why bIsFirstLoc guards the site query.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // The location description is needed because the first fix shows it as the place name.
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_action:
                startActivityForResult(new Intent(getActivity(), PrepaySiteSearchActivity.class), REQUEST_SEARCH);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索页以结果码71返回所选地址的经纬度
        if (requestCode == REQUEST_SEARCH && resultCode == 71 && data != null) {
            // Both default to 0 when the extra is missing.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            LatLng ll = new LatLng(latitude, longitude);
            moveToPoint(ll);
            // Same order as for the first fix: move the map, then query that point.
            querySites(ll);
        }
    }

    class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A result that is not a GPS, network or offline fix is a failure and is skipped like
            // a null one.
            if (location == null || mMapView == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every accepted fix updates the location dot, not only the first.
            mBaiduMap.setMyLocationData(locData);
            // 首次定位时移到当前位置并查询附近网点
            if (bIsFirstLoc) {
                bIsFirstLoc = false;
                mTvLocationName.setText(location.getLocationDescribe());
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                moveToPoint(ll);
                querySites(ll);
            }
        }
    }

    private void moveToPoint(LatLng ll) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Every move uses zoom level 16, so a list tap also resets any zoom the user chose.
        builder.target(ll).zoom(16);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 查询某处附近的服务网点（与服务网点同一接口，按距离查询）
     */
    private void querySites(LatLng ll) {
        String funcode = "2118";
        // Latitude and longitude become strings by concatenation, e.g. 30.25 becomes "30.25"; the
        // other fixed arguments are passed as given.
        SitesRequest request = new SitesRequest(funcode, "", mDistance, ll.latitude + "", ll.longitude + "",
                "", "", "", "1");
        showProcessDialog(getString(R.string.wait));

        Type type = new TypeToken<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>>() {
        }.getType();
        CustomJsonRequest<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>> jsonRequest =
                new CustomJsonRequest<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>>(
                        Request.Method.POST, "https://mobapp.citycard.example/web_app/AppServlet3_4", request.toString(),
                        null, null, type,
                        new Response.Listener<SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>>>() {
                            @Override
                            public void onResponse(SitesResponse<List<ServiceSitesDataResponse<SitesDataTypeResponse>>> response) {
                                dismissProcessDialog();
                                // Cleared before the result is checked, so a null reply, an error
                                // code or an empty list all leave the map and list empty after
                                // showSites.
                                mSites.clear();
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                } else if ("9000".equals(response.getRetCode())) {
                                    if (response.getDatas() != null && response.getDatas().size() > 0) {
                                        mSites.addAll(response.getDatas());
                                    } else {
                                        showToast(getString(R.string.prepay_site_no_data));
                                    }
                                } else {
                                    showToast(response.getRetMsg());
                                }
                                // Runs on every path so the markers and list always match mSites.
                                showSites();
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(jsonRequest);
    }

    /**
     * 刷新网点列表和地图上的网点标记
     */
    private void showSites() {
        for (Marker m : mSiteMarkers) {
            // Old markers must be removed from the map before the list is cleared, or they would
            // stay drawn with no list entry.
            m.remove();
        }
        mSiteMarkers.clear();
        mSiteNames.clear();
        for (ServiceSitesDataResponse<SitesDataTypeResponse> s : mSites) {
            // One row shows the name over the address, split by a newline.
            mSiteNames.add(s.getName() + "\n" + s.getAddress());
            LatLng ll = new LatLng(Double.parseDouble(s.getLatitude()), Double.parseDouble(s.getLongitude()));
            // Anchor (0.5, 1) puts the bottom centre of the icon on the site, and the marker is
            // stored at the same index as its name.
            mSiteMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 1).zIndex(10)
                    .position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_dian))));
        }
        mSiteAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view's lifecycle calls must follow the activity's, as the Baidu map view
        // requires.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The listener is removed and the client stopped so no fix arrives after the map is
        // destroyed.
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
        mBaiduMap.clear();
    }
}
