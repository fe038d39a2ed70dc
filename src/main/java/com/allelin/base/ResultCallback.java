/*
 * Callback that receives a result as a JSON string, shaped the same as PayCallback.
 */
package com.allelin.base;

public interface ResultCallback {
    void onResult(String resultJson);
}
