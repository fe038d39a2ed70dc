/*
 * Recycles the caller's own ImageViews instead of creating pages: instantiateItem maps a page
 * position to an array index and moves that view into the pager.
 */
package com.valrobex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Banner adapter that loops: with n > 1 images it has n + 2 pages, page 0 showing the last image
 * and page n + 1 the first, so the caller can jump from either end to the real page.
 */
public class GuidePageAdapter extends PagerAdapter {
    private ImageView[] mImageViews;

    public GuidePageAdapter(ImageView[] imageViews) {
        mImageViews = imageViews;
    }

    @Override
    public int getCount() {
        return mImageViews.length > 1 ? mImageViews.length + 2 : mImageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int n = mImageViews.length;
        // With n = 3, pages 0-4 map to indexes 2, 0, 1, 2, 0; with one image, the single page uses
        // index 0 directly.
        ImageView view = mImageViews[n > 1 ? (position - 1 + n) % n : position];
        // The end pages share their view with a real page, so it moves to wherever it is needed.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Left in place: the same view may already show another page.
    }
}
