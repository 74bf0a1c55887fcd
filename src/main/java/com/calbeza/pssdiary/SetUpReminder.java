/*
 * Lists the saved reminders over a colour and background read from the PREFS shared preferences,
 * and lets the user add a reminder through a dialog that takes a title, a time and weekdays.
 * Saving first schedules one weekly AlarmManager broadcast per chosen weekday and collects their
 * request codes in reqCode. It then stores the title, hour, minute, weekday list, status 1 and
 * those codes through DatabaseReminder and reloads the list. The dialog listeners, the save
 * handler and createNotification share the fields selectedWeeks, hour, min, txtTitle and reqCode,
 * so createNotification must run before the insert. onResume reapplies fonts, colours and a fresh
 * banner ad; the system back key shows a brief blank dialog, then an interstitial if one is ready.
 */
package com.calbeza.pssdiary;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortedex.widgets.OnWeekdaysChangeListener;
import com.tortedex.widgets.WeekdaysPicker;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.nhancv.picker.timeview.WheelTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SetUpReminder extends AppCompatActivity {
    ImageView back, noRem;
    RelativeLayout actionBar;
    LinearLayout remMain;
    RelativeLayout layoutNoRem;
    private ImageView mAddReminderButton;
    private Toolbar mToolbar;
    private int mTempPost;
    String color;
    long mLastClickTime = 0;

    /**
     * Weekday values ticked in the open dialog; the picker listener replaces this list with the
     * one it reports, and createNotification and the save handler read it.
     */
    List<Integer> selectedWeeks = new ArrayList<>();
    int id = 0;
    /**
     * Time used by the save handler; only TimePicker changes and, on API 23+, the picker's initial
     * time set these, so on older devices a dialog saved without touching the picker uses the last
     * time chosen (0:00 the first time).
     */
    int hour = 0;
    int min = 0;


    ReminderAdapter adapter;
    ArrayList<RemModel> reminders = new ArrayList<>();
    private RecyclerView mList;
    private TextView mNoReminderView;
    Dialog dialogTransparent;
    private LinkedHashMap<Integer, Integer> IDmap = new LinkedHashMap<>();
    EditText txtTitle;
    /**
     * Comma-terminated request codes of the alarms made by createNotification for the current
     * dialog, e.g. "1234,5678,"; cleared when each dialog opens and stored with the reminder row.
     */
    String reqCode = "";
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Runs from every onResume. Each call replaces the AdView in banner_container with a new one,
     * and the field keeps the latest one, which onDestroy destroys.
     */
    void loadFacebookbannerads()
    {
        if (adView != null) {
            adView.destroy();
            ((LinearLayout) findViewById(R.id.banner_container)).removeView(adView);
        }

        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);
// Request an ad
        adView.loadAd();

    }




    /**
     * Called once, from onCreate; the listener callbacks do nothing, so readiness is only checked
     * when showFacebookInterstitial runs.
     */
    void loadFacebookInterstitial() {

        interstitialAd = new InterstitialAd(this, getString(R.string.full_fb));
// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
// Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
// Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
// Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
// Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
    }
    /**
     * Shows the ad only when it has loaded and is not invalidated; otherwise it does nothing and
     * the caller carries on.
     */
    void showFacebookInterstitial()
    {
        if(interstitialAd != null && interstitialAd.isAdLoaded())
        {
// Ad not ready for viewing
            if(interstitialAd.isAdInvalidated())
            {
                return;
            }
            interstitialAd.show();
        }


    }

    /**
     * Back key: shows a non-cancelable full-screen dialog for 500 ms, then dismisses it, shows the
     * interstitial if ready and finishes. The toolbar back icon calls finish directly and shows no
     * ad.
     */
    @Override
    public void onBackPressed() {
        dialogTransparent=      new Dialog(SetUpReminder.this,android.R.style.Theme_Black);
        LayoutInflater inflater = LayoutInflater.from(SetUpReminder.this);
        View dilaogView = inflater.inflate(R.layout.layout_remove_border, null);
        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        dialogTransparent.setContentView(dilaogView);
        dialogTransparent.setCancelable(false);
        dialogTransparent.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // Dismissing before finish keeps the dialog from outliving the activity window.
                dialogTransparent.dismiss();
                showFacebookInterstitial();


                finish();
            }
        }, 500L);

    }
    /**
     * Releases both ad objects before the superclass teardown; adView stays null until the first
     * onResume.
     */
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_reminder);

        // Started here, once per activity, so the ad has time to load before the back key is
        // pressed.
        loadFacebookInterstitial();

        back=(ImageView) findViewById(R.id.remBack);
        actionBar=(RelativeLayout) findViewById(R.id.ActionBar);
        layoutNoRem=(RelativeLayout) findViewById(R.id.layoutNoRem);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        Log.d("remSow","1");

        noRem=(ImageView) findViewById(R.id.no_rem_icon);
        remMain=(LinearLayout) findViewById(R.id.remMain);

        mAddReminderButton = (ImageView) findViewById(R.id.add_reminder);




        mList = (RecyclerView) findViewById(R.id.reminder_list);
        mNoReminderView = (TextView) findViewById(R.id.no_reminder_text);
        // Must follow the findViewById calls above: it uses actionBar, mAddReminderButton and
        // remMain.
        setSelectedBackground();

        mAddReminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a click less than 1000 ms after the last accepted one is ignored.
                // Example: accepted at 5000 ms, ignored at 5600, accepted at 6100 (6100 − 5000 =
                // 1100).
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                showReminderDialog();
            }
        });
        // isHomePressed is a static flag on MainActivity; clearing it after showLock keeps the
        // same check in the following onResume from showing the lock a second time.
        if(MainActivity.isHomePressed==1){
            MainActivity.showLock(this,"1");
            MainActivity.isHomePressed=0;
        }
        LoadData();

    }

    /**
     * Rebuilds the list from DatabaseReminder and replaces the adapter. Column order read: 0 id, 1
     * title, 2 hour, 3 minute, 4 weekdays, 5 status, 6 reqCodes.
     */
    public void LoadData() {
        DatabaseReminder db = new DatabaseReminder(getApplicationContext());
        Cursor rs = db.getAll();

        reminders = new ArrayList<RemModel>();

        int id, hr, mn, status;
        String title, weekdays,reqCodes;
        while (rs.moveToNext()) {
            id = rs.getInt(0);
            title = rs.getString(1);
            hr = rs.getInt(2);
            mn = rs.getInt(3);
            weekdays = rs.getString(4);
            status = rs.getInt(5);
            reqCodes = rs.getString(6);
            reminders.add(new RemModel(title, weekdays, hr, mn, status, id,reqCodes));

        }
        rs.close();
        db.close();

        // A new adapter on every load; its callback calls LoadData again, so a change made from a
        // row rebuilds both the list and the adapter.
        adapter = new ReminderAdapter(SetUpReminder.this, reminders, new DialogCallback() {
            @Override
            public void onDialogCallback() {
                LoadData();
            }
        });

        // Any row hides the three empty-state views; an empty table shows them.
        if (reminders.size() > 0) {
            mNoReminderView.setVisibility(View.GONE);
            noRem.setVisibility(View.GONE);
            layoutNoRem.setVisibility(View.GONE);
        } else {
            mNoReminderView.setVisibility(View.VISIBLE);
            noRem.setVisibility(View.VISIBLE);
            layoutNoRem.setVisibility(View.VISIBLE);
        }

        mList.setLayoutManager(new LinearLayoutManager(SetUpReminder.this));
        mList.setHasFixedSize(true);
        mList.setItemViewCacheSize(20);
        // Must come before setAdapter, since an adapter rejects a stable-id change once a
        // RecyclerView observes it.
        adapter.setHasStableIds(true);
        mList.setAdapter(adapter);
        mList.setNestedScrollingEnabled(false);

    }

    /**
     * Runs after onCreate and on every return to the screen, so preference changes take effect
     * when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(MainActivity.isHomePressed==1){
            MainActivity.showLock(this,"1");
            MainActivity.isHomePressed=0;
        }
        loadFacebookbannerads();
        getFont();
       setSelectedBackground();
        // Ripple with a fixed translucent black colour over the circle drawable; the tint set in
        // setSelectedBackground still applies to this new background.
        mAddReminderButton.setBackground(getBackgroundDrawable(Color.parseColor("#CC000000"),getResources().getDrawable(R.drawable.circle)));

        TextView title = (TextView)findViewById(R.id.Actiontitle);
        title.setTextColor(Color.WHITE);
        mNoReminderView.setTextColor(Color.parseColor("#4c545f"));



    }

    /**
     * Reads bgcolor (default "#ea617d") and imgid from PREFS and applies the colour to the action
     * bar, the add button tint and, on API 21+, the status bar. A malformed bgcolor makes
     * Color.parseColor throw.
     */
    public void setSelectedBackground(){

        SharedPreferences prefs =this.getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgid = prefs.getInt("imgid", 0); //0 is the default value.
        color = prefs.getString("bgcolor", "#ea617d");


        actionBar.setBackgroundColor(Color.parseColor(color));
        mAddReminderButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor(color));

        }
        // imgid 0 means no image was chosen, so the bundled bg1 is used; otherwise imgid is loaded
        // as a resource id. Glide delivers the drawable asynchronously into remMain.
        if(imgid!=0){
            Glide.with(this)
                    .load(imgid).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        remMain.setBackground(resource);
                    }
                }
            });
        }
        else{
            Glide.with(this)
                    .load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        remMain.setBackground(resource);
                    }
                }
            });
        }
        Log.d("colorAc",color);

        // Matches the colour against seven fixed codes to pick a theme overlay; any other colour
        // leaves the theme unchanged. Applied after setContentView, so views already inflated keep
        // their attributes.
        if(color.equals("#ea617d"))
            getTheme().applyStyle(R.style.OverlayPrimaryColor1, true);
        else if(color.equals("#1fbe96"))
            getTheme().applyStyle(R.style.OverlayPrimaryColor2, true);
        else if(color.equals("#675cf8"))
            getTheme().applyStyle(R.style.OverlayPrimaryColor3, true);
        else if(color.equals("#7adf67"))
            getTheme().applyStyle(R.style.OverlayPrimaryColor4, true);
        else if(color.equals("#e82a46"))
            getTheme().applyStyle(R.style.OverlayPrimaryColor5, true);
        else if(color.equals("#29e0f0"))
            getTheme().applyStyle(R.style.OverlayPrimaryColor6, true);
        else if(color.equals("#f67c64"))
            getTheme().applyStyle(R.style.OverlayPrimaryColor7, true);



    }



    /**
     * Applies fonts to the whole content view. Cases: Font path set → crawler with that asset;
     * Font "0" but color set → crawler with a null typeface, then the Bahamas default; both "0" →
     * only the Bahamas default.
     */
    public void getFont(){

        SharedPreferences prefs =this.getSharedPreferences("PREFS", MODE_PRIVATE);
        String filepath = prefs.getString("Font", "0"); //0 is the default value.
        String color = prefs.getString("color", "0"); //0 is the default value.


        if(!filepath.equals("0") || !color.equals("0") ){
            android.graphics.Typeface fontx;
            if (!filepath.equals("0")) {
                 fontx = android.graphics.Typeface.createFromAsset(getAssets(), filepath);
            }
            else{
                fontx=null; }
            FontChangeCrawler fontChanger = new FontChangeCrawler(fontx, getApplicationContext(),1);
            fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        }
        if (filepath .equals("0")) {
            android.graphics.Typeface fontx = android.graphics.Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler fontChanger = new FontChangeCrawler(fontx, getApplicationContext(),1);
            fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        }
    }
    /**
     * Builds a RippleDrawable (API 21) with the given colour as the ripple, the drawable as
     * content and no mask.
     */
    public static RippleDrawable getBackgroundDrawable(int color,
                                                       Drawable backgrounDrawable) {
        return new RippleDrawable(
                getPressedState(color), backgrounDrawable, null);
    }

    public static ColorStateList getPressedState(int color) {
        // A single empty state set matches every state, so the list yields color whatever state
        // the view is in.
        return new ColorStateList(new int[][]{new int[]{}}, new int[]{color});
    }

    /**
     * Builds and shows the add dialog; each call resets selectedWeeks and reqCode, and the Add
     * button is the only path that saves.
     */
    public void showReminderDialog(){
        final Dialog dialog = new Dialog(SetUpReminder.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View vv = getLayoutInflater().inflate(R.layout.reminder_bottom_sheet,null);

        // The TimePicker is built from attributes in R.xml.time_picker: next() and nextTag() move
        // the parser onto a tag, and Xml.asAttributeSet exposes that tag's attributes. A parse
        // error is only printed.
        XmlPullParser parser = getResources().getXml(R.xml.time_picker); //Timepicker layout

        try {
            parser.next();
            parser.nextTag();
        } catch (Exception e) {
            e.printStackTrace();

        }

        AttributeSet attributes = Xml.asAttributeSet(parser);

        attributes.getAttributeCount();
        TimePicker picker = new TimePicker(this, attributes);
        picker.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout layoutPicker=(RelativeLayout) vv.findViewById(R.id.layoutPicker);
        layoutPicker.addView(picker);



        WeekdaysPicker weekdaysPicker=(WeekdaysPicker) vv.findViewById(R.id.weekdays) ;
        TextView btnAdd=(TextView) vv.findViewById(R.id.btnAdd) ;
        TextView btnCancel=(TextView) vv.findViewById(R.id.btnCancel) ;
        LinearLayout mainLayout=(LinearLayout) vv.findViewById(R.id.ReminderBottomMain) ;
        LinkedHashMap<Integer, List<Integer>> weekdaysDatabase = new LinkedHashMap<>();
        LinearLayout numPick=(LinearLayout) vv.findViewById(R.id.numPickers);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        txtTitle = (EditText)vv.findViewById(R.id.txtRemTitle);

        WheelTimePicker wheelTimePicker=vv.findViewById(R.id.vTimePicker);
        // each dialog starts with no day ticked and no alarm codes of its own
        selectedWeeks = new ArrayList<>();
        reqCode = "";
        weekdaysPicker.selectDay(0);
        weekdaysPicker.setOnWeekdaysChangeListener(new OnWeekdaysChangeListener() {
            @Override
            public void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays) {
               // Keeps the library's list as given; this is the list that createNotification
               // walks.
               selectedWeeks=selectedDays;
                Log.d("weekhour",String.valueOf(selectedWeeks.size()));
            }
        });



        // getHour and getMinute exist from API 23; seeding hour and min here makes a save without
        // moving the picker use the time shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            min=picker.getMinute();
            hour=picker.getHour();
        }




        picker.setIs24HourView(false);
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

                hour=hourOfDay;
                min=minute;



            }
        });




        // Checks weekdays first, then a non-empty title; a failed check shows a toast and leaves
        // the dialog open.
        btnAdd.setOnClickListener(new View.OnClickListener(){       // Save reminder
            @Override
            public void onClick(View v) {
                Log.d("weekhour",String.valueOf(hour));
                Log.d("weekhour",String.valueOf(min));

                Log.d("Wheel",String.valueOf(wheelTimePicker.getCalendar().getTime().getHours()));

                if(selectedWeeks.size()<1){
                    Toast.makeText(SetUpReminder.this,"Please select week days",Toast.LENGTH_SHORT).show();
                }   else if(txtTitle.getText().toString().length()<1){
                    Toast.makeText(SetUpReminder.this,"Please enter title",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Must run before the insert: it fills reqCode, which is stored with the row.
                    createNotification(hour,min,0);
                    DatabaseReminder dbr = new DatabaseReminder(SetUpReminder.this);
                    // Each day is followed by a comma, e.g. days 2 and 4 give "2,4,".
                    String weekdays="";
                    for(int i=0;i< selectedWeeks.size();i++){
                     weekdays+=selectedWeeks.get(i)+",";
                    }

                    boolean isInserted = dbr.insert(txtTitle.getText().toString(), hour, min, weekdays, 1,reqCode);


                    // notifyDataSetChanged acts on the old adapter; LoadData then swaps in a new
                    // one that includes the inserted row.
                    if (isInserted) {
                        adapter.notifyDataSetChanged();
                        LoadData();
                        Toast.makeText(SetUpReminder.this, "Reminder added successfully", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(SetUpReminder.this, "Reminder not added successfully", Toast.LENGTH_SHORT).show();
                    }
                    // Reached whether or not the insert succeeded.
                    dialog.dismiss();
                }
            }
        }
        );
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        SharedPreferences prefs =this.getSharedPreferences("PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        // Add button text uses the same colour and default as setSelectedBackground.
        String selBG = prefs.getString("bgcolor", "#ea617d"); //0 is the default value.
        btnAdd.setTextColor(Color.parseColor(selBG));





        LinearLayout.LayoutParams skillLayoutParams = new LinearLayout.LayoutParams(MonthYearPickerDialog.dpToPx(300), MonthYearPickerDialog.dpToPx(500));

        dialog.setContentView(vv);

        // The main layout and the title use the bundled Bahamas font; the number picker layout
        // gets a crawler with a null typeface.
        android.graphics.Typeface fontx = android.graphics.Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        android.graphics.Typeface fontx1 = android.graphics.Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        FontChangeCrawler fontChanger = new FontChangeCrawler(fontx1, SetUpReminder.this,0);
        fontChanger.replaceFonts(mainLayout);
        FontChangeCrawler fontChanger1 = new FontChangeCrawler(null, SetUpReminder.this,0);
        fontChanger1.replaceFonts(numPick);


        txtTitle.setTypeface(fontx);



        dialog.show();
    }

    /**
     * Schedules one broadcast to AlarmReciever for each day in selectedWeeks at hour:min, carrying
     * the title from txtTitle, and appends each request code to reqCode.
     */
    public void createNotification(int hour, int min,int id){
        Intent intent = new Intent(this, AlarmReciever.class).setAction("jugal");
        intent.putExtra("Title",txtTitle.getText().toString());
        for(int i=0;i< selectedWeeks.size();i++) {
            // Starts from now, then moves this week's copy to the chosen weekday and time.
            // Example: now Wednesday 10:00; Monday 09:00 is already past, so 7 days are added,
            // while Friday 09:00 stays this Friday.
            Calendar current = Calendar.getInstance();
            Calendar alarmTime = (Calendar) current.clone();
            alarmTime.get(Calendar.DAY_OF_WEEK);


            alarmTime.set(Calendar.HOUR_OF_DAY, hour);
            alarmTime.set(Calendar.MINUTE, min);
            alarmTime.set(Calendar.SECOND, 0);
            alarmTime.set(Calendar.MILLISECOND, 0);




            alarmTime.set(Calendar.DAY_OF_WEEK, selectedWeeks.get(i));
            // move to next week if this weekday's time has already passed
            if (alarmTime.compareTo(current) <= 0) {
                // A time equal to now counts as passed too.
                alarmTime.add(Calendar.DATE, 7);

            }


            System.out.println("set time for alarmweekly===" + alarmTime.getTime());


            // The long sum is cast to int, keeping its low 32 bits; adding the weekday keeps codes
            // made in the same millisecond for different days apart, so getBroadcast returns a
            // separate PendingIntent per day.
            int requestCode = (int) (System.currentTimeMillis() + selectedWeeks.get(i));
            AlarmManager manager =
                    (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(this, requestCode, intent, 0);


            // Codes build up in creation order, so split(",")[i] in the log below is the code just
            // added.
            reqCode +=String.valueOf(requestCode)+",";
            Log.d("false",reqCode);
Log.d("comparethis1", reqCode.trim().split(",")[i]);

            manager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
            // Repeating alarms are inexact from API 19.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);


        }
    }




}
