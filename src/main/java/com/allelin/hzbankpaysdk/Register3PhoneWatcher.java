/*
 * Watches idEt on HZRegister3Activity: each text change sets idEntered and the clear-id icon, then
 * enables finishBtn only when idEntered and nameEntered are both true. Register3CodeWatcher runs
 * the same check from the name field, so either field's edit can flip the button.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class Register3PhoneWatcher implements TextWatcher {

    final HZRegister3Activity activity;

    Register3PhoneWatcher(HZRegister3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed text decides, so an id of only spaces counts as empty.
        if ("".equals(activity.idEt.getText().toString().trim())) {
            activity.clearIdIv.setVisibility(View.GONE);
            activity.idEntered = false;
        } else {
            activity.clearIdIv.setVisibility(View.VISIBLE);
            activity.idEntered = true;
        }
        // For example, with name "ab" and id "  ", idEntered is false, so finishBtn stays disabled
        // with the gray background.
        if (activity.nameEntered && activity.idEntered) {
            activity.finishBtn.setEnabled(true);
            activity.finishBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_green"));
        } else {
            activity.finishBtn.setEnabled(false);
            activity.finishBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
