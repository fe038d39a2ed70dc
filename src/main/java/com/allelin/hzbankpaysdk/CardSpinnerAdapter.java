/*
 * Spinner adapter that shows the activity's typeLabels list as one text row per label. Count,
 * items and row text are read from that list on each call, so later changes show the next time the
 * spinner asks. Rows are inflated from a layout looked up by name, and each row's TextView is
 * cached in a holder kept in the view tag.
 */
package com.allelin.hzbankpaysdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allelin.base.MResource;

class CardSpinnerAdapter extends BaseAdapter {

    HZFindLoginActivity activity;

    CardSpinnerAdapter(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.typeLabels.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.typeLabels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its stable id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CardSpinnerViewHolder viewHolder;
        // Only a new row is inflated and given a holder; a recycled convertView reuses the holder
        // in its tag and skips findViewById.
        if(convertView == null) {
            convertView = LayoutInflater.from(activity.getApplication()).inflate(
                    MResource.getIdByName(activity.getApplication(), "layout", "hz_adapter_spinner"),null);
            viewHolder = new CardSpinnerViewHolder(this);
            viewHolder.textView = convertView.findViewById(MResource.getIdByName(activity.getApplication(), "id", "tv"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardSpinnerViewHolder)convertView.getTag();
        }
        viewHolder.textView.setText(activity.typeLabels.get(i));
        return convertView;
    }
}
