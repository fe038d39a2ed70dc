/*
 * Callback taking an int index and a single string value.
 */
package com.allelin.paydialog;

public interface IndexedTextCallback {

    void onIndexedText(int index, String text);
}
