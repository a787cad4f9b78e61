/*
 * Keeps Firebase Cloud Messaging topic subscriptions in step with how the user uses the app.
 * setTopicDataObserver watches the stored article and news records through TopicsViewModel and, on
 * each change, passes their dates to makeFcmTopic, which counts them over 7, 15 and 30 day windows
 * and subscribes to or unsubscribes from topics named after the result. makePaymentTopic tracks
 * pay-now clicks and the first click's date in the activity's private preferences and moves the
 * user between click-count and recency topics. removeTopics drops the known topics, rebuilding the
 * windowed names from the same preference keys and defaults. Day arithmetic formats and parses
 * yyyy-MM-dd in the Asia/Calcutta zone.
 */
package com.norleto.learn.english.integrators.topicsKit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.topicsKit.daos.ArticleTopicDao;
import com.norleto.learn.english.integrators.topicsKit.daos.WordOfDayTopicDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TopicsUtil {



    /**
     * Preference key for the pay-now click counter; makePaymentTopic's local counter shadows this
     * name, so it is read there as TopicsUtil.total_click_on_paynow_button.
     */
    public static final String total_click_on_paynow_button = "TOTAL_CLICK_ON_PAYNOW_BUTTON";

    /**
     * Returns whole days from today to the given yyyy-MM-dd date: positive for a later date,
     * negative for an earlier one. A date three days ahead gives 3 and one three days back gives
     * -3. Throws ParseException if the string does not match the pattern.
     */
    public  static  long GetDiffrenceDateFromCurrent(String date) throws ParseException{

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        // Formatting and reparsing today's date drops the time of day, so both operands are
        // midnight in the same zone and the division below counts calendar days, not elapsed
        // hours.
        String currentDateTime = dateFormat.format(new Date()); // Find todays date
        Date currentDate = dateFormat.parse(currentDateTime);

        Date date2 = dateFormat.parse(date);

        long diff = date2.getTime() - currentDate.getTime();
        // The divisor is 86,400,000 ms; long division truncates toward zero, so any remainder is
        // dropped.
        long diffday = diff / (24 * 60 * 60 * 1000);
        return diffday;
    }

    /**
     * Returns midnight of today in the Asia/Calcutta zone; if the reparse fails it falls back to
     * the current instant.
     */
    public static Date getCurrentDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String currentDate = sdf.format(new Date());
        Date dateObject = new Date();
        try {
            dateObject = sdf.parse(currentDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateObject;
    }
    /**
     * Uses the same zone as GetDiffrenceDateFromCurrent. The yyyy-MM-dd form matches what GetDiffrenceDateFromCurrent
     * parses.
     */
    public static String getCurrentDateInStringFormat() {
        Calendar c = Calendar.getInstance();
        Date date= c.getTime();;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String currentDate = sdf.format(date);
        return currentDate;
    }



    /**
     * Truncates the calendar's instant to midnight of its day in the Asia/Calcutta zone, so two
     * instants on the same day compare equal; makeFcmTopic relies on this to match a record to
     * yesterday. On a parse failure it returns the current instant instead.
     */
    public static  Date getDateFromCalender(Calendar c ) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String currentDate = sdf.format(c.getTime());
        Date dateObject = new Date();
        try {
            dateObject = sdf.parse(currentDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateObject;
    }


    /**
     * Builds the same name as the xTimes topic in makeFcmTopic, e.g. ("article", 4, 7) gives
     * "article_4_times_in_7_days", which lets the remove methods unsubscribe exactly what was
     * subscribed.
     */
    public static String getTopicName(String type, long min, int days){

        return type + "_" + min + "_times_in_" + days + "_days";
    }


    public static boolean isUserPreimum(Context context){
        return AppCommon.isPremiumUser(context);
    }

    /**
     * The loop reads dates, so it must be a non-null list. reachedTimes is the count that earns
     * the x-times topic; reachedDays sets both the window length and the daily topic's target.
     */
    public static void makeFcmTopic(String type, @Nullable List<Date>  dates, long reachedTimes, long reachedDays) {

        Date dateToCompare = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dateToCompare);
        // The cutoff is now minus reachedDays with the time of day kept, so it is a rolling window
        // rather than one aligned to midnight.
        c.add(Calendar.DATE, -(int) reachedDays);
        dateToCompare = c.getTime();
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(dateToCompare);

        Calendar yes = Calendar.getInstance();
        Date yesterdayDate = new Date();
        yes.setTime(yesterdayDate);
        yes.add(Calendar.DATE, -1);
        // Yesterday truncated to midnight in the fixed zone, for comparison with each truncated
        // record date.
        yesterdayDate = getDateFromCalender(yes);

        int isLastDay = 0;
        int totalTimes = 0;
        // Each entry counts separately, so two records on the same day add 2 to totalTimes.
        // isLastDay depends only on yesterday, not on the window.
        for (Date date : dates) {
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            if(getDateFromCalender(day).equals(yesterdayDate)){
                isLastDay = 1;
            }

            Calendar cmp = Calendar.getInstance();
            cmp.setTime(date);
            // Strictly after the cutoff: a record exactly reachedDays ago to the millisecond is
            // not counted.
            if(cmp.after(tmp)){
                totalTimes++;
            }
        }

        // This name ignores reachedDays, so the three calls per type in setTopicDataObserver set
        // it three times with the same result.
        String daily_in_days_7 =  type + "_last_day";
        if (isLastDay != 0) {
            FirebaseMessaging.getInstance().subscribeToTopic(daily_in_days_7);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(daily_in_days_7);
        }




        String xTimes = type + "_" + reachedTimes + "_times_in_" + reachedDays + "_days";
        // Example: reachedTimes 4 and 5 records in the last 7 days subscribes
        // "article_4_times_in_7_days"; 3 records unsubscribes it.
        if (reachedTimes <= totalTimes) {
            FirebaseMessaging.getInstance().subscribeToTopic(xTimes);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(xTimes);
        }


        String dailyInXDays = type + "_daily_in_" + reachedDays + "_days";
        // Needs the record count to equal the window length exactly, e.g. 7 records in 7 days; 8
        // records in the window unsubscribes.
        if (reachedDays == totalTimes) {
            FirebaseMessaging.getInstance().subscribeToTopic(dailyInXDays);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(dailyInXDays);
        }


        String neverInXDays = type + "_never_in_" + reachedDays + "_days";
        if (totalTimes == 0) {
            FirebaseMessaging.getInstance().subscribeToTopic(neverInXDays);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(neverInXDays);
        }


    }


    /**
     * The work runs on a new thread so the preference reads and writes stay off the caller's
     * thread. Each call stands for one pay-now click.
     */
    public static void makePaymentTopic(final Activity activity) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }

                // Any click means the user has tried to pay, so the never-tried topic is always
                // dropped first.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("payment_tried_never");

                SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
                // The resource string is used as the preference key under which the first click's
                // date is stored.
                String date_first_time_click_on_paynow_button = activity.getString(R.string.paynow_button_click_history);

                int total_click_on_paynow_button = sharedPref.getInt(TopicsUtil.total_click_on_paynow_button, 0);
                total_click_on_paynow_button++;
                sharedPref.edit().putInt(TopicsUtil.total_click_on_paynow_button, total_click_on_paynow_button).apply();


                // Each tier only unsubscribes the one below it; this works because the counter
                // rises by one per call. Above 20 nothing changes, so the user stays in the 11 to
                // 20 topic.
                if(total_click_on_paynow_button == 1){
                    FirebaseMessaging.getInstance().subscribeToTopic("paynow_button_clicked_first_time");
                }
                if(isBetween((int)total_click_on_paynow_button,2 , 5)){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("paynow_button_clicked_first_time");
                    FirebaseMessaging.getInstance().subscribeToTopic("paynow_button_clicked_2_to_5_times");
                }
                if(isBetween((int)total_click_on_paynow_button,6 , 10)){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("paynow_button_clicked_2_to_5_times");
                    FirebaseMessaging.getInstance().subscribeToTopic("paynow_button_clicked_6_to_10_times");
                }
                if(isBetween((int)total_click_on_paynow_button,11 , 20)){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("paynow_button_clicked_6_to_10_times");
                    FirebaseMessaging.getInstance().subscribeToTopic("paynow_button_clicked_11_to_20_times");
                }


                String date_first_time_click = sharedPref.getString(date_first_time_click_on_paynow_button,"");

                // An empty value means no click was recorded before: today's date is stored in the
                // format GetDiffrenceDateFromCurrent parses, and the user joins the last-day
                // topic.
                if(date_first_time_click.isEmpty()){
                    sharedPref.edit().putString(date_first_time_click_on_paynow_button, getCurrentDateInStringFormat()).apply();
                    FirebaseMessaging.getInstance().subscribeToTopic("payment_tried_last_day");
                }
                else {

                    try {
                        // days elapsed since the stored first click (stored date lies in the past)
                        long days = -GetDiffrenceDateFromCurrent(date_first_time_click);

                        // A click on the same day as the first one gives 0 and leaves the last-day
                        // topic in place.
                        if (days == 1) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("payment_tried_last_day");
                        }

                        if (isBetween((int) days, 2, 7)) {
                            FirebaseMessaging.getInstance().subscribeToTopic("payment_tried_last_week");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("payment_tried_last_day");
                        } else {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("payment_tried_last_week");
                        }


                        // The last-month topic is only added here, never removed, so it stays
                        // after day 30.
                        if (isBetween((int) days, 2, 30)) {
                            FirebaseMessaging.getInstance().subscribeToTopic("payment_tried_last_month");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();






    }


    /**
     * Inserts one ArticleTopic through the DAO off the main thread; only params[0] is used, so
     * execute must get at least one argument and any extra ones are ignored.
     */
    public static class insertAsyncTask extends AsyncTask<ArticleTopic, Void, Void> {

        private ArticleTopicDao mAsyncTaskDao;

        insertAsyncTask(ArticleTopicDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final ArticleTopic... params) {

            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    /**
     * Same as insertAsyncTask, but writes a NewsOfDayTopic through WordOfDayTopicDao.
     */
    public static class insertWordOfDayAsyncTask extends AsyncTask<NewsOfDayTopic, Void, Void> {

        private WordOfDayTopicDao mAsyncTaskDao;

        insertWordOfDayAsyncTask(WordOfDayTopicDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final NewsOfDayTopic... params) {

            mAsyncTaskDao.insert(params[0]);
            return null;

        }
    }

    /**
     * Rebuilds the article names with the preference keys and defaults used in
     * setTopicDataObserver (4 for 7 days, 8 for 15, 15 for 30). If a stored threshold changed
     * after subscribing, the old x-times topic is not matched.
     */
    private static void removeArticleTopics(SharedPreferences sharedpreferences) {
        String topicName = getTopicName("article", sharedpreferences.getLong("article7",4), 7);
        unSubscription(topicName);
        unSubscription("article_daily_in_" + 7 +"_days");
        unSubscription("article_never_in_" + 7 +"_days");

        topicName = getTopicName("article", sharedpreferences.getLong("article30",15), 30);
        unSubscription(topicName);
        unSubscription("article_daily_in_" + 30 +"_days");
        unSubscription("article_never_in_" + 30 +"_days");

        topicName = getTopicName("article", sharedpreferences.getLong("article_half_month",8), 15);
        unSubscription(topicName);
        unSubscription("article_daily_in_" + 15 +"_days");
        unSubscription("article_never_in_" + 15 +"_days");
    }

    /**
     * Mirror of removeArticleTopics for the "news" type, using the news keys and the same
     * defaults.
     */
    private static void removeWordTopics(SharedPreferences sharedPreferences) {
        String topicName = getTopicName("news",sharedPreferences.getLong("news7",4),7);
        unSubscription(topicName);
        unSubscription("news_daily_in_" + 7 +"_days");
        unSubscription("news_never_in_" + 7 +"_days");

        topicName = getTopicName("news",(int)sharedPreferences.getLong("news30",15),30);
        unSubscription(topicName);
        unSubscription("news_daily_in_" + 30 +"_days");
        unSubscription("news_never_in_" + 30 +"_days");

        topicName = getTopicName("news",sharedPreferences.getLong("news_half_month",8),15);
        unSubscription(topicName);
        unSubscription("news_daily_in_" + 15 +"_days");
        unSubscription("news_never_in_" + 15 +"_days");
    }


    /**
     * Unsubscribes every payment, pay-now and last-day topic named in this class, then the
     * windowed article and news topics read from the activity's preferences.
     */
    public  static void removeTopics(MainActivity activity){
        unSubscription("new_user_last_day");
        unSubscription("new_user_last_month");
        unSubscription("new_user_last_week");

        unSubscription("payment_failure_1_to_5_times");
        unSubscription("payment_failure_first_time");
        unSubscription("payment_failure_greater_5_times");

        unSubscription("payment_tried_last_day");
        unSubscription("payment_tried_last_month");
        unSubscription("payment_tried_never");
        unSubscription("payment_tried_last_week");

        unSubscription("paynow_button_clicked_first_time");
        unSubscription("paynow_button_clicked_11_to_20_times");
        unSubscription("paynow_button_clicked_2_to_5_times");
        unSubscription("paynow_button_clicked_6_to_10_times");


        unSubscription("article_last_day");

        unSubscription("news_last_day");

        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        removeWordTopics(sharedPreferences);
        removeArticleTopics(sharedPreferences);
    }


    /**
     * Gets the activity-scoped TopicsViewModel, so the observers share its LiveData and stop when
     * the activity's lifecycle ends. Every list change recomputes all article or news topics from
     * scratch.
     */
    public static void setTopicDataObserver(final MainActivity activity) {
        TopicsViewModel topicsViewModel = ViewModelProviders.of(activity).get(TopicsViewModel.class);
        topicsViewModel.getAllArticleTopic().observe(activity, new Observer<List<ArticleTopic>>() {
            @Override
            public void onChanged(@Nullable List<ArticleTopic> articleTopics) {
                List<Date> dates = new ArrayList<>();
                for (ArticleTopic articleTopic : articleTopics) {
                    dates.add(articleTopic.getDate());
                }
                SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
                // Three windows per type: 7 days (default threshold 4), 30 days (default 15) and
                // 15 days (default 8, stored under the "half_month" key).
                makeFcmTopic("article", dates, sharedPreferences.getLong("article7", 4), 7);
                makeFcmTopic("article", dates, sharedPreferences.getLong("article30", 15), 30);
                makeFcmTopic("article", dates, sharedPreferences.getLong("article_half_month", 8), 15);
            }
        });

        topicsViewModel.getAllWordOfDayTopic().observe(activity, new Observer<List<NewsOfDayTopic>>() {
            @Override
            public void onChanged(@Nullable List<NewsOfDayTopic> wordOfDayTopics) {
                List<Date> dates = new ArrayList<>();
                for (NewsOfDayTopic wordOfDayTopic : wordOfDayTopics) {
                    dates.add(wordOfDayTopic.getDate());
                }
                SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
                makeFcmTopic("news", dates, sharedPreferences.getLong("news7", 4), 7);
                makeFcmTopic("news", dates, sharedPreferences.getLong("news30", 15), 30);
                makeFcmTopic("news", dates, sharedPreferences.getLong("news_half_month", 8), 15);
            }
        });



    }


    public static void unSubscription(String topicName){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
    }


    /**
     * Both bounds are inclusive: isBetween(5, 2, 5) and isBetween(2, 2, 5) are true, isBetween(6,
     * 2, 5) is false.
     */
    public static boolean isBetween(int x, int lower, int upper) {
        return lower <= x && x <= upper;
    }






}
