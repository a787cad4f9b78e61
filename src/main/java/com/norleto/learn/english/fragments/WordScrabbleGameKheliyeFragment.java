/*
 * Runs a word-unscramble game: a question and answer come from an offline SQLite game database,
 * the answer's letters are shuffled onto an input grid, and the player taps them into an output
 * grid in order. Check compares the output with the answer letter by letter. A correct answer adds
 * coins and plays an animation, and a wrong answer shows the right word; both then move on to a
 * fresh word. Hints reveal letters through Utils.generate, free for premium users and otherwise
 * earned by watching a rewarded ad. If the offline database is not open yet, a background thread
 * unpacks and opens it, and an EventBus event on the main thread then runs the same setup calls as
 * the direct path: showHelpScreenForFirstTime, initialize, then initWord.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.adapter.ExpandableHeightGridView;
import com.norleto.learn.english.adapter.WordScrabbleGridViewAdapter;
import com.norleto.learn.english.adapter.WordScrabbleGridViewOutputAdapter;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.helpers.Text2SpeechHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.HkGame;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordScrabbleGameKheliyeFragment extends CommonBaseFragment {

    private WordScrabbleGridViewAdapter adapter;
    private WordScrabbleGridViewOutputAdapter adapterOutput;
    ExpandableHeightGridView inputWordsBoard;
    ExpandableHeightGridView outputWordsBoard;
    private ImageView imageHelp;
    private RelativeLayout scrabbleContentLayout;
    private TextView coinsText;
    private Dialog pDialog;
    private RewardedAd mRewardedAd;
    private View view;
    private LinearLayout bottomLayout;
    private ProgressBar screenProgress;
    /**
     * Running coin total shown on screen: it starts at 0, initialize adds the stored word-game
     * total, and each win adds canEarned.
     */
    private int coins = 0;
    /**
     * Coins granted per correct word; it is also shown in the win animation (for example "1+") and
     * passed to updateLessonScore on Continue.
     */
    private int canEarned = 1;
    private OnFragmentScreenSwitch mListener;
    private ScreenType nextScreenType;
    private Button buttonCheck;
    /**
     * Letters tapped from the input grid, in tap order; both adapters are handed this list through
     * setData.
     */
    private List<String> data = Collections.synchronizedList(new ArrayList<String>());
    private ArrayList<String> mWord;
    /**
     * The answer split into one-character strings in their original order, compared position by
     * position in checkWinOrLose.
     */
    private ArrayList<String> mAnswer;
    /**
     * Value passed to Utils.generate on the next hint; initWord resets it to 0 and each ShowHint
     * call raises it by disclosedLettersOnReward.
     */
    private int disclosedLetters;
    private String answerString, description;
    private TextView tvQuestion;

    /**
     * Gates taps on both grids; a win sets it false until resetGame, so the board cannot change
     * during the win animation.
     */
    private boolean isGameActive = true;
    private String value;
    /**
     * lastCoins holds the stored total read in initialize; currentCoins counts only the coins won
     * on this screen, which doStoreGameDataInDatabaseUpdateOnServer saves.
     */
    private int lastCoins, currentCoins;
    private int attempts = 0;
    private Text2SpeechHandler t2sHandler = null;
    private int disclosedLettersOnReward = 1;
    private String lessonId;

    /**
     * onCreate reads "screen_id" back into screenId.
     */
    public static WordScrabbleGameKheliyeFragment newInstance(String param1, String param2) {
        WordScrabbleGameKheliyeFragment fragment = new WordScrabbleGameKheliyeFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads a rewarded ad asynchronously. mRewardedAd is set when loading succeeds and cleared
     * once the ad is shown or loading fails, so showRewardedVideoAd only shows an ad that has not
     * been shown yet.
     */
    private void setupRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getContext(), AdsCommon.getRewardVideoId(getContext()),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad appears so the same ad object is never
                                // shown twice; the reward callback loads the next one.
                                mRewardedAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }
                });

    }

    /**
     * Premium users get the hint at once. Others choose between Watch Ad, Buy Premium (logs the
     * upgrade event with its origin, then opens the purchase screen) and No Thanks, which has no
     * listener and just closes the dialog.
     */
    private void showHintConfirmDialog(String title) {
        if (AppCommon.isPremiumUser(getActivity())) {

            ShowHint();

        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton("Watch Ad", (dialogInterface, i) -> showRewardedVideoAd())
                    .setNegativeButton("Buy Premium", (dialogInterface, i) -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("origin_source", "word_game_hint");
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "premium_upgrade_now", bundle);
                        PurchasePremiumActivity.startActivity(getActivity());
                    })
                    .setNeutralButton("No Thanks", null);
            builder1.show();
        }
    }

    /**
     * Logs the tap every time. With an ad ready it shows the ad; with none ready it only starts a
     * load, so the player gets nothing this time and has to tap Hint again later.
     */
    private void showRewardedVideoAd() {
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "RewardAd", "Scrabble Game");
        if (mRewardedAd != null) {
            FragmentActivity activityContext = getActivity();
            mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    // The hint is given only in the reward callback, so closing the ad before the
                    // reward is granted reveals nothing.
                    ShowHint();
                    setupRewardedVideoAd();
                }
            });
        } else {
            setupRewardedVideoAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception from the access-date, text-to-speech or ad setup is swallowed, which can
        // leave t2sHandler null; showCorrectAnswerAlert checks for null before speaking.
        super.onCreate(savedInstanceState);
        try {

            OfflineAnalyticCommon.setOfflineAccessLastDate(getActivity(), AppCommon.getCurrentDate(), "wordGameAccessLastDate");
            t2sHandler = new Text2SpeechHandler(getActivity());
            setupRewardedVideoAd();

        } catch (Exception e) {
        }
        if (getArguments() != null) {
            screenId = getArguments().getString("screen_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The new-game button logs an event, clears the board and loads another word without
        // changing coins.
        view = inflater.inflate(R.layout.fragment_word_scrabble_game_separate, container, false);
        ((ImageView) view.findViewById(R.id.image_new_game)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceScrabbleGame", "Next");
                resetGame();
                initWord("");
            }
        });
        view.findViewById(R.id.hint).setOnClickListener(view1 -> {
            AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceScrabbleGame", "Hint");
            showHintConfirmDialog("Need a Hint?");
        });


        scrabbleContentLayout = (RelativeLayout) view.findViewById(R.id.scrabble_content_layout);
        imageHelp = (ImageView) view.findViewById(R.id.help_image);
        inputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridview1); //input grid
        outputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridviewTop);// output grid
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);


        buttonCheck = (Button) view.findViewById(R.id.btn_check);
        // Check stays hidden until at least one letter has been placed.
        buttonCheck.setVisibility(View.INVISIBLE);
        adapter = new WordScrabbleGridViewAdapter(getActivity());
        adapterOutput = new WordScrabbleGridViewOutputAdapter(getActivity());
        inputWordsBoard.setAdapter(adapter);
        outputWordsBoard.setAdapter(adapterOutput);
        inputWordsBoard.setExpanded(true);
        outputWordsBoard.setExpanded(true);

        tvQuestion = (TextView) view.findViewById(R.id.tv_question);

        // When the offline database is already open, setup runs now. Otherwise setupOfflineDB runs
        // the same three calls after loading, in the same order, so listeners and coinsText exist
        // before any answer can be checked.
        if (AppCommon.offlinedb == null)
            setupOfflineDB();
        else {
            showHelpScreenForFirstTime();
            initialize();
            initWord("");
        }
        return view;
    }

    /**
     * Reads the stored word-game coin total through DatabaseDoor and adds it to coins, which is
     * added to rather than assigned. It shows the total and wires the back button, Check/Continue
     * and both grids' tap listeners.
     */
    public void initialize() {

        dbObject = DatabaseDoor.getInstance(getActivity());
        lastCoins = dbObject.getWordGameTotalCoin();
        coins = coins + lastCoins;

        coinsText = view.findViewById(R.id.text_notification);
        coinsText.setText("" + dbObject.getWordGameTotalCoin());

        ((ImageView) view.findViewById(R.id.image_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        buttonCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The button's text decides the action: "check" evaluates the placed letters,
                // while "continue" saves the lesson score, removes this fragment, and then tells
                // the host activity to switch to nextScreenType/nextScreenId.
                if (buttonCheck.getText().toString().equalsIgnoreCase("check")) {
                    List<String> items = adapterOutput.getItems();
                    checkWinOrLose(items);

                } else if (buttonCheck.getText().toString().equalsIgnoreCase("continue")) {
                    ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(WordScrabbleGameKheliyeFragment.this).commit();
                    mListener.OnScreenContinue(nextScreenType, nextScreenId);

                }


            }
        });

        outputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isGameActive) {


                    // Each output tile is a RelativeLayout whose first child holds the letter.
                    RelativeLayout rl = (RelativeLayout) view;
                    TextView tv = (TextView) rl.getChildAt(0);
                    String v = tv.getText().toString();


                    List<String> items = adapterOutput.getItems();

                    // Removes the first stored letter that matches ignoring case, not necessarily
                    // the tapped position: in "level" tapping the second "l" removes the first
                    // one. Both grids are then rebound so they redraw from their adapters.
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).equalsIgnoreCase(v)) {
                                items.remove(i);
                                break;
                            }
                        }
                        adapterOutput.notifyDataSetChanged();
                        outputWordsBoard.invalidateViews();
                        outputWordsBoard.setAdapter(adapterOutput);

                        adapter.setData(data);
                        inputWordsBoard.invalidateViews();
                        adapter.notifyDataSetChanged();
                        inputWordsBoard.setAdapter(adapter);

                    }
                    // With the output empty there is nothing to check, so the button is hidden
                    // again.
                    if (items.size() == 0) {
                        buttonCheck.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // A tap on an input tile is accepted only if some output slot's TextView is INVISIBLE,
        // meaning an empty slot is left; getChildCount only covers output children currently laid
        // out.
        inputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isGameActive) {
                    // only proceed when the output board still has an empty slot
                    boolean flag = false;
                    for (int i = 0; i < outputWordsBoard.getChildCount(); i++) {
                        RelativeLayout rl = (RelativeLayout) outputWordsBoard.getChildAt(i);
                        TextView t = (TextView) rl.getChildAt(0);

                        if (t.getVisibility() == View.INVISIBLE) {
                            flag = true;
                            break;
                        }
                        Log.e("", "vis:" + t.getVisibility());
                    }


                    if (flag) {
                        LinearLayout ll = (LinearLayout) view;
                        TextView tv = (TextView) ll.getChildAt(0);
                        // Hiding the tile marks that letter as used; tapping an already hidden
                        // tile returns early so one tile cannot be placed twice.
                        if (tv.getVisibility() == View.VISIBLE) {
                            tv.setVisibility(View.INVISIBLE);
                            buttonCheck.setVisibility(View.VISIBLE);
                        } else {
                            return;
                        }
                        value = tv.getText().toString();
                        // The letter is appended, so the output grid's order is the tap order that
                        // checkWinOrLose compares against mAnswer.
                        data.add(value);
                        adapter.setRepeated("");
                        adapterOutput.setData(data);
                        outputWordsBoard.invalidateViews();
                        outputWordsBoard.setAdapter(adapterOutput);
                    }

                }
            }
        });
    }

    /**
     * Shows the right-answer banner with the coins earned and plays the translate animation. When
     * it ends, the banner is hidden, and the game either shows the description dialog (which loads
     * the next word on close) or resets and loads the next word directly.
     */
    public void animate() {

        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        rl.setVisibility(View.VISIBLE);

        TextView c = (TextView) view.findViewById(R.id.tv_title);

        c.setText(canEarned + "+");

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                rl.setVisibility(View.GONE);

                if (description != null && description.length() > 0) {

                    showRightAnswerDialog();

                } else {

                    resetGame();

                    initWord("");

                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl.startAnimation(animation);
    }

    /**
     * Counts the attempt, then wins only if both lists have the same length and every position
     * matches ignoring case. For the answer "Cat" ([C,a,t]), [c,a,t] wins, while [a,c,t] and [C,a]
     * lose.
     */
    public void checkWinOrLose(List<String> output) {
        attempts++;
        String s = "";
        for (String ss : mAnswer) {
            Log.e("", "word-is:" + ss);
        }

        for (String ss : output) {
            Log.e("", "output-word-is:" + ss);
        }
        boolean flag = false;

        if (mAnswer.size() == output.size()) {

            flag = true;
            for (int i = 0; i < output.size(); i++) {
                Log.e("", "match:" + mAnswer.get(i) + "," + output.get(i));
                if (!mAnswer.get(i).equalsIgnoreCase(output.get(i))) {
                    flag = false;
                    break;
                }

            }

        }

        for (String ss : mAnswer) {
            s += ss;
        }
        if (flag) {
            showCorrectAnswerAlert();

        } else {
            showWrongAnswerAlert();
        }

    }

    /**
     * Does nothing unless coins were won on this screen. It writes the session coins to both
     * totals, records a history row with the source, the updated total and the current time in
     * milliseconds, then sends it through CommonModel. A JSON failure is printed after the local
     * writes have already been made.
     */
    public void doStoreGameDataInDatabaseUpdateOnServer() {
        Log.e("", "currentCoins:" + currentCoins);
        if (currentCoins > 0) {
            dbObject.setTotalCoin(currentCoins);
            dbObject.setWordScrabbleTotalCoin(currentCoins);
            LessonScoreHistory scoreHistory = new LessonScoreHistory();
            scoreHistory.setCoinSpendOrEarned(currentCoins);
            scoreHistory.setLessonId("");
            scoreHistory.setSource("Word Scrabble Game");
            // Read after the two set calls, so the row carries whatever total they stored.
            scoreHistory.setTotalCoins(dbObject.getTotalCoin());
            scoreHistory.setCompletedOn("" + new Date().getTime());
            dbObject.insertLessonScoreHistory(scoreHistory, Boolean.TRUE);
            LessonScoreDetails scoreDetails = new LessonScoreDetails();
            CommonModel commonModel = new CommonModel();
            try {
                commonModel.sendCoinDetailApi(scoreDetails, scoreHistory, getActivity());
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    public void ShowHint() {
        // The count is raised after the text is shown, so with disclosedLettersOnReward at 1
        // initWord's call uses 0, the first hint uses 1 and the second uses 2.
        String s = Utils.generate(answerString, disclosedLetters);
        TextView hint = (TextView) view.findViewById(R.id.word_clues);
        hint.setText(s);
        disclosedLetters = disclosedLetters + disclosedLettersOnReward;


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it is no longer attached to.
        mListener = null;
    }

    /**
     * Fetches a game row for "WORD"/"Advance", keeps its description for the win dialog and shows
     * its question. It trims the answer, shows the first clue, then splits the answer into letters
     * twice: in order for mAnswer and shuffled for the input grid. For "dog", mAnswer is [d,o,g]
     * and the input could be [g,d,o].
     */
    public void initWord(String message) {

        disclosedLetters = 0;

        HkGame game = AppCommon.getDataFromOfflineDatabase(getActivity(), "WORD", "Advance");

        description = game.getDescription();

        List<String> input = new ArrayList<>();
        String q;
        mAnswer = new ArrayList<>();
        q = game.getQuestion();
        tvQuestion.setText(q);
        // Trimmed so leading or trailing spaces never become tiles; inner spaces still do.
        answerString = game.getAnswer().trim();

        // Must follow the answerString assignment, since the clue is generated from it.
        ShowHint();// for the first clue

        char ans[] = answerString.toCharArray();

        for (int i = 0; i < ans.length; i++) {
            mAnswer.add("" + ans[i]);
        }


        char a[] = answerString.toCharArray();
        for (int i = 0; i < a.length; i++) {
            input.add("" + a[i]);
        }
        // Only the input copy is shuffled; mAnswer keeps the order the answer is checked against.
        Collections.shuffle(input);
        inputWordsBoard.setVisibility(View.VISIBLE);
        adapter.setList(input);

        adapterOutput.setList(mAnswer);


        adapter.notifyDataSetChanged();
        adapterOutput.notifyDataSetChanged();

    }

    /**
     * The preference key is missing (-1) only on the very first visit. That visit hides the board,
     * shows the help image and writes 0 so later visits go straight to the board, and tapping the
     * help image reveals the board.
     */
    public void showHelpScreenForFirstTime() {


        SharedPreferences pref = getActivity().getSharedPreferences("scrabble_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (pref.getInt("show_help_word_scrabble", -1) == -1) {
            scrabbleContentLayout.setVisibility(View.GONE);
            imageHelp.setVisibility(View.VISIBLE);
            editor.putInt("show_help_word_scrabble", 0);
            editor.apply();
        } else {
            scrabbleContentLayout.setVisibility(View.VISIBLE);
            imageHelp.setVisibility(View.GONE);
        }


        imageHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrabbleContentLayout.setVisibility(View.VISIBLE);
                imageHelp.setVisibility(View.GONE);
            }
        });

    }

    /**
     * this initiates the setup of offline database for
     * the application
     */
    public void setupOfflineDB() {

        // Registration is guarded because setupOfflineDB may run again for a new view;
        // onEventMainThread unregisters after the first event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        TextView des = (TextView) pDialog.findViewById(R.id.tv_description);
        des.setText("Loading...");
        pDialog.show();

        // Captured in a final local so the worker thread uses the activity that was attached when
        // loading began.
        final Activity activity = getActivity();
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Unpacks the bundled game database from assets, then opens it from its file path
                // off the main thread, since both steps touch the file system.
                OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(activity);
                // NO_LOCALIZED_COLLATORS opens the database without setting up the locale-specific
                // collator.
                AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(activity), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if (AppCommon.offlinedb != null) {


                    EventBus.getDefault().post(new CommunicateResult(true));

                } else {

                    EventBus.getDefault().post(new CommunicateResult(true));
                }

            }
        }).start();
    }

    /* This is the CommunicateResult class which posts events as part of the
     * EventBus communication. The purpose of this class is to communicated the
     * staus of the particular task
     */
    class CommunicateResult {
        public int origin;
        public boolean status;

        public CommunicateResult(boolean status) {
            setStatus(status);
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

    }

    /**
     * This function handles the UI operations on the screen
     * on completion of the background task execution
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommunicateResult postResult) {

        if (pDialog != null && pDialog.isShowing()) {
            this.pDialog.dismiss();
            this.pDialog.cancel();
        }
        EventBus.getDefault().unregister(this);
        if (postResult.isStatus()) {
            showHelpScreenForFirstTime();
            initialize();
            initWord("");

        } else {
            Utils.showToast(getActivity(), "Unknown Error Occured! Please try after sometime.");//UI
        }

    }

    /**
     * A full-screen dialog shows the word's description. Continue and cancelling (back) both reset
     * the board and load the next word; Continue dismisses before resetting.
     */
    public void showRightAnswerDialog() {


        Dialog rightAnswerDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rightAnswerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rightAnswerDialog.setContentView(R.layout.dialog_right_answer);

        Button button = (Button) rightAnswerDialog.findViewById(R.id.btnContinue);
        TextView descriptionView = (TextView) rightAnswerDialog.findViewById(R.id.tv_description);

        descriptionView.setText(description);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismissing first means the dialog is gone before the board is reset and the
                    // next word is loaded.
                    rightAnswerDialog.dismiss();
                    resetGame();
                    initWord("");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        rightAnswerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.cancel();
                resetGame();
                initWord("");
            }
        });
        rightAnswerDialog.show();
    }

    /**
     * Joins mAnswer back into the word and speaks it when text-to-speech exists and game sound is
     * on. It freezes the grids, adds canEarned to both the session and displayed totals (stored 10
     * and canEarned 1 give coins 11, currentCoins 1), then starts the win animation.
     */
    public void showCorrectAnswerAlert() {

        String s = "";
        for (String ss : mAnswer) {
            s += ss;
        }
        if (t2sHandler != null && AppCommon.appGameSoundStatus(getActivity())) {
            t2sHandler.speakOut(s);
        }

        AnalyticsManager.sendAnalyticsEvent(getActivity(), "WordScrabbleGame", "Win");

        isGameActive = false;
        currentCoins = currentCoins + canEarned;
        coins = coins + canEarned;
        coinsText.setText("" + coins);


        animate();//here win continue logic will be done
        buttonCheck.setVisibility(View.INVISIBLE);


    }

    /**
     * Shows the correct word in a full-screen dialog; OK resets the board, loads the next word and
     * closes the dialog.
     */
    public void showWrongAnswerAlert() {

        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceScrabbleGame", "Lose");
        Dialog dialogtWrongAnswer = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialogtWrongAnswer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogtWrongAnswer.setContentView(R.layout.dialog_show_wrong_answer);
        Button okButton;
        RelativeLayout nativeAdContainer;
        TextView titleView, descriptionView;
        nativeAdContainer = (RelativeLayout) dialogtWrongAnswer.findViewById(R.id.native_ad_container);
        titleView = (TextView) dialogtWrongAnswer.findViewById(R.id.tv_title);
        descriptionView = (TextView) dialogtWrongAnswer.findViewById(R.id.tv_description);
        titleView.setText("गलत जवाब !");
        descriptionView.setText("Correct Answer is:" + answerString);

        okButton = (Button) dialogtWrongAnswer.findViewById(R.id.btnOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGame();
                initWord("");
                dialogtWrongAnswer.cancel();
            }
        });
        dialogtWrongAnswer.show();
        isGameActive = true;
        buttonCheck.setVisibility(View.INVISIBLE);


    }

    /**
     * Re-enables taps and hides Check, then empties the output adapter's list from the end one
     * letter at a time, rebinding both grids after each removal. An already empty list skips the
     * loop.
     */
    public void resetGame() {

        isGameActive = true;
        buttonCheck.setVisibility(View.INVISIBLE);
        List<String> output = adapterOutput.getItems();
        while (output.size() > 0) {
            output.remove(output.size() - 1);
            adapterOutput.notifyDataSetChanged();
            outputWordsBoard.invalidateViews();
            outputWordsBoard.setAdapter(adapterOutput);

            adapter.setData(data);
            inputWordsBoard.invalidateViews();
            adapter.notifyDataSetChanged();
            inputWordsBoard.setAdapter(adapter);

        }
    }

}
