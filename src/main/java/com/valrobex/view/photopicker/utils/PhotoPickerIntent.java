/*
 * An explicit Intent aimed at PhotoPickerActivity and nothing more; callers add any extras
 * themselves.
 */
package com.valrobex.view.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.valrobex.view.photopicker.activity.PhotoPickerActivity;

/**
 * Opens the photo picker; its result (the cropped picture) is in PhotoResizeActivity.mAfterBitmap.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }
}
