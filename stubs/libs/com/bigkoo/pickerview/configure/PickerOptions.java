/*
 * Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview.configure), which the
 * registry does not serve: what OptionsPickerBuilder sets, read by OptionsPickerView. The app sets
 * every one of them but the cancel text and the colour of unselected items.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentConfirm;
    public String textContentCancel = "取消";
    public String textContentTitle;
    public int textSizeTitle;
    public int textSizeContent;
    public int bgColorTitle;
    public int bgColorWheel;
    public int textColorTitle;
    public int textColorCancel;
    public int textColorConfirm;
    public int textColorCenter;
    public int textColorOut = Color.parseColor("#A8A8A8");
    public int dividerColor;
    public int option1;
    public int option2;
}
