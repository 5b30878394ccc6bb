/*
 * Declares the call that asks for a fresh-goods order's pickup code.
 */
package com.norromex.ilock.safedelivery.prenester;

/**
 * 生鲜订单取件码中专接口（View）
 * 
 */
public interface SgView {
	void requestDataInfo(String sn, String phone,String courierNum,String courierId,String orderId);
}
