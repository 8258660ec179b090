/*
 * Callback for a view holder's action state changing among idle, swipe and drag, coded 0, 1 and 2.
 */
package com.branozo.mobileshop.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemStateChangedListener {

    int ACTION_STATE_IDLE = 0;

    int ACTION_STATE_SWIPE = 1;

    int ACTION_STATE_DRAG = 2;

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

}
