/*
 * Pairs a position string with a courier id, both stored unchanged by the constructor.
 */
package com.norromex.ilock.safedelivery.request;

public class UploadPositionRequest {

    public String position;
    public String courierId;


    public UploadPositionRequest(String position, String courierId) {
        this.position = position;
        this.courierId = courierId;
    }
}
