/*
 * Backs a ListView from a caller-owned list of SitesItemResponse: count, item and row all read
 * that list at call time, and setData swaps the reference. Rows use a view holder so scrolling
 * reuses inflated rows.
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

import java.util.ArrayList;

/**
 * Search history of sites: name and address per row, in the same row layout as the search results.
 */
public class SiteSearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SitesItemResponse> mData;

    public SiteSearchHistoryAdapter(Context context, ArrayList<SitesItemResponse> data) {
        mContext = context;
        mData = data;
    }

    /**
     * 更新数据，之后调用notifyDataSetChanged
     */
    public void setData(ArrayList<SitesItemResponse> data) {
        // The list is not copied, so later changes by the caller show up on the next refresh.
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
        // Positions double as ids, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with parent and false gives the row the list's layout params without
            // adding it to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_site_search, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvCon = (TextView) convertView.findViewById(R.id.tv_con);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries its holder in the tag, so the two view lookups are skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SitesItemResponse site = mData.get(position);
        viewHolder.tvTitle.setText(site.getSiteName());
        viewHolder.tvCon.setText(site.getSiteAddress());
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvCon;
    }
}
