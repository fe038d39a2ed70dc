/*
 * Watches the phone field of HZRegister1Activity and, on every text change, updates the clear
 * icon, the phoneEntered flag and the next button's enabled state and background.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * 输入框输入事件回调
 * @see com.allelin.hzbankpaysdk.HZRegister1Activity
 */
class Register1PhoneWatcher implements TextWatcher
{
	
	/**
	 * The watcher keeps no state of its own; every flag it reads or writes lives on this activity.
	 */
	final HZRegister1Activity activity;

	Register1PhoneWatcher(HZRegister1Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Only onTextChanged does work; the before and after callbacks are left empty.
	 */
	@Override
	public void afterTextChanged(Editable edet)
	{
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		// Reads the field itself rather than the callback arguments and trims it, so text of only
		// spaces counts as empty: "  " hides the clear icon and clears phoneEntered.
		if("".equals(activity.phoneEt.getText().toString().trim()))
        {
        	activity.clearPhoneIv.setVisibility(View.GONE);
        	// phoneEntered records whether the phone field has text.
        	activity.phoneEntered = false;
        }
        else
        {
        	activity.clearPhoneIv.setVisibility(View.VISIBLE);
        	activity.phoneEntered = true;
        }
        // The next button needs both the phone flag and codeEntered, which this watcher does not
        // change.
        if(activity.phoneEntered&&activity.codeEntered)
        {
        	// Each branch sets both the enabled state and the matching background, green with
        	// enabled and gray with disabled, so look and state change together.
        	activity.nextBtn.setEnabled(true);
        	activity.nextBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else
        {
        	activity.nextBtn.setEnabled(false);
        	activity.nextBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
	}
}
