/*
 * Keeps the pay button and the clear icon in step with the code field. Any non-blank entry enables
 * the button, turns it green and shows the icon. Blank text disables the button, turns it gray and
 * hides the icon.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class AddSmc3InputWatcher implements TextWatcher {

    final HZAddSMC3Activity activity;

    AddSmc3InputWatcher(HZAddSMC3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the field itself rather than the charSequence argument, and trims it, so a field
        // of only spaces counts as empty and keeps the button disabled.
        if (!"".equals(activity.codeEdit.getText().toString().trim())) {
            activity.payBtn.setEnabled(true);
            activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
            activity.clearIv.setVisibility(View.VISIBLE);
        }
        else {
            activity.payBtn.setEnabled(false);
            activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
            activity.clearIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
