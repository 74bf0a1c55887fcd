/*
 * Second step of setting a pattern lock. The user redraws the pattern passed in the "password"
 * intent extra, and on a match it is saved and MainActivity is reopened. onCreate builds the
 * banner ad and wires the back button and the pattern listener. It then calls
 * setSelectedBackground, whose stored colour and image replace the defaults set just before it.
 * onResume reapplies the stored font through getFont and calls MainActivity.showLock when
 * MainActivity.isHomePressed is 1. The "PREFS" and "PIN" files are shared with the PIN screens,
 * and saving one lock type writes "0" for the other.
 */
package com.calbeza.pssdiary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class ConfirmPatternActivity extends AppCompatActivity {
    private AdView adView;
    RelativeLayout mainLayout;
    PatternLockView mPatternLockView;
    ImageView back;
    /**
     * Creates a 50dp-high Facebook banner from the banner_fb string id, adds it to
     * banner_container and starts loading it. The view is kept in adView so that onDestroy can
     * destroy it.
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
        setContentView(R.layout.activity_confirm_pattern);
        loadFacebookbannerads();
        mainLayout=findViewById(R.id.ConfirmPttrnMain);
        back=findViewById(R.id.ConfirmPatternBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // These are starting values only. setSelectedBackground, called at the end of onCreate,
        // retints the button with the stored "bgcolor", which falls back to this same colour when
        // none is saved.
        back.setBackground(ResetRescovery.getBackgroundDrawable(Color.WHITE,getResources().getDrawable(R.drawable.cricle_black)));
        back.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ea617d")));
        mPatternLockView = findViewById(R.id.ptnConfirm);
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
                // The launching intent must carry this extra, because password.equals is called on
                // it below.
                String   password=getIntent().getStringExtra("password");
                String confirm_password = PatternLockUtils.patternToString(mPatternLockView, pattern);

              Log.d("Pass","pattern drawn");
                // Rejects a pattern whose string form has 3 or fewer characters: it shows a toast
                // and clears the grid. For example, a 3-character string is refused and a
                // 4-character one goes on to the comparison.
                if (PatternLockUtils.patternToString(mPatternLockView, pattern).length()>3) {
                    if (password.equals(confirm_password)) {
                        SharedPreferences s;
                        SharedPreferences.Editor editor ;
                        // Saves the pattern under "password" in PREFS, then writes "0" as the PIN.
                        // "0" is the same placeholder ConfirmPinActivity writes for the pattern
                        // when a PIN is chosen.
                        s= getSharedPreferences("PREFS",MODE_PRIVATE);
                        editor= s.edit();
                        editor.putString("password",confirm_password);
                        editor.apply();
                        SharedPreferences sp;
                        SharedPreferences.Editor edit;
                        sp = getSharedPreferences("PIN", MODE_PRIVATE);
                        edit = sp.edit();
                        edit.putString("PIN", "0");
                        edit.apply();
                        // CLEAR_TOP brings back an existing MainActivity by clearing the
                        // activities above it. finishAffinity then finishes this screen and the
                        // activities below it with the same affinity, so back does not lead into
                        // the setup screens.
                        Intent i=new Intent(getApplicationContext(),MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finishAffinity();

                    }
                    else {
                        // Only the drawing is cleared; the expected pattern is still in the
                        // intent, so the user can simply retry.
                        mPatternLockView.clearPattern();
                        Toast.makeText(getApplicationContext(), "Password and Confirm Password doesn't match.", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {   Toast.makeText(getApplicationContext(), "Pattern length can't be less then 4", Toast.LENGTH_SHORT).show();
                    mPatternLockView.clearPattern();
                }
            }

            @Override
            public void onCleared() {

            }
        });
        setSelectedBackground();

    }
    /**
     * "bgcolor" (default "#ea617d") tints the back button and, from Lollipop on, the status bar,
     * which needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take the colour. Color.parseColor throws on
     * a string it cannot parse.
     */
    public void setSelectedBackground()
    {
        SharedPreferences s = getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgId = s.getInt("imgid", 0);
        String color=s.getString("bgcolor","#ea617d");
        back.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        // A non-zero "imgid" is loaded as a resource id. 0, the default when nothing is stored,
        // falls back to bg1. Glide delivers the drawable later, and it becomes the layout
        // background through setBackground, which needs API 16.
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
        // The flag is reset right after showLock, so one raise of the flag gives one call.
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
     * Reads "Font" and "color", both defaulting to "0". A stored Font is loaded as an asset path.
     * A Font of "0" with a stored color passes a null typeface. Both "0" apply the bundled default
     * font asset. Every case runs FontChangeCrawler over the whole content view.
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
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 0);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        } else if (theme_font.equals("0")) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 0);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        }
    }
}
