package com.branozo.mobileshop.swipe;

/**
 * Fills the left and right menus for items of the given view type before they are shown.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
