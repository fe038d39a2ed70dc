package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

/**
 * 输入框输入事件回调
 * @see com.allelin.hzbankpaysdk.HZAddBank1Activity
 */
class AddBankFieldTextWatcher implements TextWatcher
{
	
	final HZAddBank1Activity activity;

	AddBankFieldTextWatcher(HZAddBank1Activity activity)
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
		if("".equals(activity.nameEdit.getText().toString().trim()))
		{
			activity.clearNameIcon.setVisibility(View.GONE);
			// nameLocked records only whether the name field has text; idLocked and enableFlag are
			// set elsewhere.
			activity.nameLocked = false;
		}
		else
		{
			activity.clearNameIcon.setVisibility(View.VISIBLE);
			activity.nameLocked = true;
		}
		
		// The next button is enabled only when all three flags are true.
		if(activity.nameLocked&&activity.idLocked&&activity.enableFlag)
        {
			activity.nextButton.setEnabled(true);
			activity.nextButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else
        {
        	activity.nextButton.setEnabled(false);
        	activity.nextButton.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
	}
}
