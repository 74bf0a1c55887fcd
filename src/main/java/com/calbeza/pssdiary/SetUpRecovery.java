/*
 * Activity where the user picks a recovery question from a spinner, types an answer and then
 * chooses a PIN or a pattern as the lock type. On creation it first reads the PREFS and PIN
 * preference files; if a pattern password or PIN is already stored, it starts the matching input
 * activity and finishes. Save validates the answer, and the dialog built by AskforLockType writes
 * the question and answer into the "recovery" preferences before opening the PIN or pattern
 * creation screen. Background image, status bar colour and font come from PREFS, and the nested
 * HomeWatcher turns system-dialog-close broadcasts into home-press callbacks.
 */
package com.calbeza.pssdiary;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;

import java.util.ArrayList;

public class SetUpRecovery extends AppCompatActivity {
    RelativeLayout mainLayout;
    ImageView back;
    Spinner Tques;
    EditText Tans;
    Button bSave;
    /**
     * Set only by the spinner's selection listener, and saved verbatim, embedded line breaks
     * included, as the recovery question.
     */
    String selectedQues;
    private AdView adView;
    /**
     * Elapsed-realtime stamp of the last accepted Save click, used to drop taps that come within
     * one second of it.
     */
    long mLastClickTime = 0;
    int isSelected=-1;

    /**
     * Adds a 50dp-high banner to banner_container and starts loading it; onDestroy releases the
     * same adView.
     */
    void loadFacebookbannerads() {
        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView stays null if onCreate never reached loadFacebookbannerads, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_recovery);

        AudienceNetworkAds.initialize(this);
        // Registers a fixed device id as a test device with the ad SDK; the banner is loaded only
        // after this and after initialize.
        AdSettings.addTestDevice("0aa2c9f5-cab0-4caa-9ddd-5ef4dcb16518");
        loadFacebookbannerads();

        Tques = (Spinner) findViewById(R.id.txtQues);
        Tans = (EditText) findViewById(R.id.txtAns);
        bSave = (Button) findViewById(R.id.btnSave);
        // Glide loads the rounded drawable asynchronously and, once ready, wraps it in a black
        // ripple as the Save button background.
        Glide.with(this).load(R.drawable.rounded_edittext_primary).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    bSave.setBackground(getBackgroundDrawable(Color.BLACK, resource));
            }
        });

        // Eleven fixed questions; the "\n" breaks split long ones over two lines in the spinner.
        ArrayList<String> list = new ArrayList<>();
        list.add("Your childhood hero?");
        list.add("Your vehicle registration\nnumber?");
        list.add("Where were you on New\nYear's Eve in last year?");
        list.add("Your favourite faculty\n in college?");
        list.add("Your library card number?");
        list.add("Your childhood friend\n in school?");
        list.add("Your favourite subject\n in school?");
        list.add("Your wifi password?");
        list.add("Your father's birth date?");
        list.add("Your favourite writer?");
        list.add("Your favourite movie?");

        final MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.questions, list, 0);
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);
            }
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#4c545f"));
            }
        };
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        Tques.setAdapter(adapter);
        Tques.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored text is the list string itself, so choosing the second item saves
                // "Your vehicle registration\nnumber?" with its line break.
                selectedQues = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both the password and the PIN default to "0", which the checks below treat as "nothing
        // stored yet".
        SharedPreferences pref = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String password = pref.getString("password", "0");
        String pin = getSharedPreferences("PIN", Context.MODE_PRIVATE).getString("PIN", "0");
        mainLayout = (RelativeLayout) findViewById(R.id.RecoveryMain);

        SharedPreferences preferences = getSharedPreferences("recovery", Context.MODE_PRIVATE);
        String Q = preferences.getString("question", "0");
        Log.d("Check", Q);
        // A stored pattern password wins over a stored PIN. finish() does not return, so the rest
        // of onCreate still runs after the redirect.
        if (!password.equals("0")) {
            Intent intent = new Intent(getApplicationContext(), InputPatternActivity.class);
            startActivity(intent);
            finish();
        } else if (!pin.equals("0")) {
            Intent intent = new Intent(getApplicationContext(), InputPinActivity.class);
            startActivity(intent);
            finish();
        }
        // Save only proceeds when the answer field matches this pattern; otherwise the
        // R.string.ans message is shown on the field.
        final AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(SetUpRecovery.this,
                R.id.txtAns, "^[/^\\S+$/\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.ans);

        // Must come after mainLayout is assigned above, because the Glide callbacks it starts set
        // mainLayout's background.
        setSelectedBackground();
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a tap at 5000 ms is accepted and stamped, and a tap at 5600 ms is
                // dropped (600 < 1000). Only accepted taps update the stamp, so the next tap
                // counts from 5000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (awesomeValidation.validate() ) {
                    AskforLockType();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after showLock so the lock is shown once per recorded home
        // press, not on every later resume.
        if (MainActivity.isHomePressed == 1) {
            MainActivity.showLock(SetUpRecovery.this,"1");
            MainActivity.isHomePressed = 0;
        }

        SharedPreferences preferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int imgId = preferences.getInt("imgid", 0);

        // getFont runs first and the answer field is set to the bundled font afterwards, so that
        // field always ends up with 03467_Bahamas.ttf whatever font is saved.
        getFont();
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        Tans.setTypeface(custom_font);
    }
    /**
     * A saved font or colour sends the crawler mode 0, with a null typeface when only a colour is
     * saved. With neither saved, the bundled font goes in mode 1. Either way the crawler walks the
     * content view root.
     */
    public void getFont() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String font = sharedPreferences.getString("Font", "0");
        String colorF = sharedPreferences.getString("color", "0");
        if (!font.equals("0") || !colorF.equals("0")) {
            Typeface customFont = null;
            if (!font.equals("0")) {
                // The stored "Font" value is used directly as an asset path.
                customFont = Typeface.createFromAsset(getAssets(), font);
            }
            FontChangeCrawler fontChanger = new FontChangeCrawler(customFont, getApplicationContext(),0);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        } else if (font.equals("0")) {
            Typeface customFont = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
            FontChangeCrawler fontChanger = new FontChangeCrawler(customFont, getApplicationContext(),1);
            fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        }
    }
    /**
     * With a null mask the ripple is bounded by the wrapped drawable, which stays the visible
     * background.
     */
    public static RippleDrawable getBackgroundDrawable(int color, Drawable drawable) {
        return new RippleDrawable(getPressedState(color), drawable, null);
    }

    public static ColorStateList getPressedState(int color) {
        // One state set that is empty matches every view state, so the ripple uses the given
        // colour whether pressed, focused or idle.
        return new ColorStateList(new int[][]{new int[0]}, new int[]{color});
    }

    /**
     * Shows the lock-type dialog. Each option saves the chosen question and typed answer, starts
     * the matching creation activity and finishes this one, so the answer is recorded before any
     * PIN or pattern exists.
     */
    public void AskforLockType() {

        View dialogView = getLayoutInflater().inflate(R.layout.passcode_dialog, null);
        SharedPreferences pref = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int pos = pref.getInt("imgid", 0);
        String color = pref.getString("bgcolor", "#ea617d");

        final LinearLayout LPin = dialogView.findViewById(R.id.layoutPin);
        final LinearLayout LPatern = dialogView.findViewById(R.id.layoutPattern);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");

        TextView head = dialogView.findViewById(R.id.txtTitle);
        TextView Pin = dialogView.findViewById(R.id.txtPin);
        TextView Patern = dialogView.findViewById(R.id.txtPatern);

        Pin.setTypeface(typeface);
        Patern.setTypeface(typeface);
        head.setTypeface(typeface);

        // Both options start unselected, each with the same black ripple over a white rounded
        // drawable.
        LPin.setSelected(false);
        LPatern.setSelected(false);

        LPin.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        LPatern.setBackground(getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));

        LPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("recovery", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("question", selectedQues);
                editor.putString("answer", Tans.getText().toString());
                // apply() commits to memory at once and writes to disk in the background, so the
                // creation activity started next already reads the new values.
                editor.apply();

                Intent intent = new Intent(getApplicationContext(), CreatePinActivity.class);
                startActivity(intent);
                finish();
            }
        });
        LPatern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("recovery", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("question", selectedQues);
                editor.putString("answer", Tans.getText().toString());
                editor.apply();

                Intent intent = new Intent(getApplicationContext(), CreatePatternActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // A touch outside does not dismiss the dialog, but setCancelable(true) still lets the back
        // key cancel it. The transparent window background lets the layout's own rounded shape
        // show.
        Dialog dialog = new Dialog(SetUpRecovery.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MonthYearPickerDialog.dpToPx(250), MonthYearPickerDialog.dpToPx(165));
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();

    }
    /**
     * Sets the status bar to the saved "bgcolor" (default #ea617d) and loads the saved background
     * image id into mainLayout, falling back to bg1 when the id is 0. Color.parseColor throws
     * IllegalArgumentException if the stored colour string is malformed.
     */
    public void setSelectedBackground() {

        SharedPreferences preferences = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int imgId = preferences.getInt("imgid", 0);
        String color = preferences.getString("bgcolor", "#ea617d");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        if (imgId != 0) {
            Glide.with(this).load(imgId).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        mainLayout.setBackground(resource);
                }
            });
        } else {
            Glide.with(this).load(R.drawable.bg1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        mainLayout.setBackground(resource);
                }
            });
        }
    }
    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads its "reason" extra. A "homekey" or
     * "recentapps" reason calls onHomePressed on the registered listener.
     */
    public static class HomeWatcher {
        static final String TAG = "hg";
        private Context mContext;
        private IntentFilter mFilter;
        private OnHomePressedListener mListener;
        private InnerReceiver mReceiver;

        class InnerReceiver extends BroadcastReceiver {
            final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
            final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
            final String SYSTEM_DIALOG_REASON_KEY = "reason";
            final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

            /**
             * Broadcasts without a reason, or arriving before a listener is set, are ignored;
             * every reason that is present is logged.
             */
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (reason != null) {
                        Log.e(TAG, "action:" + action + ",reason:" + reason);
                        if (mListener != null) {
                            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                                mListener.onHomePressed();
                            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                                mListener.onHomeLongPressed();
                            }
                        }
                    }
                }
            }
        }

        public HomeWatcher(Context context) {
            this.mContext = context;
            this.mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }

        /**
         * The receiver is created only here, so startWatch and stopWatch do nothing unless a
         * listener was set first.
         */
        public void setOnHomePressedListener(OnHomePressedListener listener) {
            this.mListener = listener;
            this.mReceiver = new InnerReceiver();
        }

        public void startWatch() {
            if (this.mReceiver != null) {
                this.mContext.registerReceiver(this.mReceiver, this.mFilter);
            }
        }

        /**
         * unregisterReceiver throws IllegalArgumentException for a receiver that is not
         * registered, so call this only after startWatch.
         */
        public void stopWatch() {
            if (this.mReceiver != null) {
                this.mContext.unregisterReceiver(this.mReceiver);
            }
        }
    }
    public interface OnHomePressedListener {
        void onHomeLongPressed();

        void onHomePressed();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so classes in the secondary dex files can be loaded
        // before onCreate.
        MultiDex.install(this);
    }
}
