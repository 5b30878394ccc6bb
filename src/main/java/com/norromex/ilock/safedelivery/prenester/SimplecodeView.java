package com.norromex.ilock.safedelivery.prenester;

/**
 * 获取闪送券中专接口（View）
 * 
 */
public interface SimplecodeView {
	/**
	 * Results arrive through SimplecodeModle: onSuccess for a "1004" response, onError otherwise.
	 */
	void requestDataInfo(String reqPlatform,String reqTime, String platform);
}
