/*
 * Binds a list of card-number strings to rows that show the number plus a check icon. The icon is
 * selected only for the one position stored in mIndex. Row views are recycled through a ViewHolder
 * kept in the view's tag. Changing the selection redraws the whole list.
 */
package com.valrobex.reportloss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;

import java.util.List;

public class CardNumberItemAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> mData;
    /**
     * Selected position; -1 matches no row, so no icon is checked.
     */
    private int mIndex = -1;             //选中状态

    public CardNumberItemAdapter(Context context, List<String> data){
        this.mContext = context;
        this.mData = data;
    }
    /**
     * Same as the two-argument constructor, but it can start with a chosen row already
     * highlighted.
     */
    public CardNumberItemAdapter(Context context, List<String> data,int Index){
        this.mContext = context;
        this.mData = data;
        this.mIndex = Index;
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
        // The position doubles as the id, because the strings carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if(convertView == null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.listitem_card,null);
            viewHolder = new ViewHolder();
            viewHolder.tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
            viewHolder.ivSelectorCheck = (ImageView) convertView.findViewById(R.id.iv_selector_check);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvCardNumber.setText(mData.get(position));

        //设置右边selector状态
        if(mIndex == position){
            // Both branches set the state explicitly, because a recycled view may still carry the
            // check from the row it showed before.
            viewHolder.ivSelectorCheck.setSelected(true);
        }else {
            viewHolder.ivSelectorCheck.setSelected(false);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView tvCardNumber;
        ImageView ivSelectorCheck;
    }

    /**
     * 设置选中位置
     */
    public void setSelectIndex(int Index){
        // No range check is made. Any value outside 0 to getCount()-1, such as -1, simply leaves
        // every icon unchecked after the redraw.
        mIndex = Index;
        notifyDataSetChanged();
    }

    /**
     * 返回选中位置
     */
    public int getSelectIndex(){
        return mIndex;
    }


}
