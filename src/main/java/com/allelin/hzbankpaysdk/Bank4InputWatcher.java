/*
 * Keeps HZAddBank4Activity's payBtn and clearIv in step with the codeEt text on every change, with
 * no flag gating it. An empty field disables payBtn with the gray background and hides clearIv;
 * any other text enables payBtn with the green background and shows clearIv.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class Bank4InputWatcher implements TextWatcher {
    final HZAddBank4Activity activity;

    Bank4InputWatcher(HZAddBank4Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads codeEt trimmed rather than s, so text made only of spaces takes the disabled
            // branch.
            if ("".equals(activity.codeEt.getText().toString().trim())) {
                activity.payBtn.setEnabled(false);
                activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                        "drawable", "hz_button_bg_gray"));
                activity.clearIv.setVisibility(View.GONE);
            }
            else {
                activity.payBtn.setEnabled(true);
                activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                        "drawable", "hz_button_bg_green"));
                activity.clearIv.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
