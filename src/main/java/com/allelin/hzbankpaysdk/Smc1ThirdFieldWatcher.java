/*
 * Watches the card number field of the first card-adding screen. It sets cardFlag and the card
 * clear icon, then applies the same three-flag rule as the name and ID watchers to the next
 * button.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class Smc1ThirdFieldWatcher implements TextWatcher {
    final HZAddSMC1Activity activity;

    Smc1ThirdFieldWatcher(HZAddSMC1Activity owner) { activity = owner; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed text decides emptiness, so a field holding only spaces counts as blank and
        // cardFlag becomes false.
        if ("".equals(activity.bankEt.getText().toString().trim())) {
            activity.clearBankIv.setVisibility(View.GONE);
            activity.cardFlag = false;
        } else {
            activity.clearBankIv.setVisibility(View.VISIBLE);
            activity.cardFlag = true;
        }
        // The button needs nameFixed, idFixed and cardFlag together. Clearing the card field
        // disables it even when the other two are filled.
        if (!activity.nameFixed || !activity.idFixed || !activity.cardFlag) {
            activity.nextBtn.setEnabled(false);
            // The drawable is resolved by name at runtime through MResource.
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        } else {
            activity.nextBtn.setEnabled(true);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {}
}
