// Stand-in for the AMap location SDK's AMapLocationClient (the device's radios and AMap's online
// positioning are not here): after startLocation it reports the mock fix on the main thread, once
// or every interval as the option says, until stopLocation/onDestroy. Test hooks (not in the SDK):
// setMockLocation(lat, lng, address[, city, district]) sets the fix for every client (in 北京市
// 东城区 unless told), setMockError(code) makes every report a failed one with that error code (a
// device with no fix), resetMockLocation() restores the default (Beijing, 东城区, success),
// listeningClients() counts the clients that hold a listener (until onDestroy).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final double DEFAULT_LAT = 39.909230;
    private static final double DEFAULT_LNG = 116.397428;
    private static final String DEFAULT_ADDRESS = "北京市东城区东长安街天安门";
    private static final String DEFAULT_CITY = "北京市";
    private static final String DEFAULT_DISTRICT = "东城区";

    private static double mockLat = DEFAULT_LAT;
    private static double mockLng = DEFAULT_LNG;
    private static String mockAddress = DEFAULT_ADDRESS;
    private static int mockErrorCode = AMapLocation.LOCATION_SUCCESS;
    private static String mockCity = DEFAULT_CITY;
    private static String mockDistrict = DEFAULT_DISTRICT;
    private static int listening;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static void setMockLocation(double lat, double lng, String address) {
        setMockLocation(lat, lng, address, DEFAULT_CITY, DEFAULT_DISTRICT);
    }

    public static void setMockLocation(double lat, double lng, String address, String city, String district) {
        mockLat = lat;
        mockLng = lng;
        mockAddress = address;
        mockCity = city;
        mockDistrict = district;
    }

    public static void setMockError(int errorCode) {
        mockErrorCode = errorCode;
    }

    public static void resetMockLocation() {
        setMockLocation(DEFAULT_LAT, DEFAULT_LNG, DEFAULT_ADDRESS);
        setMockError(AMapLocation.LOCATION_SUCCESS);
    }

    public static int listeningClients() {
        return listening;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        listening += (listener != null ? 1 : 0) - (this.listener != null ? 1 : 0);
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        setLocationListener(null);
    }

    private static AMapLocation fix() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(mockLat);
        location.setLongitude(mockLng);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.errorCode = mockErrorCode;
        location.satellites = 8;
        location.country = "中国";
        location.province = "北京市";
        location.city = mockCity;
        location.cityCode = "010";
        location.district = mockDistrict;
        location.adCode = "110101";
        location.address = mockAddress;
        return location;
    }
}
