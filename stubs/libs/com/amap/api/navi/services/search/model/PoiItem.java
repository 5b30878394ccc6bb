/*
 * Stand-in for the AMap SDK (navigation search model): a place to show on the map.
 */
package com.amap.api.navi.services.search.model;

public class PoiItem {

    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    /**
     * poiId is dropped and cannot be read back, unlike the real PoiItem, which keeps it and
     * returns it from getPoiId.
     */
    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
