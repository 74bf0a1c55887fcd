// Small working replacement for the com.nhancv.picker.timeview library, written from this app's
// callers: an hour / minute / AM-PM picker backed by a Calendar.
package com.nhancv.picker.timeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Three NumberPickers (hour 1-12, minute 0-59, AM/PM) kept in step with one Calendar. */
public class WheelTimePicker extends LinearLayout {

    /** The AM/PM picker: position 0 is AM, 1 is PM. */
    public static class TypePicker extends NumberPicker {
        public TypePicker(Context context) {
            super(context);
        }

        public int getCurrentItemPosition() {
            return getValue();
        }
    }

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final TypePicker typePicker;

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(1);
        hourPicker.setMaxValue(12);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        typePicker = new TypePicker(context);
        typePicker.setMinValue(0);
        typePicker.setMaxValue(1);
        typePicker.setDisplayedValues(new String[]{"AM", "PM"});
        addView(hourPicker);
        addView(minutePicker);
        addView(typePicker);
        showCalendar();

        NumberPicker.OnValueChangeListener toCalendar = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calendar.set(Calendar.HOUR, hourPicker.getValue() % 12);
                calendar.set(Calendar.MINUTE, minutePicker.getValue());
                calendar.set(Calendar.AM_PM, typePicker.getValue() == 0 ? Calendar.AM : Calendar.PM);
            }
        };
        hourPicker.setOnValueChangedListener(toCalendar);
        minutePicker.setOnValueChangedListener(toCalendar);
        typePicker.setOnValueChangedListener(toCalendar);
    }

    /** Parses time with SimpleDateFormat(pattern) into the calendar; text that does not parse is ignored. */
    public void setTime(String time, String pattern) {
        try {
            calendar.setTime(new SimpleDateFormat(pattern).parse(time));
        } catch (ParseException e) {
            return;
        }
        showCalendar();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public TypePicker getTypeTimePicker() {
        return typePicker;
    }

    private void showCalendar() {
        int hour = calendar.get(Calendar.HOUR);
        hourPicker.setValue(hour == 0 ? 12 : hour);
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        typePicker.setValue(calendar.get(Calendar.AM_PM) == Calendar.AM ? 0 : 1);
    }
}
