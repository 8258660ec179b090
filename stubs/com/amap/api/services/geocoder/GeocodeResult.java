// Stand-in for the AMap search SDK's GeocodeResult (type only; never produced).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
