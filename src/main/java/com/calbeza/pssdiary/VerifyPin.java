/*
 * Checks a typed PIN against the one stored under "PIN" in the "PIN" preferences. On a match it
 * behaves like the pattern check: ResetRescovery when the "Reset" extra is "1", otherwise a dialog
 * to create a new PIN or pattern. onCreate adds the banner ad, the forgot-PIN link and the PIN
 * listener, then applies the saved status bar colour and background. onResume consults
 * MainActivity's static isHomePressed flag, sets the title's default font and then runs getFont.
 * The stored PIN is read in onCreate only, so it is not refreshed on resume.
 */
package com.calbeza.pssdiary;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;

public class VerifyPin extends AppCompatActivity {


    IndicatorDots mIndicatorDots;
    PinLockView mPinLockView;
    /**
     * The saved PIN compared in onComplete; "0" when nothing is stored.
     */
    String Pin;
    RelativeLayout mainLayout;
    int isSelected = -1;
    TextView txtForgetpin;
    TextView tTitle;
    /**
     * Kept so onDestroy can release the banner; null until loadFacebookbannerads has run.
     */
    private com.facebook.ads.AdView adView;


    void loadFacebookbannerads() {


        // Creates a 50dp banner from the banner_fb placement id and adds it to banner_container,
        // which exists only after setContentView.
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
        // Guards against the ad view never having been created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pin);


        loadFacebookbannerads();


        // The PIN lives in its own "PIN" preferences file, separate from the "PREFS" file read for
        // appearance.
        SharedPreferences sp = getSharedPreferences("PIN", MODE_PRIVATE);
        Pin = sp.getString("PIN", "0");


        mainLayout = (RelativeLayout) findViewById(R.id.VerifyPinMain);


        tTitle = (TextView) findViewById(R.id.txtVerifyPinTitle);


        txtForgetpin = findViewById(R.id.txtPinForget);
        txtForgetpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recovery check with finishAffinity "no"; this activity is not
                // finished, so it stays on the back stack.
                startActivity(new Intent(VerifyPin.this, VerifyRecovery.class).putExtra("finishAffinity","no"));

            }
        });

        Pin = sp.getString("PIN", "0");
        mPinLockView = (PinLockView) findViewById(R.id.pinVerify);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.Verify_indicator_dots);
        // Attaching the indicator dots lets them follow each digit typed on the keypad.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setTextColor(getResources().getColor(R.drawable.pinbuttontext));


        Drawable buttonlayoutBackground = getResources().getDrawable(R.drawable.pinbutton);
        mPinLockView.setButtonBackgroundDrawable(buttonlayoutBackground);


        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Compared as strings, so "0123" and "123" differ. A wrong entry shows a message
                // and resets the keypad and dots for a new attempt.
                if (Pin.equals(pin)) {
                    // With Reset "1" a match opens ResetRescovery and finishes this screen. With
                    // any other Reset value a match does nothing. With no Reset extra the lock
                    // type dialog appears.
                    if (getIntent().getStringExtra("Reset") != null) {

                        if (getIntent().getStringExtra("Reset").equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), ResetRescovery.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {

                        AskforLockType();

                    }

                } else {

                    Toast.makeText(getApplicationContext(), "Enter correct PIN", Toast.LENGTH_SHORT).show();
                    mPinLockView.resetPinLockView();

                }
            }

            @Override
            public void onEmpty() {

                // Only shows a message; the keypad is not reset here.
                Toast.makeText(getApplicationContext(), "PIN is required", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }

        });

        setSelectedBackground();
    }

    /**
     * Colours the status bar from "bgcolor", where Color.parseColor throws
     * IllegalArgumentException on an invalid string. It then loads the background with Glide,
     * either from the drawable id in "imgid" or from bg1 when that id is 0.
     */
    public void setSelectedBackground() {

        SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgId = sp.getInt("imgid", 0);
        String color = sp.getString("bgcolor", "#ea617d");

        // The status bar colour API exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // let the window draw the status bar background:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


            // set color
            window.setStatusBarColor(Color.parseColor(color));
        }

        if (imgId != 0) {
            Glide.with(this)
                    .load(imgId)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // setBackground needs API 16; below that the loaded image is not
                                // applied.
                                mainLayout.setBackground(resource);
                            }
                        }
                    });

        } else {
            Glide.with(this)
                    .load(R.drawable.bg1)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mainLayout.setBackground(resource);
                            }
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When MainActivity's shared static flag is 1, showLock is called with "1" and the flag is
        // cleared so later resumes skip it.
        if(MainActivity.isHomePressed==1) {
            MainActivity.showLock(VerifyPin.this, "1");
            MainActivity.isHomePressed=0;

        }


        SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);

        int imgId = sp.getInt("imgid", 0);

        // The title always gets the default font asset first; getFont may then replace it along
        // with every other view.
        Typeface tf = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");

        tTitle.setTypeface(tf);
        getFont();

    }

    /**
     * Unlike the pattern screen, this can run the crawler twice. If only "color" is saved, the
     * first block runs with a null typeface and the second then applies the default font asset. If
     * only "Font" is saved, just the first block runs with that asset. If neither is saved, only
     * the default block runs. createFromAsset throws a RuntimeException for an asset name that
     * does not exist.
     */
    public void getFont() {


        Typeface typeface = null;
        SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);
        String getFont = sp.getString("Font", "0");
        String getcolor = sp.getString("color", "0");


        if (!getFont.equals("0") || !getcolor.equals("0")) {
            if (!getFont.equals("0")) {
                typeface = Typeface.createFromAsset(getAssets(), getFont);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 0);
            // android.R.id.content is the parent of the inflated layout, so the whole screen is
            // passed.
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            fontChanger.replaceFonts(root);

        }

        // no font chosen: fall back to the default font
        if (getFont.equals("0")) {

            getFont = "03467_Bahamas.ttf";
            typeface = Typeface.createFromAsset(getAssets(), getFont);
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 0);
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            fontChanger.replaceFonts(root);


        }
    }

    /**
     * Reached only after a correct PIN without a Reset extra. Each row starts its creation screen
     * and finishes this activity, which also removes the dialog; tapping outside cannot dismiss
     * it.
     */
    public void AskforLockType() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.passcode_dialog, null);
        final SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgId = sp.getInt("imgid", 0);
        String color = sp.getString("bgcolor", "#ea617d");
        LinearLayout layoutPin = dialogView.findViewById(R.id.layoutPin);
        LinearLayout layoutPattern = dialogView.findViewById(R.id.layoutPattern);
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        // The dialog texts always use the default font asset, regardless of the saved "Font"
        // value.
        Typeface tf = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        txtTitle.setTypeface(tf);
        TextView txtPin = dialogView.findViewById(R.id.txtPin);
        TextView txtPattern = dialogView.findViewById(R.id.txtPatern);
        txtPin.setTypeface(tf);
        txtPattern.setTypeface(tf);
        // Both rows use a black ripple over the white rounded drawable, built by
        // getBackgroundDrawable.
        layoutPin.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        layoutPattern.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));


        layoutPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), CreatePinActivity.class));
                finish();


            }
        });
        layoutPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), CreatePatternActivity.class));
                finish();
            }
        });


        // A transparent window background lets the dialog layout's own rounded shape show without
        // the default frame.
        final Dialog mDialog = new Dialog(this);

        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCanceledOnTouchOutside(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MonthYearPickerDialog.dpToPx(250), MonthYearPickerDialog.dpToPx(165));

        mDialog.setContentView(dialogView);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialog.show();
    }

    /**
     * drawable is the resting background and color the ripple. With a null mask the ripple stays
     * inside the content drawable's shape.
     */
    public static RippleDrawable getBackgroundDrawable(int color, Drawable drawable) {
        return new RippleDrawable(getPressedState(color), drawable, null);
    }

    /**
     * The empty state set matches every state, so the ripple colour is color whether or not the
     * view is pressed; Color.BLACK stays black throughout.
     */
    public static ColorStateList getPressedState(int color) {
        return new ColorStateList(
                new int[][]{new int[]{}}, new int[]{color});
    }
}
