/*
 * Turns incoming push message extras into system notifications. A JSON "message" extra is parsed
 * with Jackson, first into GcmNotification to read its type and then into NotificationData for the
 * content. The type decides whether to show a news notification with a downloaded image, a daily
 * learning notification, or an app notification that is also stored through DatabaseDoor and
 * counted as unread. Without that extra, a plain notification is built from the title, description
 * and notification_type extras. notificationType is set during parsing and read by
 * createNotification, so it must be set before that call.
 */
package com.norleto.learn.english.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.NewsActivity;
import com.norleto.learn.english.activity.NewsDetailsActivity;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.vo.GcmNotification;
import com.norleto.learn.english.vo.NotificationData;
import com.snappydb.SnappydbException;

import java.io.IOException;

public class NorletoGcmListenerService extends IntentService {
    private static final String TAG = "MyGcmListenerService";

    public NorletoGcmListenerService() {
        super("NorletoGcmListenerService");
    }

    /**
     * Holds the type of the most recently parsed message and keeps its previous value when parsing
     * fails; createNotification copies it into the fragment_type extra.
     */
    private int notificationType;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if (!data.isEmpty()) {
            String message = data.getString("message");
            //if data payload is comming
            if (message != null && !message.equals("")) {
                ObjectMapper obj = new ObjectMapper();
                GcmNotification gcmNotification = null;
                try {
                    // If parsing throws, gcmNotification stays null and none of the typed branches
                    // below run.
                    gcmNotification = obj.readValue(message, GcmNotification.class);
                    notificationType = gcmNotification.notification_type;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // This news check stands alone; the daily, 5 and 2 checks below form a separate
                // chain that is evaluated afterwards.
                if (gcmNotification != null && gcmNotification.notification_type == Constants.NEWS_LEARNING_NOTIFICATION_TYPE) {
                    ApplicationSession.saveDailyNewsNotificationRecievedFlag(this, true);
                    try {
                        NotificationData notificationData = obj.readValue(message, NotificationData.class);
                        // News notifications always use id 11, the same id the type 5 branch posts
                        // under, so a newer one of either replaces the older one on screen.
                        genrateNewsNotification(notificationData.getTitle(), 11, notificationData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (gcmNotification != null && gcmNotification.notification_type == Constants.DAILY_LEARNING_NOTIFICATION_TYPE) {
                    ApplicationSession.saveDailyLearningNotificationRecievedFlag(this, true);
                    try {
                        NotificationData notificationData = obj.readValue(message, NotificationData.class);
                        // Read-modify-write of the unread count: one more daily learning message
                        // than before.
                        AppCommon.setTotalUnReadDailyLearningNotification(this, AppCommon.getTotalUnReadDailyLearningNotification(this) + 1);
                        // Type id 4 selects the dedicated title in createNotification, and 0 is
                        // sent as the notification_id extra.
                        createNotification(notificationData.getTitle(), 4, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    AnalyticsManager.sendAnalyticsEvent(this, "FCM", "Daily Notification");

                } else if (gcmNotification != null && gcmNotification.notification_type == 5) {

                    ApplicationSession.saveDailyLearningNotificationRecievedFlag(this, true);

                    try {
                        NotificationData notificationData = obj.readValue(message, NotificationData.class);
                        // Posts under id 11 with fragment_type 5 taken from notificationType,
                        // while the message id travels in the notification_id extra.
                        createNotification(notificationData.getTitle(), 11, notificationData.id);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    AnalyticsManager.sendAnalyticsEvent(this, "FCM", "Daily Notification");
                } else if (gcmNotification != null && gcmNotification.notification_type == 2) {
                    try {
                        NotificationData notificationData = obj.readValue(message, NotificationData.class);
                        // The message is stored before it is counted; if the insert throws, the
                        // counter is not incremented and no notification is shown.
                        DatabaseDoor.getInstance(this).insertNotificationData(notificationData);
                        AppCommon.setTotalUnReadNotification(this, AppCommon.getTotalUnReadNotification(this) + 1);
                        createNotification(notificationData.getTitle(), 2, notificationData.id);
                        AnalyticsManager.sendAnalyticsEvent(this, "FCM", "App");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
                //if no data payload is comming
            } else if (data.getString("notification_type") != null) {
                // notification_type must be a decimal integer string, because it becomes both the
                // notification id and the fragment_type extra; for example "3" posts id 3 and
                // opens MainActivity with fragment_type 3.
                createNotification(data.getString("title"), data.getString("description"), Integer.parseInt(data.getString("notification_type")), getIntent(Integer.parseInt(data.getString("notification_type"))));
            }
        }
    }

    public void genrateNewsNotification(final String notificationMessage, final int notificationId, final NotificationData notificationData) {
        try {
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            final NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes any notification already shown under this id before the new one is built.
            mNotificationManager.cancel(notificationId);
            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra("isNewsNotification", 1);
            intent.putExtra("news_id", notificationData.id);
            // The notification id doubles as the pending intent request code, so with
            // FLAG_UPDATE_CURRENT a newer news message overwrites the news_id of the existing
            // pending intent.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The back stack is built from the parents declared for NewsActivity, so pressing Back
            // from the details screen leads through them.
            stackBuilder.addParentStack(NewsActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(intent);
            // Gets a PendingIntent containing the entire back stack
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            notificationId,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentTitle("Namaste NEWS");
            mBuilder.setAutoCancel(true);
            // Maximum priority, and auto-cancel dismisses the notification when it is tapped.
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.launch_lolipop);
            } else {
                mBuilder.setSmallIcon(R.drawable.launcher_icon);
            }
            mBuilder.setContentText(notificationMessage);
            mBuilder.setContentIntent(resultPendingIntent);

            // Held in a local so the image callbacks post the notification built for this
            // message, even if a later message is built before the image arrives.
            final Notification notification = mBuilder.build();
            AnalyticsManager.sendAnalyticsEvent(this, "FCM", "Daily NEWS Sent");
            // On Jelly Bean and later the notification is posted only from the image callbacks or
            // the fallback catch, so it appears once the image request completes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    // Volley scales the downloaded image down to fit within 512 by 256 pixels
                    // before delivering it.
                    ImageRequest imageRequest = new ImageRequest(notificationData.image_url, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            // A null bitmap posts nothing, so that message produces no
                            // notification.
                            if (bitmap != null) {
                                RemoteViews remoteView =
                                        new RemoteViews(getPackageName(),
                                                R.layout.custom_notification);
                                // The layout's title view shows the description, and its text view
                                // shows the title.
                                remoteView.setTextViewText(R.id.title, notificationData.getDescription());
                                remoteView.setTextViewText(R.id.text, notificationData.getTitle());
                                remoteView.setTextColor(R.id.title, getResources().getColor(R.color.black));
                                remoteView.setTextColor(R.id.text, getResources().getColor(R.color.black_light));
                                remoteView.setImageViewBitmap(R.id.big_picture, bitmap);
                                remoteView.setImageViewBitmap(R.id.big_icon, BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon));

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                                    //noinspection deprecation
                                    notification.bigContentView = remoteView;

                                mNotificationManager.notify(notificationId, notification);
                            }
                        }
                    }, 512, 256, null, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A failed download still posts the notification, just without the
                            // expanded image view.
                            mNotificationManager.notify(notificationId, notification);
                        }
                    });
                    // Queued on the application's shared Volley request queue; the listeners above
                    // fire asynchronously once the request completes.
                    NEApplication.getInstance().addToRequestQueue(imageRequest);
                } catch (Exception e) {
                    mNotificationManager.notify(notificationId, notification);
                }
            } else {
                // Before Jelly Bean the plain notification is posted at once.
                mNotificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a MainActivity notification whose slot is notificationTypeId, which serves as both the
     * notification id and the pending intent request code. A later message of the same type id
     * therefore replaces the earlier one, and FLAG_UPDATE_CURRENT overwrites its extras.
     * fragment_type comes from the notificationType field rather than from a parameter.
     * notificationId becomes a decimal string extra, so 42 becomes "42". Any exception is
     * swallowed and nothing is shown.
     */
    private void createNotification(String notificationMessage, int notificationTypeId, long notificationId) {
        try {
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            final NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.putExtra("fragment_type", notificationType);
            resultIntent.putExtra("notification_id", notificationId + "");
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            // This ensures that navigating backward from the Activity leads out of
            // your app to the Home screen.
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // Gets a PendingIntent containing the entire back stack
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            notificationTypeId,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            // Type id 4 (daily learning) gets its own title; all other ids use the app title.
            if (notificationTypeId == 4) {
                mBuilder.setContentTitle("आज कुछ नया सीखिये");
            } else {
                mBuilder.setContentTitle("Namaste English");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.launch_lolipop);
            } else {
                mBuilder.setSmallIcon(R.drawable.launcher_icon);
            }

            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(notificationMessage);
            mNotificationManager.notify(notificationTypeId, mBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Posts a notification with an intent built by the caller, using id as both the notification
     * id and the request code; unlike the other overload it sets no auto-cancel, and exceptions
     * are swallowed.
     */
    private void createNotification(String title, String message, int id, Intent intent) {

        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            // This ensures that navigating backward from the Activity leads out of
            // your app to the Home screen.
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(intent);
            // Gets a PendingIntent containing the entire back stack
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            id,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setContentTitle(title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.launch_lolipop);
            } else {
                mBuilder.setSmallIcon(R.drawable.launcher_icon);
            }

            mBuilder.setContentText(message);
            mNotificationManager.notify(id, mBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Builds the MainActivity intent for messages that arrive without a JSON payload; it carries
     * only fragment_type, not the notification_id extra that the JSON path adds.
     */
    public Intent getIntent(int type) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragment_type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
