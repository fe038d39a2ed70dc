/*
 * Fills a drop-down popup list with strings and marks selected rows with a check icon, a highlight
 * background and hint-colored text. Two selection modes share getView: by default one row,
 * mCurrentPosition, is marked, and after setIsService(true) every position held in
 * mServicePositionList is marked. The setters only change state and do not notify, so callers
 * redraw the list themselves after calling them.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出下拉选项的adapter
 *
 */
public class PopupDropDownWindowItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;
    /**
     * mCurrentPosition starts at 0, so in single mode the first row shows as selected until
     * setPosition is called.
     */
    private int mCurrentPosition, mLastPosition;
    private boolean mIsService, mIsSecondItem;
    private ArrayList<Integer> mServicePositionList = new ArrayList<>();

    public PopupDropDownWindowItemAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mData = list;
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

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_popup_drop_down, null);
        }
        ImageView iv = convertView.findViewById(R.id.iv_selector);
        TextView txt = convertView.findViewById(R.id.tv_2);
        txt.setText(mData.get(position));
        Resources rs = mContext.getResources();
        if (!mIsService) {
            if (mCurrentPosition == position) {
                convertView.setBackgroundColor(rs.getColor(R.color.cBackground));
                iv.setImageDrawable(rs.getDrawable(R.drawable.ic_xuanzhong_icon));
                txt.setTextColor(rs.getColor(R.color.cHint));
            } else {
                convertView.setBackgroundColor(rs.getColor(R.color.cWhite));
                iv.setImageDrawable(rs.getDrawable(R.drawable.drawable_transparent));
                txt.setTextColor(rs.getColor(R.color.cGrayText2));
            }
        } else {
            // With an empty position list no row is marked in service mode.
            if (mServicePositionList.size() > 0) {
                boolean isSelected = false;
                // Linear scan; each Integer unboxes for the comparison with position, so for
                // example a list of [1, 4] marks rows 1 and 4.
                for (Integer s : mServicePositionList) {
                    if (s == position) {
                        isSelected = true;
                        break;
                    } else {
                        isSelected = false;
                    }
                }
                if (isSelected) {
                    convertView.setBackgroundColor(rs.getColor(R.color.cBackground));
                    iv.setImageDrawable(rs.getDrawable(R.drawable.ic_xuanzhong_icon));
                    txt.setTextColor(rs.getColor(R.color.cHint));
                } else {
                    convertView.setBackgroundColor(rs.getColor(R.color.cWhite));
                    iv.setImageDrawable(rs.getDrawable(R.drawable.drawable_transparent));
                    txt.setTextColor(rs.getColor(R.color.cGrayText2));
                }
            } else {
                convertView.setBackgroundColor(rs.getColor(R.color.cWhite));
                iv.setImageDrawable(rs.getDrawable(R.drawable.drawable_transparent));
                txt.setTextColor(rs.getColor(R.color.cGrayText2));
            }
        }

        // Applied last, so in second-item mode every row gets the highlight background whatever
        // its selection, while the icon and text color still follow the selection.
        if (mIsSecondItem) {
            convertView.setBackgroundColor(rs.getColor(R.color.cBackground));
        }

        return convertView;
    }

    public void setPosition(int position, int lastPosition) {
        this.mCurrentPosition = position;
        this.mLastPosition = lastPosition;
    }

    public void setServicePositions(ArrayList<Integer> positions) {
        // Copies into the adapter's own list, so later changes to the caller's list do not show
        // here until this is called again.
        mServicePositionList.clear();
        mServicePositionList.addAll(positions);
    }

    public void setIsService(boolean isService) {
        mIsService = isService;
    }

    public void setIsSecondItem(boolean isSecondItem) {
        mIsSecondItem = isSecondItem;
    }

    public void setData(List<String> list) {
        // Replaces the reference without copying or notifying; getCount and getView read the new
        // list from the next redraw on.
        mData = list;
    }
}
