package com.branozo.mobileshop.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one side of a row's swipe menu, in the order added.
 */
public class SwipeMenu {

    /**
     * Package-private: SwipeMenuRecyclerView reads this list to build one button per item.
     */
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

}
