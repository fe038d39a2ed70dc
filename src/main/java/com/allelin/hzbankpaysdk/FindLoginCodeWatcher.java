/*
 * A watcher that stores whether the code field holds text in the activity's shared codeEntered
 * flag. It then sets the confirm button from all four entry flags, so the watcher that fires last
 * decides the button's state.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Watches the verification-code field and sets codeEntered from whether it is non-empty.
 */
class FindLoginCodeWatcher implements TextWatcher {

    final HZFindLoginActivity activity;

    FindLoginCodeWatcher(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Trims before checking, so spaces alone count as empty; the clear icon shows only while
        // real text remains.
        if ("".equals(activity.codeEdit.getText().toString().trim())) {
            activity.clearCodeIcon.setVisibility(View.GONE);
            activity.codeEntered = false;
        }
        else {
            activity.clearCodeIcon.setVisibility(View.VISIBLE);
            activity.codeEntered = true;
        }

        // The button is enabled and green only when all four flags are true. For example, a filled
        // code with an empty user field leaves it gray and disabled.
        if (activity.userEntered && activity.codeEntered && activity.loginPassEntered && activity.confirmPassEntered) {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
