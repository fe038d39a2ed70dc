// Stand-in for Umeng analytics (MobclickAgent): no statistics service here, so events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every method is empty here, whereas Umeng would record and upload these events.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
