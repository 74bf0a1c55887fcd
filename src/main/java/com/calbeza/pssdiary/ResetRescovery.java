/*
 * Edits the stored recovery question and answer. On create it reads both from the "recovery"
 * preferences, preselects the matching spinner entry and fills the answer field. On save it
 * validates the answer, writes both values back and closes the screen. It also loads a native
 * banner ad into a bottom container, and applies the button tint, status bar colour and screen
 * background from the "PREFS" preferences. The back and save buttons share one click timestamp, so
 * they debounce each other.
 */
package com.calbeza.pssdiary;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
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

import java.util.ArrayList;
import java.util.List;

public class ResetRescovery extends AppCompatActivity {

    /**
     * Set only by the spinner's selection listener and written as the "question" value on save, so
     * it stays null until that listener has run.
     */
    String selectedQues;
    Spinner Tques;
    EditText Tans;
    Button bSave;
    ImageView btnBack;
    RelativeLayout mainLayout;
    // Ad declaration
    private LinearLayout adViewbannerbottom;
    private NativeAdLayout nativeAdLayoutbannerbottom;
    private NativeBannerAd nativeBannerAd;
    // Ad declaration
    long mLastClickTime = 0;

    /**
     * Builds the ad from the placement id in a string resource, attaches the listener and starts
     * an asynchronous load. Only the loaded callback does any work: it hands the ad to
     * inflateAdbannerbottom.
     */
    private void loadAdsbannerbottom() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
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
        // load
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Clears earlier view bindings on the ad and inflates the ad unit layout without attaching it,
     * then adds it to the container explicitly. It fills the options view, texts and button from
     * the ad's metadata. It then registers the unit with the icon view and two click targets, the
     * title and the call-to-action.
     */
    private void inflateAdbannerbottom(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        nativeAdLayoutbannerbottom = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adViewbannerbottom = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayoutbannerbottom, false);
        nativeAdLayoutbannerbottom.addView(adViewbannerbottom);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adViewbannerbottom.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayoutbannerbottom);
        // Emptying the choices container first leaves exactly one options view, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adViewbannerbottom.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewbannerbottom.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewbannerbottom.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adViewbannerbottom.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adViewbannerbottom.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adViewbannerbottom, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad's resources when the activity ends, if the ad object was created.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_rescovery);
        //Ad Work
        loadAdsbannerbottom();
        // Ad Work
        Tques = findViewById(R.id.ResettxtQues);
        Tans = findViewById(R.id.ResettxtAns);
        bSave = findViewById(R.id.ResetbtnSave);
        // Glide delivers the rounded shape asynchronously; once it is ready, the save button's
        // background becomes a black ripple over that shape.
        Glide.with(this).load(R.drawable.rounded_edittext_primary).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable myDrawable, Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bSave.setBackground(getBackgroundDrawable(Color.BLACK, myDrawable));
                }
            }
        });
        btnBack = findViewById(R.id.ResetrecoveryBack);
        getSharedPreferences("PIN", MODE_PRIVATE);
        mainLayout = findViewById(R.id.ResetRecoveryMain);
        // The back button gets a white ripple over the circle shape with a default tint;
        // setSelectedBackground later replaces the tint with the saved colour.
        final Drawable ripple = getBackgroundDrawable(Color.WHITE, getResources().getDrawable(R.drawable.cricle_black));
        btnBack.setBackground(ripple);
        btnBack.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ea617d")));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: with a last accepted click at 4500 ms and a new one at 5000 ms, the
                // difference is 500 < 1000, so the new click is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                finish();
            }
        });

        // The entries contain "\n" breaks for display. The saved question keeps that exact text,
        // so getIndex can only find it again if the spelling here stays unchanged.
        ArrayList<String> Questions = new ArrayList<String>();
        Questions.add("Your childhood hero?");
        Questions.add("Your vehicle registration\nnumber?");
        Questions.add("Where were you on New\nYear's Eve in last year?");
        Questions.add("Your favourite faculty\n in college?");
        Questions.add("Your library card number?");
        Questions.add("Your childhood friend\n in school?");
        Questions.add("Your favourite subject\n in school?");
        Questions.add("Your wifi password?");
        Questions.add("Your father's birth date?");
        Questions.add("Your favourite writer?");
        Questions.add("Your favourite movie?");

        final MySpinnerAdapter questionAdapter = new MySpinnerAdapter(ResetRescovery.this, R.layout.questions, Questions,0);
        questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Tques.setAdapter(questionAdapter);

        Tques.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQues = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both defaults are "0". With nothing saved, getIndex finds no entry equal to "0" and
        // selects the first question, and the answer field shows "0".
        SharedPreferences deatils = getSharedPreferences("recovery", MODE_PRIVATE);
        String getQuestion = deatils.getString("question", "0");
        String getanswer = deatils.getString("answer", "0");
        Tques.setSelection(getIndex(Tques, getQuestion));
        Tans.setText(getanswer);

        // The answer field is checked against the pattern, with R.string.ans as the error message;
        // save only proceeds when validate() returns true.
        final AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(ResetRescovery.this, R.id.ResettxtAns, "^[/^\\S+$/\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.ans);

        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // apply() writes the preferences asynchronously, and finish() closes the screen
                // without waiting for the write.
                if(mAwesomeValidation.validate()) {
                    SharedPreferences sharedPreferences = getSharedPreferences("recovery", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("question", selectedQues);
                    editor.putString("answer", Tans.getText().toString());
                    editor.apply();
                    finish();
                }
            }
        });

        // Runs last because it dereferences btnBack, bSave and mainLayout, which are all assigned
        // above.
        setSelectedBackground();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 in the static flag on MainActivity shows the lock screen with "1". The flag
        // is then reset to 0 so the lock shows once per home press.
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(this, "1");
            MainActivity.isHomePressed = 0;
        }
        SharedPreferences getPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        int image = getPrefs.getInt("imgid", 0);

        // The typeface is loaded from assets on every resume and applied only to the answer field.
        Typeface font = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        Tans.setTypeface(font);

    }

    /**
     * A "Font" value other than "0" is treated as an asset path. Otherwise the bundled Bahamas
     * font is used, and FontChangeCrawler applies the chosen typeface throughout mainLayout.
     */
    public void getFont() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        String Font = sharedPreferences.getString("Font", "0");
        String color = sharedPreferences.getString("color", "0");
        if (!Font.equals("0")) {
            Typeface def_font = Typeface.createFromAsset(getAssets(), Font);
            FontChangeCrawler fontChanger = new FontChangeCrawler(def_font, getApplicationContext(), 0);
            fontChanger.replaceFonts(mainLayout);
        } else if (Font.equals("0")) {
            Typeface def_font = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            // Apply Font to Edittexts
            FontChangeCrawler fontChanger = new FontChangeCrawler(def_font, getApplicationContext(), 0);
            fontChanger.replaceFonts(mainLayout);
        }
    }

    /**
     * Scans the spinner items in order, comparing case-insensitively, and returns the first match.
     * It returns 0 when nothing matches or the spinner is empty, so the first item is selected.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Uses Shape as the ripple's content layer with no mask, so the ripple is bounded by the view
     * and drawn over the shape.
     */
    public static RippleDrawable getBackgroundDrawable(int color, Drawable Shape) {
        return new RippleDrawable(getPressedState(color), Shape, null);
    }

    // Create a ColorStateList for the ripple effect
    public static ColorStateList getPressedState(int color) {
        // A single empty state set matches every view state, so the ripple always uses the given
        // colour.
        return new ColorStateList(new int[][]{new int[]{}}, new int[]{color});
    }

    public void setSelectedBackground() {
// retriving bg image from other screen
        SharedPreferences getPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        int image = getPrefs.getInt("imgid", 0);
        // The colour string defaults to "#ea617d". Color.parseColor throws
        // IllegalArgumentException if a stored value is not a parseable colour.
        String selected = getPrefs.getString("bgcolor", "#ea617d");

        btnBack.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(selected)));
        bSave.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(selected)));


        // Setting the status bar colour requires the window flag that lets it draw system bar
        // backgrounds, available from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(selected));
        }
        // An imgid of 0 means no background was chosen, so the bundled bg1 drawable is loaded
        // instead. Either way Glide sets it on mainLayout asynchronously.
        if (image != 0) {
            Glide.with(this).load(image).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable myDrawable, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(myDrawable);

                    }
                }
            });
        } else {
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable myDrawable, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.setBackground(myDrawable);

                    }
                }
            });
        }

    }
}
