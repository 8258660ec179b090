/*
 * Shows a paged list of orders, ten per page, requested with Status 999, inside a swipe layout
 * that offers pull-to-refresh and load-more. The first refresh starts only after both
 * onViewCreated and setUserVisibleHint(true) have run. Starting the layout's refresh calls
 * onRefresh, which resets pageNo to 1, clears the adapter and sends the request, while onLoadMore
 * asks for the next page. A reply that arrives while attached stops both spinners; a successful
 * one appends rows and passes the server's row count to the host OrderListActivity.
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

public class AllOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lvNeedPay;
    private View contentView;
    /**
     * One-based page sent as PageIndex: onRefresh sets it to 1, onLoadMore adds one and each
     * failed reply subtracts one.
     */
    private int pageNo = 1;
    /**
     * Keeps rows from every page loaded since the last refresh; initView makes a new empty one for
     * each view.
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
        // Loads at most once per view, and only after the view exists and the tab is
        // visible, since either callback can come first.
        if (!isInitialData && isCreatView && isVisibleToUser) {
            // The layout calls onRefresh in response, so this is where the first request comes
            // from.
            swipeToLoadLayout.setRefreshing(true);
            isInitialData = true;
        }
    }

    private void initEvent() {
        lvNeedPay.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Stored on every scroll state change and used to reposition the list after the
                // next page is added.
                currentIndex = lvNeedPay.getLastVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }
    /*
        * 列表滚到位置
        * */
    private int currentIndex;

    private void initData() {
        Map map = new LinkedHashMap();

        // Utils.getTime() is split on commas, its second part being the begin and its first the
        // end; fewer than two parts would throw here.
        map.put("BeginDateTime", Utils.getTime().split(",")[1]);
        map.put("EndDateTime", Utils.getTime().split(",")[0]);
        map.put("PageSize", 10);
        map.put("PageIndex", pageNo);
        map.put("Status", 999);

        MOkHttpUtils.getInstance().diffKeySessHaveId(getActivity(), 0, UrlString.orderList, map, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // The reply can come after the user has left the order list; there is no page then.
                if (getActivity() == null) {
                    return;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // A reply holding neither text is not parsed. Stepping pageNo back means a failed
                // refresh leaves it at 0, so the next onLoadMore asks for page 1 again.
                if (!(response.contains("Success") || response.contains("ErrorDesc"))) {
                    ToastUtil.show(getContext(), "请求出现错误");
                    pageNo--;
                } else {
                    OrderBean orderBean = new Gson().fromJson(response, OrderBean.class);
                    if (orderBean != null && orderBean.isSuccess()) {
                        /*
                        * 第二层做判断 成功 并且有订单数据
                        * */
                        if (orderBean.getData() != null && orderBean.getData().getOrderList() != null) {
                            if (orderBean.getData().getOrderList().size() == 0) {
                                if (pageNo == 1) {
                                    ToastUtil.show(getContext(), "没有任何订单");
                                } else {
                                    ToastUtil.show(getContext(), "没有更多订单");
                                }

                            } else {
                                adapter.addData(orderBean.getData().getOrderList());
                                // Setting the adapter again sends the list back to its top, so the
                                // position is restored right after.
                                lvNeedPay.setAdapter(adapter);
                                // Positions one past the stored row: if row 9 was last visible
                                // when scrolling stopped, row 10, the first of page 2 after a full
                                // page, is shown.
                                lvNeedPay.setSelection(currentIndex + 1);// 列表滚到位置
                            }
                            /*
                            * 设置页面显示的订单个数
                            * */
                            ((OrderListActivity) getActivity()).showOrderNum(3, orderBean.getData().getRowsCount());
                        }


                    } else {
                        // A reply that parses to null or to an unsuccessful result rolls the page
                        // back the same way.
                        ToastUtil.show(getContext(), "请求失败");
                        pageNo--;
                    }
                }
            }
        });
    }

    public void refresData() {
        // Called from outside to reload from page 1; the reset and request happen in onRefresh.
        swipeToLoadLayout.setRefreshing(true);
    }

    private void initView() {
        // isCreatView is set only later in onViewCreated, so this block runs for each newly
        // created view.
        if (isInitialData || !isCreatView || !isVisibleToUser) {
            swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
            lvNeedPay = (ListView) contentView.findViewById(R.id.swipe_target);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            adapter = new OrderAdapter(getActivity(), new ArrayList<OrderBean.DataBean.OrderListBean>());
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is not rolled back if the reply is empty; a
        // failed reply rolls it back.
        pageNo++;
        initData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Emptied before the request, so the list is cleared even if the reply then fails.
        adapter.clearData();
        initData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops loadData from touching views that no longer exist, and lets a recreated view load.
        isCreatView = false;
        isInitialData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInitialData = false;
    }
}
