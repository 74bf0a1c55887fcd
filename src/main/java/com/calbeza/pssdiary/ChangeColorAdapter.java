/*
 * Shows preset colours as circular swatches and stores the tapped one under "color" in the "PREFS"
 * preferences. The calendar adapter reads that key for day text. After a tap the adapter rebuilds
 * the calendar through cv.updateCalendar, reapplies the stored font, and moves the border to the
 * new swatch by changing CheckedPosition and rebinding. A separate colorPicker image opens a free
 * colour dialog that stores a custom hex colour and closes the bottom sheet. context is captured
 * in onCreateViewHolder, so the listeners and getFont work only once a holder has been created.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ChangeColorAdapter extends RecyclerView.Adapter<ChangeColorAdapter.ViewHolder> {


    ArrayList<String> Colors = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Index of the swatch drawn with the border, or -1 for none; changed only by a swatch tap.
     */
    int CheckedPosition;
    Context context;
    RelativeLayout calLayout;
    BottomSheetDialogFragment bottomSheetDialogFragment;
    ImageView colorPicker;
    /**
     * One timestamp shared by the swatch and colour-picker listeners, so a tap on either blocks
     * both for one second.
     */
    long mLastClickTime = 0;

    Handler handler;
    RelativeLayout r1,rcvLayout,l1;
    String SelectedDate;
    CalendarView cv;



    public ChangeColorAdapter( Context ctx, ArrayList<String> Colors, int CheckedPosition, RelativeLayout calLayout, BottomSheetDialogFragment bottomSheetDialogFragment, ImageView colorPicker,Handler handler, RelativeLayout r1,RelativeLayout rcvLayout,RelativeLayout l1,String SelectedDate,CalendarView cv) {
        inflater = LayoutInflater.from(ctx);
        this.Colors = Colors;
        this.CheckedPosition = CheckedPosition;
        this.calLayout=calLayout;
        this.bottomSheetDialogFragment=bottomSheetDialogFragment;
        this.colorPicker=colorPicker;
        this.handler=handler;
        this.r1=r1;
        this.rcvLayout=rcvLayout;
        this.l1=l1;
        this.SelectedDate=SelectedDate;
        this.cv=cv;
    }


    @NonNull
    @Override
    public ChangeColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.changecolorrow, parent, false);
        ChangeColorAdapter.ViewHolder holder = new ChangeColorAdapter.ViewHolder(view);
        // Captured here because the constructor's ctx is used only for the inflater; later code
        // relies on this field.
        context=parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each entry must be a colour string Color.parseColor accepts, or binding throws.
        holder.imgColor.setCircleBackgroundColor(Color.parseColor(Colors.get(position)));
        // Set again on every bind with an identical listener, so the last one set is the one that
        // runs.
        colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long mCurrentTime = SystemClock.elapsedRealtime();
                if (mCurrentTime - mLastClickTime < 1000)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                int defaultColor = Color.WHITE;
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, defaultColor,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                SharedPreferences.Editor editor=context.getSharedPreferences("PREFS",Context.MODE_PRIVATE).edit();
                                // Masks off alpha and prints six upper-case hex digits, e.g.
                                // 0xFF3366CC becomes "#3366CC".
                                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                                bottomSheetDialogFragment.dismiss();
                                editor.putString("color", hexColor);
                                editor.apply();

                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }
                        });
                dialog.show();

            }
        });

        // Width 8 marks the checked swatch; all others, and every swatch when nothing is checked,
        // get 0.
        if (CheckedPosition == -1) {
            holder.imgColor.setBorderWidth(0);
        } else {

            if (CheckedPosition == position) {
                holder.imgColor.setBorderWidth(8);

            } else {
                holder.imgColor.setBorderWidth(0);

            }
        }




        holder.imgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long mCurrentTime = SystemClock.elapsedRealtime();
                    if (mCurrentTime - mLastClickTime < 1000)
                        return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Borders the tapped swatch at once, before notifyDataSetChanged rebinds the
                    // list.
                    holder.imgColor.setBorderWidth(8);
                    holder.imgColor.setBorderColor(Color.parseColor("#000000"));
                    SharedPreferences sharedPreferences=context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("color", Colors.get(position));
                    // apply updates the in-memory preferences straight away, so updateCalendar
                    // below already reads the new colour while the disk write finishes in the
                    // background.
                    editor.apply();
                    sharedPreferences.getString("color", "0");
                    // Rebuilding the grid makes CalendarAdapter rebind every cell with the new
                    // "color".
                    cv.updateCalendar();
                    getFont();
                    holder.imgColor.setBorderColor(Color.parseColor("#000000"));
                    if(CheckedPosition!=position)
                    {

                        CheckedPosition=position;
                        // A full rebind re-runs the CheckedPosition check, which clears the border
                        // from the swatch checked before.
                        notifyDataSetChanged();

                    }

                }
        });





    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        CircleImageView imgColor;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgColor = itemView.findViewById(R.id.ImgColor);
        }
    }
    @Override
    public int getItemCount() {
        // One swatch per colour string.
        return Colors.size();
    }

    /**
     * Applies the stored "Font" asset to rcvLayout and calLayout. "0" means no font has been chosen.
     * Needs context, which is set in onCreateViewHolder.
     */
    public void getFont()
    {
        SharedPreferences sharedPreferences=context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String fontPath = sharedPreferences.getString("Font", "0");
        if(!fontPath.equals("0")) {
            // Throws a RuntimeException if no asset exists at the stored path.
            Typeface t = Typeface.createFromAsset(context.getAssets(), fontPath);
            FontChangeCrawler fcc = new FontChangeCrawler(t, context, 1);
            fcc.replaceFonts(rcvLayout);
            CalendarFont calendarFont = new CalendarFont(t, context, 1);
            calendarFont.replaceFonts(calLayout);
        }

    }


}
