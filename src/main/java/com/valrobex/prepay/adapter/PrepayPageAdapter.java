/*
 * Shows a fixed list of prebuilt views in a ViewPager, one view per page. Each view is added to
 * the container when the pager asks for its page and removed when the page is dropped, and the
 * view itself serves as the page's key object.
 */
package com.valrobex.prepay.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器，每页一个View
 */
public class PrepayPageAdapter extends PagerAdapter {

	private List<View> mViewList;

	public PrepayPageAdapter(List<View> viewList) {
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so a plain identity check is enough to match a
		// page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
