// Stand-in for the AMap search SDK's PoiSearch (an online service), working over pois.json:
// places in the query's city whose name or address holds the keyword, within the bound's radius,
// nearest first if asked, one page; reported on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PoiStore;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category is ignored here, while the SDK also limits the search to places of that
         * type.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * This stub searches on the calling thread and only posts the callback, while the SDK searches
     * off the caller's thread before reporting on the main thread.
     */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<PoiStore.Place> found = new ArrayList<>();
        for (PoiStore.Place place : PoiStore.places()) {
            if (place.inCity(query.city) && (place.name.contains(query.keyword) || place.address.contains(query.keyword))
                    && distance(place) <= bound.radius) {
                found.add(place);
            }
        }
        if (bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiStore.Place>() {
                @Override
                public int compare(PoiStore.Place a, PoiStore.Place b) {
                    return Double.compare(distance(a), distance(b));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
            PoiStore.Place place = found.get(i);
            page.add(new PoiItem(place.name, place.address, new LatLonPoint(place.lat, place.lng)));
        }
        return page;
    }

    private double distance(PoiStore.Place place) {
        return PoiStore.distance(bound.center.getLatitude(), bound.center.getLongitude(), place.lat, place.lng);
    }
}
