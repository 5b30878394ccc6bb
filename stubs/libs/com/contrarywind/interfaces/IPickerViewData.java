/*
 * Stand-in for Android-PickerView's IPickerViewData (com.contrarywind.interfaces), which the
 * registry does not serve: the text a picker shows for an item.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
