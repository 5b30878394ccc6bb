/*
 * Stand-in for the AMap SDK (location): the callback that receives each position fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation aMapLocation);
}
