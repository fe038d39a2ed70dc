// Stand-in for Umeng share's ShareAction (share to a platform).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * SMS goes to the system composer; the other platforms have no share SDK behind them here, so the
 * listener gets onError, as on a device where the share fails.
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mTitle, mText, mTargetUrl;
    private UMImage mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public void share() {
        Throwable error = null;
        if (mPlatform == SHARE_MEDIA.SMS) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", mText);
            try {
                mActivity.startActivity(intent);
            } catch (RuntimeException e) {
                error = e;
            }
        } else {
            error = new IllegalStateException("no share SDK for " + mPlatform);
        }
        final Throwable result = error;
        // The result is always posted to the main thread, so the listener never hears it before
        // share() returns; onCancel is never called here, unlike Umeng, which calls it when the
        // user backs out of a share.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (result == null) {
                mListener.onResult(mPlatform);
            } else {
                mListener.onError(mPlatform, result);
            }
        });
    }
}
