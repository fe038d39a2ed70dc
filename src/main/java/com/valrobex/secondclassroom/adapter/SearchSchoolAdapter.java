/*
 * Feeds a ListView with school names. The adapter keeps its own copy of the list, which setData
 * replaces wholesale, and each row shows only the school name, reusing recycled row views.
 */
package com.valrobex.secondclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.secondclassroom.request.SecondClassroomSchool;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校搜索结果适配器
 */
public class SearchSchoolAdapter extends BaseAdapter {
	/**
	 * A private copy, so later changes to the caller's list do not show until setData is called; a
	 * null list passed in makes addAll throw.
	 */
	private List<SecondClassroomSchool> mSchoolList = new ArrayList<SecondClassroomSchool>();
	private Context mContext;

	public SearchSchoolAdapter(Context context, List<SecondClassroomSchool> list) {
		mContext = context;
		mSchoolList.addAll(list);
	}

	/**
	 * 设置数据内容
	 */
	public void setData(List<SecondClassroomSchool> list) {
		mSchoolList.clear();
		mSchoolList.addAll(list);
		// Without this the ListView keeps the old row count and may ask for positions the new list
		// no longer has.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSchoolList.size();
	}

	@Override
	public SecondClassroomSchool getItem(int position) {
		return mSchoolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay attached to a school across setData.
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
			// The row's TextView is kept as its tag, so a recycled row skips findViewById.
			convertView.setTag(schoolName);
		} else {
			schoolName = (TextView) convertView.getTag();
		}
		schoolName.setText(getItem(position).getSchName());
		return convertView;
	}
}
