/*
 * Lets list items report whether a floating header shows, and its tag.
 */
package com.norromex.ilock.safedelivery.view.indexView.suspension;

/**
 * 悬浮标签接口
 */
public interface ISuspensionInterface {
    /**
     * 是否显示悬浮标签
     */
    boolean isShowSuspension();
    String getSuspensionTag();
}
