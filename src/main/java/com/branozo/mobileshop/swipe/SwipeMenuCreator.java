package com.branozo.mobileshop.swipe;

/**
 * Fills the left and right menus for the item at the given position before it is shown.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);

}
