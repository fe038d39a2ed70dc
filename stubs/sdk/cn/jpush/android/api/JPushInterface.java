// Stand-in for JPush's JPushInterface (push registration and alias).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No push service here, so an alias is never registered and the callback reports a timeout (6002),
 * as JPush does when it cannot reach its service.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    /**
     * JPush's init starts its push service and registers the device, but this stub's init does
     * nothing, so nothing ever arrives by push.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(6002, alias, null));
        }
    }
}
