/*
 * Backs a list of campus-card schools and shows each school's name in one TextView per row. The
 * adapter keeps its own copy of the items, which setData refills, and it recycles row views with
 * that TextView stored as the view's tag.
 */
package com.valrobex.campuscard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.campuscard.bean.CampusCardSchool;

import java.util.ArrayList;
import java.util.List;

/**
 * 一卡通学校列表适配器
 */
public class SchoolAdapter extends BaseAdapter {
	/**
	 * Elements are copied in from the caller's list, so later changes to that list show only after
	 * setData is called.
	 */
	private List<CampusCardSchool> mSchoolList = new ArrayList<CampusCardSchool>();
	private Context mContext;

	public SchoolAdapter(Context context, List<CampusCardSchool> list) {
		mContext = context;
		mSchoolList.addAll(list);
	}

	/**
	 * 设置数据内容
	 */
	public void setData(List<CampusCardSchool> list) {
		mSchoolList.clear();
		mSchoolList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSchoolList.size();
	}

	@Override
	public CampusCardSchool getItem(int position) {
		return mSchoolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id names a different school after setData
		// reorders or replaces the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView schoolName;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_search_school, null);
			schoolName = (TextView) convertView
					.findViewById(R.id.tv_school_name);
			// The tag holds the TextView itself, not a holder object, so the recycled branch casts
			// getTag straight back to a TextView.
			convertView.setTag(schoolName);
		} else {
			schoolName = (TextView) convertView.getTag();
		}
		schoolName.setText(getItem(position).getSchoolName());
		return convertView;
	}
}
