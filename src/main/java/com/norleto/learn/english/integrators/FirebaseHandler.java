/*
 * Turns incoming Firebase Cloud Messaging data maps into posted system notifications
 * (HandleNotificationData) or into direct activity launches (HandleTrayNotificationData). Both
 * entry points first parse the map's "message" entry as JSON into GcmNotification and pick a path
 * from its notification_type. When that parse gives null, they read the raw map's own
 * "notification_type" string instead and route it to the course path or the generic Firebase path.
 * Every posting path registers its channel on Android O and later before calling notify, and it
 * fetches any image URL with a blocking Glide call on an AsyncTask thread. Two static helpers
 * upload the messaging token to the server and subscribe to a goal topic.
 */
package com.norleto.learn.english.integrators;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.NewsActivity;
import com.norleto.learn.english.activity.NewsDetailsActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.activity.WelcomeScreenActivity;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.vo.GcmNotification;
import com.norleto.learn.english.vo.NotificationData;
import com.norleto.learn.english.vo.Response;
import com.snappydb.SnappydbException;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one Context, which every method uses for system services, intents, resources and Glide.
 * Instances keep no per-message state, so one handler can serve many messages in a row.
 */
public class FirebaseHandler {

    /**
     * Channel id shared by createDailyLearningNotification, createNotification and
     * createFirebaseNotification. Each of them registers it with its own name and description, and
     * registering an existing channel id again only updates those texts, so the last caller's text
     * is what the system settings show.
     */
    public static final String CHANNEL_ID = "common_notification_id";

    /**
     * Often not an Activity, which is why most launch paths add FLAG_ACTIVITY_NEW_TASK before
     * calling startActivity.
     */
    private Context mContext;

    private FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Must receive a usable Context, because FirebaseAnalytics.getInstance is called with it right
     * away.
     */
    public FirebaseHandler(Context context){
        this.mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
    }
    
    /**
     * Posts the daily-learning notification. It always uses notification id 4, so a new daily
     * message replaces the one already in the tray instead of stacking. Any exception, such as a
     * null NotificationManager, is swallowed and nothing is shown.
     */
    private void createDailyLearningNotification(String text, long id) {
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);

            // The extras tell MainActivity which screen to open: fragment type 4 and the learning
            // item's id as a string, for example id 57 becomes "57". The marker extra flags the
            // launch as coming from a notification.
            Intent resultIntent = new Intent(mContext, MainActivity.class);
            resultIntent.putExtra("fragment_type", 4);
            resultIntent.putExtra("notification_id", "" + id);
            resultIntent.putExtra("Notification Intent Marker", true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Adds the back stack
            taskStackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            taskStackBuilder.addNextIntent(resultIntent);
            // Passes 4, the same number used as the notification id below, along with the stack
            // built above.
            PendingIntent resultPendingIntent =
                    Utils.makeNotificationPendingIntent(taskStackBuilder, 4);

            NotificationCompat.Builder mBuilder = null;

            mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setContentTitle("आज कुछ नया सीखिये");


            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;

            mBuilder.setSmallIcon(R.drawable.launch_lolipop);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(text);

            // Notification channels exist only from Android O. On older versions the channel id
            // passed to the builder is ignored.
            if (currentapiVersion >= Build.VERSION_CODES.O) {

                CharSequence name = mContext.getString(R.string.daily_learning);
                String desc = name.toString();
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "आज कुछ नया सीखिये", importance);
                mChannel.setDescription(desc);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Id 4 matches the tray slot used by createNotification when its noti argument is 4.
            mNotificationManager.notify(4, mBuilder.build());
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a notification straight from the raw data map when the "message" JSON is missing. The
     * notification_type value selects the target screen and also serves as the notification id, so
     * messages of the same type replace each other. A missing or non-numeric notification_type
     * makes parseInt throw, and the outer catch then drops the message silently.
     */
    private void createFirebaseNotification(Map<String, String> data) {
        try {
            String title = data.get("title");
            String link = data.get("link");
            String subtitle = null;
            // The "text" entry is used only when "description" is absent. An empty description
            // still counts as present.
            if ((subtitle = data.get("description")) == null) {
                subtitle = data.get("text");
            }
            final String body = subtitle;
            final int fragment_type = Integer.parseInt(data.get("notification_type"));

            // Picks the screen: 100 opens the premium purchase screen, and 101 with a link opens
            // the welcome screen carrying that link. Anything else, including 101 with no link,
            // opens MainActivity with the number as its fragment type. For example, "7" opens
            // fragment 7 and is posted under id 7.
            Intent resultIntent;
            if (fragment_type == 100) {
                resultIntent = new Intent(mContext, PurchasePremiumActivity.class);
                resultIntent.putExtra("isPremiumNotification", true);
            } else if (fragment_type == 101 && link != null) {
                resultIntent = new Intent(mContext, WelcomeScreenActivity.class);
                resultIntent.putExtra("source", "notification");
                resultIntent.putExtra("notification_type", fragment_type);
                resultIntent.putExtra("link", link);
            } else {
                resultIntent = new Intent(mContext, MainActivity.class);
                resultIntent.putExtra("fragment_type", fragment_type);
                resultIntent.putExtra("notification_id", "" + (fragment_type));
            }

            resultIntent.putExtra("Notification Intent Marker", true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // These locals are final so the anonymous Runnable below can capture them for the
            // background image load.
            final NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);
            // Adds the back stack
            taskStackBuilder.addParentStack(HomeActivity.class);
            // Adds the Intent to the top of the stack
            taskStackBuilder.addNextIntent(resultIntent);
            // Gets a PendingIntent containing the entire back stack
            final PendingIntent resultPendingIntent =
                    Utils.makeNotificationPendingIntent(taskStackBuilder, fragment_type);
            final NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext, CHANNEL_ID);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            mBuilder.setSmallIcon(R.drawable.launch_lolipop);
            // If the system returns no NotificationManager, nothing is posted and no channel is
            // created.
            if (notificationManager != null) {
                if (currentapiVersion >= Build.VERSION_CODES.O) {
                    CharSequence name = mContext.getString(R.string.channel_name);
                    String description = mContext.getString(R.string.channel_description);
                    NotificationChannel mChannel =
                            new NotificationChannel(CHANNEL_ID, name, importance);
                    mChannel.setDescription(description);
                    notificationManager.createNotificationChannel(mChannel);
                }

                if (data.get("img_url") != null) {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // submit().get() blocks until the image is decoded. That is why
                                // this runs on an AsyncTask executor thread and not on the
                                // caller's thread.
                                final Bitmap bpm = Glide.with(mContext)
                                        .asBitmap()
                                        .load(data.get("img_url")).submit().get();

                                setUpForegroundView(mBuilder, data.get("title"),
                                        body, bpm);
                                Notification note = mBuilder.build();
                                notificationManager.notify(fragment_type, note);

                            } catch (Exception e) {
                                e.printStackTrace();
                                setUpForegroundView(mBuilder, data.get("title"), body, null);
                                notificationManager.notify(fragment_type, mBuilder.build());
                            }
                        }
                    });
                } else {
                    setUpForegroundView(mBuilder, data.get("title"),
                            body, null);
                    mBuilder.build();
                    notificationManager.notify(fragment_type, mBuilder.build());
                }
                // With an image URL, the notification is posted only by the background task once
                // the picture has loaded.
            }

        } catch (Exception ex) {

        }
    }

    /**
     * General form of the daily notification. noti is the tray id, and it also goes to the
     * PendingIntent helper and into the "msg_id" extra. fragment selects the MainActivity screen,
     * and id is the content item's id. Callers pass noti 11 for type 5 and noti 2 for type 2.
     */
    private void createNotification(String text, int noti, long id, int fragment) {
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);

            Intent resultIntent = new Intent(mContext, MainActivity.class);
            resultIntent.putExtra("fragment_type", fragment);
            resultIntent.putExtra("notification_id", "" + id);
            resultIntent.putExtra("msg_id", "" + noti);
            resultIntent.putExtra("Notification Intent Marker", true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Adds the back stack
            taskStackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            taskStackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    Utils.makeNotificationPendingIntent(taskStackBuilder, noti);

            NotificationCompat.Builder mBuilder = null;

            mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            mBuilder.setContentIntent(resultPendingIntent);
            // Only noti 4 gets the daily-learning heading. Every other value gets the app name as
            // its title.
            if (noti == 4) {
                mBuilder.setContentTitle("आज कुछ नया सीखिये");
            } else {
                mBuilder.setContentTitle("Namaste English");
            }

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;

            mBuilder.setSmallIcon(R.drawable.launch_lolipop);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(text);

            if (currentapiVersion >= Build.VERSION_CODES.O) {

                CharSequence name = mContext.getString(R.string.daily_learning);
                String desc = name.toString();
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "आज कुछ नया सीखिये", importance);
                mChannel.setDescription(desc);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Because the id is noti, a type-5 notification (noti 11) shares its slot with the
            // news notification, which is also posted as 11.
            mNotificationManager.notify(noti, mBuilder.build());


        } catch (Exception ex) {

        }
    }

    
    /**
     * Tray-side counterpart of createDailyLearningNotification. It opens MainActivity at once with
     * the same extras instead of posting anything. NEW_TASK is required because mContext may not
     * be an Activity.
     */
    private void openDailyLearningNotification(long id) {
        try {
            Intent resultIntent = new Intent(mContext, MainActivity.class);
            resultIntent.putExtra("fragment_type", 4);
            resultIntent.putExtra("notification_id", "" + id);
            resultIntent.putExtra("Notification Intent Marker", true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(resultIntent);
        } catch (Exception ex) {

        }
    }

    /**
     * Tray-side counterpart of createFirebaseNotification. Type 100 opens the premium screen, and
     * 101 with a link opens the link in whatever app handles ACTION_VIEW. Every other case opens
     * HomeActivity rather than MainActivity.
     */
    private void openFirebaseNotification(Map<String, String> data) {
        try {
            String link = data.get("link");
            Intent intent = null;
            // A map without a notification_type key skips this block and reaches the plain
            // HomeActivity launch at the end.
            if (data.containsKey("notification_type")) {
                try {
                    final int fragment_type = Integer.parseInt(data.get("notification_type"));
                    if (fragment_type == 100) {
                        intent = new Intent(mContext, PurchasePremiumActivity.class);
                        intent.putExtra("isPremiumNotification", true);
                    } else if (fragment_type == 101 && link != null) {
                        // If no app can handle the link, startActivity throws. The inner catch
                        // then leaves intent null, so HomeActivity opens instead.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        mContext.startActivity(i);
                        return;
                    }
                } catch (Exception e) {

                }

                // Reached when the type is neither 100 nor a 101 with a link, or when parsing
                // failed. For example, "abc" or "101" with no link both land here.
                if (intent == null) {
                    intent = new Intent(mContext, HomeActivity.class);
                }
                intent.putExtra("Notification Intent Marker", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return;
            }
        } catch (Exception ex) {

        }
        // Fallback for a map with no notification_type, or for an exception thrown while launching
        // the activity above.
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * Opens MainActivity directly on the given fragment with the item id. It is used by the tray
     * path for types 5 and 2.
     */
    private void openNotification(long id, int fragment) {
        try {
            Intent resultIntent = new Intent(mContext, MainActivity.class);
            resultIntent.putExtra("fragment_type", fragment);
            resultIntent.putExtra("notification_id", "" + id);
            resultIntent.putExtra("Notification Intent Marker", true);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(resultIntent);
        } catch (Exception ex) {

        }
    }


    /**
     * Uploads the current messaging token to the app's server, but only for users signed in by
     * email. On a "success" reply it records that the server has the id. Every step is
     * asynchronous and no result is returned, so callers cannot tell whether the upload happened.
     */
    public static void sendFCM2Server(final Context applicationContext) {

        // Users not signed in by email never trigger a token fetch or an upload.
        if (!AppCommon.isLoginFromEmail(applicationContext)) {
            return;
        }
        // Only a success listener is attached, so a failed token fetch does nothing. A Tasks
        // listener with no executor runs on the main thread.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {

                        // A null or empty token ends the work without sending anything.
                        if (token == null || token.equals("")) {
                            return;
                        }
                        final String refreshedToken = token;
                        // The HTTP post and JSON parsing run on a new thread so the listener
                        // thread is not blocked.
                        new Thread(new Runnable() {
                            public void run() {

                                try {
                                    JSONObject json = new JSONObject();
                                    // The key is spelled "resgisteredId", and the server request
                                    // body uses that exact key. It is sent alongside the device's
                                    // ANDROID_ID.
                                    json.put("resgisteredId", refreshedToken);
                                    json.put("deviceId", Settings.Secure.getString(applicationContext.getContentResolver(),
                                            Settings.Secure.ANDROID_ID));


                                    String response = ContentLoader.postData(URLFactory.getRegisteridUrl(), json,applicationContext);
                                    // A null reply means the post produced no body, so the
                                    // server-updated flag stays unchanged.
                                    if (response == null) {
                                        return;
                                    }
                                    ObjectMapper mapper = new ObjectMapper();

                                    // Jackson maps the reply onto Response. Any parse error, or a
                                    // null getResponse(), throws into the empty catch and the flag
                                    // stays unchanged.
                                    Response loginResponse = mapper.readValue(response, Response.class);
                                    if (loginResponse != null) {
                                        // Only the exact string "success" marks the registration
                                        // id as updated on the server.
                                        if (loginResponse.getResponse().equals("success")) {
                                            Log.i("Gcm_id_success", "success");
                                            AppCommon.setRegisterIdServerUpdated(applicationContext, true);
                                        }
                                    }

                                } catch (Exception ex) {

                                }

                            }

                        }).start();
                    }
                });

    }

    /**
     * Fills in a builder's title, text and auto-cancel. When a bitmap is given, it also becomes
     * the large icon and the expanded big-picture image. With null, any style already on the
     * builder is left as it is.
     */
    private void setUpForegroundView(NotificationCompat.Builder mBuilder, String title, String subTitle, Bitmap bpm) {
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(subTitle);
        mBuilder.setAutoCancel(true);
        if (bpm != null) {
            mBuilder.setLargeIcon(bpm);
            NotificationCompat.BigPictureStyle bigPictureStyle
                    = new NotificationCompat.BigPictureStyle();
            bigPictureStyle = bigPictureStyle.bigPicture(bpm);
            mBuilder.setStyle(bigPictureStyle);
        }
    }


    /**
     * Subscribes this device to the topic "users_" plus the goal in lower case, so "Travel"
     * subscribes to "users_travel". A null goal throws here, back to the caller.
     */
    public static void subscribeGoalTopics(String goal) {
        String goalName = goal.toLowerCase();
        FirebaseMessaging.getInstance().subscribeToTopic("users_" + goalName);
    }

    /**
     * Entry point for a data message that should appear in the tray. A null or empty map is
     * ignored. Every exception is caught here, so a bad message just produces no notification.
     */
    public void HandleNotificationData(Map<String, String> remoteMessageData){
        try {

            if (remoteMessageData != null && remoteMessageData.size() > 0) {

                String message = remoteMessageData.get("message");
                // Gson returns null for a missing "message" entry. That routes the map to the
                // raw-key branch below.
                GcmNotification userMessageNotification = new Gson().fromJson(message, GcmNotification.class);

                if (userMessageNotification != null) {

                    // This is a separate if, not part of the else-if chain below, so after a news
                    // message the daily, type 5 and type 2 checks are still evaluated.
                    if (userMessageNotification.notification_type == Constants.NEWS_LEARNING_NOTIFICATION_TYPE) {
                        ApplicationSession.saveDailyNewsNotificationRecievedFlag(mContext, true);
                        NotificationData notificationData = new Gson().fromJson(message, NotificationData.class);
                        genrateNewsNotification(notificationData.getTitle(), 11, notificationData);
                    }

                    if (userMessageNotification.notification_type == Constants.DAILY_LEARNING_NOTIFICATION_TYPE) {
                        ApplicationSession.saveDailyLearningNotificationRecievedFlag(mContext, true);
                        NotificationData notificationData = new Gson().fromJson(message, NotificationData.class);
                        // The unread daily counter is increased before the notification is built,
                        // so it counts a message even if posting later fails silently.
                        int recieved_daily_notifications = AppCommon.getTotalUnReadDailyLearningNotification(mContext);
                        recieved_daily_notifications++;
                        AppCommon.setTotalUnReadDailyLearningNotification(mContext, recieved_daily_notifications);
                        createDailyLearningNotification(notificationData.getTitle(), notificationData.id);
                        AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "Daily Notification");
                        Bundle bundle = new Bundle();
                        bundle.putString("notification_type", "daily_learning");
                        AnalyticsManager.sendAnalyticsEvent(mContext, "daily_notification_sent", bundle);
                    } else if (userMessageNotification.notification_type == 5) {
                        NotificationData notificationData = new Gson().fromJson(message, NotificationData.class);
                        // Posted as tray id 11, the same id genrateNewsNotification receives from
                        // the news branch, so a news notification and a type-5 notification
                        // replace each other.
                        int noti = 11;
                        createNotification(notificationData.getTitle(), noti, notificationData.id, userMessageNotification.notification_type);
                        AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "Daily Notification");
                    } else if (userMessageNotification.notification_type == 2) {
                        NotificationData notificationData = null;
                        try {
                            notificationData = new Gson().fromJson(message, NotificationData.class);
                            DatabaseDoor doorcontent = DatabaseDoor.getInstance(mContext);
                            // The item is stored and the unread counter bumped before posting. A
                            // SnappydbException from the store skips both the counter and the
                            // notification, while the outer catch handles any other failure.
                            doorcontent.insertNotificationData(notificationData);
                            int recievedNotifications = AppCommon.getTotalUnReadNotification(mContext);
                            recievedNotifications++;
                            AppCommon.setTotalUnReadNotification(mContext, recievedNotifications);
                            createNotification(notificationData.getTitle(), 2, notificationData.id, userMessageNotification.notification_type);
                            AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "App");
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Values that start with "100" but are longer become course notifications. For
                    // example, "1005" opens CourseActivity with course id "1005", while "100"
                    // itself goes to the premium path in createFirebaseNotification.
                    if (remoteMessageData.get("notification_type") != null &&
                            remoteMessageData.get("notification_type").startsWith("100") &&
                            !remoteMessageData.get("notification_type").equals("100") &&
                            !remoteMessageData.get("notification_type").equals("101")) {

                        // The course notification is posted under id 100, the same tray slot as a
                        // type-100 premium notification, so each replaces the other.
                        generateCourseNotification(remoteMessageData,remoteMessageData.get("notification_type"), 100);
                    } else {
                        // Handles exact "100", "101", every other value, and a missing type. A
                        // missing type makes parseInt throw there, so no notification appears.
                        createFirebaseNotification(remoteMessageData);
                    }
                }
            }
        }catch(Exception ex){

        }
    }

    /**
     * Same dispatch as HandleNotificationData, used when a message should open its screen directly
     * instead of posting. It still sets the received flags, bumps the unread counters, stores
     * type-2 items and logs analytics exactly as the posting path does.
     */
    public void HandleTrayNotificationData(Map<String, String> remoteMessageData){
        try {
            if (remoteMessageData != null && remoteMessageData.size() > 0) {

                String message = remoteMessageData.get("message");
                // As in the posting path, a missing "message" entry yields null here and sends the
                // map to the raw-key branch.
                GcmNotification userMessageNotification = new Gson().fromJson(message, GcmNotification.class);

                if (userMessageNotification != null) {

                    // As in HandleNotificationData, this if stands apart from the chain below.
                    if (userMessageNotification.notification_type == Constants.NEWS_LEARNING_NOTIFICATION_TYPE) {
                        ApplicationSession.saveDailyNewsNotificationRecievedFlag(mContext, true);
                        NotificationData notificationData = new Gson().fromJson(message, NotificationData.class);
                        // Opens the news detail screen immediately. No news notification is posted
                        // on this path.
                        openNewsNotification(notificationData);
                    }

                    if (userMessageNotification.notification_type == Constants.DAILY_LEARNING_NOTIFICATION_TYPE) {
                        ApplicationSession.saveDailyLearningNotificationRecievedFlag(mContext, true);
                        NotificationData notificationData = new Gson().fromJson(message, NotificationData.class);
                        int recieved_daily_notifications = AppCommon.getTotalUnReadDailyLearningNotification(mContext);
                        recieved_daily_notifications++;
                        AppCommon.setTotalUnReadDailyLearningNotification(mContext, recieved_daily_notifications);
                        openDailyLearningNotification(notificationData.id);
                        AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "tray Daily Notification");
                        Bundle bundle = new Bundle();
                        bundle.putString("notification_type", "tray daily_learning");
                        AnalyticsManager.sendAnalyticsEvent(mContext, "daily_notification_sent", bundle);
                    } else if (userMessageNotification.notification_type == 5) {
                        NotificationData notificationData = new Gson().fromJson(message, NotificationData.class);
                        // The notification type (5) is passed as the MainActivity fragment,
                        // matching the fragment extra createNotification would have set.
                        openNotification(notificationData.id, userMessageNotification.notification_type);
                        AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "Daily Notification");
                    } else if (userMessageNotification.notification_type == 2) {
                        NotificationData notificationData = null;
                        try {
                            notificationData = new Gson().fromJson(message, NotificationData.class);
                            DatabaseDoor doorcontent = DatabaseDoor.getInstance(mContext);
                            doorcontent.insertNotificationData(notificationData);
                            int recievedNotifications = AppCommon.getTotalUnReadNotification(mContext);
                            recievedNotifications++;
                            AppCommon.setTotalUnReadNotification(mContext, recievedNotifications);
                            // Opens MainActivity with fragment type 2 and the stored item's id.
                            openNotification(notificationData.id, userMessageNotification.notification_type);
                            AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "tray App");
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Same "100"-prefix rule as the posting path. For example, "1005" opens that
                    // course directly.
                    if (remoteMessageData.get("notification_type") != null &&
                            remoteMessageData.get("notification_type").startsWith("100") &&
                            !remoteMessageData.get("notification_type").equals("100") &&
                            !remoteMessageData.get("notification_type").equals("101")) {

                        // openCourseNotification uses only the course id string. The map and the
                        // 100 are passed along but not read there.
                        openCourseNotification(remoteMessageData,remoteMessageData.get("notification_type"), 100);
                    } else {
                        openFirebaseNotification(remoteMessageData);
                    }
                }

            }
        }catch(Exception ex){

        }
    }

    /**
     * Posts a course notification on its own "Courses_Notification" channel, using id as both the
     * tray id and the PendingIntent code. body is the course id put into the intent. Nothing here
     * catches exceptions outside the Runnable, so a failure before posting reaches the caller's
     * catch.
     */
    void generateCourseNotification(final Map<String, String> remoteMessageData,
                                    String body,
                                    final int id) {

        final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "Courses_Notification");

        // Removes any notification already under this id first. The new one is posted below,
        // immediately when there is no image, otherwise only once the background task finishes.
        notificationManager.cancel(id);

        Intent resultIntent = new Intent(mContext, CourseActivity.class);
        resultIntent.putExtra("course_id",body);
        // CLEAR_TASK, which works only together with NEW_TASK, empties the existing task, so the
        // course screen opens on a fresh stack.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);
        taskStackBuilder.addParentStack(HomeActivity.class);
        taskStackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent = Utils.makeNotificationPendingIntent(taskStackBuilder, id);
        mBuilder.setAutoCancel(true);
        // Priority matters only before Android O. From O on, the channel's IMPORTANCE_DEFAULT
        // decides how the notification is presented.
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        mBuilder.setSmallIcon(R.drawable.launch_lolipop);
        mBuilder.setContentIntent(resultPendingIntent);

        // The channel is registered before any notify call on this path, including the background
        // one.
        if (currentapiVersion >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel =
                    new NotificationChannel("Courses_Notification", "Courses", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Latest Courses , Offers And Discounts");
            notificationManager.createNotificationChannel(mChannel);
        }

        // Unlike createFirebaseNotification, nothing is posted before the download. With an image
        // URL, the course notification appears only after the bitmap loads, and a failed load
        // shows it without the picture.
        if (remoteMessageData.get("img_url") != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bpm = Glide.with(mContext)
                                .asBitmap()
                                .load(remoteMessageData.get("img_url")).submit().get();

                        setUpForegroundView(mBuilder, remoteMessageData.get("title"),
                                remoteMessageData.get("description"), bpm);

                        Notification note = mBuilder.build();
                        notificationManager.notify(id, note);
                    } catch (Exception e) {
                        e.printStackTrace();
                        setUpForegroundView(mBuilder, remoteMessageData.get("title"),
                                remoteMessageData.get("description"), null);
                        notificationManager.notify(id, mBuilder.build());
                    }
                }
            });

        } else {
            setUpForegroundView(mBuilder, remoteMessageData.get("title"),
                    remoteMessageData.get("description"), null);
            mBuilder.build();
            notificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Posts the news notification as tray id noti, with a collapsed view showing text and an
     * expanded custom layout showing the news title, description, app logo and an optional
     * picture. It opens NewsDetailsActivity on top of a NewsActivity parent stack. Exceptions
     * before the background task are printed and nothing is posted.
     */
    public void genrateNewsNotification(final String text, final int noti, final NotificationData newsData) {
        try {
            final NotificationManager mNotificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the previous notification under this id. The caller always passes 11.
            mNotificationManager.cancel(noti);
            final Intent resultIntent = new Intent(mContext, NewsDetailsActivity.class);
            resultIntent.putExtra("Notification Intent Marker", true);
            resultIntent.putExtra("isNewsNotification", 1);
            // NewsDetailsActivity receives the news id and a flag value of 1 marking the launch as
            // coming from a news notification.
            resultIntent.putExtra("news_id", newsData.id);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);
            taskStackBuilder.addParentStack(NewsActivity.class);
            taskStackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    Utils.makeNotificationPendingIntent(taskStackBuilder, noti);

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "Learn_English_From_News");
            mBuilder.setContentTitle("Namaste NEWS");
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            mBuilder.setSmallIcon(R.drawable.launch_lolipop);
            mBuilder.setContentText(text);
            mBuilder.setContentIntent(resultPendingIntent);

            // The Notification is built here, before the expanded layout exists. The code later
            // attaches the layout by assigning bigContentView on this built object, not through
            // the builder.
            final Notification noti2 = mBuilder.build();
            if (currentapiVersion >= Build.VERSION_CODES.O) {
                CharSequence name = "Learn English From News";
                String desc = "Get daily English learning lessons through news with this notification";
                NotificationChannel mChannel =
                        new NotificationChannel("Learn_English_From_News", name, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(desc);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Both analytics events are sent before the notification is posted, so they are logged
            // even when the image load is still pending.
            AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "Daily NEWS Sent");
            Bundle bundle = new Bundle();
            bundle.putString("notification_type", "daily_news");
            AnalyticsManager.sendAnalyticsEvent(mContext, "daily_notification_sent", bundle);

            // The custom expanded layout. Its texts come from newsData, not from the text
            // argument, which only fills the collapsed view.
            final RemoteViews views = new RemoteViews(mContext.getPackageName(),
                    R.layout.custom_notification);
            views.setTextViewText(R.id.title, newsData.getTitle());
            views.setTextViewText(R.id.text, newsData.getDescription());
            views.setTextColor(R.id.title, mContext.getResources().getColor(R.color.black));
            views.setTextColor(R.id.text, mContext.getResources().getColor(R.color.black_light));
            Bitmap myLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.launcher_icon);
            views.setImageViewBitmap(R.id.big_icon, myLogo);

            // With an image URL, the news notification is posted only from the background task
            // once the bitmap loads. A failure there is printed and it is shown without the picture.
            if (newsData.image_url != null) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap bpm = Glide.with(mContext)
                                    .asBitmap()
                                    .load(newsData.image_url).submit().get();

                            // The picture slot is filled only after the download. On failure or
                            // with no URL, it is hidden instead so the layout does not show an
                            // empty area.
                            views.setImageViewBitmap(R.id.big_picture, bpm);

                            noti2.bigContentView = views;
                            mNotificationManager.notify(noti, noti2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            views.setViewVisibility(R.id.big_picture, View.GONE);
                            noti2.bigContentView = views;
                            mNotificationManager.notify(noti, noti2);
                        }
                    }
                });
            } else {
                views.setViewVisibility(R.id.big_picture, View.GONE);
                noti2.bigContentView = views;
                mNotificationManager.notify(noti, noti2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tray-side course launch. It opens CourseActivity on a cleared new task with course_id set to
     * body, for example "1005". It has no try block, so a launch failure reaches
     * HandleTrayNotificationData's catch.
     */
    void openCourseNotification(Map<String, String> remoteMessageData,
                                String body,
                                int id) {

        Intent resultIntent = new Intent(mContext, CourseActivity.class);
        resultIntent.putExtra("course_id",body);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        mContext.startActivity(resultIntent);
    }

    /**
     * Opens the news detail screen directly, with the same extras as the news notification's
     * intent plus NEW_TASK, since mContext may not be an Activity.
     */
    public void openNewsNotification(final NotificationData newsData) {
        try {
            final Intent resultIntent = new Intent(mContext, NewsDetailsActivity.class);
            resultIntent.putExtra("Notification Intent Marker", true);
            resultIntent.putExtra("isNewsNotification", 1);
            resultIntent.putExtra("news_id", newsData.id);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(resultIntent);
            // Logged only after startActivity returns. A launch failure skips the event and only
            // prints the stack trace.
            AnalyticsManager.sendAnalyticsEvent(mContext, "FCM", "Tray Daily NEWS Sent");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
