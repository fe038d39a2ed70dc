/*
 * Shows one location on a Baidu MapView. The intent supplies coordinates and labels; onCreate
 * places a marker, an optional name bubble and an optional site panel, then animates the camera
 * there. The lifecycle overrides forward to the MapView, which the map SDK needs in order to pause
 * and release its rendering.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.valrobex.R;

/**
 * 地图显示位置
 * Extras: latitude/longitude (double), locationText (名称), isShowSiteMsg, locationAddress (地址).
 */
public class MapActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setTitle(getString(R.string.map_activity_title));

        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra("latitude", 0);
        // Missing extras default to 0, which puts the marker at latitude 0, longitude 0.
        double longitude = intent.getDoubleExtra("longitude", 0);
        // 医院页面传入的是TextView的文字(CharSequence)
        CharSequence locationText = intent.getCharSequenceExtra("locationText");
        // An absent name becomes "", which also suppresses the info window below.
        String name = locationText == null ? "" : locationText.toString();

        // 网点信息栏：名称和地址
        LinearLayout llSiteMsg = (LinearLayout) findViewById(R.id.ll_site_msg);
        if (intent.getBooleanExtra("isShowSiteMsg", false)) {
            // A missing locationAddress leaves the address view blank.
            llSiteMsg.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_site_name)).setText(name);
            ((TextView) findViewById(R.id.tv_site_address)).setText(intent.getStringExtra("locationAddress"));
        } else {
            llSiteMsg.setVisibility(View.GONE);
        }

        mMapView = (MapView) findViewById(R.id.mv_baidu);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        LatLng point = new LatLng(latitude, longitude);
        mBaiduMap.addOverlay(new MarkerOptions().position(point).title(name)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location)));
        // The bubble appears only when there is a name; the marker title is set either way.
        if (name.length() > 0) {
            TextView tvInfo = new TextView(this);
            tvInfo.setText(name);
            tvInfo.setBackgroundColor(getResources().getColor(R.color.cWhite));
            tvInfo.setPadding(20, 10, 20, 10);
            // The -80 y offset lifts the bubble above the point so it does not cover the marker
            // icon.
            mBaiduMap.showInfoWindow(new InfoWindow(tvInfo, point, -80));
        }
        // 移到该位置
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(17);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Without this, the MapView keeps its resources after the screen closes.
        mMapView.onDestroy();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
