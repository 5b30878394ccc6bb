/*
 * Stand-in for the AMap SDK (maps): how a map shows the user's own position.
 * Type 1 (LOCATION_TYPE_LOCATE) centres the map on the position once; 5 shows it without centring.
 * Nothing is drawn, so the icon and colours change nothing.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
