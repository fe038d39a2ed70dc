/*
 * Runs the settings screen. It shows the app version and cache size, clears the cache, and opens
 * the about and feedback screens. It also confirms logout, shares the app through a slide-up panel
 * and downloads and installs updates. onCreate calls init, which routes every tappable view to
 * this activity's onClick; onClick then dispatches by view id. The share panel's visibility is
 * state shared by onClick, the shade view and onBackPressed. For updates, checkUpdate compares
 * versions, downLoadApk saves the package to a temp file, onSuccess verifies its signature with
 * isSignedLikeThisApp before starting the installer, and onDestroy cancels any download still
 * running through mHttpHandler.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.AppPath;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.DataCleanUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.OsDepend;
import com.valrobex.utils.global.FileGlobal;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Arrays;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {
    /**
     * Shown when a downloaded package fails the package-name or signature check in onSuccess.
     */
    private static final String MSG_UPDATE_ERROR = "系统升级失败";
    private static final String MSG_DOWNLOADING = "正在更新，已下载";
    /**
     * Used both when the download starts and on every progress callback, so the dialog text stays
     * the same while bytes arrive.
     */
    private static final String MSG_WAITING = "正在更新，请稍等...";
    /**
     * Title and text shared by the four share cases that check for an installed client first; the
     * Weibo and SMS cases build their own inline text instead.
     */
    private static final String SHARE_TITLE = "推荐“示例通”，更多便民服务等着你";
    private static final String SHARE_TEXT = "查公交余额、查市民卡账单、登记校园健身～～";


    /**
     * Set once in init to "V" followed by the version name; for a version name 2.3.1 it reads
     * "V2.3.1".
     */
    private TextView mTvVersion;
    /**
     * Refreshed on every resume and again right after the cache is cleared.
     */
    private TextView mTvCache;
    private Button mBtnLoginQuit;
    /**
     * Panel of share targets; tapping the shade, picking a target or pressing back hides it, and
     * the recommend row shows it.
     */
    private RelativeLayout mRlShareItem;

    /**
     * Null until downLoadApk runs; kept so onDestroy can cancel a download that outlives the
     * screen.
     */
    private HttpHandler mHttpHandler;

    private boolean mIsLogin = false;
    /**
     * Passed to every ShareAction built in onClick; success and error are reported by toast, while
     * a cancelled share is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // init must follow setContentView because its findViewById lookups need the inflated
        // layout.
        init();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume so the label reflects files added or removed while another
        // screen was in front.
        getCache();
    }

    /**
     * Measures the cache synchronously on the main thread, so the progress dialog is shown and
     * dismissed within the same call.
     */
    private void getCache() {
        showProcessDialog("正在获取缓存，请稍等...");
        String cache = DataCleanUtil.getTotalCacheSize(this);
        mTvCache.setText(cache);
        dismissProcessDialog();
    }

    /**
     * Looks up the views, sends their clicks to onClick, writes the version label and sets the
     * logout button's visibility from the saved login state.
     */
    private void init() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.set));


        LinearLayout llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
        LinearLayout llWeixinFriends = (LinearLayout) findViewById(R.id.ll_weixin_friends);
        LinearLayout llQq = (LinearLayout) findViewById(R.id.ll_qq);
        LinearLayout llQzone = (LinearLayout) findViewById(R.id.ll_qzone);
        LinearLayout llSinaWeibo = (LinearLayout) findViewById(R.id.ll_sina_weibo);
        LinearLayout llSms = (LinearLayout) findViewById(R.id.ll_sms);
        LinearLayout llCopyLink = (LinearLayout) findViewById(R.id.ll_copy_link);

        llWeixin.setOnClickListener(this);
        llWeixinFriends.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQzone.setOnClickListener(this);
        llSinaWeibo.setOnClickListener(this);
        llSms.setOnClickListener(this);
        llCopyLink.setOnClickListener(this);

        RelativeLayout mRlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        mRlClearCache.setOnClickListener(this);
        mTvCache = (TextView) findViewById(R.id.tv_cache);

        RelativeLayout mRlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
        mRlAboutUs.setOnClickListener(this);

        RelativeLayout mRlSuggestion = (RelativeLayout) findViewById(R.id.rl_suggestion_feedback);
        mRlSuggestion.setOnClickListener(this);

        RelativeLayout mRlToFriend = (RelativeLayout) findViewById(R.id.rl_to_friend);
        mRlToFriend.setOnClickListener(this);

        mRlShareItem = (RelativeLayout) findViewById(R.id.rl_share_item);
        // The shade sits behind the share panel; tapping it closes the panel, just as the back key
        // does.
        View view_shade = (View) findViewById(R.id.view_shade);
        view_shade.setOnClickListener(this);

        RelativeLayout mRlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
        mRlCheckUpdate.setOnClickListener(this);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvVersion.setText("V" + ComUtil.getAppVersionName(this));

        mBtnLoginQuit = (Button) findViewById(R.id.btn_login_quit);
        mBtnLoginQuit.setOnClickListener(this);

        // The logout button only appears while the saved state says the user is logged in.
        if (UserSaveDataGlobal.getLoginState()) {
            mBtnLoginQuit.setVisibility(View.VISIBLE);
        } else {
            mBtnLoginQuit.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Login state is read again on restart, so logging in on another screen and coming back
        // shows the logout button without recreating this activity.
        LogUtil.d("LoginState=" + UserSaveDataGlobal.getLoginState());
        if (UserSaveDataGlobal.getLoginState()) {
            mBtnLoginQuit.setVisibility(View.VISIBLE);
        } else {
            mBtnLoginQuit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The logo bitmap is decoded on every click, whatever the target, though only the share
        // cases use it.
        UMImage image = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo));

        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.view_shade:
                // isShown is also false when an ancestor is hidden, so the panel is hidden only
                // when it is really on screen.
                if (mRlShareItem.isShown()) {
                    mRlShareItem.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_clear_cache:
                // Web page local storage is cleared through the web view, when one exists, before
                // the cache files are deleted.
                if (mX5WebView!=null){
                    mX5WebView.loadUrl("javascript:localStorage.clear()");
                }
                DataCleanUtil.clearAllCache(this);
                // The size is measured again after clearing rather than set to a fixed value, so
                // any files that could not be removed still show.
                mTvCache.setText(DataCleanUtil.getTotalCacheSize(this));
                showToast("清除缓存成功");
                break;
            case R.id.rl_about_us:
                Intent intentAbout = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.rl_suggestion_feedback:
                Intent intentSugges = new Intent(SettingActivity.this, SuggestionFeedbackActivity.class);
                startActivity(intentSugges);
                break;
            case R.id.rl_to_friend:
                if (!mRlShareItem.isShown()) {
                    mRlShareItem.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_check_update:
                checkUpdate();
                break;
            case R.id.btn_login_quit:
                // Logout happens only after the user confirms. The order is: dismiss the dialog,
                // hide the button, log out, then reset the push alias to an empty string.
                showAlertConfirm(getString(R.string.tip), getString(R.string.true_to_logout), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast(getString(R.string.login_out));
                        dismissShowDialog();
                        mBtnLoginQuit.setVisibility(View.GONE);
                        loginOut();
                        setJPushAlias(SettingActivity.this, "");
                    }
                });
                break;
            case R.id.ll_weixin:
                // Sharing needs the client installed, otherwise a dialog says so; in both outcomes
                // the panel closes and a share event is counted.
                if (ComUtil.isWeixinAvilible(getActivity())) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                            .withTitle(SHARE_TITLE)
                            .withText(SHARE_TEXT)
                            .withTargetUrl("https://mobapp.citycard.example/web/resource/html5/index.html").withMedia(image).share();
                } else {
                    showDialog("抱歉,您尚未安装微信客户端" ,"OK");
                }
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), UmengEventId.SHARE_COUNT);
                break;
            case R.id.ll_weixin_friends:
                // Moments shares go through the same client, so the same install check applies.
                if (ComUtil.isWeixinAvilible(getActivity())) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                            .withTitle(SHARE_TITLE)
                            .withText(SHARE_TEXT)
                            .withTargetUrl("https://mobapp.citycard.example/web/resource/html5/index.html").withMedia(image).share();
                } else {
                    showDialog("抱歉,您尚未安装微信客户端" ,"OK");
                }
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), UmengEventId.SHARE_COUNT);
                break;
            case R.id.ll_qq:
                // Both the QQ and Qzone cases are gated on the QQ client being installed.
                if (ComUtil.isQQClientAvailable(getActivity())) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                            .withTitle(SHARE_TITLE)
                            .withText(SHARE_TEXT)
                            .withTargetUrl("https://mobapp.citycard.example/web/resource/html5/index.html").withMedia(image).share();
                } else {
                    showDialog("抱歉,您尚未安装QQ客户端" ,"OK");
                }
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), UmengEventId.SHARE_COUNT);
                break;
            case R.id.ll_qzone:
                if (ComUtil.isQQClientAvailable(getActivity())) {
                    new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                            .withTitle(SHARE_TITLE)
                            .withText(SHARE_TEXT)
                            .withTargetUrl("https://mobapp.citycard.example/web/resource/html5/index.html").withMedia(image).share();
                } else {
                    showDialog("抱歉,您尚未安装QQ客户端" ,"OK");
                }
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), UmengEventId.SHARE_COUNT);
                break;
            case R.id.ll_sina_weibo:
                // The Weibo share has no title, target URL or install check; its link is carried
                // inside the text itself.
                new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText("Hi，我在用［示例通］APP查余额，查交易，预约挂号排队，看病用医保，还能登记校园去健身，全民都在用的APP。详情点击》https://mobapp.citycard.example/web/resource/html5/index.html（分享自@示例通 ）")
                        .withMedia(image).share();
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), UmengEventId.SHARE_COUNT);
                break;
            case R.id.ll_sms:
                // The SMS share sends text plus target URL but no image.
                new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.SMS).setCallback(umShareListener)
                        .withText("Hi，我在用［示例通］APP查余额，查交易，预约挂号排队，看病用医保，还能登记校园去健身。点击下载https://mobapp.citycard.example/web/resource/html5/index.html")
                        .withTargetUrl("https://mobapp.citycard.example/web/resource/html5/index.html").share();
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), UmengEventId.SHARE_COUNT);
                break;
            case R.id.ll_copy_link:
                // Puts the link on the clipboard as plain text; no share SDK is involved, so the
                // share listener never runs for this case.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = "https://mobapp.citycard.example/web/resource/html5/index.html";
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                showToast("链接复制成功！");
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(getActivity(), UmengEventId.SHARE_COUNT);
                break;
            default:
                break;
        }
    }

    /**
     * Compares the installed version with the server version already held in AppSaveData; no
     * network request is made here, so the dialog is shown and dismissed at once.
     */
    private void checkUpdate() {
        showProcessDialog("正在检查更新");
        // 检测服务端 比较版本
        String sApkVersionLocal = OsDepend.getApkVersion(this);
        String sApkVersionAtServer = AppSaveData.getApkVersionAtServer();

        dismissProcessDialog();

        // Only a strictly newer server version offers an update; an equal or older one just shows
        // the up-to-date toast.
        if (OsDepend.compareApkVersion(sApkVersionAtServer, sApkVersionLocal) > 0) {
            showAlertConfirm("检测到有新版V" + sApkVersionAtServer + "，是否更新？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissShowDialog();

                    // download sURL to sFile
                    String sURL = AppSaveData.getApkURL();
                    // Fixed file name in the temp directory; any earlier file is deleted first.
                    // onSuccess and onFailure rebuild this same path, so all three must stay in
                    // step.
                    String sFile = AppPath.getTmpPath(SettingActivity.this) + "SMK.apk";
                    FileGlobal.delete(sFile);

                    downLoadApk(sURL, sFile);
                }
            });
        } else {
            showToast("当前已是最新版本");
        }
    }

    /**
     * Starts an asynchronous download through HttpUtils and keeps the returned handler; the
     * callbacks drive the progress dialog and, on success, verification and install.
     */
    protected void downLoadApk(String sURL, String sFile) {
        LogUtil.d("sFile=" + sFile);
        HttpUtils http = new HttpUtils();
        mHttpHandler = http.download(sURL, sFile, true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                String sText = "正在连接...";
                LogUtil.d("download=" + sText);
                processObj.showDialog(MSG_WAITING);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress is only logged as current/total bytes; the dialog message does not
                // change with it.
                LogUtil.d("download=" + current + "/" + total);
                int i = (int) current / 1000;
                int i1 = (int) total / 1000;
                String strMsg = MSG_WAITING;
                processObj.setMessage(strMsg);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                LogUtil.d("download=onSuccess");
                // The path is rebuilt from the temp directory rather than read from the response,
                // matching what checkUpdate passed in.
                String sFile = AppPath.getTmpPath(SettingActivity.this) + "SMK.apk";
                processObj.dismiss();
                // Installation starts only if the archive declares this app's package name and
                // carries the same signatures; otherwise the file is deleted and an error toast is
                // shown.
                if (!isSignedLikeThisApp(sFile)) {
                    showToast(MSG_UPDATE_ERROR);
                    FileGlobal.delete(sFile);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the package installer start as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 7 a file: URI may not leave the app, so the installer gets a content: URI.
                Uri apk = Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(SettingActivity.this, getPackageName() + ".fileprovider", new File(sFile))
                        : Uri.fromFile(new File(sFile));
                // The read grant lets the installer open the content URI; on older versions, with
                // a file URI, it has no effect.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apk, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.d("download=Failure" + s);
                showToast("下载失败");
                String sFile = AppPath.getTmpPath(SettingActivity.this) + "SMK.apk";
                FileGlobal.delete(sFile);
                processObj.dismiss();
            }
        });
    }

    /**
     * Returns false when the archive cannot be parsed, carries no signatures or names another
     * package; otherwise it compares against the installed app's signatures.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures in the same order, with each pair
            // equal.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package cannot be found, the result counts as a mismatch and the
            // install is refused.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only cancels if a download was ever started; otherwise the handler is still null.
        if (mHttpHandler != null) {
            LogUtil.d("isCancelled=" + mHttpHandler.isCancelled());
            mHttpHandler.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open share panel first; a second press leaves the screen.
        if (mRlShareItem.isShown()) {
            mRlShareItem.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from apps opened during a share to the share SDK, which needs them to
        // finish the share and invoke umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
