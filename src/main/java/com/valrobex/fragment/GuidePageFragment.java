/*
 * A guide page whose layout depends on a page number: 2 uses the second layout, 3 uses another
 * layout with a start button that finishes the host activity, and any other value uses the first
 * layout. getInstant stores the number both in a field and in the arguments, and onCreate reads it
 * back from the arguments, which Android keeps when it recreates the fragment. The static field
 * only holds the most recently created instance.
 */
package com.valrobex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valrobex.R;

public class GuidePageFragment extends BaseFragment {
    private static final String PAGE_NUM = "pageNum";

    private int mPageNum = 0;

    private static GuidePageFragment mGuidePageFragment;

    public static GuidePageFragment getInstant(final int pageNum) {
        mGuidePageFragment = new GuidePageFragment();

        // Page number is kept in a field and in arguments, so it survives if the fragment
        // is recreated by the system.
        mGuidePageFragment.mPageNum = pageNum;
        Bundle args = new Bundle();
        args.putInt(PAGE_NUM, pageNum);
        mGuidePageFragment.setArguments(args);
        return mGuidePageFragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The first layout is inflated as the default and replaced for pages 2 and 3; with a null
        // parent the root's layout parameters from the XML are not applied.
        View contentView = inflater
                .inflate(R.layout.layout_guide_page1, null);

        if (mPageNum == 2)// 第二个Fragment
        {
            contentView = inflater.inflate(R.layout.layout_guide_page2,
                    null);
        } else if (mPageNum == 3)// 第三个Fragment
        {
            contentView = inflater
                    .inflate(R.layout.layout_guide_page4, null);

            // 点击开始使用，则退出引导页
            Button startNow = (Button) contentView
                    .findViewById(R.id.btn_start_now);

            startNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ends the whole host activity, leaving the guide.
                    getActivity().finish();
                }
            });
        }

        initResource(getActivity());

        return contentView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value when the key is absent.
            mPageNum = getArguments().getInt(PAGE_NUM, mPageNum);
        }
    }
}
