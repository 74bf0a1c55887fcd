/*
 * Shows a list of image paths as Glide-loaded thumbnails, each with a delete icon. A path
 * containing "/" is loaded into the thumbnail, and a null or empty path hides both views, which is
 * how a deleted slot appears. Deleting asks for confirmation, then blanks that entry in the shared
 * list without changing its size and redraws. Tapping a thumbnail opens PreviewIImage with the
 * path. HideDel set to 1 hides the delete icons.
 */
package com.calbeza.pssdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PickImageAdapter extends RecyclerView.Adapter<PickImageAdapter.ViewHolder> {
    /**
     * The caller's list itself; deletions write "" into it in place, so the caller sees them.
     */
    ArrayList<String> ImagefilePaths;

    LayoutInflater inflater;
    Context context;
    int HideDel;
    /**
     * Shared by both listeners of every row, so one accepted tap anywhere blocks all others for a
     * second.
     */
    long mLastClickTime = 0;
    public PickImageAdapter(Context applicationContext, ArrayList<String> imagefilePaths, int HideDel) {
        inflater = LayoutInflater.from(applicationContext);
        this.HideDel = HideDel;
        ImagefilePaths = imagefilePaths;



    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.pick_image_row, viewGroup, false);
        // Captured for Glide, preferences and the delete dialog. The dialog casts it to Activity,
        // so the list must live inside an Activity.
        context = viewGroup.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String path = ImagefilePaths.get(position);
        Log.d("yeah", String.valueOf(path));
        // Null paths skip loading; the check below then hides both views.
        if(path!=null) {
            if (path.contains("/")) {
                Log.d("pick", path);
                Glide.with(context).load(path).into(holder.eImg);
                holder.delImg.setVisibility(View.VISIBLE);
            }else{
                holder.eImg.setVisibility(View.GONE);
            }
        }


        // Sets the final visibility, overriding the branch above. For null, the || stops before
        // path.equals runs.
        if (ImagefilePaths.get(position)==null||path.equals("")){
            holder.eImg.setVisibility(View.GONE);
            holder.delImg.setVisibility(View.GONE);
        }else {
            holder.eImg.setVisibility(View.VISIBLE);
            holder.delImg.setVisibility(View.VISIBLE);
        }
        SharedPreferences mPrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        // Dialog text is tinted with the saved theme colour (default #ea617d) through an HTML font
        // tag.
        final String color = mPrefs.getString("bgcolor", "#ea617d");
        holder.delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);

                builder.setMessage(Html.fromHtml("<font color=" + color + ">Are you sure you want to delete?</font>"));
                builder.setPositiveButton(Html.fromHtml("<font color=" + color + ">Yes</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        holder.eImg.setVisibility(View.GONE);
                        // Writing "" instead of removing the entry keeps positions and the count
                        // stable; the rebind then hides this slot.
                        ImagefilePaths.set(position, "");
                        notifyDataSetChanged();


                    }
                });
                builder.setNegativeButton(Html.fromHtml("<font color=" + color + ">NO</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Applied after the visibility logic so it overrides it.
        if(HideDel==1){
            holder.delImg.setVisibility(View.GONE);
        }
        holder.eImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(context, PreviewIImage.class);
                // Passes the raw path; PreviewIImage loads it with Glide.
                intent.putExtra("path", path);
                context.startActivity(intent);
            }
        });
        holder.eImg.setBackground(getBackgroundDrawable(Color.BLACK, context.getResources().getDrawable(R.color.transparent)));
    }

    @Override
    public int getItemCount() {
        return ImagefilePaths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView eImg;
        ImageView delImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            eImg = itemView.findViewById(R.id.diaryImage);
            // Uses the adapter's context field, which onCreateViewHolder sets just before building
            // this holder.
            eImg.setBackground(getBackgroundDrawable(Color.BLACK, context.getResources().getDrawable(R.color.transparent)));
            delImg = itemView.findViewById(R.id.imgDel);
            // Hidden until binding decides.
            delImg.setVisibility(View.GONE);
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
