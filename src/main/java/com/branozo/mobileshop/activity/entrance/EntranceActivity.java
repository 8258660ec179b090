/*
 * Shows the user's point as a pin fixed at the center of an AMap view, polls a server every 3
 * seconds for nearby delivery vehicles, and animates their markers as their reported positions
 * change. The user's point lives in aMapLocation, which is set by the location listener and then
 * overwritten in place by address picks and camera moves. Each poll result is compared against
 * overallMap: vanished vehicles are destroyed, new ones go to newMap, and remaining ones go to
 * oldMap with a path from their old to their new location. Tapping a vehicle fills a detail panel
 * with arrival time and queue size, and the buy button asks the server whether that vehicle is
 * working before opening the goods screen. onCreate must bind views and create the map before
 * locating starts, because the location listener uses both.
 */
package com.branozo.mobileshop.activity.entrance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.aboutUs.HelpActivity;
import com.branozo.mobileshop.activity.address.SearchAddressActivity;
import com.branozo.mobileshop.activity.goods.GoodsActivity;
import com.branozo.mobileshop.activity.home.MsgCenterActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.activity.permission.CheckPermissionsActivity;
import com.branozo.mobileshop.api.HttpSubscriber;
import com.branozo.mobileshop.api.DataSearchSubscriber;
import com.branozo.mobileshop.api.home.HomeAPI;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.eventbus.AddressEventBus;
import com.branozo.mobileshop.eventbus.LocationPermissionEvent;
import com.branozo.mobileshop.eventbus.ShowShareEvent;
import com.branozo.mobileshop.model.ConfigBean;
import com.branozo.mobileshop.model.GoodsCallBack;
import com.branozo.mobileshop.model.home.DataSearchData;
import com.branozo.mobileshop.model.home.ExpectArrivalTimeModel;
import com.branozo.mobileshop.model.home.MarkerModel;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.ActivityUtil;
import com.branozo.mobileshop.utils.DensityUtil;
import com.branozo.mobileshop.utils.DeviceUtils;
import com.branozo.mobileshop.utils.MOkHttpUtils;
import com.branozo.mobileshop.utils.OkCallBack;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.UrlString;
import com.branozo.mobileshop.view.GoodsDialog;
import com.branozo.mobileshop.view.ShareView;
import com.branozo.mobileshop.view.SlidePopWindow;
import com.branozo.mobileshop.widget.PicassoImageView2;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * setUI registers this activity as the map's marker, camera and load listener, and initListener
 * registers it as click listener of the toolbar views. initLocation registers it as the geocode
 * search listener, and doSearchQuery registers it as the POI search listener.
 */
public class EntranceActivity extends CheckPermissionsActivity implements AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, View.OnClickListener, PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Set in onMarkerClick. isPersonWorking reads its title as the vehicle id and its snippet as
     * the vehicle number, and sysCarInfo matches poll results against the snippet.
     */
    private Marker cMarker;
    @BindView(R.id.icon_local)
    ImageView icon_local;
    @BindView(R.id.slide_menu)
    ImageView slide_menu;
    @BindView(R.id.address_layout)
    RelativeLayout address_layout;
    @BindView(R.id.icon_refresh_location)
    ImageView icon_refresh_location;
    @BindView(R.id.icon_refresh_car)
    ImageView icon_refresh_car;
    @BindView(R.id.icon_help_car)
    ImageView icon_help_car;
    @BindView(R.id.user_message)
    ImageView user_message;
    @BindView(R.id.address_text)
    TextView address_text;
    @BindView(R.id.before_you)
    TextView before_you;
    @BindView(R.id.car_message)
    TextView car_message;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.scheduled_time)
    TextView scheduled_time;
    private String clickMarkId;
    /**
     * Taken from the tapped marker's attached object, which put() sets to the delivery user id;
     * passed to GoodsActivity as "deliveryerId".
     */
    private String deliveryUserID;
    @BindView(R.id.second_view)
    LinearLayout second_view;
    @BindView(R.id.first_view)
    RelativeLayout first_view;
    @BindView(R.id.car_num_around)
    TextView car_num_around;
    @BindView(R.id.go_buy)
    Button go_buy;
    @BindView(R.id.tv_app_desc)
    TextView tvAppDesc;
    /**
     * The point used for vehicle searches and arrival times. A successful fix sets it, then
     * addressEventBus and onCameraChangeFinish overwrite its coordinates, so it can differ from
     * the device's real position. Several handlers do nothing while it is null.
     */
    private AMapLocation aMapLocation;
    /**
     * Camera target for the refresh-vehicles button; updated by each fix and each finished camera
     * move.
     */
    LatLng latLng;
    /**
     * Set in onCreate and returned by instance(); onDestroy does not reset it.
     */
    private static EntranceActivity entranceActivity;
    private GeocodeSearch geocoderSearch;
    /**
     * Parsed config; its data supplies DistrRange, MapScale, Reason and VehicleworkNum.
     */
    private ConfigBean bean;
    private Marker currentLocationMarker;
    /**
     * Vehicle id to model for the vehicles currently drawn; each poll is compared against it in
     * handleData.
     */
    private Map<String, MarkerModel> overallMap = new HashMap<>();
    /**
     * Vehicles in both the previous and the latest poll; replaced on every handleData, and run()
     * moves them.
     */
    private Map<String, MarkerModel> oldMap = new HashMap<>();
    /**
     * Vehicles first seen in the latest poll; replaced on every handleData, and put() creates and
     * starts their moving markers.
     */
    private Map<String, MarkerModel> newMap = new HashMap<>();

    /**
     * 判断是否退出的布尔值
     */
    private boolean isExit;

    /**
     * 返回所有车辆信息的map 用于处理需要删除的 和  需要新增的
     */
    private Map<String, MarkerModel> tempMap = new HashMap<>();
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Tapped vehicle's position as "latitude,longitude", sent to GoodsActivity as "arriver".
     */
    private String deliverPosition;
    //定时器的使用
    private Timer timer = new Timer();
    //定时刷新车辆的任务是否已启动
    private boolean carRefreshStarted = false;
    /**
     * Created during construction on the main thread, so its messages are handled there. The
     * timer's background thread posts message 1, and this handler runs the vehicle search before
     * it touches views or the map.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Ticks before the first location fix are dropped without a request.
                    if (aMapLocation != null) {
                        //获取当前位置周围的司机信息
                        Log.e("getDataSearch", "10s");
                        getDataSearch(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * MapView是一个GLSurfaceView view
     * 管理AMap对象的生命周期
     */
    private MapView mapView;
    /**
     * 地图对象
     */
    private AMap amap;
    /**
     * 预计到达时间
     */
    private String arriverTime;
    private LatLng latLng1, latLng2;
    /**
     * A single TimerTask instance. java.util.Timer lets a task be scheduled only once, which the
     * carRefreshStarted flag ensures.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * 周边车辆范围
     */
    private int DistrRange = 500;

    private float MapScale = 16;

    /**
     * Server text shown in a dialog when the config reports no working vehicles.
     */
    private String Reason = "";
    private int VehicleworkNum = 0;//小于等于0时提示没有可用车辆
    /**
     * Queue text as the order count plus the 单 suffix, e.g. 3 orders gives "3单".
     */
    private String paidui = "0单";

    /**
     * When false, the next successful POI result leaves address_text alone, so an address picked
     * in SearchAddressActivity is not replaced by the nearest POI.
     */
    private boolean needPoi = true;

    /**
     * 异步获取定位结果,实现AMapLocationListener接口
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            //获取定位信息
            if (loc != null) {
                // Only successful fixes are used; a non-null fix with an error code is ignored
                // without a log.
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //定位成功
                    aMapLocation = loc;
                    // Stored app-wide so that other screens read the same point.
                    UserApplication.getInstanse().setaMapLocation(aMapLocation);
                    latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    // The pin is created once and then only moved; this listener, addressEventBus
                    // and onCameraChangeFinish each create it if they run first.
                    if (currentLocationMarker == null) {
                        currentLocationMarker = amap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f).position(latLng)
                                .title("我的位置")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location))
                                .snippet("DefaultMarker"));
                    } else {
                        currentLocationMarker.setPosition(latLng);
                    }
                    // Fixes the pin to the map view's center in screen pixels, so it stays
                    // centered while the map pans beneath it.
                    currentLocationMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);//设置Marker在屏幕上,不跟随地图移动
                    // The zoom level comes from DensityUtil.getScal applied to the configured
                    // vehicle range.
                    amap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DensityUtil.getScal(DistrRange)));
                    // Polling starts with the first successful fix: a delay of 0 and then every
                    // 3000 ms, each tick posting message 1 to handler.
                    if (!carRefreshStarted) {
                        carRefreshStarted = true;
                        timer.schedule(task, 0, 3000);
                    }
                }
            } else {
                Log.e("result", "定位失败，loc is null");
            }
        }
    };

    /**
     * Returns null until an instance has run onCreate.
     */
    public static EntranceActivity instance() {
        return entranceActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_layout);
        // The MapView must be found and given onCreate before initMap asks it for the map.
        mapView = (MapView) findViewById(R.id.map);
        // 此方法必须重写
        mapView.onCreate(savedInstanceState);
        // Binding precedes initListener, which uses the bound views.
        ButterKnife.bind(this);
        entranceActivity = this;
        // Unregistered in onDestroy; the three @Subscribe methods receive their events on the main
        // thread.
        EventBus.getDefault().register(this);
        //获取配置信息
        getAppConfig();
        //初始化地图
        initMap();
        //初始化监听
        initListener();
        //初始化定位
        initLocation();
        //开始定位
        startLocation();
    }

    /**
     * 获取配置信息
     */

    public void getAppConfig() {
        // The result arrives through OkCallBack. A null or empty body stores an empty ConfigBean,
        // so the app-wide config is set in every branch except when Gson returns null.
        MOkHttpUtils.getInstance().diffKeySessWithoutId(EntranceActivity.this, 0, UrlString.APP_CONFIG, new LinkedHashMap<>(), new OkCallBack() {
            @Override
            public void newRequestCall(String result) {
                if (result != null && !result.equals("")) {
                    bean = new Gson().fromJson(result, ConfigBean.class);
                    if (bean != null) {
                        UserApplication.getInstanse().setConfig(bean);
                        if (bean.getData() != null) {
                            // Replaces the default range of 500 used for the camera zoom and the
                            // circle radius.
                            DistrRange = bean.getData().getDistrRange();
                            if (!TextUtils.isEmpty(bean.getData().getMapScale())) {
                                // An empty MapScale keeps the default 16; a non-numeric one makes
                                // parseFloat throw NumberFormatException.
                                MapScale = Float.parseFloat(bean.getData().getMapScale());
                            }
                            Reason = bean.getData().getReason();
                            // A count of zero or less opens a one-button dialog with the server's
                            // Reason; both callbacks are empty, so closing it does nothing more.
                            VehicleworkNum = bean.getData().getVehicleworkNum();
                            // 没有可用车辆时弹出原因
                            if (VehicleworkNum <= 0) {
                                String message = Reason;
                                GoodsDialog.newInstance(EntranceActivity.this).init207View(message, "我知道了").show(new GoodsCallBack() {
                                    @Override
                                    public void cancel() {


                                    }

                                    @Override
                                    public void sure() {

                                    }
                                });
                            }
                        }
                    }

                } else {
                    UserApplication.getInstanse().setConfig(new ConfigBean());
                }
            }
        });
    }

    /**
     * Asks the server to empty the cart and ignores the reply. A logged-in user goes through the
     * session call with id; a guest goes through the call without id, with a device identifier
     * added as UserID.
     */
    private void clearShoppingCar() {
        Map map = new LinkedHashMap<>();
        map.put("VehicleID", 123);
        if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {


            // 已登录
            MOkHttpUtils.getInstance().diffKeySessHaveId(EntranceActivity.this, 0, UrlString.CLEAR_SHOPPING_CAR, map, new OkCallBack() {
                @Override
                public void newRequestCall(String result) {
                }
            });
        } else {
            map.put("UserID", DeviceUtils.getIMIEStatus(this));
            // 未登录  用设备标识作为UserID
            MOkHttpUtils.getInstance().diffKeySessWithoutId(EntranceActivity.this, 0, UrlString.CLEAR_SHOPPING_CAR, map, new OkCallBack() {
                @Override
                public void newRequestCall(String result) {
                }
            });

        }

    }

    /**
     * x is longitude and y is latitude, formatted together as the Center parameter. The request
     * runs on the io scheduler and its result is delivered on the main thread, where handleData
     * updates markers and the count label is set. A failure is only logged, and the markers keep
     * their last state.
     */
    public void getDataSearch(final double x, final double y) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("Center", AMapUtil.decimalFormat2(x, y));
        HomeAPI.getDataSearch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataSearchSubscriber<List<DataSearchData>>() {
                    @Override
                    public void onSuccess(List<DataSearchData> result) {
                        Log.e("getDataSearch--Center-", AMapUtil.decimalFormat2(x, y) + "---size---" + result.size());
                        if (result.size() > 0) {
                            handleData(result);
                            // The flags overload of Html.fromHtml exists from API 24; older
                            // devices use the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                car_num_around.setText(Html.fromHtml("已为您筛选 <font color='#E37800'><big size='30'>" + result.size() + "</big></font> 个最近的移动便利店，请选择购物。", Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                car_num_around.setText(Html.fromHtml("已为您筛选 <font color='#E37800'><big size='30'>" + result.size() + "</big></font> 个最近的移动便利店，请选择购物。"));
                            }

                        } else {
                            // cleanAll destroys the markers of the given map and always clears
                            // overallMap as well, so the next non-empty result is treated as a
                            // first load in handleData.
                            cleanAll(overallMap);
                            cleanAll(oldMap);
                            first_view.setVisibility(View.VISIBLE);
                            second_view.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                car_num_around.setText(Html.fromHtml("已为您筛选 <font color='#E37800'><big size='30'>" + result.size() + "</big></font> 个最近的移动便利店，请选择购物。", Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                car_num_around.setText(Html.fromHtml("已为您筛选 <font color='#E37800'><big size='30'>" + result.size() + "</big></font> 个最近的移动便利店，请选择购物。"));
                            }

                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        Log.e("getDataSearch-onFailed", errorMsg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Both points are passed as formatted longitude and latitude: first the vehicle, then the
     * user. The reply fills the detail panel with the arrival time, and either the distance or the
     * queue length.
     */
    public void getExpectArrivalTime(String BeginPoint, String EndPoint, String VehicleNO) {
        Log.e("BeginPoint--", BeginPoint + "--EndPoint--" + EndPoint);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("BeginPoint", BeginPoint);
        map.put("EndPoint", EndPoint);
        map.put("VehicleNO", VehicleNO);
        HomeAPI.getExpectArrivalTime(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ExpectArrivalTimeModel>() {
                    @Override
                    public void onSuccess(ExpectArrivalTimeModel result) {
                        if (!TextUtils.isEmpty(result.getExpectArrivalTime())) {
                            // Keeps the text after the first space and then hours and minutes; for
                            // example "d 14:05:30" gives "14:05". With an empty time, arriverTime
                            // keeps its earlier value, which is null before any success.
                            String showTime = result.getExpectArrivalTime().split(" ")[1];
                            arriverTime = showTime.split(":")[0] + ":" + showTime.split(":")[1];
                        }
                        scheduled_time.setText(arriverTime);
                        // With no queued orders the panel shows the distance in meters and hides
                        // before_you; otherwise it shows the queue count and the order icon.
                        if (result.getOrderNum() == 0) {
                            before_you.setVisibility(View.GONE);
                            car_message.setText("移动便利店距您");
                            distance.setText(result.getDistance() + "米");
                            icon_local.setImageResource(R.drawable.icon_local);
                        } else {
                            before_you.setVisibility(View.VISIBLE);
                            car_message.setText("排队的订单数");
                            paidui = result.getOrderNum() + "单";
                            distance.setText(paidui);
                            icon_local.setImageResource(R.drawable.icon_order);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        Log.e("onFailed", errorMsg);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * The null check lets setUI run only once, for the first map obtained.
     */
    private void initMap() {
        if (amap == null) {
            amap = mapView.getMap();
            setUI();
        }
    }

    /**
     * Sets the fixed tagline and routes the seven clickable views to onClick.
     */
    private void initListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvAppDesc.setText(Html.fromHtml("平均送达<font color='#E37800'>8分钟</font>"
                    + " ,随叫随到<font color='#E37800'>不用等</font>!", Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvAppDesc.setText(Html.fromHtml("平均送达<font color='#E37800'>8分钟</font>"
                    + " ,随叫随到<font color='#E37800'>不用等</font>!"));
        }
        go_buy.setOnClickListener(this);
        address_layout.setOnClickListener(this);
        slide_menu.setOnClickListener(this);
        user_message.setOnClickListener(this);
        icon_refresh_location.setOnClickListener(this);
        icon_refresh_car.setOnClickListener(this);
        icon_help_car.setOnClickListener(this);
    }

    /**
     * Asks the server whether the tapped vehicle is working. Success with VehicleState true opens
     * GoodsActivity with the vehicle number, id, delivery user id and position. VehicleState false
     * shows the server's message in a dialog, and Success false shows ErrorDesc as a toast. JSON
     * errors are only printed.
     */
    private void isPersonWorking() {
        Map map = new LinkedHashMap<>();
        map.put("VehicleID", cMarker.getTitle());
        MOkHttpUtils.getInstance().diffKeySessHaveId(EntranceActivity.this, 0, UrlString.PERSON_STATUS, map, new OkCallBack() {
            @Override
            public void newRequestCall(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        boolean success = jsonObject.getBoolean("Success");
                        if (success) {

                            boolean vehicleState = jsonObject.getJSONObject("Data").getBoolean("VehicleState");
                            if (vehicleState) {
                                Intent intent = new Intent(EntranceActivity.this, GoodsActivity.class);
                                intent.putExtra("vehicalNo", cMarker.getSnippet());
                                intent.putExtra("vehicalId", cMarker.getTitle());
                                intent.putExtra("deliveryerId", deliveryUserID);
                                intent.putExtra("arriver", deliverPosition);
                                startActivity(intent);
                            } else {
                                String message = jsonObject.getJSONObject("Data").getString("Message");

                                GoodsDialog.newInstance(EntranceActivity.this).init207View(message, "我知道了").show(new GoodsCallBack() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void sure() {
                                    }
                                });
                            }

                        } else {
                            Toast.makeText(EntranceActivity.this, jsonObject.getString("ErrorDesc"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EntranceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //重新定位
            case R.id.icon_refresh_location:
                // Resets the stored address id to "0" before a new fix is requested.
                UserApplication.getInstanse().setAddressId("0");
                startLocation();
                resetMarkerAnimations();
                break;
//          侧边栏
            case R.id.slide_menu:

                SlidePopWindow.newInstance().init(this).showWindow(findViewById(R.id.root_layout));
                break;
//          消息
            case R.id.user_message:
                if (SPF.getSpf(this).getValue(SPF.LOGINSTATUS, false)) {
                    startActivity(new Intent(EntranceActivity.this, MsgCenterActivity.class));
                } else {
                    startActivity(new Intent(EntranceActivity.this, LoginActivity.class));
                }
                break;
//        切换地址
            case R.id.address_layout:
                startActivity(new Intent(EntranceActivity.this, SearchAddressActivity.class));
                break;
//          帮助用户
            case R.id.icon_help_car:
                startActivity(new Intent(EntranceActivity.this, HelpActivity.class));
                break;
//         用以自己的位置刷新成车辆信息
            case R.id.icon_refresh_car:
                // Without a location fix there is no point to refresh around yet.
                if (aMapLocation == null) {
                    break;
                }
                // Zooms in two levels and then, after 500 ms, back to the range zoom, before the
                // nearby vehicles are searched again.
                amap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DensityUtil.getScal(DistrRange) + 2));
                // This Handler is created on the main thread, so the delayed runnable runs there
                // too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        amap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DensityUtil.getScal(DistrRange)));
                    }
                }, 500);

                first_view.setVisibility(View.VISIBLE);
                second_view.setVisibility(View.GONE);
                //获取当前位置周围的司机信息
                getDataSearch(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                resetMarkerAnimations();
                break;
//          立即下单
            case R.id.go_buy:
                isPersonWorking();
                break;
            default:
                break;
        }
    }

    /**
     * 重点监听权限开启
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void locationEventBus(LocationPermissionEvent message) {

        // On state 0 the cart is cleared, and locating starts if no fix exists yet.
        if (message.getState() == 0) {
            clearShoppingCar();
            if (aMapLocation == null)
                startLocation();
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void addressEventBus(AddressEventBus message) {
        // Suppresses the next POI address, so the chosen address stays on screen.
        needPoi = false;
        Log.e("AddressEventBus--", message.getAddress() + ",getLocation---lat-" + message.getLat() + "-lng--" + message.getLng());
        address_text.setText(message.getAddress());
        // The chosen point is copied into the existing fix object. Without a fix, only the map and
        // the search use it, and null is stored app-wide.
        if (aMapLocation != null) {
            aMapLocation.setLatitude(message.getLat());
            aMapLocation.setLongitude(message.getLng());
        }
        UserApplication.getInstanse().setaMapLocation(aMapLocation);

        LatLng retrunLatLng = new LatLng(message.getLat(), message.getLng());
        if (currentLocationMarker == null) {
            currentLocationMarker = amap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).position(retrunLatLng)
                    .title("我的位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
        } else {
            currentLocationMarker.setPosition(retrunLatLng);
        }
        currentLocationMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);//设置Marker在屏幕上,不跟随地图移动
        amap.animateCamera(CameraUpdateFactory.newLatLngZoom(retrunLatLng, DensityUtil.getScal(DistrRange)));
        first_view.setVisibility(View.VISIBLE);
        second_view.setVisibility(View.GONE);
        //获取当前位置周围的司机信息
        Log.e("getDataSearch--", "AddressEventBus");
        // Longitude first, matching getDataSearch's x and y order.
        getDataSearch(message.getLng(), message.getLat());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void showShare(ShowShareEvent event) {
        ShareView shareView = new ShareView(this);
        shareView.showPop();
    }

    /**
     * Leaves zoom and pan gestures on and turns off rotation, tilt, and the built-in scale, zoom
     * and location controls.
     */
    private void setUI() {
        //监听maker
        amap.setOnMarkerClickListener(this);
        //监听视图改变
        amap.setOnCameraChangeListener(this);
        //监听Map加载完毕
        amap.setOnMapLoadedListener(this);
        // 设置地图是否可以手势缩放大小
        amap.getUiSettings().setZoomGesturesEnabled(true);
        // 设置地图是否可以手势滑动
        amap.getUiSettings().setScrollGesturesEnabled(true);
        // 设置地图是否可以手势旋转(只有2D地图有效)
        amap.getUiSettings().setRotateGesturesEnabled(false);
        //设置地图上比例尺是否可见
        amap.getUiSettings().setScaleControlsEnabled(false);
        //设置地图上缩放键是否可见
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setTiltGesturesEnabled(false);
        amap.getUiSettings().setMyLocationButtonEnabled(false);
        amap.setMyLocationEnabled(false);
        // Pinch zoom scales around the map center, where the user's pin sits.
        amap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * Returning true on every path marks the click as handled, so the map does not run its own
     * default marker behavior.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Before any location fix there is neither an own address nor a point to time a van to.
        if (aMapLocation == null) {
            return true;
        }
        cMarker = marker;
        // The user's pin is recognized by its title "我的位置"; vehicle markers get the vehicle id as
        // their title in put().
        if (marker.getTitle().equals("我的位置")) {
            address_text.setText(aMapLocation.getAddress());
            first_view.setVisibility(View.VISIBLE);
            second_view.setVisibility(View.GONE);
        } else {

            marker.setToTop();
            clickMarkId = marker.getSnippet();
            // put() attaches the delivery user id as the marker object.
            deliveryUserID = marker.getObject().toString();
            LatLng latLng = marker.getPosition();
            latLng1 = new LatLng(latLng.latitude, latLng.longitude);
            latLng2 = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            deliverPosition = latLng.latitude + "," + latLng.longitude;
            // The formatted vehicle position is the begin point and the user's point the end
            // point, each as longitude then latitude; the snippet is the vehicle number.
            getExpectArrivalTime(AMapUtil.decimalFormat2(latLng.longitude, latLng.latitude), AMapUtil.decimalFormat2(aMapLocation.getLongitude(), aMapLocation.getLatitude()), marker.getSnippet());
            first_view.setVisibility(View.GONE);
            second_view.setVisibility(View.VISIBLE);
            jumpPoint(marker);
        }
        return true;
    }

    /**
     * First resets every on-screen marker to scale 1, then gives the tapped marker a scale
     * animation from 1.2 to 1.2. Its duration of 1,440,000 ms (24 minutes) keeps the marker
     * enlarged while it stays selected.
     */
    public void jumpPoint(final Marker marker) {
        for (int i = 0; i < amap.getMapScreenMarkers().size(); i++) {
            Animation animation = new ScaleAnimation(1, 1, 1, 1);
            amap.getMapScreenMarkers().get(i).setAnimation(animation);
        }
        Animation animation = new ScaleAnimation(1.2f, 1.2f, 1.2f, 1.2f);
        long duration = 1440000L;
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        // 2：往返重复
        animation.glAnimation.setRepeatMode(2);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * Resets every on-screen marker to a scale of 1; onClick calls it after a relocate and after a
     * vehicle refresh.
     */
    public void resetMarkerAnimations() {
        for (int i = 0; i < amap.getMapScreenMarkers().size(); i++) {
            Animation animation = new ScaleAnimation(1, 1, 1, 1);
            amap.getMapScreenMarkers().get(i).setAnimation(animation);
        }
    }

    /**
     * Must run before startLocation; until then locationClient is null and startLocation does
     * nothing.
     */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = AMapUtil.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //地址解析  地址-》经纬度
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    private void circle(LatLng latLng) {

        amap.addCircle(new CircleOptions().center(latLng)
                .radius(DistrRange).strokeColor(getResources().getColor(R.color.color_4fb333))
                .strokeWidth(15));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * On success, the first POI's snippet becomes the shown address unless needPoi suppresses it.
     * Results with no POIs change nothing.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // 搜索poi的结果
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results of any query other than the latest one from doSearchQuery are ignored,
                // so a slow older search cannot overwrite the address.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的建议
                    if (poiItems != null && poiItems.size() > 0) {

                        if (needPoi) {
                            address_text.setText(poiItems.get(0).getSnippet());
                            Log.e("onPoiSearched---", "getTitle--" + poiItems.get(0).getTitle() + "--getSnippet--" + poiItems.get(0).getSnippet());
                        }
                        // Reset after each non-empty result, so the suppression lasts for exactly
                        // one result.
                        needPoi = true;
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private Point point = null;
    private List<PoiItem> poiItems;// poi数据
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数

    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    /**
     * Starts a search without a keyword in a 500 m circle around lp, on the first page of up to 20
     * items. The query is kept so that onPoiSearched can match its result. With a null point only
     * the page and the query are reset.
     */
    protected void doSearchQuery(LatLonPoint lp) {
        currentPage = 0;
        query = new PoiSearch.Query("", "", "北京");// 第一个参数描述关键字,第二个参数描述查询种类，第三个参数描述查询城市区域
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以lp点为圆心，其周围500米范围
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 500, true));
            poiSearch.searchPOIAsyn();// 异步搜索

        }
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Runs after every camera move, including the ones this class starts with animateCamera. The
     * new center becomes the user's point: the pin moves there, a POI search fetches its address,
     * aMapLocation takes its coordinates, vehicles around it are searched, and the overview panel
     * is shown.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("onCameraChangeFinish--", cameraPosition.target.latitude + "," + cameraPosition.target.longitude);
        latLng = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        if (currentLocationMarker == null) {
            currentLocationMarker = amap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).position(cameraPosition.target)
                    .title("我的位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
        } else {
            currentLocationMarker.setPosition(cameraPosition.target);
        }
        currentLocationMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);//设置Marker在屏幕上,不跟随地图移动
        amap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        doSearchQuery(latLonPoint);
        if (aMapLocation != null) {
            aMapLocation.setLongitude(cameraPosition.target.longitude);
            aMapLocation.setLatitude(cameraPosition.target.latitude);
        }
        Log.e("getDataSearch--", "onCameraChangeFinish");
        getDataSearch(cameraPosition.target.longitude, cameraPosition.target.latitude);
        first_view.setVisibility(View.VISIBLE);
        second_view.setVisibility(View.GONE);
    }

    /**
     * 定时添加新车辆
     */
    private void put() {
        // For each new vehicle, sets an icon from its image URL when one is present, sets its path
        // and an 8-second duration, copies the vehicle id, number and delivery user id onto its
        // marker, and starts the move.
        if (newMap.size() > 0) {
            for (Map.Entry<String, MarkerModel> entry : newMap.entrySet()) {
                MarkerModel newMarkerModel = entry.getValue();
                List<LatLng> points = newMarkerModel.getLatLngs();
                SmoothMoveMarker smoothMoveMarker = newMarkerModel.getSmoothMarker();
                Log.e("aaaaaaaaaaaaaaaaa--", newMarkerModel.getDataSearchData().getVehicleIcon() + "");
                if (newMarkerModel.getDataSearchData().getVehicleIcon() != null) {
                    View view = setGeniusIconFromView(newMarkerModel.getDataSearchData().getVehicleIcon(), UserApplication.mContext);
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
                    smoothMoveMarker.setDescriptor(icon);
                }

                // 设置司机的运动轨迹点集
                // 取轨迹起点
                LatLng drivePoint = points.get(0);
                // 寻找离起点最近的点
                Pair<Integer, LatLng> pair = SpatialRelationUtil
                        .calShortestDistancePoint(points, drivePoint);
                // The path start is zero distance from itself, so the nearest index is normally 0,
                // and the sublist keeps the whole two-point path built in this class.
                points.set(pair.first, drivePoint);
                // 截取出司机运动的轨迹点集合
                List<LatLng> subList = points.subList(pair.first,
                        points.size());
                smoothMoveMarker.setPoints(subList);
                // 设置司机marker的滑动时间，这里设置为8秒钟
                smoothMoveMarker.setTotalDuration(8);
                // 设置司机marker的初始状态为静止，这里暂时以方向 0 为例
                smoothMoveMarker.setRotate(0);
                // The id, number and delivery user id are set only when the SmoothMoveMarker
                // already exposes a marker.
                if (smoothMoveMarker.getMarker() != null) {
                    smoothMoveMarker.getMarker().setTitle(newMarkerModel.getDataSearchData().getVehicleID());
                    smoothMoveMarker.getMarker().setSnippet(newMarkerModel.getDataSearchData().getVehicleNo());
                    smoothMoveMarker.getMarker().setObject(newMarkerModel.getDataSearchData().getDeliveryUserID());
                }
                smoothMoveMarker.startSmoothMove();

            }
        }

    }

    /**
     * 定时刷新旧车辆
     */
    private void run() {
        // Replays a move for each remaining vehicle along the old-to-new path set in
        // getIntersection; icons and marker tags stay as put() set them.
        if (oldMap.size() > 0) {
            for (Map.Entry<String, MarkerModel> entry : oldMap.entrySet()) {
                MarkerModel oldMarkerModel = entry.getValue();
                List<LatLng> points = oldMarkerModel.getLatLngs();
                SmoothMoveMarker smoothMoveMarker = oldMarkerModel.getSmoothMarker();
                // 设置司机运动的轨迹点集
                // 取轨迹起点
                LatLng drivePoint = points.get(0);
                // 寻找离起点最近的点
                Pair<Integer, LatLng> pair = SpatialRelationUtil
                        .calShortestDistancePoint(points, drivePoint);
                points.set(pair.first, drivePoint);
                // 截取出司机运动的轨迹点集合
                List<LatLng> subList = points.subList(pair.first,
                        points.size());
                smoothMoveMarker.setPoints(subList);
                // 设置司机marker的滑动时间，这里设置为8秒钟
                smoothMoveMarker.setTotalDuration(8);
                smoothMoveMarker.startSmoothMove();
                smoothMoveMarker.setRotate(0);
            }

        }


    }

    /**
     * 处理服务器发送的数据  在定时任务中改变车辆位置和新增加车辆
     */
    private void handleData(List<DataSearchData> result) {
        // Fresh maps each call, so oldMap and newMap hold only this poll's split. Example:
        // overallMap {A,B} and a result {B,C} destroy A, put C in newMap and B in oldMap. An empty
        // overallMap sends the whole result through addAgain.
        tempMap = new HashMap<>();
        oldMap = new HashMap<>();
        newMap = new HashMap<>();
        // 第一次data是没有数据的  加载最新的车辆
        if (overallMap.size() == 0) {
            addAgain(result);
        } else {
            //给新的map赋值
            for (int m = 0; m < result.size(); m++) {
                DataSearchData tempDataSearchData = result.get(m);
                MarkerModel markerModel = new MarkerModel();
                // Every result gets a new SmoothMoveMarker here, but only vehicles that become new
                // keep that model; remaining vehicles keep the model from overallMap.
                SmoothMoveMarker smoothMarker = new SmoothMoveMarker(amap);
                markerModel.setSmoothMarker(smoothMarker);
                markerModel.setDataSearchData(tempDataSearchData);
                tempMap.put(tempDataSearchData.getVehicleID(), markerModel);
            }
            //删除不应该存在的
            compareDelete(overallMap, tempMap);
            //新增新的
            compareNew(tempMap, overallMap);
            //刷新剩余旧的
            getIntersection(overallMap, tempMap);
        }

    }

    /**
     * 首次加载车辆
     */
    private void addAgain(List<DataSearchData> result) {
        BitmapDescriptorFactory.fromResource(R.drawable.icon_default_car);
        // Each vehicle's path is its current location twice, so its marker appears in place
        // without moving.
        for (int i = 0; i < result.size(); i++) {
            DataSearchData dataSearchData = result.get(i);
            String[] beginLocations = dataSearchData.getLocation().split(",");
            String[] endLocations = dataSearchData.getLocation().split(",");
            //初始化每一辆车的model数据
            MarkerModel newMarkerModel = new MarkerModel();
            Log.e(" 首次加载new--latlng---", dataSearchData.getLocation());
            // Locations are "longitude,latitude", so index 1 is the latitude; for example
            // "116.4,39.9" gives LatLng(39.9, 116.4).
            LatLng beginLatLng = new LatLng(Double.valueOf(beginLocations[1]), Double.valueOf(beginLocations[0]));
            LatLng endLatLng = new LatLng(Double.valueOf(endLocations[1]), Double.valueOf(endLocations[0]));
            List<LatLng> points = new ArrayList<>();
            points.add(beginLatLng);
            points.add(endLatLng);
            newMarkerModel.setLatLngs(points);
            //设置司机图像和marker都在这里地图中
            SmoothMoveMarker smoothMarker = new SmoothMoveMarker(amap);
            // 设置司机marker的初始状态为静止，这里暂时以方向 0 为例
            smoothMarker.setRotate(0);
            newMarkerModel.setDataSearchData(dataSearchData);
            newMarkerModel.setSmoothMarker(smoothMarker);

            newMap.put(dataSearchData.getVehicleID(), newMarkerModel);
        }
        // overallMap now refers to the same map object as newMap, until the next handleData
        // replaces newMap.
        overallMap = newMap;
        put();
    }

    /**
     * 根据layout中的内容，生成车标的icon
     */
    public View setGeniusIconFromView(String url, Context context) {
        int width = 0;
        width = ActivityUtil.getScreenSize()[0];
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // Screen widths of 720 and 480 use the 720 layout, and all other widths use the 1080 one.
        // The URL goes to the PicassoImageView2 in that view, and the caller turns the view into a
        // marker icon.
        if (width == 1080) {
            view = inflater.inflate(R.layout.gaode_marker_icon_1080,
                    null);
        } else if (width == 720) {
            view = inflater.inflate(R.layout.gaode_marker_icon_720,
                    null);
        } else if (width == 480) {
            view = inflater.inflate(R.layout.gaode_marker_icon_720,
                    null);
        } else {
            view = inflater.inflate(R.layout.gaode_marker_icon_1080,
                    null);
        }
        PicassoImageView2 picassoImageView = (PicassoImageView2) view.findViewById(R.id.marker_icon);
        picassoImageView.setImageUrl(url);
        return view;

    }


    /**
     * 刷新选中车辆的排队和距离信息
     */
    private void sysCarInfo(Map<String, MarkerModel> temp) {
        // Keeps an open detail panel current: the selected vehicle is found in this poll by its
        // vehicle number, and its arrival info is requested again from its new location. With no
        // marker tapped, nothing happens.
        if (cMarker != null) {
            for (Map.Entry<String, MarkerModel> entry : temp.entrySet()) {
                if (entry.getValue().getDataSearchData().getVehicleNo().equals(cMarker.getSnippet())) {
                    double x = Double.parseDouble(entry.getValue().getDataSearchData().getLocation().split(",")[0]);
                    double y = Double.parseDouble(entry.getValue().getDataSearchData().getLocation().split(",")[1]);
                    //请求排队人 司机位置等信息
                    getExpectArrivalTime(AMapUtil.decimalFormat2(x, y), AMapUtil.decimalFormat2(aMapLocation.getLongitude(), aMapLocation.getLatitude()), cMarker.getSnippet());
                }
            }

        }


    }

    /**
     * 清除所有地图上面的数据
     */
    public void cleanAll(Map<String, MarkerModel> all) {
        for (Map.Entry<String, MarkerModel> entry1 : all.entrySet()) {
            //删除地图中已经消失的车辆
            Log.e("消失的车辆--ID", "" + entry1.getKey());
            entry1.getValue().getSmoothMarker().destroy();
        }
        all.clear();
        // Runs whatever map was passed, so even cleanAll(oldMap) empties overallMap.
        overallMap.clear();
    }


    /**
     * 比较两个集合 删除无用的
     */
    public void compareDelete(Map<String, MarkerModel> all, Map<String, MarkerModel> temp) {

        // Keys are collected first and removed after the loop, because removing from a HashMap
        // while iterating its entrySet throws ConcurrentModificationException.
        List<String> delList = new ArrayList<>();
        for (Map.Entry<String, MarkerModel> entry1 : all.entrySet()) {
            if (!temp.containsKey(entry1.getKey())) {
                //删除地图中已经消失的车辆
                Log.e("消失的车辆--ID", "" + entry1.getKey());
                delList.add(entry1.getKey());
                if (entry1.getValue() != null) {
                    entry1.getValue().getSmoothMarker().destroy();
                }
            } else {
                //车辆存在 保留车辆动画
                Log.e("旧的车辆--ID", "" + entry1.getKey());
            }
        }

        for (String key : delList) {
            all.remove(key);
        }
    }

    /**
     * newmap比较 将新增的数据保存
     */
    public void compareNew(Map<String, MarkerModel> all, Map<String, MarkerModel> temp) {

        // Called as compareNew(tempMap, overallMap), so all is the fresh poll and temp is the
        // drawn set. Ids missing from the drawn set get a path from their location and are added
        // to newMap.
        for (Map.Entry<String, MarkerModel> entry1 : all.entrySet()) {

            MarkerModel newMarkerModel = entry1.getValue();
            DataSearchData newDataSearchData = newMarkerModel.getDataSearchData();
            if (!temp.containsKey(entry1.getKey())) {
                // 旧的里面没有 新增
                Log.e("新增加的车辆--ID", "" + entry1.getKey());
                String[] beginLocations = newDataSearchData.getLocation().split(",");
                String[] endLocations = newDataSearchData.getLocation().split(",");
                // readLatLngs reads longitude and latitude pairs, so this builds two identical
                // points at the current location.
                double[] newoords = {Double.valueOf(beginLocations[0]), Double.valueOf(beginLocations[1]), Double.valueOf(endLocations[0]), Double.valueOf(endLocations[1])};
                List<LatLng> points = readLatLngs(newoords);
                newMarkerModel.setLatLngs(points);
                //设置司机图像和marker都在这里地图中
                SmoothMoveMarker smoothMarker = new SmoothMoveMarker(amap);
                newMarkerModel.setDataSearchData(newDataSearchData);
                newMarkerModel.setSmoothMarker(smoothMarker);

                newMap.put(entry1.getKey(), newMarkerModel);
            } else {
                Log.e("旧的车辆--ID", "" + entry1.getKey());

            }
        }
    }

    /**
     * MAP相交的数据
     */
    public void getIntersection(Map<String, MarkerModel> all, Map<String, MarkerModel> temp) {
        //判断需要保留的动画
        for (Map.Entry<String, MarkerModel> entry : temp.entrySet()) {
            MarkerModel tempMarkerModel = entry.getValue();
            DataSearchData tempDataSearchData = tempMarkerModel.getDataSearchData();
            // Called after compareDelete, so all (overallMap) holds only remaining vehicles. Each
            // vehicle in both maps keeps its old model and marker, and only its path and data
            // change; the old model goes to oldMap.
            if (all.containsKey(entry.getKey())) {
                //获得old的数据 用来更新位置
                MarkerModel allMarkerModel = all.get(entry.getKey());
                // The move starts at the location stored in the old model, which then keeps the new
                // data, so the next refresh starts where this move ends.
                String[] beginLocations = allMarkerModel.getDataSearchData().getLocation().split(",");
                String[] endLocations = tempDataSearchData.getLocation().split(",");
                Log.e("非首次加载old----", allMarkerModel.getDataSearchData().getVehicleID() + "---" + tempDataSearchData.getLocation());
                LatLng beginLatLng = new LatLng(Double.valueOf(beginLocations[1]), Double.valueOf(beginLocations[0]));
                LatLng endLatLng = new LatLng(Double.valueOf(endLocations[1]), Double.valueOf(endLocations[0]));
                List<LatLng> points = new ArrayList<>();
                points.add(beginLatLng);
                points.add(endLatLng);
                allMarkerModel.setLatLngs(points);
                allMarkerModel.setDataSearchData(tempDataSearchData);
                oldMap.put(entry.getKey(), allMarkerModel);
            }

        }
        // all is overallMap itself, so it is refilled only after the loop: remaining vehicles
        // first, then new ones. Then new markers start, old ones move, and the selected vehicle's
        // panel is refreshed.
        overallMap.clear();
        overallMap.putAll(oldMap);
        overallMap.putAll(newMap);
        put();
        run();
        sysCarInfo(temp);
    }


    /**
     * 将 经度,纬度 交替排列的数组转换为点集
     */
    private List<LatLng> readLatLngs(double[] coords) {
        // Example: {116.1, 39.1, 116.2, 39.2} gives [(39.1, 116.1), (39.2, 116.2)]. An array of
        // odd length would read past its end and throw.
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < coords.length; i += 2) {
            points.add(new LatLng(coords[i + 1], coords[i]));
        }
        return points;
    }

    //开始定位
    private void startLocation() {
        // 启动定位
        if (locationClient != null) {
            // Does nothing before initLocation and after destroyLocation.
            locationClient.startLocation();
        }
    }

    //停止定位
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    // 销毁定位
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling the client turns later start and stop calls into no-ops.
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Each return to this screen shows the overview panel instead of a vehicle's details.
        first_view.setVisibility(View.VISIBLE);
        second_view.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The timer is cancelled and a poll message already posted to the handler is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SlidePopWindow.dismissPop();
        destroyLocation();
        mapView.onDestroy();
        timer.cancel();
        // Ticks already queued would otherwise reach getDataSearch after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMShareAPI share library so that its share flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // super.onKeyDown is not called, and false is returned for every key; back presses are
        // handled only through exitBy2Click.
        return false;
    }

    //双击退出函数
    private void exitBy2Click() {
        Timer tExit = null;
        // The first press sets isExit and shows a toast, and a timer clears the flag after 2000
        // ms; a second press inside that window finishes the activity. Presses at 0 s and 1.5 s
        // exit, while presses at 0 s and 2.5 s show the toast twice.
        if (isExit == false) {
            isExit = true; // 准备退出
            ToastUtil.show(this, "再按一次退出木头人");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
        }

    }
}
