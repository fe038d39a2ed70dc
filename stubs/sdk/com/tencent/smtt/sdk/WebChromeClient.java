// Stand-in for Tencent X5's WebChromeClient (browser events, with X5's types).
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

/**
 * openFileChooser is X5's form for old systems; the platform WebView here only calls onShowFileChooser.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams params) {
        return false;
    }

    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams mParams;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            mParams = params;
        }

        public String[] getAcceptTypes() {
            return mParams.getAcceptTypes();
        }

        public boolean isCaptureEnabled() {
            return mParams.isCaptureEnabled();
        }

        public Intent createIntent() {
            return mParams.createIntent();
        }
    }
}
