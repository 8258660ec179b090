/*
 * Form screen for adding a delivery address. The user enters a consignee and phone number, picks a
 * place in ChoseAddressActivity and types a door number. The picked place comes back as an
 * AddressEventBus event, which fills the address text and the longitude,latitude string. save
 * checks the fields in order and stops at the first failure with a toast; submit then posts the
 * fields through AddressApi on the io scheduler and handles the reply on the main thread, closing
 * the screen on success. An AMap location client is created in onCreate and started after each
 * address pick, and its fixes are stored on the application, not in the form.
 */
package com.branozo.mobileshop.activity.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class AddAddressActivity extends BaseActivity {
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
    /**
     * Overwritten by the picked address, then again by the field text in save.
     */
    private String MansionName = "";
    /**
     * Province, City and Area are never reassigned in this class, so these defaults are what
     * submit sends.
     */
    private String Province = "010";
    private String City = "010";
    private String Area = "110105";
    private String Consignee;
    private String Mobile;
    private String Address;
    /**
     * Longitude, then latitude, each with six decimals; stays null if no location was cached and
     * no address has been picked.
     */
    private String BMapLocation;
    private Context mContext;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Forces six decimals, so 116.3974837 becomes "116.397484"; with no required integer digit,
     * 0.5 becomes ".500000".
     */
    DecimalFormat df = new DecimalFormat("#.000000");

    private AMapLocation aMapLocation;

    @OnClick(R.id.btn_left)
    public void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        StatusBarUtils.with(this).init();
        ButterKnife.bind( this );
        EventBus.getDefault().register(this);

        // Seeds the coordinates from the application's last fix, so a form saved without picking
        // an address still sends a position.
        aMapLocation = UserApplication.getInstanse().getaMapLocation();

        if (aMapLocation != null){
            BMapLocation = df.format(aMapLocation.getLongitude()) + ","+df.format(aMapLocation.getLatitude());
        }

        // The client is only configured here and does not start until the user picks an address.
        initLocation();

    }

    private void initLocation(){
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationOption = AMapUtil.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }


    /**
     * Each non-null fix replaces the stored location here and on the application before the error
     * code is checked; BMapLocation is left unchanged.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                aMapLocation = loc;
                UserApplication.getInstanse().setaMapLocation(aMapLocation);
               String result = Utils.getLocationStr(loc);
                Log.e("result", result);
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {//定位成功
                }
            }
        }
    };


    @OnClick(R.id.chose_address)
    public void chose_address(){
        Intent intent = new Intent(this, ChoseAddressActivity.class);
        // The flag is passed as the string "1", not as a boolean.
        intent.putExtra("isAdd", "1");
        startActivity(intent);
    }

    @OnClick(R.id.save)
    public void save(){
        // Checks run in this order and each returns after one toast, so only the first missing or
        // invalid field is reported.
        if (TextUtils.isEmpty(user_name.getText().toString().trim())){
            ToastUtil.show(this, "请填写收货人");
            return;
        }
        if (TextUtils.isEmpty(phone_num.getText().toString().trim())){
            ToastUtil.show(this, "请填写联系电话");
            return;
        }
        // The format check runs only after the empty check, on the same trimmed text.
        if (!Validator.isMobile(phone_num.getText().toString().trim())) {
            ToastUtil.show(this, "请正确填写手机号");
            return;
        }
        if (TextUtils.isEmpty(chose_address.getText().toString().trim())){
            ToastUtil.show(this, "请填写收货地址");
            return;
        }
        if (TextUtils.isEmpty(door_number.getText().toString().trim())){
            ToastUtil.show(this, "请填写收货地址");
            return;
        }
        Mobile = phone_num.getText().toString().trim();
        Consignee = user_name.getText().toString().trim();
        // MansionName keeps the untrimmed text, unlike the other fields.
        MansionName = chose_address.getText().toString();
        Address = door_number.getText().toString().trim();
        submit();

    }

    public void submit(){
        // LinkedHashMap keeps the request parameters in insertion order.
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("Consignee",Consignee);
        map.put("Mobile",Mobile);
        map.put("MansionName",MansionName);
        map.put("Address",Address);
        map.put("BMapLocation",BMapLocation);
        // New addresses are always submitted as not default.
        map.put("IsDefault",false);
        map.put("Province",Province);
        map.put("City",City);
        map.put("Area",Area);
        // The dialog is shown before subscribing and closed in both onSuccess and onFailed;
        // onCompleted does nothing.
        LoadingDialog.showDialogForLoading(AddAddressActivity.this);
        AddressApi.add( map ).subscribeOn( Schedulers.io() )

                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new HttpSubscriber< Model >() {
                    @Override
                    public void onSuccess(Model result) {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtil.show( AddAddressActivity.this, "操作成功" );
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.e("AddAddress-onFailed", msg);
                        // Concatenating an empty string turns a null message into the text "null"
                        // rather than passing null to the toast.
                        ToastUtil.show( AddAddressActivity.this, msg+"" );
                    }

                    @Override
                    public void onCompleted() {
                    }
                } );
    }

    /**
     * Runs on the main thread because it sets view text, and is delivered only while the activity
     * is registered between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateAddressEventBus(AddressEventBus message) {
        BMapLocation = df.format(message.getLng()) + ","+df.format(message.getLat());
        MansionName = message.getAddress();
        chose_address.setText(message.getAddress());
        // Each pick also starts a new location fix, which updates only the stored AMapLocation and
        // not BMapLocation.
        startLocation();
    }

    private void startLocation(){

        //启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and destroying the client keeps event delivery and location callbacks from
        // outliving the activity.
        EventBus.getDefault().unregister(this);
        locationClient.onDestroy();
    }
}
