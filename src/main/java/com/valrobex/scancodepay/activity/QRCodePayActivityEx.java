/*
 * Decodes a QR code from an image file. The file is first measured, then decoded at a reduced
 * scale, its pixels are wrapped in a ZXing luminance source and binarizer, and QRCodeReader reads
 * it with UTF-8 as the character set. It holds a single static helper and no state.
 */
package com.valrobex.scancodepay.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

/**
 * 从相册图片中识别二维码
 */
public class QRCodePayActivityEx {

	/**
	 * 解析图片文件中的二维码，识别不到时返回null
	 */
	public static Result parseQRcodeBitmap(String imagePath) {
		if (imagePath == null) {
			return null;
		}
		// 先取图片尺寸，按不超过800像素缩小后再解码，避免大图占满内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// Integer division: a 3000x2000 image gives 3000/800 = 3, so a sample size of 3 is asked
		// for; anything under 800 pixels gives 0, which is replaced by 1 below.
		int sampleSize = Math.max(options.outWidth, options.outHeight) / 800;
		options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// Null when the file is missing or the decoder cannot read it as an image.
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeReader().decode(binaryBitmap, hints);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
