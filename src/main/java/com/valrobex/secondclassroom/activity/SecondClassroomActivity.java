/*
 * Shows a list of nearby sites and links to related screens. When the activity resumes, it starts
 * a one-shot location fix if GPS is on, or otherwise shows a prompt to enable location. The
 * location listener, or the prompt's click handler, then posts a site query, and the reply refills
 * mSitesList, the list shared with the adapter, switching between the list, the no-data view and
 * the reload view. The static flag SmkApplication.mLocationFailed decides whether coordinates are
 * sent and whether distances are reformatted.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.valrobex.common.SitesInForItem;
import com.valrobex.constant.UmengEventId;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.secondclassroom.request.SitesRequest;
import com.valrobex.secondclassroom.response.SitesResponse;
import com.valrobex.utils.GPSValidJudge;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SecondClassroomActivity extends BaseActivity {

    private LinearLayout mLlNoData;
    private LinearLayout mLlNetworkReload;
    private Button mBtnReload;
    private ListView mLvSecondClassroomSite;
    private InformationAdapter mInformationAdapter;
    /**
     * The same instance is handed to the adapter and read by the item click handler. Response and
     * error handlers clear and refill it in place rather than replacing it.
     */
    private ArrayList<SitesInForItem> mSitesList = new ArrayList<SitesInForItem>();
    private LocationClient mLocationClient;
    private LocationListener mLocationListener;
    private boolean bIsLocated = false;
    /**
     * Stays at -1 until a fix of an accepted type arrives, and is sent to the server only while
     * mLocationFailed is false.
     */
    private double mMyLatitude = -1;
    private double mMyLongitude = -1;
    private double mDistance;
    /**
     * Null until the first reply with a prefix; passed both to the adapter and to the detail
     * screen.
     */
    private String mImgPrefix;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom);

        init();
        initList();
        MobclickAgent.onEvent(getActivity(), UmengEventId.SC_UV);
        // Must run in onCreate because onResume, onActivityResult and the reload button all call
        // mLocationClient.start() and need the client and listener already built.
        initMap();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, such as coming back from a detail page, so the
        // user is located again and the list is fetched again each time.
        if (GPSValidJudge.isGPSOPen(getActivity())) {
            showProcessDialog(getString(R.string.wait));
            mLocationClient.start();
        }else {
            // The request code 51 is what onActivityResult matches to check GPS again when the
            // user comes back.
            showLocationToast(51);
        }
    }

    /**提示开启定位信息*/
    private void showLocationToast(int requestCode){
        // The click handler passed here gives up on location: it marks location as failed and
        // queries sites without coordinates.
        locationTips(requestCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShowDialog();
                // Setting this static flag makes getSitesRequest use the constructor without
                // coordinates and skips the distance formatting in the reply.
                SmkApplication.mLocationFailed = true;
                showProcessDialog(getString(R.string.wait));
                getSitesRequest();
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        // Unregisters the listener so a late location callback cannot reach a destroyed activity,
        // and stops the client so a pending location request does not keep running.
        if (mLocationListener != null){
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }
    
    /**
     * 初始化定位参数
     */
    private void initMap() {
        // Uses the application context, so the client does not keep a reference to this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        mLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
    }
    
    /**
     * 定位参数设置
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span=0;
        // With a single fix per start, each start() in this class yields one callback, and every
        // callback leads to exactly one site query.
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        mLocationClient.setLocOption(option);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    public void init(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);

        tvTitle.setText(getResources().getString(R.string.second_classroom));
        // The activity itself is the click listener for each view wired in this method, so every
        // click is routed through onClick.
        llTitleBack.setOnClickListener(this);

        TextView tvIntro = (TextView) findViewById(R.id.tv_action);
        tvIntro.setText(getString(R.string.introduce));
        tvIntro.setOnClickListener(this);

        LinearLayout llCardRecord = (LinearLayout) findViewById(R.id.ll_cardrecord);
        llCardRecord.setOnClickListener(this);
        LinearLayout llOpenFunction = (LinearLayout) findViewById(R.id.ll_openfunction);
        llOpenFunction.setOnClickListener(this);
        LinearLayout llCheckProgress = (LinearLayout) findViewById(R.id.ll_checkprogress);
        llCheckProgress.setOnClickListener(this);
        LinearLayout llSeeMore = (LinearLayout) findViewById(R.id.ll_see_more);
        llSeeMore.setOnClickListener(this);

        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		// resultCode is ignored; GPS state is checked directly again, and the prompt repeats while
		// GPS stays off.
		case 51:
			if (GPSValidJudge.isGPSOPen(getActivity())) {
	            showProcessDialog(getString(R.string.wait));
	            mLocationClient.start();
	        }else {
	            showLocationToast(51);
	        }
			break;
		}
    }
    private void initList() {
        mLvSecondClassroomSite = (ListView) findViewById(R.id.lv_second_classroom_site);
        mInformationAdapter = new InformationAdapter(this,true);
        mInformationAdapter.setIsSecClass(true);
        // The adapter receives the list while it is still empty, and later updates pass the same
        // list again.
        mInformationAdapter.addItem(mSitesList);
        mLvSecondClassroomSite.setAdapter(mInformationAdapter);
        mLvSecondClassroomSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent intent = new Intent();
            	Bundle bundle = new Bundle();
            	// Picks the item by list position from mSitesList, the list last handed to the
            	// adapter.
            	bundle.putSerializable("listDatas", mSitesList.get(position));
            	intent.putExtra("bundle", bundle);
            	intent.putExtra("title", "场馆详情");
            	intent.putExtra("type", false);
            	intent.putExtra("introTitle", "场馆介绍:");
            	intent.putExtra("location", true);
            	intent.putExtra("isSecClass", true);
            	intent.putExtra("imgPrefix", mImgPrefix);
            	intent.setClass(getApplicationContext(), SitesDetailsActivity.class);
            	startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Created before the switch and used only by the cases that open another screen.
        Intent intent = new Intent();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                this.finish();
                break;
            case R.id.btn_reload:
                showProcessDialog(getString(R.string.wait));
                // Reload restarts location instead of querying directly, because the listener's
                // callback issues the query.
                mLocationClient.start();
                break;
            case R.id.tv_action:
                intent.setClass(getActivity(), SecondClassroomIntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_cardrecord:
                intent.setClass(getActivity(), SecondClassroomRecordQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_openfunction:
                intent.setClass(getActivity(), SecondClassroomSetUpActivity.class);
                // The same setup screen is opened with isFuncOpen true here and false for the
                // progress entry below.
                intent.putExtra("isFuncOpen", true);
                startActivity(intent);
                break;
            case R.id.ll_checkprogress:
                intent.setClass(getActivity(), SecondClassroomSetUpActivity.class);
                intent.putExtra("isFuncOpen", false);
                startActivity(intent);
                break;
            case R.id.ll_see_more:
                intent.setClass(getActivity(), SecondClassroomSitesActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*List请求*/
    private void getSitesRequest(){
        // Always asks for page 1 with 10 rows and an empty name, so this screen shows at most the
        // first page of results.
        String FunCode = "1001";
        String name = "";
        String pageNum = "1";
        String nums = "10";

        SitesRequest request;
        if (SmkApplication.mLocationFailed){
            request = new SitesRequest(FunCode, name, pageNum, nums);
        } else {
            // Coordinates are turned into text by string concatenation; for example, a latitude of
            // 30.25 is sent as "30.25".
            request = new SitesRequest(FunCode, name, pageNum, nums, mMyLatitude + "", mMyLongitude + "");
        }

        String url = "https://mobapp.example/web_app/SecondClassroom3_2";
        querySitesRequest(url, request);
    }
    private void querySitesRequest(String url, JSONObject jsonObject){
        // The Gson TypeToken keeps the generic type, so the reply is parsed as
        // SitesResponse<List<SitesInForItem>> rather than an erased raw type.
        Type type = new TypeToken<SitesResponse<List<SitesInForItem>>>() {}.getType();
        CustomJsonRequest<SitesResponse<List<SitesInForItem>>> request
                = new CustomJsonRequest<SitesResponse<List<SitesInForItem>>>(
                Request.Method.POST,
                url,
                jsonObject.toString(),
                type,
                new Response.Listener<SitesResponse<List<SitesInForItem>>>() {
                    @Override
                    public void onResponse(SitesResponse<List<SitesInForItem>> response) {
                        dismissProcessDialog();
                        // Clears the list before branching, so every path below starts from an
                        // empty list.
                        mSitesList.clear();
                        if (response == null){
                            // Passes the now-empty list back so the adapter stops showing stale
                            // rows.
                            mInformationAdapter.addItem(mSitesList);
                            mLvSecondClassroomSite.setVisibility(View.GONE);
                            mLlNoData.setVisibility(View.VISIBLE);
                            mLlNetworkReload.setVisibility(View.GONE);
                        } else {
                            response.getRetCode();
                            response.getRetMsg();
                            mImgPrefix = response.getImgPrefix();
                            List<SitesInForItem> sitesList = response.getRows();

                            // A null or empty row list is handled like a null reply and shows the
                            // no-data view.
                            if (sitesList != null && sitesList.size() > 0){
                                mSitesList.addAll(sitesList);
                                if (!SmkApplication.mLocationFailed){
                                    for(SitesInForItem info : mSitesList){
                                        // Skips blank distances and any already containing "m",
                                        // which covers both "m" and "km" text. A value such as
                                        // "1234" gives 1234.0; since 1234.0 / 1000 = 1.234 >= 1,
                                        // the text "1.234" is passed to
                                        // StringUtil.sub1DecimalPlaceNoRoundOff and "km" is
                                        // appended. "850" becomes "850.0m", because a double
                                        // concatenates with one decimal.
                                        if (StringUtil.isNotBlank(info.distance) && !info.distance.contains("m")){
                                            // Non-numeric text makes parseDouble throw
                                            // NumberFormatException, which nothing here catches.
                                            double dis = Double.parseDouble(info.distance);
                                            if ((dis / 1000) >= 1){
                                                info.distance = StringUtil.sub1DecimalPlaceNoRoundOff(dis / 1000 + "") + "km";
                                            } else {
                                                info.distance = dis + "m";
                                            }
                                        }
                                    }
                                }
                                mLvSecondClassroomSite.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.GONE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            } else {
                                mLvSecondClassroomSite.setVisibility(View.GONE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            }
                            // Runs for both the filled and the empty case, so the adapter always
                            // gets the latest prefix before the list.
                            mInformationAdapter.setIsSecImgPrefix(mImgPrefix);
                            mInformationAdapter.addItem(mSitesList);
                        }
                    }
                }, sitesErrorListener, mRequestTag);

        // requestQueue and mRequestTag are inherited; the request runs asynchronously, and one of
        // the two listeners handles the outcome.
        requestQueue.add(request);
    }
    protected Response.ErrorListener sitesErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Both dialogs are closed, because the query can start from either the location prompt
            // or the process dialog.
            dismissProcessDialog();
            dismissShowDialog();

            NetworkResponse networkResponse = error.networkResponse;

            if (networkResponse != null) {
                try {
                    new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Picks a message by matching text in error.toString(), checked in this order; a
            // NoConnectionError shows no toast, and any type not listed falls back to the generic
            // connection message.
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                // no toast without a connection
            } else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity().getString(R.string.service_temporarily_unavailable));
            } else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity().getString(R.string.connection_time_out));
            } else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getActivity().getString(R.string.connection_error));
            }

            // On any failure the list is emptied and only the reload view is shown; its button
            // restarts location, which in turn queries again.
            mSitesList.clear();
            mInformationAdapter.addItem(mSitesList);
            mLvSecondClassroomSite.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Each result stops the client, then always requests sites, with coordinates only when a
     * valid location arrived.
     */
    class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            mLocationClient.stop();
            // Only GPS, network and offline fix types count as a success; a null location or any
            // other type is treated as a failure.
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)){
                showToast("定位失败");
                SmkApplication.mLocationFailed = true;
                getSitesRequest();
            } else {
                SmkApplication.mLocationFailed = false;
                // The coordinates are stored before getSitesRequest runs, because that method
                // reads them when the request is built.
                mMyLatitude = location.getLatitude();
                mMyLongitude = location.getLongitude();
                getSitesRequest();
            }
        }
    }
}
