package com.valrobex.view.pickerview;

/**
 * Single callback; listeners receive only the index, not the item.
 */
public interface OnItemSelectedListener {
    /**
     * Notifies the item at current index is selected
     *//*
     * 在滚轮停下的时候被调用,返回的是当前滚轮的下标
     */
    void onItemSelected(int index);
}
