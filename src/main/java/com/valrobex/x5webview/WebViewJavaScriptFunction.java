/*
 * Single-method callback that receives a String tag; each implementation decides how to react to
 * it.
 */
package com.valrobex.x5webview;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
