/*
 * Stand-in for the AMap SDK (maps): what a marker is made of. Nothing is drawn, so only the snippet
 * is kept, to be read back.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

    private String snippet;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public String getSnippet() {
        return snippet;
    }
}
