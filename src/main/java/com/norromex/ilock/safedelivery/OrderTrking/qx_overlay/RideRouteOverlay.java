/*
 * Draws one RidePath from a route search as map shapes. A single polyline runs from the start
 * point, through every point of every step's polyline in step order, to the end point; a green
 * start marker, a red end marker and an azure node marker at the first point of each non-empty
 * step go on top. Only the node markers are kept, so setNodeIconVisibility can toggle them later;
 * nothing here removes the line or the start and end markers.
 */
package com.norromex.ilock.safedelivery.OrderTrking.qx_overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one ride path: its line from the start point through every step to the target point, a
 * start and an end marker, and a node marker where each step begins.
 */
public class RideRouteOverlay {

    private static final int ROUTE_COLOR = Color.parseColor("#3A8EEA");
    private static final float ROUTE_WIDTH_DP = 6f;

    private final AMap mAMap;
    private final RidePath mRidePath;
    private final LatLng mStartPoint;
    private final LatLng mEndPoint;
    private final float mRouteWidth;
    private final List<Marker> mNodeMarkers = new ArrayList<>();
    /**
     * addToMap reads this, so a visibility set before drawing also applies to the nodes drawn
     * later.
     */
    private boolean mNodeIconVisible = true;

    public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint end) {
        mAMap = amap;
        mRidePath = path;
        mStartPoint = toLatLng(start);
        mEndPoint = toLatLng(end);
        // The width is given in dp and turned into pixels once here; at a density of 2, 6 dp
        // becomes a 12 px line.
        mRouteWidth = ROUTE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        points.add(mStartPoint);
        for (RideStep step : mRidePath.getSteps()) {
            List<LatLonPoint> line = step.getPolyline();
            // A step with no points adds neither a node marker nor points, so the line joins the
            // steps on either side of it directly.
            if (line.isEmpty()) {
                continue;
            }
            mNodeMarkers.add(mAMap.addMarker(new MarkerOptions()
                    .position(toLatLng(line.get(0)))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                    .visible(mNodeIconVisible)));
            for (LatLonPoint point : line) {
                points.add(toLatLng(point));
            }
        }
        // The end point comes after all steps, so the line always closes on the target even if the
        // last step stops short of it.
        points.add(mEndPoint);
        mAMap.addPolyline(new PolylineOptions().addAll(points).color(ROUTE_COLOR).width(mRouteWidth));
        // Start and end markers are not stored in mNodeMarkers, so setNodeIconVisibility never
        // hides them.
        mAMap.addMarker(new MarkerOptions().position(mStartPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        mAMap.addMarker(new MarkerOptions().position(mEndPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    /**
     * Shows or hides the node markers, also those already on the map.
     */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
        for (Marker marker : mNodeMarkers) {
            marker.setVisible(visible);
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
