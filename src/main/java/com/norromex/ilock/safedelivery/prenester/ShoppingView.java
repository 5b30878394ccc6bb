/*
 * Declares the call that submits a courier's insurance purchase.
 */
package com.norromex.ilock.safedelivery.prenester;

/**
 * 购买保险中专接口（View）
 * 
 */
public interface ShoppingView {
	void requestLoginDatas(String phone,String money,String payType,String buyTime,String courierId);
}
