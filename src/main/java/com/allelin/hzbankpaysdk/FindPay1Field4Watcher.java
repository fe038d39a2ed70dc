/*
 * Watches the confirm-password field of the pay-password recovery form. Each text change sets
 * confirmPassEntered and shows clearConfirmPassIcon if the trimmed text is non-empty, and clears
 * the flag and hides the icon otherwise. Then nextButton is enabled in green only when all four
 * flags on the activity are true, and is disabled in gray otherwise.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class FindPay1Field4Watcher implements TextWatcher {

    HZFindPay1Activity activity;

    FindPay1Field4Watcher(HZFindPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed before the empty check, so whitespace alone counts as empty.
        String confirmPass = activity.confirmPassEdit.getText().toString().trim();
        if("".equals(confirmPass)) {
            activity.confirmPassEntered = false;
            activity.clearConfirmPassIcon.setVisibility(View.GONE);
        } else {
            activity.confirmPassEntered = true;
            activity.clearConfirmPassIcon.setVisibility(View.VISIBLE);
        }
        // Only non-emptiness is checked here; this watcher does not compare the two password
        // fields.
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
