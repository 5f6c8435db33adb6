package com.pelviro.module.sprint.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical task list whose rows open a swipe menu. A row wider than the screen is scrolled left
 * (scrollX of the row view) by up to 132dp to show the actions past its right edge; release snaps
 * it open or closed. One row is open at a time, and a touch anywhere else only closes it.
 */
public class SwipeRecycler extends RecyclerView {

    // dp of the actions past the row's right edge (SprintTaskAdapter widens rows by as much).
    private static final int MENU_WIDTH = 132;
    private final int mTouchSlop;
    // The row open now, null when none.
    private View mOpenView;
    // The row the current gesture may swipe, null when it may not swipe one.
    private View mTouchView;
    private boolean mSwiping;
    // The gesture that closed the open row is consumed to its end.
    private boolean mIgnore;
    private boolean mDrag;
    private float mDownX;
    private float mDownY;
    private int mStartScrollX;
    private ObjectAnimator mAnimator;

    public SwipeRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mIgnore = false;
                if (mAnimator != null) {
                    mAnimator.end();
                }
                View row = findChildViewUnder(x, y);
                if (mOpenView != null && row != mOpenView) {
                    closeEx();
                    mIgnore = true;
                    return true;
                }
                // The end-of-list row is only screen wide and has nothing to show.
                mTouchView = mDrag || row == null || row.getWidth() <= getScreenWidth() ? null : row;
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIgnore) {
                    return true;
                }
                if (!mSwiping && mTouchView != null) {
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(y - mDownY);
                    if (mDrag || getScrollState() != SCROLL_STATE_IDLE
                            || e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                        // Sorting, the list already scrolling, or a held press that may have
                        // started a row drag.
                        mTouchView = null;
                    } else if (dy > mTouchSlop && dy >= dx) {
                        // A vertical move is the list's scroll.
                        mTouchView = null;
                    } else if (dx > mTouchSlop) {
                        mSwiping = true;
                        mDownX = x;
                        mStartScrollX = mTouchView.getScrollX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Children and the list stop their press, click and long press.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) {
                    int scrollX = mStartScrollX + (int) (mDownX - x);
                    mTouchView.scrollTo(Math.max(0, Math.min(dp2px(MENU_WIDTH), scrollX)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIgnore) {
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    if (mTouchView.getScrollX() > dp2px(MENU_WIDTH) / 2) {
                        smoothScrollRow(mTouchView, dp2px(MENU_WIDTH));
                        mOpenView = mTouchView;
                    } else {
                        smoothScrollRow(mTouchView, 0);
                        mOpenView = null;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void smoothScrollRow(View row, int scrollX) {
        mAnimator = ObjectAnimator.ofInt(row, "scrollX", scrollX);
        mAnimator.setDuration(200);
        mAnimator.start();
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // A recycled row must come back closed.
        if (child == mOpenView) {
            mOpenView = null;
        }
        child.scrollTo(0, 0);
    }

    /**
     * 关闭打开的侧滑
     */
    public void closeEx() {
        if (mOpenView != null) {
            smoothScrollRow(mOpenView, 0);
            mOpenView = null;
        }
    }

    /**
     * 是否有一行侧滑打开
     */
    public boolean isExpand() {
        return mOpenView != null;
    }

    /**
     * 拖动排序中为 true，此时不能侧滑
     */
    public void setDrag(boolean drag) {
        mDrag = drag;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
