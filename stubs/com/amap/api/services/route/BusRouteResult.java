// Stand-in for the AMap search SDK's BusRouteResult (type only; never produced).
package com.amap.api.services.route;

public class BusRouteResult {
}
