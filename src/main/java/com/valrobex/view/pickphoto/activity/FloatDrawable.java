/*
 * Draws the crop frame over its bounds: a 2dp white outline with a filled white square in each
 * corner, a third of the handle size on a side. The handle size is 24dp, and both getBorderWidth
 * and getBorderHeight return it, so the touch square is always square. setAlpha and setColorFilter
 * apply to both paints together.
 */
package com.valrobex.view.pickphoto.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 裁剪框: a white frame with a square handle in each corner. The handles' size is the touch area
 * CropImageView uses to resize the frame from a corner.
 */
public class FloatDrawable extends Drawable {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint();
    private final int mCornerSize;

    public FloatDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converted from dp to pixels and truncated. At density 3 this is 72px, so the corner
        // squares drawn below are 24px.
        mCornerSize = (int) (24 * density);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mCornerPaint.setColor(Color.WHITE);
    }

    public int getBorderWidth() {
        return mCornerSize;
    }

    public int getBorderHeight() {
        return mCornerSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, mLinePaint);
        // The corner marks are drawn inside the bounds at a third of the handle size, so the
        // visible mark is smaller than the area that reacts to touch.
        int c = mCornerSize / 3;
        canvas.drawRect(r.left, r.top, r.left + c, r.top + c, mCornerPaint);
        canvas.drawRect(r.right - c, r.top, r.right, r.top + c, mCornerPaint);
        canvas.drawRect(r.left, r.bottom - c, r.left + c, r.bottom, mCornerPaint);
        canvas.drawRect(r.right - c, r.bottom - c, r.right, r.bottom, mCornerPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mLinePaint.setAlpha(alpha);
        mCornerPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mLinePaint.setColorFilter(colorFilter);
        mCornerPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
