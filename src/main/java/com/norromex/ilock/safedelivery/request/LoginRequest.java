/*
 * Plain holder for the phone, code and type strings of a login request; all three are public and
 * are set through the constructor.
 */
package com.norromex.ilock.safedelivery.request;

public class LoginRequest {

    public String phone;
    public String code;
    public String type;

    public LoginRequest(String phone, String code, String type) {
        this.phone = phone;
        this.code = code;
        this.type = type;
    }
}
