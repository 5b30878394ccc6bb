/*
 * Stand-in for the AMap SDK (maps): a marker or location-dot icon. Nothing is rendered: it keeps
 * what it was made from (a resource id, a view or a default-marker hue) so that it can be read back.
 */
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {

    private final int resourceId;
    private final View view;
    private final float hue;

    BitmapDescriptor(int resourceId, View view, float hue) {
        this.resourceId = resourceId;
        this.view = view;
        this.hue = hue;
    }

    /** The drawable resource id, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view the icon was made from, or null. */
    public View getView() {
        return view;
    }

    /** The hue of a default marker, or -1. */
    public float getHue() {
        return hue;
    }
}
