/*
 * Picks month, day, hour and minute on four NumberPicker wheels; the year lives only in mYear,
 * taken from the last setTime call. The constructor fixes the wheel ranges, hooks the month wheel
 * to updateDays and opens on the current time. setTime and month changes keep the day wheel no
 * longer than the month. Confirm builds a Date from mYear and the four wheels and hands it to the
 * listener.
 */
package com.telletro.app.ui.views.datepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.telletro.main.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog at the bottom of the screen with wheels for month, day, hour and minute, and
 * cancel / confirm. Confirm hands the chosen Date (in the year of the time given to setTime)
 * to the OnTimeSelectListener.
 */
public class TimePickerView {

    /** Which wheels show; the app uses month, day, hour and minute. */
    public enum Type {
        MONTH_DAY_HOUR_MIN
    }

    private final Dialog mDialog;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    /**
     * No wheel changes it: only setTime writes it, while updateDays and confirm read it.
     */
    private int mYear;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.views_picker_time, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // MONTH_DAY_HOUR_MIN: no year wheel
        view.findViewById(R.id.views_picker_year).setVisibility(View.GONE);
        mMonth = (NumberPicker) view.findViewById(R.id.views_picker_month);
        mDay = (NumberPicker) view.findViewById(R.id.views_picker_day);
        mHour = (NumberPicker) view.findViewById(R.id.views_picker_hour);
        mMinute = (NumberPicker) view.findViewById(R.id.views_picker_minute);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        // Fixed ranges; the day wheel starts at 1 and its upper end is left to updateDays.
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay.setMinValue(1);
        mHour.setMinValue(0);
        mHour.setMaxValue(23);
        mHour.setFormatter(twoDigits);
        mMinute.setMinValue(0);
        mMinute.setMaxValue(59);
        mMinute.setFormatter(twoDigits);
        // Only the month changes the number of days, so it is the one wheel with a listener.
        mMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        });
        // Runs after the ranges are set, so the layout's default ranges do not clamp the current
        // time.
        setTime(new Date());

        view.findViewById(R.id.views_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.views_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    Calendar c = Calendar.getInstance();
                    // clear() leaves seconds and milliseconds at zero, and the month is shifted
                    // back to Calendar's count from 0.
                    c.clear();
                    c.set(mYear, mMonth.getValue() - 1, mDay.getValue(),
                            mHour.getValue(), mMinute.getValue());
                    mListener.onTimeSelect(c.getTime());
                }
            }
        });
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The year is stored first because updateDays reads it to get February's length.
        mYear = c.get(Calendar.YEAR);
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // The day limit must be raised before the day is set: after a 30-day month, setting 31
        // first would be clamped to 30.
        updateDays();
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(c.get(Calendar.MINUTE));
    }

    /**
     * The years the year wheel offers. MONTH_DAY_HOUR_MIN shows no year wheel (the year is the
     * one of setTime), so the range limits nothing here.
     */
    public void setRange(int startYear, int endYear) {
    }

    /**
     * One flag covers all four wheels.
     */
    public void setCyclic(boolean cyclic) {
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
        mHour.setWrapSelectorWheel(cyclic);
        mMinute.setWrapSelectorWheel(cyclic);
    }

    /**
     * Applies to both the back key and touches outside the dialog.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    /** The day wheel runs to the last day of the chosen month. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth.getValue() - 1, 1);
        // February gives 29 in a leap mYear and 28 otherwise; NumberPicker lowers a day above the
        // new maximum down to it.
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public interface OnTimeSelectListener {
        /**
         * Receives the chosen time with its seconds at zero.
         */
        void onTimeSelect(Date date);
    }
}
