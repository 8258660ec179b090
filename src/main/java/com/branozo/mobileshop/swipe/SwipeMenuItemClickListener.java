package com.branozo.mobileshop.swipe;

/**
 * Callback handed a SwipeMenuBridge when a swipe menu item is clicked.
 */
public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);

}
