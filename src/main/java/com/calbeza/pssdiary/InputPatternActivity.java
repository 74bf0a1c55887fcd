/*
 * Unlock screen that checks a drawn pattern against the one saved under "password" in the "PREFS"
 * preferences. On a match it opens MainActivity when no "code" extra was given, or the empty
 * activity carrying that code otherwise. It then clears MainActivity.isHomePressed and finishes. A
 * pattern that is too short or wrong brings up a toast and clears the grid. The "forget" text
 * opens VerifyRecovery and accepts at most one tap per second. While a code is present Back does
 * nothing, and the background, status bar colour and fonts follow the same preferences as
 * CreatePinActivity.
 */
package com.calbeza.pssdiary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.List;

public class InputPatternActivity extends AppCompatActivity {
    PatternLockView mPatternLockView;
    RelativeLayout mainLayout;
    TextView tForget;
    private AdView adView;
    /**
     * Read once in onCreate with default "0", so a change saved while this screen is open is not
     * seen.
     */
    String password;
    /**
     * Null when the screen starts without a "code" extra. It decides both where a correct pattern
     * leads and whether Back works.
     */
    String activityCode;
    /**
     * The elapsedRealtime of the last forget tap that was accepted; starting at 0 lets the first
     * tap through.
     */
    long mLastClickTime = 0;

    void loadFacebookbannerads(){
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pattern);
        loadFacebookbannerads();
        mainLayout = findViewById(R.id.inputPttrnnMain);
        SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        password=pref.getString("password","0");

        mPatternLockView = findViewById(R.id.ptnInput);
        tForget=findViewById(R.id.txtPatternForget);
        mPatternLockView.setCorrectStateColor(Color.parseColor("#00ff00"));
        mPatternLockView.setWrongStateColor(Color.parseColor("#FF000000"));
        activityCode=getIntent().getStringExtra("code");
        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String temppassword= PatternLockUtils.patternToString(mPatternLockView,pattern);
                // A pattern string of 3 characters or fewer is refused before any comparison.
                if(temppassword.length()>3) {
                // When no password is saved, the stored value is the one-character default "0". No
                // string that passes the length check can equal it, so every pattern is refused.
                if (password.equals(PatternLockUtils.patternToString(mPatternLockView, pattern))) {

                    // With no code the app continues to MainActivity; with a code the empty
                    // activity receives it.
                    if (activityCode == null) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("code", activityCode);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), empty.class);
                        intent.putExtra("code", activityCode);
                        startActivity(intent);

                    }
                    // The flag is reset so a screen that checks it in onResume, as
                    // CreatePinActivity does, does not call showLock again straight away.
                    MainActivity.isHomePressed=0;
                    finish();
                } else {
                    Toast.makeText(InputPatternActivity.this, "Wrong Pattern", Toast.LENGTH_SHORT).show();
                    // Clearing the grid lets the user draw the next attempt on an empty grid.
                    mPatternLockView.clearPattern();  //refresh the view.
                }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Pattern length can't be less then 4" , Toast.LENGTH_SHORT).show();
                    mPatternLockView.clearPattern();
                }
            }

            @Override
            public void onCleared() {

            }
        });
        tForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Taps within 1000 ms of the last accepted tap are ignored. For example, a tap at
                // 5000 ms is accepted, one at 5600 ms is dropped, and one at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent forgotpin = new Intent(getApplicationContext(), VerifyRecovery.class);
                startActivity(forgotpin);
                MainActivity.isHomePressed=0;
                // Finishing means Back from VerifyRecovery does not return to this screen.
                finish();
            }
        });
        // Runs after mainLayout is assigned, because the Glide callbacks write to it.
        setSelectedBackground();
    }

    public void setSelectedBackground(){
        SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        int selectedImg=pref.getInt("imgid",0);
        String bgcolor=pref.getString("bgcolor","#ea617d");

        // setStatusBarColor needs API 21 and the flag below. A stored colour that cannot be parsed
        // makes parseColor throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(bgcolor));
        }

        // A non-zero "imgid" is loaded as a drawable resource; 0 falls back to bg1. Below API 16
        // the load still runs, but the background is left as it is.
        if(selectedImg!=0)
        {
            Glide.with(this).load(selectedImg).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(drawable);
                    }
                }
            });
        }
        else {
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(drawable);
                    }
                }
            });
        }
    }


    @Override
    public void onBackPressed() {

        // With a code present Back is swallowed, so the screen stays until a correct pattern or
        // the forget link moves on.
        if(activityCode==null)
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        int selectedImg=pref.getInt("imgid",0);
        getFont();


        // getFont runs again after this line. If a "Font" is saved, the forget text ends in that
        // font. If only "color" is saved, the typeface passed is null, so the text keeps Bahamas.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        tForget.setTypeface(myTypeface);
        getFont();
    }

    /**
     * Applies the saved font to every TextView under the content root. SetColor is 0, so the saved
     * colour is never applied here.
     */
    public void getFont()
    {

        SharedPreferences pref = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String font=pref.getString("Font"  ,"0");
        String  color=pref.getString("color"  ,"0");
        Typeface typeface=null;

        // When both values are "0", Bahamas is applied to every TextView.
        if(font.equals("0") &&  color.equals("0"))
        {

            if(font.equals("0"))
            {
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
                FontChangeCrawler fontChanger = new FontChangeCrawler(myTypeface, getApplicationContext(), 0);
                ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
                fontChanger.replaceFonts(root);
            }

        }
        else {

            // "Font" is an asset file name. If it is "0", typeface stays null and each view keeps
            // its current typeface.
            if (!font.equals("0"))
                typeface = Typeface.createFromAsset(getAssets(), font);


            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 0);
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            fontChanger.replaceFonts(root);
        }
    }
}
