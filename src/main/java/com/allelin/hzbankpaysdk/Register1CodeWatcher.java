/*
 * Keeps HZRegister1Activity's codeEntered flag and the code clear icon in step with codeEt, and
 * sets the next button from codeEntered together with phoneEntered. phoneEntered is only read
 * here, as it was last set elsewhere on the screen. The watcher holds no state of its own; every
 * change works out the icon, the flag and the button from scratch.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * Text watcher that recomputes the clear-icon visibility and the next button state on every edit.
 * It reads codeEt, not the edited text s, so it can be attached to any field on the screen.
 */
class Register1CodeWatcher implements TextWatcher {

    final HZRegister1Activity activity;

    Register1CodeWatcher(HZRegister1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int cou) {
        // Whitespace-only input counts as empty because of trim(). codeEntered records whether
        // codeEt has content.
        if ("".equals(activity.codeEt.getText().toString().trim())) {
            // GONE rather than INVISIBLE, so the hidden icon takes no room in the layout.
            activity.clearCodeIv.setVisibility(View.GONE);
            activity.codeEntered = false;
        } else {
            activity.clearCodeIv.setVisibility(View.VISIBLE);
            activity.codeEntered = true;
        }
        // The next button is enabled only when phoneEntered and codeEntered are both true.
        // Otherwise it is disabled and given the gray background.
        if (activity.phoneEntered && activity.codeEntered) {
            activity.nextBtn.setEnabled(true);
            // The drawable id is looked up by name on each change. A missing hz_button_bg_green
            // gives 0, which setBackgroundResource treats as no background.
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable",
                    "hz_button_bg_green"));
        } else {
            activity.nextBtn.setEnabled(false);
            activity.nextBtn.setBackgroundResource(MResource.getIdByName(
                    activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
