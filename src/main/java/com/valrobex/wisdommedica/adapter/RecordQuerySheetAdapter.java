/*
 * Shows CheckList entries as rows with a title label and value, plus a date label and value. A
 * flag fixed in the constructor decides the title. When true, the row shows the examinet id under
 * the sheet-number label; when false, it shows the name under the sheet-name label. Rows reuse
 * views through a ViewHolder stored in the view tag.
 */
package com.valrobex.wisdommedica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.wisdommedica.bean.CheckList;

import java.util.ArrayList;

/**
 * 单据（检查检验单）数据显示适配器
 * 
 */
public class RecordQuerySheetAdapter extends BaseAdapter {
    
    /** 所有数据 */
    private ArrayList<CheckList> mItemDatas = new ArrayList<CheckList>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /** true为检查单，否则为检验单*/
    private boolean mIsInspectionSheet = true;
    
    /**
     * The given list replaces the initial empty one, so it must be non-null for getCount to work.
     * The sheet type cannot be changed after construction.
     */
    public RecordQuerySheetAdapter(Context context, ArrayList<CheckList> dataList, boolean isInspectionSheet) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mItemDatas = dataList;
        this.mIsInspectionSheet = isInspectionSheet;
    }
    
    /** 设置所有数据 */
    public void setDatas(ArrayList<CheckList> datas) {
        // Swapping the list does not redraw the view; call notifyDataSetChanged afterwards.
        this.mItemDatas = datas;
    }
    
    @Override
    public int getCount() {
        return mItemDatas.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mItemDatas.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.listitem_record_query_sheet, null);
            
            holder.tvTitle = (TextView) convertView.findViewById(R.id.iv_record_title);
            holder.tvTitleMsg = (TextView) convertView.findViewById(R.id.iv_record_title_msg);
            
            holder.tvDateTitle = (TextView) convertView.findViewById(R.id.iv_record_date_title);
            holder.tvDateMsg = (TextView) convertView.findViewById(R.id.iv_record_date_msg);
            
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        
        // Entries are read without a null check, so a null CheckList throws when its date is read.
        CheckList checkList = mItemDatas.get(position);//数据
        
        holder.tvDateMsg.setText(checkList.getDate());
        
        // Both the label and the value are set on every bind because a recycled row still holds
        // the previous entry's text.
        if (mIsInspectionSheet) {
            holder.tvTitleMsg.setText(checkList.getExaminet_id());
            holder.tvTitle.setText(mContext.getString(R.string.inspection_sheet_no));
        } else {
            holder.tvTitleMsg.setText(checkList.getName());
            holder.tvTitle.setText(mContext.getString(R.string.inspection_sheet_name));
        }
        // The date label is the same for both sheet types.
        holder.tvDateTitle.setText(mContext.getString(R.string.inspection_sheet_date));
        
        return convertView;
    }
    
    /** 存放View的子控件 */
    private class ViewHolder {

        TextView tvDateMsg;
        TextView tvDateTitle;
        TextView tvTitle;
        TextView tvTitleMsg;
        
    }
    
}
