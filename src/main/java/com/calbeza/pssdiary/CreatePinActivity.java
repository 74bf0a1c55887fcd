/*
 * Lets the user type a new PIN on a keypad and passes the finished PIN to ConfirmPinActivity in an
 * Intent extra named "pin". onCreate inflates the layout, starts a banner ad, wires the keypad to
 * its indicator dots, and then applies the saved background. Appearance comes from the "PREFS"
 * shared preferences: "imgid" and "bgcolor" set the background and status bar, and "Font" and
 * "color" set the typeface. Each onResume reapplies the fonts and, when MainActivity.isHomePressed
 * is 1, calls MainActivity.showLock before resetting that flag to 0.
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

public class CreatePinActivity extends AppCompatActivity
{
    PinLockView mPinLockView;
    IndicatorDots mIndicatorDots;
    RelativeLayout mainLayout;
    TextView tTitle;
    /**
     * Created in loadFacebookbannerads and released in onDestroy, so it is still null if onCreate
     * stopped before that call.
     */
    private AdView adView;

    /**
     * Must run after setContentView, because it looks up banner_container in the inflated layout.
     */
    void loadFacebookbannerads(){
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The check covers an activity destroyed before loadFacebookbannerads assigned the view.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);
        loadFacebookbannerads();
        mPinLockView = findViewById(R.id.pinCreate);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        // With the dots attached, they fill in as digits are entered, so the user sees how many
        // digits remain.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mainLayout = findViewById(R.id.CreatePinMain);
        tTitle=findViewById(R.id.txtCreatePinTitle);
        mPinLockView.setTextColor(getResources().getColor(R.drawable.pinbuttontext));
        Drawable pinbtn=getResources().getDrawable(R.drawable.pinbutton);
        mPinLockView.setButtonBackgroundDrawable(pinbtn);
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // onComplete fires once the keypad's PIN length is reached, and the whole PIN
                // travels to the next screen as the "pin" extra.
                Intent i = new Intent(getApplicationContext(), ConfirmPinActivity.class);
                i.putExtra("pin", pin);
                startActivity(i);
                // The reset runs after the next screen starts, so coming back with Back shows an
                // empty keypad instead of the old digits.
                mPinLockView.resetPinLockView();
            }

            @Override
            public void onEmpty() {
                // Called when the keypad reports that no digits are left.
                Toast.makeText(getApplicationContext(), "PIN is required", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }
        });
        // Runs last because its Glide callbacks need mainLayout, which is assigned above.
        setSelectedBackground();



    }



    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset right after showLock, so the lock is shown once each time the flag is
        // set to 1.
        if(MainActivity.isHomePressed==1)
        {
            MainActivity.showLock(this, "1");
            MainActivity.isHomePressed=0;
        }

        // The title gets Bahamas here, and getFont may then replace it. If a "Font" is saved, the
        // title ends in that font. If only "color" is saved, getFont passes a null typeface, so
        // the title keeps Bahamas.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        tTitle.setTypeface(myTypeface);
        SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        int selectedImg=pref.getInt("imgid",0);
        getFont();
    }

    /**
     * "imgid" holds a drawable resource id, with 0 meaning none was saved; "bgcolor" defaults to
     * "#ea617d".
     */
    public void setSelectedBackground()
    {
        SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        int selectedImg=pref.getInt("imgid",0);
        String bgcolor=pref.getString("bgcolor","#ea617d");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when this flag is set. Color.parseColor throws
            // IllegalArgumentException if the stored string cannot be parsed.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(bgcolor));
        }

        // With no saved image, the bundled bg1 is used instead.
        if(selectedImg!=0)
        {
            // Glide loads in the background and calls back later, which is why mainLayout must
            // already be assigned. Below API 16 setBackground is skipped, and the layout keeps its
            // own background.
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



    /**
     * Applies the saved font to every TextView under the content root. The colour is never applied
     * here, because the crawler gets SetColor 0.
     */
    public void getFont()
    {

        SharedPreferences pref = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String font=pref.getString("Font"  ,"0");
        String  color=pref.getString("color"  ,"0");
        Typeface typeface=null;

        // When both values are "0", the default Bahamas asset is applied everywhere.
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

            // "Font" is an asset file name. If it is "0" while "color" is set, typeface stays
            // null, and the crawler leaves each view's typeface as it is.
            if (!font.equals("0"))
                typeface = Typeface.createFromAsset(getAssets(), font);


            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 0);
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            fontChanger.replaceFonts(root);
        }
    }
}
