/*
 * Shows the logged-in user's saved addresses in two groups, split by distance from the user's
 * location, and lets the user delete one by swiping an item. On each resume a logged-in user gets
 * a fresh swipe list and an address fetch. handleData measures each address against the location
 * read from UserApplication in onCreate and hands both groups to the adapter, while mDatas keeps
 * them in the same order for lookups by position. Confirming a delete sends the address id to the
 * server and fetches the list again on success.
 */
package com.branozo.mobileshop.activity.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.branozo.mobileshop.adapter.UserCenterAddressAdapter;
import com.branozo.mobileshop.api.HttpSubscriber;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.cache.SPF;
import com.branozo.mobileshop.immersion_status_bar.StatusBarUtils;
import com.branozo.mobileshop.model.AddressInfo;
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

public class UserCenterAddressActivity extends BaseActivity {
    private Context context;

    private LinearLayoutManager mLayoutManager;

    private UserCenterAddressAdapter usableAddressAdapter;

    /**
     * Usable addresses first, then disabled ones; the delete dialog looks up the address here by
     * the item's adapter position.
     */
    private List<AddressInfo> mDatas = new ArrayList<>();

    private List<AddressInfo> useableList = new ArrayList<>();

    private List<AddressInfo> disableList = new ArrayList<>();


    /**
     * Read once in onCreate from the application; handleData uses its coordinates as the reference
     * point for every distance.
     */
    private AMapLocation aMapLocation;
    @BindView(R.id.swipe_target)
    SwipeMenuRecyclerView usableRecyclerView;
    @BindView(R.id.not_login_view)
    LinearLayout not_login_view;

    /**
     * latLng1 is the address being measured and latLng2 is the user's location.
     */
    private LatLng latLng1, latLng2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        StatusBarUtils.with(this).init();
        ButterKnife.bind(this);
        aMapLocation = UserApplication.getInstanse().getaMapLocation();
        context = getApplicationContext();

    }

    @Override
    protected void onResume() {
        // initUsableRecyclerview runs before getAddressList, so usableAddressAdapter exists when
        // the reply arrives; a new adapter is built on every resume.
        if (SPF.getSpf(context).getValue(SPF.LOGINSTATUS, false)) {
            initUsableRecyclerview();
            getAddressList();

        } else {
            not_login_view.setVisibility(View.VISIBLE);
        }
        super.onResume();

    }

    /**
     * GetAddressList
     */
    public void getAddressList() {

        // Sends an empty parameter map on the io scheduler and handles the reply on the main
        // thread, where views may change.
        Map<String, String> map = new LinkedHashMap<>();

        AddressApi.getAddressList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AddressInfo>>() {
                    @Override
                    public void onSuccess(List<AddressInfo> result) {
                        if (result != null && result.size() > 0) {
                            // The same panel is shown when the list comes back empty and hidden as
                            // soon as any address exists.
                            not_login_view.setVisibility(View.GONE);
                            handleData(result);
                        } else {
                            not_login_view.setVisibility(View.VISIBLE);
                            // Empties both groups in the adapter; mDatas keeps its previous
                            // contents here.
                            usableAddressAdapter.setData(new ArrayList<AddressInfo>(), new ArrayList<AddressInfo>());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("GetAddressList-onFailed", msg);
                        // A failure only shows the message, so the list keeps what it showed
                        // before.
                        ToastUtil.show(UserCenterAddressActivity.this, msg + "");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void handleData(List<AddressInfo> result) {
        // LatLng takes latitude first, while each stored location string puts longitude first.
        latLng2 = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // New lists on every call, so addresses from an earlier fetch never carry over.
        mDatas = new ArrayList<>();
        useableList = new ArrayList<>();
        disableList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            AddressInfo addressInfo = result.get(i);
            // Reset for each item so an address with no location string cannot reuse the previous
            // address's coordinates.
            latLng1 = null;
            if (!TextUtils.isEmpty(addressInfo.getBMapLocation())) {
                // For example, "116.40,39.90" splits into index 0, 116.40, used as longitude and
                // index 1, 39.90, used as latitude.
                double latitude = Double.parseDouble(addressInfo.getBMapLocation().split(",")[1]);
                double longitude = Double.parseDouble(addressInfo.getBMapLocation().split(",")[0]);
                latLng1 = new LatLng(latitude, longitude);
            }

            // An address with no location string counts as out of range.
            if (latLng1 != null && AMapUtil.getDistance(latLng1, latLng2) < 2000) {
                useableList.add(addressInfo);
            } else {
                disableList.add(addressInfo);
            }
        }
        Log.e("GetAddressList-", "总数--" + result.size());
        Log.e("GetAddressList-", "可配送范围--" + useableList.size());
        Log.e("GetAddressList-", "不可配送范围--" + disableList.size());
        // mDatas mirrors the two groups passed to the adapter, usable ones first.
        mDatas.addAll(useableList);
        mDatas.addAll(disableList);
        usableAddressAdapter.setData(useableList, disableList);

    }

    @OnClick(R.id.add_new_address)
    public void add_new_address(){
        // Adding an address needs a login; otherwise the login screen opens instead.
        if(SPF.getSpf(context).getValue(SPF.LOGINSTATUS,false)){
            startActivity(new Intent(this, AddAddressActivity.class));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }
    @OnClick(R.id.btn_left)
    public void back(){
        finish();
    }
    /**
     * 生成一个菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each delete button is btn_width pixels wide and matches the item's height.
            int width = getResources().getDimensionPixelSize(R.dimen.btn_width);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 固定高度;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(UserCenterAddressActivity.this)
                        .setBackground(R.color.color_e27a01)
                        .setImage(R.drawable.scroll_delete_icon)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                // Only a right menu is filled, so swiping exposes a single delete item.
                swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, whichever item was tapped.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // -1 为右侧菜单
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                showNormalDialog(adapterPosition);
            }

        }
    };

    private void initUsableRecyclerview() {
        mLayoutManager = new LinearLayoutManager(this);//创建布局管理器
        usableRecyclerView.setLayoutManager(mLayoutManager);//给RecyclerView设置布局管理器
        usableRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        usableRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        usableAddressAdapter = new UserCenterAddressAdapter(this);
        usableRecyclerView.setAdapter(usableAddressAdapter);
        // Item taps do nothing; only the swipe menu acts on an item.
        usableAddressAdapter.setOnItemClickListener(new UserCenterAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            }
        });
    }

    /**
     * Deletion waits for the positive button, and cancel only dismisses the dialog. position is
     * read against mDatas only on confirmation, so it uses the list as it stands at that moment.
     */
    private void showNormalDialog(final int position) {
        final AlertDialog.Builder normalDialog = new
                AlertDialog.Builder(this);
        normalDialog.setTitle("提醒");
        normalDialog.setMessage("确定删除地址");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delAddress(mDatas.get(position).getAddressID());
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    private void delAddress(int addressID) {
        Map map = new LinkedHashMap<>();
        // The server receives the id under the key "AddressID".
        map.put("AddressID", addressID);

        AddressApi.deleteAddress(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Model>() {
                    @Override
                    public void onSuccess(Model result) {
                        ToastUtil.show(UserCenterAddressActivity.this, "删除成功。");
                        // Fetching again rebuilds both groups and mDatas, so later positions match
                        // the shortened list.
                        getAddressList();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("getAddress-onFailed", msg);
                        ToastUtil.show(UserCenterAddressActivity.this, msg + "");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

}
