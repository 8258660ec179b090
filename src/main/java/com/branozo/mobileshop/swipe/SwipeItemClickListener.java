/*
 * Callback for a click on a list item view at a given position.
 */
package com.branozo.mobileshop.swipe;

import android.view.View;

public interface SwipeItemClickListener {

    void onItemClick(View itemView, int position);

}
