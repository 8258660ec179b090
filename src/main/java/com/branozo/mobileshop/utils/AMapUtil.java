package com.branozo.mobileshop.utils;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

/**
 * Location option, coordinate formatting and distance shared by the map screens.
 */
public class AMapUtil {
    /**
     * Pattern "#.000000" always writes six decimals and no leading zero, e.g. 0.5 gives ".500000"
     * and 116.3974 gives "116.397400".
     */
    private static DecimalFormat df = new DecimalFormat("#.000000");

    /**
     * High accuracy mode with a single, latest fix and the address; callers start locating again
     * for each further fix.
     */
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        // 30000 ms, so a network fix gives up after 30 seconds.
        mOption.setHttpTimeOut(30000);
        // 2000 ms between fixes.
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(true);
        // With once-location, this waits for the latest fix rather than taking the first one.
        mOption.setOnceLocationLatest(true);
        // A static setter, so it changes the protocol for every client, not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * Rounds to six decimals.
     */
    public static double decimalFormat(double value) {
        // Rounds with DecimalFormat's default HALF_EVEN mode, e.g. 39.9087234 gives 39.908723.
        return Double.parseDouble(df.format(value));
    }

    /**
     * "longitude,latitude", six decimals each.
     */
    public static String decimalFormat2(double longitude, double latitude) {
        // Longitude comes first, e.g. (116.3974, 39.9092) gives "116.397400,39.909200".
        return df.format(longitude) + "," + df.format(latitude);
    }

    /**
     * Straight-line distance in metres; 0 when a point is missing (UserCenterAddressActivity can
     * pass null).
     */
    public static float getDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return 0;
        }
        // The result is a float in metres.
        return AMapUtils.calculateLineDistance(start, end);
    }
}
