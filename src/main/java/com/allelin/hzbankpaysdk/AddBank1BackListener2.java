/*
 * Click handler that finishes the given add-bank activity, closing that screen when clicked.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class AddBank1BackListener2 implements View.OnClickListener {

    HZAddBank1Activity activity;

    AddBank1BackListener2(HZAddBank1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
