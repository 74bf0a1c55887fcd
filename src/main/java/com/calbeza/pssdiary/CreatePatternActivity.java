/*
 * First step of setting a pattern lock. Once the user draws a long enough pattern, its string form
 * goes to ConfirmPatternActivity as the "password" extra, and that screen does the saving.
 * onCreate loads the banner ad, wires the pattern listener and applies the stored status-bar
 * colour and background through setSelectedBackground. onResume reapplies the stored font and
 * calls MainActivity.showLock when MainActivity.isHomePressed is 1. Nothing is written to
 * preferences here.
 */
package com.calbeza.pssdiary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CreatePatternActivity extends AppCompatActivity {
    private AdView adView;
    RelativeLayout mainLayout;
    PatternLockView mPatternLockView;

    /**
     * Creates the 50dp banner, adds it to banner_container and loads it, keeping it in adView so
     * that onDestroy can destroy it.
     */
    void loadFacebookbannerads()
    {
        //FB
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @SuppressLint({"WrongThread", "RestrictedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pattern);
        loadFacebookbannerads();
        mPatternLockView = (PatternLockView) findViewById(R.id.ptnCreate);
        mainLayout=findViewById(R.id.CreatePatternMain);

        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // Needs a pattern string longer than 3 characters. A 3-character string shows the
                // toast and clears the grid, while 4 or more opens the confirm screen.
                if (PatternLockUtils.patternToString(mPatternLockView, pattern).length()>3) {
                    Intent i = new Intent(getApplicationContext(), ConfirmPatternActivity.class);
                    // Encodes the same dot list again; the confirm screen compares its own drawing
                    // against this string.
                    i.putExtra("password", PatternLockUtils.patternToString(mPatternLockView, pattern));
                    startActivity(i);
                    // The grid is cleared after the confirm screen starts, so going back from it
                    // shows an empty grid.
                    mPatternLockView.invalidate();
                    mPatternLockView.clearPattern();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Pattern length can't be less then 4", Toast.LENGTH_SHORT).show();
                    mPatternLockView.clearPattern();
                }
                // Empties the dot list handed to the listener after its string has been taken, on
                // both branches.
                pattern.clear();
            }

            @Override
            public void onCleared() {

            }
        });
        setSelectedBackground();


    }
    /**
     * There is no back button on this screen, so "bgcolor" (default "#ea617d") only colours the
     * status bar from Lollipop on. Color.parseColor throws on a string it cannot parse.
     */
    public void setSelectedBackground()
    {
        SharedPreferences s = getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgId = s.getInt("imgid", 0);
        String color=s.getString("bgcolor","#ea617d");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        // A non-zero "imgid" is loaded as a resource id, and 0 falls back to bg1. Glide sets the
        // drawable as the layout background when it is ready, on API 16 and later.
        if (imgId!=0) {
            //background image code
            Glide.with(this)
                    .load(imgId)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mainLayout.setBackground(drawable);
                            }
                        }
                    });
        }
        else
        {
            Glide.with(this)
                    .load(R.drawable.bg1)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mainLayout.setBackground(drawable);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after showLock, so each raise leads to one call.
        if(MainActivity.isHomePressed==1)
        {
            MainActivity.showLock(this,"1");
            MainActivity.isHomePressed=0;
        }
        SharedPreferences s = getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgId = s.getInt("imgid", 0);
        getFont();

    }

    /**
     * Reads "Font" and "color", default "0". A stored Font is loaded as an asset path. Font "0"
     * with a stored color passes a null typeface. Both "0" use the bundled default font asset.
     * FontChangeCrawler then goes over the content view.
     */
    public void getFont() {
        SharedPreferences s = getSharedPreferences("PREFS", MODE_PRIVATE);
        String theme_font = s.getString("Font", "0");
        String theme_font_color = s.getString("color", "0");
        if (!theme_font.equals("0") || !theme_font_color.equals("0")) {
            Typeface typeface = null;
            if (!theme_font.equals("0")) {
                typeface = Typeface.createFromAsset(getAssets(), theme_font);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(),0);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        }
        else if(theme_font.equals("0"))
        {

            // Reached only when both entries are "0"; every other combination takes the first
            // branch.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(),0);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        }
    }
}
