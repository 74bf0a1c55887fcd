/*
 * Runs the screen for writing a new diary entry: a title, a description, one mood picked from a
 * horizontal list, any number of photos from the gallery or camera, and a date that can be changed
 * with a picker. The entry date arrives in the launching intent and is kept as text such as "5,
 * March" followed by the year; changeDate parses it back and setDate shows it. Photo files are
 * created by createImageFile, which also stores the new path in imageFilePath; onActivityResult
 * later appends that path to imagePaths. Saving checks the fields, writes through
 * DatabaseHelper.insert, shows a short overlay and an interstitial ad, then closes. Theme colour,
 * background image and font are read from the "PREFS" shared preferences on creation and again on
 * every resume.
 */
package com.calbeza.pssdiary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Add_Entry extends AppCompatActivity{

    TextView AddDate;
    EditText eTitle ;
    EditText eDescription;
    DatabaseHelper databaseHelper;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds; the save button ignores taps
     * that come less than 1000 ms after it.
     */
    long mLastClickTime = 0;
    Spinner sMoods;
    ImageView bSave,bClose,imgChangeDate,bCam;
    /**
     * Label of the chosen mood, set only by the mood list callback onClick; null until the user
     * picks one, which blocks saving.
     */
    String selectedMood=null;
    /**
     * Entry date as text: day number, comma, space, month name, space, four-digit year. changeDate
     * and setDate both rely on this exact shape.
     */
    String insertDate;
    TextView txtDay, txtWeek,txtMonthTime;
    RelativeLayout actionBar;
    LinearLayout linearLayout;
    ScrollView scrollView;
    Switch filter;
    ArrayList<MoodResouce> moods=new ArrayList<>();
    MoodRecyclerAdapter moodRecyclerAdapter;
    TextView MoodText,TodaysMoods;
    ImageView eImg;
    /**
     * Taken once when the activity is built, so the saved time is the moment the screen opened,
     * not the moment of saving.
     */
    Date d= new Date();
    /**
     * Creation time formatted as 12-hour "hh:mm" with an AM/PM marker; it is shown beside the date
     * and stored with the entry.
     */
    String time;
    /**
     * Absolute path of the most recent file from createImageFile; the camera result reads it after
     * the camera app returns, so it must survive until then.
     */
    String imageFilePath=null;
    /**
     * Paths of the photos attached so far, in the order they were added; the same list is passed
     * to the image adapter and joined with commas on save.
     */
    ArrayList<String> imagePaths=new ArrayList<>();
    PickImageAdapter imageAdapter;
    Activity activity;
    /**
     * Full-screen, non-cancelable overlay shown for the 500 ms between a successful save and
     * finish, so no further taps reach the form.
     */
    Dialog dialogTransparent;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayoutbannerbottom;
    private LinearLayout adViewbannerbottom;
    /**
     * Requests a native banner ad; it is inflated into the bottom container only when the load
     * callback reports success.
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
                // Ignores a callback for any ad other than the one currently held in the field,
                // such as an older request.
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
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }
    /**
     * Fills the bottom banner container from the loaded ad: inflates the unit layout, adds the ad
     * choices view, copies the advertiser texts and registers the clickable views.
     */
    private void inflateAdbannerbottom(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any views it was registered with before, so it can be registered
        // again on the new layout below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayoutbannerbottom = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adViewbannerbottom = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayoutbannerbottom, false);
        // Inflated with attachToRoot false and added here by hand, so the view is attached exactly
        // once.
        nativeAdLayoutbannerbottom.addView(adViewbannerbottom);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adViewbannerbottom.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayoutbannerbottom);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adViewbannerbottom.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewbannerbottom.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewbannerbottom.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adViewbannerbottom.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adViewbannerbottom.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to taps; the icon view is passed
        // separately for the icon image.
        nativeBannerAd.registerViewForInteraction(
                adViewbannerbottom, nativeAdIconView, clickableViews);
    }
    /**
     * Full-screen ad loaded when the screen opens and shown only after a successful save.
     */
    private InterstitialAd interstitialAd;
    void loadFacebookInterstitial() {
        this.interstitialAd = new InterstitialAd(this, getString(R.string.full_fb));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

       // The listener callbacks are all empty, so load failures are silent;
       // showFacebookInterstitial checks the load state itself before showing.
       interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());


    }
    /**
     * Shows the interstitial only if it finished loading and has not been invalidated; otherwise
     * it returns and the save flow goes on without an ad.
     */
    void showFacebookInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if (this.interstitialAd == null || !this.interstitialAd.isAdLoaded()) {
            return;
        }
        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (this.interstitialAd.isAdInvalidated()) {
            return;
        }
        // Show the ad
        interstitialAd.show();

    }

    /** Keeps the file of a pending camera shot, should the process die while the camera is open. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFilePath", imageFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial and the banner are released when the screen is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    /**
     * Builds the form, starts both ad loads, applies the stored colours, wires every button and
     * the title watcher, and sets up the save flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__entry);
        // Restores the pending photo path saved in onSaveInstanceState, so a camera result that
        // arrives after the process was recreated still finds its file.
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("imageFilePath");
        }

        loadAdsbannerbottom();
        loadFacebookInterstitial();
        eTitle=findViewById(R.id.txtTitle);
        activity=this;
        filter=findViewById(R.id.filter);
        MoodText=findViewById(R.id.txtMoodName);
        filter.setChecked(true);
        eDescription=findViewById(R.id.txtDescription);
        actionBar=findViewById(R.id.ActionBar);
        TodaysMoods=(TextView)findViewById(R.id.txtTodaysMood);
        scrollView=(ScrollView)findViewById(R.id.myScroll);
        linearLayout=(LinearLayout)findViewById(R.id.addLayoutMain);
        AddDate=(TextView)findViewById(R.id.Actiontitle);
        txtDay=(TextView)findViewById(R.id.txtday);
        txtWeek=(TextView)findViewById(R.id.txtWeek);
        txtMonthTime=(TextView)findViewById(R.id.txtTimeMonth);
        imgChangeDate=(ImageView)findViewById(R.id.imgChageDate);
        // The launching intent must supply the "Date" and "weekDay" extras; setDate and changeDate
        // read the date text without a null check.
        insertDate=getIntent().getStringExtra("Date");
        // Drawn here before time is computed; the second setDate call below repaints the line once
        // the time is known.
        setDate(getIntent().getStringExtra("Date"),getIntent().getStringExtra("weekDay"));
        LinearLayout line1=(LinearLayout)findViewById(R.id.line1);
        LinearLayout line2=(LinearLayout)findViewById(R.id.line2);
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // "0" means no line colour is stored; any other value must be a colour string that
        // Color.parseColor accepts, or it throws.
        String color = sharedPreferences.getString("color", "0");
        if(!color.equals("0")) {
            line1.setBackgroundColor(Color.parseColor(color));
            line2.setBackgroundColor(Color.parseColor(color));
        }
        CardView cardView = (CardView)findViewById(R.id.LayoutChangeDate);
        // Hides the keyboard and takes focus off both text fields before opening the date picker,
        // so the keyboard does not cover the dialog.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                );
                eTitle.clearFocus();
                view.requestFocus();
                eDescription.clearFocus();
                changeDate();
            }
        });
        // Both text fields close the keyboard as soon as they lose focus, for example when the
        // date card or the camera button is tapped.
        eTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        eDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // Mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // Recording the time here means a tap on save within the first second after the screen
        // opens is ignored as well.
        mLastClickTime = SystemClock.elapsedRealtime();
        sMoods=findViewById(R.id.spnMoods);
        bSave=findViewById(R.id.ActionSave);
        getResources().getDrawable(R.drawable.circle);
        bClose=findViewById(R.id.ActionBack);
        bCam=findViewById(R.id.ActionCamera);
        // The ripple uses black as its pressed colour over the rounded white shape; the pink tint
        // set next is replaced by setSelectedBackground with the stored theme colour.
        bCam.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        bCam.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ea617d")));
        // Starts empty; onActivityResult adds paths to imagePaths and then notifies this adapter.
        imageAdapter=new PickImageAdapter(getApplicationContext(),imagePaths,0);
        RecyclerView recyclerViewImages=findViewById(R.id.rcvImages);
        recyclerViewImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewImages.setAdapter(imageAdapter);

        // Both fields are checked against the same pattern, with messages from R.string.title and
        // R.string.description; the check runs only when save is tapped.
        AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(this,R.id.txtTitle,"^[/^\\S+$/\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$",R.string.title);
        awesomeValidation.addValidation(this,R.id.txtDescription,"^[/^\\S+$/\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$",R.string.description);

        setSelectedBackground();

        bCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eTitle.clearFocus();
                eDescription.clearFocus();
                showImagePopup();
            }
        });


        // Must exist before save is tapped, since the save listener calls insert on it.
        databaseHelper=new DatabaseHelper(getApplicationContext());
        LoadMood();
        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitPopup();
            }
        });

        sMoods.setSelection(0);
        // Uses the default locale, so the AM/PM marker follows the device language.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        time = timeFormat.format(d);

        // Second pass of setDate, now with time filled in, so the month line reads month, year and
        // time.
        setDate(insertDate,getIntent().getStringExtra("weekDay"));

        eTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns only at the exact moment the title reaches 40 characters; the save path
                // below also refuses titles longer than 40.
                if(eTitle.getText().toString().length() == 40) {
                    Toast.makeText(getApplicationContext(), "Reached Maximum Character Limit For Title", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Save order: debounce, join photo paths, field validation, mood check, title length,
        // insert, then overlay, ad and finish on success.
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Joins paths with commas and drops the trailing one, for example two paths a.jpg
                // and b.jpg become "a.jpg,b.jpg,", then "a.jpg,b.jpg". With no photos pathin stays
                // null.
                String data = "";
                for (int i = 0; i < imagePaths.size(); i++)
                {
                    data += imagePaths.get(i) + ",";
                }
                String pathin = null;
                if (data != "") {
                    pathin = data.substring(0, data.length() - 1);
                }
                boolean res = false;
                    // Any failed check leaves res false without a toast of its own here; the
                    // validation library and validateSpinner report their own errors.
                    if (awesomeValidation.validate()) {
                        if (validateSpinner()) {
                            if(eTitle.getText().toString().length() <= 40) {
                                res = databaseHelper.insert(eTitle.getText().toString(), eDescription.getText().toString(), selectedMood, insertDate, time, pathin);
                            }else{
                                Toast.makeText(getApplicationContext(), "Reached Maximum Character Limit For Title", Toast.LENGTH_SHORT).show();
                            }
                            // Reached with res false both after a title over 40 characters and
                            // after a failed insert, so both show the failure toast.
                            if (res) {
                                Toast.makeText(getApplicationContext(), "Added diary Successfully", Toast.LENGTH_SHORT).show();

                                dialogTransparent = new Dialog(Add_Entry.this, android.R.style.Theme_Black);
                                View view = LayoutInflater.from(Add_Entry.this).inflate(R.layout.layout_remove_border, null);
                                dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
                                dialogTransparent.setContentView(view);
                                dialogTransparent.setCancelable(false);
                                dialogTransparent.show();

                                // After 500 ms the overlay is closed, the interstitial is shown if
                                // it is ready, and the activity finishes; finish does not wait for
                                // the ad to be closed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Close after 500 ms
                                        dialogTransparent.dismiss();
                                        showFacebookInterstitial();
                                        finish();
                                    }
                                }, 500);
                            } else {
                                Toast.makeText(getApplicationContext(), "Failed to save diary", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            }
        });
    }


    /**
     * Returns true once a mood has been picked from the mood list, or shows a toast and returns
     * false while selectedMood is still null.
     */
    boolean validateSpinner(){
        if(selectedMood==null){
            Toast.makeText(getApplicationContext(),"Please select today's mood",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Request code 0 is a gallery pick and 100 a camera capture; for either, a cancelled result
     * adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    File file = null;
                    try {
                        // A new file is made in the app's pictures folder, so the gallery image is
                        // copied into app storage instead of keeping the content URI.
                        file = createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Decodes the picked image at full size through the content resolver; null
                    // when the stream cannot be opened or the data is not a decodable image.
                    Bitmap bitmap = getContactBitmapFromURI(getApplicationContext(), data.getData());
                    // No file to write to, or nothing decodable picked: nothing is added.
                    if (file == null || bitmap == null) {
                        // Removes the empty file made above when no image could be decoded, so no
                        // stray file is left behind.
                        if (file != null) {
                            file.delete();
                        }
                        break;
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // Re-encodes the picture as JPEG at quality 90 whatever its original
                        // format; on a write error the path is not added.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    // imageFilePath was set by the createImageFile call above, so it names the
                    // file just written.
                    imagePaths.add(imageFilePath);
                    Log.d("mypath", imageFilePath);
                    Log.d("mypath", String.valueOf(imagePaths.size()));
                    imageAdapter.notifyDataSetChanged();

                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // The camera app wrote straight into the file created in askForCamera, whose
                    // path is still in imageFilePath, so only the path needs adding.
                    imagePaths.add(imageFilePath);
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Any request code other than 0 or 100 ends here with an exception.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * Opens a date picker starting at the date in insertDate and, when a date is chosen, rewrites
     * insertDate and the header.
     */
    public void changeDate(){
        final Calendar c = Calendar.getInstance();
        // The day is one or two digits before the comma: "15, ..." gives 15 from the first two
        // characters; "5, ..." fails the two-character test, since "5," is not all digits, and
        // gives 5 from the first character.
        if (insertDate.substring(0, 2).matches("^(0|[1-9][0-9]*)$")) {
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(insertDate.substring(0, 2)));
        } else if (insertDate.substring(0, 1).matches("^(0|[1-9][0-9]*)$")) {
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(insertDate.substring(0, 1)));
        }
        int mDay = c.get(Calendar.DATE);
        // The year is taken from the last four characters of the date text.
        c.set(Calendar.YEAR, Integer.parseInt(insertDate.substring(insertDate.length() - 4)));
        int mYear = c.get(Calendar.YEAR);
        c.set(Calendar.MONTH, Integer.parseInt(insertDate.substring(insertDate.length() - 4)));
        String[] month = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        // For "5, March" followed by the year, this keeps ", March" and the year; substring(1,
        // length - 4) then drops the comma and the year, and trim leaves "March", which is index 2
        // in the month array.
        String monthName = insertDate.substring(insertDate.indexOf(",")).trim();
        Log.d("Month", monthName.substring(1, monthName.length() - 4).trim());
        c.set(Calendar.MONTH, (Arrays.asList(month).indexOf(monthName.substring(1, monthName.length() - 4).trim())));
        int mMonth = c.get(Calendar.MONTH);
          // The picker opens on the parsed year, month and day, with the dialog style
          // R.style.DialogTheme.
          DatePickerDialog datePickerDialog = new DatePickerDialog(this,R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {
          @Override
             public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                          // Builds the date text without a leading zero, for example day 5 in
                          // March gives "5, March " plus the year, the same shape the rest of the
                          // screen parses.
                          insertDate = String.valueOf(dayOfMonth) + ", " + month[monthOfYear] + " " + String.valueOf(year);
                          c.set(Calendar.YEAR, year);
                          c.set(Calendar.MONTH, monthOfYear);
                          c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                          // getWeekdays is indexed by Calendar.DAY_OF_WEEK, where 1 is Sunday and
                          // 7 is Saturday, so the full weekday name matches the chosen date.
                          setDate(insertDate, new DateFormatSymbols().getWeekdays()[c.get(Calendar.DAY_OF_WEEK)]);
         }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Creates an empty JPEG file and, as a side effect, stores its absolute path in imageFilePath
     * for onActivityResult to use.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique suffix after the "IMG_" timestamp prefix, so two photos in
        // the same second still get different files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        imageFilePath = image.getAbsolutePath();
        Log.d("barabar", imageFilePath);
        return image;
    }


    /**
     * Opens the gallery picker (request code 0) when storage permission is held; otherwise asks
     * for it with request code 1, and onRequestPermissionsResult calls this method again on grant.
     */
    public void askForLibrary() {
        boolean result = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (result) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
            Log.d("choose", "yes");
        } else {

            Log.d("choose", "no");
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);

        }
    }

    /**
     * Needs both storage and camera permission; when held, creates the target file first and hands
     * its content URI to the camera app, otherwise asks for both with request code 100.
     */
    public void askForCamera() {
        boolean result = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (result) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can handle image capture, the tap does nothing and no file is created.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File file = null;
                try {
                    file = createImageFile();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_LONG).show();
                }
                if (file != null) {
                    // The authority, package name plus ".provider", must match a FileProvider
                    // declared for this app, or getUriForFile throws.
                    Uri imgUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    // Code 100 here is an activity request code, separate from the permission
                    // request code 100 below; they arrive through different callbacks.
                    startActivityForResult(intent, 100);
                    Log.d("barabar", String.valueOf(imgUri));

                }
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
        }
    }

    /**
     * Opens the URI through the given context's content resolver and decodes it; returns null when
     * the stream cannot be opened, and the stream is closed after decoding.
     */
    public Bitmap getContactBitmapFromURI(Context context, Uri uri) {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            // Missing file: no bitmap
        }
        if (input == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads the current permission state rather than grantResults, then retries the matching
     * request: 100 for the camera, 1 for the gallery. Any other outcome shows "Permission Denied".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean result2 = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100 && result) {
            Log.d("Permission", "Camera");
            askForCamera();
        } else if (requestCode == 1 && result2) {
            askForLibrary();
        } else {
            Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-applies the lock check, fonts, text colour and theme on every return to the screen, so
     * settings changed elsewhere take effect here too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the static flag in MainActivity equals 1, calls MainActivity.showLock for this
        // screen and then resets the flag, so it runs once per flag set.
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(this,"1");
            MainActivity.isHomePressed =0;
        }

        SharedPreferences preferences=getSharedPreferences("PREFS",MODE_PRIVATE);
        preferences.getInt("imgid",0);

        Log.d("pathssize", String.valueOf(imagePaths.size()));
        getFont();

        TodaysMoods.setTextColor(Color.parseColor("#4c545f"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSelectedBackground();
        }

    }

    /**
     * Applies the stored font asset, or the bundled Bahamas font when no font is stored, to the
     * action bar and the scroll view; the two crawlers get different third arguments, 0 and 1.
     */
    public void getFont(){
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String font = sharedPreferences.getString("Font", "0");
        String color = sharedPreferences.getString("color", "0");
            // With a font stored, this block alone runs with that typeface. With no font but a
            // colour stored, it runs with a null typeface, and the block below then runs again
            // with the bundled font.
            if (!font.equals("0") || !color.equals("0")) {
                Typeface typeface = null;
                if (!font.equals("0")) {
                    typeface = Typeface.createFromAsset(getAssets(), font);
                }
                FontChangeCrawler scrollViewCrawler = new FontChangeCrawler(typeface, getApplicationContext(), 1);
                FontChangeCrawler actionBarCrawler = new FontChangeCrawler(typeface, getApplicationContext(), 0);
                actionBarCrawler.replaceFonts(actionBar);
                scrollViewCrawler.replaceFonts(scrollView);
            }

        // "0" means no font chosen; the bundled asset is used so the screen never keeps the plain
        // system font.
        if (font.equals("0")) {
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler scrollViewCrawler = new FontChangeCrawler(typeface1, getApplicationContext(), 1);
            FontChangeCrawler actionBarCrawler = new FontChangeCrawler(typeface1, getApplicationContext(), 0);
            actionBarCrawler.replaceFonts(actionBar);
            scrollViewCrawler.replaceFonts(scrollView);
        }
    }

    /**
     * Builds a ripple that draws the given drawable and shows the given colour while the view is
     * pressed.
     */
    public static RippleDrawable getBackgroundDrawable(final int color, final Drawable dr) {
        return new RippleDrawable(
                getPressedState(color),
                dr,
                null);
    }

    /**
     * One entry with an empty state set matches every view state, so the ripple colour is the same
     * in all states.
     */
    public static ColorStateList getPressedState(final int color) {
        return new ColorStateList(
                new int[][]{
                        new int[]{}},
                new int[]{
                        color,
                });
    }

    /**
     * Fills the header from date text in the insertDate shape: day with a leading zero, weekday,
     * then month, year and time.
     */
    public void setDate(String date, String weekDay) {
        final Calendar c = Calendar.getInstance();
        // "15, ..." shows 15; "5, ..." fails the digit test, since "5," is not all digits, and
        // shows "05".
        if (date.substring(0, 2).matches("^(0|[1-9][0-9]*)$")) {
            txtDay.setText(date.substring(0, 2));
        } else {
            txtDay.setText("0" + date.substring(0, 1));
        }
        txtWeek.setText(weekDay);
        // substring(3) skips the day and comma: "5, March" and the year gives "March" and the
        // year, while "15, March" and the year leaves a leading space that trim removes.
        txtMonthTime.setText((date.substring(3) + " " + time).trim());
    }

    /**
     * Fills the 18 moods, each with two drawables and a label, and binds them to the horizontal
     * list; a tap in the list reports its label through onClick.
     */
    public void LoadMood(){
        moods.add(new MoodResouce(R.drawable.happy_g,R.drawable.happy,"Happy"));
        moods.add(new MoodResouce(R.drawable.sad_g,R.drawable.sad,"Sad "));
        moods.add(new MoodResouce(R.drawable.exited_g,R.drawable.exited,"Excited"));
        moods.add(new MoodResouce(R.drawable.hungry_g,R.drawable.hungry,"Hungry"));
        moods.add(new MoodResouce(R.drawable.naughty_g,R.drawable.naughty,"Naughty"));
        moods.add(new MoodResouce(R.drawable.verysad_g,R.drawable.verysad,"Very Sad"));
        moods.add(new MoodResouce(R.drawable.tension_g,R.drawable.tension,"Worried"));
        moods.add(new MoodResouce(R.drawable.sleepy_g,R.drawable.sleepy,"Sleepy"));
        moods.add(new MoodResouce(R.drawable.goofy_g,R.drawable.goofy,"Goofy"));
        moods.add(new MoodResouce(R.drawable.friendly_g,R.drawable.friendly,"Friendly"));
        moods.add(new MoodResouce(R.drawable.funny_g,R.drawable.funny,"Funny"));
        moods.add(new MoodResouce(R.drawable.sick_g,R.drawable.sick,"Ill"));
        moods.add(new MoodResouce(R.drawable.loved_g,R.drawable.loved,"In Love"));
        moods.add(new MoodResouce(R.drawable.surprised_g,R.drawable.surprised,"Surprise"));
        moods.add(new MoodResouce(R.drawable.angry_g,R.drawable.angry,"Angry"));
        moods.add(new MoodResouce(R.drawable.shockes_g,R.drawable.shockes,"Shocked"));
        moods.add(new MoodResouce(R.drawable.bored_g,R.drawable.bored,"Bored"));
        moods.add(new MoodResouce(R.drawable.joyful_g,R.drawable.joyful,"Joyful"));
        // The adapter also gets the mood name view and the filter switch, which is turned on in
        // onCreate.
        moodRecyclerAdapter = new MoodRecyclerAdapter(this,moods,0,MoodText, this::onClick,filter,"");
        RecyclerView recyclerView=findViewById(R.id.rcMood);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(moodRecyclerAdapter);
    }
    /**
     * Callback from the mood adapter; storing the label is what lets validateSpinner pass.
     */
    private void onClick(String s){
        selectedMood=s;
    }

    /**
     * Applies the stored theme colour to the status bar, action bar, day text and icons, and loads
     * the stored background image into the main layout.
     */
    public void setSelectedBackground(){
        int id=0;
        SharedPreferences sharedPreferences=getSharedPreferences("PREFS",MODE_PRIVATE);
        // "imgid" holds a drawable resource id for the background; 0 means none is stored and
        // R.drawable.bg1 is used.
        id=sharedPreferences.getInt("imgid",0);
        String bgcolor=sharedPreferences.getString("bgcolor","#ea617d");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(bgcolor));
        }
        actionBar.setBackgroundColor(Color.parseColor(bgcolor));
        txtDay.setTextColor(Color.parseColor(bgcolor));
        bCam.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgcolor)));
        imgChangeDate.setImageTintList(ColorStateList.valueOf(Color.parseColor(bgcolor)));
        // Glide loads the drawable asynchronously, so the background appears after this method
        // returns.
        if(id!=0){
            Glide.with(this).load(id).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                        linearLayout.setBackground(resource);
                    }
                }
            });
        }else{
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                        linearLayout.setBackground(resource);
                    }
                }
            });
        }
    }

    /**
     * Shows a dialog with camera and gallery choices in the theme colour and bundled font; each
     * choice starts its permission check and then closes the dialog.
     */
    public void showImagePopup()
            {

                View dialogView = getLayoutInflater().inflate(R.layout.image_dialog, null);
                LinearLayout camera = dialogView.findViewById(R.id.layoutCamera);
                LinearLayout gallery = dialogView.findViewById(R.id.layoutGallery);
                ImageView img_gallery = dialogView.findViewById(R.id.imgGalllery);
                ImageView img_camera = dialogView.findViewById(R.id.imgCamera);
                camera.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
                gallery.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
                SharedPreferences preferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                String color = preferences.getString("bgcolor", "#ea617d");
                img_gallery.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                img_camera.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                Typeface typeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
                FontChangeCrawler fontChangeCrawler = new FontChangeCrawler(typeface, getApplicationContext(), 0);
                fontChangeCrawler.replaceFonts((ViewGroup) dialogView);
                // The transparent window background lets the layout's own rounded shapes show
                // instead of the default dialog frame.
                final Dialog dialog = new Dialog(this);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askForLibrary();
                        dialog.dismiss();
                    }
                });
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askForCamera();
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
            }

    /**
     * Back goes through the same confirmation as the close button instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        showExitPopup();
    }

    /**
     * Asks before leaving; YES finishes without saving anything, NO only closes the dialog.
     */
    public void showExitPopup()
    {
        String color = getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("bgcolor", "#ea617d");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The stored colour is placed in a font tag, so message and buttons follow the theme
        // colour; an unreadable value leaves the text in the default colour.
        builder.setMessage(Html.fromHtml("<font color=" + color + ">Discard changes. Are you sure want to leave?</font>"));
        builder.setPositiveButton(Html.fromHtml("<font color=" + color + ">YES</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setNegativeButton(Html.fromHtml("<font color=" + color + ">NO</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
