/*
 * Slides ListView rows sideways when a touch ends. The down point picks the row. On release, a
 * mostly horizontal move longer than half the right view width closes the open row. If the move
 * went left, it then scrolls the touched row open by that width. mOpenRow remembers only the last
 * row opened, so opening one row closes the previous one. The release becomes a cancel before
 * ListView sees it, so a swipe is not also taken as a row click.
 */
package com.branozo.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows slide left by the right view width to show a view laid out past the row's
 * right edge. A width of 0 turns the sliding off.
 */
public class SwipeListView extends ListView {

    private int mRightViewWidth;
    private float mDownX, mDownY;
    private View mOpenRow;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRightViewWidth(int rightViewWidth) {
        mRightViewWidth = rightViewWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRightViewWidth <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                // Integer division sets the threshold: a width of 160 needs a move of more than 80
                // px, and so does 161.
                if (Math.abs(dx) > Math.abs(ev.getY() - mDownY) && Math.abs(dx) > mRightViewWidth / 2) {
                    // getChildAt counts only visible children, hence the offset. A down point on
                    // no row gives an index out of range, and so a null row.
                    View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                    if (mOpenRow != null) {
                        mOpenRow.scrollTo(0, 0);
                        mOpenRow = null;
                    }
                    if (row != null && dx < 0) {
                        row.scrollTo(mRightViewWidth, 0);
                        mOpenRow = row;
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

}
