/*
 * Sets up a WebView with JavaScript and DOM storage and sends three kinds of traffic back to the
 * app. overrideUrl loads http and https in place, passes share links to LoadShareView and hands
 * any other scheme to an external activity. A file input stores the page's callback and opens a
 * chooser from the activity given to setWebActivity. That activity must forward its results to
 * onActivityResultAboveL so the callback is answered. Calls through the JavaScript bridge are
 * posted to the view's thread before they reach the listeners.
 */
package com.valrobex.x5webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * The app's web view (on X5). Web pages reach the app through the JavaScript object "android"
 * (jsToLoadShare(String), jsToOperation()) or a "smkshare:" link; store links go to the app
 * market, or to OnNotHaveAppMarket when there is none. A file input opens a chooser (gallery or
 * camera) from the web activity with request code 1; the activity hands the result back through
 * mUploadMessage / onActivityResultAboveL.
 */
public class X5WebView extends WebView {
    /**
     * The hosting activity must check for this request code before forwarding a result.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;

    /**
     * Public so the hosting activity can answer it; openFileChooser sets it, and cancelUpload
     * clears it.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser and cleared after its one answer, in either onActivityResultAboveL
     * or cancelUpload.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /** Where the camera writes its picture when the chooser's camera is used. */
    public Uri imageUri;

    private Activity mWebActivity;
    private OnNotHaveAppMarket mNotHaveAppMarket;
    private LoadShareView mLoadShareView;
    private LoadUrlOperation mLoadUrlOperation;

    public interface OnNotHaveAppMarket {
        void notHaveAppMarket();
    }

    public interface LoadShareView {
        void jsToLoadShare(String shareMsg);
    }

    public interface LoadUrlOperation {
        void jsToOperation();
    }

    /** The flag is not read: every caller passes false. */
    public X5WebView(Context context, AttributeSet attrs, boolean flag) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the view from loading the URL itself; overrideUrl returns
                // false only for http and https.
                return overrideUrl(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            // Android 4.1-4.4
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                openChooser();
            }

            // Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                openChooser();
                // Returning true promises the page an answer, which cancelUpload or
                // onActivityResultAboveL must then give.
                return true;
            }
        });
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void jsToLoadShare(final String shareMsg) {
                // Posting moves the call onto the view's thread, where the listener may touch the
                // UI. The share text is passed on unchanged.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadShareView != null) {
                            mLoadShareView.jsToLoadShare(shareMsg);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void jsToOperation() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadUrlOperation != null) {
                            mLoadUrlOperation.jsToOperation();
                        }
                    }
                });
            }
        }, "android");
    }

    private boolean overrideUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        if (url.startsWith("smkshare:")) {
            if (mLoadShareView != null) {
                // Passes the whole URL, scheme included, as the share message, to the same
                // listener the JavaScript bridge uses.
                mLoadShareView.jsToLoadShare(url);
            }
            return true;
        }
        try {
            // tel links open the dialer with the number filled in rather than placing a call;
            // every other scheme goes to ACTION_VIEW. NEW_TASK is added because getContext may not
            // be an activity.
            Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Only a market link that has no handler is reported. Other unhandled schemes are
            // dropped, and true is still returned so the view does not try to load them.
            if (url.startsWith("market:") && mNotHaveAppMarket != null) {
                mNotHaveAppMarket.notHaveAppMarket();
            }
        }
        return true;
    }

    /** Gallery or camera; the picture comes back to the web activity's onActivityResult. */
    private void openChooser() {
        // Without an activity the chooser cannot start, so the pending callback is answered with
        // null at once instead of being left waiting.
        if (mWebActivity == null) {
            cancelUpload();
            return;
        }
        File dir = mWebActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A new timestamped file in the app's pictures folder. It is kept in imageUri because a
        // camera that writes to EXTRA_OUTPUT usually returns no data.
        imageUri = Uri.fromFile(new File(dir, "web_upload_" + System.currentTimeMillis() + ".jpg"));
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        // The gallery picker is the main intent and the camera is added as an extra choice, so
        // both appear in one chooser.
        Intent chooser = Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        try {
            mWebActivity.startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE);
        } catch (ActivityNotFoundException e) {
            cancelUpload();
        }
    }

    /**
     * Answers any pending callback with null, meaning no file was chosen, and clears it so it
     * cannot be answered twice.
     */
    private void cancelUpload() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /** Android 5.0+: the picked file, else the camera's picture, else nothing (cancelled). */
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and calls with nothing pending, so the activity can forward
        // every result here.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick carries its Uri in data; a camera shot usually does not, so imageUri
            // is used instead. Any result other than OK sends null, which cancels the upload.
            results = new Uri[]{data != null && data.getData() != null ? data.getData() : imageUri};
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    public void setWebActivity(Activity webActivity) {
        mWebActivity = webActivity;
    }

    public void setNotHaveAppMarket(OnNotHaveAppMarket notHaveAppMarket) {
        mNotHaveAppMarket = notHaveAppMarket;
    }

    public void setLoadShareInterface(LoadShareView loadShareView) {
        mLoadShareView = loadShareView;
    }

    public void setLoadUrlOperation(LoadUrlOperation loadUrlOperation) {
        mLoadUrlOperation = loadUrlOperation;
    }
}
