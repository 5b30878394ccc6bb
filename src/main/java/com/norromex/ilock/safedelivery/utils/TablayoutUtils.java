/*
 * Forces every tab of a TabLayout to one fixed pixel width by rewriting the layout params of each
 * tab view inside the tab strip.
 */
package com.norromex.ilock.safedelivery.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TablayoutUtils {

    /**
     * 把每个标签的宽度设为 width（像素）
     */
    public static void setTabWidth(TabLayout tabLayout, int width) {
        // An empty TabLayout has no strip yet, so there is nothing to resize.
        if (tabLayout.getChildCount() == 0) {
            return;
        }
        // The first child of a TabLayout is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = width;
            // Weight 0 stops the LinearLayout strip from stretching the tabs, so the fixed width
            // is what actually gets used.
            params.weight = 0;
            tabView.setLayoutParams(params);
        }
    }
}
