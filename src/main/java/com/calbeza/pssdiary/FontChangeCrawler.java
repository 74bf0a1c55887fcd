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
 * Walks a view tree and gives every TextView one typeface, plus the saved text colour when
 * SetColor is 1.
 */
public class FontChangeCrawler
{

    Context context;
    int SetColor;

    private Typeface typeface;

    /***
     * Constructor
     * @param typeface typeface to apply, or null to keep the current one
     * @param SetColor 1 to also apply the saved text colour
     */
    public FontChangeCrawler(Typeface typeface, Context context, int SetColor) {
        this.typeface = typeface;
        this.context=context;
        this.SetColor=SetColor;
        Log.d("context",String.valueOf(context));
    }

    /***
     * Loads the typeface from an asset file.
     * @param assets
     * @param assetsFontFileName
     */
    public FontChangeCrawler(AssetManager assets, String assetsFontFileName) {
        typeface = Typeface.createFromAsset(assets, assetsFontFileName);
    }

    /**
     * Depth-first traversal. Buttons and EditTexts are TextView subclasses, so they are changed
     * too.
     */
    public void replaceFonts(ViewGroup viewTree) {
        View child;
        for (int i = 0; i < viewTree.getChildCount(); ++i) {
            child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                // recursive call
                replaceFonts((ViewGroup) child);
                Log.d("Texst","hello");

            } else if (child instanceof TextView) {
                // base case
                if (typeface != null) {
                    ((TextView) child).setTypeface(typeface);
                }
                // The asset constructor has no context, so it changes the typeface alone.
                if (context == null) {
                    continue;
                }
                // Preferences are read again for each TextView. A "color" value of "0" means none
                // was saved. Any other value must parse with Color.parseColor, e.g. "#ea617d", or
                // it throws IllegalArgumentException.
                SharedPreferences pref = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                String  colr=pref.getString("color"  ,"0");
                Log.d("color",colr);
                if (!colr.equals("0") && SetColor==1) {
                    ((TextView) child).setTextColor(Color.parseColor(colr));
                    ((TextView) child).setHintTextColor(Color.parseColor(colr));
                }

            }
        }
    }
}
