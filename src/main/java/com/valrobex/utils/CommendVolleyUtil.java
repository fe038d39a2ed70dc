/*
 * Keeps Volley request queues in static fields and hands out two static instances, one for
 * activity callers and one for fragment-activity callers. Each getInstance call creates its
 * instance on first use, then replaces the matching queue with a new one from
 * CommendVolley.newRequestQueue, built with the error listener passed in. The add methods set a
 * retry policy and put the request on the queue most recently created by the matching getter. So
 * the matching getter must have run at least once before any add call, or the queue field is still
 * null. The getImage overloads only store the URL as the view's tag.
 */
package com.valrobex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.valrobex.net.CommendRequestQueue;
import com.valrobex.net.CommendVolley;

public class CommendVolleyUtil {
	private static final String TAG = "VolleyUtil";

	/**
	 * Divisor for the heap memory class read in the constructor; for example, a 64 MB class gives
	 * 8.
	 */
	private static final int RATE = 8;
	private static ImageLoader mImageLoader;
	private static CommendRequestQueue mRequestQueue;
	private static CommendRequestQueue mRequestQueueFragmentActivity;
	public static CommendVolleyUtil instanceBaseActivity;
	public static CommendVolleyUtil instanceBaseFragmentActivity;

	private CommendVolleyUtil(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass() / RATE;

		Log.i(TAG, "Volley初始化完成");
	}

	public CommendRequestQueue getRequestQueue() {
		return mRequestQueue;
	}
	
	public CommendRequestQueue getRequestQueueFragmentActivity() {
		return mRequestQueueFragmentActivity;
	}

	/**
	 * 每次调用都重新创建Activity使用的RequestQueue
	 */
	public static CommendVolleyUtil getInstanceBaseActivity(Context context, Response.ErrorListener error) {
		if (instanceBaseActivity == null) {
			instanceBaseActivity = new CommendVolleyUtil(context);
		}
		if (mRequestQueue != null) {
			mRequestQueue = null;
		}

		// The old queue reference is simply replaced. Requests added after this call go to the new
		// queue, which reports errors through the listener given here.
		mRequestQueue = CommendVolley.newRequestQueue(context, error);

		return instanceBaseActivity;
	}
	
	/**
	 * 每次调用都重新创建FragmentActivity使用的RequestQueue
	 */
	public static CommendVolleyUtil getInstanceBaseFragmentActivity(Context context, Response.ErrorListener error) {
		if (instanceBaseFragmentActivity == null) {
			instanceBaseFragmentActivity = new CommendVolleyUtil(context);
		}
		if (mRequestQueueFragmentActivity != null) {
			mRequestQueueFragmentActivity = null;
		}

		// Same replacement as the activity getter, but on the separate fragment-activity queue, so
		// the two queues never overwrite each other.
		mRequestQueueFragmentActivity = CommendVolley.newRequestQueue(context, error);

		return instanceBaseFragmentActivity;
	}

	private static ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void addRequestBaseActivity(Request<?> request) {
		// A 60000 ms timeout with 0 retries and backoff multiplier 1 means one attempt that fails
		// if no reply arrives within 60 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
		instanceBaseActivity.getRequestQueue().add(request);
	}
	
	public void addRequestBaseFragmentActivity(Request<?> request) {
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
		// Goes through the static fragment-activity instance rather than this, so it does not
		// matter which instance the caller holds.
		instanceBaseFragmentActivity.getRequestQueueFragmentActivity().add(request);
	}

	public void getImage(String requestUrl, ImageView imageView) {
		// The shorter overloads pass 0 for the resource ids and for the maximum sizes.
		getImage(requestUrl, imageView, 0, 0);
	}

	public void getImage(String requestUrl, ImageView imageView, int defaultImageResId, int errorImageResId) {
		getImage(requestUrl, imageView, defaultImageResId, errorImageResId, 0, 0);
	}

	public void getImage(String requestUrl, ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth,
			int maxHeight) {
		imageView.setTag(requestUrl);
	}
}
