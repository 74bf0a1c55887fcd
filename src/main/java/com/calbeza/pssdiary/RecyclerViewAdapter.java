/*
 * Binds diary entries to card rows, each showing a title, a shortened description, a dd/MM/yyyy
 * date with time, and a preview of the first attached image with a "+n" count of the rest. Fonts
 * and colors come from the "PREFS" shared preferences: the view holder applies any chosen font
 * when a row is created, and each bind applies colors and the default font. Tapping a card opens
 * ViewDiary with the entry's fields. The list lives in a static field, which the constructor and
 * updateList replace.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {


    /**
     * Static, so the list is shared by every instance; the latest constructor or updateList call
     * decides what all of them show.
     */
    static ArrayList<Entry> entries = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    /**
     * Shared by all rows, so the one-second tap guard applies across the whole list, not per card.
     */
    long mLastClickTime = 0;
    String path = "";
    String color ="";
    /**
     * Created in onCreateViewHolder and reused by every bind; if a month fails to parse, the month
     * left from an earlier bind, or the current month, is used.
     */
    Calendar cal;

    public RecyclerViewAdapter(Context context, ArrayList<Entry> entry) {
        this.context = context;
        entries = entry;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.test, parent, false);
        cal = Calendar.getInstance();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Entry entry = entries.get(position);

        holder.hTitle.setText(entries.get(position).getTitle());
        SharedPreferences sp = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String path = sp.getString("Font","0");
        String color = sp.getString("color","0");
        Log.d("rcColor",color);
        if(!color.equals("0")){
            holder.hTitle.setTextColor(Color.parseColor(color));
            holder.hDescription.setTextColor(Color.parseColor(color));
            holder.hTime.setTextColor(Color.parseColor(color));
        }
        // Descriptions over 40 characters show the first 35 plus "....", so a 50-character text
        // becomes 39 characters.
        if  (entries.get(position).getDescription().length() <= 40) {
            holder.hDescription.setText(entries.get(position).getDescription());
        }
        else {
            holder.hDescription.setText(entries.get(position).getDescription().substring(0,35)+"....");
        }

        Date parsedMonth = null;
        // the month name sits between the first comma and the trailing four-digit year
        try {
            // For the stored date "5, March 2021" this takes " March ", trims it to "March" and
            // parses it with the default locale's month names; only the month field of the result
            // is read.
            parsedMonth = new SimpleDateFormat("MMMM").parse(entry.getDate().substring(entry.getDate().indexOf(",")+1,entry.getDate().length()-4).trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parsedMonth != null) {
            cal.setTime(parsedMonth);

        }
        int month = cal.get(Calendar.MONTH) + 1;
        // The same example gives "5/3/2021", without padding; this form is passed to ViewDiary on
        // tap.
        String NewFormattedDate = entries.get(position).getDate().substring(0,entries.get(position).getDate().indexOf(","))+"/"+String.valueOf(month)+"/"+entries.get(position).getDate().substring(entries.get(position).getDate().length()-4);

        String day = entries.get(position).getDate().substring(0,entries.get(position).getDate().indexOf(","));
        String mon = String.valueOf(month);
        String year = entries.get(position).getDate().substring(entries.get(position).getDate().length()-4);
        // Pads to two digits for display, so the example shows " 05/03/2021 " followed by the
        // trimmed time.
        if(day.length() < 2){
            day = "0"+day;
        }
        if(mon.length() < 2){
            mon = "0"+mon;
        }
        holder.hTime.setText(" "+day+"/"+mon+"/"+year+" "+ entries.get(position).getTime().trim());
        // Uses the local path read in this bind; when no font is stored, the three text views get
        // the default asset font.
        if(path.equals("0")){
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "03467_Bahamas.ttf");
            holder.hTitle.setTypeface(typeface1);
            holder.hDescription.setTypeface(typeface1);
            Typeface typeface3 = Typeface.createFromAsset(context.getAssets(), "03467_Bahamas.ttf");
            holder.hTime.setTypeface(typeface3);
        }

        // Paths are comma-separated and empty pieces are skipped, so "a.jpg,,b.jpg," yields two
        // images: Glide loads a.jpg and the count shows "+1".
        if(entries.get(position).getPath()!=null) {

            ArrayList<String> all = new ArrayList<>();
            if(entries.get(position).getPath()!=null) {
                String[] arrpath = entries.get(position).getPath().split(",");

                for (int i = 0; i < arrpath.length; i++) {
                    if(!arrpath[i].equals("")) {

                        all.add(arrpath[i]);
                        Log.d("allPmm", arrpath[i]);
                    }
                }
            }
            Log.d("abcd",String.valueOf(all.size()));
            if (all.size() > 0) {
                Glide.with(context).load(all.get(0)).into(holder.hImg);
                holder.hImg.setVisibility(View.VISIBLE);

            } else {
                holder.hImg.setVisibility(View.GONE);
            }
            if (all.size() > 1) {
                holder.hCount.setTextColor(Color.parseColor("#ea617d"));
                holder.hCount.setVisibility(View.VISIBLE);
                holder.hCount.setText("+" + String.valueOf(all.size() - 1));
            } else {
                holder.hCount.setVisibility(View.GONE);
            }
            holder.relativeLayout.setVisibility(View.VISIBLE);
        }
        // A null path hides the whole image area; a non-null path with no usable entries shows the
        // area but hides the image.
        if(entries.get(position).getPath() == null){
            holder.relativeLayout.setVisibility(View.GONE);
        }

        SharedPreferences preferences = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int gradid = preferences.getInt("imgid",0);
        String bgcolor = preferences.getString("bgcolor","#ea617d");
        Log.d("bgcolor",bgcolor);
        // Runs after the color block above, so the time and count text end up in the theme color
        // bgcolor, not the stored text color.
        holder.hTime.setTextColor(Color.parseColor(bgcolor));
        holder.semiCircle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgcolor)));
        holder.hCount.setTextColor(Color.parseColor(bgcolor));

        holder.hCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Reads the entry at the position captured at bind time, from whichever list the
                // static field holds when the tap happens.
                Intent intent = new Intent(context, ViewDiary.class);
                intent.putExtra("Title", entries.get(position).getTitle());
                intent.putExtra("Description", entries.get(position).getDescription());
                intent.putExtra("Mood", entries.get(position).getMood());
                intent.putExtra("Path", entries.get(position).getPath());
                intent.putExtra("Date", NewFormattedDate);
                intent.putExtra("Time", entries.get(position).getTime());
                intent.putExtra("ID", entries.get(position).getID());
                // Needed because the adapter's context may not be an Activity, and starting an
                // activity from a non-Activity context requires the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Only swaps the shared list reference; the displayed rows change once the RecyclerView is
     * notified.
     */
    public void updateList(ArrayList<Entry> entry){
        entries  = entry;
    }


    /**
     * Inner, not static, so it can read the adapter's context and write its path field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView hTitle,hDescription,hTime, hCount;
        CardView hCv;
        ImageView hImg;
        LinearLayout semiCircle;
        RelativeLayout relativeLayout;
        ImageButton edit,delete;
        CircleImageView Overlap;
        ImageView hMood;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            hTitle = itemView.findViewById(R.id.rctxtTitle);
            hCount = itemView.findViewById(R.id.txtCountImg);
            hDescription =  itemView.findViewById(R.id.rctxtDescription);
            hCv = itemView.findViewById(R.id.cvEntry);
            hTime =  itemView.findViewById(R.id.rctxtTime);
            relativeLayout = itemView.findViewById(R.id.LayoutImg);
            hImg = itemView.findViewById(R.id.rcImg);
            semiCircle = itemView.findViewById(R.id.layoutSemicircle);
            // Runs once per created row. If a font or text color is stored, the font goes through
            // FontChangeCrawler over the whole row, and the time view also gets it directly; the
            // font is null when only a color is set.
            SharedPreferences sp = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            path = sp.getString("Font","0");
            String color = sp.getString("color","0");
            if(!path.equals("0") || !color.equals("0")) {
                Typeface typeface = null;
                if (!path.equals("0")) {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                    hTime.setTypeface(typeface);
                }
                FontChangeCrawler fontChanger1 = new FontChangeCrawler(typeface, context,1);
                fontChanger1.replaceFonts((ViewGroup) itemView);
            }

        }
    }

}
