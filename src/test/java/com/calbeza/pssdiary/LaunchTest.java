/*
 * Launches the app through AppDriver and checks that the launcher is SetUpRecovery with an
 * eleven-entry question spinner, an empty answer field and a visible save button.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensRecoverySetUp() {
        Activity activity = AppDriver.launch();

        assertTrue(activity instanceof SetUpRecovery);
        Spinner questions = activity.findViewById(R.id.txtQues);
        assertEquals(11, questions.getAdapter().getCount());
        // No selection call comes before this check, so the first question is the one shown on a
        // fresh launch.
        assertEquals("Your childhood hero?", questions.getSelectedItem());
        assertEquals("", ((EditText) activity.findViewById(R.id.txtAns)).getText().toString());
        assertTrue(((Button) activity.findViewById(R.id.btnSave)).isShown());
    }
}
