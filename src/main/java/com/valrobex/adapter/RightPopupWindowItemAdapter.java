/*
 * Lists strings in a right-side popup and highlights the row whose text equals mCon. It can also
 * tag the row that matches the stored citizen card number, and it reports taps through
 * OnItemClickListener. Each getView call binds the text, the login-account label, the colors and a
 * fresh click listener for that position.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.ScreenUtils;

import java.util.List;

public class RightPopupWindowItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;
    private String mCon = "";
    private int mHeight = -1;
    /**
     * Read only together with mIsDuplicate, to pick which of several rows with the same text is
     * highlighted.
     */
    private int mSelectePos = -1;
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsDuplicate;
    private boolean mIsShowMainAcc;

    public RightPopupWindowItemAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mData = list;
    }

    public RightPopupWindowItemAdapter(Context context, List<String> list, String con) {

        this.mContext = context;
        this.mData = list;
        this.mCon = con;
    }

    public RightPopupWindowItemAdapter(Context context, List<String> list, String con, int size) {

        this.mContext = context;
        this.mData = list;
        this.mCon = con;
        this.mHeight = size;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both values are stored together because the highlight in getView needs the flag on and the
     * position to match.
     */
    public void setIsRemoveDuplicate(boolean isDuplicate, int position) {
        this.mIsDuplicate = isDuplicate;
        this.mSelectePos = position;
    }

    public void setIsShowMainAcc(boolean isShowMainAcc) {
        this.mIsShowMainAcc = isShowMainAcc;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_right, null);
            vh = new ViewHolder();
            vh.flItem = convertView.findViewById(R.id.fl_item);
            // -1 keeps the layout height; any other value is taken in dp and applied only when a
            // row is first inflated.
            if (mHeight != -1)
                vh.flItem.getLayoutParams().height = ScreenUtils.dip2px(mContext, mHeight);

            vh.tvCon = convertView.findViewById(R.id.tv_con);
            vh.tvLoginAcc = convertView.findViewById(R.id.tv_login_acc);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvCon.setText(mData.get(position));

        // When the flag is off, tvLoginAcc visibility is left as inflated, or as last set on a
        // recycled row.
        if (mIsShowMainAcc) {
            // Compares the row text with the saved citizen card number, ignoring case.
            if (mData.get(position).equalsIgnoreCase(UserSaveDataGlobal.getUserCitizenCardNo())) {
                vh.tvLoginAcc.setVisibility(View.VISIBLE);
            } else {
                vh.tvLoginAcc.setVisibility(View.GONE);
            }
        }

        // A row matching mCon is highlighted only when mIsDuplicate is on and its position equals
        // mSelectePos; for example, with mCon "A", list [A, B, A] and mSelectePos 2, only row 2 is
        // highlighted, and row 0 looks like the rest.
        if (mCon != null && mCon.equals(mData.get(position))) {
            if (mIsDuplicate && mSelectePos == position) {
                vh.tvCon.setTextColor(mContext.getResources().getColor(R.color.cHint));
                vh.flItem.setBackgroundColor(mContext.getResources().getColor(R.color.cBackground));
            } else {
                vh.tvCon.setTextColor(mContext.getResources().getColor(R.color.cText));
                vh.flItem.setBackgroundColor(mContext.getResources().getColor(R.color.cWhite));
            }
        } else {
            vh.tvCon.setTextColor(mContext.getResources().getColor(R.color.cText));
            vh.flItem.setBackgroundColor(mContext.getResources().getColor(R.color.cWhite));
        }

        // A new listener on each bind captures this bind's position, so a recycled row reports the
        // position it now shows, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the tapped row's position; taps are ignored while no listener is set.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class ViewHolder {
        FrameLayout flItem;
        TextView tvCon;
        TextView tvLoginAcc;
    }
}
