/*
 * Runs the app's startup sequence and then hosts a three-tab home screen in one fragment
 * container. onCreate opens the preference stores, covers the screen with a loading overlay and
 * requests a session key. Its callback installs the home tab, chooses between the guide page, a
 * start-page ad and the main view, and opens the NFC screen when a tag started the app. On Wi-Fi
 * or 4G the start-page request leads into the version check, which leads into the advert-URL
 * request; each stores its results through AppSaveData or UserSaveDataGlobal and refreshes the
 * home fragment. A newer server version offers a download whose APK must match this app's package
 * and signatures before the system installer opens it.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrobex.R;
import com.valrobex.application.SmkApplication;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.common.LinearLayoutContain;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.dialog.SplashDialog;
import com.valrobex.fragment.BaseFragment;
import com.valrobex.fragment.HomeFragment;
import com.valrobex.fragment.PersonalCenterFragment;
import com.valrobex.fragment.SpecialOfferFragment;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.GetSessionKey;
import com.valrobex.net.bean.request.homeversion.AdURLsRequest;
import com.valrobex.net.bean.request.homeversion.AppVersionCheckRequest;
import com.valrobex.net.bean.request.homeversion.StartPageRequest;
import com.valrobex.net.bean.response.homeversion.AdURLsResponse;
import com.valrobex.net.bean.response.homeversion.AdURLsShareDataResponse;
import com.valrobex.net.bean.response.homeversion.AppVersionCheckResponse;
import com.valrobex.net.bean.response.homeversion.StartPageBean;
import com.valrobex.net.bean.response.homeversion.StartPageResponse;
import com.valrobex.nfc.activity.NFCMainActivity;
import com.valrobex.receiver.UpdateViewReceiver;
import com.valrobex.utils.AppPath;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.OsDepend;
import com.valrobex.utils.PhoneAction;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.global.FileGlobal;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that the three tab containers and the skip tip can share one
 * onClick, which passes the view to switchFragment.
 */
public class MainActivity extends BaseFragmentActivity implements OnClickListener
{
    /**
     * Request code sent with the app-details settings intent; onActivityResult calls
     * checkPermisson when that screen returns with it.
     */
    public static final int APP_PERMISSION_SETTING = 10010;

    /**
     * Set as the progress dialog text when a download starts, and set again on every progress
     * callback.
     */
    private final static String MSG_WAITING = "正在更新，请稍等...";
    private final static String MSG_DOWNLOADING = "正在更新，已下载";
    private final static String MSG_UPDATE_ERROR = "系统升级失败";

    /**
     * Assigned in onCreate only after init() has run; replaceFragment and switchFragment
     * dereference it, so no fragment change may happen before that assignment.
     */
    private FragmentManager mFragmentManager = null;

    /**
     * Cancelled in onDestroy.
     */
    private SplashDialog mSdDialog = new SplashDialog();

    private LinearLayout mLlCitiesService;
    private ImageView mIvCitiesService;
    private ImageView mIvSpecialOffer;
    private ImageView mIvPersonalCenter;
    private RelativeLayout mRlLoading;
    private LinearLayout mLlHomeFrame;
    /**
     * Page order is fixed: index 0 is the home fragment, 1 the special-offer fragment and 2 the
     * personal-center fragment. switchFragment relies on this order, and the version and advert
     * responses cast index 0 to HomeFragment.
     */
    private ArrayList<BaseFragment> mPage;
    /**
     * Time of the last back press that showed the exit toast. switchFragment resets it to zero, so
     * the first back press after any tab change shows the toast again instead of exiting.
     */
    private long exitTime = 0;
    private Fragment currentFragment = null;
    private FrameLayout mFlSkipTips;
    private ImageView mIvAd;
    private LinearLayout mLlSkipTips;
    private TextView mTvSkipTime;
    /**
     * Number of one-second ticks the ad countdown has already run; mSkipRunnable compares it with
     * mSkipTime.
     */
    private int mSkipCount;
    /**
     * Length of the ad countdown in seconds. It is shown as "5s" when the ad appears.
     */
    private final int mSkipTime=5;
    private Handler mSkipHandler = new Handler();
    private GetSessionKey mGetSessionKey;
    private HttpHandler mHttpHandler;
    /**
     * Static so other screens can read the ad share data. It stays null until an advert-URL
     * response arrives with retCode "9000".
     */
    public static  List<AdURLsShareDataResponse> mAdURLsShareData;
    /**
     * Starts true. It becomes false as soon as a version response or version error arrives, and
     * turns true again only after a version response with retCode "9000" has been stored.
     */
    public static boolean sHasCheckedVersion = true;
    private boolean hasGetTheIccid = false;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The analytics event and push enabling here run again at 142–143.
        MobclickAgent.onEvent(this, "MainActivity");
        PushAgent.getInstance(this).enable();
        registerBoradcastReceiver();
        // The stores must be opened before anything reads them; the version comparison at 149
        // reads UserSaveDataGlobal.
        AppSaveData.open(getApplicationContext(), "smk_app_sharedPreferences");
        UserSaveDataGlobal.open(getApplicationContext(), "smk_user_sharedPreferences");
        HistoryCardManage.open(this, "sf_smk_historycard_lists");
        // The layout must be set before init(), because init() looks up its views with
        // findViewById.
        setContentView(R.layout.activity_main);

        // Gives LinearLayoutContain static access to this activity's resources before any fragment
        // is shown.
        LinearLayoutContain.mRes = getResources();
        MobclickAgent.onEvent(this, "MainActivity");
        PushAgent.getInstance(this).enable();
        init();
        mFragmentManager = getSupportFragmentManager();

        // Shows the loading overlay and hides the home frame. The overlay stays until the startup
        // sequence calls showMain(true), or until an NFC launch or a broadcast does.
        showMain(false);
        String sApkVersionLocal = OsDepend.getApkVersion(getApplicationContext());
        // On the first run after an install or upgrade, the stored version differs from the
        // installed one. In that case the new version is recorded and the first-time flag is set
        // so the guide page shows. The push alias, login and session key are cleared, so the
        // session request below starts without the old session.
        if(!UserSaveDataGlobal.getLastVersion().equals(sApkVersionLocal))
        {
            UserSaveDataGlobal.setLastVersion(sApkVersionLocal);
            UserSaveDataGlobal.setIsFirstTime(true);
            setJPushAlias(this, "");
            BaseActivity.loginOut();
            UserSaveDataGlobal.setSessionKey("");
        }

        mGetSessionKey = new GetSessionKey(SmkApplication.getContext());
        // Runs once a session key is available. It installs the home tab first, because
        // gotoMainPage may reveal the home frame at once. Only then does it check the launch
        // intent for an NFC action.
        mGetSessionKey.setOnSessionKeyGetListener(new GetSessionKey.OnSessionKeyGetListener()
        {
            @Override
            public void onSessionKeyGet()
            {
                replaceFragment(mPage.get(0));
                gotoMainPage();
                gotoNFC(getIntent());
            }
        });

        mGetSessionKey.getSessionKey(null);

        // The ICCID is read again in onRequestPermissionsResult after the phone permission is
        // granted, so the stored value is refreshed once access is allowed.
        AppSaveData.setIccid(PhoneAction.getICCID(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only request code 0 is handled. A grant repeats the session request and the ICCID read.
        // A denial or empty result shows a dialog that either opens the app's settings page or
        // ends the whole process with System.exit(0).
        switch (requestCode)
        {
            case 0:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    mGetSessionKey.getSessionKey(null);
                    AppSaveData.setIccid(PhoneAction.getICCID(this));
                }
                else
                {
                    showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.permission_title), getString(R.string.permission_phone_message), getString(R.string.go_to_set), getString(R.string.not_set), new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            showDlgObj.dismiss();
                            getAppDetailSettingIntent(MainActivity.this);
                        }
                    }, new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            showDlgObj.dismiss();
                            System.exit(0);
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * 跳转到权限设置界面
     */
    private void getAppDetailSettingIntent(Context context)
    {
        // On API 9 and above this opens the standard app-details screen for this package. On older
        // versions it opens the settings component with the package name as an extra. Any
        // exception falls back to the general application list, which is started without a result
        // code.
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName",
                        getPackageName());
            }
            // Starting with APP_PERMISSION_SETTING lets onActivityResult react when the user comes
            // back from settings.
            startActivityForResult(localIntent,APP_PERMISSION_SETTING);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }
    private void init()
    {
        mLlHomeFrame = (LinearLayout) findViewById(R.id.ll_home_frame);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // Returning true consumes every touch on the loading overlay, so taps never reach the home
        // frame or tabs beneath it during startup.
        mRlLoading.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        mLlCitiesService = (LinearLayout) findViewById(R.id.ll_cities_service);
        LinearLayout llSpecialOffer = (LinearLayout) findViewById(R.id.ll_special_offer);
        LinearLayout llPersonalCenter = (LinearLayout) findViewById(R.id.ll_personal_center);

        mIvCitiesService = (ImageView) findViewById(R.id.iv_cities_service);
        mIvSpecialOffer = (ImageView) findViewById(R.id.iv_special_offer);
        mIvPersonalCenter = (ImageView) findViewById(R.id.iv_personal_center);
        // The three tab containers and the skip tip all route through onClick to switchFragment.
        // The skip tip's id matches no case there, and showADView later replaces its listener with
        // one that shows the main view.
        mLlCitiesService.setOnClickListener(this);
        llSpecialOffer.setOnClickListener(this);
        llPersonalCenter.setOnClickListener(this);

        // Fragments are created once here and reused on every tab switch, so each tab keeps the
        // same fragment instance for the life of this activity.
        mPage = new ArrayList<BaseFragment>();
        mPage.add(new HomeFragment());//市民卡服务
        mPage.add(new SpecialOfferFragment());//特惠商户
        mPage.add(new PersonalCenterFragment());//个人中心

        // Preselects the home icon to match the home fragment that the session callback installs
        // first.
        mIvCitiesService.setSelected(true);
        mFlSkipTips =(FrameLayout) findViewById(R.id.fl_skip_tips);
        mIvAd=(ImageView) findViewById(R.id.iv_ad);
        mLlSkipTips=(LinearLayout) findViewById(R.id.ll_skip_tips);
        mLlSkipTips.setOnClickListener(this);
        mTvSkipTime =(TextView) findViewById(R.id.tv_skip_time);
    }

    /**
     * The status bar height is the top of the visible display frame, and the title bar height is
     * the content view's top minus that value. Their sum equals the content top. For example, with
     * frame.top 60 and a content top of 180, the title bar is 120 and the result is 180.
     */
    private int getOtherHeight()
    {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int contenttop = getActivity().getWindow().findViewById(android.R.id.content).getTop();
        //statusBarHeight是上面所求的状态栏的高度
        int titleBarHeight = contenttop - statusBarHeight;

        return (statusBarHeight + titleBarHeight);
    }
    /**
     * Receives the update-view action and reveals the main view, hiding the loading and ad
     * overlays.
     */
    private UpdateViewReceiver mBroadcastReceiver = new UpdateViewReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.valrobex.updateview"))
            {
                showMain(true);
            }
        }
    };
    /**
     * Handles the bare package-name action the same way as mBroadcastReceiver, by revealing the
     * main view.
     */
    private UpdateViewReceiver mBroadcastReceiverFinish = new UpdateViewReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.valrobex"))
            {
                showMain(true);
            }
        }
    };

    /**
     * Called from onCreate before the layout is set, so a matching broadcast can arrive as soon as
     * registration finishes. From API 33 both receivers are registered as not exported, so
     * broadcasts from other apps cannot reach them.
     */
    public void registerBoradcastReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.valrobex.updateview");
        //注册广播
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }

        IntentFilter myIntentFilterFinish = new IntentFilter();
        myIntentFilterFinish.addAction("com.valrobex");
        //注册广播
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mBroadcastReceiverFinish, myIntentFilterFinish, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiverFinish, myIntentFilterFinish);
        }
    }

    /**
     * Pairs with registerBoradcastReceiver in onCreate and runs once from onDestroy. The platform
     * throws IllegalArgumentException when a receiver that is not registered is unregistered.
     */
    public void unregisterBoradcastReceiver()
    {
        getActivity().unregisterReceiver(mBroadcastReceiver);
        getActivity().unregisterReceiver(mBroadcastReceiverFinish);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // When the running activity receives a new intent, the extra "home" set to true returns to
        // the home tab; any other intent is checked for an NFC action. RuntimeExceptions raised
        // while reading the extras are printed and ignored.
        if (intent != null) {
            super.onNewIntent(intent);
            LogUtil.i(null);
            try {
                boolean bHome = intent.getBooleanExtra("home", false);
                if (bHome) {
                    switchBack();
                } else {
                    gotoNFC(intent);
                }
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // checkPermisson has an empty body here, so this call currently does nothing.
        checkPermisson();
        // This runs on every resume. While the named package stays installed, the dialog therefore
        // reappears each time the user returns, including after the uninstall screen is closed.
        // Confirming opens the system uninstall screen for that package; cancelling finishes this
        // activity.
        if (ComUtil.checkInstall(this,"com.zjrcsoft.SmkWeiXin"))
        {
            showDlgObj.showInfoDialogConfirmOrCancel(getString(R.string.msg), getString(R.string.uninstall_apk), new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Uri packageURI = Uri.parse("package:com.zjrcsoft.SmkWeiXin");
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstallIntent);
                    showDlgObj.dismiss();
                }
            }, new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the splash dialog, clears the stored coordinates and writes login status "0".
        // The receivers are unregistered before the superclass teardown.
        LogUtil.i(null);
        mSdDialog.cancel();
        AppSaveData.setLatitude("");
        AppSaveData.setLongitude("");
        AppSaveData.setString("LOGIN_STATUS", "0");

        unregisterBoradcastReceiver();
        super.onDestroy();
    }

    private boolean gotoNFC(Intent intent)
    {
        // Returns true only when the action matches one of the three NFC discovery actions,
        // compared ignoring case. A null intent or null action returns false. On a match it opens
        // the NFC screen and also reveals the main view, so the home frame is showing when the
        // user comes back.
        boolean result = false;
        if (intent == null) {
            return result;
        }

        String sAction = intent.getAction();
        if(sAction != null) {
            //菜单进入的，不需要处理。NFC卡进入的启动NFC模块
            if((sAction.compareToIgnoreCase(NfcAdapter.ACTION_NDEF_DISCOVERED) == 0)
                    || (sAction.compareToIgnoreCase(NfcAdapter.ACTION_TAG_DISCOVERED) == 0)
                    || (sAction.compareToIgnoreCase(NfcAdapter.ACTION_TECH_DISCOVERED) == 0)) {
                toActivity(NFCMainActivity.class);
                result = true;
                showMain(true);
            }
        }

        return result;
    }

    private void gotoMainPage()
    {
        // The full decision is as follows. Offline: a first run shows the guide, otherwise the
        // main view. Wi-Fi or 4G: the start-page request decides. Another network: a first run
        // shows the guide; otherwise a cached ad URL shows the ad, or else the main view. For
        // example, a returning user on 3G with a cached URL sees the cached ad countdown without
        // any network request.
        if (!NetworkCheck.isNetworkAvailable(getActivity()))//无网络
        {

            if (UserSaveDataGlobal.isFirstTime())//首次打开显示引导页
            {
                showGuidePage();
                // The first-time flag is cleared as soon as the guide is launched, so the guide
                // shows only once per install or upgrade.
                UserSaveDataGlobal.setIsFirstTime(false);
            }
            else//非首次
            {
                showMain(true);
            }
        }
        else//有网络
        {

            if (UserSaveDataGlobal.isFirstTime())//首次
            {
                if (NetworkCheck.isWifi(getActivity()) || "4G".equals(NetworkCheck.GetNetworkType(getActivity())))
                {
                    // The version check and advert-URL requests are started only from the
                    // start-page response or its error listener. The offline and slow-network
                    // branches therefore skip both requests.
                    showStartPage(true);
                }
                else
                {
                    showGuidePage();
                    UserSaveDataGlobal.setIsFirstTime(false);
                }

            }
            else//非首次
            {
                if (NetworkCheck.isWifi(getActivity()) || "4G".equals(NetworkCheck.GetNetworkType(getActivity())))
                {
                    showStartPage(false);
                }
                else
                {
                    if (StringUtil.isNotBlank(UserSaveDataGlobal.getStartADUrl()))
                    {
                        UrlToImageFile.loadImageUrlAndCache(getActivity(), mIvAd, UserSaveDataGlobal.getStartADUrl(), false);
                        showADView();
                    }
                    else
                    {
                        showMain(true);
                    }
                }
            }


        }
    }

    private void showStartPage(boolean isFirst)
    {
        // A fresh StartPageRequest is the whole request body, posted to the shared servlet
        // endpoint that the version and advert requests also use.
        StartPageRequest request = new StartPageRequest();
        showStartPage("https://mobapp.citycard.example/web/AppServlet3_4", request, isFirst);
    }

    private void showStartPage(String url, JSONObject jsonObject, final boolean isFirst)
    {
        // The anonymous TypeToken subclass keeps the generic response type at runtime, so Gson can
        // parse into StartPageResponse.
        Type type = new TypeToken<StartPageResponse>()
        {
        }.getType();
        final CustomJsonRequest<StartPageResponse> request = new CustomJsonRequest<StartPageResponse>(Method.POST, url, jsonObject.toString(), type, new Response.Listener<StartPageResponse>()
        {
            @Override
            public void onResponse(StartPageResponse response)
            {
                dismissProcessDialog();
                dismissShowDialog();
                // The version check starts before the result is examined, so it runs for every
                // start-page response, including a null one.
                checkVersionRequest();
                if (response == null)
                {
                    showAdLoadView(isFirst);
                }
                else
                {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode))
                    {
                        // Only the first bean is used. Net effect: whenever its image URL is not
                        // blank, that URL and its detail replace the cached pair. For example,
                        // cached "a" and returned "b" store "b" with the new detail; a blank
                        // returned URL keeps both cached values.
                        List<StartPageBean> startPageBeans = response.getDatas();
                        if (startPageBeans != null && startPageBeans.size() > 0)
                        {
                            String title = startPageBeans.get(0).getTitle();
                            String url = startPageBeans.get(0).getImageUrl();
                            String detail = startPageBeans.get(0).getPic_url();

                            if (StringUtil.isNotBlank(UserSaveDataGlobal.getStartADUrl()))
                            {
                                if (StringUtil.isNotBlank(url))
                                {
                                    if (!url.equals(UserSaveDataGlobal.getStartADUrl()))
                                    {
                                        UserSaveDataGlobal.setStartADUrl(url);

                                    }
                                    UserSaveDataGlobal.setStartADDetail(detail);
                                }

                            }
                            else
                            {
                                if (StringUtil.isNotBlank(url))
                                {
                                    UserSaveDataGlobal.setStartADUrl(url);
                                    UserSaveDataGlobal.setStartADDetail(detail);
                                }
                            }
                            // Every branch ends in showAdLoadView, so the loading overlay is
                            // always replaced by the guide, the ad or the main view once a
                            // response arrives.
                            showAdLoadView(isFirst);

                        }
                        else
                        {
                            showAdLoadView(isFirst);
                        }
                    }
                    else
                    {
                        showAdLoadView(isFirst);
                    }
                }
            }
        }, adErrorListener, mRequestTag);
        // Queued on the inherited requestQueue under mRequestTag, the tag that all three requests
        // in this chain share.
        requestQueue.add(request);
    }

    /**
     * Connection, server and timeout errors are recognised by class name in the error text and are
     * not shown to the user. A padding failure during decryption shows a toast. Afterwards the
     * listener still chooses guide, ad or main view from the stored first-time flag and starts the
     * version check, so a failed start-page request does not leave the loading overlay in place.
     */
    protected Response.ErrorListener adErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            dismissProcessDialog();
            dismissShowDialog();

            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null)
            {
                try
                {
                    String errorS = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }

            if ((error != null && error.toString().contains("com.android.volley.NoConnectionError"))
                    || (error != null && error.toString().contains("com.android.volley.ServerError"))
                    || (error != null && error.toString().contains("com.android.volley.TimeoutError")))
            {
                // connection errors are not reported to the user
            }
            else if (error != null && error.toString().contains("javax.crypto.BadPaddingException"))
            {
                showToast(getActivity().getString(R.string.decrypt_error));
            }

            showAdLoadView(UserSaveDataGlobal.isFirstTime());
            checkVersionRequest();
        }
    };
    public void checkVersionRequest()
    {
        // The request carries a fixed app name, app type "0" and the installed version string.
        String appName = "市民卡";
        String appType = "0";
        String apkVersion = OsDepend.getApkVersion(this);
        AppVersionCheckRequest versionCheckRequest = new AppVersionCheckRequest(appName, appType, apkVersion);
        checkVersionRequest("https://mobapp.citycard.example/web/AppServlet3_4", versionCheckRequest);
    }

    private void checkVersionRequest(String url, JSONObject jsonObject)
    {
        Type type = new TypeToken<AppVersionCheckResponse>()
        {
        }.getType();
        // The advert-URL request starts before the result is examined, so it follows every version
        // response. Only retCode "9000" updates anything. The server values are stored before
        // checkUpdate runs, because checkUpdate reads the server version from AppSaveData and the
        // three fields below.
        final CustomJsonRequest<AppVersionCheckResponse> customVersionRequest = new CustomJsonRequest<AppVersionCheckResponse>(Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<AppVersionCheckResponse>()
        {
            @Override
            public void onResponse(AppVersionCheckResponse response)
            {
                dismissProcessDialog();
                sHasCheckedVersion = false;
                getUrlAndIdsRequest();
                if (response != null)
                {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode))
                    {
                        String serverVersire = response.getVersion();
                        AppSaveData.setApkVersionAtServer(serverVersire);
                        mUpgradeForce = response.getUpgradeforce();
                        mUpdateContent = response.getUpdatecontent();
                        mVersionFlag = response.getVersionflag();
                        AppSaveData.setApkURL(response.getDownloadUrl());
                        ((HomeFragment) mPage.get(0)).setAdvert();
                        sHasCheckedVersion = true;
                        checkUpdate();
                    }
                }
            }
        }, checkVersionErrorListener, mRequestTag);
        requestQueue.add(customVersionRequest);
    }

    /**
     * The "0" defaults mean neither a forced nor a flagged upgrade. The server values replace
     * them, and checkUpdate treats "1" in either field as forcing the update.
     */
    private String mUpgradeForce = "0";
    private String mUpdateContent;
    private String mVersionFlag = "0";
    /**
     * Classifies errors the same way as adErrorListener. It then marks the version as unchecked
     * and still requests the advert URLs, so the chain continues past a failed version check.
     */
    protected Response.ErrorListener checkVersionErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            dismissProcessDialog();
            dismissShowDialog();

            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null)
            {
                try
                {
                    String errorS = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }

            if ((error != null && error.toString().contains("com.android.volley.NoConnectionError"))
                    || (error != null && error.toString().contains("com.android.volley.ServerError"))
                    || (error != null && error.toString().contains("com.android.volley.TimeoutError")))
            {
                // connection errors are not reported to the user
            }
            else if (error != null && error.toString().contains("javax.crypto.BadPaddingException"))
            {
                showToast(getActivity().getString(R.string.decrypt_error));
            }
            sHasCheckedVersion = false;
            getUrlAndIdsRequest();
        }
    };
    /**
     * Handles errors from the last request in the chain. It only dismisses dialogs and classifies
     * the error, and starts nothing further.
     */
    protected Response.ErrorListener bannerErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            dismissProcessDialog();
            dismissShowDialog();

            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null)
            {
                try
                {
                    String errorS = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }

            if ((error != null && error.toString().contains("com.android.volley.NoConnectionError"))
                    || (error != null && error.toString().contains("com.android.volley.ServerError"))
                    || (error != null && error.toString().contains("com.android.volley.TimeoutError")))
            {
                // connection errors are not reported to the user
            }
            else if (error != null && error.toString().contains("javax.crypto.BadPaddingException"))
            {
                showToast(getActivity().getString(R.string.decrypt_error));
            }
        }
    };

    public void getUrlAndIdsRequest()
    {
        // Without a network connection nothing is sent, and the stored advert IDs and URLs stay as
        // they were.
        if (NetworkCheck.isNetworkAvailable(getActivity()))
        {
            String funcode = "6226";
            AdURLsRequest versionCheckRequest = new AdURLsRequest(funcode);
            // The body is the request object's toString(), not a JSONObject as in the other two
            // requests.
            queryUrlAndIdsRequest("https://mobapp.citycard.example/web/AppServlet3_4", versionCheckRequest.toString());
        }
    }

    private void queryUrlAndIdsRequest(String url, String jsonObject)
    {
        Type type = new TypeToken<AdURLsResponse<List<AdURLsShareDataResponse>>>()
        {
        }.getType();
        final CustomJsonRequest<AdURLsResponse<List<AdURLsShareDataResponse>>> customJsonRequest = new CustomJsonRequest<AdURLsResponse<List<AdURLsShareDataResponse>>>(Method.POST, url, jsonObject, null, null, type, new Response.Listener<AdURLsResponse<List<AdURLsShareDataResponse>>>()
        {
            // On retCode "9000" the ID and URL strings are stored in preferences and the share
            // data is stored statically, then the home fragment rebuilds its adverts from them.
            // Any other result leaves all three as they were.
            @Override
            public void onResponse(AdURLsResponse<List<AdURLsShareDataResponse>> response)
            {
                dismissProcessDialog();
                if (response != null)
                {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode))
                    {
                        String ids = response.getIDS();
                        String urls = response.getURLs();
                        AppSaveData.setAdvertID(ids);
                        AppSaveData.setAdvertURL(urls);
                        mAdURLsShareData = response.getDatas();
                        ((HomeFragment) mPage.get(0)).setAdvert();
                    }
                }
            }
        }, bannerErrorListener, mRequestTag);
        requestQueue.add(customJsonRequest);
    }


    private void showGuidePage()
    {
        Intent intent = new Intent(this, GuidePageActivity.class);
        // Request code 70 makes onActivityResult reveal the main view when the guide page returns.
        startActivityForResult(intent, 70);
    }

    /**
     * true hides the ad overlay if it is showing, hides the loading overlay and shows the home
     * frame. false shows the loading overlay and hides the home frame, leaving the ad overlay
     * untouched. Repeated calls with the same argument leave the same state.
     */
    private void showMain(boolean isShow)
    {
        if (isShow)
        {
            if (mFlSkipTips.isShown())
            {
                mFlSkipTips.setVisibility(View.GONE);

            }
            mRlLoading.setVisibility(View.GONE);
            mLlHomeFrame.setVisibility(View.VISIBLE);
        }
        else
        {
            mRlLoading.setVisibility(View.VISIBLE);
            mLlHomeFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the same rules as the slow-network branch of gotoMainPage. A first run shows the
     * guide and clears the flag; otherwise the cached ad is shown if a URL is stored, or else the
     * main view.
     */
    private void showAdLoadView(boolean isFirst)
    {
        if (isFirst)
        {
            showGuidePage();
            UserSaveDataGlobal.setIsFirstTime(false);

        }
        else
        {
            if (StringUtil.isNotBlank(UserSaveDataGlobal.getStartADUrl()))
            {
                UrlToImageFile.loadImageUrlAndCache(getActivity(), mIvAd, UserSaveDataGlobal.getStartADUrl(), false);
                showADView();
            }
            else
            {
                showMain(true);
            }
        }
    }

    /**
     * Layers the ad overlay over the screen. The skip tip goes straight to the main view. Tapping
     * the ad opens the stored detail in a web view only when a detail exists and the network is
     * available; offline it shows a toast, and with no detail it does nothing.
     */
    private void showADView()
    {
        mFlSkipTips.setVisibility(View.VISIBLE);
        mLlSkipTips.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMain(true);
            }
        });
        mIvAd.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (StringUtil.isNotBlank(UserSaveDataGlobal.getStartADDetail()))
                {
                    if (!NetworkCheck.isNetworkAvailable(getActivity()))
                    {
                        showToast(getString(R.string.network_has_disconnected));
                    }
                    else
                    {
                        showMain(true);
                        Intent intentDetail = new Intent();
                        intentDetail.setClass(getActivity(), WebviewActivity.class);
                        intentDetail.putExtra("contents", UserSaveDataGlobal.getStartADDetail());
                        startActivity(intentDetail);
                    }
                }

            }
        });
        mTvSkipTime.setText(mSkipTime+"s");
        // The first tick is delayed one second. Skipping early does not remove the runnable, so
        // its final showMain(true) still runs later and leaves the same state.
        mSkipHandler.postDelayed(mSkipRunnable,1000);
    }
    private Runnable mSkipRunnable = new Runnable()
    {
        @Override
        public void run()
        {
                // Trace with mSkipTime 5: showADView shows "5s". The ticks at 1 to 5 seconds show
                // "5s", "4s", "3s", "2s" and "1s", raising the count to 5. The tick at 6 seconds
                // finds 5 not less than 5 and reveals the main view, so the ad stays for about six
                // seconds.
                if (mSkipCount<mSkipTime)
                {
                    mTvSkipTime.setText(mSkipTime-mSkipCount+"s");
                    mSkipCount++;
                    mSkipHandler.postDelayed(this,1000);
                }
                else
                {
                    showMain(true);
                    mSkipHandler.removeCallbacks(mSkipRunnable);
                }

        }
    };

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Code 70 is the guide page; its return always reveals the main view, whatever the result
	    // code.
	    if (requestCode == 70)
	    {
            showMain(true);
        }
        if (requestCode == APP_PERMISSION_SETTING)
        {
            checkPermisson();
        }
	}

    private void checkPermisson()
    {
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled here; repeats and other keys go to the
		// superclass. Back is consumed and ignored while the loading overlay is visible.
		boolean bResult = true;
		
		if(keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) {
			if(mRlLoading.getVisibility() == View.VISIBLE) {
                //启动页不可进行任何操作
            } else {
                // On the home tab two presses within 2000 ms exit. For example, a press at 10,000
                // ms shows the toast; a press at 11,500 ms then finishes, while one at 12,500 ms
                // shows the toast again. Because exitTime starts at 0, the first press always
                // shows the toast. Logged-in users get the power flag set before finishing.
                if(AppSaveData.getInHomeFragment()) {
                    if((System.currentTimeMillis() - exitTime) > 2000) {
                        showToast(getString(R.string.exit_message));
                        exitTime = System.currentTimeMillis();
                    } else {
                        if(UserSaveDataGlobal.getLoginState()) {
                            UserSaveDataGlobal.setPower(true);
                        }

                        finish();
                    }
                }else {
                    // Outside the home tab, back returns to the home tab instead of exiting.
                    switchFragment(mLlCitiesService);
                }
			}
		} else {
			bResult =  super.onKeyDown(keyCode, event);
		}
		
		return bResult;
	}

    @Override
    public void onClick(View v)
    {
        switchFragment(v);
    }

    /**
     * Returns this activity, which the listeners and inherited helpers use as their context.
     */
    @Override
    protected Activity getActivity()
    {
        return this;
    }

    private void switchFragment(View v)
    {
        // Resetting exitTime means a back press right after a tab change shows the exit toast
        // instead of closing the app.
        exitTime = 0;
        FragmentTransaction mFtTransaction = mFragmentManager.beginTransaction();
        LogUtil.i("id= " + v.getId());
        // Each tab case marks exactly its own icon as selected and swaps in the fragment at the
        // matching mPage index. Ids without a case, such as the skip tip's, change nothing.
        switch (v.getId())
        {
            case R.id.ll_cities_service:
                mIvCitiesService.setSelected(true);
                mIvSpecialOffer.setSelected(false);
                mIvPersonalCenter.setSelected(false);
                replaceFragment(mPage.get(0));
                break;

            case R.id.ll_personal_center:
                mIvCitiesService.setSelected(false);
                mIvSpecialOffer.setSelected(false);
                mIvPersonalCenter.setSelected(true);
                replaceFragment(mPage.get(2));
                break;
            case R.id.ll_special_offer:
                mIvCitiesService.setSelected(false);
                mIvSpecialOffer.setSelected(true);
                mIvPersonalCenter.setSelected(false);
                replaceFragment(mPage.get(1));
                break;
            default:
                break;
        }
    }

    /**
     * Swaps in the home fragment without changing which tab icon is selected.
     */
    public void switchBack()
    {
        replaceFragment(mPage.get(0));
    }


    public void replaceFragment(Fragment f)
    {

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_fragment_layout, f);
        // commitAllowingStateLoss does not throw when state has already been saved, for example if
        // the session callback arrives after onSaveInstanceState. A change committed that way can
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    private void checkUpdate()
    {
        //检查版本过程...
        String apkVersion = OsDepend.getApkVersion(this);
        String serverVersion = AppSaveData.getApkVersionAtServer();
        // A result above zero means the server version is newer than the installed one; zero or
        // below skips the update dialogs.
        int version = OsDepend.compareApkVersion(serverVersion, apkVersion);
        if (version > 0)
        {
            // Either flag set to "1" shows a dialog with only a confirm button, and the download
            // then starts with canCancel false. Otherwise the dialog appears only while the remind
            // preference is on, and the user may postpone; confirming starts the download with
            // canCancel true.
            if ((StringUtil.isNotBlank(mUpgradeForce) && mUpgradeForce.equals("1")) || (StringUtil.isNotBlank(mVersionFlag) && mVersionFlag.equals("1")))
            {
                showDlgObj.showInfoDialogConfirmWithCheckBox("信息", String.format(getString(R.string.force_update_text), mUpdateContent + ""), new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showDlgObj.dismiss();
                        downloadAndSave(false);
                    }
                }, getString(R.string.update_now));
            }
            else
            {
                if (AppSaveData.getVersionUpdateRemindState())
                {
                    showDlgObj.showInfoDialogConfirmOrCancelWithCheckBox("信息", String.format(getString(R.string.update_text), mUpdateContent), new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showDlgObj.dismiss();
                            downloadAndSave(true);
                        }
                    }, getString(R.string.update_now), getString(R.string.update_later));
                }
            }
        }
    }

    private void downloadAndSave(final boolean canCancel)
    {
        String sURL = AppSaveData.getApkURL();
        // The APK always goes to the same temporary file name, and any earlier copy is deleted
        // first so the download starts from an empty target.
        String sFile = AppPath.getTmpPath(this) + "SMK.apk";
        FileGlobal.delete(sFile);
        downLoadApk(sURL, sFile, canCancel);
    }

    protected void downLoadApk(String sURL, String sFile, final boolean canCancel)
    {
        LogUtil.d("sFile=" + sFile);

        // For a forced update, closing the progress dialog cancels the download and reruns
        // checkUpdate. The stored versions are unchanged, so the forced dialog appears again. The
        // processObj.dismiss() calls in onSuccess and onFailure fire this listener as well.
        processObj.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if(!canCancel)
                {
                    mHttpHandler.cancel();
                    checkUpdate();
                }
            }
        });
        HttpUtils http = new HttpUtils();
        mHttpHandler = http.download(sURL, sFile, true, true, new RequestCallBack<File>()
        {
            @Override
            public void onStart()
            {
                LogUtil.d("download=正在连接...");
                processObj.showDialog(MSG_WAITING);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                // Progress is only logged; the dialog keeps the waiting message for the whole
                // download.
                LogUtil.d("download=" + current + "/" + total);
                int nCurrent = (int) current / 1000;
                int nTotal = (int) total / 1000;
                String strMsg = MSG_WAITING;
                processObj.setMessage(strMsg);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo)
            {
                LogUtil.d("download=onSuccess");

                // Recomputes the same path that downloadAndSave used for the target file.
                String sFile = AppPath.getTmpPath(MainActivity.this) + "SMK.apk";

                processObj.dismiss();

                // The downloaded file is installed only if it has this app's package name and
                // exactly the installed signatures. Otherwise a failure toast is shown and the
                // file is deleted.
                if (!isSignedLikeThisApp(sFile))
                {
                    showToast("下载失败");
                    FileGlobal.delete(sFile);
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 7 a file: URI may not leave the app, so the installer gets a content: URI.
                Uri apk = Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(sFile))
                        : Uri.fromFile(new File(sFile));
                // The read grant lets the installer open the content URI produced by FileProvider;
                // a file URI on older versions needs no grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apk, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                LogUtil.d("download=Failure" + s);
                // A failed download removes any partial file, so the next attempt starts from an
                // empty target.
                showToast("下载失败");
                String sFile = AppPath.getTmpPath(MainActivity.this) + "SMK.apk";
                FileGlobal.delete(sFile);
                processObj.dismiss();
            }
        });
    }

    /**
     * Returns true only when the archive parses, carries signatures, declares this app's package
     * name, the installed app also has signatures, and the two signature sets are equal. Comparing
     * sets ignores order and duplicates. An archive with this package name but a different signing
     * certificate returns false, and so does a missing installed package.
     */
    private boolean isSignedLikeThisApp(String sFile)
    {
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(sFile, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName))
            {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0)
            {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }


}
