/*
 * Robolectric tests for the setting sheet opened from the drawer. Choosing a font or colour must
 * store it in shared preferences and restyle the date, mood, privacy link, calendar days and the
 * first entry card. The colour picker's confirmed choice must be stored and close the sheet, and
 * recreating the activity must close the sheet. With nothing stored, the default font and colour
 * must apply. The setup inserts an entry dated today so the list has a card, then closes the rate
 * prompt before each test.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The drawer's setting entry, ChangeFontBottomSheet's fonts, swatches and colour picker. */
@RunWith(RobolectricTestRunner.class)
public class FontColourTest {

    private MainActivity main;

    /** With an entry for today, so the main list has a card; its rate prompt is put off. */
    @Before
    public void openMainScreen() {
        // The pattern gives the day number, full month name and year, so the inserted entry
        // carries today's date in that form.
        String today = new SimpleDateFormat("d, MMMM yyyy").format(Calendar.getInstance().getTime());
        new DatabaseHelper(AppDriver.app()).insert("Walk", "In the park", "Happy", today, "10:00 AM", null);
        main = AppDriver.unlock();
        // The rate prompt is the dialog shown on unlocking; closing it leaves the screen clear for
        // the sheet.
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.txtLater));
    }

    static String font(View view) {
        // Robolectric's Typeface shadow keeps the family name it was created from, which here is
        // the asset file name the assertions compare against.
        return shadowOf(((TextView) view).getTypeface()).getFontDescription().getFamilyName();
    }

    private TextView cardTitle() {
        RecyclerView list = main.findViewById(R.id.rcvMainEntries);
        // Child 0 is the first card, which is the entry inserted in setup.
        return list.getChildAt(0).findViewById(R.id.rctxtTitle);
    }

    /** A day of the shown month other than today (today keeps the theme's tint). */
    private TextView calendarDay() {
        ViewGroup grid = main.findViewById(R.id.calendar_grid);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Every month has both a 15th and a 16th, so a day other than today is always found: for
        // example, 16 when today is the 15th.
        String other = today.equals("15") ? "16" : "15";
        return (TextView) AppDriver.withText(grid, other);
    }

    private Dialog openSheet() {
        AppDriver.drawer(main, R.id.btnSetting);
        return AppDriver.dialog();
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, form one tap at the given coordinates
        // for the picker's custom views.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void fontSwatchAndPickedColourRestyleMainScreen() {
        Dialog sheet = openSheet();
        RecyclerView fonts = sheet.findViewById(R.id.rcvChangeFont);
        // The second font in the list is expected to be GrandHotel.
        AppDriver.tap(fonts.getChildAt(1));
        assertEquals("GrandHotel-Regular.otf", ThemeTest.prefs().getString("Font", null));
        assertEquals("GrandHotel-Regular.otf", font(main.findViewById(R.id.txtCurrentDate)));
        assertEquals("GrandHotel-Regular.otf", font(main.findViewById(R.id.txtTodaysMood)));
        assertEquals("GrandHotel-Regular.otf", font(main.findViewById(R.id.txtPrivacyPolicy)));
        assertEquals("GrandHotel-Regular.otf", font(calendarDay()));

        RecyclerView swatches = sheet.findViewById(R.id.rcvChangeColor);
        // The fourth swatch is expected to store #9C27B0.
        AppDriver.tap(swatches.getChildAt(3));
        assertEquals("#9C27B0", ThemeTest.prefs().getString("color", null));
        assertEquals(Color.parseColor("#9C27B0"), calendarDay().getCurrentTextColor());
        assertEquals(Color.parseColor("#9C27B0"), cardTitle().getCurrentTextColor());

        AppDriver.tap(sheet.findViewById(R.id.colorPicker));
        AlertDialog picker = (AlertDialog) AppDriver.dialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        // The top-right corner of the saturation/brightness square gives full saturation and
        // brightness.
        touch(square, square.getWidth(), 0);
        // Halfway down the hue bar gives a hue of 180 degrees, which at full saturation and
        // brightness is #00FFFF.
        touch(hue, 1, hue.getHeight() / 2f);
        AppDriver.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("#00FFFF", ThemeTest.prefs().getString("color", null));
        // Confirming the picker also dismisses the sheet that opened it.
        assertFalse(sheet.isShowing());
        assertEquals(Color.parseColor("#00FFFF"), cardTitle().getCurrentTextColor());
        assertEquals(Color.parseColor("#00FFFF"), calendarDay().getCurrentTextColor());
    }

    @Test
    public void aSheetShownWhenTheScreenIsRecreatedClosesWithIt() {
        Dialog sheet = openSheet();
        main.recreate();
        // Running the main looper lets the recreation's posted work finish before dialogs are
        // checked.
        AppDriver.idle();
        assertFalse(sheet.isShowing());
        // Every dialog shown so far must be closed, not only the sheet held here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void unsetFontAndColourFallBackToDefaults() {
        // No Font key is stored yet, so the default font applies.
        assertEquals("03467_Bahamas.ttf", font(main.findViewById(R.id.txtCurrentDate)));
        assertEquals("03467_Bahamas.ttf", font(cardTitle()));
        assertEquals("03467_Bahamas.ttf", font(calendarDay()));
        // #a1a2b7 is the calendar day colour when no colour is stored.
        assertEquals(Color.parseColor("#a1a2b7"), calendarDay().getCurrentTextColor());

        // A colour alone: the sheet closes with no font stored, and the texts keep the default font.
        Dialog sheet = openSheet();
        // The first swatch is expected to store #00FFFF, as the later assertions show.
        AppDriver.tap(((RecyclerView) sheet.findViewById(R.id.rcvChangeColor)).getChildAt(0));
        AppDriver.tap(sheet.findViewById(R.id.txtCancelFont));
        assertFalse(sheet.isShowing());
        // The fallback "0" comes back only when the Font key is absent.
        assertEquals("0", ThemeTest.prefs().getString("Font", "0"));
        assertEquals("03467_Bahamas.ttf", font(cardTitle()));
        assertEquals("03467_Bahamas.ttf", font(calendarDay()));
        assertEquals(Color.parseColor("#00FFFF"), cardTitle().getCurrentTextColor());
        assertEquals(Color.parseColor("#00FFFF"), calendarDay().getCurrentTextColor());

        // Cancelling the picker stores nothing.
        sheet = openSheet();
        AppDriver.tap(sheet.findViewById(R.id.colorPicker));
        AlertDialog picker = (AlertDialog) AppDriver.dialog();
        AppDriver.tap(picker.getButton(AlertDialog.BUTTON_NEGATIVE));
        // The colour is still the one stored by the first swatch, so cancelling left it untouched.
        assertEquals("#00FFFF", ThemeTest.prefs().getString("color", null));
    }
}
