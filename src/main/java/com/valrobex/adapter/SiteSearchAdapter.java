/*
 * Shows Baidu map POI search results as rows with a title and an address. setData replaces the
 * list but does not redraw, so the caller must call notifyDataSetChanged afterwards. Rows are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.valrobex.R;

import java.util.ArrayList;

public class SiteSearchAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PoiInfo> mPoiAddrInfos;

    public SiteSearchAdapter(Context context, ArrayList<PoiInfo> data) {
        mContext = context;
        mPoiAddrInfos = data;
    }

    /**
     * 用户可使用setData方法便捷的更新数据，而不需要重新设置Adapter
     *
     * @param data
     */
    public void setData(ArrayList<PoiInfo> data) {
        // Swaps the list reference only; the list must be non-null because getCount calls size()
        // on it.
        this.mPoiAddrInfos = data;
    }

    @Override
    public int getCount() {
        return mPoiAddrInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPoiAddrInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated once per new row; after that, the holder in the tag supplies the two
            // TextViews.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_site_search, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvCon = (TextView) convertView.findViewById(R.id.tv_con);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiInfo poiInfo = mPoiAddrInfos.get(position);
        // Appending "" turns a null name or address into the text "null" instead of passing null
        // to setText.
        viewHolder.tvTitle.setText(poiInfo.name + "");
        viewHolder.tvCon.setText(poiInfo.address + "");
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvCon;
    }
}
