/*
 * Draws a switch in onDraw instead of using a button drawable: a pill-shaped track coloured by the
 * checked state, with a round thumb at the left or right end. CompoundButton keeps the state and
 * toggles it on click; the override of setChecked exists only to redraw. The default size is
 * 50x30dp unless the measure spec says otherwise.
 */
package com.valrobex.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: a rounded track with a round thumb, at the right when checked. A click toggles it
 * (CompoundButton), and the checked-change listener is told.
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mThumbColor = Color.WHITE;
    private int mTrackOnColor = Color.parseColor("#4CD964");
    private int mTrackOffColor = Color.parseColor("#D5D5D5");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Removes the default check mark so only the custom drawing shows.
        setButtonDrawable(null);
    }

    public void setThumbColorRes(int thumbColorRes) {
        mThumbColor = getResources().getColor(thumbColorRes);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, so the track ends are semicircles and the thumb's
        // centre sits at their middle.
        float w = getWidth(), h = getHeight(), r = h / 2;
        mPaint.setColor(isChecked() ? mTrackOnColor : mTrackOffColor);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(mThumbColor);
        float cx = isChecked() ? w - r : r;
        // The thumb is 2dp smaller in radius than the track end, leaving a ring of track colour.
        // At 30dp height and density 2, the track radius is 30px and the thumb radius is 26px.
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
