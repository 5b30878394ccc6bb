/*
 * Contract for logging in with a phone number and code.
 */
package com.norromex.ilock.safedelivery.prenester;

public interface LoginView {

    void requestLoginDatas(String phone, String code);
}
