/*
 * Builds a date dialog on BasePickerView from three WheelViews. Wheel positions are indexes: the
 * year index plus mStartYear is the year, the month index is the Calendar month (0 for January),
 * and the day index plus one is the day. Any change on the year or month wheel rebuilds the day
 * wheel for the month's length, and submit turns the three indexes into a Date for the listener.
 */
package com.valrobex.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.valrobex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择器: wheels for year, month and day (Type.YEAR_MONTH_DAY) or the year alone (Type.YEAR).
 * Submit dismisses and reports the picked date; cancel only dismisses.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
    public enum Type {
        YEAR_MONTH_DAY, YEAR
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private WheelView mWvYear, mWvMonth, mWvDay;
    /**
     * First year on the year wheel, which index 0 stands for.
     */
    private int mStartYear = DEFAULT_START_YEAR;
    private OnTimeSelectListener mTimeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        // contentContainer comes from BasePickerView; the layout must hold the two buttons and the
        // three wheels looked up below.
        LayoutInflater.from(context).inflate(R.layout.layout_time_picker_view, contentContainer);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mWvYear.setLabel("年");
        mWvMonth.setLabel("月");
        mWvDay.setLabel("日");
        // In YEAR mode the month and day wheels are only hidden and still hold values, so the
        // reported date carries the month and day they were last set to.
        if (type == Type.YEAR) {
            mWvMonth.setVisibility(View.GONE);
            mWvDay.setVisibility(View.GONE);
        }
        // Labels 1 to 12 sit at indexes 0 to 11, which match Calendar.MONTH directly.
        mWvMonth.setAdapter(new ScoreNumericWheelAdapter(numbers(1, 12)));
        // the number of days follows the year and month
        OnItemSelectedListener dayUpdater = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        mWvYear.setOnItemSelectedListener(dayUpdater);
        mWvMonth.setOnItemSelectedListener(dayUpdater);
        // setRange must come first, because setTime reads the size of the year adapter.
        setRange(DEFAULT_START_YEAR, DEFAULT_END_YEAR);
        setTime(new Date());
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Uses day 1 of the chosen month so that getActualMaximum gives its length: month index 1
        // in a leap year gives 29.
        calendar.set(mStartYear + mWvYear.getCurrentItem(), mWvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the chosen day, clamped to the new month: day index 30 (the 31st) becomes 29 in a
        // 30-day month.
        int day = Math.min(mWvDay.getCurrentItem(), days - 1);
        mWvDay.setAdapter(new ScoreNumericWheelAdapter(numbers(1, days)));
        mWvDay.setCurrentItem(day);
    }

    /** 设置年的区间 */
    public void setRange(int startYear, int endYear) {
        // Remembers the shown year so a new range keeps it where possible: with 2000 shown and a
        // range of 1950 to 2050 the index becomes 50; a year below the range goes to index 0 and
        // one above it to the last index.
        int year = mStartYear + mWvYear.getCurrentItem();
        mStartYear = startYear;
        mWvYear.setAdapter(new ScoreNumericWheelAdapter(numbers(startYear, endYear)));
        mWvYear.setCurrentItem(Math.max(0, Math.min(year, endYear) - startYear));
        updateDays();
    }

    /** 设置选中时间 */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int last = mWvYear.getAdapter().getItemsCount() - 1;
        // Years outside the range are clamped to its first or last year.
        mWvYear.setCurrentItem(Math.max(0, Math.min(last, calendar.get(Calendar.YEAR) - mStartYear)));
        mWvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day may exceed the month's length here; updateDays clamps it.
        mWvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        updateDays();
    }

    public void setCyclic(boolean cyclic) {
        mWvYear.setCyclic(cyclic);
        mWvMonth.setCyclic(cyclic);
        mWvDay.setCyclic(cyclic);
    }

    /** WheelView.GRAVITY_LEFT, GRAVITY_RIGHT or GRAVITY_CENTER for the year's text. */
    public void setYearGravity(int gravity) {
        mWvYear.setTextGravity(gravity);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        mTimeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog; only submit reports a date.
        dismiss();
        if (v.getId() == R.id.btn_submit && mTimeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // clear() leaves the time of day at midnight, and the day index plus one gives the day
            // of the month.
            calendar.set(mStartYear + mWvYear.getCurrentItem(), mWvMonth.getCurrentItem(),
                    mWvDay.getCurrentItem() + 1);
            mTimeSelectListener.onTimeSelect(calendar.getTime());
        }
    }
}
