/*
 * Shows the signed-in user's delivery addresses in a swipeable list, split into those inside and
 * those outside the delivery range around the current location. onCreate reads the location and
 * the range from UserApplication and sets up the list. Each onResume reloads addresses from
 * AddressApi when the login flag is set, and handleData sorts them into useableList and
 * disableList for the adapter. A right-swipe delete button asks for confirmation, calls the delete
 * API and reloads the list. Tapping an address when the screen was opened with fromshop returns
 * its details, and leaving sets result 100 or 200 depending on whether the passed addressId is
 * among the usable addresses.
 */
package com.branozo.mobileshop.activity.address;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.cynovex.support.http.tool.Model;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.activity.login.LoginActivity;
import com.branozo.mobileshop.adapter.AddressAdapter;
import com.branozo.mobileshop.api.HttpSubscriber;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.immersion_status_bar.StatusBarUtils;
import com.branozo.mobileshop.model.AddressInfo;
import com.branozo.mobileshop.model.ConfigBean;
import com.branozo.mobileshop.swipe.SwipeMenu;
import com.branozo.mobileshop.swipe.SwipeMenuBridge;
import com.branozo.mobileshop.swipe.SwipeMenuCreator;
import com.branozo.mobileshop.swipe.SwipeMenuItem;
import com.branozo.mobileshop.swipe.SwipeMenuItemClickListener;
import com.branozo.mobileshop.swipe.SwipeMenuRecyclerView;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 管理收货地址列表
 */
public class ListAddressActivity extends BaseActivity {
    /**
     * Location read once from UserApplication in onCreate, which dereferences it directly, so a
     * location must already be available before this screen opens.
     */
    private AMapLocation aMapLocation;
    private ConfigBean bean;
    private Context context;
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.swipe_target)
    SwipeMenuRecyclerView usableRecyclerView;
    @BindView(R.id.not_login_view)
    LinearLayout not_login_view;
    private AddressAdapter usableAddressAdapter;
    /**
     * Current latitude and longitude after AMapUtil.decimalFormat, used as the reference point for
     * every distance computed in handleData.
     */
    double aLat;
    double aLng;
    /**
     * Usable entries followed by out-of-range entries, in adapter order; swipe positions and the
     * delete dialog index into this list.
     */
    private List<AddressInfo> mDatas = new ArrayList<AddressInfo>();
    private List<AddressInfo> useableList = new ArrayList<AddressInfo>();
    private List<AddressInfo> disableList = new ArrayList<AddressInfo>();
    /**
     * Largest distance from the current location at which an address still counts as usable; the
     * 1000 default is replaced in onCreate by the configured value.
     */
    private int distrRange = 1000;
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each row gets a single right-side delete button, as wide as R.dimen.btn_width and as
            // tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.btn_width);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            int height = SwipeMenuRecyclerView.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(ListAddressActivity.this).setBackground(R.color.color_e27a01)    // 点击的背景。
                    .setImage(R.drawable.scroll_delete_icon)                  // 图标。
                    .setText("删除")                                        // 文字。
                    .setTextColor(Color.WHITE)                              // 文字颜色。
                    .setWidth(width)                                        // 宽度。
                    .setHeight(height);                                     // 高度。
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };
    /**
     * The addressId extra from the caller, or -100 when it is absent; handleData marks the
     * matching address as default, and back reports whether it is still usable.
     */
    private int addressIdfrom;
    //点击item事件
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Only right-menu clicks act, and an entry whose address ID is 0 gets no delete
            // dialog, so it cannot be deleted from here.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (mDatas.get(adapterPosition).getAddressID() != 0) {
                    showNormalDialog(adapterPosition);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_address);
        //设置浸入式状态栏
        StatusBarUtils.with(this).init();
        // Binding has to happen before initUsableRecyclerview, which uses the usableRecyclerView
        // field injected here.
        ButterKnife.bind(this);
        aMapLocation = UserApplication.getInstanse().getaMapLocation();
        aLat = AMapUtil.decimalFormat(aMapLocation.getLatitude());
        aLng = AMapUtil.decimalFormat(aMapLocation.getLongitude());
        distrRange = UserApplication.getInstanse().getConfig().getData().getDistrRange();
        addressIdfrom = getIntent().getIntExtra("addressId", -100);
        //初始化地址列表
        initUsableRecyclerview();
    }

    @Override
    protected void onResume() {
        //请求列表数据
        if (SPF.getSpf(context).getValue(SPF.LOGINSTATUS, false)) {
            getAddressList();
        } else {
            not_login_view.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    public void getAddressList() {
        Map<String, String> map = new LinkedHashMap<>();
        // Sends an empty parameter map, runs the request on the io scheduler and handles the reply
        // on the main thread, where the views may be touched.
        AddressApi.getAddressList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AddressInfo>>() {
                    @Override
                    public void onSuccess(List<AddressInfo> result) {

                        // A non-empty reply hides not_login_view and goes through handleData; a
                        // null or empty one resets the three lists to empty and gives the adapter
                        // empty data.
                        if(result!=null && result.size()>0) {
                            not_login_view.setVisibility(View.GONE);
                            handleData(result);
                        }else{
                            mDatas = new ArrayList<AddressInfo>();
                            useableList = new ArrayList<AddressInfo>();
                            disableList = new ArrayList<AddressInfo>();
                            mDatas.addAll(useableList);
                            mDatas.addAll(disableList);
                            usableAddressAdapter.setChecked(false);
                            usableAddressAdapter.setAdd(false);
                            usableAddressAdapter.setDisableIndex(useableList.size());
                            usableAddressAdapter.setData(useableList, disableList);
                            if(disableList!=null && disableList.size()!=0){
                                not_login_view.setVisibility(View.VISIBLE);

                            }else{

                                not_login_view.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("GetAddressList-onFailed", msg);
                        // On failure the error is only logged and shown as a toast, and the list
                        // stays as it was.
                        ToastUtil.show(ListAddressActivity.this, "" + msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 处理返回的数据
     *
     * @param result
     */
    private void handleData(List<AddressInfo> result) {
        LatLng latLng2 = new LatLng(aLat, aLng);
        Log.e("GetAddressList-当前定位", aLat + "--" + aLng);
        // The lists are rebuilt from scratch on each call, so entries from an earlier load never
        // linger after a reload or a delete.
        mDatas = new ArrayList<AddressInfo>();
        useableList = new ArrayList<AddressInfo>();
        disableList = new ArrayList<AddressInfo>();
        for (int i = 0; i < result.size(); i++) {
            AddressInfo addressInfo = result.get(i);
            // The default flag is set before the location check, so the caller's address is marked
            // even if it is then skipped.
            if (addressIdfrom == addressInfo.getAddressID()) {
                addressInfo.setDefault(true);
            }
            // An address without a location string is dropped from both lists.
            if (TextUtils.isEmpty(addressInfo.getBMapLocation())) {
                continue;
            }
            String laglng = addressInfo.getBMapLocation();
            // The location string is read as longitude,latitude: for "116.40,39.90", lat becomes
            // 39.90 and lng becomes 116.40. A string without a comma or with non-numeric parts
            // throws here.
            double lat = Double.parseDouble(laglng.split(",")[1]);
            double lng = Double.parseDouble(laglng.split(",")[0]);
            LatLng latLng1 = new LatLng(lat, lng);
            float distance = AMapUtil.getDistance(latLng1, latLng2);
            Log.e("GetAddressList-", "distance--" + distance + "--" + latLng1 + "," + latLng2 + "---" + addressInfo.getMansionName());
            // A distance equal to distrRange still counts as usable; only a strictly greater
            // distance puts the address in disableList.
            if (distance > distrRange) {
                disableList.add(addressInfo);
            } else {
                useableList.add(addressInfo);
            }
        }
        Log.e("GetAddressList-", "总数--" + result.size());
        Log.e("GetAddressList-", "可配送范围--" + useableList.size());
        Log.e("GetAddressList-", "不可配送范围--" + disableList.size());
        // A blank AddressInfo is appended after the usable entries, and disableIndex counts it.
        // With 2 usable addresses and 1 out-of-range address, useableList has 3 entries, mDatas
        // holds the 2 usable ones, then the blank, then the far one, and disableIndex is 3.
        AddressInfo addressInfo = new AddressInfo();
        useableList.add(addressInfo);
        mDatas.addAll(useableList);
        mDatas.addAll(disableList);
        usableAddressAdapter.setChecked(false);
        usableAddressAdapter.setAdd(false);
        usableAddressAdapter.setDisableIndex(useableList.size());
        usableAddressAdapter.setData(useableList, disableList);
    }
    @OnClick(R.id.add_new_address)
    public void add_new_address() {
        //先判断有没有登录的信息
        if (SPF.getSpf(context).getValue(SPF.LOGINSTATUS, false)) {
            Intent intent = new Intent(this, AddAddressActivity.class);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
    @OnClick(R.id.btn_left)
    public void back() {
        // Result code 100 means the caller's addressId is among the usable addresses, and 200
        // means it is not.
        if (isContainAddressId()) {
            setResult(100);
        } else {
            setResult(200);
        }
        finish();
    }

    /**
     * 判断intent中的addressId是否在可用地址中
     *
     * @return
     */
    private boolean isContainAddressId() {
        // Linear search of useableList by address ID; a null or empty list returns false without
        // looping.
        boolean isAddressid = false;
        if (useableList != null && useableList.size() > 0) {
            for (int i = 0; i < useableList.size(); i++) {
                if (useableList.get(i).getAddressID() == addressIdfrom) {
                    isAddressid = true;
                    break;
                }
            }
            return isAddressid;
        }
        return false;
    }

    /**
     * 初始化有效的地址列表
     */
    private void initUsableRecyclerview() {
        mLayoutManager = new LinearLayoutManager(this);
        usableRecyclerView.setLayoutManager(mLayoutManager);
        usableRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        usableRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        usableAddressAdapter = new AddressAdapter(this);
        usableRecyclerView.setAdapter(usableAddressAdapter);
        // The tapped position indexes useableList. When the screen was opened with fromshop set to
        // true, the address text, ID, consignee, phone and location string go back with RESULT_OK;
        // in every case the screen then closes.
        usableAddressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (getIntent().getBooleanExtra("fromshop", false)) {
                    //选择地址之后进入购物车
                    Intent intent = new Intent();
                    intent.putExtra("address", useableList.get(position).getMansionName() + " " + useableList.get(position).getAddress());
                    intent.putExtra("addressId", useableList.get(position).getAddressID());
                    intent.putExtra("persion", useableList.get(position).getConsignee());
                    intent.putExtra("phone", useableList.get(position).getMobile());
                    intent.putExtra("userlocation", useableList.get(position).getBMapLocation());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                finish();
            }
        });
    }

    /**
     * 弹出删除提示框
     */
    private void showNormalDialog(final int postion) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提醒");
        dialog.setMessage("确定删除地址");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ID is read from mDatas when the dialog is confirmed, not when it was opened.
                delAddress(mDatas.get(postion).getAddressID());
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Sends the ID under the key AddressID. On success it shows a toast and reloads the list
     * through getAddressList; on failure it only logs the error and shows a toast.
     */
    private void delAddress(int addressId) {
        Map map = new LinkedHashMap<>();
        map.put("AddressID", addressId);
        AddressApi.deleteAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Model>() {
                    @Override
                    public void onSuccess(Model result) {
                        ToastUtil.show(ListAddressActivity.this, "删除成功。");
                        getAddressList();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("getAddress-onFailed", msg);
                        ToastUtil.show(ListAddressActivity.this, "" + msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set on every key press before delegating, so when the back key closes the
        // screen, the caller receives the same 100 or 200 code as from the on-screen back button.
        if (isContainAddressId()) {
            setResult(100);
        } else {
            setResult(200);
        }
        return super.onKeyDown(keyCode, event);
    }
}
