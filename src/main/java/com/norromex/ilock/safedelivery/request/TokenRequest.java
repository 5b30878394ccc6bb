/*
 * Pairs a key id with its key secret, both stored unchanged by the constructor.
 */
package com.norromex.ilock.safedelivery.request;

public class TokenRequest {

    public String keyid;
    public String keysecret;

    public TokenRequest(String keyid, String keysecret) {
        this.keyid = keyid;
        this.keysecret = keysecret;
    }
}
