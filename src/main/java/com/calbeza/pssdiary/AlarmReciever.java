/*
 * Handles a broadcast by posting a reminder notification whose ticker and body come from the
 * intent's "Title" extra. Before building it, onReceive checks the stored lock settings. A saved
 * pattern makes a tap open InputPatternActivity; otherwise a saved PIN makes it open
 * InputPinActivity, each with its parent back stack. On Android O and later the notification is
 * tagged with the "reminders" channel, which is created just before posting.
 */
package com.calbeza.pssdiary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

public class AlarmReciever extends BroadcastReceiver {


    /**
     * The same id goes to setChannelId and to the NotificationChannel, so the posted notification
     * lands in the channel created in onReceive.
     */
    private static final String CHANNEL_ID ="reminders";
    /**
     * Kept as a field and assigned only inside the two lock branches of onReceive; when neither a
     * pattern nor a PIN is stored, onReceive does not assign it.
     */
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences jmPrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        // The string "0" means no pattern is saved; any other stored value selects the pattern
        // screen.
        String password = jmPrefs.getString("password","0");//"0" is the default value.


        SharedPreferences PINPrefs = context.getSharedPreferences("PIN", Context.MODE_PRIVATE);

        String pin = PINPrefs.getString("PIN","0");//"0" is the default value.
        // The pattern takes precedence: the PIN is checked only while password is still "0", so
        // with both stored the tap opens InputPatternActivity.
        if(!password.equals("0")) {
            Intent intent1 = new Intent(context, InputPatternActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Puts the parent activities declared for InputPatternActivity in the manifest on the
            // stack ahead of intent1, so Back from the lock screen goes to those parents.
            stackBuilder.addParentStack(InputPatternActivity.class);
            stackBuilder.addNextIntent(intent1);


            // Request code 0 with FLAG_UPDATE_CURRENT reuses the matching PendingIntent and
            // refreshes its extras instead of adding a new one on each alarm.
            pendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        else  if(!pin.equals("0")){

            Intent intent1 = new Intent(context, InputPinActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(InputPinActivity.class);
            stackBuilder.addNextIntent(intent1);


            pendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

        }
        // The later setContentTitle with R.string.app_name replaces the literal title, since each
        // builder setter overwrites its earlier value; if the sender left out the "Title" extra,
        // ticker and body get null.
        Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle("Secret Diary")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_alarm_on_white_24dp)

                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setTicker(intent.getStringExtra("Title"))
                    .setContentText(intent.getStringExtra("Title"))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // setChannelId exists only from API 26; on older releases the notification is posted
            // without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);
            }
            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists adds no duplicate and keeps the importance
        // the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "NotificationDemo", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Because the id is fixed at 0, each alarm replaces the previous reminder instead of
        // stacking another one.
        notificationManager.notify(0, notification);
    }
}
