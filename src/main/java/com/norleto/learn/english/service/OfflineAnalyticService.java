/*
 * Decides which re-engagement notification, if any, to show when it is started. Each run logs an
 * analytics event, then stops unless offline analytics sessions are on and at least two days have
 * passed since the last notification. The remaining checks compare stored last-access dates under
 * several keys and pick the first lesson or game that is due. They post one notification that
 * opens MainActivity with a fragment_type extra, then move that key's date so the same prompt is
 * not repeated at once.
 */
package com.norleto.learn.english.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.FirebaseHandler;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.vo.LessonScoreDetails;

public class OfflineAnalyticService extends IntentService {
    public OfflineAnalyticService() {
        super("OfflineAnalyticService");
    }

    /**
     * Stamps offlineNotificationLastDate before building anything, so the two-day gate in
     * onHandleIntent counts from this attempt even if posting later fails. notificationId is
     * passed to Utils.makeNotificationPendingIntent and also used as the notification id, so a
     * later call with the same id replaces the one already shown.
     */
    private void createNotification(String heading,String message,int notificationId, Intent intent) {
        try {
            OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate(), "offlineNotificationLastDate");
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The back stack is built from MainActivity's declared parents, with the given intent
            // placed on top.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack
            stackBuilder.addParentStack(MainActivity.class);

            stackBuilder.addNextIntent(intent);

            PendingIntent playPendingIntent = Utils.makeNotificationPendingIntent(stackBuilder, notificationId);
            // Build the notification
            NotificationCompat.Builder mNotifyBuilder =
                    new NotificationCompat.Builder(this, FirebaseHandler.CHANNEL_ID);
            // From Android O a notification shows only on an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(FirebaseHandler.CHANNEL_ID,
                        getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            mNotifyBuilder.setContentIntent(playPendingIntent);
            mNotifyBuilder.setContentTitle(heading).setSmallIcon(R.drawable.launch_lolipop).setContentText(message);

            // Any failure in this method is swallowed, so an unposted notification is silent while
            // the date stamp above may already be stored.
            mNotificationManager.notify(notificationId, mNotifyBuilder.build());
        } catch (Exception e){}
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The stored date is concatenated onto an empty string because GetTimeDifferenceInDays
            // takes a String.
            long days = AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this, "offlineNotificationLastDate"));
            // The event is sent before the gate below, so every run is logged even when no
            // notification follows.
            AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.OfflineAlarm, "offlineanalyticsservice");
            if(!AppCommon.getOfflineAnalyticsSession(this) || days < 2) {                                       // skip if a notification was shown within 2 days
                return;
            }
            Intent playIntent = null;

            DatabaseDoor db = DatabaseDoor.getInstance(this);
            String offLineLessonId = OfflineAnalyticCommon.getOALessonId(this);
            // The lesson branch is entered when a lesson id is stored or the lesson date is under
            // three days old; otherwise the else branch at the end sends the general take-lessons
            // prompt.
            if(!offLineLessonId.equals("") || AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this, "lessonAccessLastDate")) < 3){
                // Inside the branch, a lesson reminder needs five days; failing that, the game
                // prompts are tried in order and only the first due one is shown. Example: stored
                // lesson id, lesson date 3 days old, sentence game date 6 days old: 3 < 5 fails, 6
                // >= 5 shows the sentence scrabble prompt.
                if(AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this, "lessonAccessLastDate")) >= 5) {
                    // A missing score record leaves both coin counts at 0, which leads to the
                    // not-completed prompt.
                    LessonScoreDetails lessonScoreDetail = db.getLessonScoreDetails(offLineLessonId);
                    int myCoinEarn = 0;
                    int canCoinEarn = 0;
                    String lessonName = "";
                    if (lessonScoreDetail != null) {
                        myCoinEarn = lessonScoreDetail.getMyCoinEarned();
                        canCoinEarn = lessonScoreDetail.getCanCoinEarn();
                    }
                    lessonName = OfflineAnalyticCommon.getOALessonName(this);
                    // Coins earned pick the message: 0 means not completed, fewer than possible
                    // means improve, equal means revise; if earned exceeds possible, no
                    // notification is posted.
                    if (myCoinEarn == 0) {
                        playIntent = new Intent(this, MainActivity.class);
                        // fragment_type pairs with each prompt: 7 for the lesson reminders, 5, 9,
                        // 10, 13 and 12 for the games, and 8 for the general lesson prompt.
                        playIntent.putExtra("fragment_type", 7);
                        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String heading = "Lesson '" + lessonName + "'";
                        createNotification(heading, "not completed, Complete it now", Constants.OfflineLessonPlayId, playIntent);
                        OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate(), "lessonAccessLastDate");
                    } else if (myCoinEarn < canCoinEarn) {
                        playIntent = new Intent(this, MainActivity.class);
                        playIntent.putExtra("fragment_type", 7);
                        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        createNotification("Take Lesson '" + lessonName + "'", "and improve your score", Constants.OfflineLessonPlayId, playIntent);
                        OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate(), "lessonAccessLastDate");
                    } else if (myCoinEarn == canCoinEarn) {
                        playIntent = new Intent(this, MainActivity.class);
                        playIntent.putExtra("fragment_type", 7);
                        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        createNotification("Revise " + lessonName, " to improve your English", Constants.OfflineLessonPlayId, playIntent);
                        // Unlike the two cases above, the stored date is offset from the current
                        // date by three OneDayInterval units, which shifts when the five-day check
                        // next passes.
                        OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate() + Constants.OneDayInterval * 3, "lessonAccessLastDate");
                    }
                    // Once the lesson is due, the game prompts below are not considered on this
                    // run, even when no lesson notification was posted.
                    return;
                }
                else if(AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this, "sentenceGameAccessLastDate")) >= 5) {
                    playIntent = new Intent(this, MainActivity.class);
                    playIntent.putExtra("fragment_type", 5);
                    playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    createNotification("Play sentence scrabble game", "to improve your Hindi English translation",Constants.OfflineSentenceNotificationId,playIntent);
                    OfflineAnalyticCommon.setOfflineAccessLastDate(this,AppCommon.getCurrentDate(),"sentenceGameAccessLastDate");
                    return;
                } else if(AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this,"balloonAccessLastDate")) >= 4) {
                    playIntent = new Intent(this, MainActivity.class);
                    playIntent.putExtra("fragment_type", 9);
                    playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    createNotification("Play balloon game", "to improve your grammer", Constants.OfflineWordNotificationId, playIntent);
                    OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate() + Constants.OneDayInterval, "balloonAccessLastDate");
                    return;
                }
                else if(AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this,"boatAccessLastDate")) >= 4) {
                    playIntent = new Intent(this, MainActivity.class);
                    playIntent.putExtra("fragment_type", 10);
                    playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    createNotification("Play boat game", "to improve your grammer", Constants.OfflineWordNotificationId, playIntent);
                    OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate() + Constants.OneDayInterval, "boatAccessLastDate");
                    return;
                }
                else if(AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this, "spokenpracticeAccessLastDate")) >= 9) {
                    playIntent = new Intent(this, MainActivity.class);
                    playIntent.putExtra("fragment_type", 13);
                    playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    createNotification("Improve your spoken skill", "Practice speaking by yourself",Constants.OfflineSpokenPracticeNotificationId,playIntent);
                    OfflineAnalyticCommon.setOfflineAccessLastDate(this,AppCommon.getCurrentDate() + Constants.OneDayInterval,"spokenpracticeAccessLastDate");
                    return;
                }
                else if(AppCommon.GetTimeDifferenceInDays(""+OfflineAnalyticCommon.getOfflineAccessLastDate(this,"spoterrorAccessLastDate")) >= 8) {
                    playIntent = new Intent(this, MainActivity.class);
                    playIntent.putExtra("fragment_type", 12);
                    playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    createNotification("Do you love to find error ?", "Try spot error game",Constants.OfflineSpotErrorNotificationId,playIntent);
                    OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate() + Constants.OneDayInterval,"spoterrorAccessLastDate");
                    return;
                }
            }
            else {
                // Reached when no lesson id is stored and the lesson date is at least three days
                // old; the new lesson date is offset by two OneDayInterval units from the current
                // date.
                playIntent = new Intent(this, MainActivity.class);
                playIntent.putExtra("fragment_type", 8);
                playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                createNotification("Take Lessons to", "improve your English", Constants.OfflineLessonPlayId, playIntent);
                OfflineAnalyticCommon.setOfflineAccessLastDate(this, AppCommon.getCurrentDate() + Constants.OneDayInterval * 2, "lessonAccessLastDate");
            }
        } catch (Exception ex){}
    }
}
