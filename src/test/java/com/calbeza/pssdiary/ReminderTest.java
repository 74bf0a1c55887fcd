/*
 * Exercises the reminder screen reached from the drawer: adding through its dialog, the list, the
 * per-row switch, editing, deleting, and the notification posted when an alarm fires. Checks
 * compare three views of a reminder: its reminder_table row, the AlarmManager alarms that
 * Robolectric recorded, and its RecyclerView item. A row's REQCODE holds the request codes of its
 * alarms, one per weekday, and alarmsOf uses them to tie alarms to rows. Taps that schedule alarms
 * record the clock just before and after into before and after. assertNextWeekly then requires
 * each trigger to be the first matching time after that span.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.tortedex.widgets.WeekdaysPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Reminders added, listed, turned off and on, edited, deleted, and their notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * 604800000 ms, the repeat interval every reminder alarm must carry.
     */
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    /** Wall-clock span of the last Add/EDIT tap: the app reads "now" inside it. */
    private long before;
    private long after;

    @Test
    public void addSetsOneWeeklyAlarmPerDayAndListsTheReminder() {
        SetUpReminder screen = openReminders();

        Dialog dialog = fillAndAdd(screen, "Walk", 7, 30, Calendar.MONDAY, Calendar.WEDNESDAY);

        assertEquals("Reminder added successfully", AppDriver.toast());
        assertFalse(dialog.isShowing());
        String[] row = onlyRow();
        // Weekdays are stored as Calendar numbers, each followed by a comma: Monday 2 and
        // Wednesday 4 give "2,4,". SETACTIVE "1" means on.
        assertEquals(Arrays.asList("Walk", "7", "30", "2,4,", "1"), Arrays.asList(row).subList(0, 5));
        assertEquals(2, alarms().size());
        // row[5] is REQCODE, the codes of this row's two alarms.
        assertNextWeekly(alarmsOf(row[5]), "Walk", 7, 30, Calendar.MONDAY, Calendar.WEDNESDAY);

        View item = item(screen, 0);
        assertEquals("Walk", text(item, R.id.recycle_title));
        // The list shows 12-hour time with a leading zero, so 7:30 appears as "07:30 AM".
        assertEquals("07:30 AM", text(item, R.id.recycle_date_time));
        assertEquals(Arrays.asList(2, 4), shownDays(item.findViewById(R.id.recycle_weekdays)));
        assertEquals(View.GONE, screen.findViewById(R.id.layoutNoRem).getVisibility());
    }

    @Test
    public void addRefusesNoWeekdayAndEmptyTitleAndStoresNothing() {
        SetUpReminder screen = openReminders();
        fillAndAdd(screen, "Walk", 7, 30, Calendar.MONDAY);

        // a new dialog starts with no day ticked, whatever the last one had
        Dialog dialog = fillAndAdd(screen, "Swim", 9, 0);
        assertEquals("Please select week days", AppDriver.toast());
        assertTrue(dialog.isShowing());

        WeekdaysPicker days = dialog.findViewById(R.id.weekdays);
        // Child index day - 1: Calendar.SUNDAY is 1, so index 0 is Sunday and Friday is index 5.
        AppDriver.tap(days.getChildAt(Calendar.FRIDAY - 1));
        ((TextView) dialog.findViewById(R.id.txtRemTitle)).setText("");
        // With Friday ticked, the cleared title is the only fault left.
        AppDriver.tap(dialog.findViewById(R.id.btnAdd));
        assertEquals("Please enter title", AppDriver.toast());
        assertTrue(dialog.isShowing());

        // Neither refusal scheduled or stored anything beyond the first reminder.
        assertEquals(1, alarms().size());
        assertEquals("Walk", onlyRow()[0]);
    }

    @Test
    public void weekdayAlreadyPastThisWeekMovesToNextWeek() {
        SetUpReminder screen = openReminders();
        // midnight on the week's first day has always passed
        Calendar weekStart = Calendar.getInstance();
        int firstDay = weekStart.getFirstDayOfWeek();

        fillAndAdd(screen, "Early", 0, 0, firstDay);

        // Rebuilds the expected trigger: this week's first day at 00:00:00.000, then seven days
        // on.
        weekStart.set(Calendar.DAY_OF_WEEK, firstDay);
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);
        weekStart.add(Calendar.DATE, 7);
        assertEquals(weekStart.getTimeInMillis(), alarms().get(0).triggerAtTime);
    }

    @Test
    public void switchTurnsOnlyItsOwnReminderOffAndOnAgain() {
        SetUpReminder screen = openReminders();
        fillAndAdd(screen, "Walk", 7, 30, Calendar.MONDAY, Calendar.WEDNESDAY);
        fillAndAdd(screen, "Swim", 9, 0, Calendar.FRIDAY);
        String walk = rows().get(0)[5];
        String swim = rows().get(1)[5];
        // Walk has two alarms and Swim one, three in all.
        assertEquals(3, alarms().size());
        assertNextWeekly(alarmsOf(swim), "Swim", 9, 0, Calendar.FRIDAY);

        Switch onOff = item(screen, 0).findViewById(R.id.active_image);
        assertTrue(onOff.isChecked());
        // Turning Walk off cancels only its two alarms and sets its SETACTIVE to "0". Swim's row
        // and alarm stay as they were.
        AppDriver.tap(onOff);

        assertFalse(onOff.isChecked());
        assertEquals(1, alarms().size());
        assertEquals(1, alarmsOf(swim).size());
        assertEquals("0", rows().get(0)[4]);
        assertEquals("1", rows().get(1)[4]);

        // Turning it back on schedules from the current time, so before and after are set around
        // this tap for assertNextWeekly.
        before = System.currentTimeMillis();
        AppDriver.tap(onOff);
        after = System.currentTimeMillis();

        assertEquals("1", rows().get(0)[4]);
        assertEquals(3, alarms().size());
        // Walk's REQCODE, read before it was turned off, still matches, so turning it on reuses
        // the same request codes.
        assertNextWeekly(alarmsOf(walk), "Walk", 7, 30, Calendar.MONDAY, Calendar.WEDNESDAY);
    }

    @Test
    public void rowTapOpensEditWhichReplacesTheReminderAndItsAlarms() {
        SetUpReminder screen = openReminders();
        fillAndAdd(screen, "Walk", 7, 30, Calendar.MONDAY, Calendar.WEDNESDAY);
        String oldCodes = onlyRow()[5];

        // the row's days can't be changed: a tap on them opens the popup
        WeekdaysPicker rowDays = item(screen, 0).findViewById(R.id.recycle_weekdays);
        // The tap leaves the row's days as they were.
        AppDriver.tap(rowDays.getChildAt(Calendar.FRIDAY - 1));
        assertEquals(Arrays.asList(2, 4), shownDays(rowDays));
        Dialog popup = AppDriver.dialog();
        // The dialog reuses btnAdd, labelled EDIT, and is prefilled from the row.
        assertEquals("EDIT", text(popup.getWindow().getDecorView(), R.id.btnAdd));
        assertEquals("Walk", text(popup.getWindow().getDecorView(), R.id.txtRemTitle));
        assertEquals(Arrays.asList(2, 4), shownDays(popup.findViewById(R.id.weekdays)));
        TimePicker time = timePicker(popup);
        assertEquals(7, time.getHour());
        assertEquals(30, time.getMinute());

        // the week's first day at midnight has passed: its alarm goes to next week
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        WeekdaysPicker days = popup.findViewById(R.id.weekdays);
        // Each tap toggles a day, here Monday and then the week's first day. Wednesday stays
        // ticked.
        AppDriver.tap(days.getChildAt(Calendar.MONDAY - 1));
        AppDriver.tap(days.getChildAt(firstDay - 1));
        ((TextView) popup.findViewById(R.id.txtRemTitle)).setText("Run");
        time.setHour(0);
        time.setMinute(0);
        before = System.currentTimeMillis();
        AppDriver.tap(popup.findViewById(R.id.btnAdd));
        after = System.currentTimeMillis();

        assertEquals("Reminder edited successfully", AppDriver.toast());
        assertFalse(popup.isShowing());
        String[] row = onlyRow();
        // The first day's number comes before Wednesday's 4; if the week starts on Sunday, this
        // gives "1,4,".
        assertEquals(Arrays.asList("Run", "0", "0", firstDay + ",4,", "1"), Arrays.asList(row).subList(0, 5));
        assertEquals(2, alarms().size());
        assertNextWeekly(alarmsOf(row[5]), "Run", 0, 0, firstDay, Calendar.WEDNESDAY);
        // None of the old request codes is still scheduled: the edit cancels the old alarms and
        // schedules the new ones under new codes.
        assertTrue(alarmsOf(oldCodes).isEmpty());
        assertEquals("Run", text(item(screen, 0), R.id.recycle_title));
        // Midnight appears as "12:00 AM" in the 12-hour list.
        assertEquals("12:00 AM", text(item(screen, 0), R.id.recycle_date_time));
    }

    @Test
    public void deleteAskedThenConfirmedCancelsAlarmsAndShowsEmptyList() {
        SetUpReminder screen = openReminders();
        fillAndAdd(screen, "Walk", 7, 30, Calendar.MONDAY, Calendar.WEDNESDAY);

        AppDriver.tap(item(screen, 0).findViewById(R.id.remDelete));
        // The negative button dismisses the question and changes nothing.
        AppDriver.tap(((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, alarms().size());
        assertEquals(1, rows().size());

        AppDriver.tap(item(screen, 0).findViewById(R.id.remDelete));
        AppDriver.tap(((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("Reminder deleted successfully", AppDriver.toast());
        assertEquals(0, alarms().size());
        assertEquals(0, rows().size());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.reminder_list)).getAdapter().getItemCount());
        // An empty list shows the layoutNoRem placeholder and its text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutNoRem).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_reminder_text).getVisibility());
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensTheStoredLock() {
        SetUpReminder screen = openReminders();
        fillAndAdd(screen, "Walk", 7, 30, Calendar.MONDAY);

        // Fires the only alarm. The notification takes its title from the app name and its text
        // from the reminder title.
        Notification shown = fire();
        assertEquals(screen.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Walk", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PIN that unlock relied on leads the notification to InputPinActivity.
        assertEquals(InputPinActivity.class.getName(), opens(shown));

        // a pattern stored instead
        AppDriver.app().getSharedPreferences("PREFS", 0).edit().putString("password", "[0, 1, 2, 5]").commit();
        AppDriver.app().getSharedPreferences("PIN", 0).edit().putString("PIN", "0").commit();
        // With PIN "0" and a password in PREFS, the notification opens the pattern screen instead.
        // fire() still finds exactly one notification, so the second post replaced the first.
        assertEquals(InputPatternActivity.class.getName(), opens(fire()));
    }

    // ---- helpers ----

    /** From the app's start with a PIN stored: unlock, then the drawer's reminder entry. */
    private static SetUpReminder openReminders() {
        // unlock() returns the MainActivity whose drawer holds the reminder entry.
        AppDriver.drawer(AppDriver.unlock(), R.id.txtSetReminder);
        return AppDriver.follow(SetUpReminder.class);
    }

    /** The add button, then title, day taps and time in the dialog, then its Add. */
    private Dialog fillAndAdd(SetUpReminder screen, String title, int hour, int min, int... days) {
        AppDriver.tap(screen, R.id.add_reminder);
        Dialog dialog = AppDriver.dialog();
        ((TextView) dialog.findViewById(R.id.txtRemTitle)).setText(title);
        WeekdaysPicker picker = dialog.findViewById(R.id.weekdays);
        // Taps toggle, so days should hold distinct values; a repeated day would untick it again.
        for (int day : days) {
            AppDriver.tap(picker.getChildAt(day - 1));
        }
        // The hour is in 24-hour form: 0 is midnight, as the edit test shows.
        timePicker(dialog).setHour(hour);
        timePicker(dialog).setMinute(min);
        before = System.currentTimeMillis();
        AppDriver.tap(dialog.findViewById(R.id.btnAdd));
        after = System.currentTimeMillis();
        return dialog;
    }

    private static TimePicker timePicker(Dialog dialog) {
        // The TimePicker has no id of its own here, so it is taken as the first child of
        // layoutPicker.
        return (TimePicker) ((RelativeLayout) dialog.findViewById(R.id.layoutPicker)).getChildAt(0);
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE));
    }

    private static List<ScheduledAlarm> alarms() {
        // A copy, so later scheduling or cancelling leaves a list the test already holds
        // unchanged.
        return new ArrayList<>(alarmManager().getScheduledAlarms());
    }

    /**
     * One weekly RTC_WAKEUP alarm per day, to AlarmReciever with the title, each at the first
     * moment of that weekday and time after the tap.
     */
    private void assertNextWeekly(List<ScheduledAlarm> alarms, String title, int hour, int min, int... days) {
        assertEquals(days.length, alarms.size());
        List<Integer> seen = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(WEEK, alarm.interval);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmReciever.class.getName(), intent.getComponent().getClassName());
            assertEquals(title, intent.getStringExtra("Title"));
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(min, at.get(Calendar.MINUTE));
            // Seconds and milliseconds are combined because both must be zero.
            assertEquals(0, at.get(Calendar.SECOND) * 1000 + at.get(Calendar.MILLISECOND));
            // Together with the check below, this bounds each trigger T by before < T and T minus
            // one week <= after. For a Tuesday tap, Monday 07:30 must be six days ahead: the
            // Monday just past fails this check, and the Monday after next fails the other.
            assertTrue("alarm in the past", alarm.triggerAtTime > before);
            at.add(Calendar.DATE, -7);
            assertTrue("alarm more than a week ahead", at.getTimeInMillis() <= after);
            // Going back seven days keeps the weekday, so reading it after the shift still gives
            // the alarm's day.
            seen.add(at.get(Calendar.DAY_OF_WEEK));
        }
        List<Integer> wanted = new ArrayList<>();
        for (int day : days) {
            wanted.add(day);
        }
        // Checking containment both ways compares the days as sets, so alarm order doesn't matter.
        assertTrue(seen.containsAll(wanted) && wanted.containsAll(seen));
    }

    /** The scheduled alarms whose request codes a row stores ("a,b,"). */
    private static List<ScheduledAlarm> alarmsOf(String stored) {
        List<ScheduledAlarm> found = new ArrayList<>();
        // A stored "12,13," splits into 12 and 13, because split drops the trailing empty piece.
        for (String code : stored.split(",")) {
            for (ScheduledAlarm alarm : alarms()) {
                if (shadowOf(alarm.operation).getRequestCode() == Integer.parseInt(code)) {
                    found.add(alarm);
                }
            }
        }
        return found;
    }

    /** reminder.db rows: TITLE, HOUR, MIN, WEEKDAY, SETACTIVE, REQCODE. */
    private static List<String[]> rows() {
        // Reads through the app's own DatabaseReminder helper, with every column as a string (HOUR
        // 7 becomes "7"). Ordering by ID puts the lowest ID at rows().get(0).
        Cursor cursor = new DatabaseReminder(AppDriver.app()).getReadableDatabase()
                .rawQuery("select TITLE, HOUR, MIN, WEEKDAY, SETACTIVE, REQCODE from reminder_table order by ID", null);
        List<String[]> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            String[] row = new String[6];
            for (int i = 0; i < 6; i++) {
                row[i] = cursor.getString(i);
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    private static String[] onlyRow() {
        List<String[]> rows = rows();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static View item(SetUpReminder screen, int position) {
        // Runs pending main-looper work so the RecyclerView has laid out its rows. A position
        // without a laid-out holder would make the lookup below throw.
        AppDriver.idle();
        RecyclerView list = screen.findViewById(R.id.reminder_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The days a WeekdaysPicker shows as chosen (white letters). */
    private static List<Integer> shownDays(WeekdaysPicker picker) {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < picker.getChildCount(); i++) {
            // A chosen day has white text, and index i stands for Calendar day i + 1.
            if (((TextView) picker.getChildAt(i)).getCurrentTextColor() == Color.WHITE) {
                days.add(i + 1);
            }
        }
        return days;
    }

    /** Fires the first scheduled alarm and returns the notification it posted. */
    private static Notification fire() {
        alarmManager().fireAlarm(alarms().get(0));
        AppDriver.idle();
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The screen the notification's tap opens (the last of its task stack). */
    private static String opens(Notification notification) {
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The saved intents form the back stack, and the last one is the screen shown on top.
        return stack[stack.length - 1].getComponent().getClassName();
    }
}
