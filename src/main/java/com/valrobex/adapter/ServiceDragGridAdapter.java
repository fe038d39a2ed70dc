/*
 * Feeds a grid with Item records, drawing each cell's icon, label and an optional "new online"
 * badge. Items are appended one at a time or the whole list is swapped at once. getView reuses or
 * inflates a cell, then takes the icon from a remote URL when one is set, or else from a drawable
 * resource ID. A FileDownLoader is created on first use and shared by all cells. A bitmap that is
 * not ready at once arrives later through a listener, which finds the right icon in the GridView
 * by the URL stored as that icon's tag.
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

/**
 * 服务网格的Adapter
 */
public class ServiceDragGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private GridView mGv;
    /**
     * Created in the first getView call and reused for every later cell.
     */
    private FileDownLoader mDownLoader;

    public ServiceDragGridAdapter(Context context, GridView gridView) {
        super();
        mContext = context;
        mGv = gridView;
    }

    public void addItem(int mImageID, String mText) {
        Item it = new Item();
        it.iImageID = mImageID;
        it.strText = mText;
        mItems.add(it);
    }

    public void addItem(ArrayList<Item> items) {
        // Keeps the caller's list object instead of copying it, so later addItem(int, String)
        // calls append to that same list.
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

        Item item = mItems.get(position);

        if (convertView == null) {
            // attachToRoot is false because the GridView attaches the returned cell itself.
            convertView = LayoutInflater.from(ct).inflate(R.layout.layout_griditem_service, parent, false);
        }
        if (null == mDownLoader) {
            try {
                mDownLoader = new FileDownLoader(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

        // A non-blank URL takes precedence over iImageID; a null, empty or whitespace-only URL
        // falls through to the resource branch.
        if (null != item.iconUrl && !"".equalsIgnoreCase(item.iconUrl.trim())) {
            // getImage returns a bitmap when one is ready now, otherwise null, and the listener
            // delivers it after download.
            Bitmap bm = mDownLoader.getImage(item.iconUrl, new FileDownLoader.OnDownLoaderFinishedListener() {
                @Override
                public void onIMGDownloaded(Bitmap bitmap, String url) {
                    // 图片下载完成后，按url标签找到对应的图标并更新
                    ImageView imgView = (ImageView) mGv.findViewWithTag(url);
                    // The cell may have been recycled for another URL or scrolled away, so no view
                    // may carry this tag any more.
                    if (imgView != null) {
                        imgView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onAPKDownloaded(File file) {

                }

                @Override
                public void onUpdateProgress(int nProgress, int nFileSize) {

                }

                @Override
                public void onDownFiled() {

                }


            });
            if (bm != null) {
                // The URL tag is set in both branches so the download callback can find this icon
                // later.
                ivIcon.setTag(item.iconUrl);
                ivIcon.setImageBitmap(bm);
            } else {
                ivIcon.setTag(item.iconUrl);
                // The ic_set drawable stays as a placeholder until the downloaded bitmap replaces
                // it.
                ivIcon.setImageResource(R.drawable.ic_set);
            }
        } else {
            // With no URL and an iImageID of 0, the icon is left as it was.
            if (item.iImageID != 0) {
                ivIcon.setImageResource(item.iImageID);
            }
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(item.strText);
        // strText must be non-null because it is trimmed; a blank label leaves the cell without
        // the click background.
        if (!TextUtils.isEmpty(item.strText.trim())) {
            RelativeLayout rlLayout = (RelativeLayout) convertView.findViewById(R.id.fl_rl);
            convertView.setBackgroundResource(R.drawable.selector_click_more_btn);
        }
        ImageView ivNewOnline = (ImageView) convertView.findViewById(R.id.iv_new_online);
        // The badge shows only when the item asks for it and no click has been recorded under the
        // position as a string, e.g. position 3 checks key "3".
        ivNewOnline.setVisibility(item.showNewOnlineIcon && !UserSaveDataGlobal.isClickedNewOnline(position + "") ? View.VISIBLE : View.GONE);

        // The cell's own tag holds the position, while the icon's tag holds the URL used by the
        // callback.
        convertView.setTag(position);
        return convertView;
    }

    /**
     * A plain record per cell; as a non-static inner class, each instance needs an adapter
     * instance to create it.
     */
    public class Item {
        public String strText;// 名称
        public int iImageID;//图片ID
        public int priority;//优先级
        public String iconUrl;//图标地址
        public String packageName;//包名
        public String intentArg;//跳转地址
        public String downLoadUrl;//下载地址
        public boolean showNewOnlineIcon;//是否显示新上线图标
    }
}
