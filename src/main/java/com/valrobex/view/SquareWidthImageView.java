package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valrobex.utils.ViewAction;

/** 宽度定义为正方形的图片 */
public class SquareWidthImageView extends ImageView {

    public SquareWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWidthImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ViewAction.measure(widthMeasureSpec);
        if (width != 0) {
            // Both sides are the measured width less 30 pixels, so the view stays square with a
            // fixed margin; for example, a width of 330 gives 300 by 300. When the width is 0,
            // super.onMeasure measures the view instead.
            this.setMeasuredDimension(width-30, width-30);// 指定view的宽高
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
