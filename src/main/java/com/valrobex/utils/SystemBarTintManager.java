/*
 * Draws a coloured status bar by hand. The constructor adds a hidden view, as tall as the status
 * bar, to the top of the window's decor view. setStatusBarTintEnabled shows that view and pads the
 * content area down by the same height, so content is not drawn under it. The colour is set
 * separately with setStatusBarTintResource, in either order.
 */
package com.valrobex.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下的着色：在窗口顶部放一块状态栏高的色块，内容区下移一个状态栏高
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;
    private final View mContentView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        // The view starts hidden, so building the manager changes nothing visible until it is
        // enabled.
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
        mContentView = activity.findViewById(android.R.id.content);
    }

    /** 显示或隐藏状态栏色块 */
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // This sets all four paddings of the content view. Left, right and bottom are always set
        // to 0, and disabling also clears the top.
        mContentView.setPadding(0, enabled ? mStatusBarTintView.getLayoutParams().height : 0, 0, 0);
    }

    /** 状态栏色块的颜色或图片资源 */
    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
