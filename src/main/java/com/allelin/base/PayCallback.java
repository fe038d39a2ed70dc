/*
 * Callback that receives a payment result as a JSON string.
 */
package com.allelin.base;

public interface PayCallback {
    void onResult(String resultJson);
}
