/*
 * Lets the user edit an existing diary entry: the form is filled from intent extras, and the user
 * can change the title, the description, the mood and the attached images before
 * `DatabaseHelper.updateData` writes the entry back under its ID. Attached images are kept as a
 * list of file paths in `imagePaths`, and they are stored as a single comma-joined string. New
 * images come from the camera or the gallery, by way of permission requests,
 * `onRequestPermissionsResult`, `startActivityForResult` and `onActivityResult`. Colours,
 * background and font come from the "PREFS" shared preferences. A native banner ad is loaded into
 * the bottom container, and an interstitial may be shown after a successful save.
 */
package com.calbeza.pssdiary;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditEntry extends AppCompatActivity {
    EditText eTitle, eDescription;
    ImageView bEdit, bEcam;

    RelativeLayout actionBar;
    ImageView bBack;
    // image related
    String Date;
    TextView tDate;
    /**
     * The banner currently being loaded; `onAdLoaded` compares incoming ads against this
     * reference.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adViewbannerbottom;
    private NativeAdLayout nativeAdLayoutbannerbottom;

    /**
     * Creates a new banner with the placement id from resources and starts an asynchronous load.
     * The view is built only when the load succeeds, and load failures are silently ignored.
     */
    private void loadAdsbannerbottom() {
        nativeBannerAd =
                new NativeBannerAd(EditEntry.this, getString(R.string.native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // A callback for an ad other than the current banner, or one arriving after
                    // the field was cleared, is dropped so that a stale ad is never inflated.
                    return;
                }
                // Inflate NativeAd into container
                inflateAdbannerbottom(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Builds the banner UI from the loaded ad's metadata and hands the views to the ad for click
     * and impression tracking.
     */
    private void inflateAdbannerbottom(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view registration so that this ad can be registered against the newly
        // inflated views.
        nativeBannerAd.unregisterView();
        nativeAdLayoutbannerbottom = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adViewbannerbottom = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayoutbannerbottom, false);
        // The unit is appended to the container without removing existing children, so each call
        // adds one more unit.
        nativeAdLayoutbannerbottom.addView(adViewbannerbottom);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adViewbannerbottom.findViewById(R.id.ad_choices_container);
        // The AdChoices view is placed first in its container after the container is emptied, so
        // only one copy is shown.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks, and the icon view receives
        // the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adViewbannerbottom, nativeAdIconView, clickableViews);
    }

    /**
     * Loaded once in `onCreate` and shown at most once after a successful save, then released in
     * `onDestroy`.
     */
    private InterstitialAd interstitialAd;

    /**
     * Starts loading the interstitial asynchronously with a listener whose callbacks do nothing,
     * so the loaded state is only checked later when the ad is shown.
     */
    void loadFacebookInterstitial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.full_fb));
        InterstitialAdListener listener = new InterstitialAdListener() {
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


        // `CacheFlag.ALL` asks the SDK to pre-cache all of the ad's assets during the load.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
    }
    /**
     * Shows the interstitial only when it has finished loading and has not been invalidated. In
     * any other case it returns quietly, and the caller goes on to finish the activity either way.
     */
    void showFacebookInterstitial() {

        if(interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }

        // Check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (interstitialAd.isAdInvalidated()) {
            return;
        }

        // Show the ad
        interstitialAd.show();

    }

    /** Keeps the file of a pending camera shot, should the process die while the camera is open. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in `onCreate`, so that a camera result arriving
        // after the process was recreated still knows its file.
        outState.putString("imageFilePath", imageFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial and the banner hold resources tied to this activity, so they are
        // released when the activity is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    ImageButton eImgDel;
    Dialog dialogTransparent;
    Spinner sMoods;
    MoodRecyclerAdapter moodRecyclerAdapter;
    /**
     * Shared by the camera button and the save button, so a tap on either one within 1000 ms of
     * the last accepted tap is ignored.
     */
    long mLastClickTime = 0;
    /**
     * Filled by `LoadMood` and backed by an ArrayList, which is why the cast in `LoadMood`
     * succeeds.
     */
    List<MoodResouce> moods = new ArrayList<>();
    DatabaseHelper databaseHelper;
    /**
     * Path of the most recent file made by `createImageFile`. `onActivityResult` adds it to
     * `imagePaths` when a camera or gallery result arrives.
     */
    String imageFilePath = null;
    LinearLayout linearLayout;
    PickImageAdapter imageAdapter;
    /**
     * The raw comma-joined "Path" extra, or null when the entry has no images.
     */
    String Path=null;
    TextView MoodText;
    Switch filter;
    /**
     * The single list shared with `imageAdapter`. Additions here appear on screen once
     * `notifyDataSetChanged` is called, and the save step joins this list into the stored string.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ScrollView scrollView;
    TextView TodaysMoods;
    /**
     * Binds views, restores a pending camera file path, applies the saved colours, fills the form
     * from the extras "Title", "Description", "Mood", "ID", "Date", "Time" and "Path", and wires
     * the camera, back and save buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_entry);
        // Restored before anything else so that a camera result delivered after recreation finds
        // the file path that `onSaveInstanceState` kept.
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("imageFilePath");
        }

     loadAdsbannerbottom();
     loadFacebookInterstitial();
        TodaysMoods=findViewById(R.id.txtTodaysMood);
        scrollView=findViewById(R.id.myScroll);
        //binding 
        eTitle = findViewById(R.id.etxtTitle);
        eDescription = findViewById(R.id.etxtDescription);
        bEdit = findViewById(R.id.UActionSave);
        actionBar = findViewById(R.id.eActionBar);
        bBack = findViewById(R.id.UActionBack);
        bEcam = findViewById(R.id.UActionCamera);

        // Glide loads the rounded drawable asynchronously, and the camera button gets a black
        // ripple over it once the drawable is ready.
        Glide.with(EditEntry.this).
                load(R.drawable.rounded_edittext_white).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bEcam.setBackground(getBackgroundDrawable(Color.BLACK, resource));

                }
            }
        });

        // This tint is replaced when `setSelectedBackground` runs further down, so the saved
        // "bgcolor" is the one that finally shows.
        bEcam.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ea617d")));
        MoodText = findViewById(R.id.txtMoodName);
        filter = findViewById(R.id.filter);
        filter.setChecked(true);
        //value selected mood
        selectedMood = getIntent().getStringExtra("Mood");
        // Must run after `MoodText` and `filter` are bound, because `LoadMood` passes both to the
        // adapter.
        LoadMood();

        eTitle.setText(getIntent().getStringExtra("Title"));
        Date = getIntent().getStringExtra("Date");

        tDate = findViewById(R.id.UActiontitle);
        // The "Date" extra is required, since calling `toUpperCase` on a missing extra throws a
        // NullPointerException.
        tDate.setText(Date.toUpperCase());

        LinearLayout line1 = (LinearLayout) findViewById(R.id.line1);
        LinearLayout line2 = (LinearLayout) findViewById(R.id.line2);
        // A "color" value of "0" means that no line colour was chosen. Any other value must be a
        // string `Color.parseColor` accepts, or an IllegalArgumentException is thrown.
        SharedPreferences sharedPreferences=getSharedPreferences("PREFS",MODE_PRIVATE);
        String color=sharedPreferences.getString("color","0");
        if (!color.equals("0")) {
            line1.setBackgroundColor(Color.parseColor(color));
            line2.setBackgroundColor(Color.parseColor(color));
        }
        linearLayout = findViewById(R.id.eLayoutMain);
        if (getIntent().getStringExtra("Path") == null) {
            Log.d("Barabar1", String.valueOf(getIntent().getStringExtra("Path")));
        } else {
            Log.d("Barabar1", String.valueOf(getIntent().getStringExtra("Path")));
        }
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Clears focus from both text fields before opening the camera/gallery chooser.
        bEcam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce example: if the last accepted tap was at 5000 ms and this tap comes at
                // 5600 ms, 600 < 1000 and the tap is ignored. A tap at 6100 ms goes through and
                // becomes the new reference time.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                eTitle.clearFocus();
                eDescription.clearFocus();
                showImagePopup();
            }
        });
        // The toolbar back arrow goes through `onBackPressed`, so it also asks for confirmation
        // before leaving.
        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sMoods = findViewById(R.id.espnMoods);

        // data that need to edit
        String Title = getIntent().getStringExtra("Title");
        String Description = getIntent().getStringExtra("Description");
        String Mood = getIntent().getStringExtra("Mood");
        String ID = getIntent().getStringExtra("ID");
        String DateDb = getIntent().getStringExtra("Date");
        String Time = getIntent().getStringExtra("Time");


        if (getIntent().getStringExtra("Path") != null) {
            Path = getIntent().getStringExtra("Path");
        }

         // Splits the stored string back into paths. For example, "a.jpg,b.jpg" gives two entries.
         // With no "Path" extra the list stays empty.
         if (Path != null) {
             //In case of multiple files
             String[] newPaths = Path.split(",");
             for (int i = 0; i < newPaths.length; i++) {
                 imagePaths.add(newPaths[i]);
             }
         }
         // The adapter receives the same `imagePaths` instance, so later additions need only a
         // `notifyDataSetChanged` call.
         imageAdapter = new PickImageAdapter(getApplicationContext(), imagePaths,0);
        RecyclerView rcvImgs = (RecyclerView) findViewById(R.id.rcvEditImgs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditEntry.this, LinearLayoutManager.HORIZONTAL, false);
        rcvImgs.setLayoutManager(linearLayoutManager);
        rcvImgs.setAdapter(imageAdapter);
        eTitle.setText(Title);
        eDescription.setText(Description);
        // Applies the saved action-bar colour, status-bar colour, camera tint and page background.
        // It must run after `actionBar`, `bEcam` and `linearLayout` are bound.
        setSelectedBackground();


        eTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The toast fires only while the length is exactly 40. Longer text, for example
                // from a paste, does not trigger it here, but it is caught again at save time.
                if (eTitle.getText().toString().length() == 40) {
                    Toast.makeText(getApplicationContext(), "Reached Maximum Character Limit For Title",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Both fields are checked against the same pattern when the user saves. A failed check
        // shows the given string resource as the error and skips the save entirely.
        final AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(EditEntry.this, R.id.etxtTitle, "^[/^\\S+$/\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.title);
        awesomeValidation.addValidation(EditEntry.this, R.id.etxtDescription, "^[/^\\S+$/\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.description);
        bEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The entry is written only when both fields pass validation. Otherwise the
                // library marks the fields and nothing else happens.
                if (awesomeValidation.validate()) {

                    DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                    boolean isUpdated = false;
                    String paths = "";
                    // Joins the paths with a trailing comma. For example, ["a.jpg","b.jpg"] gives
                    // "a.jpg,b.jpg,", and the substring below trims it to "a.jpg,b.jpg".
                    for (int i = 0; i < imagePaths.size(); i++) {
                        paths = paths + imagePaths.get(i) + ",";
                    }
                    String imgPaths = null;
                    // With no images the joined string is empty, so null is stored for the image
                    // paths instead of "".
                    if (!paths.equals("")) {
                        imgPaths = paths.substring(0, paths.length() - 1);
                    }

                    // At most 40 title characters are saved. If the title is longer, nothing is
                    // written, isUpdated stays false, and the "Failed to update diary" toast
                    // follows the limit toast.
                    if (eTitle.getText().toString().length() <= 40) {
                        // Writes the edited fields back under the entry's ID, together with the
                        // original date and time from the extras. The returned flag decides which
                        // toast follows.
                        isUpdated = db.updateData(ID, eTitle.getText().toString(), eDescription.getText().toString(),
                                selectedMood, DateDb, Time, imgPaths);
                    } else {
                        Toast.makeText(getApplicationContext(), "Reached Maximum Character Limit For Title",
                                Toast.LENGTH_SHORT).show();
                    }


                    Log.d("All", ID + Title + Description + Mood + DateDb + Time);
                    if (isUpdated) {
                        Toast.makeText(getApplicationContext(), "Updated diary successfully", Toast.LENGTH_SHORT).show();
                        // A full-screen, non-cancelable dialog with a transparent background is
                        // shown while the activity waits 500 ms to close.
                        dialogTransparent = new Dialog(EditEntry.this, android.R.style.Theme_Black);
                        View dialogView = LayoutInflater.from(EditEntry.this).inflate(R.layout.layout_remove_border, null);
                        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
                        dialogTransparent.setContentView(dialogView);
                        dialogTransparent.setCancelable(false);
                        dialogTransparent.show();

                        // The Handler is created on the main thread, so the delayed step runs on
                        // the UI thread after about 500 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogTransparent.dismiss();
                                // The interstitial is shown only if it is ready, and the activity
                                // finishes right after in either case.
                                showFacebookInterstitial();
                                finish();
                            }
                        }, 500);
                    } else {
                        Toast.makeText(getApplicationContext(), "Failed to update diary", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Opens the system image picker. Request code 0 routes the result to the gallery branch of
     * `onActivityResult`.
     */
    public void askForLibrary() {
        // askign for photo library access
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, 0);
    }

    /**
     * Needs both the storage and the camera permission. If either is missing, both are requested
     * with code 100, and `onRequestPermissionsResult` calls this method again once both are
     * granted.
     */
    public void askForCamera() {
        boolean permissionCheck = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!permissionCheck) {
            ActivityCompat.requestPermissions(EditEntry.this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA},
                    100);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can handle the capture intent, nothing happens and no feedback is given.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // On failure the exception text is shown in a toast and `photoFile` stays
                    // null, so the camera is not started.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Toast.makeText(getApplicationContext(), String.valueOf(ex), Toast.LENGTH_LONG).show();
                }
                if (photoFile != null) {
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for this app for `getUriForFile` to succeed.
                    Uri imageUri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 100 sends the result to the camera branch of
                    // `onActivityResult`. The camera writes the photo directly into `photoFile`.
                    startActivityForResult(intent, 100);
                    Log.d("barabar", String.valueOf(imageUri));

                }
            }
        }
    }

    /**
     * Creates an empty .jpg file in the app's external Pictures directory and records its absolute
     * path in `imageFilePath` as a side effect, which the result handler depends on.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name is "IMG_" plus a yyyyMMdd_HHmmss timestamp and an underscore. `createTempFile`
        // appends its own unique part before ".jpg", so two calls within the same second still
        // produce different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Remember the file path
        imageFilePath = image.getAbsolutePath();
        Log.d("barabar", imageFilePath);
        return image;
    }

    /**
     * Decodes the full image behind a content URI. It returns null when the stream cannot be
     * opened, when reading fails, or when `BitmapFactory` cannot decode the data.
     */
    public Bitmap getContactBitmapFromURI(Context context, Uri uri) {
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads "bgcolor", which defaults to a fixed hex colour, and "imgid", where 0 means no
     * background was chosen and the built-in bg1 drawable is used.
     */
    public void setSelectedBackground() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        int imgId = sharedPreferences.getInt("imgid", 0);
        String bgColor = sharedPreferences.getString("bgcolor", "#ea617d");
        // The stored colour must be a string that `Color.parseColor` accepts, since the same value
        // is also used for the tint and the status bar.
        actionBar.setBackgroundColor(Color.parseColor(bgColor));
        bEcam.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgColor)));
        // Setting the status bar colour is only possible from Lollipop on, and it needs the flag
        // that lets the window draw the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(bgColor));
        }
        // A nonzero "imgid" is treated as a drawable resource id. Glide loads it asynchronously,
        // and the layout background changes once loading finishes.
        if (imgId != 0) {
            Glide.with(EditEntry.this).
                    load(imgId).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        linearLayout.setBackground(resource);
                    }
                }
            });
        } else {
            Glide.with(EditEntry.this).
                    load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        linearLayout.setBackground(resource);

                    }
                }
            });
        }
    }

    /**
     * Request code 0 is the gallery picker and code 100 is the camera. Results that are not
     * RESULT_OK, such as a cancelled picker, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // get URI to image
                // converting uri to bitmap
                File photoFile = null;
                try {
                    // A fresh file is created before decoding, and this also updates
                    // `imageFilePath` to the path added below.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // The picked image is read through its content URI, and the image is then copied
                // into the app's own file.
                Uri uri = data.getData();
                Bitmap bitmap = getContactBitmapFromURI(getApplicationContext(), uri);
                // No file to write to, or nothing decodable picked: nothing is added.
                if (photoFile == null || bitmap == null) {
                    if (photoFile != null) {
                        photoFile.delete();
                    }
                    return;
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(photoFile);
                    // The picked image is re-encoded as JPEG at quality 90 into the new file, so
                    // the entry stores a path in app storage instead of the gallery URI.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Adds the path that `createImageFile` just set, and refreshes the horizontal
                // image list.
                imagePaths.add(imageFilePath);
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 100) {
            // The camera has already written into the file whose path `askForCamera` stored, so
            // only that path needs to be recorded.
            if (resultCode == RESULT_OK) {
                Log.d("barabar", imageFilePath);
                imagePaths.add(imageFilePath);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks the current permission state again instead of reading `grantResults`. Code 100
     * resumes the camera flow, and code 1 resumes the gallery flow. If permission was denied,
     * nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionCheckCamera = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean permissionCheckLibrary = ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 100 && permissionCheckCamera) {
            Log.d("Permission", "Camera");
            askForCamera();
        } else if (requestCode == 1 && permissionCheckLibrary) {
            askForLibrary();
        }
    }

    /**
     * `MainActivity.isHomePressed` is a shared static flag. When it is 1, the lock screen is shown
     * for this activity and the flag is reset, so the lock appears only once per return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences newsp = getSharedPreferences("PREFS", MODE_PRIVATE);
        int Img = newsp.getInt("imgid", 0);
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(this, "1");
            MainActivity.isHomePressed = 0;
        }
        // Runs on every resume, so font or colour preferences changed elsewhere take effect when
        // the user comes back.
        getFont();
        TodaysMoods.setTextColor(Color.parseColor("#4c545f"));

    }

    /**
     * Applies the saved font to the form and the action bar. A "Font" value of "0" means no custom
     * font, and in that case the bundled Bahamas font is used.
     */
    public void getFont() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        String Font = sharedPreferences.getString("Font", "0");
        String color = sharedPreferences.getString("color", "0");
        // Font set: the custom font is applied with mode 1 to the form and mode 0 to the action
        // bar. Font unset and colour set: this block runs with a null typeface, and the block
        // below then overrides it. Both unset: only the block below runs.
        if (!Font.equals("0") || !color.equals("0"))

        {
            Typeface typefacenew = null;
            if (!Font.equals("0")) {
                typefacenew = Typeface.createFromAsset(getAssets(), Font);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(typefacenew, getApplicationContext(), 1);
            fontChanger.replaceFonts(scrollView);
            FontChangeCrawler fontChangerbtn = new FontChangeCrawler(typefacenew, getApplicationContext(), 0);
            fontChangerbtn.replaceFonts(actionBar);
        }
        if (Font.equals("0")) {
            Typeface typefacenew = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler fontChanger = new FontChangeCrawler(typefacenew, getApplicationContext(), 0);
            fontChanger.replaceFonts(scrollView);
            FontChangeCrawler fontChangerbtn = new FontChangeCrawler(typefacenew, getApplicationContext(), 0);
            fontChangerbtn.replaceFonts(actionBar);

        }

    }

    /**
     * Wraps the drawable in a ripple whose colour comes from `getPressedState`. The mask is null,
     * so no separate mask layer is given.
     */
    public static RippleDrawable getBackgroundDrawable(int color, Drawable drawableResource) {
        return new RippleDrawable(getPressedState(color), drawableResource, null);
    }

    /**
     * A single empty state set matches every view state, so the list yields the same colour in all
     * states.
     */
    public static ColorStateList getPressedState(int color) {
        return new ColorStateList(new int[][]{new int[]{}}, new int[]{color});
    }

    /**
     * Fills `moods` with 18 entries, each holding two drawables and a display name, and attaches
     * them to the horizontal mood list. It appends without clearing, so it must run only once per
     * activity.
     */
    public void LoadMood() {
        moods.add(new MoodResouce(R.drawable.happy_g, R.drawable.happy, "Happy"));
        moods.add(new MoodResouce(R.drawable.sad_g, R.drawable.sad, "Sad "));
        moods.add(new MoodResouce(R.drawable.exited_g, R.drawable.exited, "Excited"));
        moods.add(new MoodResouce(R.drawable.hungry_g, R.drawable.hungry, "Hungry"));
        moods.add(new MoodResouce(R.drawable.naughty_g, R.drawable.naughty, "Naughty"));
        moods.add(new MoodResouce(R.drawable.verysad_g, R.drawable.verysad, "Very Sad"));
        moods.add(new MoodResouce(R.drawable.tension_g, R.drawable.tension, "Worried"));
        moods.add(new MoodResouce(R.drawable.sleepy_g, R.drawable.sleepy, "Sleepy"));
        moods.add(new MoodResouce(R.drawable.goofy_g, R.drawable.goofy, "Goofy"));
        moods.add(new MoodResouce(R.drawable.friendly_g, R.drawable.friendly, "Friendly"));
        moods.add(new MoodResouce(R.drawable.funny_g, R.drawable.funny, "Funny"));
        moods.add(new MoodResouce(R.drawable.sick_g, R.drawable.sick, "Ill"));
        moods.add(new MoodResouce(R.drawable.loved_g, R.drawable.loved, "In Love"));
        moods.add(new MoodResouce(R.drawable.surprised_g, R.drawable.surprised, "Surprise"));
        moods.add(new MoodResouce(R.drawable.angry_g, R.drawable.angry, "Angry"));
        moods.add(new MoodResouce(R.drawable.shockes_g, R.drawable.shockes, "Shocked"));
        moods.add(new MoodResouce(R.drawable.bored_g, R.drawable.bored, "Bored"));
        moods.add(new MoodResouce(R.drawable.joyful_g, R.drawable.joyful, "Joyful"));
        // The adapter is given the entry's original mood to preselect, along with the mood label
        // view and the filter switch. Each tap on a mood is passed back through the lambda into
        // `onClick`.
        moodRecyclerAdapter = new MoodRecyclerAdapter(getApplicationContext(), (ArrayList<MoodResouce>) moods, -1,
                MoodText, mood -> onClick(mood), filter, getIntent().getStringExtra("Mood"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcMood);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditEntry.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(moodRecyclerAdapter);
        Log.d("calledrcv", "dad");
    }

    /**
     * The mood name that is saved with the entry. It is set from the "Mood" extra in `onCreate`
     * and replaced by `onClick` when the user picks a mood.
     */
    String selectedMood = null;

    /**
     * Called by the mood adapter's callback, and the last mood tapped is the one saved.
     */
    private void onClick(String mood) {
        selectedMood = mood;
    }

    /**
     * Shows a chooser dialog with camera and gallery options, styled with black ripples, the saved
     * "bgcolor" tint and the Bahamas font. Either choice closes the dialog at once, even if a
     * permission request is still pending.
     */
    public void showImagePopup() {
        View dialogView = getLayoutInflater().inflate(R.layout.image_dialog, null);
        LinearLayout camera = dialogView.findViewById(R.id.layoutCamera);
        LinearLayout gallery = dialogView.findViewById(R.id.layoutGallery);
        ImageView cgallery = dialogView.findViewById(R.id.imgGalllery);
        ImageView ccamera = dialogView.findViewById(R.id.imgCamera);
        camera.setBackground(getBackgroundDrawable(Color.BLACK,
                getResources().getDrawable(R.drawable.rounded_edittext_white)));
        gallery.setBackground(getBackgroundDrawable(Color.BLACK,
                getResources().getDrawable(R.drawable.rounded_edittext_white)));
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        String bgColor = sharedPreferences.getString("bgcolor", "#ea617d");
        cgallery.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgColor)));
        ccamera.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgColor)));

        FontChangeCrawler fontChangerbtn = new FontChangeCrawler(Typeface.createFromAsset(getAssets(),
                "03467_Bahamas.ttf"), getApplicationContext(), 0);
        fontChangerbtn.replaceFonts((ViewGroup) dialogView);

        Dialog dialog = new Dialog(EditEntry.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If not granted, the storage permission is
                // requested with code 1, and the picker opens from onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    // call photo library
                    askForLibrary();
                } else {
                    // asking for permission
                    ActivityCompat.requestPermissions(EditEntry.this, new String[]{WRITE_EXTERNAL_STORAGE},
                            1);
                }
                dialog.dismiss();
            }
        });
        // All permission checks for the camera are left to `askForCamera`.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForCamera();
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Every back action, whether the system back or the toolbar arrow, goes through the discard
     * confirmation instead of closing directly.
     */
    @Override
    //back  action
    public void onBackPressed() {
        showExitPopup();
    }

    /**
     * Asks before leaving. The message and both buttons are coloured with the saved "bgcolor"
     * through an HTML font tag.
     */
    public void showExitPopup() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        String bgColor = sharedPreferences.getString("bgcolor", "#ea617d");
        AlertDialog.Builder builder = new AlertDialog.Builder(EditEntry.this);
        builder.setMessage(Html.fromHtml("<font color=" + bgColor + ">Discard changes. Are you sure want to leave?" +
                "</font>"));
        builder.setPositiveButton(Html.fromHtml("<font color=" + bgColor + ">YES" + "</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes the editor without saving, so any unsaved edits and newly added images
                // are not written to the database.
                finish();
            }
        });
        builder.setNegativeButton(Html.fromHtml("<font color=" + bgColor + ">NO" + "</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
