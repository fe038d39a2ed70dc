/*
 * Converts dp to pixels using the display density, and looks up the system status bar height.
 */
package com.valrobex.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    /** dp 转 px */
    public static int dip2px(Context ct, float dp) {
        float scale = ct.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * scale + 0.5f);
    }

    /** 状态栏高度（px），取不到时为0 */
    public static int getStatusBarHeight(Context ct) {
        int id = ct.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found.
        return id > 0 ? ct.getResources().getDimensionPixelSize(id) : 0;
    }
}
