/*
 * Draws a drawable scaled to fit and centered in the view, with a crop frame on top, and cuts the
 * framed area out as a Bitmap. setDrawable stores the image and target crop size and marks the
 * layout as new. The next onDraw then runs configureBounds, which fits the image into mDrawableSrc
 * and places the starting frame in mDrawableFloat. Touch drags move single corners or the whole
 * frame while keeping it inside mDrawableSrc. In fixed-ratio mode, corner drags hold the frame at
 * cropWidth:cropHeight. getCropImage renders the image into a view-sized bitmap and copies the
 * frame's rectangle, stretched to cropWidth by cropHeight when the ratio is fixed.
 */
package com.valrobex.view.pickphoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("NewApi")
public class CropImageView extends View {
    /**
     * Last pointer position; each move takes its delta from here and then updates it.
     */
    private float mX_1 = 0;
    private float mY_1 = 0;
    private final int STATUS_SINGLE = 1;
    private final int STATUS_MULTI_START = 2;
    private final int STATUS_MULTI_TOUCHING = 3;
    /**
     * With more than one pointer the state steps SINGLE to MULTI_START to MULTI_TOUCHING. A
     * one-pointer event resets it to SINGLE and re-bases mX_1/mY_1 so the frame does not jump when
     * a pinch ends. Drags act only in SINGLE.
     */
    private int mStatus = STATUS_SINGLE;

    //touch areas of the crop frame
    private final int EDGE_LT = 1;
    private final int EDGE_RT = 2;
    private final int EDGE_LB = 3;
    private final int EDGE_RB = 4;

    private final int EDGE_MOVE_IN = 5;
    private final int EDGE_MOVE_OUT = 6;
    private final int EDGE_NONE = 7;

    //touch edge
    public int currentEdge = EDGE_NONE;

    protected Context mContext;
    protected Drawable mDrawable;
    protected FloatDrawable mFloatDrawable;

    /**
     * Width-to-height ratio of the drawable, recorded when configureBounds first lays it out.
     */
    protected float oriRationWH = 0;

    protected final float maxZoomOut = 5;
    protected final float minZoomIn = 0.333333F;

    /**
     * mDrawableSrc is where the fitted image is drawn and bounds every frame change;
     * mDrawableFloat is the crop frame in view coordinates; mDrawableMax is the whole view.
     */
    protected Rect mDrawableSrc = new Rect();
    protected Rect mDrawableDst = new Rect();
    protected Rect mDrawableMax = new Rect();
    protected Rect mDrawableFloat = new Rect();

    /**
     * When true, the next configureBounds recomputes the fit and resets the frame. setDrawable
     * sets it and configureBounds clears it.
     */
    protected boolean isFrist = true;
    /**
     * Whether ACTION_DOWN landed inside the frame; moving the whole frame requires it.
     */
    private boolean isTouchInSquare = true;


    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFloatDrawable = new FloatDrawable(context);
    }

    /**
     * Must be called before anything is drawn. Because isFrist is set again, the frame is rebuilt
     * on the next draw and any earlier frame position is discarded.
     */
    public void setDrawable(Drawable drawable, int width, int height, boolean canChangeScale) {
        mDrawable = drawable;
        cropWidth = width;
        cropHeight = height;
        isFrist = true;
        mCanChangeScale = canChangeScale;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int xMove, yMove = 0;
        if (event.getPointerCount() > 1) {
            if (mStatus == STATUS_SINGLE) {
                mStatus = STATUS_MULTI_START;
            } else if (mStatus == STATUS_MULTI_START) {
                mStatus = STATUS_MULTI_TOUCHING;
            }
        } else {
            if (mStatus == STATUS_MULTI_START || mStatus == STATUS_MULTI_TOUCHING) {
                mX_1 = event.getX();
                mY_1 = event.getY();
            }
            mStatus = STATUS_SINGLE;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX_1 = event.getX();
                mY_1 = event.getY();
                currentEdge = getTouch((int) mX_1, (int) mY_1);
                isTouchInSquare = mDrawableFloat.contains((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == STATUS_SINGLE) {
                    xMove = (int) (event.getX() - mX_1);
                    yMove = (int) (event.getY() - mY_1);
                    mX_1 = event.getX();
                    mY_1 = event.getY();

                    // A zero delta skips the sort and the redraw.
                    if (xMove != 0 || yMove != 0) {
                        switch (currentEdge) {
                            case EDGE_LT:
                                // Free mode clamps each moved edge to the image bounds on its own
                                // while the opposite corner stays fixed.
                                if (mCanChangeScale) {
                                    mDrawableFloat.set(mDrawableFloat.left + xMove <= mDrawableSrc.left ? mDrawableSrc.left : mDrawableFloat.left + xMove, mDrawableFloat.top + yMove <= mDrawableSrc.top ? mDrawableSrc.top : mDrawableFloat.top + yMove, mDrawableFloat.right, mDrawableFloat.bottom);
                                } else {
                                    // Fixed-ratio mode: the moved vertical edge is derived from the
                                    // new frame width as width*cropHeight/cropWidth. For example, a
                                    // 4:3 crop 80 wide gets a height of 60. The whole step is skipped
                                    // if it would cross the image edge.
                                    if (mDrawableFloat.left + xMove >= mDrawableSrc.left && (mDrawableFloat.bottom - (mDrawableFloat.right - mDrawableFloat.left - xMove) * cropHeight / cropWidth >= mDrawableSrc.top)) {
                                        mDrawableFloat.set(mDrawableFloat.left + xMove, mDrawableFloat.bottom - (mDrawableFloat.right - mDrawableFloat.left - xMove) * cropHeight / cropWidth, mDrawableFloat.right, mDrawableFloat.bottom);
                                    }
                                }
                                break;
                            case EDGE_RT:
                                if (mCanChangeScale) {
                                    mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.top + yMove <= mDrawableSrc.top ? mDrawableSrc.top : mDrawableFloat.top + yMove, mDrawableFloat.right + xMove >= mDrawableSrc.right ? mDrawableSrc.right : mDrawableFloat.right + xMove, mDrawableFloat.bottom);
                                } else {
                                    // Same rule for the top-right corner: right moves by xMove,
                                    // top is recomputed from the new width, and the step is
                                    // dropped if top would pass the image's top or right would
                                    // pass its right edge.
                                    if ((mDrawableFloat.bottom - (mDrawableFloat.right + xMove - mDrawableFloat.left) * cropHeight / cropWidth) >= mDrawableSrc.top && mDrawableFloat.right + xMove <= mDrawableSrc.right) {
                                        mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.bottom - (mDrawableFloat.right + xMove - mDrawableFloat.left) * cropHeight / cropWidth, mDrawableFloat.right + xMove, mDrawableFloat.bottom);
                                    }
                                }
                                break;
                            case EDGE_LB:
                                if (mCanChangeScale) {
                                    mDrawableFloat.set(mDrawableFloat.left + xMove <= mDrawableSrc.left ? mDrawableSrc.left : mDrawableFloat.left + xMove, mDrawableFloat.top, mDrawableFloat.right, mDrawableFloat.bottom + yMove >= mDrawableSrc.bottom ? mDrawableSrc.bottom : mDrawableFloat.bottom + yMove);
                                } else {
                                    // Bottom corners keep top fixed and recompute bottom from the
                                    // new width. For example, with left=100, right=300, xMove=-20
                                    // and a 1:1 crop, the width becomes 220 and bottom becomes
                                    // top+220.
                                    if (mDrawableFloat.left + xMove >= mDrawableSrc.left && mDrawableFloat.top + (mDrawableFloat.right - mDrawableFloat.left - xMove) * cropHeight / cropWidth <= mDrawableSrc.bottom) {
                                        mDrawableFloat.set(mDrawableFloat.left + xMove, mDrawableFloat.top, mDrawableFloat.right, mDrawableFloat.top + (mDrawableFloat.right - mDrawableFloat.left - xMove) * cropHeight / cropWidth);
                                    }
                                }
                                break;
                            case EDGE_RB:
                                if (mCanChangeScale) {
                                    mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.right + xMove >= mDrawableSrc.right ? mDrawableSrc.right : mDrawableFloat.right + xMove, mDrawableFloat.bottom + yMove >= mDrawableSrc.bottom ? mDrawableSrc.bottom : mDrawableFloat.bottom + yMove);
                                } else {
                                    if (mDrawableFloat.right + xMove <= mDrawableSrc.right && mDrawableFloat.top + (mDrawableFloat.right + xMove - mDrawableFloat.left) * cropHeight / cropWidth <= mDrawableSrc.bottom) {
                                        mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.right + xMove, mDrawableFloat.top + (mDrawableFloat.right + xMove - mDrawableFloat.left) * cropHeight / cropWidth);
                                    }
                                }
                                break;
                            case EDGE_MOVE_IN:
                                if (isTouchInSquare) {
                                    // The axes are checked separately, so the frame still slides
                                    // along one axis when moving on the other would leave the
                                    // image.
                                    if (mDrawableFloat.right + xMove <= mDrawableSrc.right && mDrawableFloat.left + xMove >= mDrawableSrc.left) {
                                        mDrawableFloat.offset(xMove, 0);
                                    }
                                    if (mDrawableFloat.bottom + yMove <= mDrawableSrc.bottom && mDrawableFloat.top + yMove >= mDrawableSrc.top) {
                                        mDrawableFloat.offset(0, yMove);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // sort swaps edges if a drag left it with left > right or top > bottom, so
                        // the Rect stays valid for contains and the cut.
                        mDrawableFloat.sort();

                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                checkBounds();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                currentEdge = EDGE_NONE;
                break;
        }
        // The event is always consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Hit-tests against the frame drawable's bounds. A box of border width by border height at
     * each corner is tried first, in the order LT, RT, LB, RB, using ranges that include the low
     * side and exclude the high side. Otherwise a point inside the bounds means move and a point
     * outside means EDGE_MOVE_OUT.
     */
    public int getTouch(int x, int y) {
        if (mFloatDrawable.getBounds().left <= x && x < mFloatDrawable.getBounds().left + mFloatDrawable.getBorderWidth() && mFloatDrawable.getBounds().top <= y && y < mFloatDrawable.getBounds().top + mFloatDrawable.getBorderHeight()) {
            return EDGE_LT;
        } else if (mFloatDrawable.getBounds().right - mFloatDrawable.getBorderWidth() <= x && x < mFloatDrawable.getBounds().right && mFloatDrawable.getBounds().top <= y && y < mFloatDrawable.getBounds().top + mFloatDrawable.getBorderHeight()) {
            return EDGE_RT;
        } else if (mFloatDrawable.getBounds().left <= x && x < mFloatDrawable.getBounds().left + mFloatDrawable.getBorderWidth() && mFloatDrawable.getBounds().bottom - mFloatDrawable.getBorderHeight() <= y && y < mFloatDrawable.getBounds().bottom) {
            return EDGE_LB;
        } else if (mFloatDrawable.getBounds().right - mFloatDrawable.getBorderWidth() <= x && x < mFloatDrawable.getBounds().right && mFloatDrawable.getBounds().bottom - mFloatDrawable.getBorderHeight() <= y && y < mFloatDrawable.getBounds().bottom) {
            return EDGE_RB;
        } else if (mFloatDrawable.getBounds().contains(x, y)) {
            return EDGE_MOVE_IN;
        } else {
            return EDGE_MOVE_OUT;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a drawable of nonzero size is set, which also keeps
        // configureBounds from dividing by a zero height.
        if (mDrawable != null && mDrawable.getIntrinsicWidth() != 0 && mDrawable.getIntrinsicHeight() != 0) {
            // Runs on every draw because it also copies the dragged mDrawableFloat into the frame
            // drawable's bounds.
            configureBounds();
            mDrawable.draw(canvas);
            canvas.save();

            // Clip to everything outside the frame so the shade darkens only the area around it;
            // restore removes the clip before the frame is drawn.
            canvas.clipRect(mDrawableFloat, Region.Op.DIFFERENCE);
            canvas.drawColor(Color.parseColor("#50000000"));
            canvas.restore();
            mFloatDrawable.draw(canvas);
        }
    }

    protected void configureBounds() {
        if (isFrist) {
            oriRationWH = mDrawable.getIntrinsicWidth() / (float) mDrawable.getIntrinsicHeight();
            int drawableWidth = mDrawable.getIntrinsicWidth();
            int drawableHeight = mDrawable.getIntrinsicHeight();
            float scale;
            // The fit scale is the smaller of the two axis ratios, so the whole image fits. For
            // example, a 1000x500 image in a 500x800 view gives 0.5 versus 1.6, so 0.5 gives
            // 500x250, with startY=(800-250)/2=275.
            if ((float) getWidth() / (float) drawableWidth > (float) getHeight() / (float) drawableHeight) {
                scale = (float) getHeight() / (float) drawableHeight;
            } else {
                scale = (float) getWidth() / (float) drawableWidth;
            }

            drawableWidth = (int) (drawableWidth * scale);
            drawableHeight = (int) (drawableHeight * scale);

            int startX = (getWidth() - drawableWidth) / 2;
            int startY = (getHeight() - drawableHeight) / 2;

            int endX = startX + drawableWidth;
            int endY = startY + drawableHeight;

            mDrawableMax.set(0, 0, getWidth(), getHeight());
            mDrawableSrc.set(startX, startY, endX, endY);
            mDrawableDst.set(mDrawableSrc);

            // Free mode starts with the frame covering the whole image.
            if (mCanChangeScale) {
                mDrawableFloat.set(startX, startY, endX, endY);
            } else {
                int rFloatRight, rFloatBottom;

                // Fixed mode anchors the frame at the image's top-left corner, and in each branch
                // the inner test picks the largest frame of the crop ratio that fits. For example,
                // a 500x250 image with a 100x100 crop takes the else branch; since 250 is not more
                // than 500, the frame is 250x250.
                if (drawableWidth / cropWidth < drawableHeight / cropHeight) {
                    if (drawableWidth * cropHeight / cropWidth > drawableHeight) {
                        rFloatRight = startX + drawableHeight * cropWidth / cropHeight;
                        rFloatBottom = startY + drawableHeight;
                    } else {
                        rFloatRight = startX + drawableWidth;
                        rFloatBottom = startY + drawableWidth * cropHeight / cropWidth;
                    }
                } else {
                    if (drawableHeight * cropWidth / cropHeight > drawableWidth) {
                        rFloatRight = startX + drawableWidth;
                        rFloatBottom = startY + drawableWidth * cropHeight / cropWidth;
                    } else {
                        rFloatRight = startX + drawableHeight * cropWidth / cropHeight;
                        rFloatBottom = startY + drawableHeight;
                    }
                }

                mDrawableFloat.set(startX, startY, rFloatRight, rFloatBottom);
            }

            isFrist = false;
        }
        // Runs on every draw: the image stays at mDrawableSrc and the frame drawable follows
        // mDrawableFloat.
        mDrawable.setBounds(mDrawableSrc);
        mFloatDrawable.setBounds(mDrawableFloat);
    }

    protected void checkBounds() {

    }

    /**
     * Target output size in pixels, from setDrawable. Fixed-ratio math divides by both values, so
     * they must be nonzero in that mode.
     */
    private int cropWidth, cropHeight;
    private boolean mCanChangeScale = true;

    public Bitmap getCropImage() {
        // A bitmap the size of the view lets the frame's view coordinates be used directly as
        // pixel offsets.
        Bitmap tmpBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(tmpBitmap);
        mDrawable.draw(canvas);
        Matrix matrix = new Matrix();
        // configureBounds copies mDrawableSrc into mDrawableDst, and nothing else here changes it,
        // so this scale is 1 and the cut keeps its on-screen pixel size.
        float scale = mDrawableSrc.width() / (float) mDrawableDst.width();

        matrix.postScale(scale, scale);
        Bitmap bitmap = null;

        if (tmpBitmap != null) {

            // In fixed-ratio mode the cut is then stretched to exactly cropWidth x cropHeight by
            // zoomImg.
            bitmap = mCanChangeScale ? Bitmap.createBitmap(tmpBitmap, mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.width(), mDrawableFloat.height(), matrix, true) : zoomImg(Bitmap.createBitmap(tmpBitmap, mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.width(), mDrawableFloat.height(), matrix, true));

            // The view-sized intermediate bitmap is released at once to free its memory.
            tmpBitmap.recycle();
            tmpBitmap = null;
            System.gc();
        }
        return bitmap;
    }


    /**
     * Scales each axis on its own to cropWidth x cropHeight, so the aspect ratio may change. For
     * example, a 250x250 input with a 100x50 target is scaled by 0.4 and 0.2.
     */
    public Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();

        // 计算缩放比例
        float scaleWidth = (float) cropWidth / width;
        float scaleHeight = (float) cropHeight / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

        return newbm;
    }


    /**
     * Rotates the whole bitmap by angle degrees, and the result is sized to the rotated content.
     * For example, at 90 degrees a 400x300 bitmap becomes 300x400.
     */
    public static Bitmap roteImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Converts dp to px using the display density and rounds by adding 0.5 before truncating. For
     * example, 3dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
     */
    public int dipTopx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }
}
