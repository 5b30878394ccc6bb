/*
 * Stand-in for the AMap SDK (maps): a marker that a map holds (AMap.addMarker) until remove().
 * Nothing is drawn, so showing or hiding it changes nothing.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;

    /** Made by AMap.addMarker; owner is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setVisible(boolean visible) {
    }

    public void remove() {
        owner.remove(this);
    }
}
