/*
 * Opens, one after another, every screen that holds an ad container and asserts that the container
 * has no leaf views while the screen's main control is shown and the screen is not finishing. The
 * lock screens are started straight from intents with the extras they expect. The diary screens
 * are reached by taps from an unlocked MainActivity, after one entry for today is written to the
 * database so the search, view and edit screens have a row to show. Screens that run an
 * interstitial on back are checked to close after back, and the reminder screen is cycled through
 * stop and restart to check its banner is added once.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** Every screen with an ad slot opens and works while the ad stand-in never fills a slot. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /** No ad content under the slot: at most the empty banner view itself. */
    private static void assertEmpty(View slot) {
        // A ViewGroup passes only when every descendant is itself a ViewGroup: an empty banner
        // FrameLayout passes, one holding a TextView fails at that TextView.
        if (slot instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) slot;
            for (int i = 0; i < group.getChildCount(); i++) {
                assertEmpty(group.getChildAt(i));
            }
        } else {
            throw new AssertionError("ad content shown: " + slot);
        }
    }

    /** The screen's ad slot is empty and its own control is on screen. */
    private static <T extends Activity> T check(T screen, int slot, int control) {
        // A missing slot id gives null, which is no ViewGroup, so it fails with "ad content shown:
        // null".
        assertEmpty(screen.findViewById(slot));
        // isShown() also requires every ancestor to be visible, so a control inside a hidden
        // container fails here.
        assertTrue(screen.findViewById(control).isShown());
        assertFalse(screen.isFinishing());
        return screen;
    }

    /**
     * An extra is added only when exactly two strings come, key then value, e.g. ("pin", "1234");
     * with none, or any other count, the intent has no extra.
     */
    private static Activity open(Class<? extends Activity> screen, String... extra) {
        Intent intent = new Intent(AppDriver.app(), screen);
        if (extra.length == 2) {
            intent.putExtra(extra[0], extra[1]);
        }
        return AppDriver.start(intent);
    }

    /** Back on the screens with an interstitial: no ad shows, and the screen closes. */
    private static void backCloses(Activity screen) {
        screen.onBackPressed();
        // Runs 600 ms of main-looper time so work the back handler posted with a delay has run
        // before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyAdSlotStaysEmptyAndItsScreenWorks() {
        // With no lock stored yet, the screen the launcher opens is checked first; its own control
        // is btnSave.
        check(AppDriver.launch(), R.id.banner_container, R.id.btnSave);
        int banner = R.id.banner_container;
        check(open(CreatePinActivity.class), banner, R.id.pinCreate);
        // The confirm screens get the value from their creation screen as an extra: "pin" for the
        // PIN, "password" for the pattern.
        check(open(ConfirmPinActivity.class, "pin", "1234"), banner, R.id.pinConfirm);
        check(open(CreatePatternActivity.class), banner, R.id.ptnCreate);
        check(open(ConfirmPatternActivity.class, "password", "0123"), banner, R.id.ptnConfirm);
        check(open(InputPinActivity.class), banner, R.id.pininput);
        check(open(InputPatternActivity.class), banner, R.id.ptnInput);
        check(open(VerifyPattern.class), banner, R.id.ptnVerify);
        check(open(VerifyPin.class), banner, R.id.pinVerify);
        // ResetRescovery keeps its ad in the native banner container rather than banner_container.
        check(open(ResetRescovery.class), R.id.native_banner_ad_container, R.id.ResetbtnSave);

        // Dates are stored in the "d, MMMM yyyy" form, e.g. "12, March 2021", so this row lists
        // under today on the main screen.
        String today = new SimpleDateFormat("d, MMMM yyyy").format(Calendar.getInstance().getTime());
        // Arguments are title, description, mood, date, time and image paths; null means the entry
        // has no images.
        new DatabaseHelper(AppDriver.app()).insert("Walk", "In the park", "Happy", today, "10:00 AM", null);
        // unlock() stores a PIN, types it on the unlock screen and follows on to MainActivity.
        MainActivity main = AppDriver.unlock();
        // Dismisses the dialog shown after unlocking through its txtLater view so later taps reach
        // the main screen.
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.txtLater));
        // Back on the main screen opens the exit dialog, whose ad container is checked, and "no"
        // keeps the app running.
        main.onBackPressed();
        Dialog exit = AppDriver.dialog();
        assertEmpty(exit.findViewById(R.id.native_ad_container));
        AppDriver.tap(exit.findViewById(R.id.no));
        // Drops the intents queued so far so that each follow() below gets the screen started by
        // the tap just before it.
        AppDriver.clearStarted();

        int nativeBanner = R.id.native_banner_ad_container;
        AppDriver.tap(main, R.id.btnAddDiary);
        check(AppDriver.follow(Add_Entry.class), nativeBanner, R.id.txtTitle);
        AppDriver.tap(main, R.id.ImgSearch);
        SearchDiary search = check(AppDriver.follow(SearchDiary.class), nativeBanner, R.id.rcvSearch);
        // One item: the single row written above is the one found by search.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rcvSearch)).getAdapter().getItemCount());

        // The first card of the main list is today's entry, so its tap starts ViewDiary.
        AppDriver.tap(((RecyclerView) main.findViewById(R.id.rcvMainEntries)).getChildAt(0));
        ViewDiary view = check(AppDriver.follow(ViewDiary.class), nativeBanner, R.id.ViewDesc);
        assertEquals("In the park", ((TextView) view.findViewById(R.id.ViewDesc)).getText().toString());
        AppDriver.tap(view, R.id.ViewDiaryActionEdit);
        EditEntry edit = check(AppDriver.follow(EditEntry.class), nativeBanner, R.id.etxtTitle);
        assertEquals("Walk", ((TextView) edit.findViewById(R.id.etxtTitle)).getText().toString());
        // Back is pressed on ViewDiary, which stays alive while EditEntry was opened above it.
        backCloses(view);

        AppDriver.drawer(main, R.id.txtSetReminder);
        // SetUpReminder is built here with its own controller, from the intent the drawer started,
        // so its lifecycle can be driven by hand.
        ActivityController<SetUpReminder> reminders =
                Robolectric.buildActivity(SetUpReminder.class, AppDriver.nextIntent(SetUpReminder.class)).setup();
        // left and come back to twice: one banner still
        reminders.pause().stop().restart().resume().pause().stop().restart().resume();
        // One child after two stop and restart cycles means the banner is added once, not on every
        // resume.
        assertEquals(1, ((ViewGroup) reminders.get().findViewById(banner)).getChildCount());
        backCloses(check(reminders.get(), banner, R.id.add_reminder));
    }
}
