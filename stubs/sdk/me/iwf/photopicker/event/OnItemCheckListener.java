// Stand-in for the photopicker library's OnItemCheckListener (asked before a photo is (un)checked).
package me.iwf.photopicker.event;

import me.iwf.photopicker.entity.Photo;

public interface OnItemCheckListener {

    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
