/*
 * Thin wrappers over Toast.makeText that show at once; the HTML variant parses markup with
 * Html.fromHtml and lets the caller pick the duration.
 */
package com.allelin.paydialog;

import android.content.Context;
import android.text.Html;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message may carry simple HTML (underline, italics, font colour).
     */
    public static void showHtmlToast(Context context, String html, int duration) {
        // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, Html.fromHtml(html), duration).show();
    }
}
