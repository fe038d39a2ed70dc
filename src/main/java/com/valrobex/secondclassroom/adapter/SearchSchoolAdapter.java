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
 * 
 *
 */
public class SearchSchoolAdapter extends BaseAdapter {
	private List<SecondClassroomSchool> mGetCardAreaList = new ArrayList<SecondClassroomSchool>();
	private Context mContext;

	public SearchSchoolAdapter(Context context, List<SecondClassroomSchool> list) {
		mContext = context;
		// The list passed in is copied, so later changes to it do not reach the adapter until
		// setData is called.
		mGetCardAreaList.clear();
		mGetCardAreaList.addAll(list);
	}

	/**
	 * 设置数据内容
	 */
	public void setData(List<SecondClassroomSchool> list) {
		mGetCardAreaList.clear();
		// A null list would throw here; callers pass only non-null lists.
		mGetCardAreaList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGetCardAreaList.size();
	}

	@Override
	public SecondClassroomSchool getItem(int position) {
		return mGetCardAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_search_school, null);
			holder = new ViewHolder();
			holder.schoolName = (TextView) convertView
					.findViewById(R.id.tv_school_name);
			// The two divider lines are looked up but never changed, so they keep the visibility
			// set in the layout.
			holder.lineMid = convertView.findViewById(R.id.view_line_mid);
			holder.lineLast = convertView.findViewById(R.id.view_line_last);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.schoolName.setText(getItem(position).getSchName());
		return convertView;
	}

	private class ViewHolder {
		private TextView schoolName;
		private View lineMid;
		private View lineLast;
	}
}
