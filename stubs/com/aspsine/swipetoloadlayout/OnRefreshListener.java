// Stand-in for the pull-to-refresh UI library's refresh callback (com.aspsine.swipetoloadlayout.OnRefreshListener).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
