// Part of the AMap search SDK stand-in (no SDK counterpart): the places of pois.json (next to this
// class on the classpath) and the great-circle distance the searches sort and measure by.
package com.amap.api.services;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PoiStore {
    public static final class Place {
        public final String name;
        public final String address;
        public final String district;
        public final String adcode;
        public final String city;
        public final double lat;
        public final double lng;

        Place(JSONObject o) throws JSONException {
            name = o.getString("name");
            address = o.getString("address");
            district = o.getString("district");
            adcode = o.getString("adcode");
            city = o.getString("city");
            // a transit line has no point: NaN
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }

        // "北京" matches "北京市"; an empty city matches every place.
        public boolean inCity(String queryCity) {
            return queryCity == null || city.startsWith(queryCity);
        }
    }

    private static List<Place> places;

    private PoiStore() {
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            try (InputStream in = PoiStore.class.getResourceAsStream("pois.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Place(array.getJSONObject(i)));
                }
                places = list;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("pois.json", e);
            }
        }
        return places;
    }

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
