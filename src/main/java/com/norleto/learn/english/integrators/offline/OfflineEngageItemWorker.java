/*
 * Runs as a WorkManager job that posts one engagement notification built from a stored engagement
 * item. It first calls EngagementCommon.scheduleEngageJobWork and logs an analytics event. It then
 * picks an item from DatabaseDoor according to the user's goal, falls back to any random item, and
 * stops quietly when none exists. The item's data map supplies the title, the text and an optional
 * picture, and a tap opens EngagementActivity with the item id.
 */
package com.norleto.learn.english.integrators.offline;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.EngagementActivity;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.GoalTypes;
import com.norleto.learn.english.model.engagement.EngagementItem;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class OfflineEngageItemWorker extends Worker {

  @NonNull
  @NotNull
  @Override
  public Result doWork() {
    try {
      // Called before any other step, so this call has already been made even if the item lookup
      // or the notification building fails later.
      EngagementCommon.scheduleEngageJobWork(getApplicationContext());
      AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.JobWorker, "OfflineEngageItemWorker");
      DatabaseDoor databaseDoor = DatabaseDoor.getInstance(getApplicationContext());
      EngagementItem engagementItem = null;
      // Spoken is checked before Exam, so a user matching both goals gets a spoken item; a user
      // matching neither goes straight to the generic lookup below.
      if (AppCommon.checkUserGoal(getApplicationContext(), GoalTypes.Spoken)) {
        engagementItem = databaseDoor.getNextRandomSpokenEngagementItem();
      } else if (AppCommon.checkUserGoal(getApplicationContext(), GoalTypes.Exam)) {
        engagementItem = databaseDoor.getNextRandomLearningEngagementItem();
      }

      // This also covers a goal-specific query that returned nothing.
      if (engagementItem == null) {
        engagementItem = databaseDoor.getNextRandomEngagementItem();
      }
      if (engagementItem == null) {
        return Result.success();
      }

      Intent intent = new Intent(getApplicationContext(), EngagementActivity.class);
      intent.putExtra(IntentConstants.ENGAGEMENT_ITEM_ID, engagementItem.getItemId());
      NotificationManager mNotificationManager =
          (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
      TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
      stackBuilder.addNextIntent(intent);
      // The request code 1041 equals the notification id used below, and posting again with id
      // 1041 replaces the earlier notification instead of adding another.
      PendingIntent resultPendingIntent = Utils.makeNotificationPendingIntent(stackBuilder, 1041);
      NotificationCompat.Builder builder =
          new NotificationCompat.Builder(getApplicationContext(), "common_notification_id");
      builder.setContentIntent(resultPendingIntent);
      builder.setAutoCancel(true);
      int sdk = Build.VERSION.SDK_INT;
      builder.setSmallIcon(R.drawable.launch_lolipop);
      if (mNotificationManager != null) {
        // Channels exist only from Android O, and a notification must have its channel created
        // before notify on those versions. Creating a channel whose id already exists is allowed,
        // so doing it on every run is harmless.
        if (sdk >= Build.VERSION_CODES.O) {
          CharSequence name = getApplicationContext().getString(R.string.channel_name);
          String description = getApplicationContext().getString(R.string.channel_description);
          int importance = NotificationManager.IMPORTANCE_DEFAULT;
          NotificationChannel channel = new NotificationChannel("common_notification_id", name, importance);
          channel.setDescription(description);
          mNotificationManager.createNotificationChannel(channel);
        }

        Map<String, String> itemData = engagementItem.getItemData();
        builder.setContentTitle(itemData.get("title"));
        builder.setContentText(itemData.get("description"));
        builder.setAutoCancel(true);

        // Only the banner_image and icon_image types change the look; any other image_type falls
        // through to the plain notification at the end.
        if (itemData.containsKey("image_link")) {
          // A banner needs the network, so when offline a banner item is posted as plain text by
          // the final notify.
          if (AppCommon.isNetworkConnected(getApplicationContext()) &&
              itemData.get("image_type").equalsIgnoreCase("banner_image")) {
            String imageUrl = itemData.get("image_link");
            try {
              // Blocks this background thread until Glide has fetched and decoded the image;
              // Worker.doWork already runs off the main thread, so waiting here is allowed.
              Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(imageUrl).submit().get();
              NotificationCompat.BigPictureStyle style =
                  new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
              builder.setStyle(style);
              mNotificationManager.notify(1041, builder.build());
            } catch (final Exception e) {
              e.printStackTrace();
              mNotificationManager.notify(1041, builder.build());
            }
            // Returns early so the final notify call does not post the same notification a second
            // time.
            return Result.success();
          } else if (itemData.get("image_type").equalsIgnoreCase("icon_image")) {
            Bitmap bitmap = null;
            String imageLink = itemData.get("image_link");
            if (imageLink != null) {
              // Here image_link holds a drawable resource id written as a decimal integer. A
              // non-numeric value throws, and the outer catch then ends the run with no
              // notification.
              int imageId = Integer.parseInt(imageLink);
              bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), imageId);
              NotificationCompat.BigPictureStyle style =
                  new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
              builder.setStyle(style);
            }
          }
        }

        mNotificationManager.notify(1041, builder.build());
      }

    } catch (Exception ignored) {

    }
    // Also reached after a swallowed Exception, so WorkManager never sees a failure from this
    // worker and does not retry it.
    return Result.success();
  }

  public OfflineEngageItemWorker(@NonNull @NotNull Context appContext, @NonNull @NotNull WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

}
