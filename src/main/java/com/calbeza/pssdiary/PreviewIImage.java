/*
 * Full-screen viewer for one image whose path arrives as the "path" extra and is loaded with
 * Glide. onCreate tints the action bar and status bar with the saved theme colour and applies
 * fonts from preferences. It also wires the back icon to finish, with a one-second debounce. On
 * resume, if MainActivity.isHomePressed is 1, it shows the lock through MainActivity.showLock and
 * clears the flag.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class PreviewIImage extends AppCompatActivity {

    RelativeLayout actionBar;
    ImageView pBack, pImg;
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_iimage);
        pBack = findViewById(R.id.PreActionBack);
        pImg = findViewById(R.id.PreImg);
        actionBar = findViewById(R.id.ActionBar);

        SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int bg = prefs.getInt("imgid", 0);

        String colorcode = prefs.getString("bgcolor", "#ea617d");
        // Color.parseColor throws IllegalArgumentException if the stored colour is malformed.
        actionBar.setBackgroundColor(Color.parseColor(colorcode));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorcode));
        }
        getFont();
        pBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                finish();
            }
        });
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // Glide is bound to the application context, so the load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(path).into(pImg);
    }

    /**
     * If a font or a colour is saved, walks the content view in mode 1 with the saved font, or
     * null when only the colour is set. If no font is saved, it then walks again in mode 0 with
     * the bundled default, so with only a colour set both passes run.
     */
    public void getFont(){
        SharedPreferences gprefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String getfname = gprefs.getString("Font", "0");
        String getColor = gprefs.getString("color", "0");
        Typeface myFont = null;

        if (!getfname.equals("0") || !getColor.equals("0")) {
            if (!getfname.equals("0")){
                myFont = Typeface.createFromAsset(getAssets(), getfname);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(myFont,getApplicationContext(),1);
            View root = findViewById(android.R.id.content);
            fontChanger.replaceFonts((ViewGroup)root);

        }
        if (getfname.equals("0")){

            myFont = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler fontChanger = new FontChangeCrawler(myFont,getApplicationContext(),0);
            View root = findViewById(android.R.id.content);
            fontChanger.replaceFonts((ViewGroup)root);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is 1, shows the lock with code "1" and resets the flag so the next resume
        // does not show it again.
        if(MainActivity.isHomePressed == 1){
            MainActivity.showLock(this,"1");
            MainActivity.isHomePressed = 0;
        }
    }
}
