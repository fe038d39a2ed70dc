/*
 * Binds a list of personal benefit records to rows laid out like a vertical timeline, each showing
 * a start-to-end time range, the hours value and the title. The adapter keeps its own copy of the
 * records, which addItem replaces as a whole, and getView reuses inflated rows through a
 * ViewHolder stored as each row's tag.
 */
package com.valrobex.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.been.MyPublicBenefit;

import java.util.ArrayList;

public class MyPublicBenefitAdapter extends BaseAdapter {

	/**
	 * Holds the caller's elements in a separate list, so clearing or changing the caller's list
	 * later does not affect what is shown.
	 */
	private ArrayList<MyPublicBenefit> mBenefits = new ArrayList<MyPublicBenefit>();
	private LayoutInflater mInflater;
	private Context mContext;

	public MyPublicBenefitAdapter(Context context,
			ArrayList<MyPublicBenefit> benefits) {
		this.mContext = context;
		this.mBenefits.clear();
		this.mBenefits.addAll(benefits);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the current records rather than appending to them, then asks the list to redraw.
	 */
	public void addItem(ArrayList<MyPublicBenefit> benefits) {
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
			convertView = mInflater.inflate(R.layout.listitem_my_public_benefit,
					null);
			holder.topLine = (ImageView) convertView
					.findViewById(R.id.iv_top_line);
			holder.bottomLine = (ImageView) convertView
					.findViewById(R.id.iv_bottom_line);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.times = (TextView) convertView.findViewById(R.id.tv_credit_times);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info_msg);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// The top connector shows only on the first row, and the bottom connector is hidden on the
		// last row while still keeping its space, so the line starts and ends at the list's edges.
		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}
		if (position == mBenefits.size() - 1) {
			holder.bottomLine.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		MyPublicBenefit benefit = mBenefits.get(position);
		//显示开始时间至结束时间（结束时间只取时分部分）
		String start = StringUtil.secondsToData("yyyy-MM-dd HH:mm", Long.parseLong(benefit.getStartTime()));
		// Long.parseLong throws on a null or non-numeric time string, so both times must hold
		// digits only.
		String finis=StringUtil.secondsToData("yyyy-MM-dd HH:mm", Long.parseLong(benefit.getFinishTime()));
		// With this pattern the hour begins at index 11, after ten date characters and a space, so
		// substring(11) leaves only the finish's HH:mm.
		holder.date.setText(start + "至" + finis.substring(11));
		holder.times.setText(benefit.getHours());
		holder.info.setText(benefit.getTitle());
		return convertView;
	}

	private class ViewHolder {
		private ImageView topLine;
		private ImageView bottomLine;
		private TextView date;
		private TextView times;
		private TextView info;
	}

}
