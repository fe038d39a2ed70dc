/*
 * Binds SitesInForItem entries into list rows, choosing between two row layouts and several text
 * and image sources by flags set at construction or through setters. getView reuses a ViewHolder
 * stored as the row's tag and fills title and message, with a no-data string as fallback. It then
 * shows or hides the distance and picks an icon from a remote URL through UrlToImageFile, from a
 * resource id or from a placeholder. Flags should be set before rows are bound, because getView
 * reads them on every call and the placeholder ids it writes stay in the fields. addItem replaces
 * the whole list and redraws, and getContent turns a row index into a news page address.
 */
package com.valrobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.application.SmkApplication;
import com.valrobex.common.SitesInForItem;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 新闻列表adapter
 *
 */
public class InformationAdapter extends BaseAdapter {

    private Context mContext;
    private Activity mActivity;
    private ArrayList<SitesInForItem> mList = new ArrayList<>();
    /**
     * Placeholder resource ids passed to UrlToImageFile for the empty, loading and failed states;
     * getView reassigns some of them on every bind, depending on mIsLibrary and mIsSecClass.
     */
    private int mDefaultResId = R.drawable.ic_default_jiazai, mLoadingResId = R.drawable.ic_default_loading, mLoadFailedResId = R.drawable.ic_default_jiazai;
    private boolean showOriginal = false;
    private boolean mIsShowDistance;
    private boolean mIsLibrary;
    private boolean mIsSpecialOffer = false;
    private boolean mIsInfo;

    private boolean mIsSecClass;
    private String mSecImgPrefix;

    public InformationAdapter(Activity activity, boolean isShowDistance) {
        this.mActivity = activity;
        // Inflation and string lookups use the application context, while the Activity is only
        // stored.
        this.mContext = activity.getApplicationContext();
        this.mIsShowDistance = isShowDistance;
        this.mIsLibrary = false;
        mIsSpecialOffer = false;
    }

    public InformationAdapter(Activity activity, boolean isShowDistance, int defaultResId, int loadingResId, int loadFailedResId) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mIsShowDistance = isShowDistance;
        this.mDefaultResId = defaultResId;
        this.mLoadingResId = defaultResId;
        this.mLoadFailedResId = defaultResId;
        this.mIsLibrary = false;
    }

    public InformationAdapter(Activity activity, boolean isShowDistance, int defaultResId, int loadingResId, int loadFailedResId, boolean library) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mIsShowDistance = isShowDistance;
        this.mDefaultResId = defaultResId;
        this.mLoadingResId = defaultResId;
        this.mLoadFailedResId = defaultResId;
        this.mIsLibrary = library;
    }

    public InformationAdapter(Activity activity, boolean isShowDistance, boolean isSpecialOffer) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mIsShowDistance = isShowDistance;
        this.mIsLibrary = false;
        mIsSpecialOffer = isSpecialOffer;
    }

    public void addItem(ArrayList<SitesInForItem> list) {
        // Clears and refills the adapter's own list, so later changes to the caller's list do not
        // show up, then redraws the rows.
        mList.clear();
        mList.addAll(list);
        InformationAdapter.this.notifyDataSetChanged();
    }

    public void clear() {
        // Swaps in a fresh empty list without notifying; the view refreshes only on the next
        // notifyDataSetChanged, for example from addItem.
        mList = new ArrayList<>();
    }

    public void setIsInfo(boolean isInfo) {
        this.mIsInfo = isInfo;
    }

    public void setIsSecClass(boolean isSecClass) {
        this.mIsSecClass = isSecClass;
    }

    public void setIsSecImgPrefix(String secImgPrex) {
        this.mSecImgPrefix = secImgPrex;
    }

    @Override
    public int getCount() {
        return mList.size() <= 0 ? 0 : (mList.size());
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getContent(int id) {
        // Builds the page address from the item's id field; a negative index gives an empty
        // string, and an index past the end throws from get.
        return id >= 0 ? "https://mobile.citycard.example/web/news?id=" + mList.get(id).id : "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is chosen only at inflation, so a recycled row keeps its layout; this
            // stays consistent because mIsSpecialOffer is set only by the constructors.
            if (mIsSpecialOffer) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_information_special_offer, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_information, null);
            }
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_info_title);
            viewHolder.msgView = (TextView) convertView.findViewById(R.id.tv_info_msg);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.viewLineTop = convertView.findViewById(R.id.view_line_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SitesInForItem item = mList.get(position);
        if (item.name != null && !"".equals(item.name)) {
            viewHolder.titleView.setText(item.name);
        } else {
            viewHolder.titleView.setText(mContext.getString(R.string.doctor_no_data));
        }

        // Second-class rows show the address on up to two lines; other rows prefer subhead, then
        // msg, on one line. Both paths parse the text as HTML, so markup in the data is rendered
        // rather than shown.
        if (mIsSecClass) {
            viewHolder.msgView.setSingleLine(false);
            viewHolder.msgView.setMaxLines(2);
            if (StringUtil.isNotBlank(item.address)) {
                viewHolder.msgView.setText(Html.fromHtml(item.address));
            } else {
                viewHolder.msgView.setText(mContext.getString(R.string.doctor_no_data));
            }
        } else {
            viewHolder.msgView.setSingleLine(true);
            viewHolder.msgView.setMaxLines(1);
            if (item.subhead != null && !"".equals(item.subhead)) {
                viewHolder.msgView.setText(Html.fromHtml(item.subhead));
            } else if (item.msg != null && !"".equals(item.msg)) {
                viewHolder.msgView.setText(Html.fromHtml(item.msg));
            } else {
                viewHolder.msgView.setText(mContext.getString(R.string.doctor_no_data));
            }
        }


        if (mIsShowDistance) {
            viewHolder.distanceView.setVisibility(View.VISIBLE);
            // Reads a global flag on SmkApplication; while it is set, every row shows "- -" in
            // place of its distance.
            if (!SmkApplication.mLocationFailed) {
                viewHolder.distanceView.setText(item.distance);
            } else {//定位失败置为空
                viewHolder.distanceView.setText("- -");
            }
        } else {
            viewHolder.distanceView.setVisibility(View.GONE);
        }
        // These writes go to fields, so they outlast this row and replace ids given to a
        // constructor; for example with mIsSecClass set, all three ids become ic_second_icon from
        // the first bind on.
        if (mIsLibrary) {
            mLoadFailedResId = R.drawable.image_default_library;
        } else {
            if (mIsSecClass) {
                mDefaultResId = R.drawable.ic_second_icon;
                mLoadFailedResId = R.drawable.ic_second_icon;
                mLoadingResId = R.drawable.ic_second_icon;
            } else {
                mLoadFailedResId = R.drawable.image_default_library;
            }
        }

        if (mIsSecClass) {
            if (StringUtil.isNotBlank(item.image)) {
                String imgPahr;
                if (StringUtil.isNotBlank(mSecImgPrefix)) {
                    imgPahr = mSecImgPrefix + item.image;
                } else {
                    imgPahr = "https://mobile.citycard.example" + File.separator + item.image;
                }
                UrlToImageFile.loadImageUrl(mContext, viewHolder.iconView, imgPahr, mDefaultResId, mLoadingResId, mLoadFailedResId, true);
            } else {
                viewHolder.iconView.setImageResource(mDefaultResId);
            }
        } else {
            if (item.imageUrl != null && item.imageUrl.length() > 0) {
                String url;
                if (mIsInfo) {
                    url = item.imageUrl;
                } else {
                    url = "https://mobile.citycard.example" + item.imageUrl;
                }
                UrlToImageFile.loadImageUrl(mContext, viewHolder.iconView, url, mDefaultResId, mLoadingResId, mLoadFailedResId, true);
            } else if (item.imageId > 0) {
                viewHolder.iconView.setImageResource(item.imageId);
            } else {
                viewHolder.iconView.setImageResource(mLoadFailedResId);
            }
        }

        // Set both ways because rows are recycled; only the first row shows the top divider.
        if (position == 0) {
            viewHolder.viewLineTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewLineTop.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches view lookups per row; arrowView is looked up but getView never changes it.
     */
    static class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView msgView;
        ImageView arrowView;
        TextView distanceView;
        View viewLineTop;
    }

}
