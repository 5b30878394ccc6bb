/*
 * Wraps a name and an id as an item for a picker view, which displays the name returned by
 * getPickerViewText.
 */
package com.norromex.ilock.safedelivery.response;

import com.contrarywind.interfaces.IPickerViewData;

public class TimeInfosBean implements IPickerViewData {

    public String name;
    public String id;


    /**
     * Only name is set; id stays null until it is assigned separately.
     */
    public TimeInfosBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
