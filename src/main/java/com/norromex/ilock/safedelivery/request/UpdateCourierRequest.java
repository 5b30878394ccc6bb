/*
 * Carries a courier id with moneyArea and area values for a courier update; area is not in the
 * field list below.
 */
package com.norromex.ilock.safedelivery.request;

public class UpdateCourierRequest {

    /**
     * courierId : 员工ID
     * moneyArea : 起送距离
     */

    public String courierId;
    public String moneyArea;
    public String area;


    public UpdateCourierRequest(String courierId, String moneyArea, String area) {
        this.courierId = courierId;
        this.moneyArea = moneyArea;
        this.area = area;
    }

    /**
     * Leaves all three fields null until assigned.
     */
    public UpdateCourierRequest() {
    }
}
