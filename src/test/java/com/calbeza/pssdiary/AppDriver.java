package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.pinlockview.PinLockView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Drives the app as a user would, under Robolectric: start, follow started screens, tap, type, draw. */
final class AppDriver {

    private AppDriver() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until nothing is left, giving Glide's background loads time to arrive. */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER, as the launcher would. */
    static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    static Activity start(Intent intent) {
        // A device has been up for long: the screens' 1 s double-tap guards, which also run in
        // onCreate, compare against the time since boot.
        if (SystemClock.elapsedRealtime() < 10_000) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> cls) {
        return cls.cast(start(new Intent(app(), cls)));
    }

    /** The next intent the app started, checked to open the given screen. */
    static Intent nextIntent(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the app asked for last, checked to be the given one. */
    static <T extends Activity> T follow(Class<T> expected) {
        return expected.cast(start(nextIntent(expected)));
    }

    static void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
    }

    /** A tap; waits out the screens' 1 s double-tap guards first. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A finger's tap at the centre of the view where it shows; fails if it shows nowhere. */
    static void touch(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View view = activity.findViewById(id);
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue("not on screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] + view.getWidth() <= screen.getWidth() && at[1] + view.getHeight() <= screen.getHeight());
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** Presses the keys of a PIN keypad; the keys carry their digit as tag. */
    static void typePin(PinLockView keypad, String digits) {
        for (char c : digits.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(c)).performClick();
            idle();
        }
    }

    /** Draws a pattern over a 3x3 grid with one finger: dots numbered row * 3 + column. */
    static void drawPattern(PatternLockView grid, int... dots) {
        if (grid.getWidth() == 0) {
            grid.layout(0, 0, 300, 300);
        }
        float cellW = grid.getWidth() / 3f;
        float cellH = grid.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (dots[i] % 3 + 0.5f) * cellW;
            float y = (dots[i] / 3 + 0.5f) * cellH;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, x, y, 0);
            grid.dispatchTouchEvent(event);
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    /** Stores a lock as ConfirmPinActivity does, with a recovery question and answer. */
    static void storePin(String pin) {
        app().getSharedPreferences("PIN", Context.MODE_PRIVATE).edit().putString("PIN", pin).commit();
        app().getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("password", "0").commit();
        app().getSharedPreferences("recovery", Context.MODE_PRIVATE).edit()
                .putString("question", "Your favourite movie?").putString("answer", "Heat").commit();
    }

    /** With a PIN stored, starts the app and types the PIN on the unlock screen it forwards to. */
    static void unlockWithPin() {
        storePin("1234");
        launch();
        InputPinActivity pin = follow(InputPinActivity.class);
        typePin((PinLockView) pin.findViewById(R.id.pininput), "1234");
    }

    /** Reaches the main screen as the app does: the launcher forwards to the PIN screen. */
    static MainActivity unlock() {
        unlockWithPin();
        return follow(MainActivity.class);
    }

    /** Opens the drawer with its menu button and taps one of its entries. */
    static void drawer(MainActivity main, int entry) {
        tap(main, R.id.btnMenu);
        tap(main, entry);
    }

    /** Finds the first view under root whose text is the given one. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
