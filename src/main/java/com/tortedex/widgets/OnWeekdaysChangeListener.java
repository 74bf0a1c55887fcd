package com.tortedex.widgets;

import android.view.View;

import java.util.List;

/**
 * Listener of WeekdaysPicker, written from this app's callers (SetUpReminder, ReminderAdapter).
 * Called after a tap has toggled a day.
 */
public interface OnWeekdaysChangeListener {
    /**
     * @param view             the WeekdaysPicker
     * @param clickedDayOfWeek the tapped day, a Calendar.DAY_OF_WEEK value (1 = Sunday .. 7 = Saturday)
     * @param selectedDays     the days now selected, in ascending order
     */
    void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays);
}
