/*
 * Watches the code field of HZPay3Activity on each text change. When the trimmed text is non-empty
 * it shows clearCodeIv and sets codeEntered; otherwise it hides the icon and clears the flag. It
 * then enables payBtn with the green background only when codeEntered and passwordEntered are both
 * true, and disables it with the grey one otherwise. SecondFieldTextWatcher evaluates the same
 * pair of flags, so the button state is right whichever field the user edits.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * 第一个输入框输入事件回调
 * @see com.allelin.hzbankpaysdk.HZPay3Activity
 */
class FirstFieldTextWatcher implements TextWatcher
{
	
	final HZPay3Activity activity;

	FirstFieldTextWatcher(HZPay3Activity activity)
	{
		this.activity = activity;
	}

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
		// Whitespace-only input counts as empty.
		if("".equals(activity.codeEt.getText().toString().trim()))
        {
        	activity.clearCodeIv.setVisibility(View.GONE);
        	// codeEntered records whether the code field has text; SecondFieldTextWatcher sets
        	// passwordEntered for the password field.
        	activity.codeEntered = false;
        }
        else
        {
        	activity.clearCodeIv.setVisibility(View.VISIBLE);
        	activity.codeEntered = true;
        }
        if(activity.codeEntered&&activity.passwordEntered)
        {
        	activity.payBtn.setEnabled(true);
        	activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else
        {
        	activity.payBtn.setEnabled(false);
        	activity.payBtn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
	}
}
