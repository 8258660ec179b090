// Stand-in for the AMap search SDK's RegeocodeResult (type only; never produced).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
