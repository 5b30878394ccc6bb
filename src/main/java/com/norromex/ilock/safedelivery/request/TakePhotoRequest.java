/*
 * Bundles a courier id, a photo URL, an order id and a planned receiving time for one photo
 * request; the constructor stores each argument unchanged.
 */
package com.norromex.ilock.safedelivery.request;

public class TakePhotoRequest {

    public String courierId;
    public String photoUrl;
    public String orderId;
    public String receivingPlantime;

    public TakePhotoRequest(String courierId, String photoUrl, String orderId, String receivingPlantime) {
        this.courierId = courierId;
        this.photoUrl = photoUrl;
        this.orderId = orderId;
        this.receivingPlantime = receivingPlantime;
    }
}
