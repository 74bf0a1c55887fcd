/*
 * Screen for choosing one of seven fixed themes from a cover-flow carousel. Selecting a card
 * previews its background image, bar color, Done tint and status bar color right away, without
 * saving. Done saves the theme's image, color, style, drawer image and index to PREFS through
 * setBG and opens MainActivity. setSelectedBackground restores the saved choice: it scrolls the
 * carousel to the saved index and applies the saved color and image, at start and again after each
 * save. onResume reapplies the saved font to the whole content view and shows the lock when
 * MainActivity has flagged a return from Home.
 */
package com.calbeza.pssdiary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

public class ChangeTheme extends AppCompatActivity {

    RecyclerCoverFlow mList;
    Button btnDone;
    ImageView btnBack;
    RelativeLayout mainLayout;
    RelativeLayout actionBar;


    ArrayList<Theme> themeList = new ArrayList<>();
    /**
     * Index of the card last reported by onItemSelected; -1 until the carousel reports a
     * selection.
     */
    int pos=-1;
    ChangeThemeAdapter changeThemeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);

        mList = (RecyclerCoverFlow) findViewById(R.id.list);
        btnDone = (Button) findViewById(R.id.btnDone);
        btnBack=(ImageView) findViewById(R.id.ActionBack);
        btnDone.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_primary)));


        // Each Theme is built from drawables, a style resource and a "#RRGGBB" color. The list
        // order defines the index saved under "position", so reordering entries changes which
        // theme a saved index restores.
        themeList.add(new Theme(R.drawable.t7, R.drawable.tg7, R.style.AppTheme, R.drawable.drawerimage, "#ea617d"));
        themeList.add(new Theme(R.drawable.t1, R.drawable.tg1, R.style.AppTheme2, R.drawable.drawerimage2, "#1fbe96"));
        themeList.add(new Theme(R.drawable.t2, R.drawable.tg2, R.style.AppTheme3, R.drawable.drawerimage3, "#675cf8"));
        themeList.add(new Theme(R.drawable.t3, R.drawable.tg3, R.style.AppTheme4, R.drawable.drawerimage4, "#7adf67"));
        themeList.add(new Theme(R.drawable.t4, R.drawable.tg4, R.style.AppTheme5, R.drawable.drawerimage6, "#e82a46"));
        themeList.add(new Theme(R.drawable.t5, R.drawable.tg5, R.style.AppTheme6, R.drawable.drawerimage7, "#29e0f0"));
        themeList.add(new Theme(R.drawable.t6, R.drawable.tg6, R.style.AppTheme7, R.drawable.drawerimage5, "#f67c64"));

        actionBar = (RelativeLayout) findViewById(R.id.ActionBar);
        mainLayout = (RelativeLayout) findViewById(R.id.layoutMain);

        changeThemeAdapter=new ChangeThemeAdapter(getApplicationContext(), themeList);
        mList.setAdapter(changeThemeAdapter);
        // Runs after the adapter is attached, so the carousel has items to scroll to and the saved
        // colors replace the layout's defaults.
        setSelectedBackground();

        mList.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(final int position) {
               pos=position;

                // Glide loads the image asynchronously; the background changes when the resource
                // arrives, which can be after the user has moved on to another card.
                Glide.with(ChangeTheme.this)
                        .load(themeList.get(position).getBg())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // setBackground exists from API 16 (JELLY_BEAN); on older devices
                                // the preview image is not applied.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    mainLayout.setBackground(resource);
                                }
                            }
                        });
                actionBar.setBackgroundColor(Color.parseColor(themeList.get(position).getColorCode()));
                btnDone.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeList.get(position).getColorCode())));
                // setStatusBarColor needs API 21, and it takes effect only with
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = ChangeTheme.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.parseColor(themeList.get(position).getColorCode()));
                }
                Log.d("positiontheme", String.valueOf(position));

                // Each selection replaces Done's listener with one bound to that position, so Done
                // saves whichever card was selected last.
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setBG(position);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                    }
                });
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("callfinish","yes");
                ChangeTheme.this.finish();
            }
        });

        // pos is still -1 here unless the carousel reported a selection during setup. Until a card
        // is selected, Done therefore saves theme 0.
        if(pos==-1) {
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBG(0);
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                }
            });
        }

    }

    public static RippleDrawable getBackgroundDrawable(final int pressedColor, Drawable rippleMask) {
        // A ripple with no content layer, drawn in pressedColor and clipped by rippleMask.
        return new RippleDrawable(getPressedState(pressedColor), rippleMask, null);
    }

    public static ColorStateList getPressedState(final int pressedColor) {
        // The one empty state set matches every view state, so the list gives pressedColor in any
        // state.
        return new ColorStateList(new int[][]{new int[]{}}, new int[]{pressedColor});
    }

    /**
     * Saves the theme at this carousel index. "position" is the key setSelectedBackground later
     * scrolls to; the other four keys carry the theme's own values.
     */
    public void setBG(int position) {
        Theme theme=themeList.get(position);
        SharedPreferences.Editor editor = getSharedPreferences("PREFS", MODE_PRIVATE).edit();
        editor.putInt("imgid", theme.getBg());
        editor.putString("bgcolor", theme.getColorCode());
        editor.putInt("themeid", theme.getThemeid());
        editor.putInt("drawerimg",theme.getDrawerImg());
        editor.putInt("position",position);
        editor.apply();
        // Re-runs the restore path so the screen shows what was just saved before MainActivity
        // opens.
        setSelectedBackground();

    }

    public void setSelectedBackground(){

        // Default 0 lands on the first card when no theme has been saved.
        int position = getSharedPreferences("PREFS", MODE_PRIVATE).getInt("position", 0);
        mList.smoothScrollToPosition(position);
        changeThemeAdapter.notifyDataSetChanged();


        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        final int img_id = prefs.getInt("imgid", 0);
        // #ea617d is also the first theme's color, so with nothing saved the screen shows the
        // first theme's colors.
        String bgcolor = prefs.getString("bgcolor", "#ea617d");
        btnDone.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgcolor)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ChangeTheme.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(bgcolor));
        }
        actionBar.setBackgroundColor(Color.parseColor(bgcolor));
        // imgid stays 0 until a theme is saved; the bundled bg1 drawable is shown in that case.
        if (img_id != 0) {

            Glide.with(this)
                    .load(img_id)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mainLayout.setBackground(resource);
                            }
                        }
                    });
        }

        else {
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
        getFont();
        btnDone.setTextColor(Color.WHITE);
        // isHomePressed is a static flag shared with MainActivity. Resetting it after showing the
        // lock makes the lock appear once per return rather than on every resume.
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(ChangeTheme.this, "1");
            MainActivity.isHomePressed = 0;
        }
        TextView title = (TextView) findViewById(R.id.Actiontitle);
        title.setTextColor(Color.WHITE);

    }

    public void getFont() {

        Typeface typeface = null;
        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        String font_path = prefs.getString("Font", "0");
        String color_path = prefs.getString("color", "0");
        // If only a color has been saved, typeface stays null and the crawler is built with null.
        if (!font_path.equals("0") || !color_path.equals("0")) {
            if (!font_path.equals("0")) {
                typeface = Typeface.createFromAsset(getAssets(), font_path);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 1);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        }

        // Without a saved font the bundled 03467_Bahamas asset is used. If a color is saved but no
        // font, the content view is crawled twice, first with null and then with this typeface.
        if(font_path.equals("0")){
            typeface =Typeface.createFromAsset(getAssets(),"03467_Bahamas.ttf");
            FontChangeCrawler fontChanger = new FontChangeCrawler(typeface,getApplicationContext(),1);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        }
    }
}
