package com.valrobex.view.pickerview;

/**
 * Data source for a wheel: item count, item by index, reverse lookup.
 */
public interface WheelAdapter<T> {

  /** @return the count of wheel items */
  int getItemsCount();

  /**
   * Returns the wheel item by index
   * 
   * @param index the item index
   * @return the wheel item text
   */
  T getItem(int index);
  
  
  /**
   * 
   * @return the index of item
   */
  int indexOf(T o);
}
