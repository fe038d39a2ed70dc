// Stand-in for xUtils' HttpHandler (a running request that can be cancelled; then no more callbacks).
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean mCancelled;

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Only sets the flag that isCancelled reads; xUtils also aborts the running request and stops
     * its task.
     */
    public void cancel() {
        mCancelled = true;
    }
}
