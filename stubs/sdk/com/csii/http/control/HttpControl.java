// Stand-in for the csii HTTP library's HttpControl (form POST over HTTP).
package com.csii.http.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpExcute sends the map as a form POST on a worker thread, keeps the session cookies, and calls
 * back on the main thread with the body text.
 */
public class HttpControl {

    public static final int RequestPost = 1;
    public static int TimeOut = 30000;
    private static final CookieManager COOKIES = new CookieManager();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Map<String, String> mHeaders = new HashMap<>();
    private boolean mAllowLog;
    private volatile boolean mStopped;

    public HttpControl(Context context) {
    }

    public void setAllowLog(boolean allowLog) {
        mAllowLog = allowLog;
    }

    public void setHeaders(Map headers) {
        mHeaders = new HashMap<String, String>(headers);
    }

    /** Forgets the session cookies. */
    public void ClearCookie() {
        COOKIES.getCookieStore().removeAll();
    }

    /** Drops the answers of requests still running. */
    public void stopRequestQueue() {
        mStopped = true;
    }

    public void HttpExcute(final String url, int method, final Map params, final ResultInterface callback) {
        mStopped = false;
        new Thread(() -> {
            Object answer;
            boolean ok = false;
            try {
                StringBuilder form = new StringBuilder();
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
                            .append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
                }
                URI uri = new URI(url);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TimeOut);
                conn.setReadTimeout(TimeOut);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                for (Map.Entry<String, List<String>> cookie
                        : COOKIES.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
                    if (!cookie.getValue().isEmpty()) {
                        conn.setRequestProperty(cookie.getKey(), String.join("; ", cookie.getValue()));
                    }
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                COOKIES.put(uri, conn.getHeaderFields());
                if (status != HttpURLConnection.HTTP_OK) {
                    answer = "HTTP " + status + " " + conn.getResponseMessage();
                } else {
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                        answer = body.toString("UTF-8");
                        ok = true;
                    }
                }
            } catch (Exception e) {
                answer = e.toString();
            }
            if (mAllowLog) {
                Log.d("HttpControl", url + " -> " + answer);
            }
            final Object result = answer;
            final boolean success = ok;
            mMain.post(() -> {
                if (mStopped) {
                    return;
                }
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            });
        }, "csii-http").start();
    }
}
