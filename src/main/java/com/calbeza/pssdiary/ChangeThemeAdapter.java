/*
 * Shows one row per Theme in the list it is given, each row inflated from theme_items. Binding a
 * row has Glide load that theme's image into the row's ImageView.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ChangeThemeAdapter extends RecyclerView.Adapter<ChangeThemeAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list object, so the adapter
     * shows whatever that list holds once RecyclerView is notified of changes.
     */
    ArrayList<Theme> themeList=new ArrayList<Theme>();
    Context context;
    LayoutInflater inflater;

    public  ChangeThemeAdapter(Context context, ArrayList<Theme> themeList)
    {
        this.context=context;
        this.themeList=themeList;
        this.inflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=this.inflater.inflate(R.layout.theme_items,parent,false);
        // Swaps the constructor's context for the parent's context, and onBindViewHolder passes
        // this one to Glide.
        context=parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Theme t=themeList.get(position);
        Log.d("themea","called");
        // With the disk cache strategy set to NONE, Glide skips its disk cache, so a rebound row
        // fetches the image again rather than reading a cached copy from disk.
        Glide.with(context).load(t.getTheme()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.theme);

    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView theme;

         public ViewHolder(@NonNull View itemView) {
            super(itemView);
            theme=itemView.findViewById(R.id.imgTheme);
        }
    }
}
