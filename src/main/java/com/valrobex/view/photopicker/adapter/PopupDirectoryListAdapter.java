/*
 * Feeds a list view with one row per ImageBucket in the given list; each row shows a thumbnail of
 * the folder's first picture, its name, and its count field followed by 张. The list is held by
 * reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.valrobex.view.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.view.pickphoto.util.AlbumHelper;
import com.valrobex.view.pickphoto.util.ImageBucket;

import java.util.List;

/**
 * 相册文件夹列表: per folder its first picture, its name and how many pictures it holds.
 */
public class PopupDirectoryListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageBucket> mDirectories;

    public PopupDirectoryListAdapter(Context context, List<ImageBucket> directories) {
        mContext = context;
        mDirectories = directories;
    }

    @Override
    public int getCount() {
        return mDirectories.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return mDirectories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_photo_directory, parent, false);
        }
        // The number shown is the bucket's count field, not the size of its picture list.
        ImageBucket bucket = mDirectories.get(position);
        ImageView ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
        // An empty or missing picture list clears the cover, so a recycled row does not keep an
        // old image.
        boolean empty = bucket.getImageList() == null || bucket.getImageList().isEmpty();
        ivCover.setImageBitmap(empty ? null : AlbumHelper.getThumbnail(bucket.getImageList().get(0).getImagePath(), 100));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(bucket.count + "张");
        return convertView;
    }
}
