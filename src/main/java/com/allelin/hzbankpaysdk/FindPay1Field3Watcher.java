/*
 * Watches the new pay-password field of the recovery form. On each text change it sets
 * payPassEntered and shows clearPayPassIcon when the trimmed text is non-empty, and clears the
 * flag and hides the icon when it is empty. It then re-evaluates nextButton from the four shared
 * flags, green and enabled only when all are true.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class FindPay1Field3Watcher implements TextWatcher {

    HZFindPay1Activity activity;

    FindPay1Field3Watcher(HZFindPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so a password typed as spaces alone is treated as not entered.
        String payPass = activity.payPassEdit.getText().toString().trim();
        if("".equals(payPass)) {
            activity.payPassEntered = false;
            activity.clearPayPassIcon.setVisibility(View.GONE);
        } else {
            activity.payPassEntered = true;
            activity.clearPayPassIcon.setVisibility(View.VISIBLE);
        }
        // Example: clearing this field sets payPassEntered to false, and the button turns gray and
        // disabled even if the other three fields are filled.
        if(activity.idEntered && activity.codeEntered && activity.payPassEntered
                && activity.confirmPassEntered) {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        } else {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
