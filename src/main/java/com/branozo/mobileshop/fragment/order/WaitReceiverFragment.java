/*
 * Shows one page of the order list filtered to status 3, loading lazily and paging through a swipe
 * layout. The first load waits until both onViewCreated and setUserVisibleHint have reported; then
 * loadData sets the layout refreshing, which calls onRefresh, which resets to page 1 and calls
 * initData. Pulling up calls onLoadMore, which advances pageNo and calls initData again. initData
 * sends the request, and its callback appends rows to the adapter, restores the scroll position
 * saved by the scroll listener and reports the total row count to the hosting OrderListActivity.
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

/**
 * 待收货”调用
 */

public class WaitReceiverFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private View contentView;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lvNeedPay;
    private OrderAdapter adapter;
    /**
     * The 1-based page requested next; a failed request steps it back.
     */
    private int pageNo = 1;
    private boolean isInitialData;
    private boolean isCreatView;
    private boolean isVisibleToUser;
    /**
     * Last visible row at the latest scroll state change, used to jump back after each load.
     */
    private int currentIndex;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.all_fragment_view, container, false);
        initView();
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before loadData so its guard can pass; a setUserVisibleHint that arrived before the
        // view existed was ignored then and is picked up here.
        isCreatView = true;
        loadData();
        initEvent();
    }

    /**
     * May be called before onCreateView; the isCreatView check in loadData keeps this from
     * touching the still-null layout.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    /**
     * Loads at most once per view, and only once the view exists and the page is
     * visible. Setting the layout to refreshing reaches onRefresh through the listener registered
     * in initView.
     */
    private void loadData() {
        if (!isInitialData && isCreatView && isVisibleToUser) {
            swipeToLoadLayout.setRefreshing(true);
            isInitialData = true;
        }
    }
    private void initEvent() {
        lvNeedPay.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentIndex=lvNeedPay.getLastVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 待收货
     */
    private void initData() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Utils.getTime returns two comma-separated values; the second is sent as the start and
        // the first as the end.
        map.put("BeginDateTime", Utils.getTime().split(",")[1]);
        map.put("EndDateTime", Utils.getTime().split(",")[0]);
        map.put("PageSize", 10);
        map.put("PageIndex", pageNo);
        map.put("Status", 3);//待收货
        MOkHttpUtils.getInstance().diffKeySessHaveId(getActivity(), 0, UrlString.orderList, map, new OkCallBack() {
            @Override
            public void newRequestCall(String result) {
                // The reply can come after the user has left the order list; there is no page then.
                if (getActivity() == null) {
                    return;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // A reply with neither marker is taken as unreadable, and the page counter steps
                // back so the next pull retries the same page: a load-more from 2 to 3 that fails
                // leaves pageNo at 2.
                if (!result.contains("Success") && !result.contains("ErrorDesc")) {
                    ToastUtil.show(getContext(), "请求出现错误");
                    pageNo--;
                    return;
                }
                OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                if (orderBean == null || !orderBean.isSuccess()) {
                    ToastUtil.show(getContext(), "请求失败");
                    pageNo--;
                    return;
                }
                // Without a list there is nothing to show, and the order count is not updated.
                if (orderBean.getData() == null || orderBean.getData().getOrderList() == null) {
                    return;
                }
                if (orderBean.getData().getOrderList().size() == 0) {
                    // An empty page 1 means there are no orders at all; an empty later page means
                    // the end has been reached.
                    if (pageNo == 1) {
                        ToastUtil.show(getContext(), "没有任何订单");
                    } else {
                        ToastUtil.show(getContext(), "没有更多订单");
                    }
                } else {
                    adapter.addData(orderBean.getData().getOrderList());
                    // Setting the adapter again puts the list back at the top, so the saved index
                    // is applied after it.
                    lvNeedPay.setAdapter(adapter);
                    lvNeedPay.setSelection(currentIndex);
                }
                //加载个数
                ((OrderListActivity)getActivity()).showOrderNum(1,orderBean.getData().getRowsCount());
            }
        });

    }

    private void initView(){
        // Called only from onCreateView, where isCreatView is still false (its start value, or
        // reset by onDestroyView), so the views are looked up, the listeners set and a fresh empty
        // adapter made on every view creation.
        if (isInitialData || !isCreatView || !isVisibleToUser) {
            swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
            lvNeedPay = (ListView) contentView.findViewById(R.id.swipe_target);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            adapter = new OrderAdapter(getActivity(), new ArrayList<OrderBean.DataBean.OrderListBean>());
        }
    }

    /**
     * Lets the host trigger a reload, which the listener turns into onRefresh; the view must
     * already exist.
     */
    public void refresData(){
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and is rolled back if the request fails.
        pageNo++;
        initData();
    }

    @Override
    public void onRefresh() {
        // Clearing before the request makes page 1 replace the old rows instead of appending to
        // them.
        pageNo = 1;
        adapter.clearData();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view in the same instance loads again once it is visible.
        isCreatView = false;
        isInitialData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance forgets that it has loaded, as a destroyed view does.
        isInitialData = false;
    }
}
