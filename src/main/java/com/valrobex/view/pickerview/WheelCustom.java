/*
 * Binds a WheelView found in a given layout to a list of strings and reports the string at the
 * wheel's current position.
 */
package com.valrobex.view.pickerview;

import android.content.Context;
import android.view.View;

import com.valrobex.R;

import java.util.ArrayList;
import java.util.List;

public class WheelCustom {
    private View view;

    /**
     * Shared with the ScoreNumericWheelAdapter, so the wheel shows exactly these entries.
     */
    private List<String> mNumberList = new ArrayList<>();
    private WheelView wvCustom;

    private Context mContext;

    public WheelCustom(Context context,View view) {
        this.view = view;
        mContext = context;
        setView(view);
    }

    /**
     * The wheel is looked up on every call. Values are appended, never cleared, so a second call
     * adds after the earlier ones. A null or empty array sets up no adapter.
     */
    public void setValues(String[] values) {
        wvCustom = (WheelView) view.findViewById(R.id.wv_custom);

        if (values != null && values.length > 0) {
            for (String value : values) {
                mNumberList.add(value);
            }
            wvCustom.setAdapter(new ScoreNumericWheelAdapter(mNumberList));// 设置显示数据
            wvCustom.setLabel("");// 添加文字
            wvCustom.setCurrentItem(0);// 初始化时显示的数据
            wvCustom.setTextGravity(2);
            wvCustom.setTextSize(18f);
            // The selection callback does nothing; the choice is read on demand in getValues.
            OnItemSelectedListener selectedListener = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                }
            };
            wvCustom.setOnItemSelectedListener(selectedListener);
        }
    }

    public void setCyclic(boolean cyclic) {
        wvCustom.setCyclic(cyclic);
    }

    public String getValues() {
        StringBuffer buffer = new StringBuffer();
        // Uses the wheel's current index into the same list, so values {"A","B","C"} with item 2
        // selected give "C".
        buffer.append(mNumberList.get(wvCustom.getCurrentItem()));
        return buffer.toString();
    }

    public View getView() {
        return view;
    }

    /**
     * Only replaces the stored view; setValues looks up wv_custom in whichever view is current.
     */
    public void setView(View view) {
        this.view = view;
    }


}
