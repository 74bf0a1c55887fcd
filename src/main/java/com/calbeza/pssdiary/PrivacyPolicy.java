/*
 * Shows a privacy page from the app's assets in a WebView, under a custom action bar whose back
 * image closes the screen. On each resume it may show the lock screen, then reapplies the font and
 * theme color stored in the "PREFS" shared preferences, so changes made elsewhere appear on
 * return. onCreate must run first because onResume's helpers use the views it looks up.
 */
package com.calbeza.pssdiary;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    ImageView imgBack;
    TextView txtActionTilte;
    RelativeLayout actionBar;
    WebView webprivacyPolicy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        imgBack = findViewById(R.id.ActionBack);
        txtActionTilte =  findViewById(R.id.Actiontitle);
        actionBar =  findViewById(R.id.ActionBar);
        webprivacyPolicy = findViewById(R.id.webprivacyPolicy);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webprivacyPolicy.loadUrl("file:///android_asset/privacy.html");

    }
    /**
     * A stored font path of "0" means no font was chosen. When a font or a text color is stored,
     * the chosen typeface goes to FontChangeCrawler for the action bar; it is null if only a color
     * is set. With path "0" the second block then runs and applies 03467_Bahamas.ttf. So for path
     * "0" and color "#ffffff", the action bar ends up in that default font.
     */
    public void getFont(){
        Typeface typeface = null;
        SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);
        String path = sp.getString("Font","0");
        String color = sp.getString("color","0");
        if(!path.equals("0") || !color.equals("0")) {
            if (!path.equals("0")) {
                typeface = Typeface.createFromAsset(getAssets(), path);
            }
            FontChangeCrawler fontChanger1 = new FontChangeCrawler(typeface, getApplicationContext(),1);
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 0);
            fontChanger.replaceFonts(actionBar);
        }
        if(path.equals("0")){
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler fontChanger1 = new FontChangeCrawler(typeface1, getApplicationContext(), 1);
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface1, getApplicationContext(), 0);
            fontChanger.replaceFonts(actionBar);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset right after the lock is shown, so it fires once each time it is set.
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(PrivacyPolicy.this, "1");
            MainActivity.isHomePressed = 0;
        }
        getFont();
        setSelectedBackground();
        txtActionTilte.setTextColor(Color.WHITE);

    }
    public void setSelectedBackground() {
        SharedPreferences preferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        int gradid = preferences.getInt("imgid", 0);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // color; the default is used only when no value is stored.
        String bgcolor = preferences.getString("bgcolor", "#ea617d");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = PrivacyPolicy.this.getWindow();
            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(bgcolor));
        }
        actionBar.setBackgroundColor(Color.parseColor(bgcolor));
    }
}
