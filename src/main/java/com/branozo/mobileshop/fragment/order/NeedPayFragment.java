/*
 * Pages through orders requested with Status 0, ten at a time, in a swipe layout with
 * pull-to-refresh and load-more. The three flags let the first refresh start once the view has
 * been created and the tab made visible, whichever comes last. That refresh runs onRefresh, which
 * resets pageNo and the adapter before requesting. A reply received while attached stops both
 * spinners; a successful one appends rows, restores the saved scroll position and reports the
 * server's RowsCount to the host OrderListActivity under index 0.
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

public class NeedPayFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lvNeedPay;
    private View contentView;
    /**
     * One-based PageIndex for the next request; load-more raises it, refresh resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Collects rows across pages; emptied by onRefresh and replaced with each new view.
     */
    private OrderAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.all_fragment_view, container, false);
        initView();
        return contentView;
    }



    private void initView() {
        // Because onViewCreated sets isCreatView only after this, the views and a fresh empty
        // adapter are set up for every new view.
        if (isInitialData || !isCreatView || !isVisibleToUser) {
            swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
            lvNeedPay = (ListView) contentView.findViewById(R.id.swipe_target);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            adapter = new OrderAdapter(getActivity(), new ArrayList<OrderBean.DataBean.OrderListBean>());
        }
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
        // Guarded so the automatic first load happens only once per view.
        if (!isInitialData && isCreatView && isVisibleToUser) {
            // The layout responds by calling onRefresh, which sends the request for page 1.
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
                // Saved on each scroll state change; the reply handler uses it to place the list
                // after new rows are set.
                currentIndex = lvNeedPay.getLastVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    private void initData() {
        Map map = new LinkedHashMap();

        // Utils.getTime() yields a comma-separated pair used back to front: second part for begin,
        // first for end; without a comma the index throws.
        map.put("BeginDateTime", Utils.getTime().split(",")[1]);
        map.put("EndDateTime", Utils.getTime().split(",")[0]);
        map.put("PageSize", 10);
        map.put("PageIndex", pageNo);
        map.put("Status", 0);

        MOkHttpUtils.getInstance().diffKeySessHaveId(getActivity(), 0, UrlString.orderList, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // The reply can come after the user has left the order list; there is no page then.
                if (getActivity() == null) {
                    return;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // A reply with neither text is not parsed; after a failed first page pageNo drops
                // to 0, so the next load-more asks for page 0 + 1 = 1.
                if (!(response.contains("Success") || response.contains("ErrorDesc"))) {
                    ToastUtil.show(getContext(), "请求出现错误");
                    pageNo--;
                } else {
                    OrderBean orderBean = new Gson().fromJson(response, OrderBean.class);
                    if (orderBean != null && orderBean.isSuccess()) {
                        // A reply with no data or list changes nothing, not even the page counter
                        // or the host's count.
                        if (orderBean.getData() != null && orderBean.getData().getOrderList() != null) {
                            if (orderBean.getData().getOrderList().size() == 0) {
                                if (pageNo == 1) {
                                    ToastUtil.show(getContext(), "没有任何订单");
                                } else {
                                    ToastUtil.show(getContext(), "没有更多订单");
                                }
                            } else {
                                adapter.addData(orderBean.getData().getOrderList());
                                // Re-setting the adapter moves the list to its top, so the
                                // position is restored on the next line.
                                lvNeedPay.setAdapter(adapter);
                                // With row 9 last visible when scrolling stopped, the list is
                                // placed at row 9 again.
                                lvNeedPay.setSelection(currentIndex);// 列表滚到位置
                            }
                            /*
                            * 设置页面显示的订单个数
                            * */
                            ((OrderListActivity) getActivity()).showOrderNum(0, orderBean.getData().getRowsCount());
                        }

                    } else {
                        // Null or unsuccessful parse results roll the page back like unparsed
                        // replies.
                        ToastUtil.show(getContext(), "请求失败");
                        pageNo--;
                    }
                }
            }
        });
    }

    public void refresData() {
        // Public way to reload from page 1; onRefresh does the work.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request and moves back on failure.
        pageNo++;
        initData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Clearing first empties the list even when the reply then fails.
        adapter.clearData();
        initData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Prevents later visibility changes from starting a refresh on a destroyed view, and lets
        // the next view load afresh.
        isCreatView = false;
        isInitialData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInitialData = false;
    }
}
