/*
 * Checks both ways the app asks for a rating: the drawer's popup and the prompt AppRater shows at
 * launch. AppRater keeps its state in the "app_rater" preferences: first and last prompt times, a
 * launch count, and counters for Rate now and Never. The tests edit these directly to move time
 * on, then inspect them. A launch prompt appears only once the diary holds an entry dated today.
 * The local launch() unlocks the app again and reports whether a new dialog appeared.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The drawer's rate popup, and AppRater's prompt after a day with entries, gated by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /**
     * The data the view intent must carry when a store app can open it.
     */
    private static final String STORE = "market://details?id=com.calbeza.pssdiary";

    private static SharedPreferences rater() {
        return AppDriver.app().getSharedPreferences("app_rater", 0);
    }

    private static void addEntryForToday() {
        // An entry dated today, written as day, full month name and year, is what lets the launch
        // prompt appear.
        String today = new SimpleDateFormat("d, MMMM yyyy").format(Calendar.getInstance().getTime());
        new DatabaseHelper(AppDriver.app()).insert("Walk", "In the park", "Happy", today, "10:00 AM", null);
    }

    /** Starts the app again and returns the rate prompt it showed, or null. */
    private static Dialog launch() {
        // Counting dialogs before and after tells a new prompt apart from one shown earlier in the
        // same test.
        int shown = ShadowDialog.getShownDialogs().size();
        AppDriver.unlock();
        AppDriver.clearStarted();
        return ShadowDialog.getShownDialogs().size() > shown ? AppDriver.dialog() : null;
    }

    /** A day passes since the prompt last recorded its time. */
    private static void dayPasses() {
        long last = rater().getLong("launch_date_time", 0);
        // Moves the recorded time back one day and one millisecond, so the next launch sees more
        // than 24 hours gone; a stored 100000000 becomes 13599999.
        rater().edit().putLong("launch_date_time", last - 24 * 60 * 60 * 1000L - 1).commit();
    }

    private static void answer(Dialog prompt, int id) {
        AppDriver.tap(prompt.findViewById(id));
        // Each answer must close the dialog it came from.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void drawerPopupRatesNowOrLater() {
        MainActivity main = AppDriver.unlock();
        AppDriver.drawer(main, R.id.txtRateApp);
        Dialog popup = AppDriver.dialog();
        // The drawer popup hides Never and offers only Later and Rate now.
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.txtNever).getVisibility());
        answer(popup, R.id.txtLater);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        AppDriver.drawer(main, R.id.txtRateApp);
        answer(AppDriver.dialog(), R.id.txtRateNow);
        Intent store = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // Without a store app the web page of the app opens instead.
        shadowOf(AppDriver.app()).checkActivities(true);
        // checkActivities(true) makes starting an intent that nothing resolves fail. Only this
        // made-up browser, filtered for http VIEW, is registered, so the market intent fails and
        // the web fallback goes to the browser.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        AppDriver.drawer(main, R.id.txtRateApp);
        answer(AppDriver.dialog(), R.id.txtRateNow);
        assertEquals("http://play.google.com/store/apps/details?id=com.calbeza.pssdiary",
                shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void promptComesOnlyAfterADayWithEntries() {
        // With no entries there is no prompt, and the rater writes nothing.
        assertNull(launch());
        assertTrue(rater().getAll().isEmpty());

        addEntryForToday();
        Dialog prompt = launch();
        long first = rater().getLong("first_launch_date_time", 0);
        assertTrue(first > 0);
        // The first prompting launch sets both times to the same moment and the count to 1.
        assertEquals(first, rater().getLong("launch_date_time", 0));
        assertEquals(1, rater().getInt("total_launch_count", 0));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.txtNever).getVisibility());
        answer(prompt, R.id.txtLater);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // A second launch on the same day shows nothing.
        assertNull(launch());
        // Later asks again a day later, until the launch count passes its limit.
        int prompts = 1;
        // Of six more days, five prompt and raise the count to 6. The sixth is refused at that
        // limit, so prompts ends at 6.
        for (int day = 0; day < 6; day++) {
            dayPasses();
            prompt = launch();
            if (prompt != null) {
                prompts++;
                answer(prompt, R.id.txtLater);
            }
        }
        assertEquals(6, prompts);
        assertEquals(6, rater().getInt("total_launch_count", 0));
        assertEquals(first, rater().getLong("first_launch_date_time", 0));
    }

    @Test
    public void rateNowAndNeverStopThePrompt() {
        addEntryForToday();
        answer(launch(), R.id.txtRateNow);
        assertEquals(STORE, shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
        // One Rate now leaves rate_count at 2, a second leaves it at 3, and after that the next
        // day shows no prompt.
        assertEquals(2, rater().getInt("rate_count", 0));
        dayPasses();
        answer(launch(), R.id.txtRateNow);
        assertEquals(3, rater().getInt("rate_count", 0));
        dayPasses();
        assertNull(launch());

        // Clearing the rater starts over. One Never sets never_count to 2, which is enough to stop
        // the next day's prompt.
        rater().edit().clear().commit();
        answer(launch(), R.id.txtNever);
        assertEquals(2, rater().getInt("never_count", 0));
        dayPasses();
        assertNull(launch());
    }
}
