/*
 * Holder kept in a spinner row's tag so its TextView is looked up once.
 */
package com.allelin.hzbankpaysdk;

import android.widget.TextView;

class CardSpinnerViewHolder {

    CardSpinnerAdapter adapter;

    CardSpinnerViewHolder(CardSpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    TextView textView;
}
