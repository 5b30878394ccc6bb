/*
 * Carries a courier id and courier type for an update.
 */
package com.norromex.ilock.safedelivery.request;

public class UpdateCourierInfoRequest {

    public String courierId;
    public String courier_type;

    public UpdateCourierInfoRequest(String courierId, String courier_type) {
        this.courierId = courierId;
        this.courier_type = courier_type;
    }

    /**
     * Leaves both fields null until they are assigned directly.
     */
    public UpdateCourierInfoRequest() {

    }
}
