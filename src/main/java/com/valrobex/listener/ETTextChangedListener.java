/*
 * Base TextWatcher whose callbacks do nothing except forward onTextChanged. A subclass that
 * overrides onTextChanged without calling super stops that forwarding to the TextChangedListener.
 */
package com.valrobex.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty methods: subclasses override only what they need. onTextChanged also
 * hands the change on to a TextChangedListener when one is set.
 */
public class ETTextChangedListener implements TextWatcher {
    /**
     * Holds at most one listener. A later set replaces it, and setting null turns forwarding off.
     */
    private TextChangedListener mTextChangedListener;

    public interface TextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        mTextChangedListener = textChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTextChangedListener != null) {
            mTextChangedListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
