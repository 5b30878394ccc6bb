package com.norromex.ilock.safedelivery.utils;

/**
 * 应用内广播的 action
 */
public class BroadcasUtils {

    /** 订单结束（取消、完成、转单），订单页刷新 */
    public static final String OVER_ORDER = "com.norromex.ilock.safedelivery.OVER_ORDER";
    /** 新订单推送 */
    public static final String NEW_ORDER = "com.norromex.ilock.safedelivery.NEW_ORDER";
    /** 申请骑手的资料有变化，申请页刷新 */
    public static final String APPLY_HORSEMAN = "com.norromex.ilock.safedelivery.APPLY_HORSEMAN";
}
