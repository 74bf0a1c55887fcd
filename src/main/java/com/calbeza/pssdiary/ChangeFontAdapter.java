/*
 * Lists font samples, each drawn as "Abc" in its own typeface, and tracks one checked row. Tapping
 * a row makes it the checked one and rebinds the list. Binding the checked row saves its asset
 * path under "Font" in the PREFS preferences and calls getFont, which reloads that path and
 * restyles the host layouts handed in through the constructor. A checked position of -1 means no
 * row is checked.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class ChangeFontAdapter extends RecyclerView.Adapter<ChangeFontAdapter.ViewHolder> {

    long mLastClickTime = 0;
    ArrayList<Typefacename> Fonts=new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Index into Fonts of the checked row, or -1 for none. After construction only the row click
     * listener changes it.
     */
    int CheckedPositon;
    /**
     * Filled in onCreateViewHolder, not the constructor, so onBindViewHolder and getFont rely on
     * at least one view holder having been created first.
     */
    Context context;
    Handler handler;
    BottomSheetDialogFragment bottomSheetDialogFragment;
    RelativeLayout calLayout,l1,r1,rcvLayout;
    LinearLayout drawer;
    LinearLayout filter;
    CalendarView cv;


    public ChangeFontAdapter(Context context, ArrayList<Typefacename> fonts, int CheckedPosition, BottomSheetDialogFragment bottomSheetDialogFragment, RelativeLayout calLayout, Handler handler, RelativeLayout l1, RelativeLayout r1, RelativeLayout rcvLayout, LinearLayout filter, LinearLayout drawer,CalendarView cv) {
        inflater = LayoutInflater.from(context);
        this.Fonts = fonts;
        this.CheckedPositon=CheckedPosition;
        this.handler=handler;
        this.bottomSheetDialogFragment=bottomSheetDialogFragment;
        this.calLayout=calLayout;
        this.r1=r1;
        this.rcvLayout=rcvLayout;
        this.l1=l1;
        this.cv = cv;
        this.filter=filter;
        this.drawer=drawer;
    }

    @Override
    public ChangeFontAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.font_row, parent, false);
        context=parent.getContext();
        ChangeFontAdapter.ViewHolder viewHolder = new ChangeFontAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChangeFontAdapter.ViewHolder holder, final int position) {
        holder.font.setText("Abc");
        holder.font.setTypeface(Fonts.get(position).getTypeface());
        // With -1 no row is highlighted and nothing is written, so opening the list leaves the
        // saved font as it was until a tap.
        if(CheckedPositon==-1){
            holder.font.setTextColor(Color.parseColor("#CC6F6C6C"));
        }
        else if (CheckedPositon==position){
            holder.font.setTextColor(Color.parseColor("#000000"));

            // Runs on every bind of the checked row, including rebinds from scrolling or
            // notifyDataSetChanged, so the save and the restyle can repeat for the same font.
            SharedPreferences.Editor editor = context.getSharedPreferences("PREFS", MainActivity.MODE_PRIVATE).edit();
            editor.putString("Font", Fonts.get(CheckedPositon).getPath());
            editor.apply();
            getFont();

        }
        else {
            holder.font.setTextColor(Color.parseColor("#CC6F6C6C"));
        }

        holder.font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Darkens the tapped row at once. The full rebind below then repaints every row
                // from CheckedPositon: moving from row 2 to row 5 turns row 2 back to the
                // unselected color and saves row 5's path.
                holder.font.setTextColor(Color.parseColor("#000000"));
                // A tap on the row that is already checked goes no further, so the preference is
                // not rewritten.
                if(CheckedPositon!=position) {
                    CheckedPositon = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return Fonts.size();
    }

    /**
     * Loads the saved asset path and restyles l1, r1, rcvLayout, drawer and filter through
     * FontChangeCrawler with 0. calLayout goes through CalendarFont with 1.
     */
    public void getFont() {

        Typeface typeface=null;
        SharedPreferences prefs=context.getSharedPreferences("PREFS", MainActivity.MODE_PRIVATE);
        // "0" is the fallback when no font has been saved; both blocks below then skip, and
        // nothing is restyled.
        String font_path=prefs.getString("Font","0");
        if(!font_path.equals("0")){
            typeface =Typeface.createFromAsset(context.getAssets(),font_path);
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface,context,0);
            fontChanger.replaceFonts(l1);
            fontChanger.replaceFonts(r1);
            fontChanger.replaceFonts(rcvLayout);
            fontChanger.replaceFonts(drawer);
            fontChanger.replaceFonts(filter);



        }

        // typeface was created above under the same condition, so CalendarFont is never given null
        // here.
        if(!font_path.equals("0")){
            CalendarFont cl = new CalendarFont(typeface,context,1);
            cl.replaceFonts(calLayout);
           }

    }

    public class ViewHolder extends RecyclerView.ViewHolder { // inner class to hold a reference to each item of RecyclerView
        TextView font;



        public ViewHolder(View itemView) {

            super(itemView);

           font= (TextView) itemView.findViewById(R.id.txtFontName);


        }

    }
}
