/*
 * Declares the one call that starts a pickup-count verification.
 */
package com.norromex.ilock.safedelivery.prenester;

/**
 * 取件掉次数校验中专接口（View）
 * 
 */
public interface QuiteVerifyView {
	void requestDataInfo(String sn, String phone,String orderId);
}
