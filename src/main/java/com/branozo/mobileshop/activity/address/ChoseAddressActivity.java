/*
 * Lets the user pick an address on an AMap map, either from typed search suggestions or from
 * points of interest near the map centre, and hands the choice to the previous screen over
 * EventBus. onCreate binds views, prepares the map and location client, and loads saved history;
 * once the base map loads, location starts and a successful fix places a marker and moves the
 * camera there. Each time the camera stops, the marker bounces and a 500 m POI search around the
 * new centre fills location_list. Typing two or more characters requests city-limited suggestions
 * into minputlist. Picking an entry posts AddressEventBus when isAdd is "1", otherwise
 * SearchAddressCloseEvent, and then closes the screen.
 */
package com.branozo.mobileshop.activity.address;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.adapter.ChoseAddressAdapter;
import com.branozo.mobileshop.eventbus.AddressEventBus;
import com.branozo.mobileshop.eventbus.SearchAddressCloseEvent;
import com.branozo.mobileshop.greendao.GreenDaoHelper;
import com.branozo.mobileshop.greendao.HistoryDao;
import com.branozo.mobileshop.greendao.model.History;
import com.branozo.mobileshop.model.ChoseAddress;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.ActivityUtil;
import com.branozo.mobileshop.utils.DensityUtil;
import com.branozo.mobileshop.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChoseAddressActivity extends BaseActivity implements
        AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener, TextWatcher, Inputtips.InputtipsListener {

    //声明mlocationClient对象
    private AMapLocationClient locationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Taken from mapView in init; every later map call relies on it being set there first.
     */
    private AMap aMap;

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.input_edittext)
    AutoCompleteTextView mKeywordText;// 搜索输入框
    @BindView(R.id.inputlist)
    ListView minputlist;
    //列表
    @BindView(R.id.location_list)
    ListView location_list;
    /**
     * Last location result received; onCameraChangeFinish overwrites its coordinates with the
     * camera centre, so after the first camera stop it no longer holds the device position.
     */
    private AMapLocation aMapLocation;

    /**
     * Scopes both suggestion and POI searches; starts at a fixed default and is replaced by the
     * located city after a successful fix.
     */
    private String city = "北京";// 城市
    /**
     * City plus district of the fix, prefixed to the chosen entry's address in every posted event;
     * stays empty until a fix succeeds.
     */
    private String address = "";// 地址
    /**
     * Longitude and latitude are updated both by a successful fix and by each camera stop.
     */
    private double lng;// 经度
    private double lat;// 纬度
    /**
     * Screen position of the fix, written only by the location listener.
     */
    private Point point = null;// 获取屏幕显示控件的中心点坐标
    /**
     * Reset to 0 by every doSearchQuery call, so only the first page is ever requested.
     */
    private int currentPage = 0;// 当前页面，从0开始计数

    /**
     * LatLng of the last successful fix, with latitude first.
     */
    private LatLng target;
    /**
     * Marker added on a successful fix; screenMarkerJump does nothing while it is still null.
     */
    private Marker locationMarker;

    //获取isAdd --1 新增地址进 -0 选择地址进
    private String isAdd = "0";

    /**
     * Used by screenMarkerJump for the dp-to-pixel conversion.
     */
    Context context;
    private PoiSearch poiSearch;
    /**
     * Most recent POI query; onPoiSearched ignores replies whose query differs, so a slower reply
     * for an earlier centre cannot replace the list.
     */
    private PoiSearch.Query query;
    private PoiResult poiResult; // poi返回的结果
    /**
     * Items of the last accepted POI page; the location_list click handler indexes into it by list
     * position.
     */
    private List<PoiItem> poiItems;// poi数据
    /**
     * Longitude-first text of the latest fix or camera centre, for example "116.4,39.9"; used here
     * only in logging.
     */
    private String addressLocation = "";

    private HistoryDao historyDao;
    private GreenDaoHelper helper;
    /**
     * All history rows, read once in onCreate; insertDB uses its size to decide whether to evict a
     * row.
     */
    private List<History> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_address_map);
        ActivityUtil.hideSoftInput(this);
        // Binding must come before mapView.onCreate, because mapView stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        context = this;
        // The extra may be null; later checks treat null like any value other than "1".
        isAdd = getIntent().getStringExtra("isAdd");
        init();
        //初始化定位监听器
        initLocation();
        mKeywordText.addTextChangedListener(this);
        // Tapping the field shows the suggestion list again with whatever it last held, without a
        // new request.
        mKeywordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minputlist.setVisibility(View.VISIBLE);
            }
        });
        initDbHelp();
        // Must follow initDbHelp, since the query reads historyDao.
        queryHistoryList();

    }

    /**
     * 高德地图设置。
     */
    private void init() {
        // The guard stops the UI settings from being reapplied on a repeat call; the two listeners
        // are set either way.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
            aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }
        aMap.setOnCameraChangeListener(this);// 设置地图状态监听事件
        aMap.setOnMapLoadedListener(this);// 设置底图加载成功事件监听

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        //停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check lets this run even if initLocation never did, and clearing both fields
        // makes a repeat call do nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to be given each lifecycle call of the activity.
        mapView.onResume();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        destroyLocation();
    }

    @Override
    public void onMapLoaded() {// 底图加载成功事件监听
        // Location starts only once the base map is ready, so the listener can project the fix and
        // add the marker on a loaded map.
        startLocation();//开始定位
    }

    /**
     * A non-null fix is always stored, even when its error code is not LOCATION_SUCCESS, but
     * coordinates, marker, camera, address and city change only on success. A null fix shows a
     * toast, while a failed fix is ignored without a message.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                aMapLocation = loc;
                //解析定位结果
                int errorCode = loc.getErrorCode();
                if (errorCode == AMapLocation.LOCATION_SUCCESS) {//可在其中解析amapLocation获取相应内容。
                    addressLocation = loc.getLongitude() + "," + loc.getLatitude();
                    lng = loc.getLongitude();
                    lat = loc.getLatitude();

                    target = new LatLng(loc.getLatitude(), loc.getLongitude());
                    Log.e("---LatLng--", target.latitude + "--" + target.longitude);
                    point = aMap.getProjection().toScreenLocation(target);// 轻量级
                    Log.e("---Point--", point.x + "--" + point.y);
                    // Each successful fix adds a new marker, and locationMarker refers to the
                    // newest one.
                    locationMarker = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.my_location)))
                            .draggable(true));
                    locationMarker.setDraggable(true);
                    // Pinning the marker to the centre pixels of the map view keeps it fixed on
                    // screen while the map moves, so it always marks the camera centre; in a
                    // 1080x1600 view it sits at (540, 800).
                    locationMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
                    // When this animated move ends, onCameraChangeFinish runs and starts the first
                    // nearby POI search.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 15));// 设置地图级别
                    address = loc.getCity() + loc.getDistrict();// 上个页面点击进入该页面区域时需要传递的数据
                    city = loc.getCity();
                }
            } else {
                String errText = "定位失败，loc is null";
                ToastUtil.show(ChoseAddressActivity.this, errText);
            }
        }
    };

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // startLocation sets these options again before each start.
        locationOption = AMapUtil.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Each change sends a new asynchronous suggestion request once the trimmed text has at least
     * two characters, so "ab" sends one but "a" or "  a " does not, and the list keeps its old
     * content. Results are limited to the current city.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String newText = charSequence.toString().trim();
        if (newText.length() >= 2) {
            InputtipsQuery inputquery = new InputtipsQuery(newText, city);
            inputquery.setCityLimit(true);
            Inputtips inputTips = new Inputtips(ChoseAddressActivity.this, inputquery);
            inputTips.setInputtipsListener(ChoseAddressActivity.this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On a failure code the list and its click handler stay as they were.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {

            List<ChoseAddress> listString = new ArrayList<>();
            for (int i = 0; i < tipList.size(); i++) {
                // 没有坐标的提示（公交线路、类别等）不能选为地址
                if (tipList.get(i).getPoint() == null) {
                    continue;
                }
                Log.e("Tip-getAddress--", tipList.get(i).getAddress());
                Log.e("Tip-getAdcode--", tipList.get(i).getAdcode());
                Log.e("Tip-getDistrict--", tipList.get(i).getDistrict());
                Log.e("Tip-getName--", tipList.get(i).getName());
                Log.e("Tip--getPoint-", tipList.get(i).getPoint().toString());
                ChoseAddress ad = new ChoseAddress();
                ad.setName(tipList.get(i).getName());
                ad.setAddress(tipList.get(i).getAddress());
                ad.setPoint(tipList.get(i).getPoint().toString());
                listString.add(ad);
            }
            // A fresh adapter and click handler are installed on each reply, so handler positions
            // always index into this reply's listString.
            final ChoseAddressAdapter adapter = new ChoseAddressAdapter(getApplicationContext());
            minputlist.setVisibility(View.VISIBLE);
            minputlist.setAdapter(adapter);
            adapter.setData(listString);
            minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Each tip's point string is split on the comma, with the first part read as
                    // latitude and the second as longitude; tips with no point are not listed.
                    double lat = Double.parseDouble(listString.get(i).getPoint().split(",")[0]);
                    double lng = Double.parseDouble(listString.get(i).getPoint().split(",")[1]);
                    Log.e("AddressEventBus-C-1-", lat + "--" + lng);
                    Log.e("AddressEventBus-C-2-", listString.get(i).getPoint() + "--" + listString.get(i).getAddress() + "----" + listString.get(i).getName() + "--" + addressLocation + "--");
                    minputlist.setVisibility(View.GONE);
                    // Only isAdd equal to "1" sends AddressEventBus; null, empty or any other
                    // value sends SearchAddressCloseEvent. Both carry the located city and
                    // district followed by the tip's address, with longitude before latitude.
                    if (!TextUtils.isEmpty(isAdd) && isAdd.equals("1")) {
                        EventBus.getDefault().post(new AddressEventBus(address + listString.get(i).getAddress(), lng, lat));
                    } else {
                        EventBus.getDefault().post(new SearchAddressCloseEvent(address + listString.get(i).getAddress(), lng, lat));
                    }
                    // Any exception inside insertDB is caught there, so the event has already been
                    // posted and the screen still closes.
                    insertDB(listString.get(i).getName(),listString.get(i).getAddress(),lng,lat);
                    finish();
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_left)
    public void back() {
        // While suggestions are shown, the button only hides them and clears the text; the cleared
        // text fires onTextChanged with an empty string, which requests nothing. Otherwise the
        // screen closes.
        if (minputlist.getVisibility() == View.VISIBLE) {
            minputlist.setVisibility(View.GONE);
            mKeywordText.setText("");
        } else {
            finish();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 地图中心位置改变结束时跳动图标并查询周边地址。
     * @param cameraPosition 地图中心位置
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        screenMarkerJump(aMap, locationMarker);
        Log.e("坐标",cameraPosition.target.latitude+","+cameraPosition.target.longitude);
        // Keeps aMapLocation's coordinates on the camera centre when a fix has been received.
        if (aMapLocation != null) {
            aMapLocation.setLatitude(cameraPosition.target.latitude);
            aMapLocation.setLongitude(cameraPosition.target.longitude);
        }
        addressLocation = cameraPosition.target.longitude+","+cameraPosition.target.latitude;
        lng  = cameraPosition.target.longitude;
        lat = cameraPosition.target.latitude;
        // LatLonPoint takes latitude first, the reverse of addressLocation's text order.
        LatLonPoint lp = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        doSearchQuery(lp);

    }

    /**
     * 屏幕中心marker跳动
     */
    public void screenMarkerJump(AMap aMap, Marker screenMarker) {
        if (screenMarker != null) {
            final LatLng latLng = screenMarker.getPosition();
            Point startPoint = aMap.getProjection().toScreenLocation(latLng);
            // The start point lies 20 dp above the marker on screen and is converted back to map
            // coordinates as the animation's destination.
            startPoint.y -= DensityUtil.dip2px(context, 20);
            LatLng startLatLng = aMap.getProjection().fromScreenLocation(startPoint);
            final long duration = 600;

            // The curve runs 0 to 0.5 and back to 0: 0.25 gives 0.375, 0.5 gives 0.5, 0.75 gives
            // about 0.067 and 1 gives 0. The marker therefore rises about 10 dp by 300 ms and
            // returns to its place by 600 ms.
            final Interpolator interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input <= 0.5) {
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            };
            //使用TranslateAnimation来修改Marker的移动动画
            TranslateAnimation animation = new TranslateAnimation(startLatLng);
            animation.setInterpolator(interpolator);
            animation.setDuration(duration);
            screenMarker.setAnimation(animation);
            screenMarker.startAnimation();
        }
    }

    /**
     * 查询某一个地址周围的地址。
     *
     * @param lp
     */
    protected void doSearchQuery(LatLonPoint lp) {
        // Each call builds a new query with empty keyword and type in the current city, 20 items
        // per page; a null point still replaces query but starts no search.
        currentPage = 0;
        query = new PoiSearch.Query("", "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 500, true));// 设置搜索区域为以lp点为圆心，其周围500米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Results apply only on success and only when the reply's query equals the current one. A
        // null result or null query shows a toast, and a mismatched query is dropped without a
        // message. An empty page shows a toast only when no suggestion cities came back.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {// //搜索POI的结果
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        List<ChoseAddress> listString = new ArrayList<>();
                        for (int i = 0; i < poiItems.size(); i++) {
                            ChoseAddress ad = new ChoseAddress();
                            ad.setName(poiItems.get(i).getTitle());
                            ad.setAddress(poiItems.get(i).getSnippet());
                            listString.add(ad);
                        }
                        // A new adapter and click handler on each reply keep list positions
                        // aligned with both listString and poiItems.
                        final ChoseAddressAdapter adapter = new ChoseAddressAdapter(getApplicationContext());
                        location_list.setVisibility(View.VISIBLE);
                        location_list.setAdapter(adapter);
                        adapter.setData(listString);
                        location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Coordinates come from the chosen POI rather than from the camera
                                // centre, and the event carries longitude then latitude. Unlike
                                // the suggestion path, this path writes no history.
                                LatLonPoint point = poiItems.get(i).getLatLonPoint();
                                if (!TextUtils.isEmpty(isAdd) && isAdd.equals("1")) {
                                    EventBus.getDefault().post(new AddressEventBus(address + listString.get(i).getAddress(), point.getLongitude(), point.getLatitude()));
                                } else {
                                    EventBus.getDefault().post(new SearchAddressCloseEvent(address + listString.get(i).getAddress(), point.getLongitude(), point.getLatitude()));
                                }
                                finish();

                            }
                        });
                        adapter.notifyDataSetChanged();
                    } else if (suggestionCities == null || suggestionCities.size() <= 0) {
                        ToastUtil.show(ChoseAddressActivity.this, "无查询结果");
                    }
                }
            } else {
                ToastUtil.show(ChoseAddressActivity.this, "无查询结果");
            }
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 开始定位
     */
    private void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    private void initDbHelp() {
        helper = new GreenDaoHelper(this);
        historyDao = helper.initDao().getHistoryDao();
    }

    //查询历史记录表数据
    private void queryHistoryList() {
        //查询所有
        historyList = historyDao.queryBuilder().list();
    }

    //添加到历史记录表
    private void insertDB(String addressName, String address, double lng, double lat) {
        try {

            // Below 20 rows, rows whose Address property equals addressName are deleted before the
            // insert, so choosing the same place again leaves a single row. At 20 or more rows,
            // the first row of an unordered query is also deleted first. An empty name still
            // removes matching rows but inserts nothing.
            if (historyList.size() < 20) {
                List<History> list = historyDao.queryBuilder().where(HistoryDao.Properties.Address.eq(addressName)).build().list();
                historyDao.deleteInTx(list);
                //不能为空

                if (!addressName.equals("")) {
                    historyDao.insert(new History(null, addressName, address, lng, lat));
                }
            } else {
                historyDao.delete(historyDao.queryBuilder().list().get(0));
                List<History> list = historyDao.queryBuilder().where(HistoryDao.Properties.Address.eq(addressName)).build().list();
                historyDao.deleteInTx(list);
                if (!addressName.equals("")) {
                    historyDao.insert(new History(null, addressName, address, lng, lat));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * While suggestions are shown, the back key acts like the left button and consumes the event;
     * in every other case default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 把返回键等同替换
        if (keyCode == KeyEvent.KEYCODE_BACK && minputlist.getVisibility() == View.VISIBLE) {
            minputlist.setVisibility(View.GONE);
            mKeywordText.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
