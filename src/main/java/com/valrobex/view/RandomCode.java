/*
 * Produces a captcha picture. createBitmap picks four random digits, stores them as the current
 * code, and draws them with random shifts and two random lines on a white bitmap sized by density.
 * getCode then hands back the digits of the most recent picture.
 */
package com.valrobex.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码: createBitmap makes a new 4-digit code and draws it; getCode returns the code of the
 * last picture. One instance is shared, so picture and code always belong together.
 */
public class RandomCode {
    private static final int CODE_LENGTH = 4;
    private static RandomCode sInstance;

    private final Random mRandom = new Random();
    private float mDensity;
    private int mColor;
    private String mCode;

    private RandomCode() {
    }

    public static RandomCode getInstance(float density, int color) {
        if (sInstance == null) {
            sInstance = new RandomCode();
        }
        // Density and colour are overwritten on every getInstance call, so the next picture uses
        // the values from the latest caller.
        sInstance.mDensity = density;
        sInstance.mColor = color;
        return sInstance;
    }

    public Bitmap createBitmap() {
        // The bitmap size scales with density; for example, it is 160 x 72 px at density 2.
        int width = (int) (80 * mDensity);
        int height = (int) (36 * mDensity);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(mRandom.nextInt(10));
        }
        // The code is replaced before drawing, so a picture drawn earlier no longer matches
        // getCode.
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mColor);
        paint.setTextSize(22 * mDensity);
        paint.setFakeBoldText(true);
        float cell = width / (float) CODE_LENGTH;
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each digit starts in its quarter of the width, plus a random shift of up to a third
            // of a cell: at width 160 the cell is 40 px and the shift is 0 to 13 px.
            float x = i * cell + mRandom.nextInt((int) (cell / 3) + 1);
            // The baseline falls between 70% and 85% of the height.
            float y = height * 0.7f + mRandom.nextInt((int) (height * 0.15f) + 1);
            canvas.drawText(mCode.substring(i, i + 1), x, y, paint);
        }
        // two interference lines
        paint.setStrokeWidth(mDensity);
        for (int i = 0; i < 2; i++) {
            canvas.drawLine(0, mRandom.nextInt(height), width, mRandom.nextInt(height), paint);
        }
        return bitmap;
    }

    /**
     * Null until createBitmap has run at least once.
     */
    public String getCode() {
        return mCode;
    }
}
