/*
 * Feeds a list of fitness site records to a list view, showing only each site's name and address.
 * getView inflates a row once, caches its two text views in a ViewHolder stored as the row's tag,
 * and on reuse only rebinds them from the record at that position.
 */
package com.valrobex.campusfitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.campusfitness.response.FitnessSitesDataResponse;

import java.util.List;

/**
 * 健身指导站点列表 仅预览
 *
 */
public class FitnessSitesPreviewAdapter extends BaseAdapter {

    private boolean bToSelect = false;
    private Context mContext;
    private List<FitnessSitesDataResponse> mList;
    private OnDetailListener mOnDetailListener;
    private OnSelectSiteListener mOnSelectSiteListener;

    public FitnessSitesPreviewAdapter(Context context){
        this.mContext = context;
    }

    /**
     * The list is stored by reference, so getCount and getView read the caller's current contents
     * rather than a snapshot.
     */
    public FitnessSitesPreviewAdapter(Context context, List<FitnessSitesDataResponse> listCard){
        this.mContext = context;
        this.mList = listCard;
    }

    public FitnessSitesPreviewAdapter(Context context, List<FitnessSitesDataResponse> listCard, boolean b){
        this.mContext = context;
        this.mList = listCard;
        this.bToSelect=b;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FitnessSitesDataResponse getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row; recycled rows carry their ViewHolder
        // in the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_campusfitness_show, null);

            holder = new ViewHolder();
            holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FitnessSitesDataResponse siteItem = mList.get(position);
        holder.tvSchoolName.setText(siteItem.getName());
        holder.tvAddress.setText(siteItem.getAddress());

        return convertView;
    }

    private class ViewHolder {
        TextView tvSchoolName;
        TextView tvAddress;
    }

    /**
     * Clears the selected flag on every record in mList before setting it on card. As a result, at
     * most one record in the list stays flagged, provided card is one of them.
     */
    private void selectCurrent(FitnessSitesDataResponse card, int position){
        for (FitnessSitesDataResponse tmp : mList){
            tmp.setSelected(false);
        }
        card.setSelected(true);
    }

    public void setOnDetailListener(OnDetailListener listener){
        this.mOnDetailListener = listener;
    }

    public void setOnSelectSiteLisener(OnSelectSiteListener lisener){
        this.mOnSelectSiteListener = lisener;
    }

    /**
     * Callbacks receive the row position rather than the record; getItem(position) maps it back to
     * the record.
     */
    public interface OnDetailListener {
        void onDetail(int position);
    }
    public interface OnSelectSiteListener {
        void onSelectSite(int position);
    }

}
