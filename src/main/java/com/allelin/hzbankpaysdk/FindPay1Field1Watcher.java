/*
 * Watches the ID-number field of the pay-password recovery form. On each text change it shows the
 * field's clear icon and records idEntered when the trimmed text is non-empty, and hides the icon
 * otherwise. It then enables nextButton with the green background only if all four entered flags
 * on the activity are true, and otherwise disables it in gray.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class FindPay1Field1Watcher implements TextWatcher {

    HZFindPay1Activity activity;

    FindPay1Field1Watcher(HZFindPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from idEdit and trimmed, so a field holding only spaces counts as
        // empty.
        String idNumber = activity.idEdit.getText().toString().trim();
        if("".equals(idNumber)) {
            activity.clearIdIcon.setVisibility(View.GONE);
            // idEntered means "ID field has text"; the other three watchers set the other flags.
            activity.idEntered = false;
        } else {
            activity.clearIdIcon.setVisibility(View.VISIBLE);
            activity.idEntered = true;
        }
        // Example: with ID, code and pay password filled but the confirm field empty,
        // confirmPassEntered is false, so the button stays disabled and gray.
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
