/*
 * Feeds list rows from CodeNameBean items, each row showing the item's name above a divider. The
 * constructor and setData copy the elements into the adapter's own list, so edits to the caller's
 * list appear only after setData. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, and gives the last row its own divider.
 */
package com.valrobex.claims.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.claims.response.CodeNameBean;

import java.util.ArrayList;
import java.util.List;

public class GetCardBankSitesAdapter extends BaseAdapter {

    private List<CodeNameBean> mGetCardAreaList = new ArrayList<>();
    private Context mContext;

    public GetCardBankSitesAdapter(Context context, List<CodeNameBean> list) {
        mContext = context;
        mGetCardAreaList.clear();
        mGetCardAreaList.addAll(list);
    }

    /**
     * Clearing first makes this a replace, not an append; notifyDataSetChanged makes the list
     * redraw from the new contents.
     */
    public void setData(List<CodeNameBean> list) {
        mGetCardAreaList.clear();
        mGetCardAreaList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGetCardAreaList.size();
    }

    @Override
    public CodeNameBean getItem(int position) {
        return mGetCardAreaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_search_school, null);
            holder = new ViewHolder();
            holder.schoolName = (TextView) convertView.findViewById(R.id.tv_school_name);
            holder.lineMid = convertView.findViewById(R.id.view_line_mid);
            holder.lineLast = convertView.findViewById(R.id.view_line_last);
            // The tag keeps the holder so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.schoolName.setText(getItem(position).getName());
        // With 3 items only position 2 shows lineLast; both views are set every time because a
        // recycled row keeps its previous visibility.
        if (position == mGetCardAreaList.size() - 1) {
            holder.lineMid.setVisibility(View.GONE);
            holder.lineLast.setVisibility(View.VISIBLE);
        } else {
            holder.lineMid.setVisibility(View.VISIBLE);
            holder.lineLast.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView schoolName;
        View lineMid;
        View lineLast;
    }
}
