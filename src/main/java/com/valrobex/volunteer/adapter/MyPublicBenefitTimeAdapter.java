/*
 * Binds personal benefit records to a simple list in which each row shows the start day as a
 * year-month-day label and a credit-hours line. Records are copied into an internal list that
 * addItem replaces as a whole, and rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.valrobex.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.been.MyPublicBenefit;

import java.util.ArrayList;
import java.util.List;

public class MyPublicBenefitTimeAdapter extends BaseAdapter {

	private List<MyPublicBenefit> mBenefits = new ArrayList<MyPublicBenefit>();
	private LayoutInflater mInflater;
	private Context mContext;

	public MyPublicBenefitTimeAdapter(Context context,
			List<MyPublicBenefit> benefits) {
		this.mContext = context;
		this.mBenefits.clear();
		// The adapter keeps its own list of the references, so later changes to the caller's list
		// are not seen until addItem is called.
		this.mBenefits.addAll(benefits);
		mInflater = LayoutInflater.from(context);
	}

	public void addItem(List<MyPublicBenefit> benefits) {
		mBenefits.clear();
		mBenefits.addAll(benefits);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBenefits.size();
	}

	@Override
	public Object getItem(int position) {
		return mBenefits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_child_my_public_benefit_fit_time, null);
			holder.tvRecordDate = (TextView) convertView
					.findViewById(R.id.tv_record_date);
			holder.tvBenefitTimes = (TextView) convertView.findViewById(R.id.tv_benefit_times);
			holder.vline = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();

		MyPublicBenefit benefit = mBenefits.get(position);
		// The divider is removed entirely on the last row only, so no separator trails the final
		// entry.
		if (position == mBenefits.size() - 1) {
			holder.vline.setVisibility(View.GONE);
		} else {
			holder.vline.setVisibility(View.VISIBLE);
		}
		// Only the start time is shown. It is parsed as a long, so a null or non-numeric value
		// throws.
		String date = StringUtil.secondsToData("yyyy年MM月dd日", Long.parseLong(benefit.getStartTime()));
		holder.tvRecordDate.setText(date);
		holder.tvBenefitTimes.setText("获得信用时数：" + benefit.getHours() + "小时");
		return convertView;
	}

	private class ViewHolder {
		TextView tvRecordDate;
		TextView tvBenefitTimes;
		View vline;
	}

}
