/*
 * Holds a train id, courier id, tool and phone; the four constructor arguments map in order onto
 * the public fields.
 */
package com.norromex.ilock.safedelivery.request;

public class TrainRequest {

    public String trainId;
    public String courierId;
    public String tool;
    public String phone;

    public TrainRequest(String trainId, String courierId, String tool, String phone) {
        this.trainId = trainId;
        this.courierId = courierId;
        this.tool = tool;
        this.phone = phone;
    }

}
