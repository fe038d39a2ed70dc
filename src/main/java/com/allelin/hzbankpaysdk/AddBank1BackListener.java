/*
 * Click listener that closes the bank-adding screen by calling finish on the activity it was built
 * with.
 */
package com.allelin.hzbankpaysdk;

import android.view.View;

class AddBank1BackListener implements View.OnClickListener {

    final HZAddBank1Activity activity;

    AddBank1BackListener(HZAddBank1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
