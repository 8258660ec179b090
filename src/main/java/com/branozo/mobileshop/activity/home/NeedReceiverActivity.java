/*
 * Order detail screen for an order waiting to be received. It embeds a map view inside a scroll
 * view and forwards the activity's create, resume, pause, save and destroy calls to the map view
 * as the map requires. Pull-to-refresh sends the order id from the launching intent to the
 * order-detail endpoint. The refresh indicator is turned on at start, so loading goes through
 * onRefresh and not a direct call.
 */
package com.branozo.mobileshop.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.view.AutoListView;
import com.branozo.mobileshop.view.ContainMapView;

import java.util.HashMap;
import java.util.Map;

public class NeedReceiverActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private AutoListView autoLv;
    private MapView mMapView;
    /**
     * mScrollView and scrollView are both looked up from swipe_target, so they refer to the same
     * view.
     */
    private ScrollView mScrollView;
    private AMap aMap;
    private ScrollView scrollView;
    /**
     * Detail text views, each looked up once in initView.
     */
    private TextView tv_detail_update_time, tv_detail_arriver_time, tv_detail_totall_money,
            tv_detail_receiver_person, tv_detail_receiver_address, tv_detail_order_no, tv_detail_order_create_time,
            tv_detail_payfor_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_receiver);
        initView(savedInstanceState);
        initSetting();
    }

    private void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.order_detail));
        scrollView = (ScrollView) findViewById(R.id.swipe_target);
        autoLv = (AutoListView) findViewById(R.id.lv_need_good_view);
        mMapView = (MapView) findViewById(R.id.mv_need_mapview);
        // The map view's onCreate must run with the saved state before getMap, so the map is ready
        // when initSetting configures it.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        mScrollView = (ScrollView) findViewById(R.id.swipe_target);
        tv_detail_update_time = (TextView) findViewById(R.id.tv_detail_update_time);
        tv_detail_arriver_time = (TextView) findViewById(R.id.tv_detail_arriver_time);
        tv_detail_totall_money = (TextView) findViewById(R.id.tv_detail_totall_money);
        tv_detail_receiver_person = (TextView) findViewById(R.id.tv_detail_receiver_person);
        tv_detail_receiver_address = (TextView) findViewById(R.id.tv_detail_receiver_address);
        tv_detail_order_no = (TextView) findViewById(R.id.tv_detail_order_no);
        tv_detail_order_create_time = (TextView) findViewById(R.id.tv_detail_order_create_time);
        tv_detail_payfor_time = (TextView) findViewById(R.id.tv_detail_payfor_time);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        // The listener is set before refreshing is turned on, so the refresh callback reaches this
        // activity.
        swipeToLoadLayout.setRefreshing(true);
    }

    private void initData() {
        Map<String, Object> mMap = new HashMap<>();
        // The order id comes from the intent extra "orderId" and is stored as null when the extra
        // is absent.
        mMap.put("OrderId", getIntent().getStringExtra("orderId"));
        MOkHttpUtils.getInstance().requestIdData(NeedReceiverActivity.this, UrlString.orderDetail, mMap, new OkCallBack() {
            @Override
            public void newRequestCall(String responseStr) {

            }
        });
    }

    private void initSetting() {
        ContainMapView containMapView = (ContainMapView) findViewById(R.id.cmv_contain_view);
        // The container is given the same scroll view that holds the map.
        containMapView.setScrollView(scrollView);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only UI settings are changed here; no markers or camera position are set by this screen.
        aMap.getUiSettings().setZoomControlsEnabled(false); // 不显示缩放按钮
        aMap.getUiSettings().setLogoBottomMargin(-100); // 隐藏高德地图logo控件
        scrollView.smoothScrollBy(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own onDestroy so its resources go with
        // the screen.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is mirrored to the map view so it pauses and resumes with the
        // activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state into the same bundle that initView later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
