/*
 * Stand-in for the AMap SDK (maps): the map's own controls. Nothing is drawn, so the settings have
 * nothing to change.
 */
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
