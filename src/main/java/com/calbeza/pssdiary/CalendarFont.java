/*
 * Walks a calendar view tree and restyles each TextView it finds. The typeface is applied whenever
 * it is non-null. When a context is present and a "color" preference is stored, the text and hint
 * of cells without letters or spaces, such as day numbers, are painted in that colour. With the
 * selected-date constructor, the cell whose text equals the day part of SelectedDate is then
 * turned black so it stands out. Callers choose font-only, colour, or colour with selection
 * through the constructor, then pass the root ViewGroup to replaceFonts.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies a typeface and the preferred text color to a calendar view tree. The first constructor
 * sets SetColor, and the second colours too and sets isSelectedDate and SelectedDate.
 */
public class CalendarFont {
    private Typeface typeface;
    Context context;
    int SetColor;
    int isSelectedDate;
    String SelectedDate;
    /**
     * SetColor must be 1 for replaceFonts to recolour anything; isSelectedDate stays 0 here, so no
     * day is highlighted.
     */
    public CalendarFont(Typeface typeface, Context context, int SetColor){
        this.typeface = typeface;
        this.context = context;
        this.SetColor = SetColor;
    }

    /**
     * Forces SetColor to 1 so colouring is on; passing isSelectedDate as 1 turns on the highlight
     * for the SelectedDate day.
     */
    public CalendarFont(Typeface typeface, Context context, int isSelectedDate, String SelectedDate){
        this.typeface = typeface;
        this.context = context;
        this.SetColor = 1;
        this.isSelectedDate = isSelectedDate;
        this.SelectedDate = SelectedDate;
        Log.d("yeah", String.valueOf(SelectedDate));
    }
    /**
     * Typeface.createFromAsset loads the named file from the app's assets and throws when that
     * file is missing.
     */
    public CalendarFont(AssetManager assetManager, String name){
        this.typeface = Typeface.createFromAsset(assetManager, name);
    }

    public void replaceFonts(ViewGroup viewTree){
        View child;
        // Nested ViewGroups are walked recursively, so cells inside rows or headers at any depth
        // are reached.
        for(int i=0; i < viewTree.getChildCount(); ++i){
            child = viewTree.getChildAt(i);
            if(child instanceof ViewGroup){
                replaceFonts((ViewGroup)child);
                Log.d("Texst", "hello");
            }
            else if(child instanceof TextView){
                if(typeface!=null)
                    ((TextView)child).setTypeface(typeface);
                // The asset constructor has no context, so it changes the typeface alone.
                if(context==null)
                    continue;

                SharedPreferences jmPrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

                // A stored value other than "0" must be a string Color.parseColor accepts, such as
                // "#RRGGBB"; anything else throws IllegalArgumentException when it is parsed
                // below.
                String color = jmPrefs.getString("color","0");// "0" is the default

                Log.d("color", color);

                String[] months = {
                        "January", "February", "March", "April", "May", "June", "July",
                        "August", "September", "October", "November", "December"};

                String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
                if(!color.equals("0")){
                // matches() tests the whole text, so "June 2024" (digits, letters and a space)
                // matches the first pattern and is left alone, while "15" or an empty string fails
                // both patterns and gets the colour on text and hint.
                if(SetColor==1&&
                     !((TextView) child).getText().toString().matches("^[0-9 ]*[a-zA-Z ]+[a-zA-Z0-9 ]*$")
                     && !((TextView) child).getText().toString().matches("\\b((mon|tues|wed(nes)?|thur(s)?|fri|sat(ur)?|sun)(day)?)\\b")



                    ) {

                    ((TextView)child).setTextColor(Color.parseColor(color));
                    ((TextView)child).setHintTextColor(Color.parseColor(color));

                    if(!((TextView) child).getText().toString().matches("^[0-9 ]*[a-zA-Z ]+[a-zA-Z0-9 ]*$")
                            && !((TextView) child).getText().toString().matches("\\b((mon|tues|wed(nes)?|thur(s)?|fri|sat(ur)?|sun)(day)?)\\b")
                            ) {
                       boolean matchesSelectedDay = false;


                            if (SelectedDate != null) {

                                    // Takes SelectedDate up to its first comma, so "15, June 2024"
                                    // gives "15", and compares that with the trimmed cell text;
                                    // SelectedDate must contain a comma, or indexOf returns -1 and
                                    // substring throws.
                                    matchesSelectedDay = ((TextView) child).getText().toString().trim().equals(SelectedDate.substring(0, SelectedDate.indexOf(",")).trim());

                            }

                        Log.d("yeah", String.valueOf(matchesSelectedDay));





                        // Only the matching day turns black; with isSelectedDate set, every other
                        // day cell keeps the preference colour on text and hint.
                        if(isSelectedDate==1&&matchesSelectedDay){
                            ((TextView)child).setTextColor(Color.parseColor("#000000"));
                        }
                        else if(isSelectedDate==1){
                            ((TextView)child).setTextColor(Color.parseColor(color));
                            ((TextView)child).setHintTextColor(Color.parseColor(color));
                        }
                    }
                }
                }
            }
        }
    }
}
