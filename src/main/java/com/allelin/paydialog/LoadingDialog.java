/*
 * Wraps a non-cancelable Dialog with a timeout posted on the main looper. show restarts the timer
 * on each call and dismiss removes it, so the timeout only fires for a dialog left open the full
 * time.
 */
package com.allelin.paydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.allelin.base.MResource;

/**
 * Busy indicator shown while a request runs. If it is still showing after the timeout, it closes
 * and the listener is told.
 */
public class LoadingDialog {
    /**
     * 120,000 ms, that is two minutes from the latest show call.
     */
    private static final long TIMEOUT = 120 * 1000;
    private final Dialog dialog;
    private final TimeoutListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // The check skips the callback if the dialog was closed some other way before the
            // timer ran.
            if (dialog.isShowing()) {
                dialog.dismiss();
                listener.onTimeOut("请求超时，请稍后再试");
            }
        }
    };

    public LoadingDialog(Context context, TimeoutListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(context.getApplicationContext(), "layout", "hz_alert_loading"));
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Removing first means repeated show calls restart one two-minute window instead of
        // queuing several timeouts.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT);
    }

    public void dismiss() {
        handler.removeCallbacks(timeout);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
