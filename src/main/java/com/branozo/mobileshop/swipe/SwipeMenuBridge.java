package com.branozo.mobileshop.swipe;

import android.view.View;

/**
 * What a menu button click hands to SwipeMenuItemClickListener: the menu side
 * (SwipeMenuRecyclerView.RIGHT_DIRECTION), the row's adapter position, the button's index in its
 * menu, and a way to close the row's menu.
 */
public class SwipeMenuBridge {

    private final View row;
    private final int direction;
    /**
     * Read at click time, so it reflects inserts and removals made after the row was bound. It can
     * be RecyclerView.NO_POSITION.
     */
    private final int adapterPosition;
    private final int position;

    SwipeMenuBridge(View row, int direction, int adapterPosition, int position) {
        this.row = row;
        this.direction = direction;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    /**
     * The menu lies to the right of the content, so scrolling the row back to 0 hides it.
     */
    public void closeMenu() {
        row.scrollTo(0, 0);
    }

    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public int getPosition() {
        return position;
    }

}
