/*
 * Holds a token string together with its integer expires_in value, with no behaviour.
 */
package com.norromex.ilock.safedelivery.response;

public class TokenResponse {

    public int expires_in;
    public String token;
}
