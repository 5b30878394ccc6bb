/*
 * Wraps a single trainDate string, stored as given by the constructor.
 */
package com.norromex.ilock.safedelivery.request;

public class TimesRequest {
    public String trainDate;

    public TimesRequest(String trainDate) {
        this.trainDate = trainDate;

    }
}
