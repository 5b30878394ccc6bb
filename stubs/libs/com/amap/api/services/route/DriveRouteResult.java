/*
 * Stand-in for the AMap SDK (route search): only its type is used; the stand-in search answers ride
 * queries alone.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
