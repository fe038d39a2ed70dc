/*
 * Shows either a county list or a street list in one ListView, chosen by bIsArea. setAreaData and
 * setStreetData each set the mode and replace that mode's list with a copy of the given data,
 * while getCount, getItem and getView read the list of the current mode. In street mode the row at
 * mSelectedStreetItem is drawn in the highlight colour.
 */
package com.valrobex.laborunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.laborunion.bean.Area;
import com.valrobex.laborunion.bean.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域街道适配器
 * 
 */
public class LaborAreaStreetAdapter extends BaseAdapter {

	private Context mContext;
	/** 区县数据 */
	private List<Area> mAreaData = new ArrayList<Area>();
	/** 街道数据 */
	private List<Street> mStreetData = new ArrayList<Street>();
	/** 当前是否显示区县数据 */
	private boolean bIsArea = true;
	/** 选中街道项 */
	private int mSelectedStreetItem = -1;

	public LaborAreaStreetAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置区域数据内容
	 */
	public void setAreaData(List<Area> areaData) {
		// The mode switches first, so the list hears the area count, and even when null is passed,
		// so the adapter then shows whatever area data it already held.
		bIsArea = true;
		if (areaData != null) {
			mAreaData.clear();
			mAreaData.addAll(areaData);
			notifyDataSetChanged();
		}
	}
	/**
	 * 设置街道数据内容
	 */
	public void setStreetData(List<Street> streetData) {
		// The mode switches even when streetData is null, but only non-null data refreshes the
		// list.
		bIsArea = false;
		if (streetData != null) {
			mStreetData.clear();
			mStreetData.addAll(streetData);
			notifyDataSetChanged();
		}
	}
	/**
	 * 选中的街道一项
	 */
	public void selectedStreetItem(int position) {
		// Here -1 means no street is selected. No refresh is triggered, so the caller must update
		// the list before the new colour shows.
		mSelectedStreetItem = position;
	}

	@Override
	public int getCount() {
		return bIsArea ? mAreaData.size() : mStreetData.size();
	}

	@Override
	public Object getItem(int position) {
		return bIsArea ? mAreaData.get(position) : mStreetData.get(position);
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
					R.layout.listitem_text, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With getCount above zero, the cast matches the mode: Area rows show the county, Street
		// rows show the street.
		if (getCount() > 0) {
			holder.tvName.setText(bIsArea ?	((Area) getItem(position)).getCounty() :
					((Street) getItem(position)).getStreet());
		}
		// Area mode never highlights. In street mode every other row is set back to cText, because
		// a recycled row would otherwise keep the highlight it had before.
		if(bIsArea || mSelectedStreetItem == -1) {
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.cText));
		} else {
			if (mSelectedStreetItem == position) { // 选中项换色
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.cTextMoney));
			} else {
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.cText));
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tvName;
	}
}
