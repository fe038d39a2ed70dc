/*
 * Builds and starts a CommendRequestQueue in the same way as Volley's stock newRequestQueue. It
 * uses a disk cache in a "volley" folder under the app cache directory and a BasicNetwork over the
 * given or default HTTP stack. The queue-level error listener is passed straight through.
 */
package com.valrobex.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

public class CommendVolley extends Volley{

    public static CommendRequestQueue newRequestQueue(Context context, Response.ErrorListener errorListener) {
        return newRequestQueue(context, (HttpStack) null, errorListener);
    }

    public static CommendRequestQueue newRequestQueue(Context context, HttpStack stack,
                                                      Response.ErrorListener errorListener) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // When no stack is supplied, HurlStack is used on API level 9 and above.
        if (stack == null && Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack();
        }

        Network network = new BasicNetwork(stack);

        CommendRequestQueue queue = new CommendRequestQueue(context, new DiskBasedCache(cacheDir), network, errorListener);
        // The queue is started before it is returned, so callers can add requests at once without
        // calling start themselves.
        queue.start();

        return queue;
    }
}
