/*
 * Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview.configure), which the
 * registry does not serve: what OptionsPickerBuilder sets, read by OptionsPickerView.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int bgColorTitle = Color.parseColor("#F5F5F5");
    public int bgColorWheel = Color.WHITE;
    public int textColorTitle = Color.BLACK;
    public int textColorCancel = Color.parseColor("#1E88E5");
    public int textColorConfirm = Color.parseColor("#1E88E5");
    public int textColorCenter = Color.BLACK;
    public int textColorOut = Color.parseColor("#A8A8A8");
    public int dividerColor = Color.parseColor("#D5D5D5");
    public int option1;
    public int option2;
}
