/*
 * Supplies a seven-cell week strip in which each cell shows one day-of-month number and one cell
 * is drawn highlighted. The constructor gets a day index from CustomWeeklyCalendar and stores it
 * as mFirstChooseDayIndex. It then fills mDaysData around the current date so that the cell at
 * that index minus one is today. getView highlights either the cell set by setSeclection or, until
 * one is set, today's cell. getChooseYear and getChooseMonth turn a cell back into a date using
 * the same offset.
 */
package com.valrobex.campusfitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.view.CustomWeeklyCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomWeeklyCalendarDateAdapter extends BaseAdapter {

    private CustomWeeklyCalendar mCalendar = null;

    /**
     * -1 means no cell has been picked yet, and getView then falls back to highlighting the cell
     * at mCurrentDayIndex - 1.
     */
    private int mClickPosition = -1;

    private Context mContext;

    private int mCurrentYear = 0;

    private int mCurrentMonth = 0;

    private int mCurrentDay = 0;

    /**
     * This index is the fixed anchor for every date offset: cell i stands for the current date
     * plus (i - mFirstChooseDayIndex + 1) days.
     */
    private int mFirstChooseDayIndex;

    //星期几
    private int mCurrentDayIndex = 0;

    /**
     * Formatted dates are split on '-', so part 0 is the year, part 1 the month and part 2 the
     * day.
     */
    private SimpleDateFormat mSf = new SimpleDateFormat("yyyy-MM-dd");

    private Integer[] mDaysData = new Integer[7];

    public CustomWeeklyCalendarDateAdapter() {

    }

    public CustomWeeklyCalendarDateAdapter(Context context, int year_c, int month_c,
                                           int day_c) {
        mContext = context;
        this.mCurrentMonth = month_c;
        this.mCurrentYear = year_c;

        mCalendar = new CustomWeeklyCalendar();

        mCurrentDayIndex = CustomWeeklyCalendar.getDayIndexInAWeek(year_c, month_c, day_c);
        mFirstChooseDayIndex = mCurrentDayIndex;

        setWeekData();
    }

    public void setSeclection(int position) {
        mClickPosition = position;
    }

    /**
     * Rebuilds the cell's date from the current date with the same offset as setWeekData; with an
     * anchor of 3, position 4 is two days ahead. The month read from it also overwrites
     * mCurrentMonth.
     */
    public int getChooseMonth(int position) {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, position - mFirstChooseDayIndex + 1);
        mCurrentMonth = Integer.parseInt(mSf.format(c.getTime()).split("-")[1]);

        return mCurrentMonth;
    }

    /**
     * The offset matches getChooseMonth, so near a year boundary the cells of one week can report
     * different years. The result also overwrites mCurrentYear.
     */
    public int getChooseYear(int position) {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, position - mFirstChooseDayIndex + 1);
        mCurrentYear = Integer.parseInt(mSf.format(c.getTime()).split("-")[0]);

        return mCurrentYear;
    }

    /**
     * Dates are counted from Calendar.getInstance(), the current date, not from the constructor's
     * year, month and day. With an anchor of 3 on the 10th, cells 0 to 6 read 8, 9, 10, 11, 12,
     * 13, 14.
     */
    private void setWeekData() {

        Calendar c = Calendar.getInstance();
        for (int i = 0; i < mFirstChooseDayIndex; i++) {
            c.add(Calendar.DAY_OF_MONTH, i - mFirstChooseDayIndex + 1);
            String CurrentDate = mSf.format(c.getTime());
            mDaysData[i] = Integer.parseInt(CurrentDate.split("-")[2]);
            // Undoes the offset so the next pass starts again from the current date.
            c.add(Calendar.DAY_OF_MONTH, -i + mFirstChooseDayIndex - 1);
        }

        for (int i = mFirstChooseDayIndex; i < mDaysData.length; i++) {
            // Here the offsets add up: c is back at the current date after the first loop, and
            // each pass moves it one more day forward.
            c.add(Calendar.DAY_OF_MONTH, 1);
            String CurrentDate = mSf.format(c.getTime());
            mDaysData[i] = Integer.parseInt(CurrentDate.split("-")[2]);
        }

    }

    public Integer[] getWeekData() {
        return mDaysData;
    }

    /**
     * This is the cell whose offset is zero, so it holds the current date.
     */
    public int getCurrentDayPosition() {
        return mCurrentDayIndex - 1;
    }

    @Override
    public int getCount() {
        return mDaysData.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a missing view is inflated; a recycled one keeps its old look, which is why every
        // branch below resets selection, text colour and background.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_weekly_calendar, null);
        }

        final TextView tvCalendar = (TextView) convertView.findViewById(R.id.tv_calendar);

        tvCalendar.setText(mDaysData[position] + "");

        if (mClickPosition < 0) {
            if (mCurrentDayIndex - 1 == position) {
                tvCalendar.setSelected(true);// 设置是否被选中
                tvCalendar.setTextColor(Color.WHITE);
                tvCalendar.setBackgroundColor(mContext.getResources().getColor(R.color.cBlue_bg));
            } else {
                tvCalendar.setSelected(false);
                tvCalendar.setTextColor(mContext.getResources().getColor(R.color.cText));
                // Unselected cells alternate backgrounds, with cBackground on even positions and
                // cWhite on odd ones.
                if (position % 2 == 0) {
                    tvCalendar.setBackgroundColor(mContext.getResources().getColor(R.color.cBackground));
                } else {
                    tvCalendar.setBackgroundColor(mContext.getResources().getColor(R.color.cWhite));
                }
            }
        } else {
            if (mClickPosition == position) {
                tvCalendar.setSelected(true);// 设置是否被选中
                tvCalendar.setTextColor(Color.WHITE);
                tvCalendar.setBackgroundColor(mContext.getResources().getColor(R.color.cBlue_bg));
            } else {
                tvCalendar.setSelected(false);
                tvCalendar.setTextColor(mContext.getResources().getColor(R.color.cText));
                if (position % 2 == 0) {
                    tvCalendar.setBackgroundColor(mContext.getResources().getColor(R.color.cBackground));
                } else {
                    tvCalendar.setBackgroundColor(mContext.getResources().getColor(R.color.cWhite));
                }
            }
        }

        return convertView;
    }

}
