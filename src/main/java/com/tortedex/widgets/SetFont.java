/*
 * Recursively sets one typeface on every TextView inside a ViewGroup, descending through nested
 * groups, and changes nothing else about the views.
 */
package com.tortedex.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SetFont {
    private Typeface typeface;
    Context context;
    public SetFont(Typeface typeface, Context context){
        this.typeface = typeface;
        this.context = context;
    }
    /**
     * Loads the font from the app's assets by file name; Typeface.createFromAsset throws when the
     * file is missing.
     */
    public SetFont(AssetManager assetManager, String name){
        this.typeface = Typeface.createFromAsset(assetManager, name);
    }
    public void replaceFonts(ViewGroup viewTree){
        View child;
        for(int i=0; i < viewTree.getChildCount(); ++i){
            child = viewTree.getChildAt(i);
            if(child instanceof ViewGroup){
                replaceFonts((ViewGroup)child);
            }
            else if(child instanceof TextView){
                // A null typeface leaves each TextView's current font unchanged.
                if(typeface!=null)
                ((TextView)child).setTypeface(typeface);
            }
        }
     }
}
