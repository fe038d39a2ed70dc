// Stand-in for Tencent X5's QbSdk (X5 core set-up).
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * There is no X5 core to load, so pages run on the platform WebView; the callback hears that, as X5
 * reports when it falls back to the system WebView.
 */
public class QbSdk {

    public static void preInit(Context context, PreInitCallback callback) {
        // Both callbacks run at once, on the caller's thread and before preInit returns; X5
        // reports them later, once loading is done.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
