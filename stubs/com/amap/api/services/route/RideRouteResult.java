// Stand-in for the AMap search SDK's RideRouteResult (type only; never produced).
package com.amap.api.services.route;

public class RideRouteResult {
}
