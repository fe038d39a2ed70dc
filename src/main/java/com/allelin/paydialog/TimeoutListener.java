/*
 * A single callback; LoadingDialog calls it on the main thread after closing itself.
 */
package com.allelin.paydialog;

/**
 * Called when the loading dialog has been shown for too long, with the message to show.
 */
public interface TimeoutListener {
    void onTimeOut(String resp);
}
