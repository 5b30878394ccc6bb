/*
 * Contract for fetching the status tied to one courier id.
 */
package com.norromex.ilock.safedelivery.prenester;

public interface IsStatusView {

    void requestDataInfo(String courierId);
}
