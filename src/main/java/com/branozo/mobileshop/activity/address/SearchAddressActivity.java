/*
 * Lets the user pick a delivery address and reports the choice to other screens as an
 * AddressEventBus. onCreate binds the views, registers for events, starts a location request and
 * opens the history database; the location listener fills the current-location label and the
 * coordinates. onResume rebuilds the list from section headers, saved addresses and search
 * history, and fetches the addresses from the server only when logged in. The choice is either a
 * successful location fix tapped on the label or an address arriving in a SearchAddressCloseEvent,
 * and either one closes the screen. onDestroy unregisters from the bus and destroys the location
 * client.
 */
package com.branozo.mobileshop.activity.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.adapter.ListviewAdapter;
import com.branozo.mobileshop.api.HttpSubscriber;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.eventbus.AddressEventBus;
import com.branozo.mobileshop.eventbus.SearchAddressCloseEvent;
import com.branozo.mobileshop.greendao.GreenDaoHelper;
import com.branozo.mobileshop.greendao.HistoryDao;
import com.branozo.mobileshop.greendao.model.History;
import com.branozo.mobileshop.immersion_status_bar.StatusBarUtils;
import com.branozo.mobileshop.model.AddressInfo;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchAddressActivity extends BaseActivity {
    /**
     * helper and historyDao are set by initDbHelp in onCreate, and updateList needs historyDao, so
     * the list cannot be refreshed before onCreate has run.
     */
    GreenDaoHelper helper;
    HistoryDao historyDao;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.current_location)
    TextView current_location;
    @BindView(R.id.address_text)
    TextView address_text;
    private ListviewAdapter listViewAdapter;
    /**
     * Reassigned, not refilled, by updateList on each resume; an adapter gets whichever list
     * object is current when it is built.
     */
    List<History> historyList = new ArrayList<>();
    /**
     * Holds the two section headers passed to the adapter; it is cleared before each refill so the
     * headers never repeat.
     */
    List<String> list = new ArrayList<>();
    private Context mContext;
    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;
    /**
     * The last location given to the listener; reposition clears it, so returnAddress ignores taps
     * until a new successful fix arrives.
     */
    private AMapLocation aMapLocation;
    String name = "";
    /**
     * Longitude and latitude joined as "lng,lat"; for example 116.4 and 39.9 give "116.4,39.9".
     */
    private String locationValue = "";
    /**
     * Set from a successful location fix or from a SearchAddressCloseEvent; both stay 0.0 until
     * one of these arrives, and returnAddress posts them only after a successful fix.
     */
    double lng;
    double lat;

    @OnClick(R.id.btn_left)
    public void cloce() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        StatusBarUtils.with(this).init();
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; colseActivity receives events only while
        // registered.
        EventBus.getDefault().register(this);
        mContext=getApplicationContext();
        // initLocation must come before startLocation, which calls the client directly.
        initLocation();
        startLocation();
        initDbHelp();
        address_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SearchAddressActivity.this,ChoseAddressActivity.class));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded before either branch builds the adapter, so both show the latest
        // entries in descending Id order.
        updateList();
        // A logged-out user gets only the headers and the history, with an empty address list and
        // no network call.
        if(SPF.getSpf(mContext).getValue(SPF.LOGINSTATUS, false)){
            getAddressList();
        }else {
            List<AddressInfo> addressList = new ArrayList<>();
            list.clear();
            list.add("收货地址");
            list.add("历史搜索");

            listViewAdapter = new ListviewAdapter(this, list, addressList, historyList);
            listView.setAdapter(listViewAdapter);
            listViewAdapter.notifyDataSetChanged();
        }
    }

    private void initDbHelp() {
        helper = new GreenDaoHelper(this);
        historyDao = helper.initDao().getHistoryDao();
    }

    /**
     * Sends an empty parameter map on the io scheduler and handles the reply on the main thread,
     * where the list view may be changed. A failure is only logged, so the list keeps what it
     * showed before.
     */
    public void getAddressList() {
        Map<String, String> map = new LinkedHashMap<>();

        AddressApi.getAddressList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AddressInfo>>() {
                    @Override
                    public void onSuccess(List<AddressInfo> result) {
                        // An empty or null result shows no saved addresses, with the history.
                        if (result != null && result.size() > 0) {

                            Log.e("GetAddressList---", result.size() + "");
                                initListview(result);
                        } else {
                            initListview(new ArrayList<AddressInfo>());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("GetAddressList-onFailed", msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Builds a new adapter from the headers, the given addresses and the current history,
     * replacing any earlier one.
     */
    public void initListview(List<AddressInfo> maddressList) {
        list.clear();
        list.add("收货地址");
        list.add("历史搜索");
        listViewAdapter = new ListviewAdapter(this, list, maddressList, historyList);
        listView.setAdapter(listViewAdapter);

        listViewAdapter.notifyDataSetChanged();
    }

    private void updateList() {
        historyList = historyDao.queryBuilder().orderDesc(HistoryDao.Properties.Id).list();
    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        // AMapUtil supplies the options; the listener is attached once here, so later
        // startLocation calls from reposition reuse it.
        locationOption = AMapUtil.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }


    private void startLocation() {
        locationClient.startLocation();
    }
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }
    /**
     * The null check lets this run when no client exists, and nulling the client after onDestroy
     * keeps a destroyed client from being used again.
     */
    private void destroyLocation() {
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
    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location and any non-success error code show the same failure text; a failed
            // fix is still stored, and returnAddress then rejects it.
            if (null != location) {
                aMapLocation = location;

                //解析定位结果
                String result = Utils.getLocationStr(location);
                Log.e("result", result);

                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                    // Coordinates are updated only on success, so a failed fix leaves lng and lat
                    // as the last success or event set them.
                    locationValue = location.getLongitude() + "," + location.getLatitude();
                    lng = location.getLongitude();
                    lat= location.getLatitude();

                    current_location.setText(location.getAddress());
                } else {
                    current_location.setText("定位失败");
                }
            } else {

                current_location.setText("定位失败");
            }
        }
    };

    @OnClick(R.id.reposition)
    public void reposition() {

        // Shows the locating message and clears the stored fix before asking again, so a tap on
        // the label during the wait posts nothing.
        current_location.setText("正在定位...");
        aMapLocation = null;

        startLocation();
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void colseActivity(SearchAddressCloseEvent message){
        lng=message.getLng();
        lat=message.getLat();
        EventBus.getDefault().post(new AddressEventBus(message.getAddress(), lng, lat));
        finish();
    }

    @OnClick(R.id.current_location)
    public void returnAddress(){
        // Only a successful fix is sent: the label text as the address, with its coordinates.
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        // The address sent is the label text, which the listener set from the fix's address.
        EventBus.getDefault().post(new AddressEventBus(current_location.getText().toString().trim(),lng,lat));
         finish();
    }
    @OnClick(R.id.btn_left)
    public void back(){
        finish();
    }
    @OnClick(R.id.add_new_address)
    public void add_new_address(){
        // Adding an address needs a login; otherwise the login screen opens instead.
        if(SPF.getSpf(this).getValue(SPF.LOGINSTATUS,false)){
            startActivity(new Intent(this,AddAddressActivity.class));
        }else{
            startActivity(new Intent(this,LoginActivity.class));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
        destroyLocation();
    }
}
