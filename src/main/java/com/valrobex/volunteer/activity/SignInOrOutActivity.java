/*
 * Screen where a volunteer signs in to or out of an activity: it reads the activity from the
 * launching intent, shows its details and positions on a map, and tracks the device location to
 * decide which sign action is allowed. Fixes arrive repeatedly through the inner listener, which
 * recomputes the distance to every activity position and then calls judgeSignState; a refresh
 * fetches the server time into mSysDate and also calls judgeSignState. judgeSignState sets the
 * shared mode mSignInOrOut and the enabled flag, which the sign button's click handler reads to
 * choose volunteerSignInOrSignOut or forceSignOut. Both post JSON through the shared Volley queue
 * and, on retCode "9000", update the stored sign-in flag and open a success screen before
 * finishing this one.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.prepay.response.PrepaySysTimeResponse;
import com.valrobex.utils.GPSValidJudge;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.been.BenefitPosition;
import com.valrobex.volunteer.request.ForceSignOutRequest;
import com.valrobex.volunteer.request.VolunteerSignInOrSignOutRequest;
import com.valrobex.volunteer.response.BenefitCodeResponse;
import com.valrobex.volunteer.response.VolunteerResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：义工签到或签出的页面
 */
public class SignInOrOutActivity extends BaseActivity {

    //地图相关
    private MapView mMapView;
    /**
     * Map controller taken from mMapView in initMap; every marker, circle and camera move goes
     * through it.
     */
    private BaiduMap mBaiduMap;

    //定位初始化
    private LocationClient mLocationClient;
    /**
     * Kept so onDestroy can unregister the same instance that initMap registered.
     */
    private LocationListener mLocationListener;//定位监听

    //定位图标
    private Marker mMarkerPositioning;
    private Marker mBenefitmarker;
    //定位精度的圆
    private Circle mCircleMyMarker;//我的位置
    //活动范围的圆
    private Circle mCircleBenefitMarker;//活动地点

    /**
     * 视图
     */
    private ImageView mIvSignInPosition;
    private ImageView mIvLocalPosition;

    private TextView mTvLocationName;

    /**
     * Tab strip whose background switches between a left and a right drawable as the two tabs are
     * clicked.
     */
    private LinearLayout mLlCheckTitle;
    /**
     * Its label shows sign-up or sign-out from the stored flag; clicking it hides the details
     * panel, clicking mArea2 shows it.
     */
    private TextView mArea1;
    private TextView mArea2;

    /**
     * The sign button; its selected state mirrors bIsSignEnable and its text follows mSignInOrOut.
     */
    private Button mBtnStartTimeCut;

    /**
     * 详情dialog
     */
    private LinearLayout mLlDetails;
    /**
     * Starts with the activity's address and is overwritten with the current position's address
     * each time the details tab opens.
     */
    private TextView mTvActiveSite;

    /**
     * 数据
     */
    private BenefitCodeResponse mBenefitCode;
    /**
     * Empty by default, so the listener's loops run zero times when the activity has no positions;
     * replaced by the response's list only when that list is non-empty.
     */
    private ArrayList<BenefitPosition> mBenefitPositions = new ArrayList<>();
    /**
     * Parallel to mBenefitPositions by index and refilled on every fix, so it stays empty until
     * the first fix arrives; the position switcher checks for that.
     */
    private ArrayList<Double> mBenefitDistances = new ArrayList<>();

    /**
     * mStartTime and mFinishTime are formatted as "yyyy-MM-dd HH:mm:ss"; mSysDate comes from the
     * intent or the refresh response, and compareTime compares all three as plain strings.
     */
    private String mStartTime, mSysDate, mFinishTime;
    /**
     * 0 means sign in, 1 normal sign-out, 2 forced sign-out; init sets 0 or 1 and only
     * judgeSignState sets 2.
     */
    private int mSignInOrOut;
    /**
     * Index of the selected activity position, shared by mBenefitPositions and mBenefitDistances.
     */
    private int mCurBenefit = 0;

    /**
     * -1 marks an unknown point; onClick moves the camera to the activity point only when both
     * values are >= 0.
     */
    private double mBenefitLatitude = -1;// 活动的纬度
    private double mBenefitLongitude = -1;// 活动的经度
    /**
     * Compared with mDefaultDistance in judgeSignState and judgeSignStateToast; after the first
     * fix it is taken from mBenefitDistances at mCurBenefit.
     */
    private double mDistance;// 当前位置与点击活动点之间的距离
    /**
     * Also -1 until the first fix; the locate button moves the camera here only when both are >=
     * 0.
     */
    private double mMyLatitude = -1;// 我的纬度
    private double mMyLongitude = -1;// 我的经度
    /**
     * Parsed from the selected position's range; it is also the radius of every activity circle
     * drawn on the first fix.
     */
    private int mDefaultDistance;// 活动指定签到距离
    /**
     * Sent as the request type in forceSignOut: judgeSignState sets 1 when inside the time window
     * but out of range, and 2 when outside the window.
     */
    private int mForceSignOut = 1;// 强制签出还是限时签出

    /**
     * Cleared by the first accepted fix; until then the sign button only shows a wait toast, and
     * markers and circles are created only on that fix.
     */
    private boolean bIsFirstLoc = true;// 是否首次定位
    /**
     * Set true whenever GPS is found on and false when the user dismisses the location prompt; the
     * sign button needs it true.
     */
    private boolean bIsLocated = false;//是否定位成功
    /**
     * Set by judgeSignState; when false the sign button only explains why signing is blocked.
     */
    private boolean bIsSignEnable = true;//按钮是否可点击,默认可以点击

    /**
     * canClick gates the refresh and sign buttons against repeated taps.
     */
    private OneClickController mOneClick = new OneClickController();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_or_out);

        // The server time and activity are read only when the intent carries a "bundle" extra;
        // otherwise mBenefitCode stays null and init leaves the details empty.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // The time is read from the intent itself, while the activity comes from the
                // bundle.
                mSysDate = intent.getStringExtra("sysTime");

                //得到传进来的activity
                mBenefitCode = (BenefitCodeResponse) bundle.getSerializable("benefitCode");
            }
        }

        //初始化
        init();
        // Must run before the client is started below, because it creates mLocationClient and
        // registers the listener.
        initMap();

        // With GPS off the client is not started; the prompt uses request code 80, which
        // onActivityResult handles by starting the client if GPS is then on.
        if (GPSValidJudge.isGPSOPen(getActivity())) {
            bIsLocated = true;
            mLocationClient.start();
        } else {
            //提示用户是否去打开GPS
            showLocationToast(80);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            // activity 暂停时同时暂停地图控件
            mMapView.onPause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            //在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
            mMapView.onResume();
        }
    }

    /**
     * The listener returns early once mMapView is null, which covers a fix delivered after this
     * teardown.
     */
    @Override protected void onDestroy() {
        // 退出时销毁定位及地图
        if (mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        mLocationClient.stop();
        mMapView.onDestroy();
        mMapView = null;

        super.onDestroy();
    }

    /**
     * Binds views and sends their clicks to onClick, fills the detail panel from mBenefitCode, and
     * picks the first button mode from the stored sign-in flag; judgeSignState refines that mode
     * once a fix or server time arrives.
     */
    private void init() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setText(R.string.refresh);

        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        llAction.setVisibility(View.VISIBLE);

        mIvSignInPosition = (ImageView) findViewById(R.id.iv_sign_in_position);
        mIvSignInPosition.setOnClickListener(this);
        mIvLocalPosition = (ImageView) findViewById(R.id.iv_local_position);
        mIvLocalPosition.setOnClickListener(this);

        mLlCheckTitle = (LinearLayout) findViewById(R.id.ll_check_title);
        // Sets the tab strip width to 150 dp converted to pixels for this screen.
        mLlCheckTitle.getLayoutParams().width = ScreenUtils.dip2px(getApplication(), 150.0F);
        mArea1 = (TextView) findViewById(R.id.tv_inspection_sheet);
        mArea1.setSelected(false);
        mArea1.setOnClickListener(this);
        mArea2 = (TextView) findViewById(R.id.tv_checklist);
        mArea2.setSelected(true);
        mArea2.setOnClickListener(this);
        mArea2.setText(R.string.details);

        mLlDetails = (LinearLayout) findViewById(R.id.ll_details);
        TextView tvActivityName = (TextView) findViewById(R.id.tv_activity_name);
        mTvActiveSite = (TextView) findViewById(R.id.tv_active_site);
        TextView tvContacts = (TextView) findViewById(R.id.tv_contacts);
        TextView tvContactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        TextView tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
        TextView tvReturnTime = (TextView) findViewById(R.id.tv_return_time);
        TextView tvStartActivity = (TextView) findViewById(R.id.tv_start_activity);
        TextView tvEndActivity = (TextView) findViewById(R.id.tv_end_activity);
        mTvLocationName = (TextView) findViewById(R.id.tv_location_name);

        if (mBenefitCode != null) {
            // secToYmd slices this pattern by position, so a result "YYYYMMDDhh:mm" becomes
            // "YYYY年MM月DD日 hh:mm".
            String secToYmd = "yyyyMMddHH:mm";
            // Start and finish times are strings of seconds; Long.parseLong throws
            // NumberFormatException if one is not numeric.
            mStartTime = StringUtil.secondsToData("yyyy-MM-dd HH:mm:ss", Long.parseLong(mBenefitCode.getStart_time()));
            mFinishTime = StringUtil.secondsToData("yyyy-MM-dd HH:mm:ss", Long.parseLong(mBenefitCode.getFinish_time()));
            @SuppressWarnings("unchecked")
            ArrayList<BenefitPosition> benefitPosition =
                    (ArrayList<BenefitPosition>) mBenefitCode.getPosition();
            // The first position becomes the selected one, matching mCurBenefit's starting value
            // of 0.
            if (benefitPosition != null && benefitPosition.size() > 0) {
                mBenefitPositions = benefitPosition;
                mTvLocationName.setText(benefitPosition.get(0).getAddress());
                mBenefitLatitude = Double.parseDouble(benefitPosition.get(0).getEarthLat());
                mBenefitLongitude = Double.parseDouble(benefitPosition.get(0).getEarthLng());
                // The range is parsed as an int, so a decimal range string would throw
                // NumberFormatException here.
                mDefaultDistance = Integer.parseInt(benefitPosition.get(0).getRange());
            } else {
                showToast(getString(R.string.singin_benefit_get_fail));
            }

            tvActivityName.setText(mBenefitCode.getTitle());
            mTvActiveSite.setText(mBenefitCode.getAddress());
            tvContacts.setText(mBenefitCode.getContact());
            tvContactPhone.setText(mBenefitCode.getContact_tel());
            tvSignTime.setText(
                    secToYmd(secToYmd, Long.parseLong(mBenefitCode.getStart_time())));
            tvReturnTime.setText(
                    secToYmd(secToYmd, Long.parseLong(mBenefitCode.getFinish_time())));
            tvStartActivity.setText(secToYmd(secToYmd,
                    Long.parseLong(mBenefitCode.getActivity_start_time())));
            tvEndActivity.setText(secToYmd(secToYmd,
                    Long.parseLong(mBenefitCode.getActivity_finish_time())));
        }
        mBtnStartTimeCut = (Button) findViewById(R.id.btn_start_time_cut);
        // The button starts enabled; judgeSignState may disable it on the first fix.
        bIsSignEnable = true;
        mBtnStartTimeCut.setSelected(true);
        mBtnStartTimeCut.setOnClickListener(this);

        // Only the stored flag decides here: signed in gives mode 1 with sign-out text, otherwise
        // mode 0 with the start text.
        if (UserSaveDataGlobal.isSignIn()) {
            mSignInOrOut = 1; //已签到
            mArea1.setText(R.string.volunteer_sign_out);//签出
            mBtnStartTimeCut.setText(getResources().getString(R.string.volunteer_sign_out));

        } else {
            mSignInOrOut = 0;//签入
            mArea1.setText(R.string.volunteer_sign_up);//签到
            mBtnStartTimeCut.setText(getResources().getString(R.string.start_time));
        }
    }

    /**
     * Formats the seconds with dataFormat and inserts Chinese date units by fixed offsets 0-4,
     * 4-6, 6-8 and the rest, so dataFormat must begin with yyyyMMdd.
     */
    private String secToYmd(String dataFormat, long timeStamp) {
        String time = StringUtil.secondsToData(dataFormat, timeStamp);
        return time.substring(0, 4)
                + "年"
                + time.substring(4, 6)
                + "月"
                + time.substring(6, 8)
                + "日 "
                + time.substring(8);
    }

    /**
     * 初始化地图和定位
     */
    private void initMap() {
        // 地图相关
        mMapView = (MapView) findViewById(R.id.mv_baidu);
        mMapView.showZoomControls(false);//隐藏缩放按钮
        // Turns on the map's location layer; the position marker and accuracy circle are drawn
        // separately by the listener.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);// 开启定位图层

        // Built with the application context so the client does not hold this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        // 初始化
        initLocation();
        mLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
    }

    private void initLocation() {
        // The 1000 ms scan span asks for repeated fixes, so the listener, and with it
        // judgeSignState, runs again on each fix while the client is started.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，自己定义返回的坐标类型，bd09ll，bd09，gcj02
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        mLocationClient.setLocOption(option);
    }

    /**
     * Single click handler for every view bound in init and for the details panel.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            // Moves the camera only after a fix has replaced the -1 coordinates; with GPS off it
            // shows the prompt with code 81.
            case R.id.iv_local_position://定位点
                if (GPSValidJudge.isGPSOPen(getActivity())) {
                    bIsLocated = true;
                    if ((mMyLatitude >= 0 && mMyLongitude >= 0)) {
                        moveToPoint(new LatLng(mMyLatitude, mMyLongitude), 17.0F);
                    }
                } else {
                    showLocationToast(81);
                }
                break;
            // Refresh fetches the server time; the sign state is recomputed when that response
            // arrives.
            case R.id.ll_action://刷新按钮
                if (mOneClick.canClick()) {
                    if (GPSValidJudge.isGPSOPen(getActivity())) {
                        bIsLocated = true;
                        sysTimeRequest();
                    } else {
                        showLocationToast(81);
                    }
                }
                break;
            // Cycles the selected position: with 3 positions the index goes 0, 1, 2, 0, so the
            // first tap from the start moves to index 1.
            case R.id.iv_sign_in_position://切换活动点
                if (mBenefitPositions != null && mBenefitPositions.size() > 0) {
                    if (mCurBenefit == mBenefitPositions.size() - 1) {
                        mCurBenefit = 0;
                    } else {
                        mCurBenefit++;
                    }
                    mTvLocationName.setText(mBenefitPositions.get(mCurBenefit).getAddress());
                    mBenefitLatitude =
                            Double.parseDouble(mBenefitPositions.get(mCurBenefit).getEarthLat());
                    mBenefitLongitude =
                            Double.parseDouble(mBenefitPositions.get(mCurBenefit).getEarthLng());

                    // Negative coordinates count as bad address data, though the new address and
                    // coordinates are already stored above.
                    if (mBenefitLatitude >= 0 && mBenefitLongitude >= 0) {
                        if (GPSValidJudge.isGPSOPen(getActivity())) {
                            bIsLocated = true;
                            moveToPoint(new LatLng(mBenefitLatitude, mBenefitLongitude),
                                    17.0F);
                            // Distances are empty until the first fix, so the distance and range
                            // of the new position are only taken after it; before that the
                            // location prompt is shown.
                            if (mBenefitDistances != null && mBenefitDistances.size() > 0) {
                                mDistance = mBenefitDistances.get(mCurBenefit);
                                mDefaultDistance =
                                        Integer.parseInt(mBenefitPositions.get(mCurBenefit).getRange());
                            } else {
                                showLocationToast(81);
                            }
                        } else {
                            showLocationToast(81);
                        }
                    } else {
                        showToast("活动地址信息异常");
                    }
                } else {
                    showToast("活动地址信息异常");
                }
                break;
            // Before the first fix only a wait toast appears; after it the action depends on
            // mSignInOrOut, and a disabled button only explains the reason.
            case R.id.btn_start_time_cut:
                if (mOneClick.canClick()) {
                    if (bIsLocated && bIsFirstLoc) {
                        // No fix has arrived yet, so the distance and sign state are not known.
                        showToast(getString(R.string.wait));
                    } else if (bIsLocated) {
                        if (bIsSignEnable) {
                            // Mode 0 signs in straight away; !isSignIn is true when the stored
                            // flag says not signed in.
                            if (mSignInOrOut == 0) {
                                volunteerSignInOrSignOut(!UserSaveDataGlobal.isSignIn());
                            } else if (mSignInOrOut == 1) {
                                showAlertConfirm("确认签退？", new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        dismissShowDialog();
                                        volunteerSignInOrSignOut(!UserSaveDataGlobal.isSignIn());
                                    }
                                });
                            } else if (mSignInOrOut == 2) {
                                showInfoDialogConfirmOrCancelSetButtonText(
                                        getString(R.string.force_sign_out_tips),
                                        getString(R.string.think_again1),
                                        getString(R.string.force_sign_out), new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                showDlgObj.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                dismissShowDialog();
                                                forceSignOut();
                                            }
                                        });
                            }
                        } else {
                            judgeSignStateToast();
                        }
                    } else {
                        showLocationToast(81);
                    }
                }
                break;
            // Hides the details panel and flips the selected state of both tabs.
            case R.id.tv_inspection_sheet:
                mLlCheckTitle.setBackgroundResource(R.drawable.bg_tab_icon_right);
                mArea1.setSelected(false);
                mArea2.setSelected(true);
                mLlDetails.setVisibility(View.GONE);
                break;
            // Shows the details panel and flips both tabs back; the panel is given this click
            // handler too.
            case R.id.tv_checklist:
                // Shows the selected position's address when at least one activity position exists.
                if (mCurBenefit < mBenefitPositions.size()) {
                    mTvActiveSite.setText(mBenefitPositions.get(mCurBenefit).getAddress());
                }
                mLlCheckTitle.setBackgroundResource(R.drawable.bg_tab_icon_left);
                mArea1.setSelected(true);
                mArea2.setSelected(false);
                mLlDetails.setVisibility(View.VISIBLE);
                mLlDetails.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Code 80 comes from the prompt in onCreate and only starts the client; code 81 comes from the
     * other prompts.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 80) {
            if (GPSValidJudge.isGPSOPen(getActivity())) {
                bIsLocated = true;
                mLocationClient.start();
            } else {
                showLocationToast(80);
            }
        } else if (requestCode == 81) {
            // For code 81 the server time is refreshed as well, and initMap runs again only if no
            // client exists before the client is started.
            if (GPSValidJudge.isGPSOPen(getActivity())) {
                // 获取系统时间，进行判断
                sysTimeRequest();
                bIsLocated = true;
                if (mLocationClient == null) {
                    initMap();
                }
                mLocationClient.start();
            } else {
                showLocationToast(81);
            }
        }
    }

    /**
     * Passes the request code to locationTips; the handler given here marks the screen as not
     * located and disables the button, so a later sign tap shows the prompt again with code 81.
     */
    private void showLocationToast(int requestCode) {
        locationTips(requestCode, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissShowDialog();
                bIsLocated = false;
                bIsSignEnable = false;
                mBtnStartTimeCut.setSelected(false);
            }
        });
    }

    /**
     * 按时间判断是签入还是签出（签出分强制签出和校时签出）
     */
    private void judgeSignState() {
        // Example with range 100: not signed in, inside the window, distance 120 gives a disabled
        // button; signed in, inside the window, distance 120 gives mode 2 with type 1; signed in
        // outside the window gives mode 2 with type 2. When signed in the button is always
        // enabled.
        if (!UserSaveDataGlobal.isSignIn()) {
            mSignInOrOut = 0;
            mBtnStartTimeCut.setText(getResources().getString(R.string.start_time));
            if (compareTime(mSysDate, mStartTime, mFinishTime)) {
                if (mDistance > mDefaultDistance) {
                    bIsSignEnable = false;
                    mBtnStartTimeCut.setSelected(false);
                } else {
                    bIsSignEnable = true;
                    mBtnStartTimeCut.setSelected(true);
                }
            } else {
                bIsSignEnable = false;
                mBtnStartTimeCut.setSelected(false);
            }
        } else {
            if (compareTime(mSysDate, mStartTime, mFinishTime)) {
                if (mDistance > mDefaultDistance) {
                    mSignInOrOut = 2;
                    mForceSignOut = 1;
                    mBtnStartTimeCut.setText(
                            getResources().getString(R.string.volunteer_force_sign_out));
                } else {
                    mSignInOrOut = 1;
                    mBtnStartTimeCut.setText(getResources().getString(R.string.volunteer_sign_out));
                }
            } else {
                mSignInOrOut = 2;
                mForceSignOut = 2;
                mBtnStartTimeCut.setText(getResources().getString(R.string.volunteer_force_sign_out));
            }
            bIsSignEnable = true;
            mBtnStartTimeCut.setSelected(true);
        }
    }

    /**
     * 提示无法签到的原因（不在时间内或不在范围内）
     */
    private void judgeSignStateToast() {
        // Called only when the button is disabled; inside the window and within range it shows
        // nothing.
        if (compareTime(mSysDate, mStartTime, mFinishTime)) {
            if (mDistance > mDefaultDistance) {
                showToast("不在签到范围，无法签到");
            }
        } else {
            showToast("签到还未开始或已结束，无法签到");
        }
    }

    /**
     * String comparison, inclusive at both ends; it follows time order only when all three strings
     * share one fixed-width format, as "yyyy-MM-dd HH:mm:ss" does.
     */
    private boolean compareTime(String sysTime, String startTime, String finishTime) {
        if ((sysTime.compareTo(startTime) >= 0) && (sysTime.compareTo(finishTime) <= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives fixes from mLocationClient on every scan; it updates the map, the stored
     * coordinates and distances, then re-evaluates the sign state.
     */
    class LocationListener implements BDLocationListener {

        @Override public void onReceiveLocation(BDLocation location) {
            // A result that is not a GPS, network or offline fix is a failure and is skipped like
            // a null one.
            if (location == null || mMapView == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                return;
            }
            // Kept apart from the fields because it positions the marker, the accuracy circle and
            // the camera.
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

            mMyLatitude = location.getLatitude();
            mMyLongitude = location.getLongitude();

            // 按当前位置重新计算到各活动点的距离
            mBenefitDistances.clear();
            for (int i = 0; i < mBenefitPositions.size(); i++) {
                double dis = GPSValidJudge.getLocateDistance(mMyLatitude, mMyLongitude,
                        Double.parseDouble(mBenefitPositions.get(i).getEarthLat()),
                        Double.parseDouble(mBenefitPositions.get(i).getEarthLng()));
                mBenefitDistances.add(dis);
            }

            // Distance to the selected point by its stored coordinates; on later fixes it is
            // replaced by the list entry for mCurBenefit.
            mDistance = GPSValidJudge.getLocateDistance(mMyLatitude, mMyLongitude, mBenefitLatitude,
                    mBenefitLongitude);

            //如果是第一次定位
            if (bIsFirstLoc) {
                // Cleared before drawing so the markers and circles below are created only once;
                // later fixes move them instead.
                bIsFirstLoc = false;
                mMarkerPositioning =
                        addMarker(ll, R.drawable.ic_positioning, 12,
                                0.5f, 0.5f);

                // Each activity position gets a marker and a circle; every circle uses the current
                // mDefaultDistance, which on the first fix is usually the first position's range.
                for (int i = 0; i < mBenefitPositions.size(); i++) {
                    addMarker(new LatLng(Double.parseDouble(mBenefitPositions.get(i).getEarthLat()),
                                    Double.parseDouble(mBenefitPositions.get(i).getEarthLng())),
                            R.drawable.ic_volunteer_signin_maker,
                            11, 0.3f, 0.9f);

                    addOverlay(new LatLng(Double.parseDouble(mBenefitPositions.get(i).getEarthLat()),
                                    Double.parseDouble(mBenefitPositions.get(i).getEarthLng())),
                            mDefaultDistance, 10, 0xccb3cdef);
                }
                //我的位置
                mCircleMyMarker = addOverlay(ll, (int) location.getRadius(),
                        12, 0x7fb3cdef);

                // Only the first fix moves the camera, so later fixes do not pull the map away
                // from where the user panned.
                moveToPoint(ll, 17.0F);
            } else {
                // Reuses the marker and circle from the first fix; this branch relies on them
                // being set there.
                mMarkerPositioning.setPosition(ll);
                mCircleMyMarker.setCenter(ll);
                // Guards the index in case the list holds fewer entries than mCurBenefit, for
                // example with no positions.
                if (mCurBenefit < mBenefitDistances.size()) {
                    mDistance = mBenefitDistances.get(mCurBenefit);
                    mDefaultDistance =
                            Integer.parseInt(mBenefitPositions.get(mCurBenefit).getRange());
                }
            }
            // Runs on every accepted fix, so the button follows the user's distance in real time.
            judgeSignState();
        }
    }

    /**
     * Animates the camera to the point at the given zoom; callers in this class pass 17.
     */
    private void moveToPoint(LatLng ll, float zoom) {
        //定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(zoom);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 增加覆盖物
     */
    private Circle addOverlay(LatLng ll, int radius, int zIndex, int fillColor) {
        // Draws a circle with a 1-wide blue outline; the Circle is returned so a caller can move
        // it later, as the listener does with the accuracy circle.
        OverlayOptions circleoptions = new CircleOptions().center(ll)
                .radius(radius)
                .zIndex(zIndex)
                .stroke(new Stroke(1, 0xff4a90e2))
                .fillColor(fillColor);
        Circle circle = (Circle) mBaiduMap.addOverlay(circleoptions);

        return circle;
    }

    /**
     * Anchor fractions place the icon against the point: (0.5, 0.5) centres it, (0.3, 0.9) puts
     * the point near the icon's bottom; z-indexes 12, 11 and 10 keep the user above activity
     * markers above circles.
     */
    private Marker addMarker(LatLng point, int res, int zIndex, float anchorX, float anchorY) {
        BitmapDescriptor mapSiteBitmap = BitmapDescriptorFactory.fromResource(res);
        OverlayOptions option = new MarkerOptions().anchor(anchorX, anchorY)
                .position(point)
                .zIndex(zIndex)
                .draggable(false)
                .icon(mapSiteBitmap);
        Marker marker = (Marker) mBaiduMap.addOverlay(option);

        return marker;
    }

    /**
     * Gives BaseActivity's helpers this activity as their context.
     */
    @Override protected Activity getActivity() {
        return SignInOrOutActivity.this;
    }

    /**
     * 义工签入或签出
     */
    private void volunteerSignInOrSignOut(boolean isSignIn) {
        // Builds the request from the stored device and volunteer ids, the activity id and the
        // last fix; the button only calls this after the first fix, so the coordinates are from a
        // real fix.
        String funCode = "1007";
        String signType = "1";//签到
        // Sign type "1" signs in and "2" signs out.
        if (!isSignIn) {
            signType = "2";//签出
        }
        String mobileUnique = UserSaveDataGlobal.getDeviceId();
        String cardActivityid = mBenefitCode.getCard_activityid();
        String volunteerId = UserSaveDataGlobal.getVolunteerId();
        String earthLng = mMyLongitude + "";
        String earthLat = mMyLatitude + "";

        VolunteerSignInOrSignOutRequest signInOrSignOutRequest = new VolunteerSignInOrSignOutRequest(
                funCode, signType, mobileUnique, cardActivityid, volunteerId, earthLng, earthLat);

        volunteerSignInRequest("https://app.service.example/web_app/VolunteerServlet2", signInOrSignOutRequest, isSignIn);
        // The progress dialog is dismissed in the response listener.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * The Gson TypeToken carries the VolunteerResponse type so CustomJsonRequest can parse the
     * reply into it.
     */
    private void volunteerSignInRequest(String url, JSONObject jsonObject, final boolean isSignIn) {
        Type type = new TypeToken<VolunteerResponse>() {
        }.getType();
        CustomJsonRequest<VolunteerResponse> request =
                new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), type, new Response.Listener<VolunteerResponse>() {
                    @Override public void onResponse(VolunteerResponse response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Only "9000" counts as success; any other code shows the server's
                            // message and keeps this screen open.
                            if ("9000".equals(retCode)) {
                                // The stored flag is updated before leaving, so the next screen
                                // and init see the new state.
                                UserSaveDataGlobal.setSignIn(isSignIn);
                                if (isSignIn) {
                                    // 保存签入时间（签入系统时间，或者服务器返回时间）
                                    if (StringUtil.isNotBlank(response.getSign_time())) {
                                        UserSaveDataGlobal.setSignInTime(response.getSign_time());
                                    } else {
                                        UserSaveDataGlobal.setSignInTime(response.getSystem_service_time());
                                    }
                                    Intent intent =
                                            new Intent(getActivity(), SignInSuccessActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("benefitCode", mBenefitCode);
                                    intent.putExtra("bundle", bundle);
                                    intent.putExtra("volunteer", 71);
                                    intent.putExtra("sysTime", response.getSystemTime());
                                    startActivity(intent);
                                    // Finishing removes this screen, so Back does not return to it
                                    // after a successful sign.
                                    getActivity().finish();
                                } else {
                                    Intent intent =
                                            new Intent(getActivity(), SignOutSuccessActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("benefitCode", mBenefitCode);
                                    intent.putExtra("bundle", bundle);
                                    intent.putExtra("sysTime", response.getSystemTime());
                                    intent.putExtra("isForceSign", false);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 强制签出（按类型区分强制签出和校时签出）
     */
    private void forceSignOut() {
        // Type is 1 or 2 as set by judgeSignState when it chose mode 2.
        String funcode = "1008";
        String type = mForceSignOut + "";
        String mobileUnique = UserSaveDataGlobal.getDeviceId();
        String activityId = mBenefitCode.getCard_activityid();
        String volunteerId = UserSaveDataGlobal.getVolunteerId();
        String earthLng = mMyLongitude + "";
        String earthLat = mMyLatitude + "";

        ForceSignOutRequest forceSignOutRequest =
                new ForceSignOutRequest(funcode, type, mobileUnique, activityId, volunteerId,
                        earthLng, earthLat);
        forceSignOutRequest("https://app.service.example/web_app/VolunteerServlet2", forceSignOutRequest);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * Like volunteerSignInRequest, but a success always stores signed-out and marks the result
     * screen as forced; it uses its own request tag.
     */
    private void forceSignOutRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<VolunteerResponse>() {
        }.getType();
        CustomJsonRequest<VolunteerResponse> request =
                new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), type, new Response.Listener<VolunteerResponse>() {
                    @Override public void onResponse(VolunteerResponse response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                UserSaveDataGlobal.setSignIn(false);
                                Intent intent = new Intent(getActivity(), SignOutSuccessActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("benefitCode", mBenefitCode);
                                intent.putExtra("bundle", bundle);
                                intent.putExtra("sysTime", response.getSystemTime());
                                intent.putExtra("isForceSign", true);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, "HomeFragment");
        requestQueue.add(request);
    }

    /**
     * request获取系统时间
     */
    private void sysTimeRequest() {
        // Sends only a function code; on JSONException nothing is sent and no progress dialog is
        // shown.
        String funCode = "1007";
        BaseRequest request = new BaseRequest();
        try {
            request.put("FunCode", funCode);
            getSysTimeRequest("https://app.service.example/web_app/BdServlet", request);
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * function：获取系统时间
     */
    private void getSysTimeRequest(String url, JSONObject jsonObject) {
        // Uses the longer CustomJsonRequest constructor with two null arguments, then the parsed
        // type and listener.
        Type type = new TypeToken<PrepaySysTimeResponse>() {
        }.getType();
        CustomJsonRequest<PrepaySysTimeResponse> request =
                new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<PrepaySysTimeResponse>() {
                    @Override public void onResponse(PrepaySysTimeResponse response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                // The new server time replaces mSysDate before judgeSignState runs
                                // with the latest distance.
                                mSysDate = response.getSystime();
                                response.getToday();
                                response.getLastDayOfMonth();
                                response.getIsLastDay();

                                //判断显示签到状态
                                judgeSignState();

                                // Confirms the refresh only on success; other codes show the
                                // server's message.
                                showToast(getResources().getString(R.string.refresh_finish));
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
}
