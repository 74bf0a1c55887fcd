/*
 * Second step of setting a PIN lock. The user enters the PIN again, and if it equals the "pin"
 * intent extra it is saved and MainActivity is reopened. onCreate sets up the banner ad, the back
 * button, the PinLockView styling and its listener, then lets setSelectedBackground apply the
 * stored colour and background image. onResume sets the title font, reapplies the stored font
 * through getFont and calls MainActivity.showLock when MainActivity.isHomePressed is 1. Saving a
 * PIN writes "0" as the pattern in "PREFS", mirroring the pattern screens.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class ConfirmPinActivity extends AppCompatActivity {
    private AdView adView;
    PinLockView mPinLockView;
    IndicatorDots mIndicatorDots;
    RelativeLayout mainLayout;
    TextView tTitle;
    ImageView back;
    /**
     * Builds the same 50dp banner as the pattern screens and keeps it in adView so that onDestroy
     * can destroy it.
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
        setContentView(R.layout.activity_confirm_pin);
        loadFacebookbannerads();
        mPinLockView = findViewById(R.id.pinConfirm);
        mIndicatorDots=findViewById(R.id.Confirm_indicator_dots);
        // Set the indicator dots for pin lock screen passcode length
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mainLayout=findViewById(R.id.ConfirmPinMain);
        tTitle=findViewById(R.id.txtConfirmPinTitle);
        back = findViewById(R.id.ConfirmPinBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // These are starting values; setSelectedBackground later retints the button with the
        // stored "bgcolor", which defaults to this same colour.
        back.setBackground(ResetRescovery.getBackgroundDrawable(Color.WHITE,getResources().getDrawable(R.drawable.cricle_black)));
        back.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ea617d")));
        // The key text colour and the key background drawable come from app resources and are
        // handed to PinLockView before the listener is attached.
        mPinLockView.setTextColor(getResources().getColor(R.drawable.pinbuttontext));
        Drawable btnbg = getResources().getDrawable(R.drawable.pinbutton);

        mPinLockView.setButtonBackgroundDrawable(btnbg);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The launching intent must carry the "pin" extra, because equals is called on it.
                String confirmpin = getIntent().getStringExtra("pin");
                if (confirmpin.equals(pin)) {
                    SharedPreferences s;
                    // This is the same "PIN" file that ConfirmPatternActivity opens.
                    s = getSharedPreferences("PIN", MODE_PRIVATE);
                    SharedPreferences.Editor editor;
                    editor = s.edit();

                    // Stores the PIN itself, then writes "0" under "password" in PREFS. That is
                    // the same placeholder ConfirmPatternActivity writes for the PIN, so the
                    // pattern entry no longer holds a pattern.
                    editor.putString("PIN", pin);

                    editor.apply();

                    SharedPreferences sp;
                    SharedPreferences.Editor edit;
                    sp = getSharedPreferences("PREFS",MODE_PRIVATE);
                    edit = sp.edit();
                    edit.putString("password", "0");
                    edit.apply();
                    // CLEAR_TOP clears any activities above an existing MainActivity.
                    // finishAffinity finishes this screen and those below it with the same
                    // affinity, so back does not return to PIN setup.
                    Intent i=new Intent(getApplicationContext(),MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finishAffinity();



                } else {
                    Toast.makeText(getApplicationContext(), "PIN and confirm PIN doesn't match.", Toast.LENGTH_SHORT).show();
                    // Resetting empties the entered digits for another try; the expected PIN in
                    // the intent is unchanged.
                    mPinLockView.resetPinLockView();
                }
            }

            // Only shows a reminder; nothing is saved or reset here.
            @Override
            public void onEmpty() {
                Toast.makeText(getApplicationContext(), "PIN is required", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });
        setSelectedBackground();

    }
    /**
     * "bgcolor" (default "#ea617d") tints the back button and, from Lollipop on, the status bar,
     * which needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Color.parseColor throws on a string it cannot
     * parse.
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
        // A non-zero "imgid" is treated as a resource id, and 0, the stored default, falls back to
        // bg1. Glide sets the layout background once the drawable is ready, on API 16 and later.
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
        // Reset after the call, so each raise of the flag leads to one showLock.
        if(MainActivity.isHomePressed==1)
        {
            MainActivity.showLock(this,"1");
            MainActivity.isHomePressed=0;
        }
        // The title gets the bundled font directly, before getFont runs over the whole content
        // view.
        Typeface tf = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        tTitle.setTypeface(tf);
        SharedPreferences s = getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgId = s.getInt("imgid", 0);
        getFont();

    }
    /**
     * Reads "Font" and "color", both defaulting to "0". A stored Font is loaded as an asset path.
     * Font "0" with a stored color gives a null typeface. Both "0" apply the bundled default font.
     * Each case passes the result to FontChangeCrawler over the content view.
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

                // Runs only when both entries are "0", because any other combination took the
                // first branch.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
                FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(),0);
                fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        }
    }
}
