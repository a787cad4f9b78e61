/*
 * Runs as a WorkManager job that posts a spoken-practice reminder based on the user's
 * Starter-level spoken session. After calling EngagementCommon.scheduleSpokenEngageJobWork and
 * logging an analytics event, it reads that session from DatabaseDoor. It decides whether the
 * latest attempt is recent and whether average accuracy is at most 70, then picks one of three
 * fixed title and message pairs. A tap opens HomeActivity, and every run reports success, even
 * when an Exception is swallowed.
 */
package com.norleto.learn.english.integrators.offline;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.SpokenLevels;
import com.norleto.learn.english.model.spoken.SpokenSession;
import com.norleto.learn.english.model.spoken.SpokenSessionItem;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class SpokenEngageItemWorker extends Worker {

  @NonNull
  @NotNull
  @Override
  public Result doWork() {
    try {
      EngagementCommon.scheduleSpokenEngageJobWork(getApplicationContext());
      AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.JobWorker, "OfflineSpokenEngageItemWorker");
      DatabaseDoor databaseDoor = DatabaseDoor.getInstance(getApplicationContext());
      SpokenSession spokenSession = databaseDoor.getSpokenSession(SpokenLevels.Starter.name());
      String message = "";
      String title = "";
      boolean recentlyPracticed = false;
      int averageEffort = 0;
      boolean bellowAverage = false;
      long currentTimeInMillis = new Date().getTime();
      // With no stored session both flags stay false, so the user gets the not-practised reminder.
      if (spokenSession != null) {
        if (spokenSession.getSpokenItems() != null) {
          // Only the element at the head of the spoken items collection is checked, and peek
          // leaves it in place.
          SpokenSessionItem sessionItem = spokenSession.getSpokenItems().peek();
          if (sessionItem != null) {
            long itemTimeInMillis = sessionItem.getAttemptTime().getTime();
            long diff = currentTimeInMillis - itemTimeInMillis;

            // Integer division truncates to whole hours, so 16 h 59 min gives 16.
            int hoursDiff = (int) (diff / (1000 * 60 * 60));
            // This is true when fewer than 17 full hours have passed: 16 h 59 min gives 16 + 1 =
            // 17 < 18, while exactly 17 h gives 18 and fails. An attempt time later than now gives
            // a negative difference and also counts as recent.
            if (hoursDiff + 1 < 18) {
              recentlyPracticed =  true;
            }
          }
        }

        averageEffort = spokenSession.getAverageAccuracy();
        // Exactly 70 counts as below average; averageEffort keeps the value so it can be shown in
        // the title.
        if (spokenSession.getAverageAccuracy() <= 70) {
          bellowAverage = true;
        }
      }

      // Recency is checked before accuracy, so a user who has not practised recently gets the
      // reminder text whatever the accuracy.
      if (!recentlyPracticed) {
        title = "इंग्लिश स्पीकिंग प्रैक्टिस रिमाइंडर";
        message = "लगता है आपने आज इंग्लिश स्पीकिंग प्रैक्टिस नहीं की - अभी करें";
      } else if (bellowAverage) {
        title = averageEffort + "% इंग्लिश स्पीकिंग एक्यूरेसी है Starter लेवल की";
        message = "आपको और ज्यादा प्रैक्टिस की जरुरत है इंग्लिश स्पीकिंग की - अभी शुरू करें";
      }
      else {
        title = averageEffort + "% इंग्लिश स्पीकिंग एक्यूरेसी है स्टार्टर लेवल की";
        message = "आपको अब स्पीकिंग के Basic लेवल पर अपग्रेड कर लेना चाहिए - अभी करें";
      }

      Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
      // Carries Constants.SpokenPracticeScreen under the screen_target key into HomeActivity.
      intent.putExtra("screen_target", Constants.SpokenPracticeScreen);
      NotificationManager mNotificationManager =
              (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
      TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
      stackBuilder.addNextIntent(intent);
      // Id 1042 differs from the engagement worker's 1041, so the two notifications can be shown
      // side by side, while a later run of this worker replaces its own.
      PendingIntent resultPendingIntent = Utils.makeNotificationPendingIntent(stackBuilder, 1042);
      NotificationCompat.Builder builder =
              new NotificationCompat.Builder(getApplicationContext(), "common_notification_id");
      builder.setContentIntent(resultPendingIntent);
      builder.setAutoCancel(true);
      int sdk = Build.VERSION.SDK_INT;
      builder.setSmallIcon(R.drawable.launch_lolipop);
      if (mNotificationManager != null) {
        // Channel setup matches the engagement worker and uses the same channel id, so both
        // workers post to one channel.
        if (sdk >= Build.VERSION_CODES.O) {
          CharSequence name = getApplicationContext().getString(R.string.channel_name);
          String description = getApplicationContext().getString(R.string.channel_description);
          int importance = NotificationManager.IMPORTANCE_DEFAULT;
          NotificationChannel channel = new NotificationChannel("common_notification_id", name, importance);
          channel.setDescription(description);
          mNotificationManager.createNotificationChannel(channel);
        }
        // Notification content
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        mNotificationManager.notify(1042, builder.build());
      }
    } catch (Exception ignored) {

    }
    // Success is returned even after a failure such as a null attempt time, so WorkManager does
    // not retry this work.
    return Result.success();
  }

  public SpokenEngageItemWorker(@NonNull @NotNull Context appContext, @NonNull @NotNull WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

}
