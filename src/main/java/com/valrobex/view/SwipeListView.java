/*
 * Follows a touch from ACTION_DOWN on the row under the finger. Once the finger moves sideways
 * further than the touch slop and more than it moves vertically, the list takes over the gesture.
 * It then scrolls that row's content left by up to mRightViewWidth and, on release, snaps the row
 * fully open or fully closed. mShownRow and mDeleteShow record which row is open, and a down on
 * any other spot closes that row first.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * List whose rows slide left to show a right area (delete) of rightViewWidth pixels. A row is a
 * horizontal layout whose right part lies past the row's right edge; sliding scrolls the row.
 * Only one row is open at a time.
 */
public class SwipeListView extends ListView {
    /**
     * Zero keeps swiping off, because startSwipe requires a positive width.
     */
    private int mRightViewWidth;
    private boolean mDeleteShow;
    /**
     * The row that is scrolled open, or null.
     */
    private View mShownRow;
    /**
     * The child view under the last ACTION_DOWN; null when the touch started outside every row.
     */
    private View mTouchRow;
    private float mDownX, mDownY;
    private boolean mSwiping;
    /**
     * How far the finger must travel before a move counts as a swipe.
     */
    private final int mTouchSlop;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int rightViewWidth) {
        mRightViewWidth = rightViewWidth;
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /** 删除按钮是否显示 */
    public boolean deleteIsShow() {
        return mDeleteShow;
    }

    /** false closes the open row. */
    public void setDeleteShow(boolean deleteShow) {
        // Passing false also scrolls the open row back; passing true only sets the flag and
        // scrolls nothing.
        if (!deleteShow) {
            hiddenDelete();
        }
        mDeleteShow = deleteShow;
    }

    /** 收起删除按钮 */
    public void hiddenDelete() {
        if (mShownRow != null) {
            mShownRow.scrollTo(0, 0);
            mShownRow = null;
        }
        mDeleteShow = false;
    }

    /** Closes the row that holds view (the row itself or a view inside it). */
    public void hiddenRight(View view) {
        // Climbs from the view until its parent is this list, which gives the row; a view that is
        // not inside the list ends as null, and nothing happens.
        while (view != null && view.getParent() != this) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view != null) {
            view.scrollTo(0, 0);
            // Other rows are scrolled back without changing the open-row state.
            if (view == mShownRow) {
                mShownRow = null;
                mDeleteShow = false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index.
                mTouchRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // A down on another row or on empty space closes the open row before anything else
                // happens.
                if (mShownRow != null && mShownRow != mTouchRow) {
                    hiddenDelete();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the row, so the following
                // events arrive at onTouchEvent.
                if (startSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A swipe starts only once per gesture, and later calls just report it. Its direction is
        // not checked, so a right swipe on a closed row also starts one and is clamped to 0.
        if (!mSwiping && mTouchRow != null && mRightViewWidth > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move that reaches the list without being intercepted can still start a swipe here.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !mSwiping) {
            startSwipe(ev);
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        // An open row starts from the full width, so dragging it to the right closes it.
        int base = mTouchRow == mShownRow ? mRightViewWidth : 0;
        // The scroll amount is clamped to 0..mRightViewWidth. With a width of 200, a closed row
        // dragged 120 px left gives 120, and an open row dragged 150 px right gives 50.
        int x = (int) Math.max(0, Math.min(mRightViewWidth, base - (ev.getX() - mDownX)));
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mTouchRow.scrollTo(x, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                // Past half the width the row snaps open, otherwise closed: 120 of 200 opens it,
                // and 50 closes it.
                if (x > mRightViewWidth / 2) {
                    mTouchRow.scrollTo(mRightViewWidth, 0);
                    mShownRow = mTouchRow;
                    mDeleteShow = true;
                } else {
                    mTouchRow.scrollTo(0, 0);
                    if (mShownRow == mTouchRow) {
                        mShownRow = null;
                        mDeleteShow = false;
                    }
                }
                // the list's own press/click state ends here
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
            default:
                break;
        }
        return true;
    }
}
