/*
 * Prepares a camera capture. dispatchTakePictureIntent picks a time-named JPEG path in the app's
 * external pictures folder, remembers it, and returns an ACTION_IMAGE_CAPTURE intent aimed there.
 * After the camera returns, getCurrentPhotoPath gives that file. The save and restore methods
 * carry the path through activity recreation under one Bundle key.
 */
package com.valrobex.view.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照: makes the camera intent with a new picture file as its output and keeps that file's path,
 * also across the activity being recreated.
 */
public class ImageCaptureManager {
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";
    private Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        mContext = context;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        // getExternalFilesDir returns null when shared storage is unavailable; that case and a
        // folder that cannot be created both end in an IOException, and no intent is returned.
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            throw new IOException("no folder for the picture");
        }
        // The name comes from the current time to the second.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        File image = new File(dir, name);
        // Only the path is stored; the file itself is written by the camera app.
        mCurrentPhotoPath = image.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        return intent;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is saved before a picture has been requested.
        if (savedInstanceState != null && mCurrentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The field stays as it is when the key is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
    }
}
