// Stand-in for xUtils' HttpUtils (file download over HTTP).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download fetches the URL into the file on a worker thread, callbacks on the main thread. autoResume
 * continues a partial file with a Range request (416: it is whole already); autoRename saves under the
 * name the server gives in Content-Disposition.
 */
public class HttpUtils {

    private final Handler mMain = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        post(handler, callBack::onStart);
        // Each download runs on a new thread of its own here, whereas xUtils queues downloads on a
        // shared thread pool.
        new Thread(() -> {
            int status = 0;
            try {
                File file = new File(target);
                long have = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                status = conn.getResponseCode();
                if (status == 416 && have > 0) {
                    // the range starts at the end: the file is already whole
                    final ResponseInfo<File> info = new ResponseInfo<>(status, file);
                    post(handler, () -> callBack.onSuccess(info));
                    return;
                }
                if (status >= 300) {
                    throw new java.io.IOException("HTTP " + status + " " + conn.getResponseMessage());
                }
                String disposition = conn.getHeaderField("Content-Disposition");
                if (autoRename && disposition != null && disposition.contains("filename=")) {
                    String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                    file = new File(file.getParentFile(), new File(name).getName());
                }
                boolean append = status == HttpURLConnection.HTTP_PARTIAL;
                long length = conn.getContentLengthLong();
                final long total = length < 0 ? -1 : (append ? have : 0) + length;
                long current = append ? have : 0;
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[64 * 1024];
                    for (int n; (n = in.read(buf)) > 0 && !handler.isCancelled(); ) {
                        out.write(buf, 0, n);
                        current += n;
                        final long now = current;
                        post(handler, () -> callBack.onLoading(total, now, false));
                    }
                }
                final ResponseInfo<File> info = new ResponseInfo<>(status, file);
                post(handler, () -> callBack.onSuccess(info));
            } catch (Exception e) {
                final HttpException error = new HttpException(status, e.getMessage(), e);
                post(handler, () -> callBack.onFailure(error, error.getMessage()));
            }
        }, "xutils-download").start();
        return handler;
    }

    private void post(final HttpHandler<?> handler, final Runnable callback) {
        mMain.post(() -> {
            // Once the handler is cancelled, every pending callback is dropped, so the caller
            // hears nothing more, whereas xUtils reports the cancel through onCancelled.
            if (!handler.isCancelled()) {
                callback.run();
            }
        });
    }
}
