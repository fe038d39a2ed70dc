/*
 * Adapts a string list to a WheelView by holding the caller's list reference.
 */
package com.valrobex.view.pickerview;

import java.util.List;

public class ScoreNumericWheelAdapter implements WheelAdapter {
    private List<String> mLScore;


    public ScoreNumericWheelAdapter(List<String> score) {
        mLScore = score;
    }

    @Override
    public Object getItem(int index) {
        return mLScore.get(index);
    }

    /*
    * @return the count of wheel items
    */
    @Override
    public int getItemsCount() {
        return mLScore.size();
    }
    @Override
    public int indexOf(Object o) {
        // Returns -1 when the object is not in the list.
        return mLScore.indexOf(o);
    }
}
