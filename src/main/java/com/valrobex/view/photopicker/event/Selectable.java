package com.valrobex.view.photopicker.event;

import com.valrobex.view.pickphoto.util.ImageItem;

import java.util.List;

/**
 * Selection state over ImageItem entries shown in a picker.
 */
public interface Selectable {

    void toggleSelection(ImageItem photoUpImageItem);

    boolean isSelected(ImageItem photoUpImageItem);

    void clearSelection();

    List<ImageItem> getSelectedPhotos();

    int getSelectedItemCount();

}
