/*
 * Shows a list of strings in white text for a right-side popup, with at most one row marked by a
 * visible check icon at mSelectPos. Row height and the content container's layout are fixed when a
 * row is first inflated. Later binds only set the text, color and check icon.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.utils.ScreenUtils;

import java.util.List;

public class RightPopupWindowItem2Adapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;
    private String mCon = "";
    /**
     * -1 keeps the layout's own height; any other value is taken in dp and converted with
     * ScreenUtils.dip2px at inflation, so recycled rows keep the height they were built with.
     */
    private int mHeight = -1;
    /**
     * Starts at -1, which matches no position, so no check icon shows until setSelectPos is
     * called.
     */
    private int mSelectPos = -1;

    public RightPopupWindowItem2Adapter(Context context, List<String> list) {
        this.mContext = context;
        this.mData = list;
    }

    public RightPopupWindowItem2Adapter(Context context, List<String> list, String con) {

        this.mContext = context;
        this.mData = list;
        this.mCon = con;
    }

    public RightPopupWindowItem2Adapter(Context context, List<String> list, String con, int size) {

        this.mContext = context;
        this.mData = list;
        this.mCon = con;
        this.mHeight = size;
    }

    public void setSelectPos(int pos) {
        this.mSelectPos = pos;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_right, null);
            vh = new ViewHolder();
            vh.flItem = (FrameLayout) convertView.findViewById(R.id.fl_item);
            if (mHeight != -1) {
                vh.flItem.getLayoutParams().height = ScreenUtils.dip2px(mContext, mHeight);
            }

            vh.rlCon = (RelativeLayout) convertView.findViewById(R.id.rl_con);
            vh.tvCon = (TextView) convertView.findViewById(R.id.tv_con);
            vh.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            // The -1, -1 arguments are MATCH_PARENT for width and height, and -1 in addRule is
            // RelativeLayout.TRUE, centering the container; the -2 margins push it 2 px past each
            // edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.setMargins(-2, -2, -2, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            vh.rlCon.setLayoutParams(params);
            // The left divider is hidden once at inflation, and recycled rows keep it hidden.
            View v_left_xian = convertView.findViewById(R.id.v_left_xian);
            v_left_xian.setVisibility(View.GONE);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvCon.setText(mData.get(position));

        vh.tvCon.setTextColor(mContext.getResources().getColor(R.color.cWhite));
        // Hidden first and then shown only for the selected row, because a recycled row may still
        // show the icon from an earlier position.
        vh.ivSelect.setVisibility(View.GONE);
        if (mSelectPos == position) {
            vh.ivSelect.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        FrameLayout flItem;
        TextView tvCon;
        RelativeLayout rlCon;
        ImageView ivSelect;
    }
}
