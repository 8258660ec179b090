package com.branozo.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Holds the map inside a ScrollView: while a finger is on the map the ScrollView does not take the
 * touch, so the map pans.
 */
public class ContainMapView extends FrameLayout {

    private ScrollView scrollView;

    public ContainMapView(Context context) {
        super(context);
    }

    public ContainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until setScrollView is called, touches pass through as in a plain FrameLayout.
        if (scrollView != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                // Asked on DOWN as well as MOVE, because the ScrollView can take the gesture on
                // its very first move.
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Released on UP and CANCEL, so the ScrollView scrolls again on the next gesture
                // outside the map.
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Touches always go on to the children, so the map sees every event.
        return super.dispatchTouchEvent(ev);
    }

}
