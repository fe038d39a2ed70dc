/*
 * Hosts one web page in an X5WebView inside a title-bar screen, with a slide-up share panel and a
 * fallback APK download. onCreate reads the launching Intent for the URL, title and optional share
 * data, then builds the web view and wires its callbacks before loading the page. Share fields
 * come either from the Intent's serialized AdURLsShareDataResponse or later from the page through
 * the jsToLoadShare hook, and onClick hands them to Umeng's ShareAction. umShareListener reports
 * each share outcome back into the page by calling its getMessageFromApp function. When the web
 * view signals that no app market exists, downloadAndSave fetches SMK.apk into the temp directory
 * with a progress dialog and opens the system installer on success.
 */
package com.valrobex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrobex.R;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.dialog.NewProcessDlg;
import com.valrobex.dialog.NewShowDlgAction;
import com.valrobex.net.bean.ShareResponse;
import com.valrobex.net.bean.response.homeversion.AdURLsShareDataResponse;
import com.valrobex.utils.AppPath;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.OsDepend;
import com.valrobex.utils.global.FileGlobal;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.x5webview.X5WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.Serializable;

/**
 * A single-page web screen extending BaseActivity; it overrides that base's showToast, showDialog
 * and getActivity hooks and routes every click, including the share platform buttons, through
 * onClick.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebviewActivity extends BaseActivity {

    /**
     * Shown in the progress dialog both when the download connects and on every progress callback.
     */
    private static final String MSG_WAITING = "正在更新，请稍等...";
    private static final String MSG_DOWNLOADING = "正在更新，已下载";
    private static final String MSG_UPDATE_ERROR = "系统升级失败";
    /**
     * Handle of the running APK transfer, kept so that dismissing the progress dialog can cancel
     * it.
     */
    private HttpHandler mHttpHandler;

    /**
     * One reused Toast, so rapid messages replace the visible text instead of queuing a new toast
     * each time.
     */
    private Toast mToast;
    /**
     * Page URL from the "contents" extra; it becomes null if that extra is absent, is reloaded for
     * request 1201, and must be non-blank before the share button opens the panel.
     */
    String sURL = "";
    private LinearLayout mLlWebview;

    private ProgressBar mProcessBar = null;


    /**
     * Static, so it is shared by all instances; it must be set through setLoadUrlOperation before
     * onCreate runs to reach a new web view, and it stays set afterwards.
     */
    private static com.valrobex.x5webview.X5WebView.LoadUrlOperation mLoadUrlOperation;

    public static void setLoadUrlOperation(com.valrobex.x5webview.X5WebView.LoadUrlOperation loadUrlOperation) {
        mLoadUrlOperation = loadUrlOperation;
    }

    /**
     * Builds the views and reads the Intent; only when getIntent() is non-null does it create the
     * X5WebView, wire its callbacks and load sURL, so without an Intent no web view exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        initSystemBar(this, R.color.cTitle);

        // Created before any download can start, because downLoadApk and its callbacks use it
        // without a null check.
        processObj = new NewProcessDlg(this);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        LinearLayout ll_main = (LinearLayout) findViewById(R.id.ll_main);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mProcessBar = (ProgressBar) findViewById(R.id.pb_process);
        showDlgObj = new NewShowDlgAction(this);
        mRlShareItem = (RelativeLayout) findViewById(R.id.rl_share_item);
        View view_shade = (View) findViewById(R.id.view_shade);
        view_shade.setOnClickListener(this);
        LinearLayout  llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
        llWeixin.setOnClickListener(this);
        LinearLayout llWeixinFriends = (LinearLayout) findViewById(R.id.ll_weixin_friends);
        llWeixinFriends.setOnClickListener(this);
        LinearLayout  llQq = (LinearLayout) findViewById(R.id.ll_qq);
        llQq.setOnClickListener(this);
        LinearLayout  llQzone = (LinearLayout) findViewById(R.id.ll_qzone);
        llQzone.setOnClickListener(this);

        Intent it = getIntent();
        if (it != null) {
            sURL = it.getStringExtra("contents");
            // The "protocal" flag only picks the page background: white when true, gray otherwise.
            boolean isProtocal = it.getBooleanExtra("protocal", false);
            if (isProtocal) {
                ll_main.setBackgroundColor(getResources().getColor(R.color.cWhite));
            } else {
                ll_main.setBackgroundColor(getResources().getColor(R.color.cGray));
            }
            // Stored in the static title; the title view keeps its layout text unless the value is
            // non-blank.
            title = it.getStringExtra("title");
            if (StringUtil.isNotBlank(title)) {
                mTvTitle.setText("" + title);
            }
            // The share button in the title bar is made visible and clickable only when this extra
            // is true.
            isShowShare = it.getBooleanExtra("isShowShare", false);
            if (isShowShare) {
                // 0 means no drawable was passed; onClick then falls back to ic_share_logo when no
                // share image URL is set.
                mShareImageId = it.getIntExtra("shareImageId", 0);
                LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
                llAction.setOnClickListener(this);
                llAction.setVisibility(View.VISIBLE);
                TextView tvAction = (TextView) findViewById(R.id.tv_action);
                tvAction.setText(getString(R.string.share));
                // Share data travels as a Serializable under "shareData" inside a nested bundle;
                // when absent, the share fields stay empty until the page supplies them.
                Bundle bundle = it.getBundleExtra("bundle");
                if (bundle != null) {
                    mAdURLsShareData = (AdURLsShareDataResponse) bundle.getSerializable("shareData");
                }
                if (mAdURLsShareData != null) {
                    mShareUrl = mAdURLsShareData.getShareUrl();
                    mShareTitle = mAdURLsShareData.getShareTitle();
                    mShareImageUrl = mAdURLsShareData.getShareImage();
                    mShareText = mAdURLsShareData.getShareContent();
                }
            }

            mLlWebview = (LinearLayout) findViewById(R.id.ll_webview);
            mX5WebView = new X5WebView(this, null, false);
            // When the page tries to open an app market and none is installed, the APK is
            // downloaded directly instead.
            mX5WebView.setNotHaveAppMarket(new X5WebView.OnNotHaveAppMarket() {
                @Override
                public void notHaveAppMarket() {
                    downloadAndSave();
                }
            });
            mX5WebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // The page pushes share data through this hook; whatever it parses overwrites the
            // fields used by the share buttons.
            mX5WebView.setLoadShareInterface(new X5WebView.LoadShareView() {
                @Override
                public void jsToLoadShare(String shareMsg) {
                    if (StringUtil.isNotBlank(shareMsg)) {
                        // Example: "smkshare%3A%7B%22title%22%3A%22T%22%7D" decodes to
                        // "smkshare:{"title":"T"}" and the prefix removal leaves the JSON that
                        // Gson maps onto ShareBean by field name.
                        String decodeStr = Uri.decode(shareMsg).replace("smkshare:", "");
                        if (StringUtil.isNotBlank(decodeStr)) {
                            Gson gson = new Gson();
                            ShareBean shareBean = gson.fromJson(decodeStr, new TypeToken<ShareBean>() {
                            }.getType());
                            mShareUrl = shareBean.getShareUrl();
                            mShareTitle = shareBean.getTitle();
                            mShareImageUrl = shareBean.getImageUrl();
                            mShareText = shareBean.getContent();

                        }
                    }
                    // The panel is opened even for a blank message, in which case it shares
                    // whatever fields were already set.
                    if (mRlShareItem != null && !mRlShareItem.isShown()) {
                        mRlShareItem.setVisibility(View.VISIBLE);
                    }

                }
            });
            // Applied only when set, so the web view keeps its own default behaviour otherwise.
            if (mLoadUrlOperation != null) {
                mX5WebView.setLoadUrlOperation(mLoadUrlOperation);
            }
            mX5WebView.setWebActivity(this);

            // Appends " smkVersion/<apk version>" to the engine's default user agent so the loaded
            // pages can tell they run inside this app and which build.
            String userAgent = mX5WebView.getSettings().getUserAgentString();
            mX5WebView.getSettings().setUserAgentString(userAgent + " smkVersion/" + OsDepend.getApkVersion(getActivity()));
            mLlWebview.addView(mX5WebView);
            mX5WebView.loadUrl(sURL);
        }


    }

    /**
     * Requests a garbage collection before normal teardown; the runtime is free to ignore the
     * request.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * 显示提示信息
     *
     * @param s
     */
    @Override
    protected void showToast(String s) {
        // A null message is shown as an empty toast rather than passed to Toast.
        if (s == null) {
            s = "";
        }
        if (mToast == null) {
            mToast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(s + "");
        }
        mToast.show();
    }

    protected NewShowDlgAction showDlgObj;

    /**
     * 显示提示信息对话框
     *
     * @param msg
     */
    @Override
    protected void showDialog(String msg, String btnName) {
        if (showDlgObj != null) {
            if (!showDlgObj.isShowing()) {
                showDlgObj.showAlertDialog(msg, btnName);
            }

        }
    }

    /**
     * 下载并保存文件
     */
    private void downloadAndSave() {
        // The old SMK.apk is deleted first so the resumable, auto-renaming download starts fresh
        // under the exact name that onSuccess later opens.
        String sURL = AppSaveData.getApkURL();
        String sFile = AppPath.getTmpPath(this) + "SMK.apk";
        FileGlobal.delete(sFile);
        downLoadApk(sURL, sFile);
    }


    /**
     * Starts an asynchronous xUtils download of sURL to sFile; the callbacks drive processObj and
     * finish by launching the installer or deleting the file.
     */
    protected void downLoadApk(String sURL, String sFile) {
        LogUtil.d("sFile=" + sFile);
        // Any dismissal of the progress dialog, whether by the user or by onSuccess and onFailure,
        // calls cancel on the stored handler.
        processObj.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mHttpHandler.cancel();
            }
        });
        HttpUtils http = new HttpUtils();
        // Arguments in order: source URL, target path, resume partial files, and auto-rename when
        // the target name exists.
        mHttpHandler = http.download(sURL,//下载地址
                sFile, //设置下载保存路径
                true, //支持断点续传
                true, //如果下载到的(目标文件名已存在的话)  设置是否自动重命名下载的文件
                new RequestCallBack<File>() {
                    //开始下载回调
                    @Override
                    public void onStart() {
                        LogUtil.d("download=" + "正在连接...");
                        processObj.showDialog(MSG_WAITING);
                    }

                    //下载进度回调
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        LogUtil.d("download=" + current + "/" + total);
                        int downloadSec = (int) current / 1000;
                        int totalSec = (int) total / 1000;
                        String strMsg = MSG_WAITING;
                        processObj.setMessage(strMsg);

                    }

                    //下载成功回调
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        LogUtil.d("download=onSuccess");
                        String sFile = AppPath.getTmpPath(WebviewActivity.this) + "SMK.apk";
                        processObj.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the installer start as its own task on top of this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From Android 7 a file: URI may not leave the app, so the installer gets a content: URI.
                        Uri apk = Build.VERSION.SDK_INT >= 24
                                ? FileProvider.getUriForFile(WebviewActivity.this, getPackageName() + ".fileprovider", new File(sFile))
                                : Uri.fromFile(new File(sFile));
                        // Lets the installer read the content: URI from FileProvider; it has no
                        // effect on the file: URI used below API 24.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apk, "application/vnd.android.package-archive");
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.d("download=" + "Failure" + msg);
                        showToast("下载失败");
                        String sFile = AppPath.getTmpPath(WebviewActivity.this) + "SMK.apk";
                        FileGlobal.delete(sFile);

                        // 下载失败，取消进度框
                        processObj.dismiss();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            // 分享布局显示时先关闭分享布局
            if ((mRlShareItem != null) && (mRlShareItem.isShown())) {
                mRlShareItem.setVisibility(View.GONE);
            } else if (mX5WebView != null && mX5WebView.canGoBack()) {
                mX5WebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新加载进度条
     *
     * @param n
     */
    private void SetProgress(int n) {
        int nProcess = n;
        if (nProcess == 100) {
            mProcessBar.setVisibility(View.GONE);
        } else {
            mProcessBar.setProgress(nProcess);
            if (mProcessBar.getVisibility() != View.VISIBLE) {
                mProcessBar.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Drawable id from the "shareImageId" extra; 0 means none was given.
     */
    private int mShareImageId;
    //分享标题，内容，分享以及分享图片路径
    private String mShareText = "";
    private String mShareTitle = "";
    private String mShareUrl = "";
    private String mShareImageUrl = "";
    /**
     * Progress dialog for the APK download, created in onCreate.
     */
    protected NewProcessDlg processObj = null;
    private RelativeLayout mRlShareItem;
    private boolean isShowShare;
    /**
     * Static, so the most recently created screen's title view and title text are reachable
     * without an instance.
     */
    public static TextView  mTvTitle;
    private AdURLsShareDataResponse mAdURLsShareData;
    public static  String title = "";


    @Override
    public void onClick(View v) {
        UMImage image;
        if (StringUtil.isNotBlank(mShareImageUrl)) {
            image = new UMImage(this, mShareImageUrl);//网络图片
        }else if(mShareImageId == 0){
            image  = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo));
        }else{
            image  = new UMImage(this, BitmapFactory.decodeResource(getResources(), mShareImageId));
        }

        switch (v.getId()) {
            case R.id.ll_title_back:
                // Same priority as the hardware back key: panel first, then web history, then
                // finish.
                if ((mRlShareItem != null) && (mRlShareItem.isShown())) {
                    mRlShareItem.setVisibility(View.GONE);
                } else if (mX5WebView != null && mX5WebView.canGoBack()) {
                    mX5WebView.goBack();
                } else {
                    finish();
                }
                break;
            // Tapping the shaded area behind the panel closes the panel.
            case R.id.view_shade:{
                if ((mRlShareItem != null) && (mRlShareItem.isShown())) {
                    mRlShareItem.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.ll_action:
                // The panel opens only when there is a page URL; the share fields themselves are
                // not checked.
                if (StringUtil.isNotBlank(sURL)) {
                    if ((mRlShareItem != null) && (!mRlShareItem.isShown())) {
                        mRlShareItem.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.ll_weixin:{
                // Each platform button checks that its client app is installed, otherwise shows a
                // dialog; either way it closes the panel and records SHARE_COUNT, so the count
                // includes attempts without the client.
                if (ComUtil.isWeixinAvilible(this)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                            .withTitle(mShareTitle)
                            .withText(mShareText)
                            .withTargetUrl(mShareUrl)
                            .withMedia(image)
                            .share();
                } else {
                    showDialog("抱歉,您尚未安装微信客户端", "OK");
                }
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, UmengEventId.SHARE_COUNT);
            }
                break;
            case R.id.ll_weixin_friends:{
                // Same flow as the single-chat button, targeting the circle feed.
                if (ComUtil.isWeixinAvilible(this)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                            .withTitle(mShareTitle)
                            .withText(mShareText)
                            .withTargetUrl(mShareUrl)
                            .withMedia(image)
                            .share();

                } else {
                    showDialog("抱歉,您尚未安装微信客户端", "OK");
                }
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, UmengEventId.SHARE_COUNT);
            }
                break;
            case R.id.ll_qq: {
                // Checks for the QQ client instead; the rest matches the other share buttons.
                if (ComUtil.isQQClientAvailable(this)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                            .withTitle(mShareTitle)
                            .withText(mShareText)
                            .withTargetUrl(mShareUrl)
                            .withMedia(image)
                            .share();

                } else {
                    showDialog("抱歉,您尚未安装QQ客户端", "OK");
                }
                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, UmengEventId.SHARE_COUNT);
            }
            break;
            case R.id.ll_qzone:{
                // Uses the same QQ client check as the chat share, but targets QZONE.
                if (ComUtil.isQQClientAvailable(this)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                            .withTitle(mShareTitle)
                            .withText(mShareText)
                            .withTargetUrl(mShareUrl)
                            .withMedia(image)
                            .share();

                } else {
                    showDialog("抱歉,您尚未安装QQ客户端", "OK");
                }

                mRlShareItem.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, UmengEventId.SHARE_COUNT);
            }
                break;
            default:
                break;
        }
    }

    private void sendSoftWareShare(String shareText, String shareUrl) {

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1201) {
            mX5WebView.loadUrl(sURL);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reports each share outcome to the page as JSON holding the app version and a status, "1" on
     * success and "0" on error or cancel, passed as a single-quoted argument to getMessageFromApp.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.d("platform:" + platform);

            // Posted to the UI thread because the web view must be driven from there, and the
            // callback thread is not guaranteed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareResponse mShareResponse = new ShareResponse();
                    String appVersion = OsDepend.getApkVersion(WebviewActivity.this);
                    mShareResponse.setAppVersion(appVersion);
                    mShareResponse.setShareStatus("1");
                    Gson gson = new Gson();
                    String mToJsonMessage = gson.toJson(mShareResponse);
                    mX5WebView.loadUrl("javascript:getMessageFromApp('" + mToJsonMessage + "')");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareResponse mShareResponse = new ShareResponse();
                    String appVersion = OsDepend.getApkVersion(WebviewActivity.this);
                    mShareResponse.setAppVersion(appVersion);
                    mShareResponse.setShareStatus("0");
                    Gson gson = new Gson();
                    String mToJsonMessage = gson.toJson(mShareResponse);
                    mX5WebView.loadUrl("javascript:getMessageFromApp('" + mToJsonMessage + "')");
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareResponse mShareResponse = new ShareResponse();
                    String appVersion = OsDepend.getApkVersion(WebviewActivity.this);
                    mShareResponse.setAppVersion(appVersion);
                    mShareResponse.setShareStatus("0");
                    Gson gson = new Gson();
                    String mToJsonMessage = gson.toJson(mShareResponse);
                    mX5WebView.loadUrl("javascript:getMessageFromApp('" + mToJsonMessage + "')");
                }
            });
        }
    };

    /**
     * 分享实体类
     */
    class ShareBean implements Serializable {
        private String shareUrl;
        private String title;
        private String content;
        private String imageUrl;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
