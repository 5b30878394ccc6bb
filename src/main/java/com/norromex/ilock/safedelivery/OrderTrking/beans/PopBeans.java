/*
 * Pairs a drawable resource id with a title for one PopAdapter row.
 */
package com.norromex.ilock.safedelivery.OrderTrking.beans;

public class PopBeans {
    public int resId;
    public String title;

    public PopBeans(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }
}
