/*
 * Feeds the bank-list activity's entries to a list view. Each row shows the entry's group text as
 * its title and an icon chosen from its name. Because items starts null, setItems must be called
 * before the view asks for a count. Rows are recycled through a BankListViewHolder kept as the
 * view's tag. Every layout, id and drawable is looked up by name through MResource against the
 * activity's application.
 */
package com.allelin.hzbankpaysdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.MResource;
import com.allelin.model.BankInfo;

import java.util.List;

class BankListAdapter extends BaseAdapter {

    /**
     * Raw list of BankInfo objects; getView casts each element to BankInfo, so any other element
     * type throws ClassCastException.
     */
    private List items;

    final HZBankListActivity activity;

    BankListAdapter(HZBankListActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference, not a copy, so later changes to that list appear on
     * the next redraw.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay with an entry across setItems calls.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BankListViewHolder holder;
        // A null convertView means there is no row to reuse. In that case it inflates one, finds
        // the icon and title once, and caches them in a holder on the tag. Otherwise it takes back
        // the holder this branch stored.
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters from the layout
            // file are not applied against the list.
            convertView = LayoutInflater.from(this.activity.getApplication()).inflate(MResource.getIdByName(this.activity.getApplication(), "layout", "hz_adapter_banklist2"), null);
            holder = new BankListViewHolder(this.activity);
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(this.activity.getApplication(), "id", "bank_iv"));
            holder.title = (TextView) convertView.findViewById(MResource.getIdByName(this.activity.getApplication(), "id", "bank_tv"));
            convertView.setTag(holder);
        }
        else {
            holder = (BankListViewHolder) convertView.getTag();
        }
        BankInfo bankInfo = (BankInfo)this.items.get(i);
        // The title comes from getGroup, which BankListQueryCallback fills from the bankname
        // field.
        holder.title.setText(bankInfo.getGroup());
        // The name is matched case-sensitively against fixed codes, one drawable per branch. For
        // example, "ccb" gets hz_jsyh, while "CCB" or a null name matches no branch.
        if ("icbc".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_gsyh"));
        }
        else if ("abc".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_nyyh"));
        }
        else if ("bcn".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_zgyh"));
        }
        else if ("ccb".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_jsyh"));
        }
        else if ("citic".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_zxyh"));
        }
        else if ("ceb".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_gdyh"));
        }
        else if ("hxb".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_hxyh"));
        }
        else if ("cmsb".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_msyh"));
        }
        else if ("gdb".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_gfyh"));
        }
        else if ("cmb".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_zsyh"));
        }
        else if ("cib".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_xyyh"));
        }
        else if ("spdb".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_pfyh"));
        }
        else if ("bos".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_shyh"));
        }
        else if ("pingan".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_payh"));
        }
        else if ("hz".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_hzyh"));
        }
        else if ("bcm".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_jtyh"));
        }
        else if ("post".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_yzyh"));
        }
        else if ("bon".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_njyh"));
        }
        else if ("bjbank".equals(bankInfo.getName())) {
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_bjyh"));
        }
        else {
            // Any unmatched name, null included, gets hz_smk. A new bank therefore needs its own
            // branch above and its own drawable.
            holder.icon.setImageResource(MResource.getIdByName(this.activity.getApplication(), "drawable", "hz_smk"));
        }
        return convertView;
    }

}
