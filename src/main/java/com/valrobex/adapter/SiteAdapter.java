/*
 * Lists site records as numbered rows showing the name, a distance, the address and either the
 * site number or a bus-site label. One row can be highlighted by calling setPosition. setData
 * swaps the list without creating a new adapter, but neither setter refreshes the view, so the
 * caller must call notifyDataSetChanged afterwards. Row views are reused through a ViewHolder kept
 * in each view's tag.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.net.bean.response.sites.SitesItemResponse;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;

public class SiteAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SitesItemResponse> mData;
	/**
	 * -1 matches no row, because positions start at 0, so nothing is highlighted until setPosition
	 * is called.
	 */
	private int mCurPosition = -1;
	private int mLastPosition;

	public SiteAdapter(Context context, ArrayList<SitesItemResponse> data) {
		mContext = context;
		mData = data;
	}

	public void setPosition(int position) {
		this.mCurPosition = position;
	}

	/**
	 * 用户可使用setData方法便捷的更新数据，而不需要重新设置Adapter
	 * 
	 * @param data
	 */
	public void setData(ArrayList<SitesItemResponse> data) {
		// Swaps the list reference only; nothing redraws until notifyDataSetChanged is called.
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters from the root of the item layout are
			// not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_public_bike_site, null);
			viewHolder = new ViewHolder();
			viewHolder.tvSerialNo = (TextView) convertView.findViewById(R.id.tv_serialNo);
			viewHolder.tvSiteName = (TextView) convertView.findViewById(R.id.tv_site_name);
			viewHolder.tvSiteArea = (TextView) convertView.findViewById(R.id.tv_site_area);
			viewHolder.tvLocationName = (TextView) convertView.findViewById(R.id.tv_location_name);
			viewHolder.tvSiteNumberName = (TextView) convertView.findViewById(R.id.tv_site_number_name);
			viewHolder.tvSiteNumber = (TextView) convertView.findViewById(R.id.tv_site_number);
			// The holder is kept in the tag so reused rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The serial number is one-based: position 0 shows "1、".
		viewHolder.tvSerialNo.setText((position + 1) + "、");
		viewHolder.tvSiteName.setText(mData.get(position).getSiteName());
		viewHolder.tvSiteArea.setText(StringUtil.str2m(mData.get(position).getDistance()));
		viewHolder.tvLocationName.setText(mData.get(position).getSiteAddress());
		// getSiteId must be non-null; an ID longer than six characters (e.g. "1234567") shows the
		// bus-site label with no number, while "123456" is shown as the number.
		if (mData.get(position).getSiteId().length() > 6) {
			viewHolder.tvSiteNumberName.setText(mContext.getString(R.string.bus_site));
			viewHolder.tvSiteNumber.setText("");
		} else {
			viewHolder.tvSiteNumberName.setText(mContext.getString(R.string.number_text));
			viewHolder.tvSiteNumber.setText(mData.get(position).getSiteId());
		}
		// White is reset on every call because a reused row may still carry the highlight color
		// from an earlier position.
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cWhite));
		if (mCurPosition == position) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cGray7));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvSerialNo;
		TextView tvSiteName;
		TextView tvSiteArea;
		TextView tvLocationName;
		TextView tvSiteNumberName;
		TextView tvSiteNumber;
	}
}
