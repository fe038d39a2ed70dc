/*
 * Binds fitness-site rows and keeps the single selection on the FitnessSitesDataResponse items
 * themselves. selectCurrent clears every item and then marks one, and each getView call copies
 * that flag back into the row's radio button. An index set by setSelectIndex waits until its row
 * is next bound, is applied there and is then cleared. A tap on the radio button selects the item
 * and informs OnSelectSiteListener. A tap elsewhere on the row goes to OnDetailListener when one
 * is set.
 */
package com.valrobex.campusfitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.campusfitness.response.FitnessSitesDataResponse;

import java.util.List;

/**
 * Lists fitness sites. In select mode each row shows a radio button for picking a single site;
 * otherwise it shows a right arrow.
 */
public class SelectCampusFitnessAdapter extends BaseAdapter  {

    /**
     * Defaults to true, so the two shorter constructors give a list in select mode. Only the
     * three-argument constructor can turn select mode off.
     */
    private boolean bToSelect = true;
    /**
     * Row to select once it is bound (set before the list is filled); -1 when none is pending.
     */
    private int mSelectIndex = -1;
    private Context mContext;
    /**
     * Held by reference, so the selection flags written by selectCurrent land on the caller's own
     * items.
     */
    private List<FitnessSitesDataResponse> mList;
    private OnDetailListener mOnDetailListener;
    private OnSelectSiteListener mOnSelectSiteListener;
    public SelectCampusFitnessAdapter(Context context){
        this.mContext = context;
    }

    public SelectCampusFitnessAdapter(Context context, List<FitnessSitesDataResponse> listCard){
        this.mContext = context;
        this.mList = listCard;
    }

    public SelectCampusFitnessAdapter(Context context, List<FitnessSitesDataResponse> listCard, boolean b){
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
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_fitness_sites, null);

            holder = new ViewHolder();
            holder.llytSiteItem = (LinearLayout) convertView.findViewById(R.id.llyt_site_item);
            holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_school_name);
            holder.tvSiteName = (TextView) convertView.findViewById(R.id.tv_site_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ivRightImage = (ImageView) convertView.findViewById(R.id.iv_right);
            holder.rbSelect = (RadioButton) convertView.findViewById(R.id.rb_select_site);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;
        final FitnessSitesDataResponse siteItem = mList.get(position);
        // The pending index is used on its first bind. For example, setSelectIndex(2) marks item 2
        // when row 2 is drawn and resets mSelectIndex to -1, so later rebinds keep what the user
        // taps instead of choosing row 2 again. It runs before setChecked below, so the row being
        // drawn already shows the new state.
        if (position == mSelectIndex) {
            selectCurrent(siteItem, position);
            mSelectIndex = -1;
        }
        holder.tvSiteName.setText(siteItem.getName());
        holder.tvAddress.setText(siteItem.getAddress());

        // Visibility is set in both branches because recycled rows may come from either state.
        if (bToSelect) {
            holder.ivRightImage.setVisibility(View.GONE);
            holder.rbSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivRightImage.setVisibility(View.VISIBLE);
            holder.rbSelect.setVisibility(View.GONE);
        }

        // The checked state comes from the model on every bind, so a recycled button does not keep
        // another row's state.
        holder.rbSelect.setChecked(siteItem.isSelected());
        // Listeners are set again on each bind so that position and siteItem refer to the row now
        // shown, not the one the view was first made for.
        holder.rbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every other site first, so at most one item is selected.
                selectCurrent(siteItem, position);
                // Syncs the tapped button with the model at once, before the full rebind below.
                finalHolder.rbSelect.setChecked(siteItem.isSelected());
                if (mOnSelectSiteListener != null){
                    // The listener receives only the position. Callers get the item through
                    // getItem.
                    mOnSelectSiteListener.onSelectSite(position);
                }
                // Rebinds all rows so that radio buttons on other visible rows are unchecked.
                notifyDataSetChanged();
            }
        });

        // A tap on the row, outside the radio button, is passed on as a detail request for this
        // position; without a detail listener the row is left to the list's item click.
        if (mOnDetailListener != null) {
        holder.llytSiteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This inner check matters because setOnDetailListener(null) can clear the
                // listener after the row was bound. A later tap then does nothing.
                if (mOnDetailListener != null) {
                    mOnDetailListener.onDetail(position);
                }
            }
        });
        }

        return convertView;
    }

    /**
     * Cached once per inflated view and kept in its tag. tvSchoolName is looked up but never
     * written.
     */
    private class ViewHolder {
        LinearLayout llytSiteItem;
        TextView tvSchoolName;
        TextView tvSiteName;
        TextView tvAddress;
        ImageView ivRightImage;
        RadioButton rbSelect;
    }

    /**
     * The position argument is not read. Selection lives on the model items, so it lasts across
     * rebinds.
     */
    private void selectCurrent(FitnessSitesDataResponse card, int position){
        // Clearing every item before marking one keeps at most one flag true, even if several were
        // set beforehand. The work grows with the list size on each call.
        for (FitnessSitesDataResponse tmp : mList){
            tmp.setSelected(false);
        }
        card.setSelected(true);
    }

    /**
     * Selects the site at index, as a tap on its radio button does.
     */
    public void setSelectIndex(int index){
        // The selection itself happens in getView, so it takes effect only when that row is bound.
        // An index whose row is never drawn stays pending.
        this.mSelectIndex = index;
        notifyDataSetChanged();
    }

    public void setOnDetailListener(OnDetailListener listener){
        this.mOnDetailListener = listener;
    }

    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    public void setOnSelectSiteLisener(OnSelectSiteListener lisener){
        this.mOnSelectSiteListener = lisener;
    }

    /**
     * Receives the position of a row tapped outside its radio button.
     */
    public interface OnDetailListener {
        void onDetail(int position);
    }
    /**
     * Receives the position just chosen, after the model flags have been updated.
     */
    public interface OnSelectSiteListener {
        void onSelectSite(int position);
    }

}
