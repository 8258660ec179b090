/*
 * Wraps one AMapLocationClient set up for a single high-accuracy fix with address lookup.
 * getInstance shares one instance, the constructor builds and configures the client, startLocation
 * requests a fix and posts a stop 12 seconds later, and the listener keeps each result and shows
 * it in a toast. destroyLocation releases the client and nulls it, which makes the next
 * getInstance call build a new instance.
 */
package com.branozo.mobileshop.utils;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationManger {

    /**
     * Replaced by getInstance whenever it is null or its client has been destroyed.
     */
    private static AMapLocationManger instance = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed stop runs on that thread, and construction needs a thread with a Looper.
     */
    private Handler handler = new Handler();

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Last result passed to the listener, overwritten on each callback.
     */
    private AMapLocation aMapLocation;

    private Context mContext;

    /**
     * locationListener is a field initializer, which Java runs before this body, so initLocation
     * registers a non-null listener.
     */
    public AMapLocationManger(Context mContext) {
        this.mContext = mContext;

        initLocation();
    }

    public AMapLocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * Later contexts are ignored while the instance has its client; after destroyLocation has
     * nulled the client, the next call makes a new instance.
     */
    public static AMapLocationManger getInstance(Context mContext) {
        if (instance == null || instance.locationClient == null) {
            instance = new AMapLocationManger(mContext);
        }

        return instance;
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(mContext);
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * The option asks for one fix with the latest result, address lookup, Wi-Fi scanning and the
     * location cache, and a 30 second HTTP timeout.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(true);
        // This setter is static, so the protocol is set on the option class as a whole rather than
        // stored in mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);

        return mOption;
    }


    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null result shows a fixed failure toast; otherwise the toast lists the fix details
            // on success, or the error code, info and detail on failure, and always ends with the
            // callback time.
            if (null != loc) {
                aMapLocation = loc;
                StringBuffer sb = new StringBuffer();
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    sb.append("定位时间: " + Utils.formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
                } else {
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }
                sb.append("回调时间: " + Utils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

                String result = sb.toString();
                ToastUtil.show(mContext, result);
            } else {
                ToastUtil.show(mContext, "定位失败，loc is null");
            }
        }
    };

    /**
     * Each call posts its own stop, so when two calls fall within 12 seconds, the first call's
     * stop can end the second request early.
     */
    public void startLocation() {
        locationClient.startLocation();
        // Stop locating after a 12 second timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the stop once destroyLocation has nulled the client.
                if (getLocationClient() != null) {
                    stopLocation();
                }
            }
        }, 12 * 1000);
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * Once destroyed, this instance's client is not rebuilt; getInstance then makes a new instance.
     */
    public void destroyLocation() {
        // The null check makes repeated destroy calls do nothing.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
