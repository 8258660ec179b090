/*
 * Shows one order's details and adapts the screen to the order's numeric status. The first load
 * starts when the swipe layout is put into its refreshing state, which reaches onRefresh and
 * initData. A successful reply is stored in bean and handed to setViewData: that resets the views
 * with hideAllViews, fills the status texts through getStatus, then shows the times, buttons or
 * map for that status. For status 3 a Timer polls the same endpoint every ten seconds and redraws
 * the markers, and a RouteSearch driving query returns its route in onDriveRouteSearched. The
 * cancel and pay actions read bean, call the server, then set refreshing again so the order
 * reloads; the map view receives the activity's lifecycle calls.
 */
package com.branozo.mobileshop.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.activity.entrance.EntranceActivity;
import com.branozo.mobileshop.adapter.OrderDetailAdapter;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.model.AlipayCallBack;
import com.branozo.mobileshop.model.NeedPayBean;
import com.branozo.mobileshop.model.ReasonBean;
import com.branozo.mobileshop.model.WxBean;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.CancelInterface;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.PayForInterface;
import com.branozo.mobileshop.utils.PayForUtils;
import com.branozo.mobileshop.utils.PayResult;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.view.AutoListView;
import com.branozo.mobileshop.view.CancelPopWindow;
import com.branozo.mobileshop.view.CircleImageView;
import com.branozo.mobileshop.view.ContainMapView;
import com.branozo.mobileshop.view.LoadingDialog;
import com.branozo.mobileshop.view.PayForPopWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 订单详情页，按订单状态显示
 */
public class CanAndFinDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, CancelInterface, PayForInterface, RouteSearch.OnRouteSearchListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.swipe_target)
    ScrollView mScrollView;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_good_view)
    AutoListView autoLv;
    @BindView(R.id.tv_detail_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_detail_status_show)
    TextView tvShowStatus;
    @BindView(R.id.tv_detail_person_info)
    TextView tvDeivelerInfo;
    @BindView(R.id.tv_delider_phone)
    TextView tvDeliderPhone;
    @BindView(R.id.iv_detail_persion_icon)
    CircleImageView ivDeivelerIcon;
    @BindView(R.id.tv_detail_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_detail_person_receiver)
    TextView tvReceiverPerson;
    @BindView(R.id.tv_detail_address_receiver)
    TextView tvReceiverAddress;
    @BindView(R.id.tv_detail_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_detail_place_order_time)
    TextView tvPlaceOrderTime;
    @BindView(R.id.tv_detail_payfor_time)
    TextView tvPayForTime;
    @BindView(R.id.tv_detail_complete_time)
    TextView tvCompleteTime;
    @BindView(R.id.tv_detail_back_money_time)
    TextView tvBackMoneyTime;

    @BindView(R.id.ll_need_option_view)
    RelativeLayout rlPayforLayou;
    @BindView(R.id.tv_need_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_need_go_pay)
    TextView tvGoPay;
    @BindView(R.id.tv_show_distance)
    TextView tvShowDistance;
    /**
     * initEvent hands this view the scroll view, and setViewData shows or hides it only through
     * its parent llContainLayou.
     */
    @BindView(R.id.cmv_contain_view)
    ContainMapView containMapView;
    @BindView(R.id.ll_contain_mapview)
    LinearLayout llContainLayou;
    /**
     * The activity forwards onCreate, onResume, onPause, onSaveInstanceState and onDestroy to this
     * map widget.
     */
    @BindView(R.id.mv_detail_mapview)
    MapView mMapView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;
    @BindView(R.id.tv_status_desc)
    TextView tvDesc;
    @BindView(R.id.tv_detail_order_cancel_time)
    TextView tvCancelTime;
    @BindView(R.id.rl_exception_time)
    RelativeLayout rlExcetionTime;
    @BindView(R.id.tv_arriver_time)
    TextView tvArriverTime;
    @BindView(R.id.tv_detail_refounds_time)
    TextView tvRefoundsTime;
    @BindView(R.id.tv_except_time)
    TextView tvExceptTime;
    /**
     * Starts with an empty list and receives the order's product list on each successful load.
     */
    private OrderDetailAdapter adapter;
    /**
     * The last successful order reply, replaced by initData and by each poll. It is null until the
     * first load succeeds, and the pay and cancel handlers read its Data, so they rely on a load
     * having succeeded.
     */
    private NeedPayBean bean;
    /**
     * Taken once from mMapView in initEvent; setMapMarker clears it and redraws on it.
     */
    private AMap aMap;
    /**
     * Created only when status 3 is shown; setMapMarker sends its driving-route query, and this
     * activity receives the result as the listener.
     */
    private RouteSearch search;
    private CancelPopWindow popWindow;
    private PayForPopWindow payPopwindow;
    /**
     * The order id from the intent extra orderId; every request on this screen except the
     * cancel-reason lookup sends it.
     */
    private String orderNo;
    /**
     * Static handle so other screens can finish this one; it is set in onCreate and cleared in
     * onDestroy.
     */
    private static Activity detailActivity;
    /**
     * The polling timer for status 3. setViewData and onDestroy cancel it, and a cancelled Timer
     * cannot be used again, so each status 3 display creates a new one.
     */
    private Timer timer;

    /**
     * Returns the most recently created detail screen, or null if none has been created in this
     * process or it has been destroyed.
     */
    public static Activity getInstance() {

        return detailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must come before initEvent, which uses the bound views at once.
        ButterKnife.bind(this);
        // Set after binding, so other screens that reach this one through getInstance find its
        // views already bound.
        detailActivity = this;
        initEvent(savedInstanceState);
    }

    private void initEvent(Bundle savedInstanceState) {
        tvTitle.setText("订单详情");
        tvRightTitle.setVisibility(View.VISIBLE);
        orderNo = getIntent().getStringExtra("orderId");
        Log.i("orderId", orderNo);
        adapter = new OrderDetailAdapter(this, new ArrayList<>());
        autoLv.setAdapter(adapter);
        containMapView.setScrollView(mScrollView);
        mSwipeLayout.setOnRefreshListener(this);
        // initData runs only from onRefresh, so putting the layout into its refreshing state here
        // is what starts the first load.
        mSwipeLayout.setRefreshing(true);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        tvRightTitle.setOnClickListener(this);
        // Both pop-ups receive this activity, which implements CancelInterface and
        // PayForInterface; the user's choice arrives in the interface methods further down.
        popWindow = new CancelPopWindow(LayoutInflater.from(this).inflate(R.layout.view_popupwindow, null), this, this);
        payPopwindow = new PayForPopWindow(LayoutInflater.from(this).inflate(R.layout.pay_view_popupwindow, null), this, this);
        // The map view must receive the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        // The null check applies the map settings once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            //隐藏logo
            aMap.getUiSettings().setLogoBottomMargin(-100);
        }


    }

    /**
     * Loads the full order and hands it to setViewData. The request sends OrderId and the stored
     * user id, or -1 when no id is stored.
     */
    private void initData() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("OrderId", orderNo);
        params.put("UserId", SPF.getSpf(this).getValue(SPF.USERID, -1));
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.ORDER_DETAIL, params, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // For an empty body Gson returns null here, which falls through to the
                // failed-request toast below.
                NeedPayBean reply = new Gson().fromJson(response, NeedPayBean.class);
                // The spinner stops whatever the reply, so a failed load can be pulled again.
                mSwipeLayout.setRefreshing(false);
                if (reply != null) {
                    if (reply.Success) {
                        // Only a loaded order replaces the one the pay and cancel buttons act on.
                        bean = reply;
                        setViewData(bean.Data);
                    } else {
                        Toast.makeText(CanAndFinDetailActivity.this, "" + reply.ErrorDesc, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CanAndFinDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Rebuilds the detail views from one order. hideAllViews sets a baseline, getStatus fills the
     * label and related texts, then one branch per status code shows what that state needs. A code
     * matched by no branch keeps the baseline with an empty label.
     */
    private void setViewData(final NeedPayBean.DataBean data) {
        hideAllViews();
        // An earlier status 3 display may have left a polling timer running; it is stopped before
        // the new state decides whether to start another.
        if (timer != null) {
            timer.cancel();
        }
        tvReceiverPerson.setText("收货人：" + data.Consignee + "(" + data.Telphone + ")");
        adapter.setData(data.OrderProduct);
        tvOrderStatus.setText("订单状态：" + data.OrderStatusUpdateTime);
        tvTotalMoney.setText("￥" + data.PaidAmount);
        tvReceiverAddress.setText("收货地址：" + data.Address);
        tvOrderNo.setText("订单编号：" + data.OrderId);
        tvDeivelerInfo.setText("" + data.UserName);
        tvDeliderPhone.setText("" + data.Phone + "");
        tvPlaceOrderTime.setText("下单时间：" + data.CreateTime);
        // getStatus runs after hideAllViews, so the red colour it sets for cancelled codes
        // overrides the orange baseline.
        tvShowStatus.setText(getStatus(data.Status));
        if (data.Status == 0) {//待支付状态
            rlExcetionTime.setVisibility(View.VISIBLE);
            tvPayForTime.setVisibility(View.GONE);
            tvCompleteTime.setVisibility(View.GONE);
            tvBackMoneyTime.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
            rlPayforLayou.setVisibility(View.VISIBLE);
            tvCancelTime.setVisibility(View.GONE);
            // The cut runs from two characters before the first colon to two after it: for a value
            // ending in 12:30:45 the result is 12:30.
            tvArriverTime.setText(data.ExpectArrival_Time.substring(data.ExpectArrival_Time.indexOf(":") - 2, data.ExpectArrival_Time.indexOf(":") + 3));//取出时:分
        } else if (data.Status == 4 || data.Status == 5 || data.Status == 1 || data.Status == 2) {//买家已取消订单以及商家已取消订单
            tvPayForTime.setVisibility(View.GONE);
            tvBackMoneyTime.setVisibility(View.GONE);
            tvCompleteTime.setVisibility(View.GONE);
            rlPayforLayou.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
            rlExcetionTime.setVisibility(View.GONE);
            llContainLayou.setVisibility(View.GONE);
            tvCancelTime.setVisibility(View.VISIBLE);
            // The payment time shows only when pay_date differs from the fixed placeholder
            // compared here; codes 4 and 5 hide it again just below.
            if (!data.pay_date.equals("0001-01-01 00:00:00")) {
                tvPayForTime.setVisibility(View.VISIBLE);
                tvPayForTime.setText("支付时间：" + data.pay_date);
            }
            if (data.Status == 4 || data.Status == 5) {//跟退款时间在一起
                tvPayForTime.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvCancelTime.setText("取消时间：" + data.cancel_time);
                tvDesc.setText(Html.fromHtml("退款办理需要 <font color='#FF9800'>3-5个</font> 工作日，请您耐心等待！"));
            }

            // This line runs for every code in the branch, so the cancel time shows even where the
            // inner block has already set it.
            tvCancelTime.setText("取消时间：" + data.cancel_time);
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_cancel), null, null, null);//已取消
        } else if (data.Status == 3) {//待收货
            //定时刷新位置
            timer = new Timer();
            // A new task is built here instead of reusing the one the mTimerTask field started
            // with, because a TimerTask can be scheduled only once.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    getPositionTimely();
                }
            };
            // A delay of 0 and a period of 10000 ms run the first poll at once and then every ten
            // seconds, on the Timer's own thread.
            timer.schedule(mTimerTask, 0, 10000);
            rlExcetionTime.setVisibility(View.VISIBLE);
            llContainLayou.setVisibility(View.VISIBLE);
            rlPayforLayou.setVisibility(View.VISIBLE);
            tvBackMoneyTime.setVisibility(View.GONE);
            tvCompleteTime.setVisibility(View.GONE);
            tvCancelTime.setVisibility(View.GONE);
            tvGoPay.setVisibility(View.GONE);
            tvPayForTime.setVisibility(View.VISIBLE);
            tvPayForTime.setText("支付时间：" + data.pay_date);
            tvGoPay.setVisibility(View.GONE);
            rlPayforLayou.setVisibility(View.VISIBLE);
            // search must exist before setMapMarker, which starts a route query on it.
            search = new RouteSearch(this);
            search.setRouteSearchListener(this);
            setMapMarker(data);
            // The same hour-and-minute cut as for status 0.
            tvArriverTime.setText(data.ExpectArrival_Time.substring(data.ExpectArrival_Time.indexOf(":") - 2, data.ExpectArrival_Time.indexOf(":") + 3));

        } else if (data.Status == 6) {//已完成

            tvBackMoneyTime.setVisibility(View.GONE);
            tvCancelTime.setVisibility(View.GONE);
            tvPayForTime.setVisibility(View.VISIBLE);
            tvCompleteTime.setVisibility(View.VISIBLE);
            tvPayForTime.setText("支付时间：" + data.pay_date);
            tvCompleteTime.setText("完成时间：" + data.confirm_date);
        } else if (data.Status == 7) {

            tvDesc.setVisibility(View.VISIBLE);
            tvCancelTime.setVisibility(View.VISIBLE);
            tvPlaceOrderTime.setVisibility(View.VISIBLE);
            tvPayForTime.setVisibility(View.GONE);
            tvCancelTime.setText("取消时间：" + data.RejectSignInTime);
            tvPlaceOrderTime.setText("下单时间：" + data.CreateTime);
        } else if (data.Status == 8 || data.Status == 9) {//已退款
            tvCancelTime.setVisibility(View.VISIBLE);
            tvRefoundsTime.setVisibility(View.VISIBLE);
            tvPayForTime.setVisibility(View.VISIBLE);
            if (data.Status == 8) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("订单退款金额已退回到您的账户，请注意查收！");
            } else {
                tvDesc.setVisibility(View.GONE);
            }
            // A real cancel time is shown first. Otherwise RejectSignInTime is used when present,
            // and only if that is null does the line show the completion time instead.
            if (!data.cancel_time.equals("0001-01-01 00:00:00")) {//订单已有取消时间
                tvCancelTime.setVisibility(View.VISIBLE);
                tvCancelTime.setText("取消时间：" + data.cancel_time);
            } else {
                if (data.RejectSignInTime != null) {
                    tvCancelTime.setText("取消时间：" + data.RejectSignInTime);
                } else {
                    tvCancelTime.setVisibility(View.VISIBLE);
                    tvCancelTime.setText("完成时间：" + data.confirm_date);

                }

            }
            tvPayForTime.setText("支付时间：" + data.pay_date);
            tvRefoundsTime.setText("退款时间：" + data.RefundsTime);
        }

    }

    /**
     * Sends the same request as initData but is run by the polling timer. It only redraws the map,
     * leaves the rest of the screen as it is, and shows no toast when the server reports failure.
     */
    private void getPositionTimely() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("OrderId", orderNo);
        params.put("UserId", SPF.getSpf(this).getValue(SPF.USERID, -1));
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.ORDER_DETAIL, params, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // A successful poll replaces the shared bean, so the pay and cancel handlers see the
                // latest loaded order.
                NeedPayBean reply = new Gson().fromJson(response, NeedPayBean.class);
                if (reply != null) {
                    if (reply.Success) {
                        bean = reply;
                        setMapMarker(bean.Data);
                    }
                } else {
                    Toast.makeText(CanAndFinDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sets the baseline before each redraw: it hides every status-dependent row and resets the
     * status colour to orange, so nothing from the previous status carries into the next.
     */
    private void hideAllViews() {
        tvRefoundsTime.setVisibility(View.GONE);
        tvShowStatus.setTextColor(Color.parseColor("#FF9800"));
        tvPayForTime.setVisibility(View.GONE);
        tvBackMoneyTime.setVisibility(View.GONE);
        tvCompleteTime.setVisibility(View.GONE);
        rlPayforLayou.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
        rlExcetionTime.setVisibility(View.GONE);
        llContainLayou.setVisibility(View.GONE);
        tvCancelTime.setVisibility(View.GONE);
    }

    /**
     * Places the user and the vehicle on the map, centres on the user and asks for a driving route
     * from the vehicle to the user; the route line is drawn later in onDriveRouteSearched.
     */
    private void setMapMarker(NeedPayBean.DataBean needPayBean) {
        // Clearing first removes the previous markers and route line, so each poll redraws
        // everything.
        aMap.clear();
        // Location strings are "lng,lat", so for "116.4,39.9" that is lng 116.4, lat 39.9.
        Double userLng = Double.valueOf(needPayBean.UserLocation.split(",")[0]);
        Double userLat = Double.valueOf(needPayBean.UserLocation.split(",")[1]);
        // LatLng takes latitude first, so the two parts are swapped from their order in the
        // string.
        LatLng userLatlng = new LatLng(userLat, userLng);
        Double deliverLng = Double.valueOf(needPayBean.VehicleLocation.split(",")[0]);
        Double deliverLat = Double.valueOf(needPayBean.VehicleLocation.split(",")[1]);
        LatLng deliverLatlng = new LatLng(deliverLat, deliverLng);
        tvShowDistance.setVisibility(View.GONE);
        List<LatLng> list = new ArrayList<LatLng>();
        list.add(userLatlng);
        list.add(deliverLatlng);
        aMap.addMarker(new MarkerOptions().position(userLatlng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.my_location)));
        // The vehicle marker's title shows AMapUtil.getDistance with one decimal, so 1234.56
        // becomes 距您还有1234.6米. showInfoWindow displays the title at once.
        aMap.addMarker(
                new MarkerOptions()
                        .position(deliverLatlng)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_default_car))
                        .title("距您还有" + String.format("%.1f", AMapUtil.getDistance(userLatlng, deliverLatlng)) + "米"))
                .showInfoWindow();
        // Zoom comes from the app config, or is 16 (the home map's default) while no config is
        // loaded.
        float zoom = 16;
        if (UserApplication.getInstanse().getConfig() != null && UserApplication.getInstanse().getConfig().getData() != null) {
            zoom = Float.valueOf(UserApplication.getInstanse().getConfig().getData().getMapScale());
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLatlng, zoom));
        // The start is the vehicle and the end is the user, so the route runs toward the customer.
        LatLonPoint start = new LatLonPoint(deliverLatlng.latitude, deliverLatlng.longitude);
        LatLonPoint end = new LatLonPoint(userLatlng.latitude, userLatlng.longitude);
        RouteSearch.FromAndTo fromAndto = new RouteSearch.FromAndTo(
                start, end);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndto, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        search.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * The task instance the field starts with; setViewData assigns a new task before each
     * schedule.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            getPositionTimely();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_need_cancel_order:
                getCancelReason(v);
                break;
            case R.id.tv_need_go_pay:
                // Passes the order id and the loaded bean's amount to the pay pop-up, whose choice
                // arrives in aliPay or weinPay; a loaded order is required.
                payPopwindow.show(v, orderNo, bean.Data.PaidAmount);
                break;
            case R.id.iv_back:
                // When the screen was opened from payment, back goes to the order list instead of
                // only closing. The statue extra is 0 while the order is unpaid or not yet loaded,
                // and 3 otherwise.
                if (getIntent().getBooleanExtra("fromPay", false)) {
                    Intent intent = new Intent(this, OrderListActivity.class);
                    if (bean!=null&&bean.Data != null) {
                        if (bean.Data.Status == 0) {
                            intent.putExtra("statue", 0);
                        } else {
                            intent.putExtra("statue", 3);
                        }
                    } else {
                        intent.putExtra("statue", 0);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.tv_right_title:
                // Opens the entrance screen, then finishes the order list if one exists and
                // otherwise the message centre; this screen itself stays open.
                Intent i = new Intent(this, EntranceActivity.class);
                startActivity(i);
                if (OrderListActivity.getInstance() != null) {
                    OrderListActivity.getInstance().finish();
                } else {
                    if (MsgCenterActivity.getInstance() != null) {
                        MsgCenterActivity.getInstance().finish();
                    }
                }
                break;

        }

    }

    /**
     * The back key's ACTION_DOWN leaves the screen and returns false. Other keys and actions reach
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Follows the same return path as the back button in onClick, written as one condition: a
        // missing bean or Data counts as an unpaid order.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getIntent().getBooleanExtra("fromPay", false)) {
                Intent intent = new Intent(this, OrderListActivity.class);

                if (bean == null || bean.Data == null || bean.Data.Status == 0) {
                    intent.putExtra("statue", 0);
                } else {
                    intent.putExtra("statue", 3);
                }
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Loads the cancel reasons each time the button is pressed and opens the pop-up anchored on
     * the tapped view. On a failed or empty reply it still opens, with null in place of the
     * reasons.
     */
    private void getCancelReason(final View v) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        MOkHttpUtils.getInstance().diffKeySessWithoutId(this, 0, UrlString.CANCEL_REASON, params, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // This local ReasonBean named bean hides the field of the same name inside this
                // callback.
                ReasonBean bean = new Gson().fromJson(response, ReasonBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        popWindow.show(bean, v);
                    } else {
                        popWindow.show(null, v);
                    }
                } else {
                    popWindow.show(null, v);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Each reason callback passes a fixed reason text to cancelOrder.
     */
    @Override
    public void msgError() {//信息填写错误，重新购买

        cancelOrder("信息填写错误，重新购买");
    }

    @Override
    public void selectWrong() {

        cancelOrder("选错商品");
    }

    @Override
    public void otherResion() {
        cancelOrder("其他");
    }

    private void cancelOrder(String msgDesc) {//取消订单 status待支付 传2 其他传4
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("OrderId", orderNo);
        if (bean.Data.Status == 0) {
            params.put("Status", 2);
        } else {
            params.put("Status", 4);
        }
        params.put("CancelReason", msgDesc);
        // Cancel and pay requests go through the HaveId call, while the order loads use WithoutId.
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.CANCEL_ORDER, params, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        if (object.getBoolean("Success")) {
                            // Every reply path that parses sets refreshing, which reaches
                            // onRefresh and reloads the order; a parse error is only logged and
                            // starts no reload.
                            mSwipeLayout.setRefreshing(true);

                        } else {
                            mSwipeLayout.setRefreshing(true);
                            Toast.makeText(CanAndFinDetailActivity.this, object.get("ErrorDesc").toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mSwipeLayout.setRefreshing(true);
                        Toast.makeText(CanAndFinDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Both pay callbacks forward the pop-up's order id and amount together with their channel
     * number.
     */
    @Override
    public void aliPay(String orderId, Double money) {
        appPay(orderId, money, 1);
    }

    @Override
    public void weinPay(String orderId, Double money) {
        appPay(orderId, money, 2);
    }

    /**
     * Returns the label for a status code and also sets the status icon, colour, expected-time
     * caption and description text. Unknown codes give an empty label and change nothing. It must
     * run after hideAllViews, because codes 0, 3, 6, 8 and 9 leave the status colour as
     * hideAllViews set it.
     */
    private String getStatus(int deStatus) {
        String strStatus = "";
        if (deStatus == 0) {
            strStatus = "待支付";
            tvExceptTime.setText("支付完成后预计送达时间");
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.need_pay), null, null, null);//待支付
            // The minutes come from the app config once it is loaded; otherwise the text states a
            // fixed five minutes.
            if (UserApplication.getInstanse().getConfig() != null && UserApplication.getInstanse().getConfig().getData() != null) {
                tvDesc.setText(Html.fromHtml("您所提交的商品已为您锁定，请在 <font color='#FF9800'>" + UserApplication.getInstanse().getConfig().getData().getPayTimeLimit() + "分钟</font> 内完成支付，超时未支付订单将会自动取消。"));
            } else {
                tvDesc.setText("您所提交的商品已为您锁定，请在 5分钟 内完成支付，超时未支付订单将会自动取消。");
            }
        } else if (deStatus == 1) {//买家取消
            strStatus = "已取消";
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_cancel), null, null, null);//已取消
            tvShowStatus.setTextColor(Color.parseColor("#E5324E"));

        } else if (deStatus == 2) {//商家取消
            strStatus = "已取消";
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_cancel), null, null, null);//已取消
            tvShowStatus.setTextColor(Color.parseColor("#E5324E"));
        } else if (deStatus == 3) {
            strStatus = "待收货";
            tvExceptTime.setText("预计送达时间");
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.need_receiver), null, null, null);//待收货
            tvDesc.setText("1、2、3木头人，不许动........订单马上到");
            // tvDesc keeps this green colour afterwards, because hideAllViews resets only
            // visibility.
            tvDesc.setTextColor(Color.parseColor("#4fb333"));
        } else if (deStatus == 4) {
            strStatus = "已取消";
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_cancel), null, null, null);//已取消
            tvShowStatus.setTextColor(Color.parseColor("#E5324E"));

        } else if (deStatus == 5) {
            strStatus = "已取消";
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_cancel), null, null, null);//已取消
            tvShowStatus.setTextColor(Color.parseColor("#E5324E"));
        } else if (deStatus == 6) {
            strStatus = "已完成";
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_finish), null, null, null);//已完成
        } else if (deStatus == 7) {
            strStatus = "已取消";
            tvShowStatus.setTextColor(Color.parseColor("#E5324E"));
            tvShowStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_cancel), null, null, null);//已取消
            tvDesc.setText(Html.fromHtml("退款办理需要 <font color='#FF9800'>3-5个</font> 工作日，请您耐心等待！"));
        } else if (deStatus == 8) {
            strStatus = "已退款";
        } else if (deStatus == 9) {
            strStatus = "已退款";
        }
        return strStatus;
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed with the activity, and the polling timer is stopped so no poll
        // runs after the screen is gone.
        super.onDestroy();
        mMapView.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Only this same instance clears the static handle, so a newer detail screen that has
        // already registered keeps its own handle.
        if (detailActivity == this) {
            detailActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * 获取支付订单参数并发起支付
     *
     * @param pay_chanel 支付类型 (1为支付宝，2为微信)
     */
    private void appPay(String orderId, Double money, final int pay_chanel) {
        // PayMoney is sent as text built from the Double, so 12.5 becomes "12.5" and 12 becomes
        // "12.0".
        Map<String, Object> params = new LinkedHashMap<String, Object>();

        params.put("OrderId", orderId);
        params.put("PayMoney", money + "");//总金额
        params.put("PayType", pay_chanel);
        MOkHttpUtils.getInstance().diffKeySessHaveId(this, 0, UrlString.AppPay, params, new OkCallBack() {
            @Override
            public void newRequestCall(String response) {
                // The loading dialog is dismissed as soon as any reply arrives, for both channels.
                LoadingDialog.cancelDialogForLoading();
                if (pay_chanel == 1) {//支付宝支付的时候
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (jsonObject.getBoolean("Success")) {
                                if (jsonObject.getJSONObject("Data") != null) {
                                    // PayParas is passed unchanged to aliGoPay.
                                    String orderStr = jsonObject.getJSONObject("Data").getString("PayParas");
                                    aliGoPay(orderStr);
                                } else {
                                    LoadingDialog.cancelDialogForLoading();
                                    Toast.makeText(CanAndFinDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                mSwipeLayout.setRefreshing(true);
                                // Assumes a failed Alipay response still carries
                                // Data.ErrorMessage; any other shape is caught and shown as a
                                // failed request.
                                Toast.makeText(CanAndFinDetailActivity.this, jsonObject.getJSONObject("Data").get("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LoadingDialog.cancelDialogForLoading();
                            Toast.makeText(CanAndFinDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CanAndFinDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // WeChat replies are parsed with Gson, and on success the whole bean is passed
                    // to PayForUtils.wxPay.
                    WxBean bean = new Gson().fromJson(response, WxBean.class);
                    if (bean != null) {
                        if (bean.Success) {
                            PayForUtils.getInstance().wxPay(CanAndFinDetailActivity.this, bean);
                        } else {
                            LoadingDialog.cancelDialogForLoading();
                            // The error text uses Data.ErrorMessage when Data is present and falls
                            // back to ErrorDesc otherwise.
                            Toast.makeText(CanAndFinDetailActivity.this, "" + (bean.Data != null ? bean.Data.ErrorMessage : bean.ErrorDesc), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LoadingDialog.cancelDialogForLoading();
                        Toast.makeText(CanAndFinDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    //支付宝支付
    private void aliGoPay(final String orderStr) {
        // The Alipay result arrives in callBack; both outcomes set refreshing, so the order
        // reloads and shows the status now held by the server.
        PayForUtils.getInstance().payFor(this, orderStr, new AlipayCallBack() {
            @Override
            public void callBack(PayResult result) {
                /**
                 * 支付宝回调，判断是否支付成功
                 */
                String resultInfo = result.getResult();// 同步返回需要验证的信息
                Log.e("resultInfo===", resultInfo);
                String resultStatus = result.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(CanAndFinDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    mSwipeLayout.setRefreshing(true);
                } else {
                    mSwipeLayout.setRefreshing(true);
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(CanAndFinDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * 将路径规划返回的LatLonPoint转换为地图使用的LatLng
     */
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        // LatLonPoint is the route search's type and LatLng the map's; both are built from
        // latitude and longitude.
        double latitude = latLonPoint.getLatitude();
        double longitude = latLonPoint.getLongitude();

        return new LatLng(latitude, longitude);
    }

    /**
     * Only driving queries are sent, so the bus, walk and ride callbacks stay empty to meet the
     * listener interface.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first path is drawn; a successful reply with no paths draws nothing.
            if (result != null && result.getPaths() != null&& result.getPaths().size() > 0) {
                Log.i("走在里了呢 少年","");
                DrivePath drivePath = result.getPaths().get(0);
                //创建线段的经纬度集合
                List<LatLng> routePoints = new ArrayList<LatLng>();
                //初始化一个画笔并设置他的填充颜色
                PolylineOptions options = new PolylineOptions();
                //循环得到每一段路线的坐标点集合
                for (DriveStep step : drivePath.getSteps()) {
                    // Each step's points are added in step order, so the list forms one line from
                    // the first step to the last.
                    for (int j = 0; j < step.getPolyline().size(); j++) {
                        routePoints.add(convertToLatLng(step.getPolyline().get(j)));
                    }
                }
                //绘制线段
                options.addAll(routePoints).color(getResources().getColor(R.color.color_E37800));

                // The line is added over the markers of the same refresh, and the next
                // setMapMarker clears it along with them.
                aMap.addPolyline(options);
            }
        } else {
            // Failure codes go to ToastUtil.showerror with the application context.
            ToastUtil.showerror(getApplicationContext(), errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
