/*
 * Id-and-name pair for a wheel picker; getPickerViewText returns the name field unchanged, so a
 * null name gives null text.
 */
package com.norromex.ilock.safedelivery.response;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 省份（选择器第一级），选择器显示的文字为名称
 */
public class ProvinceBean implements IPickerViewData {

    public long id;
    public String name;

    public ProvinceBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
