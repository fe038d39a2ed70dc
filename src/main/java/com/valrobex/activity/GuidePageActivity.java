/*
 * Shows a full-screen, untitled three-page introduction in a ViewPager, with a row of dot
 * indicators below it that follows the page on screen. onCreate sets the window flags, inflates
 * the layout and calls init. init builds the three fragments, hands them to the inner
 * FragmentPagerAdapter and registers a page listener, and initDots then creates one dot per
 * fragment. The listener and initDots share mDotViews, whose index matches the pager position. The
 * first event of a back press is consumed, so it does not close the screen.
 */
package com.valrobex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrobex.R;
import com.valrobex.fragment.GuidePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>引导页</p>
 */
public class GuidePageActivity extends FragmentActivity {

    private ViewPager mVPGuidePage;
    private GuidePageFragment mGuidePage1;
    private GuidePageFragment mGuidePage2;
    private GuidePageFragment mGuidePage3;
    private ImageView[] mDotViews;
    private ArrayList<GuidePageFragment> mGuidePageList;
    private GuidePageFragmentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are set before setContentView, because
        // requestWindowFeature throws once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);

        init();
    }

    private void init() {
        mVPGuidePage = (ViewPager) findViewById(R.id.vp_guide_page);

        // The numbers 1 to 3 passed to getInstant follow the list order below, so list index i is
        // pager position i and also dot i.
        mGuidePage1 = GuidePageFragment.getInstant(1);
        mGuidePage2 = GuidePageFragment.getInstant(2);
        mGuidePage3 = GuidePageFragment.getInstant(3);

        mGuidePageList = new ArrayList<>();
        mGuidePageList.add(mGuidePage1);
        mGuidePageList.add(mGuidePage2);
        mGuidePageList.add(mGuidePage3);

        mAdapter = new GuidePageFragmentAdapter(getSupportFragmentManager(), mGuidePageList);
        mVPGuidePage.setAdapter(mAdapter);
        // Starts on page 0, which matches the dot that initDots preselects.
        mVPGuidePage.setCurrentItem(0);
        mVPGuidePage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks exactly one dot as selected, the one whose index equals the new position;
                // the selector drawable turns that state into the highlighted look. mDotViews is
                // filled by initDots at the end of init, which runs before any swipe can reach
                // this listener.
                for (int i = 0; i < mDotViews.length; i++) {
                    if (position == i) {
                        mDotViews[i].setSelected(true);
                    } else {
                        mDotViews[i].setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initDots();
    }

    private void initDots() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_dot);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        // The margins are given in dp and converted to pixels: on a screen with density 2.0, each
        // dot gets 10 px of space on its left and right.
        mParams.setMargins((int) (5 * density), 0, (int) (5 * density), 0);

        // There is one dot per fragment, so adding a page to mGuidePageList also adds a dot.
        mDotViews = new ImageView[mGuidePageList.size()];
        for (int i = 0; i < mGuidePageList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setImageResource(R.drawable.selector_guide_point);
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            mDotViews[i] = imageView;
            layout.addView(imageView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is swallowed. Auto-repeat events while the key is
        // held (repeat count above 0), and every other key, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕获返回按键
            if (event.getRepeatCount() == 0) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class GuidePageFragmentAdapter extends FragmentPagerAdapter {

        private List<GuidePageFragment> fragments;

        public GuidePageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keeps the caller's list as given; getItem and getCount read it on each call, so the
         * pager reflects that list.
         */
        public GuidePageFragmentAdapter(FragmentManager fm, List<GuidePageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public GuidePageFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
