/*
 * Runs a "spot the error" sentence game: a worker thread reads one question from the shared
 * offline SQLite database, and EventBus hands it back to the main thread. There the sentence is
 * split into word chips that wrap into rows. Tapping the chip flagged as the error reveals up to
 * four answer options, and a correct option earns coins only if the player made no wrong tap or
 * pick on that question. Setup runs in lifecycle order: onAttach stores the context, onCreateView
 * binds the views, and onActivityCreated either opens the database first (its CommunicateResult
 * event then calls loadDataForGame) or loads a question at once. The click handlers, the loader
 * and the dialogs coordinate through shared fields: inputListData, spotErrorGameData and the flags
 * isQuestionEnable, isOptionActive, optionClicked and attempts.
 */
package com.norleto.learn.english.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.SpotErrorGameQuestionAnswerData;
import com.norleto.learn.english.vo.SpotErrorVO;
import com.norleto.learn.english.vo.pojo.screenstype.components.Explaination;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the four option layouts; onClick maps each layout id to its
 * option index.
 */
public class SpotErrorGameFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Application context taken in onAttach; it is used to build views and, from worker threads,
     * to unpack and open the database.
     */
    private Context context;
    private String mParam1;
    private String mParam2;
    private View view;
    private Dialog pDialog;
    /**
     * Word chips of the current sentence, rebuilt by startNewGame. Each chip's id is its index in
     * the sentence, which is how the tap handler finds a chip from its TextView id.
     */
    private List<SpotErrorVO> inputListData = Collections.synchronizedList(new ArrayList<SpotErrorVO>());
    private String answerString;
    private LinearLayout inputBoardLayout;
    private LinearLayout layoutProgress;
    /**
     * Gates checkAnswer. It turns false once a correct answer is settled, and resetOptions sets it
     * true again.
     */
    private boolean isOptionActive = true;
    /**
     * 0 means no option has been judged in the current try. checkAnswer sets it to 1 so later taps
     * are ignored until resetOptions or Try Again.
     */
    private int optionClicked = 0;
    private LinearLayout bottomLayout;
    private Button buttonContinue;
    private Button buttonCheck;
    /**
     * Coins paid for a first-try correct answer; animate also shows it as the reward text, for
     * example "1+".
     */
    private int canEarned = 1;
    /**
     * Coins earned since the screen opened; doStoreGameDataInDatabaseUpdateOnServer persists them
     * only when this is above zero.
     */
    private int currentCoins = 0;
    /**
     * Displayed total, seeded in onActivityCreated with the stored game total and raised by
     * canEarned on each first-try win.
     */
    private int coins;

    private LinearLayout optionOneLayout, optionTwoLayout,
            optionThreeLayout, optionFourLayout;
    private RelativeLayout layoutOptions;
    private TextView errorText;
    /**
     * Text of the option flagged as the answer, set by DisplayOptionsToChoose and compared against
     * the tapped option's text.
     */
    private String answer;
    /**
     * True while word chips accept taps. It becomes false once the flagged error word is tapped,
     * so the board freezes while options are shown.
     */
    private boolean isQuestionEnable = true;
    /**
     * Explanation shown after a correct answer. onClick sets it only when the tapped option is the
     * answer.
     */
    private String description;
    /**
     * Explanation of the most recently tapped option, used by the wrong-answer dialog.
     */
    private String descriptionOfWrong;
    private String mQuestion;
    private List<Option> optionList;
    private ArrayList<String> mAnswer;
    /**
     * Current question. The loader thread writes it before posting, and the word-tap path reads it
     * to fill the options.
     */
    private SpotErrorGameQuestionAnswerData spotErrorGameData;
    private boolean isGameActive;
    private ImageView imageHelp;
    private TextView coinsText;

    private ImageView arrow, imageBack;
    /**
     * Wrong word taps plus wrong option picks on the current question. loadDataForGame sets it
     * back to zero, and any nonzero value forfeits the coin reward.
     */
    private int attempts;
    private DatabaseDoor dbObject;
    private int lastCoins;
    /**
     * Null while no interstitial is loaded, and cleared again as soon as a loaded ad is shown.
     */
    private InterstitialAd mInterstitialAd = null;
    /**
     * Continue presses during the fragment's lifetime. The Continue handler only ever increases
     * it.
     */
    private int nextCount = 0;

    /**
     * Loads one interstitial for restartGame to show. A failed load only clears the reference; the
     * current question stays.
     */
    private void initAd() {
        try {

            AdRequest request = new AdRequest.Builder().build();

            InterstitialAd.load(getContext(),
                    AdsCommon.getInterstitialId(getContext()),
                    request, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The content callback is attached before the ad can be shown, so
                            // dismissal or failure always routes back into restartGame.
                            mInterstitialAd = interstitialAd;
                            if (mInterstitialAd != null) {
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the reference stops the same ad from being
                                        // shown twice. A fresh ad is requested for the next
                                        // eligible restart if the user is still non-premium and
                                        // ads are enabled.
                                        mInterstitialAd = null;
                                        AppCommon.updateLastAdsDisplayTime(getContext());
                                        if (!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled()) {
                                            initAd();
                                        }
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // restartGame returned early after showing the ad, so the
                                        // next question only loads from here. The extra call also
                                        // advances refreshCount, for example from 3 to 4, so it
                                        // does not hit the ad branch again.
                                        restartGame();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A failed show still has to load the next question; as on
                                        // dismissal, refreshCount moves past the ad slot.
                                        restartGame();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });


        } catch (Exception e) {
            StringBuilder msg = new StringBuilder();
            msg.append("Exception").append(e.toString());
        }
    }

    /**
     * The two strings travel in the argument Bundle so they survive re-creation, and onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static SpotErrorGameFragment newInstance(String param1,
                                                    String param2) {
        SpotErrorGameFragment fragment = new SpotErrorGameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void populateTextInInput(List<SpotErrorVO> data,
                                     boolean showErrorAnimation, int spottedIndex) {

        inputBoardLayout.setVisibility(View.VISIBLE);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        inputBoardLayout.removeAllViews();
        int end = display.getWidth() - 20; // leave 20 extra

        LinearLayout segLayout = new LinearLayout(context);
        LinearLayout.LayoutParams segLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        segLayout.setLayoutParams(segLayoutParams);
        segLayout.setGravity(Gravity.LEFT);
        segLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout innerLayout = segLayout;
        int left = 0;
        for (int i = 0; i < data.size(); i++) {

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(5, 5, 5, 5);
            TextView tv = new TextView(context);
            ImageView img = new ImageView(context);

            tv.setMaxLines(1);

            // The TextView and the arrow share the word's id. The tap handler reads only the
            // TextView id to find the word.
            tv.setId(data.get(i).getId());
            img.setId(data.get(i).getId());

            LayoutParams tvLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            tvLayoutParams.setMargins(20, 10, 10, 10);
            tv.setLayoutParams(tvLayoutParams);


            tvLayoutParams.gravity = Gravity.CENTER;

            img.setImageResource(R.drawable.ic_arrow_up);
            img.setLayoutParams(tvLayoutParams);
            img.setVisibility(View.INVISIBLE);

            // Each tap rebuilds the entire board with the tapped id as spottedIndex, so an earlier
            // red highlight disappears on the next tap. If no chip matches, spot stays -1, which
            // matches no chip id.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isQuestionEnable) {
                        TextView t = (TextView) view;
                        int spot = -1;
                        for (int i = 0; i < inputListData.size(); i++) {

                            SpotErrorVO vo = inputListData.get(i);

                            if (vo.getId() == t.getId()) {
                                spot = vo.getId();
                                break;

                            }
                        }
                        populateTextInInput(inputListData, true, spot);
                    } else {
                        return;
                    }

                }
            });

            tv.setText(data.get(i).getValue());

            // Only the tapped chip is judged; every other chip gets the neutral background below.
            if (data.get(i).getId() == spottedIndex && showErrorAnimation) {

                StringBuilder log = new StringBuilder();
                log.append("Left:").append(tv.getLeft()).append(",padding:")
                        .append(tv.getPaddingLeft()).append(",X:")
                        .append(tv.getX());

                // The tapped word is the error: its chip turns highlighted, the arrow appears
                // under it, further word taps are disabled and the options for spotErrorGameData
                // are revealed.
                if (data.get(i).isSpot()) {
                    tv.setBackgroundResource(R.drawable.rounded_corner_rect_filled_spot);
                    isQuestionEnable = false;
                    errorText.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                    layoutOptions.setVisibility(View.VISIBLE);
                    DisplayOptionsToChoose(spotErrorGameData);

                } else {
                    // A wrong word counts as an attempt, so even a later correct option earns no
                    // coins. The hint text hides itself after 3000 ms.
                    attempts++;
                    tv.setBackgroundResource(R.drawable.rounded_corner_rect_filled_spot_red);
                    layoutOptions.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Please choose another option!");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            errorText.setVisibility(View.GONE);
                        }
                    }, 3000);

                }

                showErrorAnimation = false;

            } else {

                tv.setBackgroundResource(R.drawable.rounded_corner_rect_filled);
            }

            tv.setTextColor(getResources().getColor(R.color.white));
            // Measuring with spec 0 (UNSPECIFIED) gives the text's natural width, which the
            // row-wrapping sum below relies on.
            tv.measure(0, 0);
            tv.setPadding(context.getResources().getDimensionPixelSize(R.dimen.seg_padding_left), context.getResources().getDimensionPixelSize(R.dimen.seg_padding_top), context.getResources().getDimensionPixelSize(R.dimen.seg_padding_left), context.getResources().getDimensionPixelSize(R.dimen.seg_padding_top));
            tv.setTextSize(16);
            LinearLayout.LayoutParams divParms = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            divParms.setMargins(10, 10, 10, 0);


            try {
                linearLayout.addView(tv, divParms);
                divParms.gravity = Gravity.CENTER;
                linearLayout.addView(img, divParms);
            } catch (Exception e) {
                Log.e("", "exception is:" + e);
            }


            /*
             * measure the item so its size can be used for wrapping
             * the words into rows
             */
            linearLayout.measure(0, 0);
            // The wrap check runs after adding the chip's width, so the chip that crosses end is
            // the one moved to the next row.
            left = left + tv.getMeasuredWidth() + 30;
            if (left >= end) {
                inputBoardLayout.addView(innerLayout);

                left = 0;

                innerLayout = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                innerLayout.setLayoutParams(params);
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                innerLayout.setGravity(Gravity.LEFT);

                // The moved chip gets explicit params of its measured size, and left restarts from
                // that width rather than from zero.
                innerLayout.addView(linearLayout, new LinearLayout.LayoutParams(
                        linearLayout.getMeasuredWidth(),
                        linearLayout.getMeasuredHeight()));
                left = left + linearLayout.getMeasuredWidth();

            } else {

                innerLayout.addView(linearLayout);
            }

        }
        // The last row is always added, even when partial; with empty data this is a single empty
        // row.
        inputBoardLayout.addView(innerLayout);

    }

    /**
     * Survives across questions for the fragment's lifetime and drives the ad cadence in
     * restartGame.
     */
    private int refreshCount = 0;
    /**
     * Loads the next question, sometimes after an interstitial. For non-premium users refreshCount
     * counts calls, and when refreshCount % 5 == 3 (the 3rd, 8th, 13th call) a loaded, allowed ad
     * is shown and the method returns; the ad callbacks call it again to load. With no ad
     * available in that slot, the upgrade dialog opens and the question still loads. If show
     * throws, execution falls through to the load. Premium users always load directly.
     */
    private void restartGame() {

        if(!AppCommon.isPremiumUser(context)) {
            refreshCount++;

            if(refreshCount %5 == 3) {

                if (mInterstitialAd != null && AppCommon.canShowDisplayAds(getContext())) {
                    try {
                        mInterstitialAd.show(getActivity());
                        // the game restarts once the ad is dismissed
                        return;
                    } catch (Exception ignored) {

                    }
                } else {
                    String instruction = "अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ";
                    AppCommon.showUpgradeDialog(getContext(), instruction);
                }

                resetOptions();
                loadDataForGame();
                return;

            } //end if
        }

        resetOptions();
        loadDataForGame();

    }

    /**
     * Hides all four option rows, then reveals one per option in list order and writes the option
     * text into child 1 of each row. At most four options can be shown. Any exception, including a
     * cast failure for a non-SimpleStringOption, is swallowed and leaves the rows as filled so
     * far.
     */
    public void DisplayOptionsToChoose(SpotErrorGameQuestionAnswerData mData) {

        try {

            optionList = mData.getOptionList();

            final List<LinearLayout> linearLayoutsList = new ArrayList<LinearLayout>();
            linearLayoutsList.add(optionOneLayout);
            linearLayoutsList.add(optionTwoLayout);
            linearLayoutsList.add(optionThreeLayout);
            linearLayoutsList.add(optionFourLayout);

            optionOneLayout.setVisibility(View.GONE);
            optionTwoLayout.setVisibility(View.GONE);
            optionThreeLayout.setVisibility(View.GONE);
            optionFourLayout.setVisibility(View.GONE);

            for (int i = 0; i < optionList.size(); i++) {

                SimpleStringOption option = (SimpleStringOption) optionList.get(i);
                if (option.isAnswer()) {

                    // If more than one option is flagged, the last flagged one becomes the answer.
                    answer = option.getText();


                }

                linearLayoutsList.get(i).setVisibility(View.VISIBLE);

                ((TextView) linearLayoutsList.get(i).getChildAt(1)).setText(option.getText());

            }

        } catch (Exception ex) {

        }

    }

    /**
     * Plays the reward overlay for a first-try win. Only when the animation ends are option taps
     * disabled, Continue shown and, if an explanation exists, the right-answer dialog opened.
     */
    public void animate() {
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        layout.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(canEarned + "+");

        Animation hyperspaceJump = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_complete);
        hyperspaceJump.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
                isOptionActive = false;
                buttonContinue.setVisibility(View.VISIBLE);

                if (description != null && description.length() > 0) {
                    showRightAnswerDialog();
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layout.startAnimation(hyperspaceJump);
    }


    /**
     * Judges one option tap. It does nothing once options are disabled or an option was already
     * judged in this try. A correct pick highlights the row and goes to showCorrectAnswerAlert; a
     * wrong pick highlights it red and goes to showWrongAnswerAlert, which adds an attempt.
     */
    public void checkAnswer(LinearLayout correctLayout) {

        if (!isOptionActive) {
            return;
        }
        // Continue stays hidden while a result is pending. Only the correct branch shows it again
        // at once; after a first-try win, animate also shows it when the animation ends.
        buttonContinue.setVisibility(View.INVISIBLE);
        if (optionClicked == 0) {
            TextView option = (TextView) correctLayout.getChildAt(1);
            ImageView selected = (ImageView) correctLayout.getChildAt(0);

            option.setTextColor(getResources().getColor(R.color.white));
            if (answer != null && answer.equals(option.getText())) {

                // need to change the layout as well as radio button image
                correctLayout.setBackgroundResource(R.color.color_light_green);
                selected.setImageResource(R.drawable.right_btn);

                showCorrectAnswerAlert();
                buttonContinue.setVisibility(View.VISIBLE);

            } else {
                // need to change the layout as well as radio button image
                correctLayout.setBackgroundResource(R.color.red_error);
                selected.setImageResource(R.drawable.wrong_btn);
                showWrongAnswerAlert();
                optionClicked = 1;
            }
            optionClicked = 1;

        }
    }

    /**
     * Persists session coins only when some were earned. It adds them to the stored totals,
     * records a history row tagged "Spot Error Game" with the current epoch milliseconds as a
     * string, then sends the same history through CommonModel. A JSON serialization failure is
     * printed and not rethrown.
     */
    public void doStoreGameDataInDatabaseUpdateOnServer() {
        if (currentCoins > 0) {
            dbObject.setTotalCoin(currentCoins);
            dbObject.setSpotErrorGameTotalCoin(currentCoins);

            LessonScoreHistory history = new LessonScoreHistory();
            history.setCoinSpendOrEarned(currentCoins);
            history.setLessonId("");
            history.setSource("Spot Error Game");

            history.setTotalCoins(dbObject.getTotalCoin());
            history.setCompletedOn(new Date().getTime() + "");

            dbObject.insertLessonScoreHistory(history, true);

            LessonScoreDetails details = new LessonScoreDetails();
            CommonModel model = new CommonModel();
            try {
                model.sendCoinDetailApi(details, history, getActivity());
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

        }

        return;
    }

    /**
     * Puts the screen into its loading state, clears attempts and makes sure this fragment is
     * subscribed before the worker posts. Without the registration the posted question would never
     * reach onEventMainThread. The worker opens the offline database if no other path has yet,
     * fetches one question and posts it.
     */
    public void loadDataForGame() {


        layoutOptions.setVisibility(View.GONE);
        isGameActive = true;
        bottomLayout.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.VISIBLE);
        inputBoardLayout.setVisibility(View.GONE);
        attempts = 0;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Covers the case where no database is open yet, for example a restart after the
                // shared handle was lost; unpacking and opening happen off the main thread.
                if (AppCommon.offlinedb == null) {
                    OfflineDatabaseSetupManager
                            .UnCompressGameDbFromAssert(context);
                    AppCommon.offlinedb = SQLiteDatabase.openDatabase(
                            OfflineDatabaseFileManager
                                    .GetSqlLiteDatabaseFilePath(context),
                            null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

                }
                spotErrorGameData = AppCommon.getSpotErrorGameQuestionAnswerList(getActivity());
                if (spotErrorGameData == null) {
                    // EventBus cannot post null, so an empty lookup reaches startNewGame's null
                    // branch through the main looper, while the screen is still attached.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                onEventMainThread((SpotErrorGameQuestionAnswerData) null);
                            }
                        }
                    });
                    return;
                }
                StringBuilder msg = new StringBuilder();
                msg.append("Size of data").append(spotErrorGameData.getQuestion());
                mQuestion = spotErrorGameData.getQuestion();


                StringBuilder msg1 = new StringBuilder();
                msg1.append("Question Sound:").append(mQuestion);


                // The subscriber is declared ThreadMode.MAIN, so posting from this worker still
                // delivers on the main thread.
                EventBus.getDefault().post(spotErrorGameData);

            }
        }).start();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        buttonContinue.setVisibility(View.GONE);

        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        optionThreeLayout.setOnClickListener(this);
        optionFourLayout.setOnClickListener(this);

        if (AppCommon.offlinedb == null) {
            setupOfflineDB();
        } else {
            loadDataForGame();
        }

        try {

            dbObject = DatabaseDoor.getInstance(getActivity());

            lastCoins = dbObject.getSpotErrorGameTotalCoin();

            // coins starts at 0, so this equals the stored total. For example, a stored 12 shows
            // "12", and a first-try win then shows 13.
            coins = lastCoins + coins;
            coinsText.setText(lastCoins + "");
        } catch (Exception ex) {
            StringBuilder str = new StringBuilder("Catch:");
            str.append(ex.getMessage());

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context outlives the activity, so the worker threads can keep using it
        // after a configuration change.
        context = activity.getApplicationContext();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.layout_option_1:

                SimpleStringOption optionOne = (SimpleStringOption) optionList.get(0);
                Explaination explaination1 = optionOne.getExplaination();
                // description changes only when the tapped option is the answer;
                // descriptionOfWrong always takes the tapped option's explanation.
                if (optionOne.isAnswer()) {
                    description = explaination1.getExplanation();
                }

                descriptionOfWrong = explaination1.getExplanation();
                checkAnswer(optionOneLayout);
                break;
            case R.id.layout_option_2:

                SimpleStringOption optionTwo = (SimpleStringOption) optionList.get(1);
                Explaination explaination2 = optionTwo.getExplaination();
                if (optionTwo.isAnswer()) {
                    description = explaination2.getExplanation();
                }

                descriptionOfWrong = explaination2.getExplanation();

                checkAnswer(optionTwoLayout);
                break;
            case R.id.layout_option_3:

                SimpleStringOption optionThree = (SimpleStringOption) optionList.get(2);
                Explaination explaination3 = optionThree.getExplaination();
                if (optionThree.isAnswer()) {
                    description = explaination3.getExplanation();
                }

                descriptionOfWrong = explaination3.getExplanation();

                checkAnswer(optionThreeLayout);
                break;
            case R.id.layout_option_4:

                SimpleStringOption optionFour = (SimpleStringOption) optionList.get(3);
                Explaination explaination4 = optionFour.getExplaination();
                if (optionFour.isAnswer()) {
                    description = explaination4.getExplanation();
                }

                descriptionOfWrong = explaination4.getExplanation();

                checkAnswer(optionFourLayout);
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SpotErrorGame", "Start");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_find_error_game, container,
                false);
        inputBoardLayout = (LinearLayout) view.findViewById(R.id.layoutContent);

        layoutOptions = (RelativeLayout) view.findViewById(R.id.layout_main);
        imageBack = view.findViewById(R.id.image_back);

        imageHelp = view.findViewById(R.id.help_image);

        optionOneLayout = view.findViewById(R.id.layout_option_1);
        optionTwoLayout = view.findViewById(R.id.layout_option_2);
        optionThreeLayout = view.findViewById(R.id.layout_option_3);
        optionFourLayout = view.findViewById(R.id.layout_option_4);
        coinsText = view.findViewById(R.id.text_notification);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        errorText = view.findViewById(R.id.tv_error);
        bottomLayout.setVisibility(View.VISIBLE);
        buttonContinue = view.findViewById(R.id.btn_next);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the fifth press on, non-premium users see the upgrade dialog and the
                // current question stays. For example, presses 1–4 load new questions, and press 5
                // and later do not.
                nextCount++;
                if (!AppCommon.isPremiumUser(getContext()) && nextCount >= 5) {
                    AppCommon.showUpgradeDialog(getContext(), "अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ");
                    return;
                }
                resetOptions();
                loadDataForGame();
            }
        });

        // Back button delegates to the activity's back navigation.
        ImageView imageBack = view.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        ImageView newGame = view.findViewById(R.id.image_new_game);
        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsManager.sendAnalyticsEvent(getActivity(), "SpotErrorGame", "Refresh");
                // Unlike Continue, this path goes through restartGame and can therefore show an
                // interstitial.
                restartGame();

            }
        });


        layoutProgress = (LinearLayout) view.findViewById(R.id.layout_progress);

        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        optionThreeLayout.setOnClickListener(this);
        optionFourLayout.setOnClickListener(this);

        layoutProgress.setVisibility(View.VISIBLE);

        inputBoardLayout = (LinearLayout) view.findViewById(R.id.layoutContent);
        coinsText = view.findViewById(R.id.text_notification);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        buttonCheck = view.findViewById(R.id.btn_check);

        if(!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled()) {
            initAd();
        }
        EngagementCommon.addLastVisitEngagement(getContext(), "intent_sport_error_game");
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CommunicateResult result) {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog.cancel();
            }
        }

        EventBus.getDefault().unregister(this);

        if (result.isStatus()) {

            loadDataForGame();

        } else {
            Utils.showToast(getActivity(), "Unknown Error Occured! Please try after sometime.");

        }
    }

    /**
     * Restores all four option rows to their unselected look and sets the flags back so both word
     * taps and option taps are accepted again. The board and the visibility of the option area are
     * left as they are.
     */
    public void resetOptions() {


        buttonContinue.setVisibility(View.GONE);
        isOptionActive = true;
        optionClicked = 0;
        isQuestionEnable = true;

        ((ImageView) optionOneLayout.getChildAt(0)).setImageResource(R.drawable.unselected_btn);
        ((TextView) optionOneLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));

        ((ImageView) optionTwoLayout.getChildAt(0)).setImageResource(R.drawable.unselected_btn);
        ((TextView) optionTwoLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));

        ((ImageView) optionThreeLayout.getChildAt(0)).setImageResource(R.drawable.unselected_btn);
        ((TextView) optionThreeLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));

        ((ImageView) optionFourLayout.getChildAt(0)).setImageResource(R.drawable.unselected_btn);
        ((TextView) optionFourLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));

        optionOneLayout.setBackgroundResource(R.drawable.rounded_corner_rect_options);
        optionOneLayout.setPadding(40, 40, 40, 40);

        optionTwoLayout.setBackgroundResource(R.drawable.rounded_corner_rect_options);
        optionTwoLayout.setPadding(40, 40, 40, 40);

        optionThreeLayout.setBackgroundResource(R.drawable.rounded_corner_rect_options);
        optionThreeLayout.setPadding(40, 40, 40, 40);

        optionFourLayout.setBackgroundResource(R.drawable.rounded_corner_rect_options);
        optionFourLayout.setPadding(40, 40, 40, 40);

    }

    /**
     * Subscribes first so the result event cannot be missed, then covers the screen with a loading
     * dialog while a worker unpacks the bundled game database and opens it into the shared
     * AppCommon.offlinedb handle. Both branches post a true status, so the result handler always
     * goes on to loadDataForGame.
     */
    public void setupOfflineDB() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        TextView tv = (TextView) pDialog.findViewById(R.id.tv_description);
        tv.setText("Loading...");

        pDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(context);
                AppCommon.offlinedb = SQLiteDatabase.openDatabase(
                        OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(context),
                        null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                StringBuilder msg1 = new StringBuilder();
                msg1.append("setupOfflineDB called set...").append(AppCommon.offlinedb);

                if (AppCommon.offlinedb != null) {
                    EventBus.getDefault().post(new CommunicateResult(true));

                } else {
                    EventBus.getDefault().post(new CommunicateResult(true));
                }

            }
        }).start();

    }

    /**
     * Pays canEarned only when attempts is 0. For example, with one earlier wrong word tap
     * attempts is 1, so no coins are added, taps are disabled at once and only the explanation
     * dialog appears. The displayed count is refreshed in both cases.
     */
    public void showCorrectAnswerAlert() {

        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SpotErrorGame", "Win");
        if (attempts == 0) {
            currentCoins = currentCoins + canEarned;
            coins = coins + canEarned;

            animate();
        } else {
            isOptionActive = false;
            if (description != null && description.length() > 0) {
                showRightAnswerDialog();
            }

        }
        coinsText.setText(coins + "");

    }

    /**
     * Full-screen dialog with the correct option's explanation. Its button only closes the dialog;
     * Continue remains the way forward.
     */
    public void showRightAnswerDialog() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_right_answer);
        Button btnNext = (Button) dialog.findViewById(R.id.btnContinue);

        TextView tv = (TextView) dialog.findViewById(R.id.tv_description);
        tv.setText(description);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                d.cancel();
            }
        });

        dialog.show();


    }


    /**
     * Counts the miss and shows the tapped option's explanation, or a fixed fallback string when
     * none exists. Try Again keeps the same question and clears the option highlights. Skip loads
     * a new question, and closing the dialog by cancel also resets the options.
     */
    public void showWrongAnswerAlert() {

        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SpotErrorGame", "Lose");
        attempts++;
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_question_alert);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_description);
        RelativeLayout adContainer = dialog.findViewById(R.id.native_ad_container);
        // The native ad is placed into the dialog's container before the dialog is shown.
        AppCommon.initializeFbNativeAdsForDialog(getActivity(), "YOUR_FB_NATIVE_AD_PLACEMENT_ID", adContainer);
        if (descriptionOfWrong != null && descriptionOfWrong.length() > 0) {
            tv.setText(descriptionOfWrong);
        } else {
            tv.setText("पुनः प्रयास करे");
        }

        Button btnSkip = (Button) dialog.findViewById(R.id.btnSkip);
        Button btnTryAgain = (Button) dialog.findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGameActive = true;
                isOptionActive = true;
                optionClicked = 0;
                resetOptions();

                dialog.cancel();

            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();
                    resetOptions();
                    loadDataForGame();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                resetOptions();
                d.cancel();

            }
        });

        dialog.show();


    }

    /**
     * Builds the word list for a question. A null question shows an error toast and restarts
     * database setup, whose result event loads again. Otherwise the text is trimmed, every '?' and
     * '.' is removed, and the text is split on single spaces; each word's id is its index, and it
     * is flagged when it equals the answer ignoring case. Example: "She go to school." with answer
     * "go" yields She, go, to, school with ids 0–3, and id 1 is flagged.
     */
    public void startNewGame(SpotErrorGameQuestionAnswerData data) {
        // clear old data and just create new
        isGameActive = true;
        inputListData.clear();
        inputBoardLayout.removeAllViews();

        if (data == null) {
            Utils.showToast(getActivity(), "Unknown Error Occured! Please try after sometime.");
            setupOfflineDB();
        } else {

            try {

                String storedPlainText = data.getQuestion();
                storedPlainText = storedPlainText.trim();
                // replaceAll takes a regular expression, so the '?' and '.' have to be escaped to
                // be matched literally.
                storedPlainText = storedPlainText.replaceAll("\\?", "");
                storedPlainText = storedPlainText.replaceAll("\\.", "");
                // Other punctuation stays attached to its word, and repeated spaces produce empty
                // words that still become chips.
                String[] words = storedPlainText.split(" ");
                String answer = data.getAnswer();
                for (int i = 0; i < words.length; i++) {

                    SpotErrorVO temp = new SpotErrorVO();

                    temp.setId(i);
                    temp.setValue(words[i]);

                    // Every word equal to the answer is flagged, so a repeated word gives several
                    // chips that count as correct.
                    if (words[i].equalsIgnoreCase(answer)) {
                        temp.setSpot(true);

                    } else {
                        temp.setSpot(false);
                    }

                    inputListData.add(temp);

                }

                // The first render judges no chip: there is no highlight and all chips are
                // neutral.
                populateTextInInput(inputListData, false, -1);

            } catch (Exception e) {

                StringBuilder appendLog = new StringBuilder();
                appendLog.append("Exception is:").append(e);
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SpotErrorGameQuestionAnswerData wordGameData) {
        layoutProgress.setVisibility(View.GONE);
        startNewGame(wordGameData);


    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Event posted by setupOfflineDB; status selects between loading a question and showing the
     * error toast.
     */
    class CommunicateResult {
        public int origin;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public boolean status;

        public CommunicateResult(boolean status) {

            this.setStatus(status);
        }

    }

}
