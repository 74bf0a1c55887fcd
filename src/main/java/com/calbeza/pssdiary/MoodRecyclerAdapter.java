/*
 * Shows a row of mood emojis and lets the user pick one while the filter switch is on. Each bind
 * recomputes the checked position from selectedMood and resets the "Mood" preferences when the
 * stored "lastlogin" text differs from today's. It shows the name only under the checked item and
 * reports the checked mood's name through OnItemClick. A tap on another emoji saves its index as
 * "mood" and redraws the list. Taps do nothing while the switch is off.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class MoodRecyclerAdapter extends RecyclerView.Adapter<MoodRecyclerAdapter.ViewHolder> {

    ArrayList<MoodResouce> moodResouces = new ArrayList<>();
    /**
     * Index of the highlighted mood, -1 for none. It is set by the constructor, by name matching
     * during binding and by taps.
     */
    private int checkedPosition;
    LayoutInflater inflater;
    Context context;
    TextView MoodText;
    Switch filterSwitch;
    /**
     * Name to preselect. It is cleared on the first tap so binding stops forcing that mood back.
     */
    String selectedMood;
    /**
     * No-op default, replaced by the listener given to the constructor.
     */
    private OnItemClick itemClick = new OnItemClick(){
        @Override
        public void onClick(String s) {

        }
    };
    RelativeLayout moodToogle;
    /**
     * Last value read from the "mood" preference; "-1" when nothing is stored or after a daily
     * reset.
     */
    String savedMood ="-1";
    long mLastClickTime = 0;
    public MoodRecyclerAdapter(Context ctx, ArrayList<MoodResouce> moodResouces, int checkedPosition, TextView moodText, OnItemClick Click, Switch aSwitch, String selectedMood) {
        inflater = LayoutInflater.from(ctx);
        this.moodResouces = moodResouces;
        this.checkedPosition = checkedPosition;
        MoodText = moodText;
        this.itemClick = Click;
        filterSwitch = aSwitch;
        this.selectedMood=selectedMood;
        Log.d("ischecked", String.valueOf(filterSwitch));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.moodcolumn, viewGroup, false);
        // The context captured here is what onBindViewHolder uses for assets and preferences.
        context = viewGroup.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final MoodResouce moodResouce = moodResouces.get(position);
        holder.MoodEmoji.setImageResource(moodResouce.getSelectedmoodid());
        if (!filterSwitch.isChecked()){
            holder.MoodEmoji.setImageResource(moodResouce.getSelectedmoodid());

        }
        // Matching by name lets the preselected mood override checkedPosition on every bind until
        // a tap clears selectedMood.
        if (moodResouce.getName().equals(selectedMood)){
            checkedPosition = position;
        }
        Typeface myfont = Typeface.createFromAsset(context.getAssets(), "03467_Bahamas.ttf");
        holder.Moodname.setTypeface(myfont);
        Log.d("val", String.valueOf(filterSwitch));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(120, 120);
        lp.gravity = Gravity.CENTER;
        SharedPreferences spref = context.getSharedPreferences("Mood", Context.MODE_PRIVATE);
        Date date = new Date();
        String lastdate = spref.getString("lastlogin", "0");
        // Today formatted as full month name, day and four-digit year followed by a trailing
        // space. "lastlogin" must be stored in exactly this form for the comparison to match.
        CharSequence timeformat = DateFormat.format("MMMM d, yyyy ", date.getTime());
        // reset the stored mood when the last login was not today
        if (!lastdate.equals(String.valueOf(timeformat))){
            SharedPreferences.Editor editor = spref.edit();
            editor.putString("mood", "-1");
            editor.putString("moodname", "0");
            editor.apply();
        }
        // Read after the reset, so a stale day yields "-1".
        savedMood = spref.getString("mood", "-1");
        Log.d("login", lastdate);
        Log.d("store", savedMood);


        // With nothing checked, only the border is cleared and the name's visibility is left as it
        // was.
        if (checkedPosition == -1){
            holder.MoodEmoji.setBorderWidth(0);
        }else {
            // Only the checked row shows its name, and only while the switch is on; every other
            // row hides it.
            if (checkedPosition == position && filterSwitch.isChecked()){
                holder.MoodEmoji.setImageResource(moodResouce.getSelectedmoodid());
                holder.Moodname.setText(moodResouce.getName());
                Log.d("moodNames", moodResouce.getName());
                holder.Moodname.setVisibility(View.VISIBLE);
            }else {
                holder.Moodname.setVisibility(View.GONE);
            }
        }
        // Runs on every bind of any row, so the listener can receive the same name several times
        // per redraw.
        if(checkedPosition!=-1){
            itemClick.onClick(moodResouces.get(checkedPosition).getName());
        }
        holder.MoodEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterSwitch.isChecked()){
                    // Cleared so the name match above no longer overrides the tapped position on
                    // the redraw.
                    selectedMood="";
                    holder.Moodname.setVisibility(View.VISIBLE);
                    holder.MoodEmoji.setImageResource(moodResouce.getSelectedmoodid());
                    holder.Moodname.setText(moodResouce.getName());
                    // Re-tapping the already checked item only updates this holder, with no redraw
                    // or save.
                    if (checkedPosition != position) {
                        //this updated the mood when selected
                        notifyDataSetChanged();
                        // Assigned after the redraw is requested but before the rebinds run, so
                        // they see the new position. For example, tapping item 3 while 1 is
                        // checked saves "3" as "mood" and rebinds item 1 with its name hidden.
                        checkedPosition = position;
                        SharedPreferences spref = context.getSharedPreferences("Mood", Context.MODE_PRIVATE);
                        spref.edit().putString("mood", String.valueOf(checkedPosition)).apply();
                        Date date = new Date();
                        CharSequence timeformat = DateFormat.format("MMMM d, yyyy ", date.getTime());
                    }

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return moodResouces.size();
    }

    /**
     * Holds the emoji image, its name label and the row layout from moodcolumn.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView MoodEmoji;
        TextView Moodname;
        LinearLayout linearLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            MoodEmoji = (CircleImageView) itemView.findViewById(R.id.MoodEmoji);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.moodLayout);
            Moodname = (TextView) itemView.findViewById(R.id.txtMoodName);
        }


    }



    // Builds a ripple drawable in the given color over the given background.
    public static RippleDrawable getBackgroundDrawable(int color, Drawable background_drawable) {
        return new RippleDrawable(getPressedState(color), background_drawable, null);
    }


    /**
     * One empty state set matches every state, so the ripple always uses this single colour.
     */
    public static ColorStateList getPressedState(int color) {
        return new ColorStateList(new int[][]{new int[]{}}, new int[]{color});
    }
}
