package com.allelin.hzbankpaysdk;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views so recycled rows skip findViewById.
 */
class BankListViewHolder {

    ImageView icon;
    TextView title;

    final HZBankListActivity activity;

    BankListViewHolder(HZBankListActivity activity) {
        this.activity = activity;
    }

}
