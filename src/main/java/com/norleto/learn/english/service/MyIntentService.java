/*
 * Handles each start intent on the IntentService worker thread. It shows a foreground notification
 * on the "Setting Up Environment" channel and, when the stored user token is empty and the server
 * has not been updated, posts the FCM token through FirebaseHandler. It then leaves foreground
 * state in a finally block.
 */
package com.norleto.learn.english.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.FirebaseHandler;

public class MyIntentService extends IntentService {

    Context context = null;

    public MyIntentService() {
        super("MyIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The context field is assigned inside this expression, so it holds a value only once
        // onHandleIntent has run.
        NotificationManager notificationManager = (NotificationManager) (context = getApplicationContext()).getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(),"Setting Up Environment")
                .setSmallIcon(R.drawable.launch_lolipop)
                .setContentTitle("Welcome Back To Namaste English");
        // Channels exist only from Android O, and the builder's channel id must match the one
        // created here for the notification to show on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            String name = "Welcome";
            String description = "Greeting Our Valuable Customers";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Setting Up Environment", name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Foreground state starts before the database and network work; the finally block removes
        // it and its notification whether or not that work throws.
        startForeground(258,builder.build());
        try {

            String userToken = DatabaseDoor.getInstance(context).getUserToken();
            // A null user token would throw on equals and be caught below, which skips the post.
            if(userToken.equals("") && !AppCommon.isRegisterIdServerUpdated(context))
                postGCMToServer();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stopForeground(true);
        }
    }

    private void postGCMToServer() {
        FirebaseHandler.sendFCM2Server(getApplicationContext());

    }
}
