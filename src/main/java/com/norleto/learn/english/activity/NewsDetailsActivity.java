/*
 * Shows one news article, either passed in from the news list or fetched by id after a
 * notification. onStart chooses the path. A passed article goes straight into the details fragment
 * and is logged as current or previous by its date. An id is looked up in the local database, then
 * on the server, on a worker thread, and the result is posted to handleOnUiThread. Non-premium
 * users may see an interstitial ad, loaded in onCreate and shown on back or the toolbar arrow.
 * Leaving the screen ends in startMainActivity, either after the ad closes or directly.
 */
package com.norleto.learn.english.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.fragments.NewsDetailsFragment;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.vo.NewsArticle;
import com.norleto.learn.english.vo.NewsVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class NewsDetailsActivity extends AppCompatActivity {

    /**
     * Set only from the intent in onStart. On the id path it stays null, which is how
     * startMainActivity knows to reopen NewsActivity.
     */
    private NewsArticle newsModel;
    /**
     * Id from the news_id extra; 0 when that extra is missing.
     */
    private Long news_id;

    /**
     * Bound by ButterKnife in onCreate; hidden once an article is shown or the fetch ends.
     */
    @BindView(R.id.layout_progress)
    LinearLayout progressBar;
    /**
     * Holds a loaded ad that has not been shown yet. It is null before loading finishes, after a
     * load failure, and once the ad appears, so the same ad is not shown twice.
     */
    private InterstitialAd mInterstitialAd;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts an asynchronous load; the ad can be used only after onAdLoaded stores it. Both
     * dismissal and a failure to show lead to continueScreen, so the user still leaves the screen
     * either way.
     */
    private void initAd() {
        try {
            AdRequest adRequest =
                    new AdRequest.Builder().build();


            InterstitialAd.load(this, AdsCommon.getInterstitialId(this), adRequest,
                    new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                                    String errorMessage = "Error in loading ads " + loadAdError.getMessage();
                                    mInterstitialAd = null;
                                }
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    mInterstitialAd = interstitialAd;
                                    if (mInterstitialAd != null) {

                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            // Clearing the field as soon as the ad appears makes
                                            // later back presses skip the ad. The display time is
                                            // recorded through AppCommon.
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // Called when fullscreen content is shown.
                                                mInterstitialAd = null;

                                                AppCommon.updateLastAdsDisplayTime(getApplicationContext());

                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.

                                                continueScreen();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Called when fullscreen content failed to show.
                                                continueScreen();
                                            }
                                        });

                                    }
                                }
                            }
                    );

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Without an article from the intent, the activity replaces itself with NewsActivity flagged
     * as a notification launch, so that screen's back leads home. With an article, it just
     * finishes and returns to whatever started it.
     */
    private void startMainActivity(){
        if (newsModel == null) {
            Intent mainIntent = new Intent(this, NewsActivity.class);
            mainIntent.putExtra("isNewsNotification", true);
            finish();
            startActivity(mainIntent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        } else {
            finish();
        }
    }

    /**
     * Loads the news article with the given id from the local database, or from the server
     * when it is not stored locally, and shows it.
     * @param newsId the id for which the entry of news needs to be fetched.
     */
    public void fetchDailyNewsDetailsFromServer(final String newsId) {

        // Database and network work run off the UI thread. Every path posts at least one
        // handleOnUiThread call, so the progress bar is always hidden.
        Thread workerThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // Local copy first; a hit skips the server entirely.
                    NewsArticle newsArticle = DatabaseDoor.getInstance(NewsDetailsActivity.this).getDailyNewsDataFromId(newsId);
                    if (newsArticle != null)
                    {
                        final NewsArticle newsArticles[] = {newsArticle};
                        NewsDetailsActivity.this.runOnUiThread(() -> handleOnUiThread(newsArticles));
                        return;
                    }
                    CommonModel commonModel = new CommonModel();
                    // Server fetch for the same id. The reply may hold several articles, but only
                    // the first is shown.
                    NewsVO newsVODetail = commonModel.getDailyNewsFromId(NewsDetailsActivity.this, newsId);
                    if (newsVODetail != null) {
                        final NewsArticle newsArticles[] = newsVODetail.getNewsArticles();
                        if (newsArticles != null && newsArticles.length > 0) {
                            NewsDetailsActivity.this.runOnUiThread(() -> handleOnUiThread(newsArticles));
                            // Stored after the UI call is posted, so the article can appear before
                            // the insert finishes; if the insert throws, the catch also posts the
                            // empty result.
                            DatabaseDoor.getInstance(NewsDetailsActivity.this).insertDailyNewsData(newsArticles);
                            return;
                        }
                    } else {
                        // A null reply gets a toast and then falls through to the empty result
                        // below.
                        Utils.showToast(NewsDetailsActivity.this, "Server not responding");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Empty result for a missing reply, an empty article list or any exception;
                // handleOnUiThread then only hides the progress bar.
                final NewsArticle newsArticles[] = new NewsArticle[0];
                NewsDetailsActivity.this.runOnUiThread(() -> handleOnUiThread(newsArticles));
            }

        });

        workerThread.start();
    }

    /**
     * Shows the first of the given articles; must run on the UI thread.
     */

    public void handleOnUiThread(NewsArticle newsArticles[]) {
        progressBar.setVisibility(View.GONE);
        if (newsArticles != null && newsArticles.length > 0) {

            try{
                // Clears the daily news notification flag.
                ApplicationSession.saveDailyNewsNotificationRecievedFlag(this,false);
                NewsArticle newsModel = newsArticles[0];
                DatabaseDoor.getInstance(NewsDetailsActivity.this).bookmarkNews(newsModel.getId(), true);

                NewsDetailsFragment newsDetailsFragment = (NewsDetailsFragment)
                        Objects.requireNonNull(
                                getSupportFragmentManager().
                                        findFragmentById(R.id.details_frag));
                newsDetailsFragment.updateContent(newsModel);
            } catch (Exception e ){
                String errorMessage = "caught here:" + e.getMessage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An ad is shown only to non-premium users when one is loaded and AppCommon allows it;
        // navigation then continues from the ad callbacks. Otherwise the screen leaves through
        // startMainActivity instead of super, so the notification case still reopens NewsActivity.
        if (!AppCommon.isPremiumUser(this) && mInterstitialAd != null && AppCommon.canShowDisplayAds(getApplicationContext())) {
            mInterstitialAd.show(this);
        } else {
            startMainActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super runs outside the try, so a failure in it is not turned into a message.
        super.onCreate(savedInstanceState);

        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_news_details);
            // Binding must follow setContentView because it looks up the progress bar in this
            // layout; setToolBarTitle likewise needs the toolbar from it.
            ButterKnife.bind(NewsDetailsActivity.this);


            setToolBarTitle("समाचार से अंग्रेजी सीखें");

            // Skipped for premium users and when remote config disables ads; mInterstitialAd then
            // stays null and no ad is ever shown.
            if (!AppCommon.isPremiumUser(this) && RemoteConfigManager.isAdsEnabled()) {
                initAd();
            }
        } catch (Exception ex) {
            DebugHandler.DisplayMessage(this, "Error opening News " + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on each resume, including returns from the ad.
        AnalyticsManager.AddTrackEvent(this, "NewsDetailsScreen", this.getClass().getSimpleName());
    }

    /**
     * Shows the article passed in the intent, or loads it by its id when only the id was passed.
     */
    @Override
    protected void onStart() {
        // Runs on every start, including a return to this screen, so the fetch or the read logging
        // can repeat. If getExtras returns null, the outer catch shows a message.
        super.onStart();
        try {

            newsModel = (NewsArticle) getIntent().getExtras().get(NewsActivity.NEWMODEL);
            if (newsModel == null) {
                // A missing extra yields 0, which is still sent as the id "0".
                news_id = getIntent().getLongExtra("news_id", 0);
                fetchDailyNewsDetailsFromServer(Long.toString(news_id));
                AnalyticsManager.sendAnalyticsEvent(this, "FCM",
                        "Daily NEWS Opened");
                Bundle bundle = new Bundle();
                bundle.putString("notification_type", "daily_news");
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),
                        "daily_notification_opened", bundle);

            } else {
                Bundle bundle = new Bundle();
                progressBar.setVisibility(View.GONE);
                NewsDetailsFragment newsDetailsFragment = (NewsDetailsFragment)
                        getSupportFragmentManager().findFragmentById(R.id.details_frag);
                newsDetailsFragment.updateContent(newsModel);
                String dateTimeSrt = newsModel.getDate();
                // The article date is parsed with the long English pattern, and both it and now
                // are reduced to day/month/year, so any article from today counts as current
                // whatever its time. A date in another form throws ParseException: no
                // read_articles event is sent, but the steps after it still run.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyy");
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
                try {
                    String currDate = sdf1.format(sdf.parse(dateTimeSrt));
                    String today = sdf1.format(new Date());
                    if (currDate.equals(today)) {
                        bundle.putString("article_date", "current");
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),
                                "read_articles", bundle);
                    } else {
                        bundle.putString("article_date", "previous");
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),
                                "read_articles", bundle);
                    }
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                AnalyticsManager.sendAnalyticsEvent(this, "News_Open", "fromlist");
                // Opening from the list also marks the article bookmarked, as the id path does in
                // handleOnUiThread.
                DatabaseDoor.getInstance(NewsDetailsActivity.this).bookmarkNews(newsModel.getId(), true);
            }
        } catch (Exception e) {
            DebugHandler.DisplayMessage(this, "Error opening News: " + e.getMessage());
        }
    }

    /**
     * Same toolbar setup as NewsActivity, except that the arrow first tries the ad. If no ad is
     * shown, onBackPressed checks the same condition again and then calls startMainActivity.
     */
    public void setToolBarTitle(String title) {
        /**
         * Display the back button in toolbar activity layout
         */
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);
        getSupportActionBar().setTitle(s);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppCommon.isPremiumUser(NewsDetailsActivity.this) && mInterstitialAd != null && AppCommon.canShowDisplayAds(getApplicationContext())) {
                    mInterstitialAd.show(NewsDetailsActivity.this);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Shared exit after the ad closes or fails to show.
     */
    private void continueScreen() {
        startMainActivity();
    }

}
