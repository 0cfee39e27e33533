/*
 * Replacement for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written from
 * the app's calls; not the real library. No header or footer views are drawn: the content follows
 * the finger and springs back.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout around one content view. Pulling the content down past its top starts a refresh,
 * pulling it up past its end starts a load-more (when enabled); each runs until finished.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    /** Pull distance, in pixels, that starts a refresh or load-more when released. */
    private final float mTriggerDistance;
    private float mDownY;
    private boolean mDragging;
    /** Direction of the current pull: down (refresh) or up (load-more). */
    private boolean mPullDown;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /**
     * Starts a refresh once the layout has run its pending work, so a listener set right after
     * this call still gets onRefresh.
     */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void finishRefreshing() {
        mRefreshing = false;
        if (mListener != null) {
            mListener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        if (mListener != null) {
            mListener.onFinishLoadMore();
        }
    }

    private void refresh() {
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void loadMore() {
        mLoadingMore = true;
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * True when a vertical move of dy from the touch-down point starts pulling the content.
     */
    private boolean canPull(float dy) {
        if (getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        mPullDown = dy > 0;
        if (dy > mTouchSlop) {
            return !mRefreshing && !content.canScrollVertically(-1);
        }
        return dy < -mTouchSlop && mEnableLoadmore && !mLoadingMore
                && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = canPull(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = canPull(dy);
                }
                if (mDragging) {
                    float pull = mPullDown ? Math.max(dy, 0) : Math.min(dy, 0);
                    getChildAt(0).setTranslationY(pull / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    View content = getChildAt(0);
                    float pulled = content.getTranslationY();
                    content.animate().translationY(0).start();
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (pulled >= mTriggerDistance) {
                            refresh();
                        } else if (pulled <= -mTriggerDistance) {
                            loadMore();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
