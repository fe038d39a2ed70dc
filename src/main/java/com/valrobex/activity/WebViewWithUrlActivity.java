/*
 * Hosts a single web page in an X5WebView inside a plain title-bar screen, taking the title and
 * address from the launching Intent. onCreate reads the extras, and initView then builds the web
 * view and loads the page. The back key and the title-bar back button either step back through the
 * web history or close the screen. onActivityResult forwards results to the share SDK and hands
 * file-picker results back to the web view's pending upload callbacks.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.x5webview.X5WebView;
import com.umeng.socialize.UMShareAPI;

public class WebViewWithUrlActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    /**
     * Static and shared by every instance; each onCreate overwrites it with the extra, which may
     * be null when the extra is absent.
     */
    public static String mTitle = "";

    private String mUrl;

    private X5WebView mX5WebView;
    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still points at this
     * activity's own view.
     */
    public static TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huimin_finance);

        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mUrl = intent.getStringExtra(EXTRA_URL);
        }
        initView();
    }

    private void initView() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        if (StringUtil.isNotBlank(mTitle)) {
            mTvTitle.setText("" + mTitle);
        }

        LinearLayout llWebview = (LinearLayout) findViewById(R.id.ll_webview);
        // The web view is built in code rather than inflated and is added to ll_webview only after
        // loadUrl has been issued; with no URL extra the view stays blank.
        mX5WebView = new X5WebView(getActivity(), null, false);
        mX5WebView.setWebActivity(this);
        if (mUrl != null) {
            mX5WebView.loadUrl(mUrl);
        }
        llWebview.addView(mX5WebView);
    }

    @Override
    protected void onDestroy() {
        // Another instance may already have replaced the shared reference, so it is cleared only
        // when it is still this screen's TextView.
        if (mTvTitle == findViewById(R.id.tv_title)) {
            mTvTitle = null;
        }
        super.onDestroy();
        mX5WebView.removeAllViews();
        mX5WebView.destroy();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press counts, so holding the key does not pop
        // several pages at once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (mX5WebView != null && mX5WebView.canGoBack()) {
            mX5WebView.goBack();
            return;
        }
        finish();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        X5WebView x5WebView = mX5WebView;


        // file chooser result from the web page
        if (requestCode == 1
                && (x5WebView.mUploadMessage != null || x5WebView.mUploadCallbackAboveL != null)) {
            // A cancelled pick or a missing Intent both give a null result here.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();

            // for android 5.0+
            if (x5WebView.mUploadCallbackAboveL != null) {
                x5WebView.onActivityResultAboveL(requestCode, resultCode, data);
            } else if (x5WebView.mUploadMessage != null) {
                Log.e("result", result + "");
                // With no returned Uri the web view's imageUri is delivered instead, and the
                // callback is cleared so the same upload is never answered twice.
                if (result == null) {
                    x5WebView.mUploadMessage.onReceiveValue(x5WebView.imageUri);
                    x5WebView.mUploadMessage = null;
                    Log.e("imageUri", x5WebView.imageUri + "");

                } else {

                    x5WebView.mUploadMessage.onReceiveValue(result);
                    x5WebView.mUploadMessage = null;
                }
            }
        }
    }
}
