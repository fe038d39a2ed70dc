/*
 * Shows a list of plain strings as rows, each with a text and a divider that is hidden under the
 * last row. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.valrobex.wisdommedica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;

import java.util.List;

/**
 * 医院地址列表数据显示适配器
 * 
 */
public class HospitalSiteAdapter extends BaseAdapter {
    
    /** 列表数据 */
    private List<String> mHospitalSiteList;
    private LayoutInflater mLayoutInflater;
    
    /**
     * The list must be non-null, since getCount reads its size directly.
     */
    public HospitalSiteAdapter(Context context, List<String> dData) {
        mHospitalSiteList = dData;
        mLayoutInflater = LayoutInflater.from(context);
    }
    
    /** 设置所有数据 */
    public void setDatas(List<String> datas) {
        // Only the reference is replaced; callers refresh the list view themselves with
        // notifyDataSetChanged.
        this.mHospitalSiteList = datas;
    }
    
    @Override
    public int getCount() {
        return mHospitalSiteList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mHospitalSiteList.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.listitem_hospital_site, null);
            
            holder.tvHospitalSite = (TextView) convertView.findViewById(R.id.tv_name);
            holder.viewLine = (View) convertView.findViewById(R.id.view_line);
            
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        
        holder.tvHospitalSite.setText(mHospitalSiteList.get(position));
        // With 5 entries, only position 4 hides the line. VISIBLE is set on every other row
        // because a recycled view may still be GONE.
        if (position == mHospitalSiteList.size() - 1) {//最后一个时，横线不显示
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    /** 存放控件 */
    private class ViewHolder {
    	/** 医院地址 */
        TextView tvHospitalSite;
        /** 横线 */
        View viewLine;
    }
    
}
