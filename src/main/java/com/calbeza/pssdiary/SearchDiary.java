/*
 * Shows every diary entry from DatabaseHelper in a RecyclerView and narrows the list by title as
 * the user types into the search field. It also loads a native banner ad at the bottom and applies
 * theme settings read from the "PREFS" shared preferences: colour, background image and font.
 * onCreate binds the views, starts the ad request, wires the listeners, then calls LoadData and
 * setSelectedBackground. onResume reloads the data and reapplies any current search text, so
 * entries added from Add_Entry appear when the user returns. The entries list is the full set that
 * filter reads, and the adapter only ever receives filtered copies of it.
 */
package com.calbeza.pssdiary;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchDiary extends AppCompatActivity {

    EditText txtSearch;
    RelativeLayout mainLayout,layoutNoEntry,layoutSearch,actionBar;
    ImageView back;
    Button btnCreate;
    TextView msg;
    /**
     * A new adapter is created on every LoadData call, and filter always pushes its results to the
     * most recent one.
     */
    RecyclerViewAdapter adapter;
    DatabaseHelper databaseHelper;
    RecyclerView rcEntry;

    // Native Ad bottom
    private LinearLayout adViewbannerbottom;
    /**
     * Holds the current ad request, so onAdLoaded can ignore callbacks from any other ad and
     * onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayoutbannerbottom;

    private void loadAdsbannerbottom() {
        // The ad placement id comes from a string resource.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner));

        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError error) {}

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAdbannerbottom(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    private void inflateAdbannerbottom(NativeBannerAd nativeBannerAd) {
        // Drops any views registered earlier for this ad before the new ones are registered at the
        // end of this method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayoutbannerbottom = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adViewbannerbottom = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayoutbannerbottom, false);
        nativeAdLayoutbannerbottom.addView(adViewbannerbottom);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adViewbannerbottom.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayoutbannerbottom);
        // Clears any children the layout put in the container, so the options view inserted at
        // index 0 is its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adViewbannerbottom.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewbannerbottom.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewbannerbottom.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adViewbannerbottom.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adViewbannerbottom.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the ad layout does
        // not shift when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Set the Text.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the call-to-action button react to clicks; the icon view is passed
        // separately as the ad icon.
        nativeBannerAd.registerViewForInteraction(adViewbannerbottom, nativeAdIconView, clickableViews);
    }


    /**
     * Full list of entries from the last LoadData call; filter reads it but never changes it.
     */
    ArrayList<Entry> entries = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_diary);

        // The request finishes asynchronously, and inflateAdbannerbottom looks up its own
        // container, so starting it before the views are bound is fine.
        loadAdsbannerbottom();
        txtSearch = findViewById(R.id.txtSearch);
        txtSearch.setCursorVisible(true);
        mainLayout = findViewById(R.id.SearchMain);
        back = findViewById(R.id.SearchActionBack);
        msg = findViewById(R.id.txtMsg);
        layoutNoEntry = findViewById(R.id.layoutNoentry);
        layoutSearch = findViewById(R.id.LayoutSearch);
        actionBar = findViewById(R.id.ActionBar);
        btnCreate = findViewById(R.id.createDiary);
        Date todayDate = Calendar.getInstance().getTime();
        // Today's date is formatted in the default locale and passed to Add_Entry as the "Date"
        // extra.
        final String date = new SimpleDateFormat("d, MMMM yyyy").format(todayDate);

        // Wraps the rounded drawable in a black ripple; setSelectedBackground later tints the
        // button with the theme colour.
        btnCreate.setBackground(SearchDiary.getBackgroundDrawable(Color.BLACK,getResources().getDrawable(R.drawable.rounded_edittext_primary)));

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Add_Entry.class).putExtra("Date", date));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDiary.this.finish();
            }
        });

        txtSearch.setSingleLine();
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit; an empty string matches every title, so clearing the
                // field shows the full list again.
                filter(editable.toString());
            }
        });
        // LoadData has to run before any call to filter, because filter uses the adapter that
        // LoadData creates.
        LoadData();
        setSelectedBackground();
    }

    /**
     * Rebuilds entries from a fresh database cursor, switches between the list and the "no entry"
     * panel, and attaches a new adapter holding the complete list.
     */
    public void LoadData() {
        new Notification.Builder(this)
                .build();
        entries.clear();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        Cursor resEntry = databaseHelper.get();
        Log.d("layoutSearch",String.valueOf(layoutSearch.getVisibility()));
        // With no rows, the create button and the empty panel are shown and the search list is
        // hidden; otherwise the reverse.
        if (resEntry.getCount() < 1) {
            btnCreate.setVisibility(View.VISIBLE);
            layoutNoEntry.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.GONE);
            Log.d("layoutNoEntry","1");
        } else {

            layoutSearch.setVisibility(View.VISIBLE);
            layoutNoEntry.setVisibility(View.GONE);
            btnCreate.setVisibility(View.GONE);
            Log.d("layoutNoEntry","0");
        }
        Log.d("CurSize",String.valueOf(resEntry.getCount()));
        // Column order read from the cursor: 0 id, 1 title, 2 description, 3 mood, 4 date, 5 time,
        // 6 path.
        while (resEntry.moveToNext()) {
            String title = resEntry.getString(1);
            String description = resEntry.getString(2);
            String mood = resEntry.getString(3);
            String entryDate = resEntry.getString(4);
            String time = resEntry.getString(5);
            String id = resEntry.getString(0);
           String path = resEntry.getString(6);
            entries.add(new Entry(title, description, mood, entryDate,time,id,path));
        }
        // Cursor and helper are closed once all rows are copied into Entry objects, so nothing
        // later reads from them.
        resEntry.close();
        databaseHelper.close();
        adapter = new RecyclerViewAdapter(getApplicationContext(), entries);
        rcEntry = findViewById(R.id.rcvSearch);
        rcEntry.setLayoutManager(new LinearLayoutManager(this));
        rcEntry.setAdapter(adapter);

    }

    //Background Selection
    public void setSelectedBackground() {
        // An imgid of 0 means no image was chosen, and bg1 is used instead.
        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        int id = prefs.getInt("imgid", 0); //0 is the default value.

        // "bgcolor" defaults to "#ea617d" and drives the action bar, the create button tint and
        // the status bar.
        String color = prefs.getString("bgcolor", "#ea617d");
        actionBar.setBackgroundColor(Color.parseColor(color));

        btnCreate.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
        // Window.setStatusBarColor only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        if (id != 0) {
            // Glide loads the drawable asynchronously, so the background changes only when
            // onResourceReady fires.
            Glide.with(this).load(id).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // View.setBackground was added in API 16; on older devices the loaded image is
                    // not applied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(resource);
                    }
                }
            });
        } else {
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(resource);
                    }
                }
            });
        }
    }

    //filter entries according search cretria
    void filter(String text) {
        // Keeps entries whose title contains the text, ignoring case; for example "trip" matches
        // "Summer Trip" but not "Journey".
        ArrayList<Entry> temp = new ArrayList();
        for (Entry entry : entries) {
            if (entry.getTitle().toLowerCase().contains(text.toLowerCase())) {
                temp.add(entry);
            }
        }

        // No match reuses the "no entry" panel with a "No diary found" message and a transparent
        // background, leaving the create button hidden.
        if (temp.size() == 0) {
            layoutNoEntry.setVisibility(View.VISIBLE);
            btnCreate.setVisibility(View.GONE);
            msg.setText("No diary found");
            layoutNoEntry.setBackgroundColor(Color.TRANSPARENT);
        } else {
            layoutNoEntry.setVisibility(View.GONE);
            msg.setText("You have not created any entry");
            // Restores the default message and a white background with alpha CC (about 80% opaque)
            // for when the panel is shown again by LoadData.
            layoutNoEntry.setBackgroundColor(Color.parseColor("#CCffffff"));
        }
        // The adapter receives a new list each time, while entries stays complete for the next
        // search.
        adapter.updateList(temp);
        adapter.notifyDataSetChanged();
    }


    //check font & color
    public void getFont() {

        // Both settings default to "0"; the stored "Font" value is otherwise used as an asset file
        // name for the typeface.
        final String defaultColor = "0";
        final String defaultFont = "0";

        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        String font = sharedPreferences.getString("Font", defaultFont);
        String color = sharedPreferences.getString("color", defaultColor);
        //Font or color is not the default
        if (!(font == defaultFont && color == defaultColor)) {

            Typeface myTypeface = null;

            if (font != defaultFont) {
                myTypeface = Typeface.createFromAsset(getAssets(), font);
            }
            // FontChangeCrawler walks the activity's content view and applies the typeface to its
            // views; myTypeface stays null if only the colour setting differs from the default.
            FontChangeCrawler fontChanger = new FontChangeCrawler(myTypeface, getApplicationContext(), 1);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        } else {
            //Default font

            if (font.equals(defaultFont)) {
                // With default settings, the bundled Bahamas font from assets is applied instead.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
                FontChangeCrawler fontChanger = new FontChangeCrawler(typeface, getApplicationContext(), 1);
                fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));


            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad when the screen is destroyed; nativeBannerAd is null only if the ad was
        // never created.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("IsHome", String.valueOf(MainActivity.isHomePressed));
        LoadData();
        // LoadData resets the adapter to the full list, so the current search text is applied
        // again to keep the visible results consistent with the field.
        if(txtSearch.getText().toString().length()>0){
            filter(txtSearch.getText().toString());
        }

        // MainActivity.isHomePressed is a shared static flag; it is reset to 0 right after
        // showLock so the lock appears only once per press.
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(this, "1");
            MainActivity.isHomePressed = 0;
        }
        getFont();

        //Colors
        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        // These run after getFont, so the search field, title and message always end up with these
        // fixed colours, and the search field with the default typeface, whatever the crawler set.
        txtSearch.setTextColor(Color.BLACK);
        txtSearch.setTypeface(null);
        TextView titleTextView = findViewById(R.id.Actiontitle);
        titleTextView.setTextColor(Color.WHITE);
        txtSearch.setHintTextColor(Color.GRAY);
        msg.setTextColor(Color.parseColor("#4c545f"));

    }

    //Background Selection RippleDrawable
    public static RippleDrawable getBackgroundDrawable(int color, Drawable drawable) {
        // Builds a ripple in the given colour over the supplied drawable, with no mask layer.
        return new RippleDrawable(getPressedState(color), drawable, null);
    }
    public static ColorStateList getPressedState(int color) {
        ColorStateList colorState;
        // A single empty state set matches every view state, so the list resolves to the given
        // colour in all states; for example Color.BLACK always gives black.
        int[][] states = new int[][]{
                new int[]{}
        };
        int colors[] = new int[]{
                color
        };
        colorState = new ColorStateList(states, colors);
        return colorState;
    }
}
