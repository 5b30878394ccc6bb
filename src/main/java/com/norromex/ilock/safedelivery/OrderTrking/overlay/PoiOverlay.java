/*
 * Adds one AMap marker per PoiItem and keeps the markers in the same order as the items, so a
 * marker's place in mPoiMarkers is its item's index in mPois. addToMap fills that shared list,
 * removeFromMap empties it, and the click listener maps a tapped marker back to the item index
 * through it.
 */
package com.norromex.ilock.safedelivery.OrderTrking.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.services.search.model.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one marker per PoiItem, in list order. Subclasses choose each marker's icon by index.
 */
public class PoiOverlay {

    private final AMap mAMap;
    private final List<PoiItem> mPois;
    /**
     * Markers in the order they were added; index i belongs to mPois.get(i) as long as addToMap
     * runs once between removals.
     */
    private final List<Marker> mPoiMarkers = new ArrayList<>();
    private OnMarkersClick mOnMarkersClick;

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois;
    }

    /**
     * Expects one call per removeFromMap; a second call appends another set of markers, and taps
     * on that set report indexes from mPois.size() upward.
     */
    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            PoiItem poi = mPois.get(i);
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())
                    .icon(getBitmapDescriptor(i));
            mPoiMarkers.add(mAMap.addMarker(options));
        }
    }

    public void removeFromMap() {
        for (Marker marker : mPoiMarkers) {
            marker.remove();
        }
        // After clearing, taps on the removed markers no longer match any index.
        mPoiMarkers.clear();
    }

    /**
     * A tap on one of these markers reports its index in the PoiItem list.
     */
    public void setOnMarkersClick(OnMarkersClick onMarkersClick) {
        mOnMarkersClick = onMarkersClick;
        // The listener is set on the whole map, so it replaces any marker listener set before, and
        // taps on markers outside this overlay return false and are not consumed.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // -1 means the marker was not added by this overlay.
                int index = mPoiMarkers.indexOf(marker);
                if (index < 0 || mOnMarkersClick == null) {
                    return false;
                }
                mOnMarkersClick.onMarkersClick(index);
                return true;
            }
        });
    }

    protected BitmapDescriptor getBitmapDescriptor(int index) {
        // Same default icon for every index; subclasses override this to vary it.
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }

    public interface OnMarkersClick {
        void onMarkersClick(int index);
    }
}
