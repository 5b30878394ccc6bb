/*
 * Address entry for a picker: getPickerViewText returns address as the label, and the constructor
 * leaves id null.
 */
package com.norromex.ilock.safedelivery.response;

import com.contrarywind.interfaces.IPickerViewData;

public class AddressInfosBean implements IPickerViewData {
    public String id;
    public String address;

    public AddressInfosBean(String address) {
        this.address = address;
    }

    @Override
    public String getPickerViewText() {
        return address;
    }
}
