package com.valrobex.authenticator;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

import javax.crypto.Mac;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A wrapper around a {@link Mac}.
 */
public class HmacWrapper {
	/**
	 * Each instance uses this one Mac for every code it computes.
	 */
	private final Mac mac;

	HmacWrapper(Mac mac) {
		this.mac = mac;
	}

	/**
	 * Creates an Apache HttpClient with default settings. On API levels above 7 the Android
	 * platform's AndroidHttpClient is used, otherwise a DefaultHttpClient.
	 *
	 * <p> The connection and socket timeouts are set to 20 seconds.
	 *
	 * @param context an Android {@link Context}
	 * @return an HTTP client with default settings
	 */
	static HttpClient createHttpClient(Context context) {
		HttpClient client;
		// API levels 8 and up load AndroidHttpClient by reflection; older levels fall back to
		// DefaultHttpClient.
		if (Build.VERSION.SDK_INT > 7) {
			try {
				// AndroidHttpClient is loaded by reflection.
				Class<?> httpClientClass =
					context.getClassLoader().loadClass("android.net.http.AndroidHttpClient");
				Method newInstance = httpClientClass.getMethod("newInstance", String.class, Context.class);
				// Static method, so the receiver is null; the null user agent is cast so it is
				// passed as an argument rather than as the varargs array.
				client = (HttpClient) newInstance.invoke(null, (String) null, context);
			} catch (Exception e) {
				// Any lookup or invocation failure is rethrown unchecked, so callers never get a
				// null client.
				throw new RuntimeException("Failed to create HttpClient", e);
			}
		} else {
			HttpParams params = new BasicHttpParams();
			client = new DefaultHttpClient(params);
		}
		// These settings apply to both branches. All timeouts are in milliseconds, so 20 * 1000 is
		// 20 seconds.
		HttpParams params = client.getParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		ConnManagerParams.setTimeout(params, 20 * 1000);
		// With redirects and authentication off, 3xx and 401 responses reach the caller unchanged.
		HttpClientParams.setRedirecting(params, false);
		HttpClientParams.setAuthenticating(params, false);

		return client;
	}

	/**
	 * Computes the message authentication code for the given byte[] array.
	 *
	 * @param message the message to authenticate
	 * @return the message authentication code
	 * @throws IllegalStateException if the code could not be computed
	 */
	public byte[] computeMac(byte[] message) {
		// doFinal resets the Mac afterwards, so the next call starts from a fresh state.
		return mac.doFinal(message);
	}
}
