/*
 * Contract for querying a lock by its serial number sn.
 */
package com.norromex.ilock.safedelivery.prenester;

public interface IsLockOpenView {
    void requestDataInfo(String sn);
}
