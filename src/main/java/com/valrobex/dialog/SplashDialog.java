/*
 * Shows a full-screen, non-cancelable splash dialog from a layout resource and can close it on its
 * own after a delay, using a Handler-posted Runnable. cancel removes that pending Runnable before
 * closing, so it cannot fire later.
 */
package com.valrobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

/**
 * 自定义的Splash界面，同时支持显示和设定停留时间
 */
public class SplashDialog {
    private Dialog mSplashDialog = null;
    /**
     * A Handler built without a Looper binds to the creating thread's Looper, so this object must
     * be created on a thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable dismissAction = new Runnable() {
        public void run() {
            dismiss();
        }
    };

    /**
     * 显示，同时启动停留控制类
     * 
     * @param ct
     *            传入的parent Activity
     * @param iLayout
     *            Splash Layout Index
     * @param iDelay
     *            <=0表示不需要自动关闭
     */
    public void show(Context ct, int iLayout, int iDelay) {

        mSplashDialog = new Dialog(ct, android.R.style.Theme_NoTitleBar);
        mSplashDialog.setContentView(iLayout);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();

        // For example, iDelay 3000 closes it after 3000 ms; 0 or a negative value keeps it until
        // cancel.
        if (iDelay > 0)
            handler.postDelayed(dismissAction, iDelay);
    }

    /**
     * 关闭
     */
    private void dismiss() {
        if (mSplashDialog != null)
            mSplashDialog.dismiss();
        mSplashDialog = null;
    }

    /**
     * 外部专用关闭方式，内部会清除Delay操作
     */
    public void cancel() {
        // 对外部的关闭，需要delay流程也同时取消执行
        handler.removeCallbacks(dismissAction);
        dismiss();
    }
}
