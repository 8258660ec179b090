// Stand-in for the AMap search SDK's WalkRouteResult (type only; never produced).
package com.amap.api.services.route;

public class WalkRouteResult {
}
