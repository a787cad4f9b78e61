/*
 * Shows the results screen after a spoken-practice session for one level. It reads the stored
 * session for that level, fills an accuracy arc and attempt counts, picks a message by average
 * accuracy, and above 80 offers a tile to move up a level. The next button either shows a
 * preloaded interstitial ad, whose dismissal or show failure then continues after a short delay,
 * or goes straight to a new practice session through the host activity's screen-switch listener.
 * The level comes from the arguments in onCreate and the listener from the activity in onStart, so
 * the click handlers rely on both having run. A background thread posts the session figures to a
 * server and schedules an engagement job.
 */
package com.norleto.learn.english.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.model.SpokenLevels;
import com.norleto.learn.english.model.contract.OnBackPressedFragmentScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.model.spoken.SpokenSession;
import com.norleto.learn.english.vo.pojo.ScreenType;

import org.json.JSONException;
import org.json.JSONObject;

public class SpokenSessionOverFragment extends Fragment implements OnBackPressedFragmentScreen {


    /**
     * Holds an ad only between a successful load and the moment it shows. Clearing it then means a
     * later tap on next continues directly instead of trying the same ad again.
     */
    public InterstitialAd mInterstitialAd = null;

    /**
     * Cast from the host activity in onStart. It moves the app to the practice-session screen for
     * a given level.
     */
    private OnFragmentScreenSwitch mListener = null;


    /**
     * Bundle key under which newInstance stores the level name and onCreate reads it back.
     */
    public static final String ARG_LEVEL = "spoken_level";

    public MainActivity main = null;
    /**
     * Level name, compared case-insensitively against SpokenLevels constant names. It is passed on
     * to the next screen and to the server.
     */
    private String practiceLevel = "";


    public SpokenSessionOverFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the level into the fragment arguments rather than a field, so it is still there when
     * the framework recreates the fragment.
     */
    public static SpokenSessionOverFragment newInstance(String level) {
        SpokenSessionOverFragment fragment = new SpokenSessionOverFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            practiceLevel = getArguments().getString(ARG_LEVEL);

        }

    }

    Bundle bundle = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.spoken_session_over, container, false);

        try {

            Button nextBtn = view.findViewById(R.id.btn_play_next);
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ad path is taken only when the user is not premium, an ad has finished
                    // loading, and AppCommon allows display ads now. In that case the ad callbacks
                    // call the listener later, so it is not called here.
                    if (!AppCommon.isPremiumUser(getContext()) && mInterstitialAd != null && AppCommon.canShowDisplayAds(getContext())) {
                        mInterstitialAd.show(getActivity());
                    } else {
                        mListener.OnScreenContinue(ScreenType.SPOKEN_PRACTICE_SESSION, practiceLevel);

                    }
                }
            });


            // When no session is stored for the level, the stats, message and tile keep their
            // layout defaults. The next button, feedback link, ad preload and upload below are
            // still set up.
            SpokenSession spokenSession = DatabaseDoor.getInstance(getContext()).getSpokenSession(practiceLevel);

            if (spokenSession != null) {

                ArcProgress mArcProgress = (ArcProgress) view.findViewById(R.id.arc_progress);
                // The same average accuracy drives the arc and the 80 and 50 thresholds used
                // below.
                mArcProgress.setProgress(spokenSession.getAverageAccuracy());

                TextView totalAttmpTv = view.findViewById(R.id.total_attempt_tv);
                TextView fullCorrectTV = view.findViewById(R.id.full_correct_tv);
                TextView partialCorrectTV = view.findViewById(R.id.partial_correct_tv);

                totalAttmpTv.setText(String.valueOf(spokenSession.getTotalAttempts()));
                fullCorrectTV.setText(String.valueOf(spokenSession.getFullCorrectCount()));
                partialCorrectTV.setText(String.valueOf(spokenSession.getPartialCorrectCount()));


                TextView studentMessage = view.findViewById(R.id.student_message);
                final TextView shareMessageTV = view.findViewById(R.id.share_result);
                shareMessageTV.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                String message = "";
                // Three bands with strict comparisons: above 80 keeps the share link visible,
                // above 50 up to 80 hides it, and 50 or below also hides it. For example, an
                // average of exactly 80 lands in the middle band with no share link.
                if (spokenSession.getAverageAccuracy() > 80) {
                    message = "अरे वाह ! आप तो बहुत अच्छी इंग्लिश बोल लेते हो \ud83d\udc4f\ud83d\udc4f ";
                } else if (spokenSession.getAverageAccuracy() > 50) {
                    message = "बहुत अच्छा प्रयास इंग्लिश बोलने का \ud83d\udc4d\ud83d\udc4d";
                    shareMessageTV.setVisibility(View.GONE);
                } else {
                    message = "हिम्मत ना हारो, प्रयास करते रहो इंग्लिश बोलने का \ud83d\udcaa\ud83d\udcaa";
                    shareMessageTV.setVisibility(View.GONE);
                }
                studentMessage.setText(message);

                shareMessageTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {

                        LinearLayout performanceLL = (LinearLayout) view.findViewById(R.id.performance_ll);
                        // Hides the share link around the screenshot call so the captured
                        // performance layout does not include it, then makes it visible again.
                        shareMessageTV.setVisibility(View.GONE);
                        AppCommon.takeScreenshot(getActivity(), performanceLL);
                        shareMessageTV.setVisibility(View.VISIBLE);
                    }
                });

                // The upgrade tile is offered only in the top band, and never from the Advance
                // level.
                if (spokenSession.getAverageAccuracy() > 80) {

                    if (!practiceLevel.equalsIgnoreCase(SpokenLevels.Advance.name())) {

                        // Maps Starter to Basic, Basic to Intermediate and Intermediate to
                        // Advance. A level matching none of these leaves the target empty.
                        String nextLevel = "";

                        if (practiceLevel.equalsIgnoreCase(SpokenLevels.Starter.name()))
                            nextLevel = SpokenLevels.Basic.name();

                        if (practiceLevel.equalsIgnoreCase(SpokenLevels.Basic.name()))
                            nextLevel = SpokenLevels.Intermediate.name();

                        if (practiceLevel.equalsIgnoreCase(SpokenLevels.Intermediate.name()))
                            nextLevel = SpokenLevels.Advance.name();


                        LinearLayout tiles_LL = view.findViewById(R.id.spoken_session_tiles_ll);

                        // Replaces whatever tiles the layout holds with this single upgrade tile.
                        tiles_LL.removeAllViews();

                        View tile_view = LayoutInflater.from(getContext()).inflate(R.layout.tile_template_img_txt_action_style1, null);

                        TextView tile_header = ((TextView) tile_view.findViewById(R.id.tile_header_tv));
                        tile_header.setText("Upgrade Now");

                        TextView tile_description = ((TextView) tile_view.findViewById(R.id.tile_description_tv));
                        tile_description.setText("आप " + practiceLevel + " लेवल पर अच्छी इंग्लिश बोल रहे हो। " + " अगले लेवल " + nextLevel + " पर अपग्रेड करें ");

                        TextView tile_action_btn = ((TextView) tile_view.findViewById(R.id.btn_tile_action));
                        tile_action_btn.setText("अगला लेवल खोलो");

                        ImageView tile_icon = ((ImageView) tile_view.findViewById(R.id.tile_image_icon));
                        Drawable upgradeicon = getResources().getDrawable(R.drawable.rocket_launch);
                        tile_icon.setImageDrawable(upgradeicon);

                        // Effectively final copy so the anonymous click listener can capture the
                        // chosen level.
                        String finalNextLevel = nextLevel;
                        tile_action_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Wipes any stored session for the target level so it starts from
                                // zero. This runs before the premium check, so it also happens for
                                // users who only see the upgrade dialog.
                                DatabaseDoor.getInstance(getContext()).clearSpokenSession(finalNextLevel);
                                AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.SpokenUpgradeTileClicked, "");

                                // Non-premium users get the purchase prompt; premium users go
                                // straight into a session at the next level.
                                if (!AppCommon.isPremiumUser(getContext())) {
                                    showUpgradeDialog();
                                } else {
                                    mListener.OnScreenContinue(ScreenType.SPOKEN_PRACTICE_SESSION, finalNextLevel);
                                }
                            }
                        });

                        tiles_LL.addView(tile_view);

                        AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.SpokenUpgradeTileShown, "");
                    }


                }

            }


            TextView feedback_link = view.findViewById(R.id.feedback_link);
            feedback_link.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The link appears only when remote config asks for feedback and the local flag is not
            // "1". Tapping it opens the form and stores "1", so the link stays hidden the next
            // time this screen is built.
            String feedbackFlagVal = DatabaseDoor.getInstance(getContext()).getLocalConfigValue("spoken_feedback_flag");
            if (RemoteConfigManager.takeUserFeedback() &&
                    (feedbackFlagVal == null || !feedbackFlagVal.equalsIgnoreCase("1"))) {

                feedback_link.setVisibility(View.VISIBLE);

                feedback_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppCommon.openWebUrl(getContext(), "https://docs.google.com/forms/d/e/FEEDBACK_FORM_ID_PLACEHOLDER/viewform?usp=sf_link");
                        DatabaseDoor.getInstance(getContext()).setLocalConfigState("spoken_feedback_flag", "1");
                    }
                });

            } else {
                feedback_link.setVisibility(View.GONE);
            }

            // Preloads an ad only for non-premium users with ads enabled remotely, so it may be
            // ready by the time next is tapped.
            if (!(AppCommon.isPremiumUser(getActivity())) && RemoteConfigManager.isAdsEnabled()) {
                initAd();
            }

            AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.SpokenSessionPageView, "");
            sendSpokenSessionData();

        } catch (Exception ce) {
        }

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // If the activity is not of these types, the cast throws, the exception is caught, and
            // the fields keep their previous values.
            mListener = (OnFragmentScreenSwitch) getActivity();
            main = (MainActivity) getActivity();
        } catch (Exception ce) {
        }
    }


    /**
     * Takes the application context before starting the thread, so the work does not hold the
     * fragment's own context. The session is read again from the database on that thread. It posts
     * level, accuracy and attempts only when attempts exceed zero, yet still schedules the
     * engagement job; for example, zero attempts means no post but a scheduled job.
     */
    private void sendSpokenSessionData() {

        final Context appContext = getContext().getApplicationContext();
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    JSONObject result = new JSONObject();
                    SpokenSession spokenSession = DatabaseDoor.getInstance(appContext).getSpokenSession(practiceLevel);

                    if (spokenSession != null && spokenSession.getTotalAttempts() > 0) {

                        result.put("level", practiceLevel);
                        result.put("accuracy", spokenSession.getAverageAccuracy());
                        result.put("attempts", spokenSession.getTotalAttempts());

                        try {
                            // A failure while posting is caught here, so the engagement job below
                            // is still scheduled.
                            ContentLoader.postData(URLFactory.getSaveSpokenPracticeSessionUrl(), result, appContext);
                        } catch (Exception ce) {
                        }

                    }

                    EngagementCommon.scheduleSpokenEngageJobWork(appContext);

                } catch (JSONException e) {
                }


            }
        }).start();
    }

    /**
     * Full-screen translucent prompt. Yes dismisses it, opens the premium purchase screen and logs
     * "Yes"; No only dismisses it and logs "No".
     */
    private void showUpgradeDialog() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_course);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView messagesTx = (TextView) dialog.findViewById(R.id.messagesTx);
        messagesTx.setText("यह लेवल केवल Unlimited Account वालो के लिए है।  क्या आपको अपग्रेड करना है?");
        yes.setText("अपग्रेड करो");
        no.setText("अभी नहीं");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissed before starting the activity, so the dialog does not stay attached to
                // the screen underneath.
                dialog.dismiss();
                try {
                    Intent intent = new Intent(getContext(), PurchasePremiumActivity.class);
                    startActivity(intent);
                } catch (Exception ce) {
                }

                AnalyticsManager.sendAnalyticsEvent(getContext(), "upgrade_dialog", "Yes");

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsManager.sendAnalyticsEvent(getContext(), "upgrade_dialog", "No");
            }
        });

        dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Posts the switch to the practice session on a Handler bound to the calling thread's looper,
     * 150 ms later. Any exception from the listener is caught there.
     */
    private void continueScreen() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    mListener.OnScreenContinue(ScreenType.SPOKEN_PRACTICE_SESSION, practiceLevel);

                } catch (Exception ce) {
                }

            }
        }, 150);
    }


    /**
     * Loads an interstitial asynchronously; the result reaches this fragment only through the
     * callbacks, which set or clear mInterstitialAd.
     */
    private void initAd() {

        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            InterstitialAd.load(getContext(), AdsCommon.getInterstitialId(getContext()), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                    mInterstitialAd = interstitialAd;
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once the ad is on screen so it is never shown twice. The
                                // display time is recorded through AppCommon.
                                mInterstitialAd = null;
                                AppCommon.updateLastAdsDisplayTime(getContext());
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Continuing on both dismissal and show failure means the user
                                // reaches the next session whichever way the ad ends.
                                continueScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                continueScreen();
                            }
                        });
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    // With no ad stored, the next button takes the direct path.
                    mInterstitialAd = null;
                }
            });
        } catch (Exception ce) {
        }
    }

    /**
     * Back-press hook from OnBackPressedFragmentScreen; it does nothing here.
     */
    @Override
    public void onExit() {

    }
}
