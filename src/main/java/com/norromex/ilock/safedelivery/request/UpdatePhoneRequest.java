/*
 * Holds a courier id, the new phone number and a code for a phone change.
 */
package com.norromex.ilock.safedelivery.request;

public class UpdatePhoneRequest {

    public String courierId;
    public String newPhone;
    public String code;


    public UpdatePhoneRequest(String courierId, String newPhone, String code) {
        this.courierId = courierId;
        this.newPhone = newPhone;
        this.code = code;
    }

    /**
     * Leaves all three fields null until assigned.
     */
    public UpdatePhoneRequest() {

    }
}
