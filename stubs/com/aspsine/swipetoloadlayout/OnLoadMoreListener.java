// Stand-in for the pull-to-refresh UI library's load-more callback (com.aspsine.swipetoloadlayout.OnLoadMoreListener).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
