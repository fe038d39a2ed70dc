/*
 * Keeps one process-wide Volley request queue behind a lazily created singleton, and applies a
 * fixed retry policy to requests before queueing them. getInstance must run before addRequest or
 * getRequestQueue, since both read the static queue it creates. The image overloads funnel into
 * one that tags the view with its URL.
 */
package com.valrobex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {
	public static VolleyUtil instance = null;
	private static final String TAG = "VolleyUtil";
	private static RequestQueue mRequestQueue;
    /**
     * Divisor applied to the memory class (1/8).
     */
    private static final int RATE = 8;
    private static ImageLoader mImageLoader;
	
	private VolleyUtil(Context context)
	{
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		int cacheSize = am.getMemoryClass() / RATE;
		Log.i(TAG,"Volley初始化完成");
	}
	
	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
	
	/**
	 * The instance is built from the first caller's context only; a later call with another
	 * context creates the queue only if it is still null.
	 */
	public static VolleyUtil getInstance(Context context)
	{
		if(instance==null)
		{
			instance = new VolleyUtil(context);
		}
		
		if ( mRequestQueue == null ) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
		return instance;
	}
	
    private static ImageLoader getImageLoader() {
        return mImageLoader;
    }
	
	
	public void addRequest(Request<?> request) {
		  // 60 * 1000 gives a 60000 ms timeout, 0 allows no retries, and 1.0f is the backoff
		  // multiplier.
		  request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1.0f));
		  instance.getRequestQueue().add(request);
	}
	
	public void getImage(String requestUrl, ImageView imgView) {
		getImage(requestUrl, imgView, 0, 0);
    }

    public void getImage(String requestUrl, ImageView imgView, 
                                int defaultImageResId, int errorImageResId) {
    	getImage(requestUrl, imgView, defaultImageResId, errorImageResId, 0, 0);
    }

    public void getImage(String requestUrl, ImageView imgView, 
                        int defaultImageResId, int errorImageResId,
                        int maxWidth, int maxHeight) {
    	// 以请求URL作为标签
        imgView.setTag(requestUrl);
    }
    
    /**
     * Does nothing before the queue exists; otherwise cancels every queued request whose tag
     * equals the argument.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
