/*
 * Lists orders requested with Status 6 in pages of ten, with pull-to-refresh and load-more from a
 * swipe layout. Loading begins through the layout's refresh once the view exists and the tab is
 * visible. onRefresh restarts at page 1 with an emptied adapter, and onLoadMore asks for the next
 * page. A reply that arrives while attached stops both spinners; a successful one appends its
 * rows, restores the position saved by the list's scroll listener and sends the server's row count
 * to the host OrderListActivity.
 */
package com.branozo.mobileshop.fragment.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.home.OrderListActivity;
import com.branozo.mobileshop.adapter.OrderAdapter;
import com.branozo.mobileshop.fragment.base.BaseFragment;
import com.branozo.mobileshop.model.OrderBean;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinishFragment extends BaseFragment  implements  OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lvNeedPay;
    private View contentView;
    /**
     * Page requested as PageIndex, starting at 1; failed replies move it back by one.
     */
    private int pageNo = 1;
    /**
     * Holds all rows loaded since the last refresh; recreated empty with each new view.
     */
    private OrderAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.all_fragment_view, container, false);
        initView();
        return contentView;
    }

    private boolean isInitialData;//是否初始化数据
    private boolean isCreatView;// 是否创建视图
    private boolean isVisibleToUser;//是否用户可以看到

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreatView = true;
        loadData();
        initEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    private void loadData() {
        // Loads at most once per view, and only when both the view exists and the tab is
        // visible.
        if (!isInitialData && isCreatView && isVisibleToUser) {
            // This makes the layout call onRefresh, which issues the request.
            swipeToLoadLayout.setRefreshing(true);
            isInitialData = true;
        }
    }
    /*
        * 列表滚到位置
        * */
    private int currentIndex;

    private void initEvent() {
        lvNeedPay.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Each change of scroll state saves the last visible row for use when the next
                // page arrives.
                currentIndex = lvNeedPay.getLastVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void initData() {
        Map map = new LinkedHashMap();
        // Both dates come from one comma-separated Utils.getTime() string, second part as begin
        // and first as end; a string with no comma throws.
        map.put("BeginDateTime", Utils.getTime().split(",")[1]);
        map.put("EndDateTime", Utils.getTime().split(",")[0]);
        map.put("PageSize", 10);
        map.put("PageIndex", pageNo);
        // Apart from this Status value, the count index passed to showOrderNum and the selection
        // offset, the request and reply handling match AllOrderFragment and NeedPayFragment.
        map.put("Status", 6);
        MOkHttpUtils.getInstance().diffKeySessHaveId(getActivity(), 0, UrlString.orderList, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // The reply can come after the user has left the order list; there is no page then.
                if (getActivity() == null) {
                    return;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // Replies without either text skip parsing; pageNo-- undoes the advance made by
                // onLoadMore, and after a refresh leaves it at 0 so the next load-more asks for
                // page 1.
                if (!(response.contains("Success") || response.contains("ErrorDesc"))) {
                    ToastUtil.show(getContext(), "请求出现错误");
                    pageNo--;
                } else {
                    OrderBean orderBean = new Gson().fromJson(response, OrderBean.class);
                    if (orderBean != null && orderBean.isSuccess()) {
                        // If data or the list is missing, the reply is ignored: no toast, no count
                        // update, and pageNo is kept.
                        if (orderBean.getData() != null && orderBean.getData().getOrderList() != null) {
                            if (orderBean.getData().getOrderList().size() == 0) {
                                if (pageNo == 1) {
                                    ToastUtil.show(getContext(), "没有任何订单");
                                } else {
                                    ToastUtil.show(getContext(), "没有更多订单");
                                }

                            } else {
                                adapter.addData(orderBean.getData().getOrderList());
                                lvNeedPay.setAdapter(adapter);
                                // Positions the stored row itself, not the one after it; with row
                                // 9 last visible, the list is placed at row 9.
                                lvNeedPay.setSelection(currentIndex);// 列表滚到位置
                            }
                            /*
                            * 设置页面显示的订单个数
                            * */
                            ((OrderListActivity) getActivity()).showOrderNum(2, orderBean.getData().getRowsCount());
                        }


                    } else {
                        ToastUtil.show(getContext(), "请求失败");
                        pageNo--;
                    }
                }
            }
        });
    }

    public void refresData() {
        // Restarts from page 1 for callers outside the fragment, via onRefresh.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the call and kept even when the page comes back empty; a failed reply
        // takes it back.
        pageNo++;
        initData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Cleared before the request, so a failed refresh leaves the list empty.
        adapter.clearData();
        initData();
    }

    private void initView() {
        // Runs for each new view, because isCreatView only becomes true afterwards in
        // onViewCreated.
        if (isInitialData || !isCreatView || !isVisibleToUser) {
            swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
            lvNeedPay = (ListView) contentView.findViewById(R.id.swipe_target);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            adapter = new OrderAdapter(getActivity(), new ArrayList<OrderBean.DataBean.OrderListBean>());
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps later visibility changes from starting a refresh without a view, and lets a
        // recreated view load again.
        isCreatView = false;
        isInitialData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInitialData = false;
    }
}
