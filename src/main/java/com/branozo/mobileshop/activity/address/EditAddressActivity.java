/*
 * Shows one saved delivery address for editing, and sends the changes or a delete through
 * AddressApi. onCreate reads the "AddressID" extra, loads the address into four text fields, keeps
 * its map location and prepares an AMap location client. Picking a new place opens
 * ChoseAddressActivity. The choice comes back as an AddressEventBus event, which replaces
 * MansionName and BMapLocation and starts a location request. save() validates the fields and
 * submit() posts them along with the Province, City and Area values. Network work runs on the io
 * scheduler with callbacks on the main thread, and onDestroy unregisters from EventBus and
 * releases the location client.
 */
package com.branozo.mobileshop.activity.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cynovex.support.http.tool.Model;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.UserApplication;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.api.HttpSubscriber;
import com.branozo.mobileshop.api.address.AddressApi;
import com.branozo.mobileshop.eventbus.AddressEventBus;
import com.branozo.mobileshop.immersion_status_bar.StatusBarUtils;
import com.branozo.mobileshop.model.AddressInfo;
import com.branozo.mobileshop.utils.AMapUtil;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.Utils;
import com.branozo.mobileshop.utils.Validator;
import com.branozo.mobileshop.view.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditAddressActivity extends BaseActivity {


    /**
     * Application context; save() and submit() pass it to ToastUtil, while the other callbacks
     * pass the activity itself.
     */
    private Context context;

    @BindView(R.id.save)
    Button save;

    @BindView(R.id.door_number)
    TextView door_number;

    @BindView(R.id.chose_address)
    TextView chose_address;

    @BindView(R.id.user_name)
    TextView user_name;

    @BindView(R.id.phone_num)
    TextView phone_num;

    @OnClick(R.id.btn_left)
    public void back() {

        finish();
    }

    /**
     * Mobile, Consignee and Address are filled by save() just before submit() reads them, and
     * addressId comes from the launch intent.
     */
    private String Mobile;
    private String Consignee;
    private String addressId;
    private String Address;

    /**
     * Gives six decimals, e.g. 116.4 becomes "116.400000"; with "#" before the point, 0.5 would
     * format as ".500000".
     */
    DecimalFormat df = new DecimalFormat("#.000000");


    private AMapLocation aMapLocation;

    /**
     * Each non-null fix is also stored on UserApplication, which is where onCreate reads its
     * starting aMapLocation.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                aMapLocation = location;
                UserApplication.getInstanse().setaMapLocation(aMapLocation);


                //可在其中解析amapLocation获取相应内容。
                String str = Utils.getLocationStr(location);
                Log.e("result", str);
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                }
            }
        }
    };

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明定位参数
    private AMapLocationClientOption locationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        context = getApplicationContext();
        StatusBarUtils.with(this)
                .init();
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so updateAddressEventBus receives events only while
        // this screen exists.
        EventBus.getDefault().register(this);


        aMapLocation = UserApplication.getInstanse().getaMapLocation();
        // The id is used by the load request, the delete request and the submit map; when the
        // extra is missing, getStringExtra returns null.
        addressId = getIntent().getStringExtra("AddressID");
        // The load runs asynchronously, so the fields stay empty until onSuccess fills them.
        getAddress();
        // This only configures the client; no fix is requested until startLocation() runs after an
        // address is chosen.
        initLocation();


    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        // onDestroy calls onDestroy on this client, so initLocation() must have run in onCreate
        // before the screen is torn down.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = AMapUtil.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }


    private void getAddress() {

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("AddressID", addressId);


        AddressApi.getAddress(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AddressInfo>() {
                    @Override
                    public void onSuccess(AddressInfo result) {
                        Log.e("getAddress---", "" + result.getAddress());
                        user_name.setText(result.getConsignee());
                        phone_num.setText(result.getMobile());
                        // The building name goes to the chooser field and the free-text address to
                        // the door-number field, the same fields save() reads back.
                        chose_address.setText(result.getMansionName());
                        door_number.setText(result.getAddress());
                        // submit() sends this loaded location unchanged unless a new place is
                        // picked first.
                        BMapLocation = result.getBMapLocation();


                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("getAddress-onFailed", msg);
                        // On failure the fields stay empty and the screen stays open.
                        ToastUtil.show(EditAddressActivity.this, "" + msg);

                    }

                    @Override
                    public void onCompleted() {


                    }

                });
    }

    private void delAddress() {


        Map<String, String> map = new LinkedHashMap<>();
        map.put("AddressID", addressId);


        AddressApi.deleteAddress(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Model>() {
                    @Override
                    public void onSuccess(Model result) {
                        // The screen closes only after the server confirms; on failure it stays
                        // open so the delete can be retried.
                        ToastUtil.show(EditAddressActivity.this, "删除成功。");
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("getAddress-onFailed", msg);
                        ToastUtil.show(EditAddressActivity.this, "" + msg);

                    }

                    @Override
                    public void onCompleted() {


                    }

                });
    }


    @OnClick(R.id.chose_address)
    public void chose_address() {
        // The picked place comes back through EventBus to updateAddressEventBus, not as an
        // activity result.
        Intent intent = new Intent(this, ChoseAddressActivity.class);
        intent.putExtra("isAdd", "1");
        startActivity(intent);
    }


    /**
     * 开始定位。
     *
     */
    private void startLocation() {

        // 启动定位
        locationClient.startLocation();
    }

    @OnClick(R.id.save)
    public void save() {
        // The checks run in order and stop at the first one that fails, so only one toast appears;
        // e.g. an empty name with a bad phone reports only the name.
        if (TextUtils.isEmpty(user_name.getText().toString().trim()))
            ToastUtil.show(context, "请填写收货人");
        else if (TextUtils.isEmpty(phone_num.getText().toString().trim()))
            ToastUtil.show(context, "请填写联系电话");
        else if (!Validator.isMobile(phone_num.getText().toString().trim()))
            ToastUtil.show(context, "请正确填写手机号");
        else if (TextUtils.isEmpty(chose_address.getText().toString().trim()))
            ToastUtil.show(context, "请填写收货地址");
        else if (TextUtils.isEmpty(door_number.getText().toString().trim()))
            ToastUtil.show(context, "请填写收货地址");
        else {


            Mobile = phone_num.getText().toString().trim();
            Consignee = user_name.getText().toString().trim();
            // Unlike the other three values, the building name is not trimmed.
            MansionName = chose_address.getText().toString();
            Address = door_number.getText().toString().trim();
            submit();//提交

        }
    }

    private String MansionName = "";
    private String BMapLocation = "";
    /**
     * No code in this class changes Province, City or Area, so each submit sends these initial
     * values.
     */
    private String Province = "010";
    private String City = "010";
    private String Area = "110105";

    public void submit() {

        Map<String, String> map = new LinkedHashMap<>();
        map.put("Consignee", Consignee);
        // The "" + concatenation turns a null id into the text "null".
        map.put("AddressId", "" + addressId);
        map.put("Mobile",  Mobile);
        map.put("MansionName",  MansionName);
        map.put("Address",  Address);
        map.put("BMapLocation",  BMapLocation);
        map.put("Province",  Province);

        map.put("City",  City);
        map.put("Area",  Area);
        // The loading dialog is cancelled in both onSuccess and onFailed, and onCompleted leaves
        // it alone.
        LoadingDialog.showDialogForLoading(this);
        AddressApi.edit(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Model>() {
                    @Override
                    public void onSuccess(Model result) {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtil.show(context, "操作成功");
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.e("AddAddress-onFailed", msg);
                        ToastUtil.show(context, "" + msg);

                    }

                    @Override
                    public void onCompleted() {


                    }

                });
    }

    @OnClick(R.id.btn_right)
    public void delete() {
        // Deletion waits for the dialog's positive button.
        showNormalDialog();
    }

    private void showNormalDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提醒");
        normalDialog.setMessage("确定删除地址");
        // Only this button calls delAddress(); the negative button's empty listener just lets the
        // dialog close.
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        delAddress();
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


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateAddressEventBus(AddressEventBus message) {
        // Builds "lng,lat" with longitude first, e.g. lng 116.397128 and lat 39.916527 give
        // "116.397128,39.916527", replacing the location loaded from the server.
        BMapLocation = df.format(message.getLng())+","+df.format(message.getLat());
        MansionName = message.getAddress();
        Log.e("EditAddress--", message.getAddress());
        chose_address.setText(message.getAddress());
        // Requests a fix from the client set up in initLocation(); the result reaches
        // locationListener, not the address fields.
        startLocation();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // This relies on initLocation() having created the client during onCreate.
        locationClient.onDestroy();
    }
}
