package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * 输入框输入事件回调
 * @see com.allelin.hzbankpaysdk.HZRegister1Activity
 */
class RegisterFieldTextWatcher implements TextWatcher
{
	
	final HZRegister1Activity activity;

	RegisterFieldTextWatcher(HZRegister1Activity activity)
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
		// Input made only of whitespace counts as empty after trim.
		if("".equals(activity.phoneEt.getText().toString().trim()))
        {
        	activity.clearPhoneIv.setVisibility(View.GONE);
        	// isSubmitting records whether the phone field has text.
        	activity.isSubmitting = false;
        }
        else
        {
        	activity.clearPhoneIv.setVisibility(View.VISIBLE);
        	activity.isSubmitting = true;
        }
        // The next button needs both the phone flag and isVisible, which this watcher does not
        // change.
        if(activity.isSubmitting&&activity.isVisible)
        {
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
