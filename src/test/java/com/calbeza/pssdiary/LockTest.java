/*
 * Drives the lock screens end to end under Robolectric: the first recovery question and lock,
 * unlocking by PIN or pattern, recovery after a forgotten code, changing the lock or the recovery
 * pair from the drawer, and relocking after Home. Tests share state through the SharedPreferences
 * files "recovery", "PIN" and "PREFS", and through the static MainActivity.isHomePressed. Each
 * flow acts on the current screen, then moves on with follow() and the activity class it expects
 * next. The stored values tell the lock kind: a PIN lock keeps the digits in PIN with PREFS'
 * password at "0", and a pattern lock is the reverse.
 */
package com.calbeza.pssdiary;

import static com.calbeza.pssdiary.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.pinlockview.PinLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Setting up the lock, unlocking, the forgotten code, changing lock and recovery, lock after Home. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Running both before and after means no test starts with a Home flag of 1 or leaves one
     * behind. lockAfterHome shows that a flag of 1 sends a resumed MainActivity to the lock
     * screen.
     */
    @Before
    @After
    public void clearHomeFlag() {
        // A static of the app: it outlives a test.
        MainActivity.isHomePressed = 0;
    }

    /**
     * Opens a private preferences file by name, so tests can read what a flow stored in
     * "recovery", "PIN" or "PREFS".
     */
    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** On the first launch: picks the last question, types the answer and saves. */
    private static SetUpRecovery answerRecovery(String answer) {
        // The launcher is SetUpRecovery even when a lock is stored, so the cast holds. Spinner
        // index 10 is the last of its eleven questions, which firstLaunchWithPin reads back as
        // "Your favourite movie?".
        SetUpRecovery setUp = (SetUpRecovery) launch();
        ((Spinner) setUp.findViewById(R.id.txtQues)).setSelection(10);
        type(setUp, R.id.txtAns, answer);
        // An empty answer stops here with a field error and no dialog. Any other answer shows the
        // PIN-or-pattern dialog that callers tap next.
        tap(setUp, R.id.btnSave);
        return setUp;
    }

    @Test
    public void firstLaunchWithPin() {
        answerRecovery("Heat");
        // The recovery pair is already committed by the time the lock kind is chosen.
        tap(dialog().findViewById(R.id.layoutPin));
        assertEquals("Your favourite movie?", prefs("recovery").getString("question", null));
        assertEquals("Heat", prefs("recovery").getString("answer", null));

        // Creation and confirmation are separate screens. differentConfirmPinIsRefusedAndCleared
        // shows that only a matching confirm writes the PIN.
        CreatePinActivity create = follow(CreatePinActivity.class);
        typePin((PinLockView) create.findViewById(R.id.pinCreate), "1234");
        ConfirmPinActivity confirm = follow(ConfirmPinActivity.class);
        typePin((PinLockView) confirm.findViewById(R.id.pinConfirm), "1234");

        nextIntent(MainActivity.class);
        assertTrue(confirm.isFinishing());
        assertEquals("1234", prefs("PIN").getString("PIN", null));
        assertEquals("0", prefs("PREFS").getString("password", null));
    }

    @Test
    public void firstLaunchWithPattern() {
        answerRecovery("Heat");
        tap(dialog().findViewById(R.id.layoutPattern));

        CreatePatternActivity create = follow(CreatePatternActivity.class);
        // Draws points 0, 1, 2 and 5, which the app stores as the ids run together, "0125".
        drawPattern((PatternLockView) create.findViewById(R.id.ptnCreate), 0, 1, 2, 5);
        ConfirmPatternActivity confirm = follow(ConfirmPatternActivity.class);
        drawPattern((PatternLockView) confirm.findViewById(R.id.ptnConfirm), 0, 1, 2, 5);

        nextIntent(MainActivity.class);
        assertEquals("0125", prefs("PREFS").getString("password", null));
        assertEquals("0", prefs("PIN").getString("PIN", null));
        // Every captured log line is scanned, so the drawn code must not appear in any log output
        // during the flow.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the pattern is logged: " + item.msg, item.msg.contains("0125"));
        }
    }

    @Test
    public void unlockWithPin() {
        storePin("1357");
        Activity setUp = launch();
        // With a lock stored, the launcher finishes at once and hands over to the matching input
        // screen.
        assertTrue(setUp.isFinishing());
        InputPinActivity input = follow(InputPinActivity.class);
        PinLockView keypad = input.findViewById(R.id.pininput);
        // The keypad's digits are drawn in white.
        assertEquals(Color.WHITE, ((TextView) withText(keypad, "1")).getCurrentTextColor());

        typePin(keypad, "7531");
        assertEquals("Enter correct PIN", toast());
        // A wrong PIN keeps the screen open. clearStarted comes before the right PIN so that the
        // next check only concerns what the right PIN starts.
        clearStarted();
        typePin(keypad, "1357");
        // A plain unlock passes no "code" extra. The relock after Home in lockAfterHome passes
        // "0".
        assertNull(nextIntent(MainActivity.class).getStringExtra("code"));
        assertTrue(input.isFinishing());
    }

    @Test
    public void unlockWithPattern() {
        storePattern("0125");
        launch();
        InputPatternActivity input = follow(InputPatternActivity.class);
        PatternLockView grid = input.findViewById(R.id.ptnInput);

        // Differs from the stored "0125" only in the last point.
        drawPattern(grid, 0, 1, 2, 4);
        assertEquals("Wrong Pattern", toast());
        clearStarted();
        drawPattern(grid, 0, 1, 2, 5);
        nextIntent(MainActivity.class);
        assertTrue(input.isFinishing());
    }

    @Test
    public void forgottenPinSetsNewLock() {
        storePin("1357");
        launch();
        InputPinActivity input = follow(InputPinActivity.class);
        touch(input, R.id.txtPinForget);
        assertTrue(input.isFinishing());
        VerifyRecovery recovery = follow(VerifyRecovery.class);
        // storePin also leaves a recovery pair: this question with the answer "Heat", as this test
        // and changeRecoveryFromDrawer show.
        assertEquals("Your favourite movie?", ((TextView) recovery.findViewById(R.id.VerifytxtQues)).getText().toString());

        type(recovery, R.id.VerifytxtAns, "Heat");
        tap(recovery, R.id.VerifybtnVerify);
        // A correct answer offers the same PIN-or-pattern dialog as first setup, so the lock kind
        // can change here from PIN to pattern.
        tap(dialog().findViewById(R.id.layoutPattern));
        assertTrue(recovery.isFinishing());
        CreatePatternActivity create = follow(CreatePatternActivity.class);
        drawPattern((PatternLockView) create.findViewById(R.id.ptnCreate), 6, 7, 8, 5);
        ConfirmPatternActivity confirm = follow(ConfirmPatternActivity.class);
        drawPattern((PatternLockView) confirm.findViewById(R.id.ptnConfirm), 6, 7, 8, 5);
        nextIntent(MainActivity.class);

        // A fresh launch now asks for the pattern, not the old PIN.
        launch();
        InputPatternActivity unlock = follow(InputPatternActivity.class);
        drawPattern((PatternLockView) unlock.findViewById(R.id.ptnInput), 6, 7, 8, 5);
        nextIntent(MainActivity.class);
    }

    @Test
    public void changePasswordFromDrawer() {
        storePin("1357");
        MainActivity main = start(MainActivity.class);
        // The drawer entry first checks the current lock in VerifyPin, then reuses the same create
        // and confirm screens.
        tap(main, R.id.txtChangePass);
        VerifyPin verify = follow(VerifyPin.class);
        typePin((PinLockView) verify.findViewById(R.id.pinVerify), "1357");
        tap(dialog().findViewById(R.id.layoutPin));
        assertTrue(verify.isFinishing());
        CreatePinActivity create = follow(CreatePinActivity.class);
        typePin((PinLockView) create.findViewById(R.id.pinCreate), "2468");
        ConfirmPinActivity confirm = follow(ConfirmPinActivity.class);
        typePin((PinLockView) confirm.findViewById(R.id.pinConfirm), "2468");
        nextIntent(MainActivity.class);

        launch();
        InputPinActivity input = follow(InputPinActivity.class);
        PinLockView keypad = input.findViewById(R.id.pininput);
        // The old PIN is refused, and the same keypad then accepts the new one without the screen
        // being reopened.
        typePin(keypad, "1357");
        assertEquals("Enter correct PIN", toast());
        typePin(keypad, "2468");
        nextIntent(MainActivity.class);
    }

    @Test
    public void changeRecoveryFromDrawer() {
        storePattern("0125");
        MainActivity main = start(MainActivity.class);
        // With a pattern stored, verification goes to VerifyPattern. A correct drawing alone
        // finishes it and opens ResetRescovery, with no dialog in between.
        tap(main, R.id.txtChangeRecovery);
        VerifyPattern verify = follow(VerifyPattern.class);
        drawPattern((PatternLockView) verify.findViewById(R.id.ptnVerify), 0, 1, 2, 5);
        assertTrue(verify.isFinishing());
        ResetRescovery reset = follow(ResetRescovery.class);
        Spinner question = reset.findViewById(R.id.ResettxtQues);
        EditText answer = reset.findViewById(R.id.ResettxtAns);
        assertEquals("Your favourite movie?", question.getSelectedItem());
        assertEquals("Heat", answer.getText().toString());

        // An empty answer gets the same error string as first setup, keeps the screen open and
        // leaves the stored answer unchanged.
        type(reset, R.id.ResettxtAns, "");
        tap(reset, R.id.ResetbtnSave);
        assertEquals(reset.getString(R.string.ans), answer.getError());
        assertFalse(reset.isFinishing());
        assertEquals("Heat", prefs("recovery").getString("answer", null));

        // Index 0 is the first question, stored as "Your childhood hero?".
        question.setSelection(0);
        type(reset, R.id.ResettxtAns, "Batman");
        tap(reset, R.id.ResetbtnSave);
        assertTrue(reset.isFinishing());
        assertEquals("Your childhood hero?", prefs("recovery").getString("question", null));
        assertEquals("Batman", prefs("recovery").getString("answer", null));
    }

    @Test
    public void lockAfterHome() {
        storePin("1357");
        // setup() creates, starts and resumes MainActivity. Pausing and stopping it before the
        // broadcast puts it in the background, as pressing Home would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.pause().stop();
        // The reason "homekey" on ACTION_CLOSE_SYSTEM_DIALOGS is what the app reacts to; the next
        // assertion shows it sets the flag to 1.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(1, MainActivity.isHomePressed);

        main.restart().resume();
        idle();
        InputPinActivity input = follow(InputPinActivity.class);
        assertEquals("0", input.getIntent().getStringExtra("code"));
        // Back is ignored on this relock screen, so it can't be dismissed without the PIN.
        input.onBackPressed();
        assertFalse(input.isFinishing());
        typePin((PinLockView) input.findViewById(R.id.pininput), "1357");
        // The right PIN starts the activity empty, which finishes at once. MainActivity stays
        // underneath and the Home flag returns to 0.
        empty done = follow(empty.class);
        assertTrue(done.isFinishing());
        assertFalse(main.get().isFinishing());
        assertEquals(0, MainActivity.isHomePressed);
    }

    @Test
    public void emptyRecoveryAnswerIsRefused() {
        // A question is still selected, so only the empty answer blocks saving.
        SetUpRecovery setUp = answerRecovery("");

        assertEquals(setUp.getString(R.string.ans), ((EditText) setUp.findViewById(R.id.txtAns)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs("recovery").contains("answer"));
    }

    @Test
    public void differentConfirmPinIsRefusedAndCleared() {
        // Starting CreatePinActivity directly skips recovery setup.
        CreatePinActivity create = start(CreatePinActivity.class);
        typePin((PinLockView) create.findViewById(R.id.pinCreate), "1234");
        ConfirmPinActivity confirm = follow(ConfirmPinActivity.class);
        PinLockView keypad = confirm.findViewById(R.id.pinConfirm);

        // "1243" swaps the last two digits of "1234".
        typePin(keypad, "1243");
        assertEquals("PIN and confirm PIN doesn't match.", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(prefs("PIN").contains("PIN"));
        // Cleared: four new digits make a whole PIN again.
        typePin(keypad, "1234");
        nextIntent(MainActivity.class);
    }

    @Test
    public void shortOrDifferentPatternIsRefused() {
        CreatePatternActivity create = start(CreatePatternActivity.class);
        PatternLockView grid = create.findViewById(R.id.ptnCreate);
        // Three points fall short of the four-point minimum. Nothing is started, and the grid
        // stays open for another attempt.
        drawPattern(grid, 0, 1, 2);
        assertEquals("Pattern length can't be less then 4", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        drawPattern(grid, 0, 1, 2, 5);
        ConfirmPatternActivity confirm = follow(ConfirmPatternActivity.class);
        drawPattern((PatternLockView) confirm.findViewById(R.id.ptnConfirm), 0, 1, 2, 4);
        assertEquals("Password and Confirm Password doesn't match.", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(prefs("PREFS").contains("password"));
    }

    @Test
    public void wrongRecoveryAnswerChangesNothing() {
        storePin("1357");
        VerifyRecovery recovery = start(VerifyRecovery.class);
        // The stored answer is "Heat", so refusing "heat" shows that the comparison is
        // case-sensitive.
        type(recovery, R.id.VerifytxtAns, "heat");
        tap(recovery, R.id.VerifybtnVerify);

        assertEquals("Wrong answer", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(recovery.isFinishing());
        assertEquals("1357", prefs("PIN").getString("PIN", null));
    }

    @Test
    public void recoveryClosesTheScreensBelowOnlyWhenOpenedFromTheLock() {
        storePin("1357");
        // Both forgot links start VerifyRecovery. The two intents are captured so each can be
        // replayed into ClosingRecovery.
        touch(start(InputPinActivity.class), R.id.txtPinForget);
        Intent fromLock = nextIntent(VerifyRecovery.class);
        touch(start(VerifyPin.class), R.id.txtPinForget);
        Intent fromApp = nextIntent(VerifyRecovery.class);

        // Opened from the lock screen, recovery closes with finishAffinity whether it is left by
        // Back or by a new lock. Opened from VerifyPin, it closes with plain finish.
        assertEquals("finishAffinity", leaveRecovery(fromLock, false));
        assertEquals("finishAffinity", leaveRecovery(fromLock, true));
        assertEquals("finish", leaveRecovery(fromApp, false));
        assertEquals("finish", leaveRecovery(fromApp, true));
    }

    /** Opens the recovery screen with the intent given and leaves it by Back or by a new lock. */
    private static String leaveRecovery(Intent intent, boolean newLock) {
        // Only the replayed intent differs between calls, so it alone decides which closing call
        // is made. A new lock goes through the answer, verify and the PIN choice until
        // CreatePinActivity starts.
        ClosingRecovery recovery = Robolectric.buildActivity(ClosingRecovery.class, intent).setup().get();
        idle();
        if (newLock) {
            type(recovery, R.id.VerifytxtAns, "Heat");
            tap(recovery, R.id.VerifybtnVerify);
            tap(dialog().findViewById(R.id.layoutPin));
            nextIntent(CreatePinActivity.class);
        } else {
            recovery.onBackPressed();
        }
        return recovery.closedBy;
    }

    /** The recovery screen, telling how it closed. */
    public static class ClosingRecovery extends VerifyRecovery {
        /**
         * Null until the first closing call.
         */
        String closedBy;

        @Override
        public void finish() {
            // Only the first closing call is kept, so a finish() that comes during or after
            // finishAffinity() cannot overwrite "finishAffinity".
            closedBy = closedBy == null ? "finish" : closedBy;
            super.finish();
        }

        @Override
        public void finishAffinity() {
            closedBy = closedBy == null ? "finishAffinity" : closedBy;
            super.finishAffinity();
        }
    }

    private static void storePattern(String pattern) {
        // storePin runs first so its recovery pair exists too. PIN "0" then marks the lock as a
        // pattern, which goes into PREFS under "password".
        storePin("0");
        prefs("PREFS").edit().putString("password", pattern).commit();
    }
}
