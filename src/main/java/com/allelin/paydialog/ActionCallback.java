/*
 * Callback with no arguments; HZAddBank2Activity passes one with an empty body to
 * PayDialogs.showErrorWithAction.
 */
package com.allelin.paydialog;

public interface ActionCallback {
    void onAction();
}
