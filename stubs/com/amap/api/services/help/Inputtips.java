// Stand-in for the AMap search SDK's Inputtips (an online service), working over pois.json: the
// places whose name or address holds the keyword (in the query's city when city-limited),
// reported on the main thread with code 1000; a transit line's tip has no point, as the SDK's has.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PoiStore;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        // Searched on the calling thread; AMap's Inputtips does this in the background.
        final List<Tip> tips = new ArrayList<>();
        for (PoiStore.Place place : PoiStore.places()) {
            if ((!query.cityLimit || place.inCity(query.city))
                    && (place.name.contains(query.keyword) || place.address.contains(query.keyword))) {
                tips.add(new Tip(place.name, place.address, place.city + place.district, place.adcode,
                        Double.isNaN(place.lat) ? null : new LatLonPoint(place.lat, place.lng)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
