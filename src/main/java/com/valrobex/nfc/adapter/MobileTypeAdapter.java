/*
 * Feeds one list view in two modes. With mIsItems false it lists the brands in mMobileDataList and
 * highlights the row at mGroupPosition; with mIsItems true it lists the models of the brand at
 * mGroupPosition. getCount, getItem and getView all read both fields, so callers set the group
 * position and the mode before the view next refreshes.
 */
package com.valrobex.nfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.nfc.response.MobileDatasResponse;
import com.valrobex.nfc.response.MobileModelsResponse;
import com.valrobex.utils.async.UrlToImageFile;

import java.io.Serializable;
import java.util.List;

public class MobileTypeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MobileDatasResponse> mMobileDataList;
    private List<MobileModelsResponse> mMobileModelList;
    /**
     * This is an index into mMobileDataList. In model mode it must be a valid brand index, or
     * every lookup throws.
     */
    private int mGroupPosition;
    private boolean mIsItems;

    public MobileTypeAdapter(Context context, List<MobileDatasResponse> dataslist) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMobileDataList = dataslist;
    }

    public void setGroupPosition(int position) {
        mGroupPosition = position;
    }

    public void setIsItems(boolean isItems) {
        mIsItems = isItems;
    }

    /**
     * Replaces the brand list without calling notifyDataSetChanged, so the view shows the new list
     * only after a refresh is triggered.
     */
    public void setDatas(List<MobileDatasResponse> list) {
        mMobileDataList = list;
    }

    @Override
    public int getCount() {
        // Model mode counts the selected brand's models, and brand mode counts the brands.
        return mIsItems ? mMobileDataList.get(mGroupPosition).getModels().size() : mMobileDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mIsItems ? (Serializable) mMobileDataList.get(mGroupPosition).getModels().get(position)
                : (Serializable) mMobileDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_nfc_mobile, null);
            viewHolder.mobileIcon = (ImageView) convertView.findViewById(R.id.iv_mobile_icon);
            viewHolder.mobileType = (TextView) convertView.findViewById(R.id.tv_mobile_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mIsItems) {
            //显示型号信息
            viewHolder.mobileType.setText(mMobileDataList.get(mGroupPosition).getModels().get(position).getBrandName());
            // Visibility and background are set in both branches because a recycled row may come
            // from the other mode or from the highlighted row.
            viewHolder.mobileIcon.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.color.cBackground);
        } else {
            // Only the selected brand's row gets the background color; all other rows are white.
            if (mGroupPosition == position) {
                convertView.setBackgroundResource(R.color.cBackground);
            } else {
                convertView.setBackgroundResource(R.color.cWhite);
            }
            viewHolder.mobileType.setText(mMobileDataList.get(position).getBrand());
            viewHolder.mobileIcon.setVisibility(View.VISIBLE);
            UrlToImageFile.loadImageUrl(mContext, viewHolder.mobileIcon, mMobileDataList.get(position).getImageUrl());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mobileType;
        private ImageView mobileIcon;

    }
}
