/*
 * An image view whose height follows its width at a 160:101 ratio.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valrobex.utils.ViewAction;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ViewAction.measure(widthMeasureSpec);
        if(width!=0){
            // For example, a width of 1080 gives 109080 / 160 = 681, rounded down, while a zero
            // width leaves both specs untouched.
            int height = width * 101 / 160;
            super.setMeasuredDimension(width, height);
            // The exact spec makes ImageView's own measurement settle on this height instead of
            // the one the parent offered.
            heightMeasureSpec= MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
