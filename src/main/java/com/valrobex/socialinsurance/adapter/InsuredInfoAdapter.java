/*
 * Shows InsuredData records as list rows, with the same copy-in list, addItem refresh and
 * ViewHolder reuse as the other adapters. Each row shows the aab004 and aae140 values as they are.
 * The aac008 status text is given a colour when it matches one of four literals. The aac030 value
 * is split into a year and a month with a dash. Blank status and blank first-time values clear
 * their TextViews, so a recycled row does not keep text from its previous record.
 */
package com.valrobex.socialinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.socialinsurance.bean.InsuredData;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;

public class InsuredInfoAdapter extends BaseAdapter {

	private ArrayList<InsuredData> mInsuredInfo = new ArrayList<InsuredData>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	public InsuredInfoAdapter(Context context,ArrayList<InsuredData> insuredInfo){
		super();
		mContext = context;
		mInsuredInfo.clear();
		mInsuredInfo.addAll(insuredInfo);
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the whole list, then notifies the widget so it asks for the rows again.
	 */
	public void addItem(ArrayList<InsuredData> insuredInfo) {
		mInsuredInfo.clear();
		mInsuredInfo.addAll(insuredInfo);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mInsuredInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mInsuredInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.listitem_insured_info,	null);
			
			holder.tvCooperName = (TextView) view.findViewById(R.id.tv_cooper_name);
			holder.tvCooperInsured = (TextView) view.findViewById(R.id.tv_cooper_insured);
			holder.tvInsuredType = (TextView) view.findViewById(R.id.tv_insured_type);
			holder.tvInsuredFirstTime = (TextView) view.findViewById(R.id.tv_insured_first_time);
			
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();

		InsuredData insuredInfo = mInsuredInfo.get(position);

		if (insuredInfo != null) {
			holder.tvCooperName.setText(insuredInfo.getAab004());
			// A blank status sets empty text and skips the colour checks below.
			if(StringUtil.isNotBlank(insuredInfo.getAac008())){
				holder.tvCooperInsured.setText(insuredInfo.getAac008());
				// Each of the four status literals maps to its own colour resource. The checks are
				// exact matches, so the text must equal the literal with no extra spaces.
				if(insuredInfo.getAac008().equals("未参保")){
					holder.tvCooperInsured.setTextColor(mContext.getResources().getColor(R.color.cGray6));
				}else if(insuredInfo.getAac008().equals("暂停参保")){
					holder.tvCooperInsured.setTextColor(mContext.getResources().getColor(R.color.cRed7));
				}else if(insuredInfo.getAac008().equals("终止参保")){
					holder.tvCooperInsured.setTextColor(mContext.getResources().getColor(R.color.cRed3));
				}else if(insuredInfo.getAac008().equals("参保缴费")){
					holder.tvCooperInsured.setTextColor(mContext.getResources().getColor(R.color.cBlue_bg));
				}
			}else{
				holder.tvCooperInsured.setText("");
			}
			holder.tvInsuredType.setText(insuredInfo.getAae140());
			if(StringUtil.isNotBlank(insuredInfo.getAac030())){
				// Puts a dash after the first four characters. For example, "201903" becomes
				// "2019-03". A non-blank value shorter than four characters makes substring throw.
				holder.tvInsuredFirstTime.setText(insuredInfo.getAac030().substring(0, 4) + "-" + insuredInfo.getAac030().substring(4));
			}else{
				holder.tvInsuredFirstTime.setText("");
			}
		}
		return view;
	}
	private class ViewHolder {
		
		private TextView tvCooperName, tvCooperInsured, tvInsuredType, tvInsuredFirstTime;
		
	}
}
