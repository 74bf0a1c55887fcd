/*
 * Drives the diary screens the way a user would, starting each test from a PIN unlock that leaves
 * MainActivity's controller in the field main. Screens are opened with open(), which takes the
 * next intent the app started and stops the screen below as Android would, and returns go through
 * returnTo(), which restarts and resumes it. Entries are saved through the real Add_Entry form and
 * checked twice: on screen through card titles, headers and calendar labels, and in the database
 * through rows(). Camera and gallery replies are supplied through Robolectric shadows: a
 * resolvable capture activity, registered content streams and delivered activity results.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The diary screens, from the unlock screen through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Matches the stored date column and the main header, e.g. "12, March 2021" with the day
     * unpadded.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("d, MMMM yyyy");
    /**
     * Matches the calendar's month label, e.g. "March 2021".
     */
    private static final SimpleDateFormat MONTH = new SimpleDateFormat("MMMM yyyy");

    /**
     * Set by unlock(); openAdd, save, openEntry and returnTo(main) all use it, so every test calls
     * unlock() before them.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // CalendarView and MainActivity keep the shown month, the picked cell and the Home flag in
        // static fields, which outlive a test in Robolectric's shared class loader; a fresh app
        // process starts on today's month with nothing picked and Home not pressed.
        CalendarView.currentDate = Calendar.getInstance();
        CalendarView.clickedDate = -1;
        MainActivity.isHomePressed = 0;
    }

    @Test
    public void mainScreenShowsTheMonthListsADayAndNavigates() {
        MainActivity m = unlock();
        Calendar today = Calendar.getInstance();
        // Mood -1 taps nothing, so the row's own checked mood is saved; with no day picked the
        // entry goes on today.
        save(openAdd(), "Picnic", "In the park", -1);

        assertEquals(MONTH.format(today.getTime()), text(m, R.id.calendar_date_display));
        // 42 cells are six weeks of seven days, enough for any month's layout together with days
        // of its neighbours.
        assertEquals(42, grid(m).getCount());
        for (int id : new int[]{R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat}) {
            assertTrue(m.findViewById(id).isShown());
        }
        // The Today button stays hidden while today's month is shown.
        assertEquals(View.GONE, m.findViewById(R.id.btnToday).getVisibility());
        assertEquals(DAY.format(today.getTime()), text(m, R.id.txtCurrentDate));
        assertEquals(listOf("Picnic"), titles(m));

        // Another day of the same month: yesterday, or the 2nd on the 1st, e.g. the 15th gives 14
        // and the 1st gives 2.
        int other = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : today.get(Calendar.DAY_OF_MONTH) - 1;
        tapDay(m, other);
        Calendar picked = (Calendar) today.clone();
        picked.set(Calendar.DAY_OF_MONTH, other);
        assertEquals(DAY.format(picked.getTime()), text(m, R.id.txtCurrentDate));
        // The list is empty because the only entry is on today.
        assertEquals(listOf(), titles(m));

        // Tracks the month the calendar should show; the label format ignores the day.
        Calendar shown = (Calendar) today.clone();
        shown.set(Calendar.DAY_OF_MONTH, 1);
        // Each step is a button, a Calendar field and an amount; from March 2024 the labels run
        // April 2024, April 2023, April 2024, March 2024.
        int[][] steps = {{R.id.calendar_next_button, Calendar.MONTH, 1}, {R.id.calendar_previous_year_button, Calendar.YEAR, -1},
                {R.id.calendar_next_year_button, Calendar.YEAR, 1}, {R.id.calendar_prev_button, Calendar.MONTH, -1}};
        for (int[] step : steps) {
            AppDriver.tap(m, step[0]);
            shown.add(step[1], step[2]);
            assertEquals(MONTH.format(shown.getTime()), text(m, R.id.calendar_date_display));
        }
        // A negative dx flings leftwards, which moves the calendar one month on.
        swipe(grid(m), -300);
        shown.add(Calendar.MONTH, 1);
        assertEquals(MONTH.format(shown.getTime()), text(m, R.id.calendar_date_display));
        // Today appears as soon as another month is shown.
        assertEquals(View.VISIBLE, m.findViewById(R.id.btnToday).getVisibility());

        // the calendar on a 31st, as on an app started that day: a shorter month picked shows itself
        CalendarView.currentDate.set(2021, Calendar.JANUARY, 31);
        AppDriver.tap(m, R.id.calendar_date_display);
        // The month wheel counts from 0, so 1 is February; from 31 January the label reads
        // "February 2021" and does not roll on to March.
        pickMonth(1, 2021);
        assertEquals("February 2021", text(m, R.id.calendar_date_display));
        AppDriver.tap(m, R.id.calendar_date_display);
        // Value 2 is March, picked from the February shown just before.
        pickMonth(2, 2021);
        assertEquals("March 2021", text(m, R.id.calendar_date_display));

        // Today brings back today's month, hides itself and lists today's entry again.
        AppDriver.tap(m, R.id.btnToday);
        assertEquals(MONTH.format(today.getTime()), text(m, R.id.calendar_date_display));
        assertEquals(View.GONE, m.findViewById(R.id.btnToday).getVisibility());
        assertEquals(listOf("Picnic"), titles(m));
        assertEquals(DAY.format(today.getTime()), text(m, R.id.txtCurrentDate));
        // A fresh Add_Entry opened after Today shows today's weekday name.
        assertEquals(new SimpleDateFormat("EEEE").format(today.getTime()), text(openAdd(), R.id.txtWeek));
    }

    @Test
    public void addEntryForThePickedDaySavesTheRowAndListsIt() {
        MainActivity m = unlock();
        // Day 7 of the shown month, today's month, becomes the picked day for the new entry.
        tapDay(m, 7);
        Date seventh = dayOfShownMonth(7);
        Add_Entry add = openAdd();
        // The form pads the day to two digits, "07", while the stored date keeps "7".
        assertEquals("07", text(add, R.id.txtday));
        assertEquals(new SimpleDateFormat("EEEE").format(seventh), text(add, R.id.txtWeek));
        // The month label is followed by a space and more text, so only its start is compared.
        assertTrue(text(add, R.id.txtTimeMonth).startsWith(MONTH.format(seventh) + " "));

        // Mood place 1 is the one stored as "Sad ", trailing space included.
        save(add, "Picnic", "In the park", 1);

        assertEquals("Added diary Successfully", AppDriver.toast());
        List<String> row = rows().get(0);
        // The first four columns are title, description, mood and the picked day in DAY form.
        assertEquals(listOf("Picnic", "In the park", "Sad ", DAY.format(seventh)), row.subList(0, 4));
        // The time is stored as hours, minutes and AM or PM, e.g. "10:05 AM".
        assertTrue(row.get(4), row.get(4).matches("\\d\\d:\\d\\d [AP]M"));
        // With no photos the images column stays null.
        assertNull(row.get(5));
        assertEquals(listOf("Picnic"), titles(m));
    }

    @Test
    public void addEntryKeepsAGalleryPickAndACameraShot() throws Exception {
        // Registered before the screens start so the capture intent resolves to an activity.
        installCamera();
        MainActivity m = unlock();
        Add_Entry add = openAdd();

        // A pick of a missing file adds nothing, so the image list stays empty.
        pickMissing(add, R.id.ActionCamera);
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.rcvImages)).getAdapter().getItemCount());
        pickFromGallery(add);
        File pictures = add.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The gallery pick is copied into the app's pictures folder; it is the only file there so
        // far.
        String picked = pictures.listFiles()[0].getAbsolutePath();
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(picked)) {
            assertEquals(2, in.read(head));
        }
        // The bytes 0xFF 0xD8 open a JPEG, so the PNG handed in was written back as JPEG.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));

        AppDriver.tap(add, R.id.ActionCamera);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.layoutCamera));
        // The camera is asked for a capture whose EXTRA_OUTPUT points through the app's
        // FileProvider authority.
        ShadowActivity.IntentForResult shot = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.calbeza.pssdiary.provider", output.getAuthority());
        File shotFile = new File(pictures, output.getLastPathSegment());
        // The output file exists before the camera runs, so a camera can write into it.
        assertTrue(shotFile.exists());
        // RESULT_OK with null data: the photo is taken from the file named in EXTRA_OUTPUT, not
        // from the reply.
        shadowOf(add).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppDriver.idle();
        // Two images now: the gallery pick and the shot.
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.rcvImages)).getAdapter().getItemCount());

        save(add, "Picnic", "In the park", -1);
        // The paths are joined by a comma in the order the images were added.
        assertEquals(picked + "," + shotFile.getAbsolutePath(), rows().get(0).get(5));
        // With two images the card shows "+1".
        assertEquals("+1", text(cards(m).get(0), R.id.txtCountImg));
    }

    @Test
    public void cardOpensTheEntryAndAPhotoOpensThePreview() throws IOException {
        // Only the storage permission is needed here; this test uses the gallery and no camera.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity m = unlock();
        Add_Entry add = openAdd();
        pickFromGallery(add);
        save(add, "Picnic", "In the park", 1);
        String photo = rows().get(0).get(5);

        ActivityController<ViewDiary> entry = openEntry(m);
        ViewDiary view = entry.get();
        // The entry screen upper-cases title and mood: "PICNIC" and "SAD ".
        assertEquals("PICNIC", text(view, R.id.ViewDiaryActionTitle));
        assertEquals("In the park", text(view, R.id.ViewDesc));
        assertEquals("SAD ", text(view, R.id.ViewMoodName));
        // The mood image must be created from the sad drawable resource.
        assertEquals(R.drawable.sad, shadowOf(((ImageView) view.findViewById(R.id.ViewMoodImg))
                .getDrawable()).getCreatedFromResId());
        // "12, March 2021" splits into "12" and " March 2021", giving "12 March 2021,".
        String[] date = DAY.format(new Date()).split(",");
        assertEquals(date[0] + date[1] + ",", text(view, R.id.ViewDate));
        // The shown time equals the stored time column.
        assertEquals(rows().get(0).get(4), text(view, R.id.ViewTime));
        RecyclerView photos = view.findViewById(R.id.rcvViewImgs);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(1, photos.getChildCount());

        AppDriver.tap(photos.getChildAt(0).findViewById(R.id.diaryImage));
        // The photo tap started PreviewIImage over the entry screen, with the stored path as the
        // "path" extra.
        PreviewIImage preview = open(PreviewIImage.class, entry).get();
        assertEquals(photo, preview.getIntent().getStringExtra("path"));
        assertNotNull(((ImageView) preview.findViewById(R.id.PreImg)).getDrawable());
    }

    @Test
    public void editEntryUpdatesTheRowAndTheEntryScreen() {
        MainActivity m = unlock();
        // Joyful ends the mood row, so EditEntry does not draw it when it opens.
        save(openAdd(), "Picnic", "In the park", 17);
        ActivityController<ViewDiary> view = openEntry(m);

        AppDriver.tap(view.get(), R.id.ViewDiaryActionEdit);
        EditEntry edit = open(EditEntry.class, view).get();
        assertEquals("Picnic", text(edit, R.id.etxtTitle));
        assertEquals("In the park", text(edit, R.id.etxtDescription));
        // The edit header is the entry's date in DAY form, upper-cased.
        assertEquals(DAY.format(new Date()).toUpperCase(), text(edit, R.id.UActiontitle));

        // An empty title is refused with an error on the field, and the screen stays open.
        AppDriver.type(edit, R.id.etxtTitle, "");
        AppDriver.tap(edit, R.id.UActionSave);
        assertEquals(edit.getString(R.string.title), ((TextView) edit.findViewById(R.id.etxtTitle)).getError().toString());
        assertFalse(edit.isFinishing());

        AppDriver.type(edit, R.id.etxtTitle, "Gym");
        AppDriver.tap(edit, R.id.UActionSave);
        assertEquals("Updated diary successfully", AppDriver.toast());
        // Saving finishes the edit screen within 500 ms of looper time.
        waitOverlay(edit);
        // ViewDiary is restarted and resumed, and reloads the row to show the new title.
        returnTo(view);
        assertEquals("GYM", text(view.get(), R.id.ViewDiaryActionTitle));
        // Title changed, description and the Joyful mood kept.
        assertEquals(listOf("Gym", "In the park", "Joyful"), rows().get(0).subList(0, 3));
    }

    @Test
    public void editEntrySkipsAMissingPickAndKeepsAShotTakenWhileTheAppWasGone() throws Exception {
        installCamera();
        MainActivity m = unlock();
        save(openAdd(), "Picnic", "In the park", 1);
        ActivityController<ViewDiary> view = openEntry(m);
        AppDriver.tap(view.get(), R.id.ViewDiaryActionEdit);
        ActivityController<EditEntry> edit = open(EditEntry.class, view);
        // The missing pick leaves the edit screen's image list empty, as on the add screen.
        pickMissing(edit.get(), R.id.UActionCamera);
        assertEquals(0, ((RecyclerView) edit.get().findViewById(R.id.rcvEditImgs)).getAdapter().getItemCount());

        AppDriver.tap(edit.get(), R.id.UActionCamera);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.layoutCamera));
        ShadowActivity.IntentForResult shot = shadowOf(edit.get()).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the process dies while the camera is open; the screen comes back from its saved state
        Bundle saved = new Bundle();
        // The bundle is filled before destroy and handed to a new instance built from the same
        // intent; the saved row holds the shot, so the pending output path must survive through
        // this bundle.
        edit.pause().stop().saveInstanceState(saved).destroy();
        EditEntry back = Robolectric.buildActivity(EditEntry.class, edit.getIntent()).setup(saved).get();
        // The camera's reply reaches the restored screen, not the destroyed one.
        shadowOf(back).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppDriver.idle();
        AppDriver.tap(back, R.id.UActionSave);
        assertEquals("Updated diary successfully", AppDriver.toast());
        File shotFile = new File(back.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // Only the shot is stored: the missing pick added nothing and the row had no images
        // before.
        assertEquals(shotFile.getAbsolutePath(), rows().get(0).get(5));
    }

    @Test
    public void deleteEntryAfterConfirmingRemovesIt() {
        MainActivity m = unlock();
        save(openAdd(), "Picnic", "In the park", -1);
        ViewDiary view = openEntry(m).get();

        AppDriver.tap(view, R.id.ViewDiaryActionDelete);
        // The negative button cancels: the row stays and the entry screen stays open.
        AppDriver.tap(((AlertDialog) AppDriver.dialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals(1, rows().size());
        assertFalse(view.isFinishing());

        AppDriver.tap(view, R.id.ViewDiaryActionDelete);
        // The positive button deletes the row and finishes the entry screen.
        AppDriver.tap(((AlertDialog) AppDriver.dialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(" Deleted  diary successfully", AppDriver.toast());
        assertTrue(view.isFinishing());
        assertEquals(0, rows().size());
        // The main screen reloads its list on resume and finds nothing.
        returnTo(main);
        assertEquals(listOf(), titles(m));
    }

    @Test
    public void moodFilterListsOnlyTheTappedMood() {
        MainActivity m = unlock();
        save(openAdd(), "Picnic", "In the park", -1);
        save(openAdd(), "Rain", "All day", 1);
        assertEquals(listOf("Picnic", "Rain"), titles(m));

        // With the filter on, the list narrows to the mood at place 0, the one Picnic got with no
        // tap.
        AppDriver.tap(m, R.id.filter);
        assertEquals(listOf("Picnic"), titles(m));
        // Tapping place 1 switches the filter to Rain's mood.
        tapMood(m, 1);
        assertEquals(listOf("Rain"), titles(m));
        AppDriver.tap(m, R.id.filter);
        assertEquals(listOf("Picnic", "Rain"), titles(m));
        // a rotation with the filter on: the new screen starts with it off and lists the day
        AppDriver.tap(m, R.id.filter);
        // recreate() rebuilds the activity as a rotation does.
        main.recreate();
        AppDriver.idle();
        m = main.get();
        assertFalse(((CompoundButton) m.findViewById(R.id.filter)).isChecked());
        assertEquals(listOf("Picnic", "Rain"), titles(m));
    }

    @Test
    public void searchListsEveryEntryAndFiltersByTitle() {
        MainActivity m = unlock();
        AppDriver.tap(m, R.id.ImgSearch);
        ActivityController<SearchDiary> search = open(SearchDiary.class, main);
        SearchDiary s = search.get();
        // With no entries the empty layout shows and the search layout is gone.
        assertTrue(s.findViewById(R.id.layoutNoentry).isShown());
        assertEquals(View.GONE, s.findViewById(R.id.LayoutSearch).getVisibility());

        AppDriver.tap(s, R.id.createDiary);
        ActivityController<Add_Entry> add = open(Add_Entry.class, search);
        // Add_Entry started from search gets today in DAY form as its "Date" extra.
        assertEquals(DAY.format(new Date()), add.get().getIntent().getStringExtra("Date"));
        // fill, not save: save would return to main, but this form lies over search.
        fill(add.get(), "Picnic", "In the park", -1);
        waitOverlay(add.get());
        returnTo(search);
        // The back button on search finishes it.
        AppDriver.tap(s, R.id.SearchActionBack);
        assertTrue(s.isFinishing());
        returnTo(main);
        save(openAdd(), "Gym", "Legs", -1);

        AppDriver.tap(m, R.id.ImgSearch);
        s = open(SearchDiary.class, main).get();
        // Entries are listed in the order they were saved.
        assertEquals(listOf("Picnic", "Gym"), titles(s, R.id.rcvSearch));
        // "PIC" matches "Picnic", so the title match ignores case.
        AppDriver.type(s, R.id.txtSearch, "PIC");
        assertEquals(listOf("Picnic"), titles(s, R.id.rcvSearch));
        AppDriver.type(s, R.id.txtSearch, "swim");
        // No match empties the list and shows the "No diary found" message.
        assertEquals(listOf(), titles(s, R.id.rcvSearch));
        assertTrue(s.findViewById(R.id.layoutNoentry).isShown());
        assertEquals("No diary found", text(s, R.id.txtMsg));
        // An empty query lists every entry again.
        AppDriver.type(s, R.id.txtSearch, "");
        assertEquals(listOf("Picnic", "Gym"), titles(s, R.id.rcvSearch));
    }

    @Test
    public void addEntryRefusesEmptyFieldsLongTitlesAndAsksBeforeDiscarding() {
        unlock();
        Add_Entry add = openAdd();
        TextView title = add.findViewById(R.id.txtTitle);
        TextView description = add.findViewById(R.id.txtDescription);

        // An empty title sets the error on the title only; the description is not checked yet.
        fill(add, "", "In the park", -1);
        assertEquals(add.getString(R.string.title), title.getError().toString());
        assertNull(description.getError());
        fill(add, "Picnic", "", -1);
        assertEquals(add.getString(R.string.description), description.getError().toString());

        // Forty characters reach the limit and raise the toast; one more makes the save fail with
        // no row written.
        String forty = "A long title that runs to forty letters.";
        assertEquals(40, forty.length());
        AppDriver.type(add, R.id.txtTitle, forty);
        assertEquals("Reached Maximum Character Limit For Title", AppDriver.toast());
        fill(add, forty + "!", "In the park", -1);
        assertEquals("Failed to save diary", AppDriver.toast());
        assertEquals(0, rows().size());

        // Back over a filled form asks first; the negative button keeps the form open.
        add.onBackPressed();
        AppDriver.tap(((AlertDialog) AppDriver.dialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertFalse(add.isFinishing());
        add.onBackPressed();
        // The positive button discards the form without saving.
        AppDriver.tap(((AlertDialog) AppDriver.dialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(add.isFinishing());
        assertEquals(0, rows().size());
        returnTo(main);
        // Exactly forty characters are accepted and stored unchanged.
        save(openAdd(), forty, "In the park", -1);
        assertEquals(forty, rows().get(0).get(0));

        // The mood row reports its checked mood (Happy) as it draws, so only a Save before it has
        // drawn finds no mood.
        Add_Entry early = Robolectric.buildActivity(Add_Entry.class, add.getIntent()).create().start().resume().get();
        // The screen is created, started and resumed but not made visible, so the mood row has not
        // drawn.
        fill(early, "Picnic", "In the park", -1);
        assertEquals("Please select today's mood", AppDriver.toast());
        // The refused save leaves the single earlier row.
        assertEquals(1, rows().size());
    }

    @Test
    public void datesOfOneAndTwoDigitsAreSavedAndListedOnTheirDayOnly() {
        MainActivity m = unlock();
        Add_Entry add = openAdd();
        Calendar today = Calendar.getInstance();
        // The picker opens on today; Calendar months count from 0, so 2 is March.
        assertArrayEquals(new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)},
                changeDate(add, 2021, 2, 7));
        assertEquals("07", text(add, R.id.txtday));
        // 7 March 2021 is shown as Sunday, 12 March 2021 as Friday.
        assertEquals("Sunday", text(add, R.id.txtWeek));
        assertTrue(text(add, R.id.txtTimeMonth).startsWith("March 2021 "));
        // -1 keeps year and month, and the picker reopens on the last chosen date, 7 March 2021.
        assertArrayEquals(new int[]{2021, 2, 7}, changeDate(add, -1, -1, 12));
        assertEquals("12", text(add, R.id.txtday));
        assertEquals("Friday", text(add, R.id.txtWeek));
        assertArrayEquals(new int[]{2021, 2, 12}, changeDate(add, -1, -1, 12));
        save(add, "Picnic", "In the park", -1);
        // The stored date is unpadded: "12, March 2021".
        assertEquals("12, March 2021", rows().get(0).get(3));

        AppDriver.tap(m, R.id.calendar_date_display);
        pickMonth(2, 2021);
        tapDay(m, 12);
        assertEquals(listOf("Picnic"), titles(m));
        // The card's time text starts with a space and the date as dd/MM/yyyy.
        assertTrue(text(cards(m).get(0), R.id.rctxtTime).startsWith(" 12/03/2021 "));
        // The header enlarges the day digits: two for "12, March 2021", one for "7, March 2021".
        assertEquals(2, dayNumberSpanEnd(m));
        tapDay(m, 7);
        assertEquals("7, March 2021", text(m, R.id.txtCurrentDate));
        assertEquals(1, dayNumberSpanEnd(m));
        assertEquals(listOf(), titles(m));
    }

    // --- driving the screens ---

    /** From the launcher: the PIN screen, the PIN typed on its keypad, then the main screen. */
    private MainActivity unlock() {
        AppDriver.unlockWithPin();
        // Nothing lies below the main screen, so no controller is stopped.
        main = open(MainActivity.class, null);
        return main.get();
    }

    /** Starts the screen the app asked for last over the one below, which stops meanwhile. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, ActivityController<?> below) {
        Intent intent = AppDriver.nextIntent(cls);
        if (below != null) {
            // The screen below is paused and stopped as Android does when a new screen covers it.
            below.pause().stop();
        }
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        AppDriver.idle();
        return controller;
    }

    /** The screen above has closed: the one below comes back. */
    private static void returnTo(ActivityController<?> controller) {
        // restart then resume runs the screen's return path, where it reloads what it shows.
        controller.restart().resume();
        AppDriver.idle();
    }

    private Add_Entry openAdd() {
        AppDriver.tap(main.get(), R.id.btnAddDiary);
        return open(Add_Entry.class, main).get();
    }

    /** Types title and description, taps the mood at that place of the row (none if -1), Save. */
    private static void fill(Activity add, String title, String description, int mood) {
        AppDriver.type(add, R.id.txtTitle, title);
        AppDriver.type(add, R.id.txtDescription, description);
        // A negative mood leaves the row's own choice in place.
        if (mood >= 0) {
            tapMood(add, mood);
        }
        AppDriver.tap(add, R.id.ActionSave);
    }

    /** Scrolls the mood row to the mood at that place and taps it. */
    private static void tapMood(Activity activity, int mood) {
        RecyclerView row = activity.findViewById(R.id.rcMood);
        // findViewHolderForAdapterPosition is null for a row not laid out, so the row is scrolled
        // to first.
        row.scrollToPosition(mood);
        AppDriver.idle();
        AppDriver.tap(row.findViewHolderForAdapterPosition(mood).itemView.findViewById(R.id.MoodEmoji));
    }

    /** Fills and saves the entry, waits out the closing overlay and comes back to the main screen. */
    private void save(Add_Entry add, String title, String description, int mood) {
        fill(add, title, description, mood);
        waitOverlay(add);
        returnTo(main);
    }

    private static void waitOverlay(Activity activity) {
        // Runs 500 ms of looper time so the overlay's delayed finish has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    private static void installCamera() throws ReflectiveOperationException {
        // FileProvider keeps the folders of the first test's app in a static; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A ResolveInfo for the capture intent makes the package manager report a camera activity;
        // the names only need to resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The camera button, Gallery, and a picked file that no longer exists. */
    private static void pickMissing(Activity screen, int cameraButton) {
        AppDriver.tap(screen, cameraButton);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.layoutGallery));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // A file in the app's files folder that is never created.
        Uri gone = Uri.fromFile(new File(screen.getFilesDir(), "gone.png"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gone));
        AppDriver.idle();
    }

    /** The camera button, Gallery, and the gallery app's answer. */
    private static void pickFromGallery(Add_Entry add) throws IOException {
        AppDriver.tap(add, R.id.ActionCamera);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.layoutGallery));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The content URI is given an 8x8 PNG stream, so opening it returns real image bytes.
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        AppDriver.idle();
        RecyclerView images = add.findViewById(R.id.rcvImages);
        assertEquals(1, images.getAdapter().getItemCount());
    }

    /** Taps the first card of the main list and opens the entry screen over the main screen. */
    private ActivityController<ViewDiary> openEntry(MainActivity m) {
        AppDriver.tap(cards(m).get(0).findViewById(R.id.cvEntry));
        return open(ViewDiary.class, main);
    }

    /** Taps the date card, sets the picker's day (and year and month when not -1), OK; returns the day it opened on. */
    private static int[] changeDate(Add_Entry add, int year, int month, int day) {
        AppDriver.tap(add, R.id.LayoutChangeDate);
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        DatePicker p = picker.getDatePicker();
        // The date the picker opened on is kept before it is changed.
        int[] opened = {p.getYear(), p.getMonth(), p.getDayOfMonth()};
        // A negative year or month keeps the picker's current value.
        p.updateDate(year < 0 ? opened[0] : year, month < 0 ? opened[1] : month, day);
        AppDriver.tap(picker.getButton(Dialog.BUTTON_POSITIVE));
        return opened;
    }

    /** Sets the month and year wheels of the open month picker and presses OK. */
    private static void pickMonth(int month, int year) {
        AlertDialog picker = (AlertDialog) AppDriver.dialog();
        // All NumberPickers in the dialog in view order: the month wheel first, then the year
        // wheel.
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(month);
        wheels.get(1).setValue(year);
        AppDriver.tap(picker.getButton(Dialog.BUTTON_POSITIVE));
    }

    private static GridView grid(MainActivity m) {
        return m.findViewById(R.id.calendar_grid);
    }

    private static void tapDay(MainActivity m, int day) {
        GridView grid = grid(m);
        // Cells of the neighbouring months repeat day numbers, e.g. a trailing 7 of next month, so
        // the month must match too.
        int month = CalendarView.currentDate.get(Calendar.MONTH);
        for (int i = 0; i < grid.getCount(); i++) {
            Date date = (Date) grid.getItemAtPosition(i);
            // Date.getMonth counts from 0, like Calendar.MONTH.
            if (date.getDate() == day && date.getMonth() == month) {
                // The cell is clicked with its position as both position and id.
                grid.performItemClick(grid.getChildAt(i), i, i);
                AppDriver.idle();
                return;
            }
        }
        fail("no cell for day " + day);
    }

    private static Date dayOfShownMonth(int day) {
        // A clone, so the shared static calendar is not changed.
        Calendar c = (Calendar) CalendarView.currentDate.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    /** A fling across the month grid. */
    private static void swipe(View grid, float dx) {
        long t = SystemClock.uptimeMillis();
        // A 40 ms gesture from x 400 with a move halfway; y stays at 100.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 100, 0));
        AppDriver.idle();
    }

    /** How many leading characters of the header date are enlarged. */
    private static int dayNumberSpanEnd(MainActivity m) {
        Spanned header = (Spanned) ((TextView) m.findViewById(R.id.txtCurrentDate)).getText();
        RelativeSizeSpan[] spans = header.getSpans(0, header.length(), RelativeSizeSpan.class);
        // Exactly one RelativeSizeSpan must cover the day digits.
        assertEquals(1, spans.length);
        return header.getSpanEnd(spans[0]);
    }

    // --- reading what the screens and the database show ---

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<View> cards(MainActivity m) {
        RecyclerView list = m.findViewById(R.id.rcvMainEntries);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        // A RecyclerView makes child views only for laid-out rows, so equal counts prove no row
        // was left off screen.
        assertEquals(list.getAdapter().getItemCount(), cards.size());
        return cards;
    }

    private static List<String> titles(MainActivity m) {
        return titles(m, R.id.rcvMainEntries);
    }

    private static List<String> titles(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.rctxtTitle));
        }
        // As in cards(): every adapter item must have a laid-out child, or the titles would be
        // incomplete.
        assertEquals(list.getAdapter().getItemCount(), titles.size());
        return titles;
    }

    /** The stored rows: title, description, mood, date, time, image paths. */
    private static List<List<String>> rows() {
        List<List<String>> rows = new ArrayList<>();
        // Columns 1 to 6 are read and column 0 is skipped; try-with-resources closes the cursor.
        try (Cursor c = new DatabaseHelper(AppDriver.app()).get()) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i < 7; i++) {
                    row.add(c.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // The root itself counts, then its descendants depth-first.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static List<String> listOf(String... items) {
        // Arrays.asList gives a fixed-size list whose equals compares element by element with the
        // ArrayLists built above.
        return java.util.Arrays.asList(items);
    }
}
