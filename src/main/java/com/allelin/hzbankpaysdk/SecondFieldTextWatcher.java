/*
 * Watches the password field of HZPay3Activity on each text change. When the trimmed text is
 * non-empty it shows clearPasswordIv and sets passwordEntered; otherwise it hides the icon and
 * clears the flag. It then recomputes payBtn from both passwordEntered and codeEntered. The button
 * is enabled with the green background only when both are true, and disabled with the grey one
 * otherwise, matching what FirstFieldTextWatcher computes from the same flags.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * 第二个输入框输入事件回调
 * @see com.allelin.hzbankpaysdk.HZPay3Activity
 */
class SecondFieldTextWatcher implements TextWatcher
{
	
	final HZPay3Activity activity;

	SecondFieldTextWatcher(HZPay3Activity activity)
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
		// Trimming makes a password made only of spaces count as empty.
		if("".equals(activity.passwordEt.getText().toString().trim()))
        {
        	activity.clearPasswordIv.setVisibility(View.GONE);
        	// passwordEntered records whether the password field has text; FirstFieldTextWatcher sets
        	// codeEntered for the code field.
        	activity.passwordEntered = false;
        }
        else
        {
        	activity.clearPasswordIv.setVisibility(View.VISIBLE);
        	activity.passwordEntered = true;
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
