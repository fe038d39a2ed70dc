/*
 * Reads and writes image files. saveBitmap, getBitmap and deleteFile all turn a folder name into a
 * path under one fixed storage tree through getSaveDir, while getBitmapFromFile takes a full path
 * and is what getBitmap calls. Saving always writes JPEG at quality 100, and the scaled reader
 * shrinks only by powers of two.
 */
package com.valrobex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valrobex.constant.SavePath;
import com.valrobex.utils.global.FileGlobal;
import com.valrobex.utils.global.PathGlobal;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件的读写。saveBitmap/getBitmap/deleteFile 的 dir 是存储根目录下 HZSMK/Image/ 里的子文件夹名
 */
public class BitmapAction {

    /**
     * Joins the root path, SAVE_PATH, SAVE_PATH_FILE_NAME and dir with separators; there is no
     * trailing separator, so callers add one before appending a file name.
     */
    private static String getSaveDir(String dir) {
        return FileUtil.getRootFilePath() + SavePath.SAVE_PATH + File.separator
                + SavePath.SAVE_PATH_FILE_NAME + File.separator + dir;
    }

    /** 读图片文件，不存在或解不开时返回 null */
    public static Bitmap getBitmapFromFile(String fileName) {
        if (fileName == null || !new File(fileName).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(fileName);
    }

    /** 读图片文件，宽度大于 iMaxWidth 时按2的倍数缩小 */
    public static Bitmap getBitmapFromFile(String fileName, int iMaxWidth) {
        if (fileName == null || !new File(fileName).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        int sample = 1;
        // Doubles the sample until width/sample fits: width 3000 with max 800 goes 1, 2 (1500), 4
        // (750), so 4 is used; an iMaxWidth of 0 or less keeps 1.
        while (iMaxWidth > 0 && options.outWidth / sample > iMaxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(fileName, options);
    }

    /** 把图片存为 JPEG：dir 文件夹下的 name */
    public static boolean saveBitmap(String dir, String name, Bitmap bitmap) {
        if (bitmap == null || name == null) {
            return false;
        }
        String sDir = PathGlobal.addSeparator(getSaveDir(dir));
        // The folder must exist before FileOutputStream can open the file; if it cannot be
        // created, nothing is written and false is returned.
        if (!PathGlobal.create(sDir)) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(sDir + name);
            try {
                // JPEG keeps no transparency, whatever the file name's extension says.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // finally closes the stream even when compress throws.
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return false;
        }
    }

    /** 读 dir 文件夹下的 name，没有时返回 null */
    public static Bitmap getBitmap(String dir, String name) {
        if (name == null) {
            return null;
        }
        return getBitmapFromFile(PathGlobal.addSeparator(getSaveDir(dir)) + name);
    }

    /** 删除 dir 文件夹下存的全部图片 */
    public static void deleteFile(String dir) {
        File[] files = new File(getSaveDir(dir)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only entries directly inside the folder are listed; the folder itself is left in
                // place.
                FileGlobal.delete(file.getAbsolutePath());
            }
        }
    }
}
