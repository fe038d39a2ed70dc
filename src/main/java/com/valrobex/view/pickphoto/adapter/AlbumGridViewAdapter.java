/*
 * Shows an ImageItem list in a grid whose cell 0 is a camera cell, so every grid position is one
 * past its list index. getView binds both kinds of cell to the same layout. Its click handler
 * sends cell 0 to TakePhotoListener and every other cell to OnItemClickListener, with the index
 * shifted back. The list is held by reference, so changes to it show after the next
 * notifyDataSetChanged.
 */
package com.valrobex.view.pickphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrobex.R;
import com.valrobex.view.pickphoto.util.AlbumHelper;
import com.valrobex.view.pickphoto.util.ImageItem;

import java.util.ArrayList;

/**
 * 相册网格: the first cell takes a photo, the others show the pictures. A tap on a picture reports
 * its index in the list (without the camera cell).
 */
public class AlbumGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ImageItem> mDataList;
    private TakePhotoListener mTakePhotoListener;
    private OnItemClickListener mOnItemClickListener;

    public interface TakePhotoListener {
        void takePhoto();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        mTakePhotoListener = takePhotoListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Adds one cell for the camera, so an empty list still gives a grid with the camera cell
        // alone.
        return mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no item and returns null. Other positions map to list index position - 1;
        // for example, position 3 is item 2.
        return position == 0 ? null : mDataList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_photo_grid, parent, false);
        }
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        View tvCamera = convertView.findViewById(R.id.tv_camera);
        // The selection checkbox is never used here, so it is hidden on every bind, recycled views
        // included.
        convertView.findViewById(R.id.cb_selected).setVisibility(View.GONE);
        tvCamera.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Cell 0's image is cleared so that a recycled photo cell leaves no picture under the
        // camera label. Other cells decode a thumbnail about 200px on its shorter side.
        ivPhoto.setImageBitmap(position == 0 ? null : AlbumHelper.getThumbnail(mDataList.get(position - 1).getImagePath(), 200));
        // The listener is replaced on every bind because the position it captures changes when a
        // view is recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (mTakePhotoListener != null) {
                        mTakePhotoListener.takePhoto();
                    }
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position - 1);
                }
            }
        });
        return convertView;
    }
}
