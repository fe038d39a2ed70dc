/*
 * Chooses a storage root folder, encodes bitmaps as Base64 text, and decodes image files at a
 * reduced size. getCacheRootPath uses external storage when it is non-removable and mounted,
 * otherwise the app cache directory, and records the result in the static CACHE_ROOT_PATH.
 * getSmallBitmap first reads only the image bounds, then lets calculateInSampleSize turn them into
 * a downsampling factor for a 480x800 target, and then decodes the pixels.
 */
package com.valrobex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 文件存储
 */
public class FileUtil {

	/** 项目根目录 */
	public static String CACHE_ROOT_PATH;

	/** 获取项目根目录 */
	public static File getCacheRootPath(Context context, String folderName) {
		String rootpath;
		/* 判断外部存储是否可用 */
		if ((!Environment.isExternalStorageRemovable())
				&& Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
			/* SD卡的根目录 */
			rootpath = Environment.getExternalStorageDirectory().toString() + File.separator
					+ context.getPackageName().toString() + File.separator + folderName;
		} else {
			/* 手机储存的根目录 */
			rootpath = context.getCacheDir() + File.separator + folderName;
		}

		// Each call overwrites this shared static, so it holds the folder from the most recent
		// call, whatever name was passed.
		CACHE_ROOT_PATH = rootpath;
		LogUtil.i("RootPath: " + rootpath);

		return new File(rootpath);
	}

	@SuppressWarnings("deprecation")
	public static String getRootFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		// Stays null when the bitmap is null or encoding throws.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// JPEG at quality 100; any transparency in the bitmap is lost, because JPEG has no
				// alpha channel.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				// Base64.DEFAULT inserts line breaks into long output, so the string can contain
				// newlines.
				result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 根据路径获得图片并压缩，返回bitmap用于显示
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
		// pixel data.
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 480, 800);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images that fit within both target sides keep a factor of 1 and decode at full size.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// For example, a 1920-wide by 1080-high image against 480x800 gives a width ratio of
		// round(4.0)=4 and a height ratio of round(1.35)=1, so 1 is returned.
		return inSampleSize;
	}

}
