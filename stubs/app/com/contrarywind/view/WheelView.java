// Small working replacement for the wheel-picker library (not served on Maven Central), with only what DateDialog calls. See README.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.contrarywind.adapter.WheelAdapter;

/**
 * A vertical list of the adapter's items with the current one in the middle, between two divider
 * lines and in the centre colour. It scrolls by dragging and flinging and always settles on an
 * item; a tap on an item scrolls it to the middle.
 */
public class WheelView extends View {
    /**
     * This stub always shows seven rows, each twice the text height, drawn flat; the library's
     * wheel lets the visible row count and the line spacing be set, and draws the rows on a curved
     * drum.
     */
    private static final int VISIBLE_ITEMS = 7;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private VelocityTracker mVelocity;
    private WheelAdapter mAdapter;
    private boolean mCyclic;
    private int mGravity = Gravity.CENTER;
    private int mDividerColor = Color.LTGRAY;
    private int mTextColorCenter = Color.DKGRAY;
    private int mTextColorOut = Color.GRAY;
    private int mItemHeight;
    /** Scroll position in px: item i is in the middle at i * mItemHeight. */
    private int mOffset;
    private float mLastY, mDownY;
    private boolean mDragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        setTextSize(16);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        setCurrentItem(getCurrentItem());
    }

    /**
     * Text size in dp; rows are twice as high.
     */
    public void setTextSize(float size) {
        int current = getCurrentItem();
        mPaint.setTextSize(size * getResources().getDisplayMetrics().density);
        mItemHeight = (int) (mPaint.getTextSize() * 2);
        setCurrentItem(current);
        requestLayout();
    }

    /**
     * Only the horizontal part is used: left, right or centred text.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(0);
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Moves to the item at once; the index is clamped to the items.
     */
    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mOffset = Math.max(0, Math.min(count() - 1, index)) * mItemHeight;
        invalidate();
    }

    /**
     * The item in the middle (0 when there are none).
     */
    public int getCurrentItem() {
        if (count() == 0 || mItemHeight == 0) {
            return 0;
        }
        int index = Math.round((float) mOffset / mItemHeight);
        return mCyclic ? Math.floorMod(index, count()) : Math.max(0, Math.min(count() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count(); i++) {
            width = Math.max(width, mPaint.measureText(String.valueOf(mAdapter.getItem(i))));
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        mPaint.setColor(mDividerColor);
        canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mPaint);
        int count = count();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        float x;
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            x = getPaddingLeft();
        } else if (horizontal == Gravity.RIGHT) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            x = getWidth() - getPaddingRight();
        } else {
            mPaint.setTextAlign(Paint.Align.CENTER);
            x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        }
        float baseline = -(mPaint.ascent() + mPaint.descent()) / 2;
        int first = Math.floorDiv(mOffset, mItemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!mCyclic && (i < 0 || i >= count)) {
                continue;
            }
            float y = center + i * mItemHeight - mOffset;
            mPaint.setColor(Math.abs(y - center) < mItemHeight / 2f ? mTextColorCenter : mTextColorOut);
            canvas.drawText(String.valueOf(mAdapter.getItem(Math.floorMod(i, count))), x, y + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = mDownY = event.getY();
                mDragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mDragged |= Math.abs(event.getY() - mDownY) > mTouchSlop;
                if (mDragged) {
                    scrollTo(mOffset + (int) (mLastY - event.getY()));
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000);
                int velocity = (int) mVelocity.getYVelocity();
                int target = mOffset;
                if (!mDragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap: bring the tapped item to the middle
                    target += (int) (event.getY() - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f);
                } else if (Math.abs(velocity) > mMinFling) {
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    target = mScroller.getFinalY();
                    mScroller.forceFinished(true);
                }
                settle(target);
                mVelocity.recycle();
                mVelocity = null;
                break;
            default:
        }
        return true;
    }

    private int clamp(int offset) {
        return mCyclic ? offset : Math.max(0, Math.min((count() - 1) * mItemHeight, offset));
    }

    private void scrollTo(int offset) {
        mOffset = clamp(offset);
        invalidate();
    }

    /**
     * Scrolls to the item nearest the target.
     */
    private void settle(int target) {
        int end = clamp(Math.round((float) target / mItemHeight) * mItemHeight);
        int duration = Math.min(800, 200 + Math.abs(end - mOffset) / 4);
        mScroller.startScroll(0, mOffset, 0, end - mOffset, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
}
