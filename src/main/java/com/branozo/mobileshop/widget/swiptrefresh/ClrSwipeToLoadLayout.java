/*
 * Swipe-to-load layout that asks one chosen view, rather than its own child, whether it can still
 * scroll. The base layout uses these answers to decide whether a pull should scroll that view or
 * start a refresh or load. setTargetView must be called before any touch reaches the layout.
 */
package com.branozo.mobileshop.widget.swiptrefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class ClrSwipeToLoadLayout extends SwipeToLoadLayout {
    private View mTargetView;

    public ClrSwipeToLoadLayout(Context context) {
        super(context);
    }

    public ClrSwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    @Override
    protected boolean canChildScrollUp() {
        // -1 checks toward the top, so a view already at its top returns false.
        return ViewCompat.canScrollVertically(mTargetView, -1);
    }

    @Override
    protected boolean canChildScrollDown() {
        // 1 checks toward the bottom, so false once the view has scrolled to its end.
        return ViewCompat.canScrollVertically(mTargetView, 1);
    }
}
