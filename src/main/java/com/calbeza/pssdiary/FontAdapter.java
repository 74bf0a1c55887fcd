package com.calbeza.pssdiary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends ArrayAdapter<String> {

    ArrayList<Typeface> typefaces =new ArrayList<>();

    public FontAdapter(Context context, int textViewResourceId, List<String> objects,List<Typeface> typefaces) {
        super(context, textViewResourceId, objects);
        // The cast requires typefaces to be an ArrayList, and the list is shared rather than copied.
        // It needs at least as many typefaces as there are items, or get(position) throws.
        this.typefaces=(ArrayList<Typeface>) typefaces;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(typefaces.get(position));
        // super.getView sets the text again on every bind, so the separator appears once per row
        // even on recycled views.
        view.append("\n---------------");
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView=(TextView) super.getDropDownView(position,convertView,parent);
        textView.setTypeface(typefaces.get(position));
        return textView;
    }
}
