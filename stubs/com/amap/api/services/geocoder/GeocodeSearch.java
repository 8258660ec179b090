// Stand-in for the AMap search SDK's GeocodeSearch: the app only sets a listener and never asks,
// so no query is offered.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    /**
     * Listener dropped, unlike AMap's GeocodeSearch.
     */
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
    }
}
