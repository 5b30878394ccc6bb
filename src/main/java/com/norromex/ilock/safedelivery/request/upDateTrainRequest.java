/*
 * Carries the new and old train ids with courier id, tool and phone; the five constructor
 * arguments map in order onto the fields.
 */
package com.norromex.ilock.safedelivery.request;

public class upDateTrainRequest {

    public String trainId;
    public String courierId;
    public String tool;
    public String oldTrainId;
    public String phone;

    public upDateTrainRequest(String trainId, String courierId, String tool, String oldTrainId, String phone) {
        this.trainId = trainId;
        this.courierId = courierId;
        this.tool = tool;
        this.oldTrainId = oldTrainId;
        this.phone = phone;
    }
}
