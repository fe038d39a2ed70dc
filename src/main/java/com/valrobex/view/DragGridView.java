/*
 * Forces the grid to measure all its rows at once: onMeasure swaps whatever height the parent
 * offers for a huge AT_MOST limit, so GridView reports its full content height and never has to
 * scroll by itself.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Menu grid of the home page and the service popup. It sits in a scroll view, so it takes the
 * full height of all its rows instead of scrolling on its own.
 */
public class DragGridView extends GridView {

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, and an unshifted Integer.MAX_VALUE would spill into them.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
