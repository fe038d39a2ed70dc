/*
 * Turns the picture list of one folder, chosen by index, into grid cells, with an optional camera
 * cell at position 0 that moves every picture down by one. Each bind sets the cell's image, its
 * check state and its click handlers. The selection lives here as a list of ImageItem and changes
 * only through toggleSelection, after the check listener agrees. Changing the folder index or the
 * camera flag does not refresh the grid; the caller must notify the adapter.
 */
package com.valrobex.view.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valrobex.R;
import com.valrobex.view.photopicker.event.Selectable;
import com.valrobex.view.pickphoto.util.AlbumHelper;
import com.valrobex.view.pickphoto.util.ImageBucket;
import com.valrobex.view.pickphoto.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.event.OnItemCheckListener;
import me.iwf.photopicker.event.OnPhotoClickListener;

/**
 * 照片网格: the pictures of the current folder, after a camera cell when it is shown. A picture's
 * check box selects it if the OnItemCheckListener allows; a tap on the picture goes to the
 * OnPhotoClickListener.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> implements Selectable {
    private Context mContext;
    private List<ImageBucket> mDirectories;
    /**
     * Selected pictures in the order they were picked; contains and remove match them by
     * ImageItem.equals.
     */
    private List<ImageItem> mSelectedPhotos = new ArrayList<ImageItem>();
    /**
     * Index into mDirectories; an index past the end gives an empty grid.
     */
    private int mCurrentDirectoryIndex = 0;
    private boolean mShowCamera = true;
    private OnItemCheckListener mOnItemCheckListener;
    private OnPhotoClickListener mOnPhotoClickListener;
    private View.OnClickListener mOnCameraClickListener;

    public PhotoGridAdapter(Context context, List<ImageBucket> directories) {
        mContext = context;
        mDirectories = directories;
    }

    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        mOnItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        mOnCameraClickListener = onCameraClickListener;
    }

    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        mCurrentDirectoryIndex = currentDirectoryIndex;
    }

    /**
     * Returns an empty list for an index past the end or a folder without a list, so counting and
     * binding never see null.
     */
    private List<ImageItem> getCurrentPhotos() {
        if (mCurrentDirectoryIndex >= mDirectories.size()
                || mDirectories.get(mCurrentDirectoryIndex).getImageList() == null) {
            return new ArrayList<ImageItem>();
        }
        return mDirectories.get(mCurrentDirectoryIndex).getImageList();
    }

    /**
     * Paths in grid order, without the camera cell.
     */
    public List<String> getCurrentPhotoPaths() {
        List<String> paths = new ArrayList<String>();
        for (ImageItem item : getCurrentPhotos()) {
            paths.add(item.getImagePath());
        }
        return paths;
    }

    @Override
    public int getItemCount() {
        // The camera cell counts as one extra item, so 10 pictures give 11 cells.
        return getCurrentPhotos().size() + (mShowCamera ? 1 : 0);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_photo_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // The camera cell reuses the photo layout: it hides the check box, clears the image and
        // sends clicks to the camera listener.
        if (mShowCamera && position == 0) {
            holder.tvCamera.setVisibility(View.VISIBLE);
            holder.cbSelected.setVisibility(View.GONE);
            holder.ivPhoto.setImageBitmap(null);
            holder.itemView.setOnClickListener(mOnCameraClickListener);
            return;
        }
        // With the camera cell shown, grid position 3 is picture index 2.
        final ImageItem item = getCurrentPhotos().get(mShowCamera ? position - 1 : position);
        holder.tvCamera.setVisibility(View.GONE);
        holder.cbSelected.setVisibility(View.VISIBLE);
        holder.cbSelected.setChecked(isSelected(item));
        // AlbumHelper.getThumbnail is called synchronously while binding, with 200 as its size
        // argument.
        holder.ivPhoto.setImageBitmap(AlbumHelper.getThumbnail(item.getImagePath(), 200));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPhotoClickListener != null) {
                    // The position is read at click time, so it is current even after items have
                    // moved; the camera flag lets the listener account for the camera cell itself.
                    mOnPhotoClickListener.onClick(v, holder.getAdapterPosition(), mShowCamera);
                }
            }
        });
        holder.cbSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Without a listener every check is allowed. The listener receives the position, a
                // Photo built from it, whether the picture is already selected and how many
                // pictures are selected.
                boolean allow = mOnItemCheckListener == null || mOnItemCheckListener.OnItemCheck(pos,
                        new Photo(pos, item.getImagePath()), isSelected(item), getSelectedItemCount());
                if (allow) {
                    toggleSelection(item);
                }
                // The cell is rebound even when the check is refused, which sets the check box the
                // click already toggled back to the real selection.
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public void toggleSelection(ImageItem photo) {
        // remove returns false when the picture is absent, so one call both deselects and selects,
        // and a picture never appears twice.
        if (!mSelectedPhotos.remove(photo)) {
            mSelectedPhotos.add(photo);
        }
    }

    @Override
    public boolean isSelected(ImageItem photo) {
        return mSelectedPhotos.contains(photo);
    }

    @Override
    public void clearSelection() {
        mSelectedPhotos.clear();
    }

    @Override
    public List<ImageItem> getSelectedPhotos() {
        // Returns the live list, so changes made by the caller alter the selection.
        return mSelectedPhotos;
    }

    @Override
    public int getSelectedItemCount() {
        return mSelectedPhotos.size();
    }

    /**
     * Holds the three views of listitem_photo_grid, looked up once per holder.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        View tvCamera;
        CheckBox cbSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvCamera = itemView.findViewById(R.id.tv_camera);
            cbSelected = (CheckBox) itemView.findViewById(R.id.cb_selected);
        }
    }
}
