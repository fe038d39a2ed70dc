// Stand-in for xUtils' BitmapUtils (images into views).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * display loads the image (http/https URL, file:// or a file path) on a worker thread and puts it into
 * the view on the main thread, or hands it to the callback if one is given.
 */
public class BitmapUtils {

    private final Context mContext;
    private int mLoadingImage;
    private int mLoadFailedImage;
    private boolean mShowOriginal;

    public BitmapUtils(Context context) {
        mContext = context;
    }

    /** diskCachePath: this stand-in keeps no cache, so each display loads afresh. */
    public BitmapUtils(Context context, String diskCachePath) {
        mContext = context;
    }

    public void configDefaultLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        mLoadFailedImage = resId;
    }

    public void configDefaultShowOriginal(boolean showOriginal) {
        mShowOriginal = showOriginal;
    }

    public <T extends View> void display(T container, String uri) {
        load(container, uri, new BitmapDisplayConfig(), mLoadingImage, mLoadFailedImage, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
        // Unlike xUtils, which shows the loading and failure images set in the config, this
        // overload shows no placeholder at all.
        load(container, uri, config, 0, 0, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        load(container, uri, new BitmapDisplayConfig(), mLoadingImage, mLoadFailedImage, callBack);
    }

    private <T extends View> void load(final T view, final String uri, final BitmapDisplayConfig config,
            int loading, final int failed, final BitmapLoadCallBack<T> callBack) {
        if (loading != 0) {
            show(view, mContext.getDrawable(loading));
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(read(uri));
            } catch (Exception e) {
                // no image: reported below
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                Drawable failedImage = failed == 0 ? null : mContext.getDrawable(failed);
                if (callBack != null && result != null) {
                    // Always reports URI as the source, since nothing is cached, and the callback
                    // hears only of completion or failure, not of the start and progress that
                    // xUtils also reports.
                    callBack.onLoadCompleted(view, uri, result, config, BitmapLoadFrom.URI);
                } else if (callBack != null) {
                    callBack.onLoadFailed(view, uri, failedImage);
                } else if (result != null) {
                    show(view, new BitmapDrawable(mContext.getResources(), result));
                } else if (failedImage != null) {
                    show(view, failedImage);
                }
            });
        }, "xutils-bitmap").start();
    }

    private static byte[] read(String uri) throws Exception {
        try (InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
                ? new URL(uri).openStream() : new FileInputStream(uri.replaceFirst("^file://", ""))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Unless showOriginal, halves the size until the image is no wider than the screen. */
    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (!mShowOriginal) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int screen = Math.max(1, mContext.getResources().getDisplayMetrics().widthPixels);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= screen) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
