/*
 * Replacement for the ScrollLayout library (com.yinglan.scrolllayout), written from the app's
 * calls; not the real library.
 */
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Panel whose content slides up and down inside the layout (the layout's background stays put).
 * The content's top sits minOffset below the layout's top when EXPANDED, maxOffset below it when
 * CLOSED, and with only exitOffset of it left above the bottom edge on EXIT (when exit is
 * supported). A vertical drag moves it; on release it settles at the nearest of these. Touches
 * above the content's top are left to the views behind the layout.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXPANDED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        /**
         * 0 when CLOSED, 1 when EXPANDED, below 0 between CLOSED and EXIT.
         */
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        /**
         * The content's top, in pixels below the layout's top, after each move.
         */
        void onChildScroll(int top);
    }

    private int mMinOffset;
    private int mMaxOffset;
    private int mExitOffset;
    private boolean mIsSupportExit;
    private boolean mAllowHorizontalScroll;
    private OnScrollChangedListener mListener;
    private Status mStatus = Status.CLOSED;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDragStartTop;
    private boolean mDragging;
    private boolean mSettling;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        mMinOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        mMaxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        mExitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        mIsSupportExit = isSupportExit;
    }

    /**
     * When true, mostly horizontal moves are left to the content (e.g. a horizontal list).
     */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        mAllowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    /**
     * Puts the content at the EXIT position at once, without animation.
     */
    public void setToExit() {
        mScroller.forceFinished(true);
        mSettling = false;
        mStatus = Status.EXIT;
        scrollTo(0, -topOf(Status.EXIT));
        if (mListener != null) {
            mListener.onScrollFinished(mStatus);
        }
    }

    private int topOf(Status status) {
        switch (status) {
            case EXPANDED:
                return mMinOffset;
            case EXIT:
                return getHeight() - mExitOffset;
            default:
                return mMaxOffset;
        }
    }

    private int currentTop() {
        return -getScrollY();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The EXIT position depends on the height, so the content is placed again.
        if (!mDragging && !mSettling) {
            scrollTo(0, -topOf(mStatus));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            int top = currentTop();
            if (mMaxOffset != mMinOffset) {
                mListener.onScrollProgressChanged(
                        (float) (mMaxOffset - top) / (mMaxOffset - mMinOffset));
            }
            mListener.onChildScroll(top);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < currentTop()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfVertical(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfVertical(ev);
                }
                if (mDragging) {
                    int lowest = topOf(mIsSupportExit ? Status.EXIT : Status.CLOSED);
                    int top = mDragStartTop + (int) (ev.getY() - mDownY);
                    scrollTo(0, -Math.max(mMinOffset, Math.min(lowest, top)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settleToNearest();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Starts dragging the panel on a vertical move, unless the panel is open and its content can
     * still scroll that way itself.
     */
    private void startDragIfVertical(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop
                || (mAllowHorizontalScroll && Math.abs(dx) > Math.abs(dy))) {
            return;
        }
        if (mStatus == Status.EXPANDED && (dy < 0 || canScrollUp(this))) {
            return;
        }
        mScroller.forceFinished(true);
        mSettling = false;
        mDragging = true;
        mDownY = ev.getY();
        mDragStartTop = currentTop();
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void settleToNearest() {
        int top = currentTop();
        Status nearest = Status.EXPANDED;
        for (Status status : Status.values()) {
            if ((status != Status.EXIT || mIsSupportExit)
                    && Math.abs(topOf(status) - top) < Math.abs(topOf(nearest) - top)) {
                nearest = status;
            }
        }
        mStatus = nearest;
        mSettling = true;
        mScroller.startScroll(0, getScrollY(), 0, -topOf(nearest) - getScrollY(), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!mSettling) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            mSettling = false;
            if (mListener != null) {
                mListener.onScrollFinished(mStatus);
            }
        }
    }
}
