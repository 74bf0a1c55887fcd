/*
 * Shows one saved diary entry: it reads the row whose key arrives in the launching intent's "ID"
 * extra, then fills the title, description, mood text and icon, date, time and a horizontal strip
 * of attached images, and offers edit and delete. Values in the "PREFS" preferences set the accent
 * color, background image, divider line color and font. These values and the entry data are
 * applied again in each onResume, so the screen matches the stored row and settings whenever it
 * returns to the foreground. A native banner ad and an interstitial are requested in onCreate and
 * destroyed in onDestroy.
 */
package com.calbeza.pssdiary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewDiary extends AppCompatActivity {
    TextView txtTitle, txtDesc, txtPhotoTitle, txtMood, txtDate, txtTime;
    LinearLayout LayoutText, linearLayout, layoutChangeFnt;
    RelativeLayout actionBar;
    /**
     * Row key from the intent's "ID" extra, used by LoadData, by the delete query and as an extra
     * for EditEntry.
     */
    String ID;
    ImageView btnBack, btnDelete, btnEdit, MoodImg;
    /**
     * Columns 1 to 6 of the current row, overwritten on every LoadData and forwarded unchanged by
     * the edit button.
     */
    String Title, Desc, Path, Date, Time, Mood;
    Dialog dialogTransparent;
    private LinearLayout adViewbannerbottom;
    private NativeAdLayout nativeAdLayoutbannerbottom;
    private NativeBannerAd nativeBannerAd;
    private InterstitialAd interstitialAd;
    /**
     * elapsedRealtime milliseconds of the last accepted click, checked against a one-second window
     * in onCreate.
     */
    long mLastClickTime = 0;

    /**
     * Requests the banner asynchronously; only onAdLoaded does anything, so a failed load leaves
     * the banner container empty.
     */
    private void loadAdsbannerbottom() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflates only the ad object still held in the field; callbacks for any other
                // instance are dropped.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAdbannerbottom(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    private void inflateAdbannerbottom(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view binding of this ad so the registerViewForInteraction call at the
        // end starts fresh.
        nativeBannerAd.unregisterView();
        nativeAdLayoutbannerbottom = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so the container supplies layout params but the view is added
        // explicitly on the next line.
        adViewbannerbottom = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayoutbannerbottom, false);
        nativeAdLayoutbannerbottom.addView(adViewbannerbottom);

        RelativeLayout adChoicesContainer = adViewbannerbottom.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayoutbannerbottom);
        // Emptied first so a second inflation does not stack two options views in the same
        // container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adViewbannerbottom.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewbannerbottom.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewbannerbottom.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adViewbannerbottom.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adViewbannerbottom.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to taps; the icon is passed
        // separately as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adViewbannerbottom, nativeAdIcon, clickableViews);
    }

    void loadFacebookInterstitial() {
        // The listener callbacks are empty, so nothing reacts when loading finishes; readiness is
        // checked later in showFacebookInterstitial. CacheFlag.ALL asks for all assets to be
        // fetched in advance.
        interstitialAd = new InterstitialAd(this, getString(R.string.full_fb));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
    }

    void showFacebookInterstitial() {
        // Shows only a loaded, still-valid ad; in every other case the call returns without
        // effect, so the back path never waits for an ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        dialogTransparent = new Dialog(this, android.R.style.Theme_Black);
        View viewT = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        dialogTransparent.setContentView(viewT);
        // Non-cancelable, so a back press during the 500 ms delay is ignored by the dialog.
        dialogTransparent.setCancelable(false);
        dialogTransparent.show();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Dismissed before finish so the dialog's window is gone before the activity is torn
            // down.
            dialogTransparent.dismiss();
            showFacebookInterstitial();
            finish();
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // LoadData runs here and again in onResume, which follows onCreate, so on first launch the
        // row is read twice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_diary);

        loadAdsbannerbottom();//Bottom Banner Ads
        loadFacebookInterstitial();//interstitial_loads

        Intent i = getIntent();
        ID = i.getStringExtra("ID");
        LayoutText = findViewById(R.id.photoText);
        txtTitle = findViewById(R.id.ViewDiaryActionTitle);
        txtDesc = findViewById(R.id.ViewDesc);
        txtMood = findViewById(R.id.ViewMoodName);
        MoodImg = findViewById(R.id.ViewMoodImg);
        actionBar = findViewById(R.id.ActionBar);
        layoutChangeFnt = findViewById(R.id.layoutExcludeAction);
        txtDate = findViewById(R.id.ViewDate);
        txtTime = findViewById(R.id.ViewTime);
        btnBack = findViewById(R.id.ViewDiaryActionBack);
        btnDelete = findViewById(R.id.ViewDiaryActionDelete);
        btnEdit = findViewById(R.id.ViewDiaryActionEdit);
        linearLayout = findViewById(R.id.ViewDiaryMain);
        LinearLayout line1 = findViewById(R.id.line1);
        LinearLayout line2 = findViewById(R.id.line2);
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        //FOR CHANGE LINES COLOR
        String color = sharedPreferences.getString("color", "0");
        // "0" is the sentinel for no custom line color; any other value must be a color string
        // Color.parseColor accepts, such as "#ea617d", or it throws.
        if (!color.equals("0")) {
            line1.setBackgroundColor(Color.parseColor(color));
            line2.setBackgroundColor(Color.parseColor(color));
        }
        txtPhotoTitle = findViewById(R.id.txtPhotoTitle);
        LoadData(ID);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // mLastClickTime starts at 0, so on a fresh activity the difference equals device uptime
        // and is under 1000 only in the first second after boot. Returning here skips attaching
        // the delete and edit listeners below.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteDiary();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the values cached by the most recent LoadData, plus the ID, as extras.
                Intent intent = new Intent(getApplicationContext(), EditEntry.class);
                intent.putExtra("ID", ID);
                intent.putExtra("Title", Title);
                intent.putExtra("Description", Desc);
                intent.putExtra("Mood", Mood);
                intent.putExtra("Date", Date);
                intent.putExtra("Time", Time);
                intent.putExtra("Path", Path);
                startActivity(intent);
            }
        });
    }

    /**
     * Chooses the icon by the ending of the stored mood text, so any prefix before the mood name
     * still matches. The first matching branch wins; if none matches, the previous image stays.
     * Mood must be non-null, and LoadData sets it just before this call.
     */
    public void setMoodImg() {
        if (Mood.endsWith("Happy")) MoodImg.setImageResource(R.drawable.happy);
        else if (Mood.endsWith("Excited")) MoodImg.setImageResource(R.drawable.exited);
        else if (Mood.endsWith("In Love")) MoodImg.setImageResource(R.drawable.loved);
        else if (Mood.endsWith("Sad ")) MoodImg.setImageResource(R.drawable.sad);
        else if (Mood.endsWith("Funny")) MoodImg.setImageResource(R.drawable.funny);
        else if (Mood.endsWith("Sleepy")) MoodImg.setImageResource(R.drawable.sleepy);

        else if (Mood.endsWith("Friendly")) MoodImg.setImageResource(R.drawable.friendly);
        else if (Mood.endsWith("Surprise")) MoodImg.setImageResource(R.drawable.surprised);
        else if (Mood.endsWith("Joyful")) MoodImg.setImageResource(R.drawable.joyful);
        else if (Mood.endsWith("Goofy")) MoodImg.setImageResource(R.drawable.goofy);
        else if (Mood.endsWith("Very Sad")) MoodImg.setImageResource(R.drawable.verysad);
        else if (Mood.endsWith("Hungry")) MoodImg.setImageResource(R.drawable.hungry);

        else if (Mood.endsWith("Naughty")) MoodImg.setImageResource(R.drawable.naughty);

        else if (Mood.endsWith("Worried")) MoodImg.setImageResource(R.drawable.tension);
        else if (Mood.endsWith("Ill")) MoodImg.setImageResource(R.drawable.sick);
        else if (Mood.endsWith("Angry")) MoodImg.setImageResource(R.drawable.angry);
        else if (Mood.endsWith("Shocked")) MoodImg.setImageResource(R.drawable.shockes);
        else if (Mood.endsWith("Bored")) MoodImg.setImageResource(R.drawable.bored);
    }

    /**
     * Applies the "bgcolor" accent (default "#ea617d") to the action bar, the mood text and, from
     * Lollipop on, the status bar. It then loads the background drawable named by "imgid", or bg1
     * when that is 0.
     */
    public void setSelectedBackground() {
        int imgId;
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        imgId = sharedPreferences.getInt("imgid", 0);
        String color = sharedPreferences.getString("bgcolor", "#ea617d");
        actionBar.setBackgroundColor(Color.parseColor(color));
        txtMood.setTextColor(Color.parseColor(color));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)// For Status color change
        {
            Window window = this.getWindow();
            // setStatusBarColor takes effect only while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        // 0 works as "no choice" because Android resource ids are never 0.
        if (imgId != 0) {
            // Glide decodes asynchronously; the background is set only when the drawable is ready.
            // The version check is there because View.setBackground exists from API 16.
            Glide.with(this).load(imgId).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        linearLayout.setBackground(resource);
                    }
                }
            });
        } else {
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        linearLayout.setBackground(resource);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isHomePressed is a static flag shared with MainActivity. When it is 1 the lock is shown
        // and the flag reset, so the lock appears once per return.
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(this, "1");
            MainActivity.isHomePressed = 0;
        }
        getFont();
        getBackground();
        LoadData(ID);
        setSelectedBackground();
    }


    /**
     * "0" is the default sentinel for both font and color. If either is customised, the crawler
     * runs over the content area with mode 1 and over the action bar with mode 0, passing a null
     * typeface when only the color is set. With no custom font, the bundled Bahamas font is then
     * applied to the whole main layout. Example: font "0", color "#123456" runs the first block
     * with null, then the second block with Bahamas.
     */
    public void getFont() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String font = sharedPreferences.getString("Font", "0");
        String color = sharedPreferences.getString("color", "0");
        Typeface typeface = null;

        if (!font.equals("0") || !color.equals("0")) {

            if (!font.equals("0")) {
                // The stored font value is an asset path; createFromAsset throws if the asset does
                // not exist.
                typeface = Typeface.createFromAsset(getAssets(), font);
            }
            new FontChangeCrawler(typeface, getApplicationContext(), 1).replaceFonts(layoutChangeFnt);
            new FontChangeCrawler(typeface, getApplicationContext(), 0).replaceFonts(actionBar);
            Log.d("path=", String.valueOf(typeface));

        }
        if (font.equals("0")) {
            Typeface type = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            new FontChangeCrawler(type, getApplicationContext(), 0).replaceFonts(linearLayout);
            Log.d("path=", "0");

        }
    }

    /**
     * Opens the preferences and logs; it changes no view.
     */
    public void getBackground() {
        getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        Log.d("Resume", "onresume");
    }

    /**
     * Queries the row for the ID field through DatabaseHelper.getbyID. For each row returned, it
     * copies columns 1 to 6 into the fields and refreshes the views. With no row, fields and views
     * keep their previous values.
     */
    public void LoadData(String iD) {
        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        Cursor dt = databaseHelper.getbyID(ID);

        while (dt.moveToNext()) {
            Title = dt.getString(1);
            Desc = dt.getString(2);
            Mood = dt.getString(3);
            Date = dt.getString(4);
            Time = dt.getString(5);
            Path = dt.getString(6);

            // Titles of 10 characters or fewer show whole; longer ones keep the first 7 plus
            // "...", so "My Holiday Trip" (15) shows as "MY HOLI...", 10 characters.
            if (Title.length() <= 10) {
                txtTitle.setText(Title.toUpperCase());
            } else txtTitle.setText(Title.substring(0, 7).concat("...").toUpperCase());
            txtDesc.setText(Desc);

            //Set Mood Image
            setMoodImg();

            ArrayList<String> list = new ArrayList<>();
            String file = Path;

            // Path holds comma-separated image paths. A null Path gives an empty list, while an
            // empty string gives one empty entry, because "".split(",") returns [""].
            if (file != null) {
                String[] paths;
                paths = file.split(",");

                for (int i = 0; i < paths.length; i++) {
                    list.add(paths[i]);
                    Log.d("HeRam", paths[i]);
                }
            }

            // A new adapter and layout manager are built on every load, replacing whatever the
            // list showed before.
            final PickImageAdapter adp = new PickImageAdapter(getApplicationContext(), list, 1);
            RecyclerView viewDiaryImgs = findViewById(R.id.rcvViewImgs);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewDiaryImgs.setLayoutManager(llm);

            viewDiaryImgs.setAdapter(adp);

            // Date must contain at least one comma, or reading dateParts[1] throws. The text
            // before and after the first comma is joined without it, a comma is appended, and
            // anything after a second comma is not shown.
            String[] dateParts = Date.split(",");

            txtDate.setText(dateParts[0] + dateParts[1] + ",");
            txtTime.setText(Time);
            txtMood.setText(Mood.toUpperCase());
            Log.d("showtitle", txtMood.getText().toString());

            if (viewDiaryImgs == null) {
                Log.d("visiblity", "0");
            } else Log.d("visiblity", "1");
            // With an empty list the loop below does not run, so this line decides visibility.
            if (list.size() == 0) viewDiaryImgs.setVisibility(View.GONE);

            // Each pass overwrites the visibility, so the last entry decides it. "a.jpg," splits
            // to ["a.jpg"] because trailing empty strings are dropped, so the list shows; "" gives
            // [""], so the list hides.
            for (int i = 0; i < list.size(); i++) {
                Log.d("pathsofp", list.get(i));
                if (!list.get(i).equals("") && list.size() != 0) {
                    Log.d("pathsofp1", list.get(i));
                    viewDiaryImgs.setVisibility(View.VISIBLE);
                } else {
                    Log.d("pathsofp", list.get(i));
                    viewDiaryImgs.setVisibility(View.GONE);
                }
            }
        }
        // The cursor and helper are closed after the loop so each call releases its database
        // handle.
        dt.close();
        databaseHelper.close();
    }

    /**
     * Asks for confirmation in an AlertDialog whose message and labels are tinted with the
     * "bgcolor" value through HTML font tags. Only Yes deletes. If at least one row is removed it
     * shows a toast and finishes; otherwise it shows a failure toast and the screen stays.
     */
    public void DeleteDiary() {
        AlertDialog.Builder ad = new AlertDialog.Builder(ViewDiary.this);
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String color = sharedPreferences.getString("bgcolor", "#ea617d");
        ad.setMessage(Html.fromHtml("<font color=" + color + ">Are you sure you want to delete this entry?</font>"));
        ad.setPositiveButton(Html.fromHtml("<font color=" + color + ">Yes</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
                // Returns the number of removed rows; 0 means no row matched the ID.
                int deletedRows = databaseHelper.Deletedata(ID);
                if (deletedRows > 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), " Deleted  diary successfully", Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Failed to delete diary", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        ad.setNegativeButton(Html.fromHtml("<font color=" + color + ">NO</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.create().show();
    }

    /**
     * Turns text shaped like "12,March 2021" into "12/3/2021". The day is the text before the
     * first comma, the month name lies between that comma and the first space ("March"), and the
     * year is the last four characters. A space before the comma makes substring throw.
     */
    public String FormatDate(String Date) {
        Date dt = null;
        String month = Date.substring(Date.indexOf(",") + 1, Date.indexOf(" "));
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        try {
            // Parses with the default locale. On failure dt stays null, the calendar keeps the
            // current date, and the current month is used instead.
            dt = month_date.parse(month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        if (dt != null) {
            cal.setTime(dt);
        }
        // Calendar.MONTH counts from 0, so March gives 2 and +1 makes 3.
        int month_name_num = cal.get(Calendar.MONTH) + 1;
        String dates = Date.substring(0, Date.indexOf(",")) + "/" + String.valueOf(month_name_num) + "/" + Date.substring(Date.length() - 4);
        return dates;
    }
}
