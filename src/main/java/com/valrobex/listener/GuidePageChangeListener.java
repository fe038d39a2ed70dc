/*
 * Keeps a row of dot indicators in step with a ViewPager and, when it is given a TimeoutAction,
 * restarts that action on each page selection. Only onPageSelected does work; the two scroll
 * callbacks are empty.
 */
package com.valrobex.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valrobex.R;
import com.valrobex.utils.timing.TimeoutAction;

/**
 * 引导页面，切换图片监听类
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private ImageView[] mHeadImages = null;
	private ImageView[] mDotImages = null;
	private TimeoutAction mTaObj = null;

	public GuidePageChangeListener(ImageView[] headImages, ImageView[] dotImages) {
		mHeadImages = headImages;
		mDotImages = dotImages;
	}
	
	public GuidePageChangeListener(ImageView[] headImages, ImageView[] dotImages,TimeoutAction taObj) {
		mHeadImages = headImages;
		mDotImages = dotImages;
		mTaObj=taObj;
	}

	@Override
	public void onPageSelected(int arg0) {
		if(mDotImages!=null){
			// The page index wraps by the number of head images, so with 5 images page 7 selects
			// dot 2; headImages must be non-null and non-empty whenever dots are given.
			int iIndex=arg0%mHeadImages.length;
			for (int i = 0; i < mDotImages.length; i++) {
				if (iIndex != i) {
					mDotImages[i]
							.setImageResource(R.drawable.ic_page_unselect);
				} else {
					mDotImages[i]
							.setImageResource(R.drawable.shape_homel_point_select);
				}
			}
		}
		// The two-argument constructor leaves no timeout action
		if (mTaObj != null) {
			mTaObj.start();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
