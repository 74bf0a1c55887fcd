/*
 * Checks the user's recovery answer and, on a match, lets them set up a new PIN or pattern lock.
 * onCreate loads the stored question and answer from the "recovery" prefs, styles the screen from
 * the "PREFS" prefs, and wires the verify button. A correct answer opens AskforLockType's dialog,
 * whose two choices each start a lock creation screen. The back key and both dialog choices leave
 * through leave(), so all three read the launching intent's "finishAffinity" extra the same way.
 */
package com.calbeza.pssdiary;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Forgot-code screen. Shows the question saved in the "recovery" prefs; the saved answer opens the
 * passcode dialog to pick a new lock, any other answer is refused. Opened from an unlock screen
 * (no "finishAffinity" extra), every way out closes the activities below it too; with
 * "finishAffinity"="no" (VerifyPin, VerifyPattern) it only closes itself.
 */
public class VerifyRecovery extends AppCompatActivity {

    TextView txtQues;
    EditText txtAns;
    Button btnVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_recovery);

        txtQues = findViewById(R.id.VerifytxtQues);
        txtAns = findViewById(R.id.VerifytxtAns);
        btnVerify = findViewById(R.id.VerifybtnVerify);

        // The question defaults to an empty string, so with nothing stored the label shows blank
        // rather than failing.
        SharedPreferences preferences = getSharedPreferences("recovery", MODE_PRIVATE);
        txtQues.setText(preferences.getString("question", ""));
        // SetUpRecovery and ResetRescovery store the answer exactly as typed, so it is compared
        // exactly. With no answer stored nothing matches.
        final String answer = preferences.getString("answer", null);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.equals is case and space sensitive: with "Heat" stored, typing "heat" or
                // "Heat " is refused.
                if (txtAns.getText().toString().equals(answer)) {
                    AskforLockType();
                } else {
                    // A wrong answer keeps the screen open for another try; no attempt count is
                    // kept.
                    Toast.makeText(getApplicationContext(), "Wrong answer", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // "PREFS" holds the look settings; a "Font" value of "0" marks no choice and falls back to
        // the bundled asset file.
        SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);
        String font = sp.getString("Font", "0");
        if (font.equals("0")) {
            font = "03467_Bahamas.ttf";
        }
        // This runs after setContentView and the view lookups, handing the content root and the
        // chosen asset typeface to FontChangeCrawler.
        new FontChangeCrawler(Typeface.createFromAsset(getAssets(), font), getApplicationContext(), 0)
                .replaceFonts((ViewGroup) findViewById(android.R.id.content));
        // The stored "bgcolor" must be a string Color.parseColor accepts, such as the default
        // "#ea617d".
        btnVerify.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sp.getString("bgcolor", "#ea617d"))));
    }

    @Override
    public void onBackPressed() {
        // Back goes through leave() so it honours the same "finishAffinity" extra as the dialog
        // choices.
        leave();
    }

    /**
     * finishAffinity() unless started with "finishAffinity"="no".
     */
    private void leave() {
        // Comparing from the literal side handles a missing extra: getStringExtra returns null,
        // the test is false and finishAffinity() runs.
        if ("no".equals(getIntent().getStringExtra("finishAffinity"))) {
            finish();
        } else {
            // finishAffinity() finishes this activity and the ones below it in the task that share
            // its affinity.
            finishAffinity();
        }
    }

    /**
     * The passcode dialog, as in VerifyPin: PIN or pattern opens its creation screen.
     */
    public void AskforLockType() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.passcode_dialog, null);
        LinearLayout layoutPin = dialogView.findViewById(R.id.layoutPin);
        LinearLayout layoutPattern = dialogView.findViewById(R.id.layoutPattern);
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        // The dialog uses the fixed Bahamas asset, not the "Font" choice applied to the screen
        // itself.
        Typeface tf = Typeface.createFromAsset(getAssets(), "03467_Bahamas.ttf");
        txtTitle.setTypeface(tf);
        TextView txtPin = dialogView.findViewById(R.id.txtPin);
        TextView txtPattern = dialogView.findViewById(R.id.txtPatern);
        txtPin.setTypeface(tf);
        txtPattern.setTypeface(tf);
        // Both options get the same background, built by VerifyPin's helper from black and the
        // white rounded drawable.
        layoutPin.setBackground(VerifyPin.getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));
        layoutPattern.setBackground(VerifyPin.getBackgroundDrawable(Color.BLACK, getResources().getDrawable(R.drawable.rounded_edittext_white)));

        // The dialog is created before the listeners so that each of them can dismiss it.
        final Dialog mDialog = new Dialog(this);

        layoutPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog from staying attached to a window that leave()
                // is about to finish.
                mDialog.dismiss();
                // The creation screen is requested before leave() closes this screen and, unless
                // the extra is "no", those below it.
                startActivity(new Intent(getApplicationContext(), CreatePinActivity.class));
                leave();
            }
        });
        layoutPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), CreatePatternActivity.class));
                leave();
            }
        });

        // A transparent window background lets the layout's own rounded backgrounds show without
        // the default dialog frame.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A touch outside no longer closes the dialog; the back key still cancels it and returns
        // to the answer screen.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(dialogView);
        mDialog.show();
    }
}
