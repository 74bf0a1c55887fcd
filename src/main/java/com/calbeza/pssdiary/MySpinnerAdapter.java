/*
 * Array adapter for spinners that styles each row from the "PREFS" preferences, read once when the
 * adapter is built. Both the closed view and the drop-down rows apply the saved font asset and
 * text colour only when setColor is 1. Whenever no font is saved, they use the bundled default
 * font.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {
    /**
     * 1 enables the saved font and colour; any other value leaves rows in their own font unless no
     * font is saved.
     */
    int setColor;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     * Preferences saved later are not seen by this adapter.
     */
    SharedPreferences preferences = this.getContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    String path = preferences.getString("Font", "0");
    String color = preferences.getString("color", "0");

    public MySpinnerAdapter(Context context, int textViewResourceId, List<String> objects, int setColor) {
        super(context, textViewResourceId, objects);
        this.setColor = setColor;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        TextView v = (TextView) super.getView(position, convertView, parent);
        // "0" marks an unset font; a saved font is loaded but only applied when setColor is 1.
        if (!path.equals("0")) {
            Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), path);
            if (setColor == 1){
                v.setTypeface(myfont);
            }
        } else {
            Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), "03467_Bahamas.ttf");
            v.setTypeface(myfont);
        }
        // Color.parseColor throws IllegalArgumentException if the stored colour is malformed.
        if (!color.equals("0")){
            if (setColor == 1){
                v.setTextColor(Color.parseColor(color));
            }
        }

        return v;
    }
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        if (!path.equals("0")) {
            Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), path);
            if (setColor == 1){
                v.setTypeface(myfont);
            }
        } else {
            Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), "03467_Bahamas.ttf");
            v.setTypeface(myfont);
        }
        if (!color.equals("0")){
            if (setColor == 1){
                v.setTextColor(Color.parseColor(color));
            }
        }
        return v;
    }

}
