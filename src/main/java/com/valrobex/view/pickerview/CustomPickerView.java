/*
 * Popup picker built on a single WheelCustom wheel, filled from a string array and closed by a
 * submit or a cancel button. Both buttons share one click handler that tells them apart by view
 * tag and passes the chosen string to an optional listener.
 */
package com.valrobex.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.valrobex.R;
import com.valrobex.common.OneClickController;

public class CustomPickerView extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private View mBtnSubmit, mBtnCancel;
    private WheelCustom mWheelCustom;
    private OnValuesSelectListener valuesSelectListener;
    /**
     * Gates clicks, so a click is handled only when canClick() returns true.
     */
    private OneClickController mOneClick = new OneClickController();

    public CustomPickerView(Context context, String[] wheelViewValues) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_cunstom_picker_view, contentContainer);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setTag(TAG_SUBMIT);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setTag(TAG_CANCEL);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        View eleView = findViewById(R.id.ll_custom_picker);
        // WheelCustom looks up its wheel inside ll_custom_picker, and setValues fills it, so
        // setCyclic is usable once the constructor returns.
        mWheelCustom = new WheelCustom(context,eleView);
        mWheelCustom.setValues(wheelViewValues);
    }

    public void setCyclic(boolean isCyclic) {
        mWheelCustom.setCyclic(isCyclic);
    }

    @Override
    public void onClick(View v) {
        // Any tag other than TAG_CANCEL is treated as submit.
        String tag = (String) v.getTag();
        if (mOneClick.canClick()) {
            if (tag.equals(TAG_CANCEL)) {
                dismiss();
            } else {
                // The popup is dismissed before the listener runs. Exceptions from reading the
                // wheel, such as an empty value list, are printed and not passed on.
                dismiss();
                if (valuesSelectListener != null) {
                    try {
                        String score = mWheelCustom.getValues();
                        valuesSelectListener.onValuesSelect(score);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    public void setOnValuesSelectListener(OnValuesSelectListener valuesSelectListener) {
        this.valuesSelectListener = valuesSelectListener;
    }

    public interface OnValuesSelectListener {
        void onValuesSelect(String values);
    }
}
