/*
 * Declares the call that requests an upload token from a key pair.
 */
package com.norromex.ilock.safedelivery.prenester;

/**
 * 获取腾讯云单上传凭证token中专接口（View）
 * 
 */
public interface TokenView {
	void requestTokenDatas(String keyid, String keysecret);
}
