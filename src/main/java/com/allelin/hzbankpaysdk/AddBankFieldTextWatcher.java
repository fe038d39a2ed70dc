/*
 * Watches the name field of HZAddBank1Activity and keeps the clear icon xx1_iv and the next button
 * in step with it. Each text change recomputes flag_name from the field. The button is then
 * enabled with the green background only when flag_name, flag_id_bit and blag_next are all true,
 * and disabled with the grey one otherwise.
 */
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
		// Trimming makes a field that holds only spaces count as empty, so the icon is hidden and
		// the flag cleared.
		if("".equals(activity.name_et.getText().toString().trim()))
		{
			activity.xx1_iv.setVisibility(View.GONE);
			// flag_name records only whether the name field has text; flag_id_bit and blag_next are
			// set elsewhere.
			activity.flag_name = false;
		}
		else
		{
			activity.xx1_iv.setVisibility(View.VISIBLE);
			activity.flag_name = true;
		}
		
		// The button state is recomputed from all three flags on every keystroke, so it follows
		// the name field even when the other two flags do not change.
		if(activity.flag_name&&activity.flag_id_bit&&activity.blag_next)
        {
			activity.next_btn.setEnabled(true);
			activity.next_btn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_green"));
        }
        else
        {
        	activity.next_btn.setEnabled(false);
        	activity.next_btn.setBackgroundResource(MResource.getIdByName(activity.getApplication(), "drawable", "hz_button_bg_gray"));
        }
	}
}
