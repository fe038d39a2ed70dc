package com.valrobex.view.photopicker.event;

import com.valrobex.view.photopicker.bean.PhotoUpImageItem;

import java.util.List;

/**
 * Selection state over PhotoUpImageItem entries shown in a picker.
 */
public interface Selectable {

    void toggleSelection(PhotoUpImageItem photoUpImageItem);

    boolean isSelected(PhotoUpImageItem photoUpImageItem);

    void clearSelection();

    List<PhotoUpImageItem> getSelectedPhotos();

    int getSelectedItemCount();

}
