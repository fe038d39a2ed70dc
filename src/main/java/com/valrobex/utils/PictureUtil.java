/*
 * Shrinks bitmaps into JPEG bytes under a size limit and returns them either as Base64 text or
 * decoded back into a bitmap. It also sums file or folder sizes and loads large images downsampled
 * to a target area. Both compress callers share the private quality-stepping loop. getSmallBitmap
 * decodes in two passes, reading the bounds first and the pixels second.
 */
package com.valrobex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 照片的压缩和读取
 */
public class PictureUtil {

    /** JPEG 质量从100起每次降10，直到不超过 maxKb（最低10） */
    private static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The limit is in bytes, so maxKb 100 means 102400. There are at most nine re-encodes, at
        // 90 down to 10, and if quality 10 is still too big that result is returned as it is.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset empties the buffer, so each pass holds only one encoding instead of adding to
            // the previous one.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** 压缩到不超过 maxKb 的 JPEG，返回其 Base64 文字（上传用），图片为 null 时返回 null */
    public static String compressBmpToFile(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        // Nothing is written to disk; the result is a Base64 string with the line breaks that
        // DEFAULT inserts.
        return Base64.encodeToString(compress(bitmap, maxKb), Base64.DEFAULT);
    }

    /** 压缩到不超过100KB 的 JPEG 后再解成图片（预览用） */
    public static Bitmap compressBmpToBmp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] data = compress(bitmap, 100);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** 文件或文件夹（含子文件夹）的字节数，不存在为0 */
    public static long getAutoFileOrFilesSize(String path) {
        if (path == null) {
            return 0;
        }
        return getSize(new File(path));
    }

    /**
     * Recurses into subfolders. listFiles returns null for an unreadable folder, which then counts
     * as 0 bytes.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 按显示区域缩小读入照片
     *
     * @param size 文件字节数，为0时不读
     * @return 照片，文件不存在、解不开或内存不够时为 null
     */
    public static Bitmap getSmallBitmap(long size, String path, int width, int height) {
        if (size <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, only the image size is read into options and no pixels are
        // allocated, so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = FileUtil.calculateInSampleSize(options, width, height);
        // This must be switched back off, or the second decode would also read only the bounds and
        // return no bitmap.
        options.inJustDecodeBounds = false;
        try {
            // A missing or undecodable file makes decodeFile return null; only OutOfMemoryError is
            // caught.
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
