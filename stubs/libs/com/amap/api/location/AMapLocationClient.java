/*
 * Stand-in for the AMap SDK (location): the location client. There is no GPS or network here:
 * after startLocation it reports, on the main thread, the position given by the system properties
 * "amap.latitude" / "amap.longitude" (default 22.543, 114.057, Shenzhen) and the city given by
 * "amap.city" (default 深圳市), which is also its address. It reports once
 * when the option says so, otherwise at the option's interval until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
        }
    };

    /**
     * The context is ignored in this stub, whereas the AMap SDK client uses it to reach the
     * device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The position that the settings give now.
     */
    private static AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "22.543")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "114.057")));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.country = "中国";
        location.city = System.getProperty("amap.city", "深圳市");
        location.address = location.city;
        return location;
    }
}
