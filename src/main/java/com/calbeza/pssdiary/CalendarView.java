/*
 * Draws a six-week month grid with a title, arrow buttons for month and year, a today button and
 * weekday labels. Every way of moving (arrows, horizontal swipes, the month/year picker, the today
 * button) changes the static currentDate and clickedDate and then calls updateCalendar. That
 * method builds the 42 dates and hands them to CalendarAdapter. The adapter styles each cell from
 * SharedPreferences and from UpdatedaMonth, which updateCalendar records. Because currentDate,
 * clickedDate and eventHandler are static, every instance shares the displayed month, the picked
 * cell and the callbacks.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class CalendarView extends LinearLayout
{
    // for logging
    private static final String LOGTAG = "Calendar View";

    // how many days to show, defaults to six weeks, 42 days
    private static final int DAYS_COUNT = 42;

    // default date format
    private static final String DATE_FORMAT = "MM";

    // date format
    private String dateFormat;

    // current displayed month
    public static Calendar currentDate = Calendar.getInstance();

    //event handling
    public static EventHandler eventHandler = null;

    // internal components
    private LinearLayout header;
    private ImageView btnPrev;
    private ImageView btnNext, btnPrevYear, btnNextYear;
    private TextView txtDate;
    private GridView grid;
    RelativeLayout topbar;
    private TextView sun,mon,tue,wed,thu,fri,sat;
    MonthYearPickerDialogFragment dialogFragment;

    LinearLayout main;


    public static int isSwiped;
    /**
     * Month index (0–11, as Calendar.MONTH) last drawn by updateCalendar; the adapter compares
     * each cell's month with it to tell in-month days from padding days.
     */
    private int UpdatedaMonth;

    RecyclerView rcv;

    int called=0;

    long mLastClickTime = 0;

    /**
     * Grid position (0–41) of the picked cell, or -1 when nothing is picked; every month or year
     * change resets it to -1 so the highlight does not jump to the same position in another month.
     */
    public static int clickedDate=-1;
    int[] monthSeason = new int[]{2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2};
    
    ImageView btnToday;



    /**
     * Unlike the other two constructors, this one does not call initControl, so no layout is
     * inflated and the component fields stay null.
     */
    public CalendarView(Context context)
    {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view must come before assignUiElements, whose findViewById calls
        // look inside the inflated layout.
        inflater.inflate(R.layout.control_calendar, this);

        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();


        // Draws the initial month straight away, so the grid is filled as soon as the view is
        // built.
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs)
    {
        // Reads the CalendarView styleable attributes, so the title format can be set in the
        // layout XML.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

        try
        {
            // If the attribute is absent the title falls back to "MM".
            dateFormat = ta.getString(R.styleable.CalendarView_dateFormat);
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        }
        finally
        {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            ta.recycle();
        }
    }

    private void assignUiElements()
    {
        // layout is inflated, assign local variables to components
        header =  findViewById(R.id.calendar_header);
        btnPrev =  findViewById(R.id.calendar_prev_button);
        btnNext =  findViewById(R.id.calendar_next_button);
        btnPrevYear =  findViewById(R.id.calendar_previous_year_button);
        btnNextYear = findViewById(R.id.calendar_next_year_button);

        // Each arrow gets its own RippleDrawable with black ripples over the ripple_cal drawable,
        // built by getBackgroundDrawable.
        btnNext.setBackground( getBackgroundDrawable(Color.BLACK,getResources().getDrawable(R.drawable.ripple_cal)));
        btnPrev.setBackground( getBackgroundDrawable(Color.BLACK,getResources().getDrawable(R.drawable.ripple_cal)));
        btnPrevYear.setBackground( getBackgroundDrawable(Color.BLACK,getResources().getDrawable(R.drawable.ripple_cal)));
        btnNextYear.setBackground( getBackgroundDrawable(Color.BLACK,getResources().getDrawable(R.drawable.ripple_cal)));


        txtDate = findViewById(R.id.calendar_date_display);
        grid = findViewById(R.id.calendar_grid);
        topbar = findViewById(R.id.topbar);

        sun = findViewById(R.id.sun);
        mon= findViewById(R.id.mon);
       tue= findViewById(R.id.tue);
        wed= findViewById(R.id.wed);
        thu= findViewById(R.id.thu);
        fri= findViewById(R.id.fri);
        sat= findViewById(R.id.sat);
        // Placeholder instance; MonthPicker replaces it with one built for the month and year it
        // preselects.
        dialogFragment = new MonthYearPickerDialogFragment();

        main = findViewById(R.id.layoutMain);

        rcv = findViewById(R.id.calendar_rcv);
        btnToday = findViewById(R.id.btnToday);



    }

    private void assignClickHandlers()
    {
        // next year
        btnNextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add keeps the day within range, e.g. adding a year to 29 Feb 2024 gives
                // 28 Feb 2025.
                currentDate.add(Calendar.YEAR,1);
                clickedDate=-1;
                updateCalendar();
            }
        });



        // previous year
        btnPrevYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    currentDate.add(Calendar.YEAR,-1);
                    clickedDate=-1;
                   updateCalendar();

            }
        });

        // next month
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDate.add(Calendar.MONTH,1);
                clickedDate=-1;
                updateCalendar();

            }
        });

        // previous month
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDate.add(Calendar.MONTH,-1);
                clickedDate=-1;
                updateCalendar();

            }
        });

        // swiping the grid changes the month
        grid.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeRight() {
                currentDate.add(Calendar.MONTH,-1);
                clickedDate=-1;
                updateCalendar();
                Log.d("swipe1", String.valueOf(isSwiped));
            }
            public void onSwipeLeft() {
                currentDate.add(Calendar.MONTH,1);
                clickedDate=-1;
                Log.d("swipe1", String.valueOf(isSwiped));

                updateCalendar();
            }

        });


        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long mCurrentTime = SystemClock.elapsedRealtime();
                // Debounce: a second tap within 1000 ms of the last accepted one is ignored, so a
                // double tap cannot open two picker dialogs.
                if (mCurrentTime - mLastClickTime < 1000)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                MonthPicker();
            }
        });

        btnToday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month and year are taken from today, on the 1st, so that a 31st cannot roll over
                // into the next month. The 1st's weekday is the grid cell where the month begins,
                // and today's cell, picked, follows from it.
                currentDate.set(Calendar.DAY_OF_MONTH, 1);
                currentDate.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                currentDate.set(Calendar.YEAR,  Calendar.getInstance().get(Calendar.YEAR));
                // Same cell arithmetic as updateCalendar: if the month starts on a Wednesday
                // (DAY_OF_WEEK 4) and today is the 10th, the cell is 4 - 1 + 10 - 1 = 12.
                clickedDate=currentDate.get(Calendar.DAY_OF_WEEK) - 1 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
                updateCalendar();
                // Called after the grid is rebuilt, so the handler sees the new month; unlike the
                // long-press path there is no null check here.
                eventHandler.onTodayPressed();


            }
        });

        // long-pressing a day
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> view, View cell, int position, long id)
            {
                // handle long-press
                if (eventHandler == null)
                    return false;

                // The item is the Date stored in the adapter's cells list for that position, which
                // can fall in the previous or next month.
                eventHandler.onDayLongPress((Date)view.getItemAtPosition(position));


                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });


        //selecting a grid day
         grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View cell, int position, long id) {
                flag=1;
                if (eventHandler != null)
                    eventHandler.onDateChanged((Date)view.getItemAtPosition(position));


                // Stores the position, not the date, so CalendarAdapter can highlight the cell by
                // comparing positions.
                clickedDate = position;

                updateCalendar();
                Log.d("sd", String.valueOf(view.getItemAtPosition(position)));
            }
        });





    }
    static int flag=0;

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar()
    {
        updateCalendar(null);

    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar(HashSet<Date> events)
    {
        ArrayList<Date> cells = new ArrayList<>();
        // Works on a clone so the day changes below do not move currentDate itself.
        Calendar calendar = (Calendar)currentDate.clone();

        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Sunday is column 0; a month
        // starting on Friday (6) begins in cell 5.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // fill cells
        while (cells.size() < DAYS_COUNT)
        {
            // getTime returns a new Date each time, so every cell holds its own instant while the
            // one Calendar keeps advancing.
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // update grid
        grid.setAdapter(new CalendarAdapter(getContext(), cells, events));

        // update title
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // With the default "MM" the title is the two-digit month number, e.g. "03" for March.
        txtDate.setText(sdf.format(currentDate.getTime()));

        int month = currentDate.get(Calendar.MONTH);
        Calendar cale = Calendar.getInstance();

        // The today button shows only when the displayed month and year differ from the current
        // ones; comparing the month alone would hide it for the same month in another year.
        if(month == cale.get(Calendar.MONTH) && currentDate.get(Calendar.YEAR) == cale.get(Calendar.YEAR))
        {
            btnToday.setVisibility(GONE);
            Log.d("TodayV", "0");
        }
        else {
            btnToday.setVisibility(VISIBLE);
            Log.d("TodayV", "1");
        }

        Log.d("month", String.valueOf(month));
        // Set after setAdapter, which is still early enough: the grid asks for cell views later,
        // during layout.
        this.UpdatedaMonth=month;
    }

    public void setEventHandler(EventHandler eventHandler)
    {
        // Writes the static field, so the handler set on one instance serves all of them.
        this.eventHandler = eventHandler;
    }


    // ripple drawable using the given colour over the given content
    public static RippleDrawable getBackgroundDrawable(int color, Drawable drawable) {
        // The state list has a single empty state set, which matches every state, so the ripple is
        // always the given colour; the drawable is the content layer.
        return new RippleDrawable(getPressedState(color), drawable, null);
    }

    public static ColorStateList getPressedState(int color)
    {
        // An empty state array matches any view state, making this a single-colour list.
        return new ColorStateList(new int[][]{new int[]{}},
                new int[]{color});
    }


    /**
     * Callbacks for calendar interactions
     */
    public interface EventHandler
    {

        void onDayLongPress(Date date);
        void onDateChanged(Date currentDate);
        void onSwiped(int position);
        void onTodayPressed();
    }


    /**
     * Turns horizontal flings into onSwipeLeft and onSwipeRight calls; subclasses override those
     * two empty hooks.
     */
    public static class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener (Context ctx){
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            // Returns false so the GridView still gets the touch and item clicks and long presses
            // keep working while swipes are detected.
            return false;

        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            private static final int SWIPE_DISTANCE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets GestureDetector keep tracking the gesture; without
                // it onFling would not be reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                     float distanceX = e2.getX() - e1.getX();
                     float distanceY = e2.getY() - e1.getY();
                    // A fling counts only if it is more horizontal than vertical, longer than 100
                    // px and faster than 100 px/s; e.g. dx = -150, dy = 40, vx = -800 is a left
                    // swipe, which moves to the next month.
                    if (Math.abs(distanceX) > Math.abs(distanceY) && (Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD ) && (Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
                        if (distanceX > 0)
                            onSwipeRight();
                        else
                            onSwipeLeft();
                        return true;
                    }

                return false;
            }
        }

        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }
    }


    /*Date picker*/

    public void MonthPicker(){

        //Initializing Calendar
        Calendar calendarPicker = Calendar.getInstance();
        // The picker opens on today's month and year, not on the displayed month.
        int year = calendarPicker.get(Calendar.YEAR);
        int monthSelected = calendarPicker.get(Calendar.MONTH);

        // show the month/year picker
        dialogFragment= MonthYearPickerDialogFragment
                .getInstance(monthSelected, year);
        // The cast needs the view to sit in a FragmentActivity; any other context throws
        // ClassCastException here.
        dialogFragment.show( ((FragmentActivity) getContext()).getSupportFragmentManager(),null);

        //Initializing onDateSet Listener
        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month) {
                // on the 1st, so that a 31st cannot roll over into the month after the picked one
                currentDate.set(Calendar.DAY_OF_MONTH, 1);
                currentDate.set(Calendar.MONTH, month);
                currentDate.set( Calendar.YEAR, year);
                Log.d("monthSelected", String.valueOf(monthSelected));
                Log.d("monthSelected", "0");
                clickedDate=-1;
                updateCalendar();

            }
        });
    }

    /**
     * Reads the accent colour stored under "bgcolor" (with a built-in default), paints the seven
     * weekday labels with it and returns the string; the adapter uses that result to tint today's
     * and the clicked cell.
     */
    public String getTint()
    {
        SharedPreferences sharedPreferences=this.getContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String colors = sharedPreferences.getString("bgcolor", "#ea617d");
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour.
        sun.setTextColor(Color.parseColor(colors));
        mon.setTextColor(Color.parseColor(colors));
        tue.setTextColor(Color.parseColor(colors));
        wed.setTextColor(Color.parseColor(colors));
        thu.setTextColor(Color.parseColor(colors));
        fri.setTextColor(Color.parseColor(colors));
        sat.setTextColor(Color.parseColor(colors));

        return colors;
    }



    /**
     * Inner class, so it reads the outer UpdatedaMonth, clickedDate, txtDate and header directly.
     */
    private class CalendarAdapter extends ArrayAdapter<Date>
    {
        // days with events
        private HashSet<Date> eventDays;

        // for view inflation
        private LayoutInflater inflater;

        public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Date> eventDays)
        {

            super(context, R.layout.control_calendar_day, days);
            this.eventDays = eventDays;


            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // day in question
            Date date = getItem(position);
            // Date's deprecated getters give a 0-based month and a year minus 1900; they are
            // compared only with each other and with UpdatedaMonth (also 0-based), so the
            // comparisons stay consistent.
            int day = date.getDate();
            int month = date.getMonth();
            int year = date.getYear();

            SharedPreferences sharedPreferences=getContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            // "0" here marks an unset preference; any other value is a colour string or a font
            // asset path.
            String colors = sharedPreferences.getString("color", "0");
            String fonts= sharedPreferences.getString("Font","0");
            Date today = new Date();

            // inflate item if it does not exist yet
            if (convertView == null)
                convertView = inflater.inflate(R.layout.control_calendar_day, parent, false);
            // Recycled views may still carry the today or clicked background, so it is cleared
            // before restyling.
            convertView.setBackgroundResource(0);


            // look up whether this day has an event
            if (eventDays != null)
            {
                for (Date eventDate : eventDays)
                {
                    if (eventDate.getDate() == day &&
                            eventDate.getMonth() == month &&
                            eventDate.getYear() == year)
                    {
                        break;
                    }
                }
            }

            // Requires the root of control_calendar_day to be a TextView; any other root throws
            // ClassCastException.
            TextView dayView=(TextView) convertView;
            dayView.setTextSize(15);
            dayView.setGravity(Gravity.CENTER);
            // A bundled font is loaded from assets on every bind and applied to the cell, the
            // title and the header; a chosen "Font" then replaces it.
            Typeface type = Typeface.createFromAsset(getContext().getAssets(),"03467_Bahamas.ttf");
            dayView.setTypeface(type);
            txtDate.setTypeface(type);

            if(!fonts.equals("0")) {
                Typeface type1 = Typeface.createFromAsset(getContext().getAssets(), fonts);
                dayView.setTypeface(type1);
                txtDate.setTypeface(type1);
                FontChangeCrawler fcc2 = new FontChangeCrawler(type1, getContext(), 0);
                fcc2.replaceFonts(header);
            }
            else{
                FontChangeCrawler fcc2 = new FontChangeCrawler(type, getContext(), 0);
                fcc2.replaceFonts(header);
            }


            if(!colors.equals("0")) {
                dayView.setTextColor(Color.parseColor(colors));
            }
            else {
                dayView.setTextColor(Color.parseColor("#a1a2b7"));
            }
            // In-month days other than today's day number get the base colour; an in-month cell
            // whose number equals today's date but lies in another month matches no branch and
            // keeps the colour set just above.
            if((month==UpdatedaMonth) && (day!=today.getDate()))
            {
                if(!colors.equals("0"))
                    dayView.setTextColor(Color.parseColor(colors));
                else
                    dayView.setTextColor(Color.parseColor("#a1a2b7"));
            }
            else if((day==today.getDate()) && (date.getMonth()==today.getMonth()) && (date.getYear()==today.getYear()) && (month==UpdatedaMonth))
            {
                // Today gets the accent colour for both text and background; getTint also repaints
                // the weekday labels on each call.
                dayView.setTextColor(Color.parseColor(getTint()));
                dayView.setBackgroundResource(R.drawable.today);
                dayView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getTint())));
            }
            else if(month!=UpdatedaMonth)
            {
                dayView.setTextColor(getResources().getColor(R.color.greyed_out));
                // Cells outside the displayed month are hidden, so only the month's own days show
                // in the grid.
                dayView.setVisibility(GONE);

            }



            Log.d( "hello", String.valueOf(clickedDate));
            Log.d( "hello", String.valueOf(date));


            // Checked last, so the clicked style overrides the today style on the same cell.
            if(clickedDate==position)

            {
                dayView.setTextColor(Color.WHITE);
               dayView.setBackgroundResource(R.drawable.date_clicked_drawable);
               dayView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getTint())));
                Log.d("hello", "hi");
            }


            // add day number to view
            dayView.setText(String.valueOf(date.getDate()));


            // Returns convertView, the same object as dayView, now fully styled.
            return convertView;
        }
    }
}
