/*
 * Wraps the single receiver that a verification code is sent to.
 */
package com.norromex.ilock.safedelivery.request;

/**
 * 获取验证码
 */
public class GetCodeRequest {
    public String receiver;
    public GetCodeRequest(String receiver) {
        this.receiver = receiver;
    }
}
