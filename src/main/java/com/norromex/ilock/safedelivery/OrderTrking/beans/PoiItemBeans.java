/*
 * Serializable holder for a map point: coordinates, a title and two extra name strings.
 */
package com.norromex.ilock.safedelivery.OrderTrking.beans;

import java.io.Serializable;

public class PoiItemBeans implements Serializable {
    public double longitude;
    public double latitude;
    public String title;
    public String sname;
    public String dname;

    /**
     * This constructor leaves sname and dname null; the five-argument one fills all five fields.
     * ViewPoiOverlay reads title as the marker label.
     */
    public PoiItemBeans(double longitude, double latitude, String title) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
    }

    public PoiItemBeans(double longitude, double latitude, String title, String sname, String dname) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.sname = sname;
        this.dname = dname;
    }
}
