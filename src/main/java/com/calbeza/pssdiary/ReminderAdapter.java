/*
 * Shows saved reminders as cards in a RecyclerView and keeps their alarms in AlarmManager in step
 * with the DatabaseReminder rows. Each reminder holds a comma-separated list of weekdays and a
 * matching comma-separated list of broadcast request codes, one code per weekday alarm.
 * onBindViewHolder fills a card and wires its switch, edit and delete actions: the switch cancels
 * or re-creates the alarms and stores the active flag, the delete button cancels them and removes
 * the row, and the edit popup schedules fresh alarms under new codes before cancelling the old
 * ones. The popup and the three-argument createNotification share the hour, min, selectedWeeks,
 * txtTitle and reqCode fields, so the popup must set them before that overload runs.
 */
package com.calbeza.pssdiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortedex.widgets.OnWeekdaysChangeListener;
import com.tortedex.widgets.WeekdaysPicker;
import com.nhancv.picker.timeview.WheelTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Adapter that binds RemModel rows to recycle_items cards; the fields below are shared across
 * every row and the edit popup, so the last writer wins.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ViewHolder> {

    LayoutInflater inflater;
    /**
     * Replaced by the list handed to the constructor, so removals in deleteReminder also change
     * the caller's list.
     */
    ArrayList<RemModel> reminders = new ArrayList<>();
    DialogCallback callback;
    /**
     * Elapsed-realtime stamp of the last accepted card or weekday-strip click; one value serves
     * every row, so a click on any card blocks clicks on all cards for one second.
     */
    long mLastClickTime = 0;
    /**
     * Hour and minute of the reminder being edited; the popup's TimePicker listener updates them
     * and the EDIT button reads them.
     */
    int hour;
    int min;
    /**
     * Request codes built up by the three-argument createNotification, each followed by a comma,
     * e.g. "1234,5678,"; the EDIT handler stores this string in the database.
     */
    String reqCode = "";
    /**
     * Split request codes of a row, rewritten on each bind and each switch change.
     */
    String[] reqCodes;
    Context context;
    EditText txtTitle;
    /**
     * Weekday numbers chosen in the edit popup; the three-argument createNotification makes one
     * alarm per entry.
     */
    List<Integer> selectedWeeks = new ArrayList<Integer>();
    Boolean isActive;
    String path,color;
    String fullCode;

    /**
     * Keeps the context for preferences, assets, system services and dialogs; showReminderPopup
     * casts it to Activity, so it must be one.
     */
    public ReminderAdapter(Context context, ArrayList<RemModel> data, DialogCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.reminders = data;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public ReminderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycle_items, parent, false);
        // Reads the font and text-colour preferences here, once per created holder, into the
        // fields onBindViewHolder reads; "0" stands for no custom choice in both.
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        path = prefs.getString("Font", "0");
        color = prefs.getString("color", "0");
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int i) {

        final RemModel remModel = reminders.get(i);

        // Weekdays are stored as a comma list such as "2,5,"; String.split drops the trailing
        // empty entry, giving ["2","5"], and each entry must parse as an integer.
        String[] dayNumbers = remModel.getWeekday().trim().split(",");

        // The switch state comes from the database active column, looked up by the row's whole
        // request-code string; 1 means on, anything else off.
        if(remModel.getReqCode()!=null){
            if(getActive(remModel.getReqCode())==1){
                holder.onoff.setChecked(true);
            }
            else
            {
                holder.onoff.setChecked(false);
            }
        }
        fullCode = remModel.getReqCode();

        holder.txtTitle.setText(remModel.getTitle());

        DatabaseReminder dbHelper = new DatabaseReminder(context);
        // Minutes are joined unpadded, e.g. 9 and 5 give "9:5"; "H:mm" still parses this as 09:05,
        // and "hh:mm a" then shows "09:05 AM" in an English locale.
        String fulltime = String.valueOf(remModel.getHour()) + ":" + String.valueOf(remModel.getMin());
        try {
            Date d = new SimpleDateFormat("H:mm").parse(fulltime);
            System.out.println(d);
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
            holder.txtTime.setText(format.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txtWeekday.setText(" S ");

        // The row's request codes, e.g. "101,102," becomes ["101","102"], in the same order as the
        // weekdays.
        reqCodes = remModel.getReqCode().trim().split(",");

        // With no font preference the bundled asset is used; otherwise the stored value is treated
        // as an asset path.
        if(path.equals("0"))
        {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "03467_Bahamas.ttf");
            holder.txtTitle.setTypeface(myTypeface);
            holder.txtTime.setTypeface(myTypeface);
        }
        else
        {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), path);
            holder.txtTitle.setTypeface(myTypeface);
            holder.txtTime.setTypeface(myTypeface);
        }


        // Weekday values go to the strip as ints; the non-editable strip only shows which days
        // repeat.
        List<Integer> selected = new ArrayList<>();
        for (int j = 0; j < dayNumbers.length; j++) {
            selected.add(Integer.parseInt(dayNumbers[j]));
        }

        holder.weekdaysPicker.setSelectedDays(selected);
        holder.weekdaysPicker.setEditable(false);


        // A stored colour string goes through Color.parseColor, which throws
        // IllegalArgumentException if the string is not a valid colour.
        if(!color.equals("0"))
        {
            holder.txtTitle.setTextColor(Color.parseColor(color));
            holder.txtTime.setTextColor(Color.parseColor(color));
        }

        // Listener for turning a reminder on or off; the switch's own listener below calls it
        // first and then recolours the switch.
        final CompoundButton.OnCheckedChangeListener alarmListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // this row's codes, not those of the row bound last
                reqCodes = remModel.getReqCode().trim().split(",");
                // Turning off cancels the alarm under each of the row's codes; the intent must
                // have the same component and action as the one used to schedule, because
                // AlarmManager matches on those and ignores extras.
                if (!isChecked) {
                    Log.d("false", "this");

                    Intent intent = new Intent(context, AlarmReciever.class).setAction("jugal");
                    for (int j = 0; j < reqCodes.length; j++) {
                        Log.d("false", reqCodes[j]);

                        PendingIntent pIntent = PendingIntent.getBroadcast(context, Integer.parseInt(reqCodes[j]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pIntent);

                        // Marks the whole reminder inactive; it runs once per code, each time with
                        // the full code string.
                        isActive = dbHelper.setActive(0, remModel.getReqCode());
                        Log.d("Active", String.valueOf(isActive));

                    }
                }

                else
                {
                    // Turning on reschedules one alarm per weekday, pairing the i-th weekday with
                    // the i-th stored code, then stores active = 1.
                    String[] weekdays = remModel.getWeekday().trim().split(",");
                    Log.d("Titleof", remModel.getTitle());
                    createNotification(remModel.getHour(),remModel.getMin(),remModel.getTitle(),weekdays,reqCodes);

                    isActive = dbHelper.setActive(1, remModel.getReqCode());
                    Log.d("Active", String.valueOf(isActive));

                }
            }
        };




        // Clicks on the weekday strip, the weekday row and the card all open the same edit popup;
        // the popup calls TimePicker.setHour and setMinute, which exist only from API 23, hence
        // the M check.
        holder.weekdaysPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("remSow", "1");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showReminderPopup(remModel.getHour(), remModel.getMin(), remModel.getTitle(), remModel.getWeekday(), remModel.getReqCode(), remModel.getIsactive(), callback);
                }
                Log.d("weekclick", "1");
            }
        });

        holder.weekDayClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a click that comes within 1000 ms of the last accepted one, so a double
                // tap cannot open two popups.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showReminderPopup(remModel.getHour(), remModel.getMin(), remModel.getTitle(), remModel.getWeekday(), remModel.getReqCode(), remModel.getIsactive(), callback);
                }
                Log.d("weekclick", "1");
                Log.d("weekclick", "1");
            }
        });

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showReminderPopup(remModel.getHour(), remModel.getMin(), remModel.getTitle(), remModel.getWeekday(), remModel.getReqCode(), remModel.getIsactive(), callback);
                }
                Log.d("weekclick", "1");
            }
        });


        // Wraps the delete icon in a ripple whose colour is black in every state.
        holder.remDelete.setBackground(getBackgroundDrawable(Color.BLACK,context.getResources().getDrawable(R.drawable.rem_delete)));

        holder.remDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteReminder(i);
            }
        });

        // Color.parseColor throws on a malformed tint preference; the catch leaves the switch with
        // its current colours.
        try
        {
            if(holder.onoff.isChecked())
            {
                // On: thumb and track take the preference tint; off: fixed greys.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.onoff.setThumbTintList(ColorStateList.valueOf(Color.parseColor(getTint())));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.onoff.setTrackTintList(ColorStateList.valueOf(Color.parseColor(getTint())));
                }
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.onoff.setThumbTintList(ColorStateList.valueOf(Color.parseColor("#a8a6ab")));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.onoff.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#efd9e5")));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Set on each bind, so a recycled holder's switch always calls the listener of the row now
        // shown.
        holder.onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                alarmListener.onCheckedChanged(compoundButton, isChecked);
                try {
                    if (isChecked) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.onoff.setThumbTintList(ColorStateList.valueOf(Color.parseColor(getTint())));
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.onoff.setTrackTintList(ColorStateList.valueOf(Color.parseColor(getTint())));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.onoff.setThumbTintList(ColorStateList.valueOf(Color.parseColor("#a8a6ab")));
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.onoff.setTrackTintList(ColorStateList.valueOf(Color.parseColor("#efd9e5")));
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
        });
        // Tints the card's semicircle with the same preference colour as an active switch.
        holder.semiCircle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(getTint())));
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    /**
     * Holds the views of one recycle_items card, found once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtTime;
        TextView txtWeekday;
        Switch onoff;
        CardView cv;
        ImageView remDelete;
        WeekdaysPicker weekdaysPicker;
        LinearLayout weekDayClick;
        LinearLayout semiCircle;

        public ViewHolder(View rowView) {
            super(rowView);
            txtTitle = (TextView) rowView.findViewById(R.id.recycle_title);
            txtTime = (TextView) rowView.findViewById(R.id.recycle_date_time);
            txtWeekday = (TextView) rowView.findViewById(R.id.recycle_repeat_info);
            onoff = (Switch) rowView.findViewById(R.id.active_image);
            cv = (CardView) rowView.findViewById(R.id.cvReminder);
            remDelete = (ImageView) rowView.findViewById(R.id.remDelete);

            weekdaysPicker = (WeekdaysPicker) rowView.findViewById(R.id.recycle_weekdays);
            weekDayClick = (LinearLayout) rowView.findViewById(R.id.weekDayClick);
            semiCircle = (LinearLayout)rowView.findViewById(R.id.semiCircle);
        }
    }

    /**
     * Schedules one weekly alarm per request code, with the title as an extra, for reminders whose
     * codes already exist.
     */
    public void createNotification(int hour, int min, String Title,String[] Days,String[] ReqCodes) {
        Intent intent = new Intent(context, AlarmReciever.class).setAction("jugal");

        intent.putExtra("Title", Title);
        Log.d("Titleof",Title);
        for (int i = 0; i < reqCodes.length; i++) {
            Calendar current = Calendar.getInstance();
            Calendar cal = (Calendar) current.clone();
            int day = cal.get(Calendar.DAY_OF_WEEK);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Day numbers use Calendar's DAY_OF_WEEK values (1 Sunday to 7 Saturday); the day is
            // set inside the current week, so which dates count as this week depends on the
            // locale's first weekday.
            cal.set(Calendar.DAY_OF_WEEK, Integer.parseInt(Days[i]));
            // E.g. at Wednesday 10:00 with a Sunday-first week, Monday 08:00 falls two days back,
            // so 7 days are added to reach next Monday 08:00; a time equal to now also moves a
            // week ahead.
            if (cal.compareTo(current) <= 0) {
                cal.add(Calendar.DATE, 7);
            }
            System.out.println("set time for alarmweekly===" + cal.getTime());


            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            int requestCode = Integer.parseInt(ReqCodes[i]);
            // the turning-off left a PendingIntent under this code without the title: refresh it
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            // The interval is 604,800,000 ms, one week, which still fits in an int; both calls use
            // the same PendingIntent.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000*60*60*24*7, pendingIntent);
        }

    }

    /**
     * Returns the active flag from column 0 of the rows matched by the request-code string, or 0
     * when no row matches.
     */
    public int getActive(String req)
    {
        int active=0;
        DatabaseReminder dbHelper = new DatabaseReminder(context);
        Cursor data = dbHelper.getActive(req);
        Log.d("activecount", String.valueOf(data.getCount()));
        // The loop keeps overwriting active, so with several rows only the last one counts.
        if (data != null && data.getCount() > 0) {
            while (data.moveToNext()) {
                active = data.getInt(0);
            }
        }
        data.close();
        dbHelper.close();
        return active;
    }

    /**
     * Asks for confirmation, then cancels the reminder's alarms, removes it from the list and the
     * database, and refreshes the list and the caller.
     */
    public void deleteReminder(int i)
    {


        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int color = prefs.getInt("imgid", 0);
        String hexColor = prefs.getString("bgcolor", "#ea617d");
        // Message and buttons use the preference colour through an HTML font tag, defaulting to
        // #ea617d.
        builder1.setMessage(Html.fromHtml("<font color=" + hexColor + ">Are you sure to delete reminder?</font>"));
        builder1.setPositiveButton(
                Html.fromHtml("<font color=" + hexColor + ">Yes</font>"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // use the codes of the reminder at this position, not of the last bound row
                        String removedCode = reminders.get(i).getReqCode();
                        String[] removedCodes = removedCode.trim().split(",");
                        Intent intent = new Intent(context, AlarmReciever.class).setAction("jugal");
                        for (int j = 0; j < removedCodes.length; j++) {
                            Log.d("false", removedCodes[j]);
                            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this
                            // code, and alarmManager.cancel then drops alarms whose intent matches
                            // it.
                            PendingIntent pIntent = PendingIntent.getBroadcast(context, Integer.parseInt(removedCodes[j]), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(pIntent);
                        }

                        // The list entry goes before the database delete, which is keyed by the
                        // full comma-separated code string.
                        reminders.remove(i);

                        DatabaseReminder dbh = new DatabaseReminder(context);
                        int isdeleted = dbh.delete(removedCode);
                        Log.d("isdeleted",String.valueOf(isdeleted));

                        // Redraws the whole list because removing one position shifts every later
                        // row.
                        notifyDataSetChanged();
                        callback.onDialogCallback();
                        if (isdeleted > 0) {
                            Toast.makeText(context, "Reminder deleted successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Reminder deleted successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder1.setNegativeButton(
                Html.fromHtml("<font color=" + hexColor + ">NO</font>"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Builds a ripple with the given content, no mask and one ripple colour.
     */
    public static RippleDrawable getBackgroundDrawable(int color, Drawable backgroundDrawable) {
        ColorStateList pressed = getPressedState(color);
        return new RippleDrawable(pressed,backgroundDrawable,null);
    }

    public static ColorStateList getPressedState(int color) {

        // One empty state set matches every view state, so the single colour applies whether
        // pressed or not.
        int[][] states = new int[][]{ new int[]{}};
        int[] colors = new int[]{ color};
        return new ColorStateList(states, colors);
    }

    /**
     * Left-pads a one-character value with "0", e.g. "7" gives "07", while "12" stays as is; a
     * null input gives "0null".
     */
    public String getHourMin(String time)
    {
        if(String.valueOf(time).length()<2)
        {
            return "0"+time;
        }
        return time;
    }

    /**
     * Theme colour string from the bgcolor preference, defaulting to #ea617d; callers pass it to
     * Color.parseColor.
     */
    public String getTint(){
        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int color = prefs.getInt("imgid", 0);
        String hexColor = prefs.getString("bgcolor", "#ea617d");
        return hexColor;
    }

    /**
     * Opens the edit dialog for one reminder, prefilled with its time, title and weekdays; EDIT
     * schedules new alarms, writes the new codes over the old ones in the database, then cancels
     * the alarms under the old codes.
     */
    public void showReminderPopup(int gethour, int getminutes, String getTitle, String getDays, String getReqCodes, int active, DialogCallback callback) {

        // Stored first so the pickers below start at the reminder's time.
        this.hour = gethour;
        this.min = getminutes;

        final String reqCodes = getReqCodes;
        final DialogCallback dialogCallback = callback;
        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final View view = ((Activity) context).getLayoutInflater().inflate(R.layout.reminder_bottom_sheet, null);

        // TimePicker built from the attributes of the time_picker XML resource
        XmlPullParser xp = context.getResources().getXml(R.xml.time_picker);
        try {
            // Moves from the document start to the first start tag so Xml.asAttributeSet exposes
            // that tag's attributes to the TimePicker constructor.
            xp.next();
            xp.nextTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AttributeSet attrs = Xml.asAttributeSet(xp);

        int count = attrs.getAttributeCount();


        TimePicker picker = new TimePicker(context, attrs);

        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        picker.setLayoutParams(params);

        RelativeLayout layoutPicker = (RelativeLayout) view.findViewById(R.id.layoutPicker);

        layoutPicker.addView(picker);

        WeekdaysPicker weekdaysPicker = (WeekdaysPicker) view.findViewById(R.id.weekdays);
        TextView btnAdd = (TextView) view.findViewById(R.id.btnAdd);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ReminderBottomMain);
        AlarmManager alarmManagers = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        txtTitle = (EditText) view.findViewById(R.id.txtRemTitle);
        NumberPicker numHour = (NumberPicker) view.findViewById(R.id.numHour);
        NumberPicker numMin = (NumberPicker) view.findViewById(R.id.numMin);
        WheelTimePicker timePicker = (WheelTimePicker) view.findViewById(R.id.vTimePicker);

        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);

        // The wheel picker shows today's date with the stored hour and minute; only the TimePicker
        // below feeds hour and min.
        timePicker.setTime(formattedDate + " " + String.valueOf(hour) + ":" + String.valueOf(min), "dd-MMM-yyyy hh:mm");

        picker.setHour(hour);
        picker.setMinute(min);


        btnAdd.setText("EDIT");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Log.d("gethour", String.valueOf(hour));

        // The codes the reminder had before editing, kept to cancel their alarms after the new
        // ones are set.
        final String[] oldReqCodes = reqCodes.trim().split(",");

        txtTitle.setText(getTitle);
        final String[] weeks = getDays.trim().split(",");
        selectedWeeks = new ArrayList<>();
        for (int i = 0; i < weeks.length; i++) {
            selectedWeeks.add(Integer.parseInt(weeks[i]));
            Log.d("sizeofdata1", String.valueOf(selectedWeeks.get(i)));
        }
        weekdaysPicker.setSelectedDays(selectedWeeks);

        // The strip passes its current selection on each change, and that list replaces
        // selectedWeeks.
        weekdaysPicker.setOnWeekdaysChangeListener(new OnWeekdaysChangeListener() {
            @Override
            public void onChange(View view, int clickedDayOfWeek, List<Integer> selectedDays) {
                selectedWeeks = selectedDays;
            }
        });

        Log.d("sizeofdata", String.valueOf(oldReqCodes.length));


        final int currentItemPosition = timePicker.getTypeTimePicker().getCurrentItemPosition();
        this.hour = picker.getHour();
        this.min = picker.getMinute();
        // Updates the shared hour and min as the user turns the picker, so EDIT uses the latest
        // time.
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                hour = hourOfDay;
                min = minute;
            }
        });


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("weekhour", String.valueOf(hour));
                Log.d("weekhour", String.valueOf(min));

                // Needs at least one weekday and a non-empty title; otherwise it shows a toast and
                // keeps the dialog open.
                if (selectedWeeks.size() < 1) {
                    Toast.makeText(context, "Please select week days", Toast.LENGTH_SHORT).show();
                } else if (txtTitle.getText().toString().length() < 1) {
                    Toast.makeText(context, "Please enter title", Toast.LENGTH_SHORT).show();
                } else {

                    DatabaseReminder dbHelper = new DatabaseReminder(context);
                    // this edit's codes alone, not those of an earlier one
                    ReminderAdapter.this.reqCode = "";
                    // Builds alarms from selectedWeeks and the txtTitle text, not from weeks, and
                    // appends each new code to reqCode.
                    createNotification(hour , min, weeks);

                    // Rebuilds the weekday list in the stored form with a trailing comma, e.g.
                    // [2,5] gives "2,5,".
                    String weekdays = "";
                    for (int i = 0; i < selectedWeeks.size(); i++) {

                        weekdays = weekdays + String.valueOf(selectedWeeks.get(i)) + ",";

                    }
                    // Saves the edit as active (1) with the new code string, locating the row by
                    // its old code string.
                    boolean isUpdated = dbHelper.update(txtTitle.getText().toString(), hour, min, weekdays, 1, ReminderAdapter.this.reqCode, getReqCodes);

                    if (isUpdated) {
                        Toast.makeText(context, "Reminder edited successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Reminder edited successfully", Toast.LENGTH_SHORT).show();
                    }

                    dialogCallback.onDialogCallback();

                    Intent intent = new Intent(context, AlarmReciever.class).setAction("jugal");

                    // Cancels with a PendingIntent of the same component and action under each old
                    // code, so the previous weekly alarms stop.
                    for (int i = 0; i < oldReqCodes.length; i++) {
                        PendingIntent pIntent = PendingIntent.getBroadcast(context, Integer.parseInt(oldReqCodes[i]), intent, 0);
                        alarmManager.cancel(pIntent);
                    }


                    dialogCallback.onDialogCallback();

                    dialog.dismiss();
                }
            }
        });




        dialog.setContentView(view);

        String myFontPath = "03467_Bahamas.ttf";
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), myFontPath);

        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        String hexColor = prefs.getString("bgcolor", "#ea617d");
        btnAdd.setTextColor(Color.parseColor(hexColor));
        String fontPath = "03467_Bahamas.ttf";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        // Applies the bundled font to every view under the dialog's main layout, then sets it on
        // the title field as well.
        FontChangeCrawler fontChanger = new FontChangeCrawler(typeface,context,0);
        fontChanger.replaceFonts(mainLayout);

        FontChangeCrawler fontChanger2 = new FontChangeCrawler(null,context,0);
        txtTitle.setTypeface(myTypeface);

        dialog.show();
    }

    /**
     * Schedules one weekly alarm per entry of selectedWeeks at hour:min, titled from txtTitle;
     * Days is not read.
     */
    public void createNotification(int hour, int min, String Days[]) {
        Intent intent = new Intent(context, AlarmReciever.class).setAction("jugal");

        intent.putExtra("Title", txtTitle.getText().toString());
        Log.d("Titleof",txtTitle.getText().toString());
        for (int i = 0; i < selectedWeeks.size(); i++) {
            Calendar current = Calendar.getInstance();
            Calendar cal = (Calendar) current.clone();
            Log.d("hehehe", String.valueOf(selectedWeeks.get(i)));
            int day = cal.get(Calendar.DAY_OF_WEEK);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Same rule as the other overload: the weekday is set in this week and moved ahead by
            // 7 days if the result is not after now.
            cal.set(Calendar.DAY_OF_WEEK, selectedWeeks.get(i));
            // move to next week if this weekday's time has already passed
            if (cal.compareTo(current) <= 0) {
                cal.add(Calendar.DATE, 7);
            }
            System.out.println("set time for alarmweekly===" + cal.getTime());


            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Each code is the clock in milliseconds cut to an int plus the weekday number, so the
            // weekdays of one edit get different codes.
            int requestCode = (int) System.currentTimeMillis() + selectedWeeks.get(i);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
            // Records the code in reqCode so the caller can store it; the i-th entry of reqCode
            // belongs to the i-th selected weekday.
            reqCode = reqCode + String.valueOf(requestCode) + ",";
            Log.d("false", reqCode);
            Log.d("comparethis1", reqCode.trim().split(",")[i]);
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000*60*60*24*7, pendingIntent);
        }

    }
}
