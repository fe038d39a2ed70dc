/*
 * Keeps the pay button of the second card-adding screen in step with its password field. The
 * button is enabled and green, and the clear icon shown, only while the field is non-empty.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class Smc2ButtonStateWatcher implements TextWatcher {
    final HZAddSMC2Activity activity;

    Smc2ButtonStateWatcher(HZAddSMC2Activity owner) { activity = owner; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means a field of spaces alone still disables the button and hides the clear
        // icon.
        if ("".equals(activity.passEdit.getText().toString().trim())) {
            activity.payBtn.setEnabled(false);
            activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
            activity.clearIv.setVisibility(View.GONE);
        } else {
            activity.payBtn.setEnabled(true);
            activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
            activity.clearIv.setVisibility(View.VISIBLE);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {}
}
