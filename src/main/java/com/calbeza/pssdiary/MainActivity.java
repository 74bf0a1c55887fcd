/*
 * Runs the diary's home screen: a calendar, a horizontal strip of moods with an on/off mood filter
 * switch, and a list of the diary entries for the chosen day, read from the local database. The
 * chosen day is kept in newdate, which stays null until the user picks a day, so today's
 * formattedDate is used until then. The chosen mood is kept in selectedMood. Most reload paths
 * (onResume, the calendar handler, the switch and mood taps) choose between LoadData and
 * LoadDataByMood from these two values and the switch state. Theme colours, wallpaper and fonts
 * are read from shared preferences on every resume. A static home-press flag makes the next resume
 * open the pattern or PIN screen, and the back key opens an exit dialog that can carry a preloaded
 * native ad.
 */
package com.calbeza.pssdiary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Implements OnItemClick so the mood strip's adapter can report a tapped mood through
 * onClick(String), which is handed to the adapter as a method reference.
 */
public class MainActivity extends AppCompatActivity implements OnItemClick {
    ImageView bNav;
    /**
     * Filled in onCreate with a prompt line followed by emoji-prefixed mood labels; in this class
     * only onResume reads it, and only its size as a loop bound.
     */
    ArrayList<String> moodWithUniCOde=new ArrayList<>();
    TextView drawerTitle;
    DrawerLayout drawerLayout;
    FloatingActionButton btnAdd;
    LinearLayout linearLayout;
    RelativeLayout moodToggle;
    LinearLayout parent;
    RelativeLayout rcvLayout,r1;
    RelativeLayout l1;
    boolean isClicled=true;
    RelativeLayout CalLayout;
    String Flag=null;
    String flag_date="";
    ImageView bSearch;
    TextView cDate;
    View alertLayout;
    String date;
    RelativeLayout actionBar;
    /**
     * Static so the home-key watcher's callback and the next onResume share it. A value of 1 means
     * the lock screen must be shown on return, and onResume sets it back to 0 after doing so.
     */
    public static int isHomePressed;

    TextView MoodText;
    TextView TodaysMoods;
    TextView TActionTitle;
    CircleImageView MoodEmoji;
    TextView txtprivacyPolicy;
    ImageView imgDrawer;
    TextView TReminder;
    TextView TChangePass;
    TextView TChangeRecovery;
    TextView TRateApp;
    TextView TShareApp;
    ImageButton bInsert;
    LinearLayout Lfilter;
    RecyclerViewAdapter adapter;
    RecyclerView rcEntry,rcMood;
    /**
     * The calendar day the user picked, in the "d, MMMM yyyy" form. It stays null until a day is
     * picked or today is pressed; while it is null, every reload falls back to formattedDate.
     */
    String newdate;
    /**
     * Today's date in the same "d, MMMM yyyy" form. It is set in onCreate and recomputed in
     * onResume only while newdate is null.
     */
    String formattedDate="";
    ArrayList<MoodResouce> moods=new ArrayList<>();
    MoodRecyclerAdapter moodRecyclerAdapter;
    /**
     * Name of the mood last tapped in the strip. The empty string stands for no mood, and the
     * filtered reload paths then skip loading.
     */
    String selectedMood="";
    TextView bSetting;
    YourScrollView scrollView;
    CalendarView cv;
    TextView bWall;
    /**
     * Starting index into moods handed to the mood adapter; at 0 the mood label starts as the
     * first mood's name.
     */
    int CheckedPosition=0;
    ImageView btnToday;
    TextView TMoreApp;
    LinearLayout drawer;
    String activityCode;
    private LinearLayout adViewDialog;
    String monthandyear;
    String check;
    private NativeAd nativeAdDialog; //native ad shown in the exit dialog
    private NativeAdLayout nativeAdLayoutDialog; //native ad layout in the exit dialog
    Switch filter;
    String weekDay;
    Date dateCurrent;

    /**
     * One debounce timestamp shared by the privacy, search, drawer, menu and add taps. A tap on
     * any of them within 1000 ms of the previous accepted one is ignored, even when it lands on a
     * different button.
     */
    long mLastClickTime = 0;
    String TAG="Exit";
    /**
     * Rows behind the entry list. Each LoadData or LoadDataByMood call replaces it with a new
     * list, and the filter switch empties it before reloading.
     */
    ArrayList<Entry> entries;
    TextView DateSelected;
    /**
     * Finds every view, sets every listener, fills the two mood tables, builds the mood strip and
     * shows today's date in the header. The entry list is first filled by onResume, which runs
     * after this method. The ad load is started first so it has the whole session to finish before
     * the exit dialog may need it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fab_button);
        loadNativeAdDialog();

        actionBar=findViewById(R.id.ActionBar);
        bWall=(TextView)findViewById(R.id.btnWallpaper);
        bSetting=(TextView)findViewById(R.id.btnSetting);
        drawerTitle=(TextView) findViewById(R.id.drawerTitle);
        imgDrawer=(ImageView)findViewById(R.id.imgDrawer);
        moodToggle=findViewById(R.id.MoodToggle);
        txtprivacyPolicy=(TextView)findViewById(R.id.txtPrivacyPolicy);
        txtprivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap within one second returns early, so repeated taps cannot stack
                // several copies of the next screen.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(),PrivacyPolicy.class));
            }
        });
        // While the filter switch is off, the listener returns true and consumes the touches that
        // reach the mood container. With the switch on it returns false and leaves them unhandled.
        moodToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!filter.isChecked())
                {
                    return true;
                }
                else {
                    return false;
                }
            }
        });

        // Starts as now; each day picked on the calendar replaces it.
        dateCurrent=new Date();

        linearLayout=(LinearLayout)findViewById(R.id.layoutMain);
        CalLayout=(RelativeLayout) findViewById(R.id.LayoutCal);
        r1=(RelativeLayout)findViewById(R.id.ActionBar);
        rcvLayout=(RelativeLayout)findViewById(R.id.RcvLayout);
        // newdate is still null at this point, so date starts as null.
        date=newdate;
        rcMood=(RecyclerView)findViewById(R.id.rcMood);
        rcMood.setNestedScrollingEnabled(false);
        btnToday=(ImageView) findViewById(R.id.btnToday);

                                // The watcher reports home-key presses. Setting isHomePressed
                                // makes the next onResume ask for the pattern or PIN before diary
                                // content is shown again.
                                SetUpRecovery.HomeWatcher mHomeWatcher = new SetUpRecovery.HomeWatcher(getApplicationContext());
                                mHomeWatcher.setOnHomePressedListener(new SetUpRecovery.OnHomePressedListener() {
                                    @Override
                                    public void onHomePressed() {
                                        isHomePressed=1;
                                        Log.d("homeis","called");
                                        // Hides the jump-to-today button while the calendar shows
                                        // the current month of the current year. Date.getMonth and
                                        // Calendar.MONTH both count months from 0, so the two
                                        // values compare directly.
                                        if (cv.currentDate.get(Calendar.MONTH) == new Date().getMonth() && cv.currentDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
                                        {
                                            btnToday.setVisibility(View.GONE);
                                        }
                                        else
                                            btnToday.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onHomeLongPressed() {
                                    }
                                });
                                // Full weekday name of today, later sent along with a new entry.
                                // Picking a day on the calendar or pressing today overwrites it.
                                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
                                weekDay=(simpleDateformat.format(new Date()));
                                mHomeWatcher.startWatch();



        Lfilter=(LinearLayout) findViewById(R.id.LayoutFilter);
        scrollView=findViewById(R.id.myScroll);
        cv=((CalendarView)findViewById(R.id.calendar_view));
        bSearch=(ImageView)findViewById(R.id.ImgSearch);
        // l1 and r1 refer to the same action bar view, so every font pass over both reaches that
        // view twice.
        l1=r1;
        filter=findViewById(R.id.filter);

        cDate=findViewById(R.id.txtCurrentDate);
        setTypeface("03467_Bahamas.ttf",cDate);

        MoodText=findViewById(R.id.txtMoodName);
        setTypeface("03467_Bahamas.ttf",MoodText);

        TodaysMoods=findViewById(R.id.txtTodaysMood);
        setTypeface("03467_Bahamas.ttf",TodaysMoods);




        MoodEmoji=findViewById(R.id.MoodEmoji);


        TReminder=findViewById(R.id.txtSetReminder);



        btnAdd =(FloatingActionButton)  findViewById(R.id.btnAddDiary);

        TChangePass=findViewById(R.id.txtChangePass);

        TChangeRecovery=findViewById(R.id.txtChangeRecovery);

        TRateApp=findViewById(R.id.txtRateApp);
        TShareApp=findViewById(R.id.txtShareApp);

        drawerLayout=(DrawerLayout)findViewById(R.id.drawerLayout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawer=(LinearLayout)findViewById(R.id.drawer);
        // Typeface built once from the bundled asset and passed below to the crawler for the
        // drawer layout and the calendar.
        Typeface font = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");


        try {
            // Gives the switch its off-state tints at start. The tint setters exist only from API
            // 23, so older devices keep the default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                filter.setThumbTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                filter.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#A9A9A9")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The drawer layout and the calendar both get the bundled typeface with crawler mode 0.
        FontChangeCrawler crawler=  new FontChangeCrawler(font,getApplicationContext(),0);
        crawler.replaceFonts(drawerLayout);
        crawler.replaceFonts(cv);


        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent=new Intent(getApplicationContext(),SearchDiary.class);
                startActivity(intent);
            }
        });

        // Giving the drawer a click listener makes it clickable, so taps on empty drawer space are
        // not passed to the views behind it; each such tap still restarts the shared one-second
        // block.
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
            }
        });

        // Index 0 holds a prompt rather than a mood. Each later item pairs an emoji, built from
        // its code point, with a label separated by two spaces.
        moodWithUniCOde.add("How are you feeling today?");
        moodWithUniCOde.add(getEmojiByUnicode(0x1F600) + "  Happy");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f601) + "  Excited");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f60d) + "  In Love");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f614) + "  Sad ");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f602) + "  Funny");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f634) + "  Sleepy");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f61d) + "  Friendly");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f62e) + "  Surprise");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f609) + "  Joyful");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f61c) + "  Goofy");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f62d) + "  Very Sad");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f60b) + "  Hungry");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f61f) + "  Worried");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f912) + "  Ill");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f61d) + "  Naughty");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f62b) + "  Bored");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f620) + "  Angry");
        moodWithUniCOde.add(getEmojiByUnicode(0x1f633) + "  Shocked");


        // Opens the rate dialog directly, unlike rateAppDialog, which only lets AppRater run when
        // its stored counters allow it.
        TRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateUsPopup();
                drawerLayout.closeDrawer(Gravity.START);
            }
        });


        TShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a plain-text message carrying the app's store address through
                // ACTION_SEND, then closes the drawer.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, check out this awesome app : https://play.google.com/store/apps/details?id=com.calbeza.pssdiary");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        bNav=(ImageView) findViewById(R.id.btnMenu);
        // Must run after bNav and the drawer text views have been found, because it sets their
        // click listeners.
        ConfigureDrawer();



        DateSelected=new TextView(getApplicationContext());

        // Each MoodResouce carries two drawables and a name. The order here sets the strip's
        // order, and CheckedPosition indexes into this list. "Sad " keeps its trailing space,
        // matching the emoji label list.
        moods.add(new MoodResouce(R.drawable.happy_g,R.drawable.happy,"Happy"));
        moods.add(new MoodResouce(R.drawable.sad_g,R.drawable.sad,"Sad "));
        moods.add(new MoodResouce(R.drawable.exited_g,R.drawable.exited,"Excited"));
        moods.add(new MoodResouce(R.drawable.hungry_g,R.drawable.hungry,"Hungry"));
        moods.add(new MoodResouce(R.drawable.naughty_g,R.drawable.naughty,"Naughty"));
        moods.add(new MoodResouce(R.drawable.verysad_g,R.drawable.verysad,"Very Sad"));
        moods.add(new MoodResouce(R.drawable.tension_g,R.drawable.tension,"Worried"));
        moods.add(new MoodResouce(R.drawable.sleepy_g,R.drawable.sleepy,"Sleepy"));
        moods.add(new MoodResouce(R.drawable.goofy_g,R.drawable.goofy,"Goofy"));
        moods.add(new MoodResouce(R.drawable.friendly_g,R.drawable.friendly,"Friendly"));
        moods.add(new MoodResouce(R.drawable.funny_g,R.drawable.funny,"Funny"));
        moods.add(new MoodResouce(R.drawable.sick_g,R.drawable.sick,"Ill"));
        moods.add(new MoodResouce(R.drawable.loved_g,R.drawable.loved,"In Love"));
        moods.add(new MoodResouce(R.drawable.surprised_g,R.drawable.surprised,"Surprise"));
        moods.add(new MoodResouce(R.drawable.angry_g,R.drawable.angry,"Angry"));
        moods.add(new MoodResouce(R.drawable.shockes_g,R.drawable.shockes,"Shocked"));
        moods.add(new MoodResouce(R.drawable.bored_g,R.drawable.bored,"Bored"));
        moods.add(new MoodResouce(R.drawable.joyful_g,R.drawable.joyful,"Joyful"));


        getSharedPreferences("Mood",MODE_PRIVATE);

        // Starting look for the switch-off state; the switch listener restores these same values
        // when the switch is turned off.
        moodToggle.setBackgroundColor(Color.parseColor("#59ffffff"));
        rcMood.setBackground(getResources().getDrawable(R.drawable.rounded_mood_sticker));
        rcMood.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

        // entries is first assigned by LoadData in onResume, which runs before the user can flip
        // the switch, so clear() has a list to work on. The date used is newdate once the user has
        // picked a day, otherwise today's formattedDate. The switch keeps no saved state: a
        // recreated screen starts with it off, as its day and mood start afresh, and a restored
        // "on" would fire this listener before onResume.
        filter.setSaveEnabled(false);
        filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                entries.clear();
                // Turning the switch on clears the container colour, lets the strip scroll with
                // its parent and tints the switch with the saved bgcolor. A stored string that
                // Color.parseColor rejects throws, and the catch absorbs it.
                if (b) {
                    moodToggle.setBackgroundColor(Color.parseColor("#00000000"));
                    rcMood.setBackground(getResources().getDrawable(R.drawable.rounded_mood_sticker));
                    rcMood.setNestedScrollingEnabled(true);
                    SharedPreferences getPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);

                    String Bg = (getPrefs.getString("bgcolor", "#ea617d"));

                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            filter.setThumbTintList(ColorStateList.valueOf(Color.parseColor(Bg)));
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            filter.setTrackTintList(ColorStateList.valueOf(Color.parseColor(Bg)));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            filter.setThumbTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            filter.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#A9A9A9")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rcMood.setNestedScrollingEnabled(false);
                    Log.d("scrollm", String.valueOf(rcMood.isNestedScrollingEnabled()));
                    moodToggle.setBackgroundColor(Color.parseColor("#59ffffff"));
                    rcMood.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                }
                // With the switch on, a reload happens only if a mood has been tapped; if none
                // has, the entries list is simply left emptied. With the switch off, every entry
                // for the day is loaded back.
                if (newdate!=null)
                {
                    if (b)
                    {
                        // Redraws the mood strip, whose adapter was given the switch at
                        // construction.
                        moodRecyclerAdapter.notifyDataSetChanged();

                        if (selectedMood!="")
                        {
                            LoadDataByMood(selectedMood,newdate);
                        }
                    }
                    else
                    {
                        LoadData(newdate);
                        moodRecyclerAdapter.notifyDataSetChanged();
                    }
                }
                else {
                    if (b)
                    {


                        moodRecyclerAdapter.notifyDataSetChanged();
                        Log.d("formatted","date");

                        if (selectedMood!="")
                        {
                            LoadDataByMood(selectedMood,formattedDate);
                        }
                    }
                    else
                    {
                        moodRecyclerAdapter.notifyDataSetChanged();
                        LoadData(formattedDate);
                    }

                }

            }
        });

        // The adapter receives the starting position, the mood label view, this class's onClick as
        // its tap callback and the switch itself. It is created after the switch listener is set;
        // that listener only uses it when the user toggles the switch, which cannot happen before
        // onCreate ends.
        moodRecyclerAdapter=new MoodRecyclerAdapter(this,moods,CheckedPosition,MoodText,this::onClick,filter,"");
        rcMood.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rcMood.setAdapter(moodRecyclerAdapter);
        rcMood.setNestedScrollingEnabled(false);
        Date date1 = Calendar.getInstance().getTime();
        // Display a date in day, month, year format
        SimpleDateFormat formatter = new SimpleDateFormat("d, MMMM yyyy");
        // The pattern uses a single d, so there is no zero padding: the 12th of a month gives "12,
        // " and the 5th gives "5, ", each followed by the month name and year.
        formattedDate = formatter.format(date1);
        setDate(formattedDate);

        monthandyear=formattedDate.substring(1);

        Log.d("pos", String.valueOf(CheckedPosition));
        Log.d("thisone", String.valueOf(CheckedPosition));
        // CheckedPosition is 0 at this point, so the label starts as the name of the first mood in
        // the list.
        if (CheckedPosition!=-1)
        {
            MoodText.setText(moods.get(CheckedPosition).getName());
        }

        getFont();



        // Circle background with a white ripple, then tinted as a whole.
        btnToday.setBackground(getBackgroundDrawable(Color.WHITE, getResources().getDrawable(R.drawable.circle)));
        btnToday.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6F6D6D")));


        Log.d("swipe", String.valueOf(cv.isSwiped));
        // Today is the only day marked as an event in the calendar.
        HashSet<Date> events = new HashSet<>();
        events.add(new Date());
        cv.updateCalendar(events);

        // Called here and again on every resume, so theme changes made on other screens show up on
        // return.
        setSelectedBackground();
        cv.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void onDayLongPress(Date date1) {
                Log.d("Long", "Pressed");
            }

            // For each day picked: updates weekDay, dateCurrent and newdate, shows the date in the
            // header, then reloads the list. The reload is unfiltered when the switch is off, and
            // filtered by mood only when the switch is on and a mood has been chosen.
            @Override
            public void onDateChanged(Date date) {
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
                weekDay=(simpleDateformat.format(date));
                dateCurrent=date;

                DateFormat df = new SimpleDateFormat("d, MMMM yyyy");
                newdate = df.format(date);
                Log.d("DateNew", newdate );
                setDate(newdate);
                if (filter.isChecked())
                {
                    if (selectedMood!="")
                    {
                        LoadDataByMood(selectedMood,newdate);
                    }
                }
                else {
                    LoadData(df.format(date));
                }

            }

            // Position 0 hides the today button and position 1 shows it; any other value changes
            // nothing. A failure while changing visibility is shown to the user as a toast.
            @Override
            public void onSwiped(int position) {
                Log.d("visibility1", String.valueOf(btnToday.getVisibility()));
                if (position==0)
                {
                    Log.d("TOdayview", String.valueOf(position));
                    try {
                        btnToday.setVisibility(View.GONE);
                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_LONG).show();
                    }
                }
                else if (position==1)
                {
                    try {
                        btnToday.setVisibility(View.VISIBLE);

                    }catch (Exception e){
                        Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_LONG).show();
                    }

                    Log.d("TOdayview1", String.valueOf(position));
                }
            }

            // Returns to today. It reloads all of today's entries whatever the switch state, and
            // sets newdate to today so that later reloads keep using that day.
            @Override
            public void onTodayPressed() {
                LoadData(formattedDate);
                newdate=formattedDate;
                setDate(formattedDate);
                weekDay=new SimpleDateFormat("EEEE").format(new Date());
                }


        });



        getFont();

        // Opens the font sheet for the day on screen. The sheet receives the layouts to restyle,
        // the current adapter and a callback that reloads that day's entries when it reports back.
        // adapter must already exist, which holds once onResume has loaded a list.
        bSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (newdate!=null) {
                    ChangeFontBottomSheet changeFontBottomSheet = new ChangeFontBottomSheet(CalLayout, r1, rcvLayout, l1, adapter, newdate, cv,Lfilter,drawer, new DialogCallback() {
                        @Override
                        public void onDialogCallback() {
                            LoadData(newdate);
                        }
                    });
                    changeFontBottomSheet.show(getSupportFragmentManager(), "ChangeFont");
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    ChangeFontBottomSheet changeFontBottomSheet = new ChangeFontBottomSheet(CalLayout, r1, rcvLayout, l1, adapter, formattedDate, cv,Lfilter,drawer, new DialogCallback() {
                        @Override
                        public void onDialogCallback() {
                            LoadData(formattedDate);
                        }
                    });
                    changeFontBottomSheet.show(getSupportFragmentManager(), "ChangeFont");
                    adapter.notifyDataSetChanged();
                }
                                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        bWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),ChangeTheme.class);
                startActivity(intent);

                drawerLayout.closeDrawer(Gravity.START);

            }
        });

        // Starts the entry editor for the day on screen. It passes that day's string under "Date"
        // and the weekday name under "weekDay"; weekDay follows calendar picks and the today
        // button.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                Intent intent = new Intent(getApplicationContext(),Add_Entry.class);
                if (newdate!=null)
                {
                    intent.putExtra("Date", newdate);

                }
                else
                {
                    intent.putExtra("Date", formattedDate);

                }
                intent.putExtra("weekDay", weekDay);

                startActivity(intent);
            }
        });


    }

    /**
     * Reapplies the saved look from PREFS: theme id, drawer image, ripple backgrounds for the
     * drawer items, switch tints according to the switch state, status bar colour, page wallpaper,
     * and the action bar and add button colours. The bgcolor value, stored or default, must be a
     * string Color.parseColor accepts.
     */
    public void setSelectedBackground()
    {
        SharedPreferences getPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        int ResId=(getPrefs.getInt("imgid",0));
        String Bg=(getPrefs.getString("bgcolor","#ea617d"));
        int ThemeId=(getPrefs.getInt("themeid", R.style.AppTheme));
        int drawerImg=(getPrefs.getInt("drawerimg", R.drawable.drawerimage));
        Glide.with(getApplicationContext()).load(drawerImg).into(imgDrawer);
        setTheme(ThemeId);
        // Ripple drawables need API 21, so below that the drawer items keep their layout
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            bWall.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));
            bSetting.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));
            TShareApp.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));
            TRateApp.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));
            TChangePass.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));
            TChangeRecovery.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));
            TReminder.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));
            txtprivacyPolicy.setBackground(getBackgroundDrawable(Color.parseColor(Bg), getResources().getDrawable(R.drawable.rounded_edittext_white)));

        }
        if (filter.isChecked())
        {
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    filter.setThumbTintList(ColorStateList.valueOf(Color.parseColor(Bg)));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    filter.setTrackTintList(ColorStateList.valueOf(Color.parseColor(Bg)));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    filter.setThumbTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    filter.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#A9A9A9")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor(Bg));
        }
        // A stored drawable id is loaded through Glide and set as the page background once it is
        // ready; only this branch refreshes the calendar afterwards. An imgid of 0 means none is
        // stored, and the bg1 drawable is used instead.
        if (ResId!=0) {
            Glide.with(this).load(ResId).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        linearLayout.setBackground(resource);
                    }
                }
            });

            cv.updateCalendar();
        }
        else {
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        linearLayout.setBackground(resource);
                    }
                }
            });
        }

        actionBar.setBackgroundColor(Color.parseColor(Bg));
        btnAdd.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Bg)));
    }
    /**
     * Reads every entry stored for the given day string, which uses the same "d, MMMM yyyy" form
     * as every caller here. It shows them through a new adapter and layout manager on each call. A
     * day with at least one entry also calls rateAppDialog, which decides from its counters
     * whether to prompt.
     */
    public void LoadData(String date)
    {

        DatabaseHelper helper=new DatabaseHelper(getApplicationContext());
        Cursor cs= helper.getbyDate(date);
        if (cs.getCount()>0)
        {
            rateAppDialog();
        }

        entries=new ArrayList<>();
        while (cs.moveToNext())
        {
            // Column positions are fixed: 0 id, 1 title, 2 description, 3 mood, 4 date, 5 time, 6
            // path. The query must return its columns in this order.
            String title=cs.getString(1);
            String description=cs.getString(2);
            String mood=cs.getString(3);
            String entryDate=cs.getString(4);
            String time=cs.getString(5);
            String id=cs.getString(0);
            String path=cs.getString(6);

            entries.add(new Entry(title,description,mood,entryDate,time,id,path));

        }
        // The cursor and helper are closed once every row has been copied into an Entry, so the
        // list no longer depends on the open cursor.
        cs.close();
        helper.close();
        // Each call replaces the adapter field, so later notifyDataSetChanged calls, in onResume
        // and the font sheet handler, act on the adapter most recently attached.
        adapter=new RecyclerViewAdapter(getApplicationContext(), entries);
        adapter.notifyDataSetChanged();
        rcEntry=(RecyclerView)findViewById(R.id.rcvMainEntries);
        rcEntry.setLayoutManager(new LinearLayoutManager(this));
        rcEntry.setNestedScrollingEnabled(false);
        rcEntry.setAdapter(adapter);

    }
    /**
     * Shows the lock screen first if the home key was pressed, then reloads the list for the
     * current day and filter state, and finally reapplies fonts and theme.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isHomePressed==1)
        {
            showLock(this,"0");
            isHomePressed=0;
        }
        btnToday=(ImageView)findViewById(R.id.btnToday);

        filter.isChecked();
        if (newdate!=null)
        {
            if (filter.isChecked())
            {
                for (int i=0;i<moodWithUniCOde.size();i++)
                {
                    if (selectedMood!="")
                    {
                        LoadDataByMood(selectedMood,newdate);
                    }

                }
            }
            else {

                LoadData(newdate);
            }
        }
        else {
            // With no day picked, today's string is recomputed on every resume, so a return after
            // midnight shows the new day.
            Date date = Calendar.getInstance().getTime();
            // Display a date in day, month, year format
            SimpleDateFormat formatter = new SimpleDateFormat("d, MMMM yyyy");
            formattedDate = formatter.format(date);
            if (filter.isChecked())
            {
                if (selectedMood!="")
                {
                    LoadDataByMood(selectedMood,formattedDate);
                }
            }
            else {

            LoadData(formattedDate);}

            Log.d("date", formattedDate);
            flag_date=formattedDate;
        }
        // Relies on an adapter created by this or an earlier load. On the first resume the switch
        // is off and newdate is null, so LoadData has created it.
        adapter.notifyDataSetChanged();

            SharedPreferences getPrefs1 = getSharedPreferences("PREFS", MODE_PRIVATE);
            final int ResId= (getPrefs1.getInt("imgid",0));
            Log.d("Resume", "onresume");
            getFont();
        drawerTitle.setTextColor(Color.parseColor("#4d5560"));
        setSelectedBackground();
    }
    /**
     * Reads the saved font asset path and colour from PREFS, where "0" means unset, and copies
     * both into OLDPREF under "path" and "color". If either value is set, it then applies the font
     * to the action bar, the filter row and the drawer layout.
     */
    public void getFont()
    {
        Log.d("called",formattedDate);
        String path=null;
        SharedPreferences getPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        String Font=(getPrefs.getString("Font","0"));
        String color=(getPrefs.getString("color","0"));
        SharedPreferences.Editor  editor =getSharedPreferences("OLDPREF", MODE_PRIVATE).edit();
        editor.putString("color", color);
        editor.putString("path", Font);
        editor.apply();

        if (!Font.equals("0") || !color.equals("0"))
        {
            Typeface custom_font=null;
            // Both branches set path to Font, so path is the asset path whenever Font is set. When
            // only the colour is set, custom_font stays null and null is passed to the crawlers.
            if (!Font.equals("0") && color.equals("0"))
            {
                path = Font;
            }

            if (!Font.equals("0") && !color.equals("0"))
            {
                path = Font;
            }
            if (!Font.equals("0"))
                custom_font = Typeface.createFromAsset(getAssets(), path);
            FontChangeCrawler crawler1=  new FontChangeCrawler(custom_font,getApplicationContext(),1);
            FontChangeCrawler crawler=  new FontChangeCrawler(custom_font,getApplicationContext(),0);
            crawler.replaceFonts(r1);
            crawler.replaceFonts(l1);
            crawler.replaceFonts(Lfilter);
            crawler.replaceFonts(drawerLayout);
        }


    }

    /**
     * Sets the click handlers for the menu button and for the drawer's password, recovery and
     * reminder items; every item except the menu button closes the drawer after acting.
     */
    public void ConfigureDrawer()
    {


        bNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                drawerLayout.openDrawer(Gravity.START);

            }
        });

        TChangeRecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A saved pattern takes priority over a PIN. The pattern check opens when password
                // is set; the PIN check opens only when password is "0" and a PIN is set. With
                // neither set, nothing opens. This item adds Reset set to "1", which the password
                // item below does not.
                SharedPreferences getPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
                String password = (getPrefs.getString("password","0"));
                    SharedPreferences getPrefsPin = getSharedPreferences("PIN", MODE_PRIVATE);
                    String pin = (getPrefsPin.getString("PIN", "0"));
                    if (!password.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), VerifyPattern.class);
                        intent.putExtra("Reset", "1");
                        startActivity(intent);
                    } else {
                        if (!pin.equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), VerifyPin.class);
                            intent.putExtra("Reset", "1");
                            startActivity(intent);
                        }
                    }


                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        TChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same choice between pattern and PIN as the recovery item, but without the Reset
                // extra.
                SharedPreferences getPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
                String password = (getPrefs.getString("password","0"));
                    SharedPreferences getPrefsPin = getSharedPreferences("PIN", MODE_PRIVATE);
                    String pin = (getPrefsPin.getString("PIN", "0"));
                    if (!password.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), VerifyPattern.class);
                        startActivity(intent);
                    } else {
                        if (!pin.equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), VerifyPin.class);
                            startActivity(intent);
                        }
                    }
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        TReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),SetUpReminder.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

    }

    /**
     * Loads the typeface from the given asset path and applies it. The view must be a TextView, or
     * the cast throws ClassCastException.
     */
    public void setTypeface(String path,View view)
    {
        Typeface typeface =Typeface.createFromAsset(getAssets(),path);
        ((TextView)view).setTypeface(typeface);

    }

    /**
     * Called by the mood strip with the tapped mood's name. The name is always stored, but the
     * list reloads only while the switch is on, for newdate if set and otherwise for today.
     */
    @Override
    public void onClick(String code) {
        selectedMood=code;
        if (filter.isChecked())
        {
            if (selectedMood!="")
            {
                if (newdate!=null)
                    LoadDataByMood(selectedMood,newdate);
                else {
                    LoadDataByMood(selectedMood,formattedDate);
                }
            }
        }
    }

    /**
     * Builds a ripple over the given background with no mask layer, so the ripple is clipped to
     * the shape of that background.
     */
    public static RippleDrawable getBackgroundDrawable(int rippleColor, Drawable backgroundDrawable) {
        return new RippleDrawable(getPressedState(rippleColor), backgroundDrawable, null);
    }


    /**
     * A ColorStateList with a single empty state set matches every view state, so the ripple uses
     * rippleColor in all of them.
     */
    public static ColorStateList getPressedState(int rippleColor) {

        return new ColorStateList(
                new int[][]{
                        new int[]{}
                },
                new int[]{
                        rippleColor
                }
        );
    }
    /**
     * Uses the same row mapping as LoadData but filters by mood name as well as day. Unlike
     * LoadData, it never triggers the rating check and does not call notifyDataSetChanged. The
     * cursor count is logged before the cursor is closed.
     */
    public void LoadDataByMood(String selectedMood,String date)
    {
        Log.d("loadmod", selectedMood);
        DatabaseHelper helper=new DatabaseHelper(getApplicationContext());
        Cursor cs= helper.getbyMoode(selectedMood,date);
        Log.d("Count", String.valueOf(cs.getCount()));
        entries=new ArrayList<>();
        while (cs.moveToNext())
        {
            String title=cs.getString(1);
            String description=cs.getString(2);
            String mood=cs.getString(3);
            String entryDate=cs.getString(4);
            String time=cs.getString(5);
            String id=cs.getString(0);
            String path=cs.getString(6);
            entries.add(new Entry(title,description,mood,entryDate,time,id,path));
        }
        adapter=new RecyclerViewAdapter(getApplicationContext(), entries);

        rcEntry=(RecyclerView)findViewById(R.id.rcvMainEntries);
        rcEntry.setLayoutManager(new LinearLayoutManager(this));
        Log.d("MoodName", String.valueOf(cs.getCount()));
        cs.close();
        helper.close();
        rcEntry.setAdapter(adapter);
    }
    /**
     * Character.toChars returns a surrogate pair for code points above the 16-bit range, so every
     * emoji built in onCreate becomes a two-char string. An invalid code point throws
     * IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
    /**
     * Enlarges the day number by 1.5 times. If the first two characters are both digits, as in
     * "12, ...", the span covers both; otherwise, as in "5, ..." where the second character is a
     * comma, it covers only the first. The string needs at least two characters, or substring
     * throws.
     */
    public void setDate(String date)
    {
        Log.d("DateNew", date );
        SpannableString spannableString = new SpannableString(date);
        if (date.substring(0,2).matches("^(0|[1-9][0-9]*)$"))
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0,2, 0);
        else
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 1, 0);

        Log.d("DateNew", date );
        cDate.setText(spannableString);
    }


    /**
     * Installs MultiDex right after the base context is attached, so classes split across several
     * dex files can load on runtimes without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * Back never leaves directly; it always opens the exit confirmation dialog instead.
     */
    @Override
    public void onBackPressed() {
        showExitPopup();
    }
    /**
     * Starts loading the exit-dialog ad, using the placement id from the native_1 string resource.
     * The listener only logs, so readiness is checked later through isAdLoaded when the dialog
     * opens.
     */
    private void loadNativeAdDialog() {
        nativeAdDialog = new NativeAd(this, getString(R.string.native_1));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());

            }


            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };
        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAdDialog.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();
        nativeAdDialog.loadAd(loadAdConfig);
    }
    /**
     * Shows the ad only when it has loaded and has not been invalidated; otherwise the dialog
     * appears without it. It must run after alertLayout has been inflated, because inflateAdDialog
     * looks up its containers there.
     */
    void showDialogAds() {
        if (nativeAdDialog != null && nativeAdDialog.isAdLoaded()) {
            if (nativeAdDialog.isAdInvalidated()) {
                return;
            }
        inflateAdDialog(nativeAdDialog);
        Log.d(TAG, "Native ad is loaded and ready to be displayed!");
        }
    }
    /**
     * Unregisters the ad from any earlier dialog's views before binding it to the newly inflated
     * layout, since every exit dialog inflates a fresh one.
     */
    private void inflateAdDialog(NativeAd nativeAdDialog) {
        nativeAdDialog.unregisterView();
// Add the Ad view into the ad container.
        nativeAdLayoutDialog = (NativeAdLayout) alertLayout.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
// Inflate the Ad view.
        adViewDialog = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_dialog, nativeAdLayoutDialog, false);
        nativeAdLayoutDialog.addView(adViewDialog);
// Add the AdOptionsView.
        LinearLayout adChoicesContainer = (LinearLayout) alertLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAdDialog, nativeAdLayoutDialog);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
// Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adViewDialog.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adViewDialog.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adViewDialog.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adViewDialog.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adViewDialog.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adViewDialog.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adViewDialog.findViewById(R.id.native_ad_call_to_action);
// Set the Text.
        nativeAdTitle.setText(nativeAdDialog.getAdvertiserName());
        nativeAdBody.setText(nativeAdDialog.getAdBodyText());
        nativeAdSocialContext.setText(nativeAdDialog.getAdSocialContext());
        // When the ad has no call to action, the button is hidden but still takes up its space in
        // the layout.
        nativeAdCallToAction.setVisibility(nativeAdDialog.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAdDialog.getAdCallToAction());
        sponsoredLabel.setText(nativeAdDialog.getSponsoredTranslation());
// Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
// Register the Title and CTA button to listen for clicks.
        nativeAdDialog.registerViewForInteraction(
                adViewDialog,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Inflates a fresh layout into alertLayout each time, and inflateAdDialog then reads from it,
     * so the order inflate, showDialogAds, setContentView must hold. The text fonts, colours and
     * ripple backgrounds are set before the dialog is shown.
     */
    public void showExitPopup() {

        LayoutInflater inflater = getLayoutInflater();
        Typeface font = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        SharedPreferences shref = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int imgRes=shref.getInt("imgid",0);
        String colorStr = shref.getString("bgcolor", "#ea617d");
        alertLayout = inflater.inflate(R.layout.exit_popup, null);

        TextView btnYes = (TextView) alertLayout.findViewById(R.id.yes);
        TextView btnNo = (TextView) alertLayout.findViewById(R.id.no);
        TextView txtLabel = (TextView) alertLayout.findViewById(R.id.txtLabel);
        showDialogAds();

        txtLabel.setTypeface(font);
        btnYes.setTypeface(font);
        btnNo.setTypeface(font);

        btnYes.setTextColor(Color.parseColor(colorStr));
        btnYes.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        btnNo.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        final Dialog dialog = new Dialog(this);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and every activity below it in the same
                // task that shares its affinity.
                finishAffinity();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // Fixed window size of 320 by 350 dp, converted to pixels by the picker library's helper.
        dialog.setContentView(alertLayout, new LinearLayout.LayoutParams(MonthYearPickerDialog.dpToPx(320), MonthYearPickerDialog.dpToPx(350)));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_edittext_white);
        dialog.show();
    }

    /**
     * Static so it can run from any Context. It opens the pattern entry screen when a password is
     * stored, otherwise the PIN entry screen when a PIN is stored, passing code through under
     * "code". With neither stored, it does nothing.
     */
    public static void showLock(Context context, String code) {
        SharedPreferences getPrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
         String password = (getPrefs.getString("password","0"));

            SharedPreferences getPrefsPin = context.getSharedPreferences("PIN", Context.MODE_PRIVATE);

            String pin = (getPrefsPin.getString("PIN", "0"));
             if (!password.equals("0")) {
                Intent intent = new Intent(context, InputPatternActivity.class);
                 intent.putExtra("code", code);
                 context.startActivity(intent);
             } else {
                 if (!pin.equals("0")) {
                    Intent intent = new Intent(context, InputPinActivity.class);
                     intent.putExtra("code", code);
                     context.startActivity(intent);
                 }
             }
    }
    /**
     * Rate dialog opened from the drawer. The Never option is hidden, Later dismisses, and Rate
     * opens the store listing for this package name and then dismisses.
     */
    public void showRateUsPopup() {

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.rateus_popup, null);

        TextView txtRate = (TextView) alertLayout.findViewById(R.id.txtRateNow);
        TextView txtLater = (TextView) alertLayout.findViewById(R.id.txtLater);
        TextView txtNever = alertLayout.findViewById(R.id.txtNever);
        SharedPreferences shref = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int imgRes = shref.getInt("imgid", 0);
        String colorStr = shref.getString("bgcolor", "#ea617d");

        txtLater.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        txtRate.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        txtNever.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));


        txtNever.setVisibility(View.INVISIBLE);
        Typeface font = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        FontChangeCrawler crawler = new FontChangeCrawler(font, getApplicationContext(), 0);
        crawler.replaceFonts((ViewGroup) alertLayout);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        txtRate.setTextColor(Color.parseColor(colorStr));
        txtNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY, MULTIPLE_TASK and NEW_DOCUMENT open the store in its own task and
                // keep it off this app's back stack, so back returns here.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                dialog.dismiss();
            }
        });
        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Fixed window size of 300 by 200 dp.
        dialog.setContentView(alertLayout, new LinearLayout.LayoutParams(MonthYearPickerDialog.dpToPx(300), MonthYearPickerDialog.dpToPx(200)));

        dialog.show();
    }
    /**
     * Decides whether AppRater runs, using counters in the app_rater prefs. On a first run, when
     * no first-launch time is stored, it always runs. After that, all four conditions must hold:
     * at least one day since the last stored launch time, a launch count of at most 5, a never
     * count of at most 1 and a rate count of at most 2. Missing counts default to 1.
     */
    private void rateAppDialog() {
        SharedPreferences prefs = getSharedPreferences("app_rater", MODE_PRIVATE);
        int logcount=prefs.getInt("total_launch_count", 1);
        int neverCount=prefs.getInt("never_count", 1);
        int RateCount=prefs.getInt("rate_count", 1);
        long firstLaunch = prefs.getLong("first_launch_date_time", 0);
        long thisLaunch = prefs.getLong("launch_date_time", 0);
        if (firstLaunch==0)
        {
            Log.d("rateApp","1");
            AppRater.app_launched(this, R.layout.rateus_popup,
                    R.id.txtNever,
                    R.id.txtLater,
                    R.id.txtRateNow);
        }else {
            long curDate=System.currentTimeMillis();

            // 1*24*60*60*1000 is 86,400,000 ms, one day, which fits in an int before it is added
            // to the long. For example, with thisLaunch at 1,000,000 the prompt may run from
            // curDate 87,400,000 onward.
            if (curDate>=(thisLaunch + 1*24*60*60*1000)  && logcount<=5 && neverCount<=1 && RateCount<=2) {
                AppRater.app_launched(this, R.layout.rateus_popup,
                        R.id.txtNever,
                        R.id.txtLater,
                        R.id.txtRateNow);
            }else {
                Log.d("rateApp","2");
            }
        }

    }

/**
 * Adds nothing beyond the superclass behaviour.
 */
@Override
    protected void onPause() {
        super.onPause();
    }
}
