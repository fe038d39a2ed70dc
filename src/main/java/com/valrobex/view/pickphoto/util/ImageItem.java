/*
 * Holds one picture's file path, taken from the media store's data column.
 */
package com.valrobex.view.pickphoto.util;

/**
 * 一张图片: its file path in the album.
 */
public class ImageItem {
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
