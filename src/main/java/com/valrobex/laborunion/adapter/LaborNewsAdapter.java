/*
 * Shows union news items as rows of title and publish time. The adapter keeps its own list, which
 * setData replaces wholesale, and caches each row's two TextViews in a ViewHolder stored as the
 * view's tag.
 */
package com.valrobex.laborunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.laborunion.bean.LaborNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 工会资讯适配器
 */
public class LaborNewsAdapter extends BaseAdapter {
	/**
	 * Filled by copying elements from the given list, so changes to the caller's list do not reach
	 * the rows until setData is called.
	 */
	private List<LaborNew> mNewsList = new ArrayList<LaborNew>();
	private Context mContext;

	public LaborNewsAdapter(Context context, List<LaborNew> list) {
		mContext = context;
		mNewsList.addAll(list);
	}

	/**
	 * 设置数据内容
	 */
	public void setData(List<LaborNew> list) {
		mNewsList.clear();
		mNewsList.addAll(list);
		// Needed so that the list view redraws after the contents are swapped. Without it, rows
		// would show stale text or a stale count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNewsList.size();
	}

	@Override
	public LaborNew getItem(int position) {
		return mNewsList.get(position);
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
					R.layout.listitem_labor_news, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every bind because a recycled view still shows the previous row's
		// text.
		holder.tvTitle.setText(getItem(position).getTitle());
		holder.tvTime.setText(getItem(position).getPublishTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvTime;
	}
}
