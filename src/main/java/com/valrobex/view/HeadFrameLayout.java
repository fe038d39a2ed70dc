/*
 * A frame layout whose height is derived from its measured width at a 720:343 ratio.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valrobex.utils.ViewAction;

public class HeadFrameLayout extends FrameLayout {

    public HeadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ViewAction.measure(widthMeasureSpec);
        if(width!=0){
            // Integer math rounds down, so a width of 1080 gives 370440 / 720 = 514; a width of 0
            // from ViewAction.measure skips this and passes the original specs on.
            int height = width * 343 / 720;
            super.setMeasuredDimension(width, height);
            // An exact height spec makes the superclass measure the children against the computed
            // height rather than the parent's.
            heightMeasureSpec= MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
