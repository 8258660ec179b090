/*
 * Callbacks that get source and target holders on a move, returning a boolean, and a holder on
 * dismiss.
 */
package com.branozo.mobileshop.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {

    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder desHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);

}
