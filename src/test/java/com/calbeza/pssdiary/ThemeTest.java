/*
 * Drives the app through AppDriver to check theme choice. The tests unlock to MainActivity, open
 * the drawer's wallpaper entry, follow to ChangeTheme, tap Done and follow on to the next screen.
 * Colours are read from views' ColorDrawable backgrounds and from the window's status bar colour.
 * Images are compared by one pixel per colour channel. The choice is kept in the "PREFS"
 * SharedPreferences under imgid, bgcolor, themeid, drawerimg and position, and the tests read
 * these back and expect the next ChangeTheme to reopen at the saved position.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import recycler.coverflow.RecyclerCoverFlow;

/** The drawer's wallpaper entry, ChangeTheme's cover flow and the theme on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE. The name "PREFS" must match the file the app writes, or
     * every read here gives its default.
     */
    static SharedPreferences prefs() {
        return AppDriver.app().getSharedPreferences("PREFS", 0);
    }

    /** Drags the list one item width to the left, so the next theme comes to the centre. */
    private static void dragToNext(View list) {
        float y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x=240 and moves left 20 px every 20 ms for eight steps, reaching
        // x=80 at t+160. That is 160 px of travel in all.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 240 - 20 * i, y, 0));
        }
        // This second move to the same x=80, 240 ms later, leaves no recent movement when the
        // finger lifts. The up event therefore carries almost no fling velocity.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 80, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, 80, y, 0));
        // Advances the paused main looper's clock by one second so that delayed scroll and settle
        // work runs before AppDriver.idle is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.idle();
    }

    private static int colour(Activity activity, int id) {
        // Throws ClassCastException unless the view's background is a plain ColorDrawable, so
        // these checks need views painted with a solid colour.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** Checks that a loaded image is the given solid placeholder (Glide's cache re-encodes it lossily). */
    static void assertImage(int drawableId, Drawable shown) {
        // The expected value is the top-left pixel of the decoded resource, and the actual value
        // is the centre pixel of the shown bitmap. Shifts 0, 8 and 16 select blue, green and red,
        // each allowed to differ by up to 4, and alpha is not compared. For example, 0xFFEA617D
        // against 0xFFE9637B differs by 1, 2 and 2, which passes.
        int expected = BitmapFactory.decodeResource(AppDriver.app().getResources(), drawableId).getPixel(0, 0);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 4);
        }
    }

    private static void assertMainTheme(MainActivity main, String colour, int background) {
        // parseColor("#7adf67") gives the opaque int 0xFF7ADF67, so the three colour checks
        // compare full ARGB values and a translucent tint would fail them.
        int c = Color.parseColor(colour);
        assertEquals(c, colour(main, R.id.ActionBar));
        assertEquals(c, main.getWindow().getStatusBarColor());
        assertEquals(c, ((FloatingActionButton) main.findViewById(R.id.btnAddDiary)).getBackgroundTintList().getDefaultColor());
        assertImage(background, main.findViewById(R.id.layoutMain).getBackground());
        // Glide scales the drawer image to its view, and a scaled bitmap has no pixels in legacy graphics.
        assertNotNull(((ImageView) main.findViewById(R.id.imgDrawer)).getDrawable());
    }

    @Test
    public void themeBroughtToCentreIsPreviewedSavedAndShownOnMainScreen() {
        MainActivity main = AppDriver.unlock();
        AppDriver.drawer(main, R.id.btnWallpaper);
        ChangeTheme themes = AppDriver.follow(ChangeTheme.class);
        RecyclerCoverFlow list = themes.findViewById(R.id.list);
        // Seven themes, so centre positions run from 0 to 6.
        assertEquals(7, list.getAdapter().getItemCount());

        // Three drags move the centre from position 0 to position 3, and the asserts below give
        // that theme's colour, background, app style and drawer image.
        for (int i = 0; i < 3; i++) {
            dragToNext(list);
        }
        // The preview already changes while browsing: the action bar, status bar and background
        // follow the centred theme before Done is tapped.
        assertEquals(Color.parseColor("#7adf67"), colour(themes, R.id.ActionBar));
        assertEquals(Color.parseColor("#7adf67"), themes.getWindow().getStatusBarColor());
        assertImage(R.drawable.tg3, themes.findViewById(R.id.layoutMain).getBackground());

        // The five keys checked below are read only after Done; the themed main screen is then
        // reached through AppDriver.follow.
        AppDriver.tap(themes, R.id.btnDone);
        SharedPreferences prefs = prefs();
        assertEquals(R.drawable.tg3, prefs.getInt("imgid", 0));
        assertEquals("#7adf67", prefs.getString("bgcolor", null));
        assertEquals(R.style.AppTheme4, prefs.getInt("themeid", 0));
        assertEquals(R.drawable.drawerimage4, prefs.getInt("drawerimg", 0));
        assertEquals(3, prefs.getInt("position", -1));
        MainActivity themed = AppDriver.follow(MainActivity.class);
        assertMainTheme(themed, "#7adf67", R.drawable.tg3);

        AppDriver.drawer(themed, R.id.btnWallpaper);
        ChangeTheme again = AppDriver.follow(ChangeTheme.class);
        // Reopening restores pos from the saved position and previews that theme again.
        assertEquals(3, again.pos);
        assertEquals(Color.parseColor("#7adf67"), colour(again, R.id.ActionBar));
        assertImage(R.drawable.tg3, again.findViewById(R.id.layoutMain).getBackground());
    }

    @Test
    public void unsetThemeFallsBackToFirstTheme() {
        MainActivity main = AppDriver.unlock();
        // With no theme keys stored, the main screen shows the first theme's colour and the bg1
        // background.
        assertMainTheme(main, "#ea617d", R.drawable.bg1);

        AppDriver.drawer(main, R.id.btnWallpaper);
        ChangeTheme themes = AppDriver.follow(ChangeTheme.class);
        assertEquals(0, themes.pos);
        assertEquals(Color.parseColor("#ea617d"), colour(themes, R.id.ActionBar));
        // Done at position 0 stores AppTheme and image tg7, a different drawable from the bg1
        // shown by the fallback.
        AppDriver.tap(themes, R.id.btnDone);
        assertEquals(0, prefs().getInt("position", -1));
        assertEquals(R.drawable.tg7, prefs().getInt("imgid", 0));
        assertEquals(R.style.AppTheme, prefs().getInt("themeid", 0));
    }
}
