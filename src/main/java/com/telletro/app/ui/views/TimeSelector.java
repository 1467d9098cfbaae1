/*
 * Lets the user pick a date and time inside an inclusive range, using five NumberPicker wheels in
 * a bottom dialog. The constructor parses both bounds and wires up the wheels. show() picks the
 * opening time, clamps it into the range and lets updateRanges narrow each wheel by the wheels
 * above it. Every change on the year, month, day or hour wheel reruns that cascade, so the wheels
 * cannot hold a time outside the range. Confirm joins the five wheel values back into the FORMAT
 * pattern.
 */
package com.telletro.app.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.telletro.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog at the bottom of the screen with wheels for year, month, day, hour and minute, kept
 * between a start and an end time ("yyyy-MM-dd HH:mm"). Confirm hands the chosen time, in the
 * same form, to the ResultHandler. It opens on the current time, or on the nearer end of the
 * range when the current time is outside it.
 */
public class TimeSelector {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Dialog mDialog;
    private final ResultHandler mHandler;
    /**
     * The constructor overwrites both bounds with the parsed strings, and they stay fixed after
     * that; their seconds are zero because the pattern stops at minutes.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mHandler = resultHandler;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            mStart.setTime(format.parse(startDate));
            mEnd.setTime(format.parse(endDate));
        } catch (ParseException e) {
            // A bound that does not match FORMAT stops construction before any view exists, and
            // the message carries both input strings.
            throw new IllegalArgumentException("not " + FORMAT + ": " + startDate + " / " + endDate, e);
        }

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.views_picker_time, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mYear = (NumberPicker) view.findViewById(R.id.views_picker_year);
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
        // Only hour and minute get leading zeros, so 7:05 shows as 07 and 05; the month and day
        // wheels show plain numbers.
        mHour.setFormatter(twoDigits);
        mMinute.setFormatter(twoDigits);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        // The minute wheel has no listener because no other wheel's range depends on it.
        mYear.setOnValueChangedListener(onChange);
        mMonth.setOnValueChangedListener(onChange);
        mDay.setOnValueChangedListener(onChange);
        mHour.setOnValueChangedListener(onChange);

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
                // Zero-padded to the FORMAT pattern, so hour 7 and minute 5 come out as "07:05"
                // and the string parses back with the same pattern.
                mHandler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                        mYear.getValue(), mMonth.getValue(), mDay.getValue(),
                        mHour.getValue(), mMinute.getValue()));
            }
        });
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        // Clamps the opening time: a current time before the start opens on the start, and one
        // after the end opens on the end.
        if (now.before(mStart)) {
            now = (Calendar) mStart.clone();
        } else if (now.after(mEnd)) {
            now = (Calendar) mEnd.clone();
        }
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        mYear.setValue(now.get(Calendar.YEAR));
        // open every wheel fully, set the values, then narrow the wheels to the range
        setRange(mMonth, 1, 12, now.get(Calendar.MONTH) + 1);
        setRange(mDay, 1, 31, now.get(Calendar.DAY_OF_MONTH));
        setRange(mHour, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        setRange(mMinute, 0, 59, now.get(Calendar.MINUTE));
        updateRanges();
        mDialog.show();
    }

    /**
     * Limits each wheel by the ones before it: on the first (last) year the months start (end)
     * at the start (end) month, and so on down to the minutes; days end at the month's last day.
     */
    private void updateRanges() {
        // atStart and atEnd say whether every wheel checked so far sits on the start or the end
        // bound; a range inside one year makes both true at once.
        int year = mYear.getValue();
        boolean atStart = year == mStart.get(Calendar.YEAR);
        boolean atEnd = year == mEnd.get(Calendar.YEAR);

        // Calendar months count from 0, hence the +1; a start in March limits the first year's
        // months to 3..12.
        setRange(mMonth, atStart ? mStart.get(Calendar.MONTH) + 1 : 1,
                atEnd ? mEnd.get(Calendar.MONTH) + 1 : 12, mMonth.getValue());
        int month = mMonth.getValue();
        // The flags stay true only while the higher wheels sit on the bound, so moving off the
        // start month frees the day wheel to begin at 1.
        atStart = atStart && month == mStart.get(Calendar.MONTH) + 1;
        atEnd = atEnd && month == mEnd.get(Calendar.MONTH) + 1;

        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, and day 1 keeps the set from rolling into the
        // next month, so getActualMaximum reads the chosen month's length: 29 for February in a
        // leap year, 28 otherwise.
        c.clear();
        c.set(year, month - 1, 1);
        setRange(mDay, atStart ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? mEnd.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH),
                mDay.getValue());
        int day = mDay.getValue();
        atStart = atStart && day == mStart.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day == mEnd.get(Calendar.DAY_OF_MONTH);

        setRange(mHour, atStart ? mStart.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? mEnd.get(Calendar.HOUR_OF_DAY) : 23, mHour.getValue());
        int hour = mHour.getValue();
        atStart = atStart && hour == mStart.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour == mEnd.get(Calendar.HOUR_OF_DAY);

        setRange(mMinute, atStart ? mStart.get(Calendar.MINUTE) : 0,
                atEnd ? mEnd.get(Calendar.MINUTE) : 59, mMinute.getValue());
    }

    /**
     * Sets min, then max, then a value clamped into them; min 5, max 20 and value 30 give 20.
     */
    private static void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
