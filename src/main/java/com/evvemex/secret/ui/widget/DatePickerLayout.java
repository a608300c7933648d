/*
 * A three-wheel picker for year, month and day. After binding, every wheel gets the same font and
 * indicator styling and is then filled: years 1900 to 2019, twelve month abbreviations and days 1
 * to 31. Changing the year or month trims the day wheel to that month's length, and getDate reads
 * the three wheel positions back as a formatted string.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evvemex.secret.common.util.SizeUtils;

import facesecret.scanner.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatePickerLayout extends LinearLayout {
    /**
     * Filled once in populateData. A year's index plus 1900 gives its value, and getDate and both
     * listeners rely on this.
     */
    private final List<String> years = new ArrayList<>();
    private final List<String> months = Arrays.asList(
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC");
    /**
     * Always holds 1 to 31. Shorter months show a subList view of this list rather than a new
     * list.
     */
    private final List<String> days = new ArrayList<>(31);

    @BindView(R.id.wheel_pick_year)
    WheelPicker mYearPicker;
    @BindView(R.id.wheel_pick_month)
    WheelPicker mMonthPicker;
    @BindView(R.id.wheel_pick_day)
    WheelPicker mDayPicker;

    public DatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Styling must follow binding, because the wheel fields stay null until ButterKnife fills
        // them.
        setupPickers(mYearPicker, mMonthPicker, mDayPicker);

        populateData();
    }

    private void setupPickers(WheelPicker... pickers) {
        for (WheelPicker picker : pickers) {
            picker.setTypeface(CustomFontTextView.TypefaceProvider.getTypeface(0));
            picker.setIndicator(true);
            picker.setIndicatorColor(0xFFF5F5F5);
            picker.setIndicatorSize(SizeUtils.dpToPx(1.0F));
        }
    }

    private void populateData() {
        // Gives 120 years, so the last index, 119, is 2019.
        for (int i = 1900; i <= 2019; i++) {
            years.add("" + i);
        }

        for (int i = 1; i <= 31; i++) {
            days.add("" + i);
        }

        mYearPicker.setData(years);
        mMonthPicker.setData(months);
        mDayPicker.setData(days);

        // Position 100 is 1900 + 100 = 2000, month position 6 is JUL, and day position 14 is day
        // 15, so the wheels open on 15 JUL 2000. That month has 31 days, matching the full day
        // list just set.
        mYearPicker.setSelectedItemPosition(100);

        mMonthPicker.setSelectedItemPosition(6);
        mDayPicker.setSelectedItemPosition(14);

        // Only year and month changes are listened to, because picking a day never changes the day
        // count.
        mYearPicker.setOnItemSelectedListener((picker, data, position) -> onYearSelected(picker, data, position));
        mMonthPicker.setOnItemSelectedListener((picker, data, position) -> onMonthSelected(picker, data, position));

    }

    private void onYearSelected(WheelPicker picker, Object data, int position) {
        // refresh day count when year picked
        int year = position + 1900;
        int month = mMonthPicker.getCurrentItemPosition() + 1;
        setDayCount(year, month);
    }

    private void onMonthSelected(WheelPicker picker, Object data, int position) {
        // refresh day count when month picked
        int year = mYearPicker.getCurrentItemPosition() + 1900;
        int month = position + 1;
        setDayCount(year, month);
    }

    public String getDate() {
        int year = mYearPicker.getCurrentItemPosition() + 1900;
        int month = mMonthPicker.getCurrentItemPosition() + 1;
        int day = mDayPicker.getCurrentItemPosition() + 1;

        // Month and day are zero-padded to two digits, so 2000, 7 and 15 give "2000 - 07 - 15".
        return year + " - " +
                (month < 10 ? "0" + month : month) + " - " +
                (day < 10 ? "0" + day : day);
    }

    private void setDayCount(int year, int month) {
        if (month == 2) {
            // Gregorian leap rule: 2000 is divisible by 400 and gets 29 days, while 1900 is
            // divisible by 100 but not by 400 and gets 28.
            if (((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0))) {
                mDayPicker.setData(days.subList(0, 29));
            } else {
                mDayPicker.setData(days.subList(0, 28));
            }
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            mDayPicker.setData(days.subList(0, 30));
        } else {
            mDayPicker.setData(days);
        }
    }
}
