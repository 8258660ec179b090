/*
 * Drives one AMap location client through the screen's lifecycle. initLocation builds the client
 * with continuous two-second updates, and startLocation must run after it because startLocation
 * dereferences the client without a null check. On launch, both onCreate and onResume call
 * startLocation. The listener remembers the latest non-null result in aMapLocation. A delayed task
 * reads that value after 12 seconds to decide whether to stop. destroyLocation nulls the client,
 * after which stopLocation does nothing.
 */
package com.branozo.mobileshop.activity.location;

import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.branozo.mobileshop.activity.base.BaseLocationActivity;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.utils.Utils;

/**
 * Starts continuous location as soon as the screen is created, stops it while the screen is in the
 * background, and shows each fix, or each failure, as a toast.
 */
public class MyLocationActivity extends BaseLocationActivity{

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * Set by every non-null callback, whether it reports success or an error code. Only the
     * 12-second check reads it.
     */
    private AMapLocation aMapLocation;

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null result is reported with a fixed message and does not set aMapLocation. A run
            // of null callbacks therefore still lets the 12-second check stop location.
            if(loc != null) {
                aMapLocation = loc;
                // 解析定位结果
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + Utils.formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }
                //定位之后的回调时间
                sb.append("回调时间: " + Utils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

                //显示定位结果
                String result = sb.toString();
                // Each callback produces one multi-line toast. With a two-second interval, a new
                // toast is requested about every two seconds while location runs.
                ToastUtil.show(MyLocationActivity.this, result);
            } else {
                ToastUtil.show(MyLocationActivity.this, "定位失败，loc is null");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLocation();
        startLocation();
        // 12秒内没有定位结果则停止定位
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Since a failed fix also sets aMapLocation, location keeps running past 12
                // seconds after any non-null callback, even one with an error code.
                if (aMapLocation == null) {
                    stopLocation();
                }
            }
        }, 12000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 不在前台时停止持续定位
        stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationOption = getDefaultOption();
        // The same option object is applied again in every startLocation call, so changes to
        // locationOption take effect on the next start.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置gps不优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        // Two-second updates give roughly six chances at a result inside the 12-second window set
        // in onCreate.
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置为持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // This is a static setter called on the class, so the protocol is not stored in mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        return mOption;
    }

    private void printResult(String str){
        ToastUtil.show(this, str);
    }

    /**
     * 开始定位
     *
     */
    private void startLocation(){
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

    }

    /**
     * 停止定位
     *
     */
    private void stopLocation(){
        // After onDestroy nulls the client, calls that still arrive here do nothing. For example,
        // the 12-second task can fire after the screen is gone.
        if (null == locationClient) {
            return;
        }
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     *
     */
    private void destroyLocation(){
        // Nulling both fields makes repeated calls harmless. It also makes later stopLocation
        // calls no-ops.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
