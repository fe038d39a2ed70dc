/*
 * Backs a grid of icon-and-label cells from a list of Item records, each drawn from a network icon
 * URL or a drawable resource id. getView binds one cell: it lazily creates a FileDownLoader and
 * asks it for the icon. On a miss it shows a fallback drawable and stores the URL as the
 * ImageView's tag. The download callback later looks that tag up in the GridView given to the
 * constructor, so a late image lands only in a cell that still shows that URL. Items come from the
 * array constructor, from addItem one at a time, or from a whole list swapped in.
 */
package com.valrobex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.common.FileDownLoader;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import java.io.File;
import java.util.ArrayList;

public class DragGridAdapter extends BaseAdapter {
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private Context mContext;
    private boolean mMoreAppActivity = false;
    private GridView mGv;

    /**
     * Created on the first getView call rather than in a constructor; if construction throws, it
     * stays null and is tried again on the next bind.
     */
    private FileDownLoader mDownLoader;

    public DragGridAdapter(Context context, GridView gv) {
        this.mContext = context;
        this.mGv = gv;
    }

    public DragGridAdapter(String[] sList, int[] imageList) {
        // Pairs names and images by index up to the shorter array; for example 3 names with 2
        // image ids give 2 items, and the third name is dropped.
        for (int i = 0, count = Math.min(sList.length, imageList.length); i < count; i++) {
            Item mItem = new Item();
            mItem.iImageID = imageList[i];
            mItem.strText = sList[i];
            mItems.add(mItem);
        }
    }

    public void setMoreAppActivity(boolean isMore) {
        this.mMoreAppActivity = isMore;
    }

    public void addItem(int iImageID, String strText) {
        Item mItem = new Item();
        mItem.iImageID = iImageID;
        mItem.strText = strText;
        mItems.add(mItem);
    }

    public void addItem(ArrayList<Item> items) {
        // Replaces the list reference instead of copying it; nothing is notified here, so the grid
        // redraws only when something else triggers it.
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context ct = parent.getContext();
        Item mItem = mItems.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(ct).inflate(R.layout.layout_griditem, parent, false);
        }

        if (mDownLoader == null) {
            try {
                mDownLoader = new FileDownLoader(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView iv = ((ImageView) convertView.findViewById(R.id.iv_icon));
        //网络获取图片
        if (!(mItem.iconUrl == null || "".equalsIgnoreCase(mItem.iconUrl.trim()))) {
            Bitmap bm = mDownLoader.getImage(mItem.iconUrl, new FileDownLoader.OnDownLoaderFinishedListener() {
                @Override
                public void onIMGDownloaded(Bitmap bitmap, String url) {
                    // Looks the view up by URL tag instead of holding iv, so a cell recycled to
                    // another URL between request and download is not overwritten.
                    ImageView imgView = (ImageView) mGv.findViewWithTag(url);
                    if (imgView != null) {
                        imgView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onAPKDownloaded(File downLoaderAPK) {

                }

                @Override
                public void onUpdateProgress(int rate, int totalSize) {

                }

                @Override
                public void onDownFiled() {

                }
            });
            if (bm != null) {
                iv.setTag(mItem.iconUrl);
                iv.setImageBitmap(bm);
            } else {
                // The tag is set on a hit and on a miss. A recycled view keeps an older URL tag
                // until it is rebound to another URL.
                iv.setTag(mItem.iconUrl);
                iv.setImageResource(R.drawable.ic_set);
            }

        } else if (mItem.iImageID != 0) {
            //资源图片
            iv.setImageResource(mItem.iImageID);
        }

        // name
        TextView v = ((TextView) convertView.findViewById(R.id.tv_name));
        v.setText(mItem.strText);

        // Only cells with non-blank text get the click selector background; a recycled cell keeps
        // the background it already had.
        if (!TextUtils.isEmpty(mItem.strText.trim())) {

            RelativeLayout ll = (RelativeLayout) convertView.findViewById(R.id.fl_rl);
            convertView.setBackgroundResource(R.drawable.selector_click_more_btn);
        }

        // 新上线
        ImageView ivNewOnline = (ImageView) convertView.findViewById(R.id.iv_new_online);
        // The clicked-state key is the position as a string, for example "3" for the fourth cell,
        // so the badge follows the slot rather than the item.
        ivNewOnline.setVisibility(mItem.showNewOnlineIcon && !UserSaveDataGlobal.isClickedNewOnline(position + "") ? View.VISIBLE : View.GONE);

        // The cell's own tag is its position, separate from the URL tag on the ImageView inside it
        // that the download callback searches for.
        convertView.setTag(position);
        return convertView;
    }


    /**
     * Per-cell record; of its fields, getView reads only iImageID, strText, iconUrl and
     * showNewOnlineIcon.
     */
    public class Item {
        public int iImageID;
        public String strText;
        public String iconUrl;
        public String intentArg;
        public String packageName;
        public String downLoadUrl;
        public int priority;
        public boolean showNewOnlineIcon;
    }
}
