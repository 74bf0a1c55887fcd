/*
 * Shows a PIN pad over a themed background and checks each completed entry against the PIN saved
 * in the "PIN" preferences. onCreate loads a banner ad, wires the pad to its indicator dots and
 * sets the listeners. On a match it opens MainActivity when no "code" extra arrived, or the empty
 * activity carrying that code otherwise, then clears MainActivity.isHomePressed and finishes. The
 * forgot link goes to VerifyRecovery instead. onResume reapplies fonts from the "PREFS"
 * preferences, and back is honoured only when no code was passed.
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

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class InputPinActivity extends AppCompatActivity {

    PinLockView mPinLockView;
    IndicatorDots mIndicatorDots;

    /**
     * Stored PIN read once in onCreate; it is compared as a string with each completed entry.
     */
    String Pin;
    TextView tForget,tTitle;
    /**
     * The "code" intent extra. Null means the activity was opened without one, which picks the
     * success target and decides whether back works.
     */
    String activityCode;
    RelativeLayout mainLayout;
    /**
     * Time of the last accepted tap on the forgot link, used for the one-second debounce.
     */
    long mLastClickTime = 0;

    private AdView adView;

    /**
     * Creates a 50dp-high banner from the banner_fb string id, adds it to banner_container and
     * starts loading it. The view is kept so onDestroy can release it.
     */
    void loadFacebookbannerads() {
    adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
    LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
    adContainer.addView(adView);
    adView.loadAd();
    }

    @Override
    protected void onDestroy() {
    // adView is still null if onCreate never reached the ad setup, hence the check.
    if (adView != null) {
    adView.destroy();
    }
    super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pin);

        loadFacebookbannerads();

        SharedPreferences preferences = getSharedPreferences("PIN", MODE_PRIVATE);
        // Falls back to "0" when no PIN has been saved under "PIN".
        Pin = preferences.getString("PIN", "0");
        mainLayout = findViewById(R.id.InputPinMain);
        tTitle =findViewById(R.id.txtInputPinTitle);
        activityCode = getIntent().getStringExtra("code");
        mPinLockView = findViewById(R.id.pininput);
        mIndicatorDots = findViewById(R.id.Input_indicator_dots);
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL);
        // Attaching the dots makes the pad fill one dot for each digit typed.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setTextColor(getResources().getColor(R.drawable.pinbuttontext));
        Drawable pinButtonRes = getResources().getDrawable(R.drawable.pinbutton);
        mPinLockView.setButtonBackgroundDrawable(pinButtonRes);
        Drawable pinDeleteButtonRes = getResources().getDrawable(R.drawable.circle);

        tForget= findViewById(R.id.txtPinForget);
        tForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps within 1000 ms of the last accepted one. For example, a tap at 5300
                // ms after one at 4800 ms is ignored, so a double tap cannot start VerifyRecovery
                // twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Cleared before leaving; PreviewIImage's onResume shows the lock whenever this
                // flag is 1.
                MainActivity.isHomePressed = 0;
                Intent intent = new Intent(getApplicationContext(), VerifyRecovery.class);
                startActivity(intent);
                finish();
            }
        });
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // onComplete fires once the pad reaches its full length, and the entry must equal
                // the stored string exactly.
                if (Pin.equals(pin)) {
                    // Without a code, the main screen opens; the "code" extra put here is
                    // therefore null.
                    if (activityCode == null){
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("code", activityCode);
                        startActivity(intent);
                    }else {
                        // With a code, it is forwarded unchanged to the empty activity.
                        Intent intent = new Intent(getApplicationContext(), empty.class);
                        intent.putExtra("code", activityCode);
                        startActivity(intent);
                    }
                    // Reset before finish so the lock is not shown again on the next resume that
                    // checks this flag.
                    MainActivity.isHomePressed = 0;
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter correct PIN", Toast.LENGTH_SHORT).show();
                    // Clears the typed digits and dots so the user starts over after a mismatch.
                    mPinLockView.resetPinLockView();
                }
            }

            @Override
            public void onEmpty() {
                Toast.makeText(getApplicationContext(), "PIN is required", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });
        // Must run after mainLayout is bound, because the Glide callbacks set its background.
        setSelectedBackground();
    }
    /**
     * Colours the status bar with the saved "bgcolor" (default #ea617d) on API 21 and above. It
     * then loads the saved "imgid" drawable, or bg1 when that is 0, through Glide and sets it as
     * mainLayout's background on API 16 and above once ready.
     */
    public void setSelectedBackground(){
        SharedPreferences mpref = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
        int bg = mpref.getInt("imgid",0);
        String colorcode = mpref.getString("bgcolor","#ea617d");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException if the stored colour string is
            // malformed.
            window.setStatusBarColor(Color.parseColor(colorcode));
        }
        if(bg != 0){
            Glide.with(this).load(bg).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(resource);
                    }
                }
            });
        }
        else {
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(resource);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences mpref = getSharedPreferences("PREFS",Context.MODE_PRIVATE);
        int bg = mpref.getInt("imgid",0);

        // Gives the title and forgot link the bundled font first; getFont may then replace fonts
        // across the whole content view.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        tForget.setTypeface(myfont);
        tTitle.setTypeface(myfont);
        getFont();
    }
    /**
     * Reads "Font" (an asset path) and "color" from PREFS, where "0" means unset. If both are
     * unset, it walks the content view with the bundled default font. Otherwise it walks it with
     * the saved font, passing a null typeface when only the colour is set.
     */
    public void getFont(){
        SharedPreferences gprefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String getfname = gprefs.getString("Font", "0");
        String getColor = gprefs.getString("color", "0");
        Typeface myFont = null;

        if (getfname.equals("0") && getColor.equals("0")){
            if (getfname.equals("0")){

                myFont = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
                FontChangeCrawler fontChanger = new FontChangeCrawler(myFont,getApplicationContext(),0);
                View root = findViewById(android.R.id.content);
                fontChanger.replaceFonts((ViewGroup)root);
            }
        }else {
            if (!getfname.equals("0")){
                myFont = Typeface.createFromAsset(getAssets(), getfname);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(myFont,getApplicationContext(),0);
            View root = findViewById(android.R.id.content);
            fontChanger.replaceFonts((ViewGroup)root);

        }

    }
    /**
     * Back is ignored when a code was passed, so leaving needs a correct PIN or the forgot link;
     * without a code the default back behaviour applies.
     */
    public void onBackPressed() {
        if(activityCode==null){
            super.onBackPressed();
        }
    }
}
