/*
 * Hosts the app's learning and game screens as fragments in one container, routes between them,
 * and decides what the back button does on each screen. Callers choose the first screen in one of
 * three ways: a ScreenType and id from newIntent, a notification page number in fragment_type, or
 * a payment result in path; onCreate reads these extras. Fragments then ask for the next screen
 * through OnScreenContinue, which lands in doSwitchScreenFragment. Back presses and dialog buttons
 * often delay their navigation behind an interstitial ad: they store a code in codeForAds and show
 * the ad, and showFragmentOnAdClosed runs the matching navigation once the ad closes, fails or is
 * skipped. codeForGame tells the shared pause dialog which game it controls, and coins earned in a
 * game are written to the local database and sent to the server before leaving.
 */
package com.norleto.learn.english.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.norleto.learn.english.R;
import com.norleto.learn.english.application.ForceUpdateChecker;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.component.DaggerActivityComponent;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.module.ActivityModule;
import com.norleto.learn.english.fragments.BalloonGame;
import com.norleto.learn.english.fragments.BalloonGameOverFragment;
import com.norleto.learn.english.fragments.BalloonGameStartFragment;
import com.norleto.learn.english.fragments.BalloonOutGameFargment;
import com.norleto.learn.english.fragments.BoatGameFragment;
import com.norleto.learn.english.fragments.BoatGameOverFragment;
import com.norleto.learn.english.fragments.BoatGameStartFragment;
import com.norleto.learn.english.fragments.BotSessionFragment;
import com.norleto.learn.english.fragments.BotTopicListFragment;
import com.norleto.learn.english.fragments.ChooseCharacterScreen;
import com.norleto.learn.english.fragments.ChooseLevelFragment;
import com.norleto.learn.english.fragments.ChooseProfileNameFragment;
import com.norleto.learn.english.fragments.CoinDetailFragment;
import com.norleto.learn.english.fragments.ConversationPracticeFragment;
import com.norleto.learn.english.fragments.ConversationPracticeListFragment;
import com.norleto.learn.english.fragments.ConversationScreenFragment;
import com.norleto.learn.english.fragments.DailyLearningFragment;
import com.norleto.learn.english.fragments.DailyLearningItemFragment;
import com.norleto.learn.english.fragments.EnglishOptionFragment;
import com.norleto.learn.english.fragments.FillUpsScreenFragment;
import com.norleto.learn.english.fragments.GameKheliyeChooseGameFragment;
import com.norleto.learn.english.fragments.InstructionFragment;
import com.norleto.learn.english.fragments.LessonStartFragment;
import com.norleto.learn.english.fragments.LessonsFragment;
import com.norleto.learn.english.fragments.MatchColoumFragment;
import com.norleto.learn.english.fragments.MultipleChoiceScreenFragment;
import com.norleto.learn.english.fragments.NotificationDetailFragment;
import com.norleto.learn.english.fragments.NotificationListFragment;
import com.norleto.learn.english.fragments.PracticeHomeScreenFragment;
import com.norleto.learn.english.fragments.ProfileFragment;
import com.norleto.learn.english.fragments.ProfileSettingFragment;
import com.norleto.learn.english.fragments.ProgressReportFragment;
import com.norleto.learn.english.fragments.ReportFeedbackScreenFragment;
import com.norleto.learn.english.fragments.ScoreScreenFragment;
import com.norleto.learn.english.fragments.SearchWordFragment;
import com.norleto.learn.english.fragments.SentenceGameStartFragment;
import com.norleto.learn.english.fragments.SentenceScrabbleFragment;
import com.norleto.learn.english.fragments.SentenceScrabbleGameKheliyeFragment;
import com.norleto.learn.english.fragments.SettingFragment;
import com.norleto.learn.english.fragments.SoundGameFragment;
import com.norleto.learn.english.fragments.SoundSettingFragment;
import com.norleto.learn.english.fragments.SpokenEnglishPracticeGameFragment;
import com.norleto.learn.english.fragments.SpokenPracticeStartFragment;
import com.norleto.learn.english.fragments.SpokenSessionOverFragment;
import com.norleto.learn.english.fragments.SpotErrorGameFragment;
import com.norleto.learn.english.fragments.TermsAndConditionFragment;
import com.norleto.learn.english.fragments.TipsScreenFragment;
import com.norleto.learn.english.fragments.WhatsAppShareAndEarnFragment;
import com.norleto.learn.english.fragments.WordScrabbleGameFragment;
import com.norleto.learn.english.fragments.WordScrabbleGameFragmentType2;
import com.norleto.learn.english.fragments.WordScrabbleGameFragmentType3;
import com.norleto.learn.english.fragments.WordScrabbleGameKheliyeFragment;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.marketing.AppRater;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.contract.OnBackPressedFragmentScreen;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Every fragment goes into R.id.content with its class simple name as the fragment tag, and, when
 * it has one, the same name as its back stack entry. onBackPressed, onActivityResult and the game
 * pause dialog find the visible screen by looking up the top entry's name as a tag, so any new
 * transaction must keep the tag and the entry name equal, or that screen's back handling is never
 * reached.
 */
public class MainActivity extends AppCompatActivity implements
        OnFragmentScreenSwitch, ForceUpdateChecker.OnUpdateNeededListener
         {
    /**
     * Pending navigation to run after an interstitial ad. 1 goes to the games list, 2 and 6 go
     * home after clearing the stack, 3 restarts the lesson and 4 starts the next one. 5 opens the
     * lessons list, 7 pops two entries, 8 opens daily learning, 9 spoken practice, 10 the sentence
     * game start and 11 the bot topics. showFragmentOnAdClosed reads it and resets it to 0.
     */
    public int codeForAds;
    /**
     * Selects which game the shared pause dialog in showPauseAlertForGame controls: 1 is the
     * balloon game, 2 the boat game, 3 conversation practice and 0 none. While it is nonzero, a
     * back press on a lesson screen does not open the lesson pause dialog.
     */
    public int codeForGame;
    /**
     * A loaded interstitial waiting to be shown. The back-press paths test it for non-null to
     * choose the ad route. It becomes null once the ad appears or when loading fails, so later
     * presses navigate directly.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Static, so every instance in the process shares it; onCreate sets it back to false on each
     * creation.
     */
    public static boolean doubleBackToExitPressedOnce;
    /**
     * Default used when reading the companion package's preference, so an absent key reads as
     * null.
     */
    private String NO_VALUE = null;
    private String screen_from_norleto_app;
    /**
     * The launching intent's position extra, or -1 when it is absent; openGameScreenForNorletoApp
     * opens the game chooser only while it is -1.
     */
    private int position;
    /**
     * Filled by Dagger in initDependencies. It stays null if injection throws, because that
     * exception is swallowed.
     */
    @Inject
    CoursesRepository coursesRepository = null;
    /**
     * Intent extra keys that newIntent writes and onCreate reads to choose the first screen.
     */
    public static String SCREEN_ID = "SCREEN_ID";
    public static String SCREEN_TYPE = "SCREEN_TYPE";
    Handler handler;
    AlertDialog customAlertDialog;
    RelativeLayout loadingPanel;
    private final String TAG = MainActivity.class.getSimpleName();
    private LinearLayout adView;
    private Intent sandyIntent;
    private boolean sandyAlready;
    private boolean sandyNotificationNoNeed;
    private ProgressDialog loading_pr;
    /**
     * Dismisses customAlertDialog. Any exception, such as the one thrown when the dialog was never
     * created, is ignored.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                customAlertDialog.dismiss();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Requests one interstitial ad asynchronously. mInterstitialAd stays null until onAdLoaded
     * runs, so until then every ad-gated path navigates directly. An exception while building or
     * sending the request is ignored, and the activity simply runs without ads.
     */
    private  void initAd() {
         try {
             AdRequest adRequest = new AdRequest.Builder().build();

             InterstitialAd.load(this, AdsCommon.getInterstitialId(this), adRequest,
                     new InterstitialAdLoadCallback() {
                         @Override
                         public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                             // The mInterstitialAd reference will be null until
                             // an ad is loaded.
                             mInterstitialAd = interstitialAd;
                             Log.i(TAG, "onAdLoaded");

                             if (mInterstitialAd != null) {
                                 // Both a normal close and a failure to show lead to
                                 // showFragmentOnAdClosed, so the navigation stored in codeForAds
                                 // runs in either case and the user is never left on the screen
                                 // that triggered the ad.
                                 mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                     @Override
                                     public void onAdShowedFullScreenContent() {
                                         // Clearing the reference as soon as the ad is on screen
                                         // stops the same ad object from being shown twice, and
                                         // sends later back presses down the direct-navigation
                                         // branches. The display time is recorded for AppCommon's
                                         // ad limits.
                                         mInterstitialAd = null;
                                         AppCommon.updateLastAdsDisplayTime(getApplicationContext());
                                     }

                                     @Override
                                     public void onAdDismissedFullScreenContent() {
                                         // Runs the navigation stored in codeForAds, posted 100 ms
                                         // later on the main looper.
                                         showFragmentOnAdClosed(100);
                                     }

                                     @Override
                                     public void onAdFailedToShowFullScreenContent(AdError adError) {
                                         showFragmentOnAdClosed(100);
                                     }
                                 });
                             }
                         }

                         @Override
                         public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                             Log.i(TAG, loadAdError.getMessage());
                             // No retry is made here. While the reference is null, every ad-gated
                             // branch navigates at once instead of showing an ad.
                             mInterstitialAd = null;
                         }
                     });
         }catch (Exception e){
         }

    }

    private void initDependencies() {
        try {
            DaggerActivityComponent.builder()
                    .applicationComponent(((NEApplication) getApplication()).applicationComponent)
                    .activityModule(new ActivityModule(this))
                    .build()
                    .inject(this);
        }catch(Exception e){}
    }
    /**
     * Locks the screen to portrait, removes the title bar and makes the window full screen.
     * requestWindowFeature only works before content is set, which is why onCreate calls this
     * method before setContentView.
     */
    private void initializeSettings() {
        synchronized (this) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Maps the notification page number taken from the fragment_type extra to a screen. Pages 2, 5
     * and 6 use the notification_id string, and 7 and 8 reopen lesson screens. Pages 9 to 14 open
     * game or practice start screens, and 15 to 17 go home and then open the store or a share
     * dialog. Any other number falls through to first-run checks in order: character selection,
     * then a one-time purpose screen, then the game link set by the companion package.
     */
    private void showFragmentAccToNotification(Intent intent,int page_id) {
        if (page_id == 2) {
            // Pages 5 and 6 open the same word game entry screen, and that case in
            // doSwitchScreenFragment ignores the id it is given.
            String notificationId = intent.getStringExtra("notification_id");
            doSwitchScreenFragment(ScreenType.NOTIFICATION_DETAIL, notificationId);
        }
        else if (page_id == 5) {
            String notificationId = intent.getStringExtra("notification_id");
            doSwitchScreenFragment(ScreenType.WORD_GAME_KHELIYE, notificationId);
        }
        else if (page_id == 6) {
            String notificationId = intent.getStringExtra("notification_id");
            doSwitchScreenFragment(ScreenType.WORD_GAME_KHELIYE, notificationId);
        }
        else if (page_id == 4) {
            // The daily learning list is pushed with commitAllowingStateLoss. Its arguments carry
            // isNotification = 1 and the notification id under screen_id.
            DailyLearningFragment frag = DailyLearningFragment.newInstance(ApplicationSession.getScreenId(this), "");
            Bundle bu = new Bundle();
            bu.putInt("isNotification", 1);
            long l = intent.getLongExtra("notification_id", 0);
            String id = intent.getStringExtra("notification_id");
            bu.putString("screen_id", intent.getStringExtra("notification_id"));
            frag.setArguments(bu);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, frag, frag.getClass().getSimpleName())
                    .addToBackStack(frag.getClass().getSimpleName()).commitAllowingStateLoss();
        }
        else if (page_id == 11) {
            // News notifications open NewsActivity with isNewsNotification set and the id under
            // news_id; this activity finishes right after starting it.
            Intent intent4 = new Intent(this, NewsActivity.class);
            intent4.putExtra("isNewsNotification", true);
            // Every writer puts the id as a string.
            String id = intent.getStringExtra("notification_id");
            intent4.putExtra("news_id", id);
            startActivity(intent4);
            finish();
        }
        else if (page_id == 7) {
            // Pages 7 and 8 use the screen id kept by OfflineAnalyticCommon, not an extra from the
            // intent.
            doSwitchScreenFragment(ScreenType.LESSON_START, OfflineAnalyticCommon.getOAScreenId(this));
        }
        else if (page_id == 8) {
            doSwitchScreenFragment(ScreenType.LESSONS_SCREEN, OfflineAnalyticCommon.getOAScreenId(this));
        }
        else if (page_id == 9) {
            // Pages 9, 10, 12, 13 and 14 open start screens that take no id.
            doSwitchScreenFragment(ScreenType.BALLOON_GAME, "");
        }
        else if (page_id == 10) {
            doSwitchScreenFragment(ScreenType.BOAT_GAME, "");
        }
        else if (page_id == 13) {
            doSwitchScreenFragment(ScreenType.SPOKEN_PRACTICE, "");
        }
        else if (page_id == 12) {
            doSwitchScreenFragment(ScreenType.SPOT_ERROR_START, "");
        }
        else if (page_id == 14) {
            doSwitchScreenFragment(ScreenType.CONVERSATION_PRACTICE_LIST, "");
        }
        else if (page_id == 15) {
            doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
            // HOME_SCREEN calls finish() first. The store still opens afterwards, because a
            // finishing activity can start another, and redirectStore adds FLAG_ACTIVITY_NEW_TASK
            // so the store opens in its own task.
            redirectStore(Constants.FeedbackUrl);
        }else if (page_id == 16) {
            doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
            redirectStore(Constants.FeedbackUrl);
        } else if (page_id == 17) {
            doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
            // Requests home first, then builds and shows a full-screen translucent dialog with a
            // close icon and two share buttons that send Constants.ShareAppText followed by
            // Constants.ShareAppUrl.
            final Dialog builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(R.layout.share_dialog_box);
            ImageView iv_close = (ImageView) builder.findViewById(R.id.iv_close);
            // The close icon cancels the dialog without sharing anything.
            iv_close.setOnClickListener(view -> builder.cancel());
            Button btn_whatsApp_share = (Button) builder.findViewById(R.id.btn_whatsapp_share);
            Button btn_fb_share = (Button) builder.findViewById(R.id.btn_facebook_share);
            // Sends the share text as plain text, restricted to the com.whatsapp package and
            // wrapped in a chooser. Any exception is swallowed, and in that case the dialog stays
            // open because cancel is never reached.
            btn_whatsApp_share.setOnClickListener(view -> {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Namaste English App");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.ShareAppText + "\n" + Constants.ShareAppUrl);
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                    builder.cancel();
                }catch (Exception e){}
            });
            btn_fb_share.setOnClickListener(view -> {
                Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                final PackageManager packageManager = getPackageManager();
                // The scan uses the same plain-text ACTION_SEND intent that is sent later, so it
                // covers only apps that can receive this share.
                List<ResolveInfo> list = packageManager.queryIntentActivities(facebookIntent, 0);

                String packageName = null;

                // Target the first installed Facebook app, if any
                for (int i = 0; i < list.size(); i++) {
                    ResolveInfo info = list.get(i);
                    // The package name is lower-cased before the prefix test, so any casing of
                    // com.facebook matches.
                    if ( info.activityInfo.packageName.toLowerCase().startsWith("com.facebook") ) {
                        packageName = info.activityInfo.packageName;
                        break;
                    }
                }

                // When no matching package was found, packageName is null, and setPackage(null)
                // removes the restriction. The system then resolves the send among all apps that
                // accept it.
                facebookIntent.setPackage(packageName);

                facebookIntent.putExtra(Intent.EXTRA_SUBJECT, "Namaste English App");
                facebookIntent.putExtra(Intent.EXTRA_TEXT, Constants.ShareAppText + "\n" + Constants.ShareAppUrl);

                startActivity(facebookIntent);
                builder.cancel();
            });
            builder.show();
        }
        else if (ApplicationSession.getCharacter(this).equalsIgnoreCase("null")) {
            changeFragment(new ChooseCharacterScreen(), true);
        }
        else {
            // From app version code 14, the purpose screen is shown once. The visibility flag is
            // saved before the screen is shown, so every later launch goes straight to
            // openGameScreenForNorletoApp. Below version 14 that check runs at once.
            if (AppCommon.getAppVersionCode(this) >= 14) {
                if (!AppCommon.getpurposeScreenVisiblity(this)) {
                    AppCommon.setpurposeScreenVisiblity(this, true);
                    EnglishOptionFragment selectOption = new EnglishOptionFragment();
                    changeFragment(selectOption, false);
                } else {
                    openGameScreenForNorletoApp();
                }
            } else {
                openGameScreenForNorletoApp();
            }

        }
    }

    /**
     * Runs the navigation stored in codeForAds after an ad closes, fails to show, or is skipped.
     * Each case posts a Runnable on the calling thread's looper after delay milliseconds.
     * codeForAds is reset to 0 straight away, before those Runnables run. With code 0 or an
     * unknown code nothing is scheduled.
     */
    private void showFragmentOnAdClosed(int delay) {
         // Continue the navigation that was waiting for the interstitial ad
         switch (codeForAds) {
             case 1:
                 // Code 1 leaves a game: it pops the top entry and then requests PLAY_GAMES, which
                 // finishes this activity.
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             getSupportFragmentManager().popBackStack();
                             doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;
             case 2:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             FragmentManager fm = getSupportFragmentManager();
                             // popBackStack is asynchronous, so the entry count tested by the loop
                             // does not drop while the loop runs. With three entries the loop
                             // queues exactly three pops, which empties the stack before home is
                             // requested.
                             for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                                 fm.popBackStack();
                             }
                         } catch (Exception e) {
                         }
                         doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                     }
                 }, delay);
                 break;
             case 3:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             FragmentManager fm = getSupportFragmentManager();
                             for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                 fm.popBackStack();
                             }
                         } catch (Exception e) {
                         }
                         // Code 3 reopens LessonStartFragment for the saved screen id, then clears
                         // that id so it is not used again. commitAllowingStateLoss avoids the
                         // IllegalStateException that commit throws if the activity state was
                         // saved while the ad covered the screen.
                         LessonStartFragment lessonStartFragment = LessonStartFragment.newInstance(ApplicationSession.getScreenId(MainActivity.this), "");
                         getSupportFragmentManager()
                                 .beginTransaction()
                                 .replace(R.id.content, lessonStartFragment, lessonStartFragment.getClass().getSimpleName())
                                 .addToBackStack(lessonStartFragment.getClass()
                                         .getSimpleName()).commitAllowingStateLoss();
                         ApplicationSession.saveScreenId(MainActivity.this, "");
                     }
                 }, delay);
                 break;
             case 4:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {

                         // Code 4 builds the lessons list from the saved screen id with
                         // startNextLesson = "1" in its arguments, then clears the saved id. This
                         // case has no try block, so a failure here propagates from the Runnable.
                         Fragment fragment = LessonsFragment.newInstance(ApplicationSession.getScreenId(MainActivity.this), "");
                         Bundle bundle = new Bundle();
                         bundle.putString("startNextLesson", "1");
                         fragment.setArguments(bundle);
                         getSupportFragmentManager().beginTransaction()
                                 .replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                                 .addToBackStack(fragment.getClass().getSimpleName())
                                 .commitAllowingStateLoss();
                         ApplicationSession.saveScreenId(MainActivity.this, "");
                     }
                 }, delay);
                 break;
             case 5:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             // Code 5 pushes the lessons list on top of whatever is left on the
                             // stack.
                             doSwitchScreenFragment(ScreenType.LESSONS_SCREEN, "");
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;

             case 6:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             FragmentManager fm = getSupportFragmentManager();
                             for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                                 fm.popBackStack();
                             }
                             // Code 6 behaves like code 2, except that the home switch sits inside
                             // the try, so an exception while popping also skips it.
                             doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;

             case 7:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             FragmentManager fm = getSupportFragmentManager();
                             // Code 7 queues two pops: one for the top entry and one for the entry
                             // beneath it.
                             fm.popBackStack();
                             fm.popBackStack();
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;
             case 8:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             // Codes 8 to 11 each push one start screen: the daily learning list,
                             // spoken practice, the sentence game start and the bot topic list.
                             doSwitchScreenFragment(ScreenType.DAILY_LEARNING_SCREEN, "");
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;
             case 9:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             doSwitchScreenFragment(ScreenType.SPOKEN_PRACTICE, "");
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;
             case 10:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             doSwitchScreenFragment(ScreenType.SENTENCE_GAME_START, "");
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;
             case 11:
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             doSwitchScreenFragment(ScreenType.BOT_TOPIC_LIST, "");
                         } catch (Exception e) {
                         }
                     }
                 }, delay);
                 break;
             default:
                 break;
         }
        // The reset happens here, not inside the Runnables. A second call made before the delay
        // ends therefore finds code 0 and schedules nothing.
        codeForAds = 0;
    }

    /**
     * Replaces the content container with fragment, tagged with its class simple name. With
     * shouldAddToBackStack, the back stack entry gets the same name, which onBackPressed needs to
     * find this screen. Without it, the screen replaces the current one but the previous entry
     * stays on top of the stack. It uses commit, which throws if called after the activity state
     * is saved.
     */
    public void changeFragment(Fragment fragment, boolean shouldAddToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, tag);
        if (shouldAddToBackStack) {
            fragmentTransaction.addToBackStack(tag).commit();
        } else {
            fragmentTransaction.commit();
        }
    }

    /**
     * Handles the launching intent when no SCREEN_TYPE extra was given. If path is PayUSuccess,
     * the unlocked level is saved, except for the learningapp_premium key, and the lessons list
     * opens. Separately, a fragment_type other than -1 is routed as a notification page, so both
     * can run on the same intent. A launch with neither extra shows nothing here.
     */
    public void doCheckLoggedInStatus() {
        Intent intent = getIntent();
        if (null == intent)
            return;
        String uri = intent.getStringExtra("path");
        int page_id = intent.getIntExtra("fragment_type", -1);
        if ((null != uri) && (uri.equalsIgnoreCase("PayUSuccess"))) {
            String level = intent.getStringExtra("levelUnlocked");
            if (!level.equals("learningapp_premium"))
                ApplicationSession.saveLevel(this, level);
            doSwitchScreenFragment(ScreenType.LESSONS_SCREEN, "");
        }
        if (page_id != -1) {
            showFragmentAccToNotification(intent, page_id);
        }
    }

    /**
     * Records coins earned in a game. With coins = 20 and source "Boat Game", it updates both the
     * total and the word scrabble coin counters. It then inserts a history row holding 20, the
     * source, an empty lesson id, the balance read back after the update, and the current epoch
     * milliseconds as text, and posts that row to the server. Zero or negative coins write
     * nothing.
     */
    public void doStoreGameDataInDatabaseUpdateOnServer(int coins, String gamesource) {
        DatabaseDoor databaseDoor = DatabaseDoor.getInstance(this);

        if (coins > 0) {
            databaseDoor.setTotalCoin(coins);
            databaseDoor.setWordScrabbleTotalCoin(coins);
            LessonScoreHistory lessonScoreHistory = new LessonScoreHistory();
            lessonScoreHistory.setCoinSpendOrEarned(coins);
            lessonScoreHistory.setLessonId("");
            lessonScoreHistory.setSource(gamesource);
            // Read after setTotalCoin, so the history row carries the updated balance.
            lessonScoreHistory.setTotalCoins(databaseDoor.getTotalCoin());
            lessonScoreHistory.setCompletedOn("" + (new Date()).getTime());
            databaseDoor.insertLessonScoreHistory(lessonScoreHistory, true);
            LessonScoreDetails lessonScoreDetails = new LessonScoreDetails();
            CommonModel commonModel = new CommonModel();
            try {
                // An empty LessonScoreDetails is sent with the history row. A
                // JsonProcessingException is only printed; the local row stays in place.
                commonModel.sendCoinDetailApi(lessonScoreDetails, lessonScoreHistory, this);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Central router with one case per ScreenType. Most cases push a fragment onto the back stack
     * and pass id on where the fragment takes one. WHATSAPP_SHARE, COIN_DETAIL, PROGRES_REPORT,
     * PROFILE_SETTING, SEARCH_SCREEN and SETTING_SCREEN replace the screen without a back stack
     * entry. Some cases start other activities or finish this one. Any exception ends in an
     * "Exception" toast rather than a crash, and ScreenType values without a case do nothing.
     */
    public void doSwitchScreenFragment(ScreenType screenType, String id) {
        try {
            // A null type falls back to the lessons list.
            if (null == screenType)
                screenType = ScreenType.LESSONS_SCREEN;
            switch (screenType) {
                case INSTRUCTION:
                    changeFragment(InstructionFragment.newInstance(id, ""), true);
                    break;
                case FILL_UPS:
                    changeFragment(FillUpsScreenFragment.newInstance(id, ""), true);
                    break;
                case SCRABBLE_SENTENCE_GAME:
                    changeFragment(SentenceScrabbleFragment.newInstance(id, ""), true);
                    break;
                case TIPS:
                    changeFragment(TipsScreenFragment.newInstance(id, ""), true);
                    break;

                case CONVERSATION:
                    changeFragment(ConversationScreenFragment.newInstance(id, ""), true);
                    break;
                case MULTIPLE_CHOICE:
                    changeFragment(MultipleChoiceScreenFragment.newInstance(id, ""), true);
                    break;

                // Type numbers and fragment class suffixes do not line up: WORD_GAME_TYPE_1 opens
                // the Type3 class and WORD_GAME_TYPE_3 opens the base class.
                case WORD_GAME_TYPE_1:
                    changeFragment(WordScrabbleGameFragmentType3.newInstance(id, ""), true);
                    break;
                case WORD_GAME_TYPE_2:
                    changeFragment(WordScrabbleGameFragmentType2.newInstance(id, ""), true);
                    break;
                case WORD_GAME_TYPE_3:
                    changeFragment(WordScrabbleGameFragment.newInstance(id, ""), true);
                    break;
                case BALLOON_GAME:
                    changeFragment(BalloonGameStartFragment.newInstance(id, ""), true);
                    break;
                case LESSONS_SCREEN:
                    changeFragment(LessonsFragment.newInstance(id, ""), true);
                    break;
                case LEVEL_SCREEN:
                    changeFragment(ChooseLevelFragment.newInstance(id, ""), true);
                    break;
                case LESSON_START:
                    // These three cases build the transaction inline to add the open transition.
                    // Their tag and back stack naming match changeFragment, so onBackPressed still
                    // finds them.
                    LessonStartFragment nextScreen = LessonStartFragment.newInstance(id, "");
                    String backStateName = nextScreen.getClass().getSimpleName();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.content, nextScreen, backStateName)
                            .addToBackStack(backStateName)
                            .commit();
                    break;
                case MATCH_THE_COLUMNS:
                    MatchColoumFragment matchColoumFragment = MatchColoumFragment.newInstance(id, "");
                    String matchTakename = matchColoumFragment.getClass().getSimpleName();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.content, matchColoumFragment, matchTakename)
                            .addToBackStack(matchTakename)
                            .commit();
                    break;
                case JUMBLE_WORD_GAME:
                    SentenceScrabbleFragment mselectType = SentenceScrabbleFragment.newInstance(id, "");
                    String state = mselectType.getClass().getSimpleName();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.content, mselectType, state)
                            .addToBackStack(state)
                            .commit();
                    break;
                case SCORE_SCREEN:
                    // Score, profile, daily learning list, sound game, word game entry and
                    // spot-the-error cases ignore id.
                    changeFragment(ScoreScreenFragment.newInstance("", ""), true);
                    break;
                case PROFILE_SCREEN:
                    changeFragment(new ProfileFragment(), true);
                    break;
                case DAILY_LEARNING_SCREEN:
                    changeFragment(DailyLearningFragment.newInstance("", ""), true);
                    break;
                case DAILY_LEARNING_DETAILS:
                    changeFragment(DailyLearningItemFragment.newInstance(id), true);
                    break;
                case SOUND_SETTING:
                    changeFragment(new SoundSettingFragment(), true);
                    break;
                // Logs the top bar click, then opens premium purchase in its own activity; this
                // activity stays underneath it.
                case PREMIUM_UNLOCK:
                    AnalyticsManager.sendAnalyticsEvent(this, "Top bar Premium Icon", "Click");
                    Intent premiumIntent = new Intent(this, PurchasePremiumActivity.class);
                    startActivity(premiumIntent);
                    break;
                case WORD_GAME_KHELIYE:
                    changeFragment(WordScrabbleGameKheliyeFragment.newInstance("", ""), true);
                    break;
                case NOTIFICATION_LIST:
                    changeFragment(new NotificationListFragment(), true);
                    break;
                case WHATSAPP_SHARE:
                    try {
                        changeFragment(new WhatsAppShareAndEarnFragment(), false);
                    } catch (Exception e) {
                    }
                    break;
                case COIN_DETAIL:
                    changeFragment(new CoinDetailFragment(), false);
                    break;
                case NORLETO_CROSSWORD_GAME:
                    // The external games start through custom implicit actions. If nothing
                    // resolves the action, startActivity throws and the catch at the end shows the
                    // toast.
                    Intent intentKies = new Intent();
                    intentKies.setAction("launch.me.action.CrossWordActivity");
                    startActivity(intentKies);
                    break;
                case NORLETO_SCRABBLE_GAME:
                    Intent launchScrabbleGame = new Intent();
                    launchScrabbleGame.setAction("launch.me.action.ScrabbleGameActivity");
                    startActivity(launchScrabbleGame);
                    break;
                // Going back to the games list means leaving this activity. finish() makes
                // isFinishing true, so the check really asks whether this is the task's only
                // activity and was started with the notification marker. In that case HomeActivity
                // is started, so the app does not close.
                case PLAY_GAMES:
                    finish();
                    if (isTaskRoot() && isFinishing() && getIntent().getBooleanExtra("Notification Intent Marker",false)) {
                        startActivity(new Intent(this, HomeActivity.class));
                    }
                    break;
                case SENTENCE_GAME:
                    changeFragment(BoatGameFragment.newInstance(id, ""), true);
                    break;
                case NORLETO_HANGMAN:
                    Intent intentLaunch = new Intent();
                    intentLaunch.setAction("launch.me.action.WordGuessGameActivity");
                    startActivity(intentLaunch);
                    break;
                case BOAT_GAME:
                    changeFragment(BoatGameStartFragment.newInstance(id, ""), true);
                    break;
                case SOUND_GAME:
                    changeFragment(SoundGameFragment.newInstance("", ""), true);
                    break;
                case SENTENCE_GAME_KHELIYE:
                    changeFragment(SentenceScrabbleGameKheliyeFragment.newInstance(id, ""), true);
                    break;
                case SENTENCE_GAME_START:
                    changeFragment(SentenceGameStartFragment.newInstance(""), true);
                    break;
                case BOT_TOPIC_LIST:
                    changeFragment(new BotTopicListFragment(), true);
                    break;
                case BOT_SESSION:
                    changeFragment(BotSessionFragment.newInstance(id), true);
                    break;
                case SPOT_ERROR_START:
                    changeFragment(SpotErrorGameFragment.newInstance("", ""), true);
                    break;
                case SPOKEN_PRACTICE:
                    changeFragment(SpokenPracticeStartFragment.newInstance("MainActivity"), true);
                    break;
                case SPOKEN_PRACTICE_SESSION:
                    changeFragment(SpokenEnglishPracticeGameFragment.newInstance(id,""), true);
                    break;
                case SPOKEN_SESSION_OVER:
                    changeFragment(SpokenSessionOverFragment.newInstance(id), true);
                    break;
                case CONVERSATION_PRACTICE_LIST:
                    changeFragment(new ConversationPracticeListFragment(), true);
                    break;
                // Home works like PLAY_GAMES. From a notification-root launch, a user who is
                // neither premium nor in trial gets PremiumWallActivity instead of HomeActivity.
                case HOME_SCREEN:
                    finish();
                    if (isTaskRoot() && isFinishing() && getIntent().getBooleanExtra("Notification Intent Marker",false)) {
                        if (!AppCommon.isPremiumUser(getApplicationContext())
                                && !AppCommon.isUnderTrial(getApplicationContext())) {
                            Intent intent = new Intent(this, PremiumWallActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, HomeActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case PROGRES_REPORT:
                    changeFragment(ProgressReportFragment.newInstance(id, ""), false);
                    break;
                case PROFILE_SETTING:
                    changeFragment(new ProfileSettingFragment(), false);
                    break;
                case SEARCH_SCREEN:
                    changeFragment(new SearchWordFragment(), false);
                    break;
                case SETTING_SCREEN:
                    changeFragment(new SettingFragment(), false);
                    break;
                case NOTIFICATION_DETAIL:
                    changeFragment(NotificationDetailFragment.newInstance(id, ""), true);
                    break;
            }

        } catch (Exception e) {
            Utils.showToast(this, "Exception");
        }
    }

    /**
     * Queues one pop fewer than the stack holds, which leaves the bottom entry, and then requests
     * home; that request finishes the activity.
     */
    public void goToHome() {
        final FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {
            fm.popBackStack();
        }
        doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
    }

    /**
     * Finds the visible screen from the top back stack entry, then acts on the result. Request
     * 9000 is speech recognition. The chain after that block is a separate if, so result codes 110
     * and 103 apply to any request code, including 9000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = null;
        if (fm.getBackStackEntryCount() > 0) {
            // Entry names equal fragment tags, so the top entry's name finds the visible fragment.
            // With an empty stack, frag stays null.
            String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            frag = getSupportFragmentManager().findFragmentByTag(tag);
        }
        if (requestCode == 9000) {
            if (resultCode == RESULT_OK) {
                // EXTRA_RESULTS holds the candidate transcriptions, best match first, and the
                // whole list goes to whichever of the three voice-driven fragments is on top.
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String spokenText = results.get(0);
                if (fm.getBackStackEntryCount() > 0) {
                    if (frag instanceof SpokenEnglishPracticeGameFragment) {
                        ((SpokenEnglishPracticeGameFragment) frag).handleVoiceResults(results);
                    }
                    if (frag instanceof BotSessionFragment) {
                        ((BotSessionFragment) frag).handleVoiceResults(results);
                    }
                    if (frag instanceof ConversationPracticeFragment) {
                        ConversationPracticeFragment conversationPracticeFragment = (ConversationPracticeFragment) frag;
                        if (conversationPracticeFragment != null)
                            conversationPracticeFragment.handleVoiceResults(results);
                    }
                }
            } else {
                // On cancel or any other non-OK result, the voice fragment on top receives null
                // through its own callback.
                if (frag != null) {
                    if (frag instanceof SpokenEnglishPracticeGameFragment) {
                        ((SpokenEnglishPracticeGameFragment) frag).getVoiceResult(null);
                    }
                    if (frag instanceof BotSessionFragment) {
                        ((BotSessionFragment) frag).handleVoiceResult(null);
                    }
                    if(frag instanceof ConversationPracticeFragment){
                        ((ConversationPracticeFragment) frag).handleVoiceResults(null);
                    }
                }
            }
        }
        // Result 110 on request 110 with data: a missing character key in the norletoPrefs
        // preferences leads to character selection; otherwise the user goes home.
        if (requestCode == 110 && null != data && resultCode == 110) {
            SharedPreferences preferences = getSharedPreferences(
                    "norletoPrefs", Context.MODE_PRIVATE);
            if (null == preferences.getString("character", null)) {
                changeFragment(new ChooseCharacterScreen(), true);
            } else {
                doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
            }
        } else if (resultCode == 110) {
            doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
        } else if (resultCode == 103) {
            if (fm.getBackStackEntryCount() > 0) {
                if (frag instanceof ProfileSettingFragment) {
                    changeFragment(new ProfileSettingFragment(), true);
                } else {
                    Utils.closeApplication(this);
                    finish();
                }
            } else {
                Utils.closeApplication(this);
                finish();
            }
        } else if (requestCode == 1) {
            // Request 1 shows a progress dialog about setting up payment; this method does not
            // dismiss it.
            loading_pr = new ProgressDialog(this);
            loading_pr.setMessage("Setting Payment Info.Please do not disconnect internet");
            loading_pr.show();
        }
    }

    /**
     * Chooses the back behaviour from the fragment whose tag equals the top back stack entry's
     * name, so screens added without an entry are never matched. Game screens usually save coins
     * first. Then they either set codeForAds and show a loaded interstitial, or they navigate
     * directly. Other screens clear the stack and go home, open a pause dialog, or fall back to
     * the default pop. An empty stack finishes the activity, and exceptions are swallowed.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        try {
            if (fm.getBackStackEntryCount() > 0) {
                String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
                // With no fragment under that tag the activity finishes. Null matches none of the
                // instanceof tests below, so no other branch runs.
                if(frag ==null){
                    finish();
                }
                // Screens that implement OnBackPressedFragmentScreen get the generic pause dialog.
                // Lesson screens get the lesson pause dialog only while no game code is active.
                if (frag instanceof OnBackPressedFragmentScreen) {
                    showPauseAlert(frag);
                } else if(frag instanceof OnBackPressedOnLessonsScreen && codeForGame == 0){
                    showPauseAlertForLessons();
                } else if (frag instanceof PracticeHomeScreenFragment) {
                    showExitDialog();
                } else if (frag instanceof ChooseCharacterScreen) {
                    showExitDialog();
                } else if (frag instanceof LessonsFragment) {
                    // The lessons list, profile and settings screens queue one pop per entry and
                    // then go home.
                    final FragmentManager f1 = getSupportFragmentManager();
                    for (int i = 0; i < f1.getBackStackEntryCount(); ++i) {
                        f1.popBackStack();
                    }
                    doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                } else if (frag instanceof LessonStartFragment) {
                    // With more than one entry, the default pop shows the previous screen. When
                    // the lesson start screen is the only entry, pops run synchronously and the
                    // lessons list is pushed.
                    if (fm.getBackStackEntryCount() > 1) {
                        super.onBackPressed();
                    } else {
                        final FragmentManager f2 = getSupportFragmentManager();
                        for (int i = 0; i < f2.getBackStackEntryCount(); ++i) {
                            f2.popBackStackImmediate();
                        }
                        doSwitchScreenFragment(ScreenType.LESSONS_SCREEN, "");
                    }
                } else if (frag instanceof ProfileFragment) {
                    final FragmentManager fm1 = getSupportFragmentManager();
                    for (int i = 0; i < fm1.getBackStackEntryCount(); ++i) {
                        fm1.popBackStack();
                    }
                    doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                } else if (frag instanceof ScoreScreenFragment) {
                    // An existing code of 3 or 4 is kept, so after the ad the lesson restarts or
                    // the next lesson begins; any other value becomes 2, which means home.
                    if(mInterstitialAd!=null){
                        if(codeForAds!=3 && codeForAds!=4){
                            codeForAds = 2;
                        }

                        showAdsOnbackpress();
                    }else{
                        // Without an ad the same three outcomes happen at once after the stack is
                        // cleared: code 3 restarts the lesson, code 4 starts the next lesson, and
                        // any other code opens the lessons list.
                        final FragmentManager fm12 = getSupportFragmentManager();
                        for (int i = 0; i < fm12.getBackStackEntryCount(); ++i) {
                            fm12.popBackStack();
                        }
                        if(codeForAds== 3){
                            LessonStartFragment lessonStartFragment = LessonStartFragment.newInstance(ApplicationSession.getScreenId(MainActivity.this), "");
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.content, lessonStartFragment, lessonStartFragment.getClass().getSimpleName())
                                    .addToBackStack(lessonStartFragment.getClass()
                                            .getSimpleName()).commit();
                        }else if(codeForAds==4){
                            Fragment fragment = LessonsFragment.newInstance(ApplicationSession.getScreenId(MainActivity.this), "");
                            Bundle bundle = new Bundle();
                            bundle.putString("startNextLesson","1");
                            fragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                                    .addToBackStack(fragment.getClass().getSimpleName()).commit();
                        }else{
                            doSwitchScreenFragment(ScreenType.LESSONS_SCREEN,"");
                        }
                    }
                } else if (frag instanceof SettingFragment) {
                    final FragmentManager fmn = getSupportFragmentManager();
                    for (int i = 0; i < fmn.getBackStackEntryCount(); ++i) {
                        fmn.popBackStack();
                    }
                    doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                } else if (frag instanceof ChooseLevelFragment) {
                    // Looks at the entry below the level screen. Back returns there only when it
                    // is practice home or profile; otherwise back leaves the app.
                    if (fm.getBackStackEntryCount() > 1) {
                        String tag1 = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 2).getName();
                        Fragment frag1 = getSupportFragmentManager().findFragmentByTag(tag1);
                        if (frag1 != null && frag1 instanceof PracticeHomeScreenFragment) {
                            super.onBackPressed();
                        } else if (frag1 != null && frag1 instanceof ProfileFragment) {
                            super.onBackPressed();
                        } else {
                            showExitDialog();
                        }
                    } else {
                        showExitDialog();
                    }
                } else if (frag instanceof ChooseProfileNameFragment) {
                    showExitDialog();
                } else if (frag instanceof EnglishOptionFragment) {
                    showExitDialog();
                } else if (frag instanceof NotificationListFragment) {
                    // The notification list goes home when it is the only entry; otherwise the
                    // default pop shows the previous screen.
                    if (fm.getBackStackEntryCount() == 1) {
                        doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                    } else {
                        super.onBackPressed();
                    }
                } else if (frag instanceof ReportFeedbackScreenFragment ||
                frag instanceof ProfileSettingFragment ||
                        frag instanceof ProgressReportFragment) {
                    // These three profile subscreens go home when they are the only entry;
                    // otherwise they push the profile screen.
                    if (fm.getBackStackEntryCount() == 1) {
                        doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                    } else {
                        doSwitchScreenFragment(ScreenType.PROFILE_SCREEN,"");
                    }
                }  else if (frag instanceof DailyLearningFragment) {
                    // DailyLearningFragment.operation is a static field. When it equals 2, back
                    // only calls removeAllSelections and the screen stays. Otherwise the user goes
                    // home, through an ad with code 6 when one is loaded.
                    if (DailyLearningFragment.operation == 2) {
                        ((DailyLearningFragment) frag).removeAllSelections();
                    } else {
                        if (mInterstitialAd != null) {
                            codeForAds=6;
                            showAdsOnbackpress();
                        } else {
                            doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                        }
                    }
                } else if (frag instanceof SentenceScrabbleGameKheliyeFragment) {
                    // The game fragment saves its own data before the ad or the navigation. With
                    // one entry left, the games list is requested, which finishes this activity;
                    // otherwise the default pop runs.
                    SentenceScrabbleGameKheliyeFragment sFrag = (SentenceScrabbleGameKheliyeFragment) frag;
                    sFrag.doStoreGameDataInDatabaseUpdateOnServer();
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else{
                        if (fm.getBackStackEntryCount() == 1) {
                            doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                        } else {
                            super.onBackPressed();
                        }
                    }
                } else if (frag instanceof SoundGameFragment) {
                    SoundGameFragment sFrag = (SoundGameFragment) frag;
                    sFrag.doStoreGameDataInDatabaseUpdateOnServer();
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else{
                        if (fm.getBackStackEntryCount() == 1) {
                            doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                        } else {
                            super.onBackPressed();
                        }
                    }
                }else if (frag instanceof SpotErrorGameFragment) {
                    SpotErrorGameFragment sFrag = (SpotErrorGameFragment) frag;
                    sFrag.doStoreGameDataInDatabaseUpdateOnServer();
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else{
                        if (fm.getBackStackEntryCount() == 1) {
                            doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                        } else {
                            super.onBackPressed();
                        }
                    }
                } else if (frag instanceof ConversationPracticeFragment) {
                    showPauseAlertForGame();
                }  else if (frag instanceof ConversationPracticeListFragment) {
                    // The conversation list, spoken practice start and sentence game start screens
                    // go home through goToHome.
                    goToHome();
                } else if (frag instanceof SpokenPracticeStartFragment) {
                        goToHome();
                } else if (frag instanceof SentenceGameStartFragment) {
                    goToHome();
                }  else if (frag instanceof BoatGameOverFragment) {
                    // The boat and balloon start and end screens reset the game code and navigate,
                    // through an ad when one is loaded. They then flush coins from the game's
                    // session to the database and server, and clear the session so those coins are
                    // counted once. The flush runs right away, even while navigation waits for the
                    // ad to close.
                    codeForGame = 0;
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else{
                        doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                    }

                    if (AppCommon.getBoatWinCoin(this) > 0) {
                        doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBoatWinCoin(this),"Boat Game");
                        AppCommon.clearBoatCoinSession(this);
                    }
                }
                else if (frag instanceof BoatGameStartFragment) {
                    codeForGame = 0;
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else{
                        doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                    }

                    if (AppCommon.getBoatWinCoin(this) > 0) {
                        doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBoatWinCoin(this),"Boat Game");
                        AppCommon.clearBoatCoinSession(this);
                    }
                }
                else if (frag instanceof BoatGameFragment) {
                    // Inside a running boat or balloon game, back only pauses. codeForGame tells
                    // showPauseAlertForGame which game to stop.
                    codeForGame = 2;
                    showPauseAlertForGame();
                }
                else if (frag instanceof BalloonGameStartFragment) {
                    codeForGame = 0;
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else{
                        doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                    }

                    if (AppCommon.getBalloonWinCoin(this) > 0) {
                        doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBalloonWinCoin(this),"Balloon Game");
                        AppCommon.clearBalloonCoinSession(this);
                    }
                }
                else if(frag instanceof SpokenEnglishPracticeGameFragment) {
                    ((SpokenEnglishPracticeGameFragment) frag).doStoreGameDataInDatabaseUpdateOnServer();
                    if(mInterstitialAd!=null){
                        codeForAds = 2;
                        showAdsOnbackpress();
                    }else{
                        doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                    }

                }
                else if (frag instanceof BotSessionFragment) {
                    // A bot session returns to the topic list, pushed as a new entry; the topic
                    // list itself goes home.
                    doSwitchScreenFragment(ScreenType.BOT_TOPIC_LIST, "");
                }
                else if (frag instanceof BotTopicListFragment) {
                    doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                }
                else if (frag instanceof DailyLearningItemFragment) {
                    if (mInterstitialAd != null) {
                        codeForAds = 8;
                        showAdsOnbackpress();
                    } else {
                        doSwitchScreenFragment(ScreenType.DAILY_LEARNING_SCREEN, "");
                    }
                }
                else if (frag instanceof BalloonGame) {
                    codeForGame = 1;
                    showPauseAlertForGame();
                }else if (frag instanceof BalloonOutGameFargment) {
                    codeForGame = 0;
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else{
                        doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                    }

                    if (AppCommon.getBalloonWinCoin(this) > 0) {
                        doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBalloonWinCoin(this),"Balloon Game");
                        AppCommon.clearBalloonCoinSession(this);
                    }
                } else if (frag instanceof BalloonGameOverFragment) {
                    // Balloon game over uses code 7, which pops two entries after the ad instead
                    // of finishing the activity.
                    if(mInterstitialAd!=null){
                        codeForAds = 7;
                        showAdsOnbackpress();
                    }else{
                        doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                    }
                }
                else if (frag instanceof GameKheliyeChooseGameFragment) {
                    // The game chooser opened from the companion package goes home.
                    doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
                }
                else if (frag instanceof WordScrabbleGameKheliyeFragment) {
                    WordScrabbleGameKheliyeFragment sFrag = (WordScrabbleGameKheliyeFragment) frag;
                    sFrag.doStoreGameDataInDatabaseUpdateOnServer();
                    if(mInterstitialAd!=null){
                        codeForAds = 1;
                        showAdsOnbackpress();
                    }else {
                        if (fm.getBackStackEntryCount() == 1) {
                            doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                        } else {
                            super.onBackPressed();
                        }
                    }
                } else if (frag instanceof NotificationDetailFragment) {
                    // When the detail is the only entry, it is popped and the notification list is
                    // pushed, so back from a notification-opened detail lands on the list.
                    if (fm.getBackStackEntryCount() == 1) {
                        fm.popBackStack();
                        doSwitchScreenFragment(ScreenType.NOTIFICATION_LIST, "");
                    } else {
                        super.onBackPressed();
                    }
                } else if (frag instanceof CoinDetailFragment) {
                    // Coin detail, sound setting, share-and-earn and terms screens use the default
                    // pop.
                    super.onBackPressed();
                } else if (frag instanceof SoundSettingFragment) {
                    super.onBackPressed();
                } else if (frag instanceof CoinDetailFragment) {
                    super.onBackPressed();
                } else if (frag instanceof WhatsAppShareAndEarnFragment || frag instanceof TermsAndConditionFragment) {
                    super.onBackPressed();
                }

            } else {
                // An empty back stack leaves the activity.
                showExitDialog();
            }
        } catch (Exception e) {
        }

        // Runs after every branch. If a branch finished this activity, and it is the task's only
        // activity and was opened with the notification marker, HomeActivity is started so back
        // does not leave the app.
        if (isTaskRoot() && isFinishing() && getIntent().getBooleanExtra("Notification Intent Marker",false)) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Sets up in a fixed order: dependency injection, window flags before setContentView, the
     * forced-update check, then the launch extras. An EXIT extra ends the process. Ads load only
     * for non-premium users when remote config enables them. The first screen is chosen only on a
     * fresh start; on recreation the fragment manager restores the existing screens, and routing
     * again would stack duplicates on top of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initDependencies();
            initializeSettings();
            doubleBackToExitPressedOnce = false;
            // Registers this activity as the listener, so a required update arrives in
            // onUpdateNeeded.
            ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
            Intent intent;
                     if (getIntent() != null) {
                position = getIntent().getIntExtra("position", -1);
            }
        // System.exit(0) ends the whole process right after finish(), so nothing below it runs.
        if (getIntent().getBooleanExtra("EXIT", false)) {
                finish();
                intent = getIntent();
                Objects.requireNonNull(intent);
                System.exit(0);
            }
            // Both codes start at 0, so no ad navigation or game pause is pending.
            codeForAds = 0;
            codeForGame = 0;
            try {
                setContentView(R.layout.activity_main);
                loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
                AppRater.app_launched(MainActivity.this);
                // Cancels this app's status bar notifications each time the activity is created.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }

                if (!AppCommon.isPremiumUser(this) && RemoteConfigManager.isAdsEnabled()) {
                    initAd();
                }

                if (null != getIntent() && savedInstanceState == null) {
                    ScreenType screenType = (ScreenType) getIntent().getSerializableExtra(SCREEN_TYPE);
                    // A SCREEN_TYPE extra, as set by newIntent, takes priority; otherwise the
                    // payment and notification extras are checked.
                    String screen_id = getIntent().getExtras().getString(SCREEN_ID, "");

                    if (screenType != null) {
                        doSwitchScreenFragment(screenType, screen_id);
                    } else {
                        doCheckLoggedInStatus();
                    }
                }
            } catch (Exception e) {
                // Failures during this stage are reported through DebugHandler; the outer catch
                // silently drops any exception raised elsewhere.
                DebugHandler.ReportException(this, e);
            }

            // Allows Firebase In-App Messaging to show messages again.
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);

        } catch (Exception ex) {
        }
    }

    /**
     * getIntent() keeps returning the original intent unless it is replaced, and onCreate reads
     * routing extras only on a fresh start. The activity therefore finishes and starts itself
     * again with the new intent, so that intent is routed through onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view under MainActivityScreen on every resume.
        AnalyticsManager.AddTrackEvent(this, "MainActivityScreen", this.getClass().getSimpleName());
    }

    /**
     * Called by ForceUpdateChecker when an update is required. Update opens updateUrl in the store
     * app; "No, thanks" only closes the dialog, and the user can keep using the app.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version for new features.")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton("No, thanks",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

        dialog.show();
    }

    @Override
    public void OnScreenContinue(ScreenType screenType, String id) {
        // Fragments reach this through OnFragmentScreenSwitch to move to the next screen, and it
        // hands the request straight to doSwitchScreenFragment.
        doSwitchScreenFragment(screenType, id);
    }

    /**
     * Reads a flag from the shared preferences of the companion package named in the code, through
     * its package context. If the flag equals open_game in any case and no position extra was
     * given, the game chooser is added on top of the current screen, not replacing it, with its
     * own back stack entry. A missing package only logs NameNotFoundException. A missing flag
     * reads as null, and nothing opens.
     */
    public void openGameScreenForNorletoApp(){
        try {
            Context con = createPackageContext("NorleTo.Dictionary", Context.CONTEXT_IGNORE_SECURITY);

            SharedPreferences prefs=con.getSharedPreferences(
                    "PREF_KEY_OPEN_GAME_FROM_NORLETO",Context.MODE_MULTI_PROCESS);
            screen_from_norleto_app=prefs.getString("OPEN_GAME_FROM_NORLETO",
                    NO_VALUE);
            if (screen_from_norleto_app != null && screen_from_norleto_app.equalsIgnoreCase("open_game") && position == -1) {
                GameKheliyeChooseGameFragment presentationFragment = new GameKheliyeChooseGameFragment();
                String backStateName = GameKheliyeChooseGameFragment.class.getSimpleName();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content, presentationFragment, GameKheliyeChooseGameFragment.class.getSimpleName())
                        .addToBackStack(backStateName)
                        .commit();
            }
        }catch (PackageManager.NameNotFoundException e) {
            Log.e("Not data shared", e.toString());
        }
    }

    public CoursesRepository getCourseRepository() {
        // Returns the Dagger-injected repository, or null if injection failed in initDependencies.
        return coursesRepository;
    }

    /**
     * Pause dialog for screens that implement OnBackPressedFragmentScreen. frag must implement it,
     * because Restart and Stop cast to it to call onExit. The instanceof flags choose the
     * follow-up screen: spoken practice for a session or session-over screen, the sentence game
     * start, or the bot topic list.
     */
    public void showPauseAlert(Fragment frag) {
        boolean finalPurposeSpoken = (frag instanceof SpokenEnglishPracticeGameFragment || frag instanceof SpokenSessionOverFragment);
        boolean finalPurposeSentenceGame = (frag instanceof SentenceScrabbleGameKheliyeFragment);
        boolean finalPurposeBot = (frag instanceof BotSessionFragment);
        Dialog builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_pause_layout);


        ImageView dialogLanguage = (ImageView) builder.findViewById(R.id.image_close);
        Button btnPlay = (Button) builder.findViewById(R.id.btn_play);
        btnPlay.setText(getResources().getText(R.string.continue_str));
        // Continue only dismisses, and the screen carries on as it was.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();

            }
        });

        Button btnrestart = (Button) builder.findViewById(R.id.btn_restart);
        btnrestart.setText(getResources().getText(R.string.restart_str));
        // Restart is hidden for the sentence game and the bot session.
        if(finalPurposeSentenceGame || finalPurposeBot){
            btnrestart.setVisibility(View.GONE);
        }
        // Restart ends the current screen and queues a pop for every entry. For spoken practice
        // only, it then reopens a session at the last saved spoken level; other screens are left
        // with an empty stack.
        btnrestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnBackPressedFragmentScreen) frag).onExit();
                builder.cancel();
                final FragmentManager fm1 = getSupportFragmentManager();
                for (int i = 0; i < fm1.getBackStackEntryCount(); ++i) {
                    fm1.popBackStack();
                }
                if (finalPurposeSpoken){
                    doSwitchScreenFragment(ScreenType.SPOKEN_PRACTICE_SESSION,ApplicationSession.getLastSpokenLevel(MainActivity.this));
                }
            }
        });

        Button btnstop = (Button) builder.findViewById(R.id.btn_stop);
        btnstop.setText(getResources().getText(R.string.stop));
        // Stop clears the stack like Restart, then goes to the matching start screen, through an
        // ad with code 9, 10 or 11 when one is loaded.
        btnstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
                final FragmentManager fm1 = getSupportFragmentManager();
                ((OnBackPressedFragmentScreen) frag).onExit();
                for (int i = 0; i < fm1.getBackStackEntryCount(); ++i) {
                    fm1.popBackStack();
                }
                if (mInterstitialAd!=null){
                    if (finalPurposeSpoken){
                        codeForAds = 9;
                    }
                    if (finalPurposeSentenceGame){
                        codeForAds = 10;
                    }
                    if(finalPurposeBot){
                        codeForAds = 11;
                    }
                    showAdsOnbackpress();
                }else {
                    if (finalPurposeSpoken){
                        doSwitchScreenFragment(ScreenType.SPOKEN_PRACTICE,"");
                    }
                    if (finalPurposeSentenceGame){
                        doSwitchScreenFragment(ScreenType.SENTENCE_GAME_START,"");
                    }
                    if(finalPurposeBot){
                        doSwitchScreenFragment(ScreenType.BOT_TOPIC_LIST,"");
                    }
                }
            }
        });

        // The close icon only dismisses, like Continue.
        dialogLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        builder.show();
    }

    /**
     * Pause dialog for the balloon game (codeForGame 1), the boat game (2) and conversation
     * practice (3). The top fragment is found by the top entry's name and cast according to the
     * code. The finally blocks reset codeForGame to 0 even when the lookup or the cast throws.
     */
    public void showPauseAlertForGame() {

        Dialog builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_pause_layout);


        ImageView dialogLanguage = (ImageView) builder.findViewById(R.id.image_close);
        Button btnPlay = (Button) builder.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();

            }
        });

        Button btnrestart = (Button) builder.findViewById(R.id.btn_restart);
        // With code 3, the Continue and Stop buttons get the labels given here in place of the
        // layout's.
        if(codeForGame ==3){
            btnPlay.setText("अभ्यास करें");
        }
        // Restart is always hidden in this dialog.
        btnrestart.setVisibility(View.GONE);
        // Restart stops the game's loop flag, flushes the game's session coins, and requests the
        // games list, which finishes the activity.
        btnrestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
                try {
                    final FragmentManager fm1 = getSupportFragmentManager();
                    String tag1 = fm1.getBackStackEntryAt(fm1.getBackStackEntryCount() - 1).getName();
                    Fragment frag1 = getSupportFragmentManager().findFragmentByTag(tag1);
                    if(codeForGame ==1){
                        codeForGame = 0;
                        ((BalloonGame)frag1).running = false;
                        if (AppCommon.getBalloonWinCoin(MainActivity.this) > 0) {
                            doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBalloonWinCoin(MainActivity.this),"Balloon Game");
                            AppCommon.clearBalloonCoinSession(MainActivity.this);
                        }
                        doSwitchScreenFragment(ScreenType.PLAY_GAMES,ApplicationSession.getScreenId(MainActivity.this));
                    } else if(codeForGame ==2){
                        codeForGame = 0;
                        ((BoatGameFragment)frag1).gameStart =false;
                        // The boat game entry is popped before its coins are flushed and the games
                        // list is requested.
                        fm1.popBackStack();
                        if (AppCommon.getBoatWinCoin(MainActivity.this) > 0) {
                            doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBoatWinCoin(MainActivity.this),"Boat Game");
                            AppCommon.clearBoatCoinSession(MainActivity.this);
                        }
                        doSwitchScreenFragment(ScreenType.PLAY_GAMES,ApplicationSession.getScreenId(MainActivity.this));
                    }
                } catch (Exception e) {
                } finally {
                    codeForGame = 0;
                }

            }
        });

        Button btnstop = (Button) builder.findViewById(R.id.btn_stop);
        if(codeForGame ==3){
            btnstop.setText("समाप्त करे");
        }
        else
        btnstop.setText("गेम समाप्त करे");
        // Stop does the same cleanup as Restart, but goes through a loaded ad with code 1. For
        // conversation practice, it saves progress, clears the pause flag, pops two entries and
        // logs the unfinished conversation id. With a loaded ad it shows the ad with code 8;
        // otherwise the two pops alone decide the next screen.
        btnstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
                try {
                    final FragmentManager fm1 = getSupportFragmentManager();
                    String tag1 = fm1.getBackStackEntryAt(fm1.getBackStackEntryCount() - 1).getName();
                    Fragment frag1 = getSupportFragmentManager().findFragmentByTag(tag1);
                    if (codeForGame==1) {
                        codeForGame=0;
                        ((BalloonGame) frag1).running = false;
                        if (AppCommon.getBalloonWinCoin(MainActivity.this) > 0) {
                            doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBalloonWinCoin(MainActivity.this), "Balloon Game");
                            AppCommon.clearBalloonCoinSession(MainActivity.this);
                        }
                        if (mInterstitialAd != null) {
                            codeForAds = 1;
                            showAdsOnbackpress();
                        } else {
                            doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                        }
                    } else if(codeForGame ==2){
                        codeForGame = 0;
                        ((BoatGameFragment)frag1).gameStart =false;
                        fm1.popBackStack();
                        if (AppCommon.getBoatWinCoin(MainActivity.this) > 0) {
                            doStoreGameDataInDatabaseUpdateOnServer(AppCommon.getBoatWinCoin(MainActivity.this),"Boat Game");
                            AppCommon.clearBoatCoinSession(MainActivity.this);
                        }
                        if(mInterstitialAd!=null){
                            codeForAds = 1;
                            showAdsOnbackpress();
                        }else {
                            doSwitchScreenFragment(ScreenType.PLAY_GAMES, "");
                        }
                    } else if (codeForGame ==3) {
                        codeForGame = 0;
                        ConversationPracticeFragment fragment = ((ConversationPracticeFragment)frag1);
                        fragment.doStoreGameDataInDatabaseUpdateOnServer();
                        fragment.isConversationPause = false;
                        fm1.popBackStack();
                        fm1.popBackStack();
                        AnalyticsManager.sendAnalyticsEvent(MainActivity.this, "Conversation Practice Not Complete","" + fragment.conversationId);
                        if(mInterstitialAd!=null){
                            codeForAds = 8;
                            showAdsOnbackpress();
                        }
                    }


                } catch (Exception e) {
                } finally {
                    codeForGame = 0;
                }


            }
        });

        dialogLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens the URL with ACTION_VIEW, restricted to the com.android.vending package and started in
     * a new task.
     */
    private void redirectStore(String updateUrl) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setPackage("com.android.vending");
        startActivity(marketIntent);
    }

     /**
      * Pause dialog for lesson screens. Restart queues a pop for every entry and reopens the
      * lesson start screen for the saved screen id. Stop logs the current lesson and opens the
      * lessons list without clearing the stack first, through an ad with code 5 when one is
      * loaded.
      */
     public void showPauseAlertForLessons() {

         Dialog builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
         builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
         builder.setContentView(R.layout.dialog_pause_layout);


         ImageView dialogLanguage = (ImageView) builder.findViewById(R.id.image_close);
         Button btnPlay = (Button) builder.findViewById(R.id.btn_play);

         btnPlay.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 builder.cancel();

             }
         });

         Button btnrestart = (Button) builder.findViewById(R.id.btn_restart);
         btnrestart.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 builder.cancel();
                 final FragmentManager fm1 = getSupportFragmentManager();
                 for (int i = 0; i < fm1.getBackStackEntryCount(); ++i) {
                     fm1.popBackStack();
                 }

                 doSwitchScreenFragment(ScreenType.LESSON_START, ApplicationSession.getScreenId(MainActivity.this));
             }
         });

         Button btnstop = (Button) builder.findViewById(R.id.btn_stop);
         btnstop.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 builder.cancel();
                 final FragmentManager fm1 = getSupportFragmentManager();
                 AnalyticsManager.sendAnalyticsEvent(MainActivity.this, "Lesson Stop", ApplicationSession.getLesson(MainActivity.this));

                 if (mInterstitialAd!=null) {
                     codeForAds = 5;
                     showAdsOnbackpress();
                 }else {
                     doSwitchScreenFragment(ScreenType.LESSONS_SCREEN,"");
                 }
             }


         });

         dialogLanguage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 builder.cancel();
             }
         });
         builder.show();
     }

    /**
     * Shows the loaded interstitial, so mInterstitialAd must be non-null, which every caller
     * checks. For premium users, or when canShowDisplayAds returns false, the ad is skipped and
     * the stored navigation runs after 100 ms. When the ad is shown, today's date is saved as
     * dd-MM-yyyy under LAST_LAUNCH_DATE, with Locale.US keeping the digits ASCII on any device
     * language.
     */
    private void showAdsOnbackpress() {

         if(!AppCommon.isPremiumUser(this) &&
                 AppCommon.canShowDisplayAds(this)){
             SharedPreferences preferences = getSharedPreferences("LAST_LAUNCH_DATE", Context.MODE_PRIVATE);
             String currentDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date());
             // show() hands the screen to the ad. The FullScreenContentCallback set in initAd then
             // clears mInterstitialAd and later calls showFragmentOnAdClosed.
             mInterstitialAd.show(this);
             SharedPreferences.Editor editor = preferences.edit();
             // apply() writes in the background, so the back press does not wait for the date to
             // be saved.
             editor.putString("LAST_LAUNCH_DATE", currentDate);
             editor.apply();
         }else{
             showFragmentOnAdClosed(100);
         }
        if (isTaskRoot() && isFinishing() && getIntent().getBooleanExtra("Notification Intent Marker",false)) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }

     }

     public void setNoHomeBack() {

    }

         /**
          * Part of the OnFragmentScreenSwitch contract; left empty here.
          */
         @Override
         public void showInterAds(int adsType) {

         }

         /**
          * Finishes the activity at once; no confirmation dialog is shown.
          */
         public void showExitDialog() {
        finish();
    }

    /**
     * Start MainActivity from anywhere and specify the screen to be shown.
     *
     * @param context   Context used to start the necessary activity.
     */
    public static void showScreenFragment(Context context, ScreenType screenType, String screen_id) {
        // Builds the intent with newIntent, so onCreate opens screenType with screen_id.
        Intent intent = newIntent(context, screenType, screen_id);
        context.startActivity(intent);
    }

    /**
     * Puts the ScreenType as a Serializable extra and the id as a string. onCreate reads them only
     * on a fresh start, and onNewIntent restarts a running instance, so these extras are routed
     * there as well.
     */
    public static Intent newIntent(Context packageContext, ScreenType screenType, String screen_id) {
        Intent intent = new Intent(packageContext, MainActivity.class);
        intent.putExtra(SCREEN_TYPE, screenType);
        intent.putExtra(SCREEN_ID, screen_id);
        return intent;
    }

}
