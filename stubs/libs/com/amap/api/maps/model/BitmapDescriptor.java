/*
 * Stand-in for the AMap SDK (maps): a marker or location-dot icon. Nothing is rendered, so it holds
 * nothing.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
