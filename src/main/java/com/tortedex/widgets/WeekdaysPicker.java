package com.tortedex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for a weekdays picker widget, written from this app's callers
 * (SetUpReminder, ReminderAdapter). Seven day toggles in Calendar.DAY_OF_WEEK order, Sunday = 1
 * .. Saturday = 7. While editable a tap toggles the day and reports it to the
 * OnWeekdaysChangeListener; when not editable a tap goes to this view's own click listener.
 */
public class WeekdaysPicker extends LinearLayout {
    private static final String[] LETTERS = {"S", "M", "T", "W", "T", "F", "S"};
    private static final int SELECTED_BG = Color.parseColor("#ea617d");
    private static final int SELECTED_TEXT = Color.WHITE;
    private static final int UNSELECTED_BG = Color.parseColor("#e0e0e0");
    private static final int UNSELECTED_TEXT = Color.parseColor("#4c545f");

    private final TextView[] days = new TextView[7];
    private final boolean[] selected = new boolean[7];
    private boolean editable = true;
    private OnWeekdaysChangeListener listener;

    public WeekdaysPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (30 * density);
        int margin = (int) (2 * density);
        for (int i = 0; i < 7; i++) {
            final int dayOfWeek = i + 1;
            TextView day = new TextView(context);
            day.setText(LETTERS[i]);
            day.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            day.setLayoutParams(params);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editable) {
                        // Read-only: the tap belongs to the picker as a whole.
                        performClick();
                        return;
                    }
                    selected[dayOfWeek - 1] = !selected[dayOfWeek - 1];
                    updateDay(dayOfWeek - 1);
                    if (listener != null) {
                        listener.onChange(WeekdaysPicker.this, dayOfWeek, selectedDays());
                    }
                }
            });
            days[i] = day;
            addView(day);
            updateDay(i);
        }
    }

    /**
     * Shows exactly the given Calendar.DAY_OF_WEEK values as selected. Values outside 1..7 are
     * ignored. The listener is not called.
     */
    public void setSelectedDays(List<Integer> selectedDays) {
        for (int i = 0; i < 7; i++) {
            selected[i] = false;
            updateDay(i);
        }
        for (int i = 0; i < selectedDays.size(); i++) {
            selectDay(selectedDays.get(i));
        }
    }

    /**
     * Selects one Calendar.DAY_OF_WEEK value. Values outside 1..7 (such as 0) select nothing. The
     * listener is not called.
     */
    public void selectDay(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            return;
        }
        selected[dayOfWeek - 1] = true;
        updateDay(dayOfWeek - 1);
    }

    /**
     * false makes taps on the days go to this view's click listener instead of toggling them.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnWeekdaysChangeListener(OnWeekdaysChangeListener listener) {
        this.listener = listener;
    }

    private List<Integer> selectedDays() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (selected[i]) {
                list.add(i + 1);
            }
        }
        return list;
    }

    private void updateDay(int index) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(selected[index] ? SELECTED_BG : UNSELECTED_BG);
        days[index].setBackground(background);
        days[index].setTextColor(selected[index] ? SELECTED_TEXT : UNSELECTED_TEXT);
    }
}
