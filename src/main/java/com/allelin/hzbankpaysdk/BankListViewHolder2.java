/*
 * Row view cache for BankListAdapter2, holding the icon, label and selection tick looked up once
 * per inflated row.
 */
package com.allelin.hzbankpaysdk;

import android.widget.ImageView;
import android.widget.TextView;

class BankListViewHolder2
{
	final HZPay1Activity activity;
	
	ImageView iconView;
	TextView nameView;
	ImageView selectedView;
	
	BankListViewHolder2(HZPay1Activity activity)
	{
		this.activity = activity;
	}
	
}
