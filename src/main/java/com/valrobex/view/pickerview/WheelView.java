/*
 * Draws a wheel itself and handles its own drag and fling. Its state is mCurrentItem plus mOffset.
 * A move adds the finger's travel to mOffset and turns each half row crossed into a change of
 * mCurrentItem, which keeps mOffset within half a row. On release the offset is dropped, a fling
 * adds whole items, and the result goes through setCurrentItem and then to the listener.
 */
package com.valrobex.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * 滚轮: shows the adapter's items in a column, the current one in the middle between two lines.
 * Dragging moves the items; on release the wheel rests on the nearest item (further after a
 * fling) and tells the OnItemSelectedListener. Cyclic wheels wrap around at the ends.
 */
public class WheelView extends View {
    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_RIGHT = 1;
    public static final int GRAVITY_CENTER = 2;
    /**
     * Rows that fit the measured height; drawing covers one more row on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter mAdapter;
    private String mLabel = "";
    private int mCurrentItem;
    private boolean mCyclic = true;
    private int mTextGravity = GRAVITY_CENTER;
    private OnItemSelectedListener mListener;

    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Row height, 2.2 times the centre text size in pixels.
     */
    private float mItemHeight;
    private float mOffset;  // pixels the items are moved up from the resting place
    private float mLastY;
    private VelocityTracker mVelocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOuterPaint.setColor(Color.parseColor("#A8A8A8"));
        mCenterPaint.setColor(Color.parseColor("#2A2A2A"));
        mLinePaint.setColor(Color.parseColor("#D5D5D5"));
        setTextSize(18f);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Keeps the current item inside the new item count; with no items it becomes 0.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
        mOffset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        // Not clamped here; callers pass a valid index or rely on a later setAdapter to fix it.
        mCurrentItem = currentItem;
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** GRAVITY_LEFT, GRAVITY_RIGHT or GRAVITY_CENTER. */
    public void setTextGravity(int gravity) {
        mTextGravity = gravity;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        // Converts sp to pixels: 18 sp at scaledDensity 2 gives 36 px centre text, 32.4 px outer
        // text and rows of 79.2 px.
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        mOuterPaint.setTextSize(px * 0.9f);
        mCenterPaint.setTextSize(px);
        mItemHeight = px * 2.2f;
        // requestLayout is needed because the row height sets the measured height.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private String getText(int index) {
        Object item = mAdapter.getItem(index);
        // Items implementing IPickerViewData show their picker text; all others show
        // String.valueOf of the item.
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's offer; the height asks for five rows, for example 396 px
        // with 79.2 px rows, but gives way to an exact or smaller limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The two lines frame the centre row and are drawn even when there are no items.
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // half is 3, so seven rows are drawn, which keeps rows partly scrolled in at the top and
        // bottom edges visible.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                // Wraps negative indexes too: index -1 with 12 items becomes 11.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i rows below the centre, moved up by mOffset.
            float y = centerY + i * mItemHeight - mOffset;
            // The row whose centre lies within half a row of the middle gets the darker, larger
            // paint and carries the label.
            boolean center = Math.abs(y - centerY) < mItemHeight / 2;
            Paint paint = center ? mCenterPaint : mOuterPaint;
            String text = center ? getText(index) + mLabel : getText(index);
            float textWidth = paint.measureText(text);
            float x;
            if (mTextGravity == GRAVITY_LEFT) {
                x = getPaddingLeft();
            } else if (mTextGravity == GRAVITY_RIGHT) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2;
            }
            // Moving the baseline by half the sum of ascent and descent centres the glyphs
            // vertically on y.
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel ignores touches, so the events go to other views.
        if (getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the offset positive, which moves later items up.
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                // whole items moved past the middle become the current item
                while (mOffset > mItemHeight / 2 && (mCyclic || mCurrentItem < getCount() - 1)) {
                    mOffset -= mItemHeight;
                    mCurrentItem = (mCurrentItem + 1) % getCount();
                }
                while (mOffset < -mItemHeight / 2 && (mCyclic || mCurrentItem > 0)) {
                    mOffset += mItemHeight;
                    mCurrentItem = (mCurrentItem - 1 + getCount()) % getCount();
                }
                if (!mCyclic) {
                    // At the ends of a non-cyclic wheel the offset stops at half a row, so the
                    // column cannot be dragged past the first or last item.
                    mOffset = mCurrentItem == 0 ? Math.max(mOffset, -mItemHeight / 2) : mOffset;
                    mOffset = mCurrentItem == getCount() - 1 ? Math.min(mOffset, mItemHeight / 2) : mOffset;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                // a fling goes on by a tenth of a second's travel
                int steps = Math.round(-mVelocityTracker.getYVelocity() / 10f / mItemHeight);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                int item = mCurrentItem + steps;
                if (mCyclic) {
                    // Cyclic wheels wrap the target around; other wheels clamp it to the first or
                    // last item.
                    item = ((item % getCount()) + getCount()) % getCount();
                } else {
                    item = Math.max(0, Math.min(getCount() - 1, item));
                }
                // setCurrentItem also resets the offset, so the wheel jumps to the target without
                // animation.
                setCurrentItem(item);
                if (mListener != null) {
                    // Called on every release or cancel, even when the item did not change.
                    mListener.onItemSelected(mCurrentItem);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
