/*
 * Shows PersonalHealthSettleInfo records in a list widget, one row each. The constructor and
 * addItem clear the adapter's own list and copy the given records into it. The widget reads them
 * back through getCount, getItem and getView. getView inflates the row layout only when no
 * recycled view is passed in, keeps its six TextViews in a ViewHolder stored as the view tag, and
 * refills those views for each position.
 */
package com.valrobex.socialinsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.socialinsurance.bean.PersonalHealthSettleInfo;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;

public class HealthInsuranceInfoAdapter extends BaseAdapter{

	/**
	 * Filled only by clear-then-addAll, so the caller's list object is never kept and later edits
	 * to it show only after addItem.
	 */
	private ArrayList<PersonalHealthSettleInfo> mSettleInfos = new ArrayList<PersonalHealthSettleInfo>();
	private Context mContext;
	private LayoutInflater mInflater;
	
	public HealthInsuranceInfoAdapter(Context context,ArrayList<PersonalHealthSettleInfo> settleInfos){
		super();
		mContext = context;
		mSettleInfos.clear();
		mSettleInfos.addAll(settleInfos);
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the whole content instead of appending; notifyDataSetChanged then makes the widget
	 * redraw its rows.
	 */
	public void addItem(ArrayList<PersonalHealthSettleInfo> settleInfos) {
		mSettleInfos.clear();
		mSettleInfos.addAll(settleInfos);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mSettleInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mSettleInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an id does not stay with a record once addItem changes the
		// data.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.listitem_health_insurance_info,	null);
			
			holder.tvClosingDate = (TextView) view.findViewById(R.id.tv_closing_date);
			holder.tvHealthInsuranceType = (TextView) view.findViewById(R.id.tv_health_insurance_type);
			holder.tvHealthAddress = (TextView) view.findViewById(R.id.tv_health_address);
			holder.tvHealthAmount = (TextView) view.findViewById(R.id.tv_health_amount);
			holder.tvCashPay = (TextView) view.findViewById(R.id.tv_cash_pay);
			holder.tvTotalReimburse = (TextView) view.findViewById(R.id.tv_total_reimburse);
			
			view.setTag(holder);
		}
		// Read back from the tag on both paths, so new and recycled rows use the same holder.
		holder = (ViewHolder) view.getTag();

		PersonalHealthSettleInfo settleInfo = mSettleInfos.get(position);

		if (settleInfo != null) {
			holder.tvClosingDate.setText(settleInfo.getAke010());
			// The type text comes from StringUtil.getMsgFromArray, given the parallel aka130_code
			// and aka130_msg resource arrays and the record's aka130 value.
			holder.tvHealthInsuranceType.setText(StringUtil.getMsgFromArray(mContext.getResources().getStringArray(R.array.aka130_code), mContext.getResources().getStringArray(R.array.aka130_msg), settleInfo.getAka130()));
			holder.tvHealthAddress.setText(settleInfo.getAkb021());
			holder.tvHealthAmount.setText(StringUtil.sub2Decimal(settleInfo.getAkc264()));
			holder.tvCashPay.setText(StringUtil.sub2Decimal(settleInfo.getBke082()));
			holder.tvTotalReimburse.setText(StringUtil.sub2Decimal(settleInfo.getBxje()));
			
		}
		return view;
	}
	private class ViewHolder {
		
		private TextView tvClosingDate, tvHealthInsuranceType, tvHealthAddress, tvHealthAmount, tvCashPay, tvTotalReimburse;
		
	}
}
