/*
 * Pairs a Typeface with a path string, both set only in the constructor and read back through
 * getters.
 */
package com.calbeza.pssdiary;

import android.graphics.Typeface;

public class Typefacename {
    Typeface typeface;

    public Typeface getTypeface() {
        return typeface;
    }

    public String getPath() {
        return Path;
    }

    String Path;

    public Typefacename(Typeface typeface, String path){
        this.typeface=typeface;
        this.Path=path;
    }
}
