package com.calbeza.pssdiary;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The rating prompt. MainActivity.rateAppDialog decides when to call it, from the "app_rater"
 * prefs recorded here. never_count and rate_count default to 1 there, so the same default is used
 * here; total_launch_count counts the prompts from 0, so the first one records 1.
 */
public class AppRater {

    /**
     * Records this prompt in the "app_rater" prefs and shows layoutId as a dialog whose neverId,
     * laterId and rateId views answer it.
     */
    public static void app_launched(final Context context, int layoutId, int neverId, int laterId, int rateId) {
        final SharedPreferences prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 0) + 1);
        // Only the first call stores the first launch. MainActivity reads 0 as "never recorded".
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        // MainActivity waits a day from this time before the next prompt.
        editor.putLong("launch_date_time", now);
        editor.apply();

        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(layout);

        layout.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 1, MainActivity's gate never calls the prompt again.
                prefs.edit().putInt("never_count", prefs.getInt("never_count", 1) + 1).apply();
                dialog.dismiss();
            }
        });
        layout.findViewById(laterId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putInt("rate_count", prefs.getInt("rate_count", 1) + 1).apply();
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
