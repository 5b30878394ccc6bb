/*
 * Contract for requesting a code for one phone number.
 */
package com.norromex.ilock.safedelivery.prenester;

public interface CodeView {
    void requestDataInfo(String phone);
}
