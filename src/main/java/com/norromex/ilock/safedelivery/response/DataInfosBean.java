/*
 * Named entry for a picker: getPickerViewText returns name as the label, and the constructor
 * leaves id null.
 */
package com.norromex.ilock.safedelivery.response;

import com.contrarywind.interfaces.IPickerViewData;

public class DataInfosBean implements IPickerViewData {
    public String id;
    public String name;

    public DataInfosBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
