/*
 * Callbacks that report, per view holder, which drag and which swipe directions are allowed.
 */
package com.branozo.mobileshop.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMovementListener {

    /**
     * Each direction is its own bit, so flags combine with OR: UP | LEFT is 5.
     */
    int INVALID = 0;
    int UP = 1;
    int DOWN = 1 << 1;
    int LEFT = 1 << 2;
    int RIGHT = 1 << 3;

    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

}
