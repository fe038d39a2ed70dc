// Stand-in for bigkoo pickerview's BasePickerView (an overlay on the activity's content view).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * A dimmed backdrop with contentContainer (what subclasses inflate into) at the bottom; a tap on the
 * backdrop closes it when cancelable.
 */
public class BasePickerView {

    protected ViewGroup contentContainer;
    private final ViewGroup mDecorView;
    private final FrameLayout mRootView;
    private OnDismissListener mOnDismissListener;
    private boolean mCancelable;

    public BasePickerView(Context context) {
        mDecorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setClickable(true);
        mRootView.setOnClickListener(v -> {
            if (mCancelable) {
                dismiss();
            }
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        mRootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public boolean isShowing() {
        return mRootView.getParent() != null;
    }

    public void show() {
        if (!isShowing()) {
            // The overlay appears and goes at once; the pickerview library slides the content in
            // and out with animations.
            mDecorView.addView(mRootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (isShowing()) {
            mDecorView.removeView(mRootView);
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(this);
            }
        }
    }
}
