/*
 * Runs a listening quiz screen: a question is read aloud by text-to-speech and the player picks
 * one of up to four text options. Questions come from an offline SQLite database, which is
 * unpacked and opened on a background thread. loadDataForGame then fetches a question there and
 * passes it to startGame on the UI thread. A tap on an option records its explanation, and
 * checkAnswer compares the option's text with the stored answer. Either the correct path (coin,
 * animation, explanation dialog) or the wrong path (retry or skip dialog) follows, while
 * isGameActive blocks further taps. For non-premium users, restartGame and the Next button gate
 * new questions behind interstitial ads or an upgrade prompt.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.SoundGameQuestionAnswerData;
import com.norleto.learn.english.vo.pojo.screenstype.components.Explaination;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that owns the whole question cycle; it also serves as the click listener for the four
 * option layouts, which onClick tells apart by view id.
 */
public class SoundGameFragment extends CommonBaseFragment
        implements View.OnClickListener {

    /**
     * Bundle keys used by newInstance to pass its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout optionOneLayout, optionTwoLayout, optionThreeLayout, optionFourLayout, bottomLayout,
            layoutProgress, layoutQuestion;
    private TextView coinsText;
    private Button btnNext;
    private String answer;
    private OnFragmentInteractionListener mListener;
    private List<Option> optionList;
    /**
     * Coin total on screen: the stored sound-game total read in onCreateView plus coins earned
     * since.
     */
    private int coins = 0;
    /**
     * Coins awarded for a first-try correct answer; also shown as the "+" label in animate.
     */
    private int canEarned = 1;
    /**
     * Wrong tries on the current question; loadDataForGame zeroes it, and any value above zero
     * stops showCorrectAnswerAlert from paying coins.
     */
    private int attempts = 0;
    /**
     * Coins earned in this fragment only; doStoreGameDataInDatabaseUpdateOnServer saves this
     * amount.
     */
    private int currentCoins = 0;
    private int lastCoins;
    /**
     * False while a result or dialog is showing, so option taps in onClick are ignored until a
     * retry or a new question sets it back to true.
     */
    private boolean isGameActive = true;
    private String description;
    private String descriptionOfWrong;
    private Dialog pDialog;
    private SoundGameQuestionAnswerData soundGameData;
    /**
     * Set by the retry and skip buttons of the wrong-answer dialog, so its cancel listener can
     * tell a button close from a back-press close.
     */
    private boolean isAnyButtonClicked;
    private String mQuestion;
    private View view;
    /**
     * Counts restartGame calls by non-premium users; the count decides when an ad or upgrade
     * prompt interrupts.
     */
    private int refreshCount = 0;
    private InterstitialAd mInterstitialAd = null;
    private TextToSpeech t2s = null;
    /**
     * Set in the TextToSpeech init callback; until then speak requests are deferred through
     * speakPending.
     */
    private boolean ttsInitialized = false;
    /**
     * Records a speak request made before the engine was ready, so onInit can replay it once.
     */
    private boolean speakPending = false;

    public SoundGameFragment() {
    }

    /**
     * Packs the two strings into the fragment's argument bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static SoundGameFragment newInstance(String param1, String param2) {
        SoundGameFragment fragment = new SoundGameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads one interstitial ad into mInterstitialAd; restartGame shows it. Any exception during
     * the request is swallowed, leaving the field as it was.
     */
    private void initAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this.getContext(), AdsCommon.getInterstitialId(this.getContext()), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            if (mInterstitialAd != null) {
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // An interstitial can be shown only once, so the reference
                                        // is cleared on display, the display time is saved, and a
                                        // fresh ad is preloaded if the user is still non-premium
                                        // and ads are enabled.
                                        mInterstitialAd = null;
                                        AppCommon.updateLastAdsDisplayTime(getContext());
                                        if (!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled()) {
                                            initAd();
                                        }
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Closing the ad or failing to show it re-enters
                                        // restartGame. This raises refreshCount again, so the
                                        // remainder is no longer 3 and a new question loads.
                                        restartGame();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        restartGame();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load only clears the reference; the current question stays.
                            mInterstitialAd = null;
                        }
                    });
        } catch (Exception ex) {

        }
    }

    /**
     * Starts a new question, but every fifth call by a non-premium user is intercepted. With
     * refreshCount at 1 and 2 a question loads directly. At 3 an ad is shown if one is loaded and
     * allowed; otherwise the upgrade dialog appears, and either way no question loads here. Calls
     * 4 to 7 load again, and 8 is intercepted, and so on. Premium users never reach the counter.
     */
    private void restartGame() {
        if (!AppCommon.isPremiumUser(getContext())) {
            refreshCount++;
            if (refreshCount % 5 == 3) {
                if (mInterstitialAd != null && AppCommon.canShowDisplayAds(getContext())) {
                    try {
                        // Returning here defers the new question to the ad's dismiss or fail
                        // callback. If show throws, control falls through and the question loads
                        // at once.
                        mInterstitialAd.show(getActivity());
                        return;
                    } catch (Exception ex) {

                    }
                } else {
                    // No ad to show: the upgrade prompt replaces the new question, and the current
                    // screen stays as it is.
                    AppCommon.showUpgradeDialog(getContext(), "अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ");
                    return;
                }
            }
        }
        resetOptions();
        loadDataForGame();
    }

    /**
     * Reads mQuestion aloud. If the engine has not finished initialising, the request is only
     * remembered and onInit calls back here.
     */
    private void speakQuestion() {
        if (!ttsInitialized) {
            speakPending = true;
            return;
        }

        if (mQuestion != null) {
            // Stopping first and flushing the queue keeps repeated speaker taps from stacking up
            // copies of the question.
            t2s.stop();
            t2s.speak(mQuestion, TextToSpeech.QUEUE_FLUSH, null, null);
        }

        speakPending = false;
    }

    /**
     * Shows the reward overlay with the coin label, for example "1+" when canEarned is 1. It plays
     * the translate animation, then hides the overlay and opens the explanation dialog if there is
     * explanation text.
     */
    public void animate() {
        final View splash = view.findViewById(R.id.right_answer_layout);
        splash.setVisibility(View.VISIBLE);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(canEarned + "+");
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splash.setVisibility(View.GONE);
                // The explanation dialog waits for the animation to end so the two do not overlap.
                if (description != null && description.length() > 0) {
                    showRightAnswerDialog();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splash.startAnimation(animation);
    }

    /**
     * Judges a tapped option layout. Child 1 holds the option text compared with answer, and child
     * 0 is hidden until resetOptions shows it again. A match logs a win and marks the layout
     * green; anything else, including a null answer, logs a loss and opens the wrong-answer
     * dialog.
     */
    public void checkAnswer(final LinearLayout parent) {

        TextView child1 = (TextView) parent.getChildAt(1);
        TextView child2 = (TextView) parent.getChildAt(0);
        child2.setVisibility(View.INVISIBLE);
        if (answer != null && answer.equals(child1.getText())) {
            // correct answer
            AnalyticsManager.sendAnalyticsEvent(getContext(), "SoundGame", "Win");
            parent.setBackgroundResource(R.drawable.ic_right_answer);

            showCorrectAnswerAlert();
        } else {
            // wrong answer
            AnalyticsManager.sendAnalyticsEvent(getContext(), "SoundGame", "Lose");
            parent.setBackgroundResource(R.drawable.ic_wrong_answer);
            showWrongAnswerAlert();
        }
    }

    /**
     * Saves this fragment's earned coins when there are any: it updates the overall and sound-game
     * totals and inserts a history row with the new total. The row and an empty details object are
     * then sent to the server. A JSON failure is only printed, so the local save still stands.
     */
    public void doStoreGameDataInDatabaseUpdateOnServer() {
        Log.e("", "store coins:" + currentCoins);
        if (currentCoins > 0) {
            dbObject.setTotalCoin(currentCoins);
            dbObject.setSoundTotalCoin(currentCoins);

            LessonScoreHistory scoreHistory = new LessonScoreHistory();
            scoreHistory.setCoinSpendOrEarned(currentCoins);
            scoreHistory.setLessonId("");
            scoreHistory.setSource("Sound Game");
            scoreHistory.setTotalCoins(dbObject.getTotalCoin());
            // Completion time is stored as epoch milliseconds in string form.
            scoreHistory.setCompletedOn(new Date().getTime() + "");

            dbObject.insertLessonScoreHistory(scoreHistory, true);

            LessonScoreDetails details = new LessonScoreDetails();
            CommonModel model = new CommonModel();

            try {
                model.sendCoinDetailApi(details, scoreHistory, getActivity());
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Prepares the screen for a new question and fetches it in the background. Coins are not
     * touched here, but attempts is reset so the next correct first try pays again.
     */
    public void loadDataForGame() {
        isGameActive = true;
        bottomLayout.setVisibility(View.GONE);

        layoutProgress.setVisibility(View.VISIBLE);
        layoutQuestion.setVisibility(View.GONE);
        attempts = 0;
        resetOptions();
        // load the next question off the UI thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Opens the shared offline database if no earlier call did, by unpacking the
                // bundled file first and then opening it from its file path.
                if (AppCommon.offlinedb == null) {
                    OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(getContext());
                    AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(getContext()), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                }
                soundGameData = AppCommon.getSoundGameQuestionAnswerList(getContext());
                // If no question comes back, nothing further happens and the progress view stays
                // visible.
                if (soundGameData != null) {

                    mQuestion = soundGameData.getQuetion();
                    // The fragment may have been detached while the query ran; without an activity
                    // there is no UI thread to post to.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        layoutProgress.setVisibility(View.GONE);
                        layoutQuestion.setVisibility(View.VISIBLE);
                        startGame(soundGameData);
                    });
                }
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View v) {
        Explaination explaination = null;
        // All four cases follow one pattern with option index 0 to 3. The tapped option's
        // explanation goes into description if it is the answer, or into descriptionOfWrong if
        // not, before checkAnswer reads those fields. Taps while isGameActive is false do nothing.
        switch (v.getId()) {
            case R.id.layout_option_1:
                if (isGameActive) {
                    // Options are cast to SimpleStringOption, so the list must hold only that
                    // type; the layout order matches list order from startGame.
                    SimpleStringOption simpleStringOption = (SimpleStringOption) optionList.get(0);
                    explaination = simpleStringOption.getExplaination();
                    if (simpleStringOption.isAnswer()) {

                        description = explaination != null ? explaination.getExplanation() : null;
                    } else {
                        descriptionOfWrong = explaination != null ? explaination.getExplanation() : null;
                    }
                    checkAnswer(optionOneLayout);
                }

                break;
            case R.id.layout_option_2:
                if (isGameActive) {
                    SimpleStringOption simpleStringOption = (SimpleStringOption) optionList.get(1);

                    explaination = simpleStringOption.getExplaination();
                    if (simpleStringOption.isAnswer()) {

                        description = explaination != null ? explaination.getExplanation() : null;
                    } else {
                        descriptionOfWrong = explaination != null ? explaination.getExplanation() : null;
                    }
                    checkAnswer(optionTwoLayout);
                }
                break;

            case R.id.layout_option_3:

                if (isGameActive) {
                    SimpleStringOption simpleStringOption = (SimpleStringOption) optionList.get(2);

                    explaination = simpleStringOption.getExplaination();
                    if (simpleStringOption.isAnswer()) {

                        description = explaination != null ? explaination.getExplanation() : null;
                    } else {
                        descriptionOfWrong = explaination != null ? explaination.getExplanation() : null;
                    }
                    checkAnswer(optionThreeLayout);
                }
                break;
            case R.id.layout_option_4:
                if (isGameActive) {
                    SimpleStringOption simpleStringOption = (SimpleStringOption) optionList.get(3);
                    explaination = simpleStringOption.getExplaination();
                    if (simpleStringOption.isAnswer()) {

                        description = explaination != null ? explaination.getExplanation() : null;
                    } else {
                        descriptionOfWrong = explaination != null ? explaination.getExplanation() : null;
                    }
                    checkAnswer(optionFourLayout);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Everything below runs in one try block; any failure shows an error message and
            // returns whatever view was inflated so far.
            view = inflater.inflate(R.layout.fragment_sound_game, container, false);
            coinsText = view.findViewById(R.id.text_notification);

            optionOneLayout = view.findViewById(R.id.layout_option_1);
            optionTwoLayout = view.findViewById(R.id.layout_option_2);
            optionThreeLayout = view.findViewById(R.id.layout_option_3);
            optionFourLayout = view.findViewById(R.id.layout_option_4);

            bottomLayout = view.findViewById(R.id.bottom_layout);
            bottomLayout.setVisibility(View.GONE);
            btnNext = view.findViewById(R.id.btn_next);
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only premium users get a new question from Next; others see the upgrade
                    // prompt instead.
                    if (AppCommon.isPremiumUser(getContext())) {
                        resetOptions();
                        loadDataForGame();
                    } else {
                        AppCommon.showUpgradeDialog(getContext(), "अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ");
                    }

                }
            });
            layoutProgress = view.findViewById(R.id.layout_progress);
            layoutQuestion = view.findViewById(R.id.question_layout);

            optionOneLayout.setOnClickListener(this);
            optionTwoLayout.setOnClickListener(this);
            optionThreeLayout.setOnClickListener(this);
            optionFourLayout.setOnClickListener(this);
            layoutProgress.setVisibility(View.VISIBLE);
            layoutQuestion.setVisibility(View.GONE);

            ImageView btnSpeaker = view.findViewById(R.id.image_sound_icon);

            btnSpeaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speakQuestion();
                }
            });
            ImageView btnRefresh = view.findViewById(R.id.image_new_game);

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendAnalyticsEvent(getActivity(), "SoundGame", "New");
                    restartGame();

                }
            });

            ImageView imageBack = view.findViewById(R.id.image_back);
            imageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            // The init callback marks the engine ready, applies the app's TTS settings and replays
            // a speak request that arrived early. The status argument is not checked.
            t2s = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int arg0) {

                    ttsInitialized = true;
                    AppCommon.setupTTS(getContext(), t2s);
                    if (speakPending) {
                        speakQuestion();
                    }
                }
            });

            // With no open offline database, setupOfflineDB opens it and then loads a question;
            // otherwise the question loads straight away.
            if (AppCommon.offlinedb == null) {
                setupOfflineDB();
            } else {
                loadDataForGame();
            }

            try {
                dbObject = DatabaseDoor.getInstance(getActivity());
                // Seeds the on-screen total with the stored sound-game total. For example, stored
                // 10 gives coins 10, and a first-try win shows 11. A database failure leaves coins
                // at 0.
                lastCoins = dbObject.getSoundGameTotalCoin();
                coins += lastCoins;
                coinsText.setText("" + lastCoins);
            } catch (Exception ex) {

            }

            // An interstitial is preloaded only for non-premium users with ads enabled remotely,
            // matching the reload rule after an ad is shown.
            if (!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled()) {
                initAd();
            }
            AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.SoundGame, "");
            EngagementCommon.addLastVisitEngagement(getContext(),"intent_sound_game");
        }catch (Exception ex){
            DebugHandler.DisplayMessage(getContext(),"Unable to load Sound Game");
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stopping and shutting down the engine releases the TTS service bound in
            // onCreateView.
            if (t2s != null) {
                t2s.stop();
                t2s.shutdown();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so a detached fragment does not hold onto its host.
        mListener = null;
    }

    /**
     * Returns all four options to their neutral look: child 0 visible again and the default option
     * background. Option texts and visibility are left for startGame.
     */
    public void resetOptions() {
        // reset previous data
        ((TextView) optionOneLayout.getChildAt(0)).setVisibility(View.VISIBLE);
        ((TextView) optionTwoLayout.getChildAt(0)).setVisibility(View.VISIBLE);
        ((TextView) optionThreeLayout.getChildAt(0)).setVisibility(View.VISIBLE);
        ((TextView) optionFourLayout.getChildAt(0)).setVisibility(View.VISIBLE);

        optionOneLayout.setBackgroundResource(R.drawable.mcq_option);
        optionTwoLayout.setBackgroundResource(R.drawable.mcq_option);
        optionThreeLayout.setBackgroundResource(R.drawable.mcq_option);
        optionFourLayout.setBackgroundResource(R.drawable.mcq_option);

    }

    /**
     * Unpacks and opens the offline database on a worker thread, then loads a question on the UI
     * thread. If the open yields null, a toast is shown instead.
     */
    public void setupOfflineDB() {
        layoutProgress.setVisibility(View.VISIBLE);
        layoutQuestion.setVisibility(View.GONE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Unpacking comes before opening because openDatabase reads the file this step
                // writes.
                OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(getContext());
                AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(getContext()), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    // Checked on the UI thread so the question load and the progress views are
                    // touched only there.
                    if (AppCommon.offlinedb != null) {
                        loadDataForGame();
                    } else {
                        Utils.showToast(getActivity(), "Unknown Error Occured! Please try after sometime.");
                    }
                });

            }
        });
        thread.start();
    }


    /**
     * Ends the question as a win and shows the Next area. Only a first-try answer (attempts 0)
     * adds canEarned to both coin counters and plays the animation. After any wrong try the total
     * is redrawn unchanged, and the explanation dialog opens directly if there is text.
     */
    public void showCorrectAnswerAlert() {

        bottomLayout.setVisibility(View.VISIBLE);
        isGameActive = false;
        if (attempts == 0) {
            currentCoins += canEarned;
            coins += canEarned;
            coinsText.setText("" + coins);
            animate();
        } else {
            coinsText.setText("" + coins);
            if (description != null && description.length() > 0) {
                showRightAnswerDialog();
            }
        }

    }


    /**
     * Full-screen dialog showing the correct option's explanation. Its continue button closes it
     * and loads the next question without the ad gate in restartGame.
     */
    public void showRightAnswerDialog() {

        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_right_answer);

        Button btnRetry = (Button) dialog.findViewById(R.id.btnContinue);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_description);
        tvDesc.setText(description);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Cancelling before loading keeps the old dialog from covering the progress
                    // view of the next question.
                    dialog.cancel();
                    loadDataForGame();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

    /**
     * Counts the miss, locks option taps and opens the retry-or-skip dialog. The dialog includes a
     * native ad slot and the wrong option's explanation, or a default retry line when there is
     * none.
     */
    public void showWrongAnswerAlert() {
        attempts += 1;
        // Reset on each open so the cancel listener only sees a button press made in this dialog.
        isAnyButtonClicked = false;
        isGameActive = false;
        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_question_alert);
        TextView tvComment = (TextView) dialog.findViewById(R.id.tv_description);
        RelativeLayout adsLayout = (RelativeLayout) dialog.findViewById(R.id.native_ad_container);
        AppCommon.initializeFbNativeAdsForDialog(getActivity(), "YOUR_FB_NATIVE_AD_PLACEMENT_ID", adsLayout);
        if (descriptionOfWrong != null && descriptionOfWrong.length() > 0) {
            tvComment.setText(descriptionOfWrong);
        } else {
            tvComment.setText("पुनः प्रयास करे");
        }
        Button btnSkip = (Button) dialog.findViewById(R.id.btnSkip);
        Button btnRetry = (Button) dialog.findViewById(R.id.btnTryAgain);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry keeps the same question: marks are cleared and taps are allowed again.
                // Attempts stays above zero, so a later correct pick earns nothing.
                resetOptions();
                isGameActive = true;
                isAnyButtonClicked = true;
                dialog.cancel();
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Skip moves to a new question directly, bypassing restartGame's ad counter.
                    isAnyButtonClicked = true;
                    dialog.cancel();
                    loadDataForGame();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A back-press close leaves the game inactive, so the Next area is shown to give
                // the player a way forward.
                if (!isAnyButtonClicked) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows a fetched question. A null question gives an error toast. Otherwise all four layouts
     * are hidden, then one is shown and filled per option in list order, so two options leave
     * layouts three and four hidden. Any exception inside is swallowed.
     */
    public void startGame(final SoundGameQuestionAnswerData gameQuestionAnswer) {
        if (gameQuestionAnswer == null) {
            Utils.showToast(getActivity(), "Unknown Error Occured! Please try after sometime.");
            return;
        }
        try {
            optionList = gameQuestionAnswer.getOptionList();

            final List<LinearLayout> layoutList = new ArrayList<>();
            layoutList.add(optionOneLayout);
            layoutList.add(optionTwoLayout);
            layoutList.add(optionThreeLayout);
            layoutList.add(optionFourLayout);

            optionOneLayout.setVisibility(View.GONE);
            optionTwoLayout.setVisibility(View.GONE);
            optionThreeLayout.setVisibility(View.GONE);
            optionFourLayout.setVisibility(View.GONE);

            for (int i = 0; i < optionList.size(); i++) {

                final SimpleStringOption simpleStringOption = (SimpleStringOption) optionList.get(i);

                // answer takes the text of the option flagged as the answer; if several are
                // flagged, the last one wins.
                if (simpleStringOption.isAnswer()) {
                    answer = simpleStringOption.getText();
                    simpleStringOption.getExplaination();

                }
                (layoutList.get(i)).setVisibility(View.VISIBLE);
                ((TextView) layoutList.get(i).getChildAt(1)).setText(simpleStringOption.getText());
            }
            // The question is spoken automatically only when the TTS object exists and the text is
            // non-empty; if the engine is still starting, speakQuestion defers it.
            if (t2s != null) {
                if (mQuestion != null && !mQuestion.equalsIgnoreCase("")) {
                        speakQuestion();
                }
            }


        } catch (Exception ex) {

        }
    }

    /**
     * Callback contract for a host that wants a Uri passed back from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
