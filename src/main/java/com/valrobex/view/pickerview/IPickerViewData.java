/*
 * Gives picker entries a text to display.
 */
package com.valrobex.view.pickerview;

public interface IPickerViewData {
    String getPickerViewText();

}
