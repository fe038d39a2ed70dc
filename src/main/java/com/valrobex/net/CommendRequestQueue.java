/*
 * Volley request queue that makes sure a session key exists before JSON requests go out. When the
 * stored key is blank, the first add starts a GetSessionKey fetch and sets a static flag. While
 * that flag is set, every later add is rejected through the queue-level error listener and returns
 * null. Only the fetch's callback clears the flag. Every accepted request is given this queue's
 * context, which it uses later when handling the response.
 */
package com.valrobex.net;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;
import com.valrobex.application.SmkApplication;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.string.StringUtil;

public class CommendRequestQueue extends RequestQueue {

    private Context mContext;
    /**
     * The flag is static, so one fetch in progress blocks adds on every queue instance in the
     * process.
     */
    public static boolean isGettingSessionKey = false;

    private Response.ErrorListener mErrorListener;

    public CommendRequestQueue(Context context, Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery, Response.ErrorListener errorListener) {
        super(cache, network, threadPoolSize, delivery);

        mErrorListener = errorListener;
        mContext = context;
    }

    public CommendRequestQueue(Context context, Cache cache, Network network, int threadPoolSize, Response.ErrorListener errorListener) {
        super(cache, network, threadPoolSize);

        mErrorListener = errorListener;
        mContext = context;
    }

    public CommendRequestQueue(Context context, Cache cache, Network network, Response.ErrorListener errorListener) {
        super(cache, network);

        mErrorListener = errorListener;
        mContext = context;
    }

    @Override
    public Request add(Request request) {
        // Requests must be CustomJsonRequest instances. Both accepting paths cast to that type, so
        // any other Request type fails with ClassCastException.
        if (StringUtil.isBlank(UserSaveDataGlobal.getSessionKey())) {
            if (!isGettingSessionKey) {
                isGettingSessionKey = true;
                GetSessionKey getSessionKey = new GetSessionKey(SmkApplication.getContext());
                getSessionKey.setOnSessionKeyGetListener(new GetSessionKey.OnSessionKeyGetListener() {
                    @Override
                    public void onSessionKeyGet() {
                        isGettingSessionKey = false;
                    }
                });
                ((CustomJsonRequest) request).setContext(mContext);
                // After the request is handed to the fetch, control falls through, so the same
                // request is also added to this queue below.
                getSessionKey.getSessionKey(request);
            } else {
                // This is the rejection path. The listener gets a VolleyError with no cause or
                // network response. The request never enters the queue, so its own error listener
                // is not called from here.
                if (mErrorListener != null) {
                    VolleyError volleyError = new VolleyError();
                    mErrorListener.onErrorResponse(volleyError);
                }
                return null;
            }
        } else if (isGettingSessionKey) {
            if (mErrorListener != null) {
                VolleyError volleyError = new VolleyError();
                mErrorListener.onErrorResponse(volleyError);
            }
            return null;
        }

        ((CustomJsonRequest) request).setContext(mContext);
        return super.add(request);
    }
}
