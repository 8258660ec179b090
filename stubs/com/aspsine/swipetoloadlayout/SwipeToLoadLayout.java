// Stand-in for the pull-to-refresh UI library's SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a small replacement
// that lays out its children R.id.swipe_refresh_header / swipe_target / swipe_load_more_footer, turns a pull down
// (target at its top) into a refresh and a pull up (target at its bottom) into a load-more, and calls the listener
// (posted) when refreshing or loading-more is switched on.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.branozo.mobileshop.R;

public class SwipeToLoadLayout extends ViewGroup {
    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private float mDownY;
    private float mOffset;
    private boolean mDragging;
    private boolean mDraggingDown;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer are plain views here, and none of the library's trigger callbacks
        // (such as onMove, onRelease or onComplete) are called on them.
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mTargetView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (mTargetView != null) {
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), top + mTargetView.getMeasuredHeight());
        }
        // The header sits just above the top edge and the footer just below the bottom edge; both come into
        // view when the children are moved by a drag or while refreshing / loading more.
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
        applyOffset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * true (when not already refreshing) shows the header and posts onRefresh(); false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        // The header jumps straight into view here, while the library scrolls it in with an
        // animation.
        mOffset = refreshing && mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
        applyOffset();
        if (refreshing) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshing && mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * true (when not already loading) shows the footer and posts onLoadMore(); false hides it.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        mOffset = loadingMore && mFooterView != null ? -mFooterView.getMeasuredHeight() : 0;
        applyOffset();
        if (loadingMore) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingMore && mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    protected boolean canChildScrollUp() {
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    protected boolean canChildScrollDown() {
        return mTargetView != null && mTargetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = startsDrag(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = startsDrag(dy);
                }
                if (mDragging) {
                    // The pull is fixed at half the finger's travel here, while the library takes
                    // this drag ratio from a layout attribute.
                    mOffset = mDraggingDown ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2;
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP;
                mDragging = false;
                // The children snap back to zero offset at once here, while the library scrolls
                // them back with an animation.
                mOffset = 0;
                applyOffset();
                if (released && mDraggingDown && dy / 2 >= threshold(mHeaderView)) {
                    setRefreshing(true);
                } else if (released && !mDraggingDown && -dy / 2 >= threshold(mFooterView)) {
                    setLoadingMore(true);
                }
                return true;
            default:
                return false;
        }
    }

    private boolean startsDrag(float dy) {
        if (mRefreshing || mLoadingMore) {
            return false;
        }
        mDraggingDown = dy > 0;
        if (dy > mTouchSlop) {
            return mRefreshEnabled && mRefreshListener != null && !canChildScrollUp();
        }
        if (dy < -mTouchSlop) {
            return mLoadMoreListener != null && !canChildScrollDown();
        }
        return false;
    }

    private int threshold(View trigger) {
        int height = trigger == null ? 0 : trigger.getMeasuredHeight();
        return Math.max(height, mTouchSlop * 4);
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }
}
