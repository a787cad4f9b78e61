/*
 * Runs a sentence-ordering puzzle. Each round takes a question and an answer sentence from the
 * offline game database for the practice level, splits the answer on spaces, and shuffles the
 * words into tiles that the player taps to move between an input board and an answer board. Check
 * compares the answer board word by word with the unshuffled answer, ignoring case; a match adds
 * coins and plays an animation, and a mismatch shows the correct sentence. Coins earned in the
 * session are kept apart and are stored and sent when the screen exits. The offline database must
 * be open before initialize and startNewGame run, so onCreateView either uses the shared
 * connection at once or opens it on a worker thread first.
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.SpokenLevels;
import com.norleto.learn.english.model.contract.OnBackPressedFragmentScreen;
import com.norleto.learn.english.vo.HkGame;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.ScrabbleVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tiles are ScrabbleVO objects held in inputListData or travel; a move removes a tile from one
 * list and appends it to the other, and startNewGame clears both, so each tile sits in exactly one
 * list during a round.
 */
public class SentenceScrabbleGameKheliyeFragment extends CommonBaseFragment implements OnBackPressedFragmentScreen {


    /**
     * Set in onAttach and used as the context for every tile view built on the two boards.
     */
    private Context context;
    private LinearLayout inputBoardLayout;
    private List<String> data = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Tiles not yet placed, in shuffled order; refilled by startNewGame and drawn by
     * populateTextInInput.
     */
    private List<ScrabbleVO> inputListData = Collections.synchronizedList(new ArrayList<ScrabbleVO>());
    /**
     * Tiles placed on the answer board, in the order the player tapped them; checkWinOrLose
     * compares this order with mAnswer.
     */
    private List<ScrabbleVO> travel = Collections.synchronizedList(new ArrayList<ScrabbleVO>());
    private Button buttonCheck;
    private String description;
    private TextView coinsText;
    /**
     * coins is the total shown in coinsText: the saved sentence game total read in initialize,
     * kept in lastCoins, plus each win in this session.
     */
    private int coins = 0, lastCoins;
    /**
     * Only the coins earned while this fragment lives; doStoreGameDataInDatabaseUpdateOnServer
     * stores this amount, not coins.
     */
    private int currentCoins = 0;
    /**
     * Coins per correct sentence, also shown as "N+" by animate.
     */
    private int canEarned = 1;
    /**
     * Cleared on a win and set again by startNewGame, so Check cannot pay out twice for the same
     * round.
     */
    private boolean isGameActive = true;
    private String lessonId;
    private LinearLayout outputBoardLayout;
    private TextView tvQuestion;
    private Dialog pDialog;
    private RelativeLayout scrabbleContentLayout;
    private ImageView imageHelp;
    private ProgressBar screenProgress;
    private LinearLayout bottomLayout;
    private RewardedAd mRewardedAd;
    /**
     * Full answer sentence of the current round; mAnswer, the wrong-answer text and every hint
     * clue are built from it.
     */
    private String answerString;
    /**
     * Clue level passed to Utils.generateForSentence; startNewGame resets it to 0 and each
     * ShowHint call adds disclosedLettersOnReward after drawing the clue.
     */
    private int disclosedLetters;

    private View view;
    private int attempts;
    private ArrayList<String> mWord;
    /**
     * Answer words in their original order, split on single spaces; stays null until a round has
     * loaded.
     */
    private ArrayList<String> mAnswer;
    private int  disclosedLettersOnReward = 1;
    /**
     * Set when Watch Ad is tapped while no rewarded ad is loaded; the failure callback in
     * setupRewardedVideoAd clears it and gives the hint.
     */
    private boolean hintRequested = false;
    /**
     * Counts startNewGame calls by non-premium users; the count decides which new rounds are
     * preceded by an interstitial.
     */
    int refreshCount = 0;
    private InterstitialAd mInterstitialAd = null;
    private String value;
    /**
     * Replaced in onCreate by the level argument; an empty level becomes Basic.
     */
    private String practiceLevel = SpokenLevels.Starter.name();
    /**
     * Reused as the parameter bundle for the premium-upgrade analytics event.
     */
    Bundle bundle = new Bundle();


    /**
     * Creates a new instance of this fragment for the given practice level.
     */
    public static SentenceScrabbleGameKheliyeFragment newInstance(String level, String param2) {
        // The level is read back in onCreate under ARG_LEVEL; values must go through setArguments
        // because the framework recreates fragments with the empty constructor.
        SentenceScrabbleGameKheliyeFragment fragment = new SentenceScrabbleGameKheliyeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LEVEL, level);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SentenceScrabbleGameKheliyeFragment() {
    }

    private static final String ARG_LEVEL = "level";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Loads one interstitial into mInterstitialAd; any exception from the ads library is ignored
     * so ad setup never stops the game.
     */
    private void initAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(getContext(),
                    AdsCommon.getInterstitialId(getContext()),
                    adRequest,
                    /* Ads requests are done here while creating*/
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                            // A failed interstitial load leaves the puzzle on screen as it is.
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            /* Callback method invoked when an ad is received. */
                            if(mInterstitialAd != null) {
                                // startNewGame returns early when it shows this ad, so both
                                // dismissal and failure to show call startNewGame again to
                                // actually begin the next round.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        /* Callback method invoked when an ad is dismissed */
                                        startNewGame();
                                    }
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                        /* Callback method invoked when an ad fails to be shown */
                                        startNewGame();
                                    }
                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                        // Clearing the field stops the same ad from being shown
                                        // twice; until the reload below finishes, rounds that fall
                                        // on the ad cadence just start without an ad.
                                        mInterstitialAd = null;
                                        /* Callback method invoked when an ad is impressed */
                                        AppCommon.updateLastAdsDisplayTime(getContext());
                                        if (!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled()) {
                                            /* Reload the Ads */
                                            initAd();
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
        catch (Exception e){
            /* Suppressing the Ads Implementation Exceptions */
        }
    }
    /**
     * Rebuilds the input board from the list, placing tiles left to right and starting a new row
     * when the running width reaches the screen width minus 20 pixels.
     */
    private void populateTextInInput(List<ScrabbleVO> list) {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        inputBoardLayout.removeAllViews();
        // Example: a 1080 pixel wide display gives a budget of 1060; tiles that measure 300 add
        // 330 each, so the running width goes 330, 660, 990, then 1320, which reaches the budget
        // and puts the fourth tile on a new row.
        int totalMustFillWidth = display.getWidth() - 20;
        LinearLayout mCurrentRow = new LinearLayout(context);
        mCurrentRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mCurrentRow.setGravity(Gravity.LEFT);
        mCurrentRow.setOrientation(LinearLayout.HORIZONTAL);
        int totalRowUsedWidth = 0;
        LinearLayout cell = null;
        TextView textView = null;
        for (int i = 0; i < list.size(); i++) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            cell.setPadding(5, 5, 5, 5);
            textView = new TextView(context);
            textView.setMaxLines(1);
            // The view id is the tile's ScrabbleVO id; the click handler uses it to find the tile
            // in inputListData, and ids are unique within a round because startNewGame numbers
            // tiles from 0.
            textView.setId(list.get(i).getId());
            LinearLayout.LayoutParams gridParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            gridParam.setMargins(20, 10, 10, 10);
            textView.setLayoutParams(gridParam);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Moves the tapped tile to the end of the answer board and shows Check, since
                    // the answer board now holds at least one tile; both boards are redrawn from
                    // the lists.
                    TextView tv = (TextView) v;
                    for (int i = 0; i < inputListData.size(); i++) {
                        ScrabbleVO chr = inputListData.get(i);
                        if (chr.getId() == tv.getId()) {
                            inputListData.remove(chr);
                            travel.add(chr);
                            buttonCheck.setVisibility(View.VISIBLE);
                            populateTextInInput(inputListData);
                            populateTextInOutput(travel);
                            break;
                        }
                    }
                }
            });
            textView.setText(list.get(i).getValue());
            textView.setBackgroundResource(R.drawable.rounded_corner_rect);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            textView.setPadding(20, 10, 20, 10);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setMargins(10, 10, 10, 0);

            try {
                cell.addView(textView, ll);

            } catch (Exception e) {
                Log.e("", "exception is:" + e);
            }

            cell.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // Each tile adds its measured text width plus 30 to the running width of the current
            // row.
            totalRowUsedWidth = totalRowUsedWidth + textView.getMeasuredWidth() + 30;
            // The tile that crosses the budget is not squeezed into the full row; that row is
            // committed and the tile opens the next one, sized to its measured cell.
            if ((totalRowUsedWidth >= totalMustFillWidth)) {
                inputBoardLayout.addView(mCurrentRow);
                mCurrentRow = new LinearLayout(context);
                mCurrentRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mCurrentRow.setOrientation(LinearLayout.HORIZONTAL);
                mCurrentRow.setGravity(Gravity.LEFT);
                mCurrentRow.addView(cell, new LinearLayout.LayoutParams(cell.getMeasuredWidth(), cell.getMeasuredHeight()));
                // The new row's running width starts from the first tile's cell width, not from
                // zero.
                totalRowUsedWidth = cell.getMeasuredWidth();
            } else {
                mCurrentRow.addView(cell);
            }

        }
        // The last row is added after the loop, so an empty list still leaves one empty row on the
        // board.
        inputBoardLayout.addView(mCurrentRow);

    }

    /**
     * Same row wrapping as populateTextInInput for the answer board, with a budget of the display
     * width minus 60 pixels and a step of the text width plus 40 per tile.
     */
    private void populateTextInOutput(List<ScrabbleVO> list) {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        outputBoardLayout.removeAllViews();
        int totalMustFillWidth = display.getWidth() - 60;
        LinearLayout mCurrentRow = new LinearLayout(context);
        mCurrentRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mCurrentRow.setGravity(Gravity.LEFT);
        mCurrentRow.setOrientation(LinearLayout.HORIZONTAL);
        int totalRowUsedWidth = 0;
        LinearLayout cell = null;
        TextView textView = null;
        for (int i = 0; i < list.size(); i++) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            cell.setPadding(5, 5, 5, 5);
            textView = new TextView(context);
            textView.setId(list.get(i).getId());
            textView.setMaxLines(1);
            LinearLayout.LayoutParams gridParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            gridParam.setMargins(20, 10, 10, 10);
            textView.setLayoutParams(gridParam);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the tapped tile back to the end of the input list; when the answer
                    // board becomes empty Check is hidden, because there is nothing to check.
                    TextView tv = (TextView) v;
                    for (int i = 0; i < travel.size(); i++) {
                        ScrabbleVO chr = travel.get(i);
                        if (chr.getId() == tv.getId()) {
                            travel.remove(chr);
                            inputListData.add(chr);
                            if (travel.size() == 0) {
                                buttonCheck.setVisibility(View.GONE);
                            }
                            populateTextInInput(inputListData);
                            populateTextInOutput(travel);
                            break;
                        }
                    }
                }
            });
            textView.setText(list.get(i).getValue());
            textView.setBackgroundResource(R.drawable.round_textview_yellow);
            textView.setTextColor(getResources().getColor(R.color.black_light));
            textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            textView.setPadding(20, 10, 20, 10);
            // Each answer cell gets a fixed width of the measured text width plus 40, the same
            // amount added to the running row width below.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(textView.getMeasuredWidth() + 40, LinearLayout.LayoutParams.WRAP_CONTENT);
            cellParams.setMargins(10, 10, 10, 0);
            cell.addView(textView, cellParams);
            cell.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            totalRowUsedWidth = totalRowUsedWidth + textView.getMeasuredWidth() + 40;
            if ((totalRowUsedWidth >= (totalMustFillWidth))) {
                View v = new View(context);
                v.setLayoutParams(gridParam);
                v.setBackgroundResource(R.color.scrabble_spaces);
                outputBoardLayout.addView(mCurrentRow);
                mCurrentRow = new LinearLayout(context);
                mCurrentRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mCurrentRow.setOrientation(LinearLayout.HORIZONTAL);
                mCurrentRow.setGravity(Gravity.LEFT);
                mCurrentRow.addView(cell, new LinearLayout.LayoutParams(cell.getMeasuredWidth(), cell.getMeasuredHeight()));
                totalRowUsedWidth = cell.getMeasuredWidth();
            } else {
                mCurrentRow.addView(cell);
            }

        }
        outputBoardLayout.addView(mCurrentRow);
    }

    public void checkWinOrLose(List<ScrabbleVO> travel) {
        for (String s : mAnswer) {
            Log.e("","word-is:"+s);
        }

        boolean isWin = false;
        if (travel.size() == mAnswer.size()) {
            isWin = true;
            for (int i = 0; i < travel.size(); i++) {
                Log.e("","match:"+mAnswer.get(i)+","+travel.get(i));
                if (mAnswer.get(i).equalsIgnoreCase(travel.get(i).getValue())) {
                    isWin = true;
                } else {
                    isWin = false;
                    break;

                }
            }
        }
        String crossword = "";
        for (String c : mAnswer) {
            crossword = crossword + c;
        }
        if (isWin) {
            showCorrectAnswerAlert();
        } else {
            showWrongAnswerAlert();
        }
    }

    /**
     * Runs only when the session earned coins: it passes the session amount to both coin setters,
     * records a history row with the total read back afterward and a millisecond timestamp, then
     * sends the coin details; a JSON error is only printed.
     */
    public void doStoreGameDataInDatabaseUpdateOnServer() {
        Log.e("", "store coins:" + currentCoins);
        if (currentCoins > 0) {
            dbObject.setTotalCoin(currentCoins);
            dbObject.setSentenceScrabbleTotalCoin(currentCoins);
            LessonScoreHistory lessonScoreHistory = new LessonScoreHistory();
            lessonScoreHistory.setCoinSpendOrEarned(currentCoins);
            lessonScoreHistory.setLessonId("");
            lessonScoreHistory.setSource("Sentence Scrabble Game");
            lessonScoreHistory.setTotalCoins(dbObject.getTotalCoin());
            lessonScoreHistory.setCompletedOn("" + new Date().getTime());
            dbObject.insertLessonScoreHistory(lessonScoreHistory, Boolean.TRUE);
            LessonScoreDetails lessonScoreDetails = new LessonScoreDetails();
            CommonModel cM = new CommonModel();
            try {
                cM.sendCoinDetailApi(lessonScoreDetails, lessonScoreHistory, getActivity());
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs coinsText, buttonCheck and view, so it runs after onCreateView has bound them; each
     * call adds the saved total to coins again, so it runs once per loaded view.
     */
    public void initialize() {

        dbObject = DatabaseDoor.getInstance(getContext());
        lastCoins = dbObject.getSentenceGameTotalCoin();
        coins = coins + lastCoins;
        coinsText.setText("" + dbObject.getSentenceGameTotalCoin());

        buttonCheck.setOnClickListener((v) -> {
            // Taps do anything only while a round is active and the button text equals "check",
            // ignoring case.
            if (isGameActive && buttonCheck.getText().toString().equalsIgnoreCase("check")) {
                checkWinOrLose(travel);
            }
        });
        ImageView backPressImage = (ImageView) view.findViewById(R.id.image_back);
        backPressImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });

    }

    /**
     * Carries the outcome of opening the offline database into loadData.
     */
    class CommunicateResult {
        public boolean status;
        public CommunicateResult(boolean b) {
            setStatus(b);
        }
        public boolean isStatus() {
            return status;
        }
        public void setStatus(boolean status) {
            this.status = status;
        }
        public int origin;

    }
    /**
     * Closes the loading dialog first, then on success sets up the game in the same order that
     * onCreateView uses when the database is already open.
     */
    public void loadData(CommunicateResult result) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog.cancel();
        }
        if (result.isStatus()) {
            showHelpScreenForFirstTime();
            initialize();
            startNewGame();
        } else {
            Utils.showToast(getActivity(), "Unknown Error Occured! Please try after sometime.");
        }
    }
    /**
     * The activity is kept as the context for building tile views.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Records the access date and starts loading a rewarded ad so a hint can be served quickly;
     * exceptions from either step are ignored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            practiceLevel = getArguments().getString(ARG_LEVEL);
            if("".equals(practiceLevel))
                practiceLevel =  SpokenLevels.Basic.name();
        }
        try {
            OfflineAnalyticCommon.setOfflineAccessLastDate(getActivity(), AppCommon.getCurrentDate(), "sentenceGameAccessLastDate");
            setupRewardedVideoAd();
        }catch (Exception e){}

        if (getArguments() != null) {
            // screen_id is read from the same arguments bundle as the level.
            screenId = getArguments().getString("screen_id");

        }
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Check starts invisible and only appears once a tile is placed on the answer board.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(
                R.layout.fragment_sentence_scrabble_game_separate, container,
                false);
        scrabbleContentLayout = (RelativeLayout) view
                .findViewById(R.id.scrabble_content_layout);
        imageHelp = (ImageView) view.findViewById(R.id.help_image);
        inputBoardLayout = (LinearLayout) view.findViewById(R.id.layoutContent);
        outputBoardLayout = (LinearLayout) view.findViewById(R.id.layoutContentFinal);
        ImageView new_game = (ImageView) view.findViewById(R.id.image_new_game);
        new_game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceScrabbleGame","Next");
                startNewGame();
            }
        });
        view.findViewById(R.id.hint).setOnClickListener((v) ->{
            AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceScrabbleGame","Hint");
            showHintConfirmDialog("Need a Hint?");
        });
        coinsText = (TextView) view.findViewById(R.id.text_notification);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        buttonCheck = (Button) view.findViewById(R.id.btn_check);
        buttonCheck.setVisibility(View.INVISIBLE);
        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        // The open database connection lives in AppCommon.offlinedb, so after one screen opens it,
        // later instances skip the loading dialog and start at once.
        if (AppCommon.offlinedb == null) {
            setupOfflineDB();
        } else {
            showHelpScreenForFirstTime();
            initialize();
            startNewGame();
        }
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("", "onBackPressed called");
                    getActivity().onBackPressed();
                    return true;
                } else
                    return false; // let system handle key
            }
        });
        // Interstitials are loaded only for non-premium users and only when remote config enables
        // ads.
        if (!AppCommon.isPremiumUser(getActivity())) {
            if (RemoteConfigManager.isAdsEnabled()) {
                initAd();
            }
        }
        EngagementCommon.addLastVisitEngagement(getContext(), "intent_sentence_game");
        return view;
    }

    /**
     * Shows a full-screen loading dialog, unpacks the game database from assets and opens it
     * read-write on a worker thread, then returns to the UI thread because loadData touches views.
     */
    public void setupOfflineDB() {

        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        TextView tv_description = (TextView) pDialog.findViewById(R.id.tv_description);
        tv_description.setText("Loading...");
        pDialog.show();

        new Thread(new Runnable() {
            public void run() {

                OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(getActivity());
                AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(getActivity()),
                        null,
                        SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        if (AppCommon.offlinedb != null) {
                            loadData(new CommunicateResult(true));
                        } else {
                            loadData(new CommunicateResult(true));

                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Shows no dialog itself: it locks the round, adds canEarned to the session and displayed
     * totals, and starts animate, whose end starts the next step. Example: with 10 coins saved,
     * the first win sets coins to 11 and currentCoins to 1.
     */
    public void showCorrectAnswerAlert() {
        String crossword = "";
        for (String c : mAnswer) {
            crossword = crossword + c;

        }
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceScrabbleGame","win");

            isGameActive = false;
            currentCoins = currentCoins + canEarned;
            coins = coins + canEarned;
            Log.e("", "coins:" + lastCoins + "," + canEarned + ",=" + (coins));
            coinsText.setText("" + (coins));
            animate();
            buttonCheck.setVisibility(View.INVISIBLE);


    }

    /**
     * A missing preference value reads as -1 and means first visit: the help image replaces the
     * game and 0 is stored so later visits go straight to the puzzle; tapping the image brings the
     * game back.
     */
    public void showHelpScreenForFirstTime() {
        SharedPreferences pref = getActivity().getSharedPreferences("scrabble_pref",
                0);
        SharedPreferences.Editor editor = pref.edit();
        int isShown = pref.getInt("show_help_word_scrabble", -1);
        if (isShown == -1) {
            scrabbleContentLayout.setVisibility(View.GONE);
            imageHelp.setVisibility(View.VISIBLE);
            editor.putInt("show_help_word_scrabble", 0);
            editor.commit(); // commit changes
        } else {
            scrabbleContentLayout.setVisibility(View.VISIBLE);
            imageHelp.setVisibility(View.GONE);
        }
        imageHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrabbleContentLayout.setVisibility(View.VISIBLE);
                imageHelp.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows a "+N" overlay and plays the translate animation; when it ends the overlay hides and
     * the round's description dialog follows if there is one, otherwise the next round starts at
     * once.
     */
    public void animate() {
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        rl.setVisibility(View.VISIBLE);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(canEarned + "+");
        Animation animation;
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.setVisibility(View.GONE);
                if (description != null && description.length() > 0) {
                    showRightAnswerDialog();
                } else {
                    startNewGame();
                }
            }
        });
        rl.startAnimation(animation);
    }

    /**
     * Continue and cancel both start a new round, so closing this dialog either way moves the game
     * on.
     */
    public void showRightAnswerDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_right_answer);

        final Button btnOK = (Button) dialog.findViewById(R.id.btnContinue);
        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);
        tv_description.setText(description);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    dialog.dismiss();
                    startNewGame();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
                startNewGame();
            }
        });
        dialog.show();
    }

    /**
     * Shows the full answer sentence; only OK starts a new round, so closing with back leaves the
     * same tiles on screen, and Check appears again once a tile is moved to the answer board.
     */
    public void showWrongAnswerAlert() {
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceScrabbleGame","Lose");
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_wrong_answer);
        RelativeLayout nativeAdLayout = (RelativeLayout) dialog.findViewById(R.id.native_ad_container);
        //Positioning of ad
        AppCommon.initializeFbNativeAdsForDialog(getActivity(), "YOUR_FB_NATIVE_AD_PLACEMENT_ID", nativeAdLayout);
        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        final TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);
        tv_title.setText("\u0917\u0932\u0924 \u091c\u0935\u093e\u092c !");
        tv_description.setText("Correct Answer is:"+answerString);
        final Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewGame();
                dialog.cancel();
            }
        });
        dialog.show();
        buttonCheck.setVisibility(View.INVISIBLE);


    }


    /**
     * Non-premium calls are counted, and on counts 3, 8, 13 and so on a loaded interstitial is
     * shown if AppCommon allows display ads, returning before the round is built. The ad's dismiss
     * or failure callback calls this method again, which brings the count to 4, so the round is
     * then built normally.
     */
    public void startNewGame() {
        if(!AppCommon.isPremiumUser(getContext())) {
            refreshCount++;
            if (refreshCount % 5 == 3) {
                if (null != mInterstitialAd) {
                    if (AppCommon.canShowDisplayAds(getContext())) {
                        try {
                            mInterstitialAd.show(getActivity());
                            return;

                        } catch (Exception e) {
                            /* Suppressing the Ads Exceptions */
                        }
                    }
                }
            }
        }
        // Resets the round: clue level 0, Check enabled but hidden, both lists and both boards
        // emptied.
        disclosedLetters = 0 ;
        isGameActive = true;
        buttonCheck.setVisibility(View.INVISIBLE);
        travel.clear();
        inputListData.clear();
        inputBoardLayout.removeAllViews();
        outputBoardLayout.removeAllViews();
        HkGame hkGame = AppCommon.getDataFromOfflineDatabase(getActivity(),"SENTENCE",practiceLevel);
        // With no game row the boards stay empty and only a toast is shown.
        if (hkGame==null){
            Utils.showToast(getActivity(), "Unknown Error Occured! Please try after sometime.");
        } else {
            try {
                description = hkGame.getDescription();
                mAnswer = new ArrayList<>();
                List<String> splittedChar = new ArrayList<>();

                tvQuestion.setText(hkGame.getQuestion());
                answerString = hkGame.getAnswer();
                // Called before the answer is split, so the round opens with the level 0 clue and
                // disclosedLetters moves to 1 for the first hint.
                ShowHint();

                // mAnswer keeps the original word order for checking, while a separate list is
                // shuffled for the tiles; consecutive spaces produce empty words in both, so they
                // still line up.
                String[] ws = answerString.split(" ");
                for (int i = 0; i < ws.length; i++) {
                    mAnswer.add(ws[i]);
                }
                ws = answerString.split(" ");
                for (int i = 0; i < ws.length; i++) {
                    splittedChar.add(ws[i]);
                }
                Collections.shuffle(splittedChar);

                for (int i = 0; i < splittedChar.size(); i++) {
                    ScrabbleVO vo = new ScrabbleVO();
                    // Ids follow the shuffled order, 0 to n-1, and become the tile view ids used
                    // by the click handlers.
                    vo.setId(i);
                    vo.setValue(splittedChar.get(i));
                    inputListData.add(vo);
                }
                populateTextInInput(inputListData);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads one rewarded ad into mRewardedAd; a successful load only stores it, and showing it
     * waits for the next Watch Ad tap.
     */
    private void setupRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getContext(),
                AdsCommon.getRewardVideoId(getContext()),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null ;
                        // A failed rewarded load that a Watch Ad tap asked for advances the clue
                        // one step, so the hint is still given when no ad can be fetched.
                        if (hintRequested) {
                            hintRequested = false;
                            ShowHint();
                        }
                    }
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                /* Ad failed so user gets the hint directly */
                                ShowHint();

                            }
                            @Override
                            public void onAdShowedFullScreenContent() {

                                // Cleared once shown, so the next Watch Ad tap finds no ad and
                                // starts a fresh load.
                                mRewardedAd = null ;

                            }
                        });

                    }
                });

    }

    private void showHintConfirmDialog(String message){
        // Premium users get the next clue level immediately; everyone else chooses between a
        // rewarded ad, the purchase screen, or dismissing.
        if( AppCommon.isPremiumUser(getActivity()) ){
            ShowHint();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(message)
                    .setPositiveButton("Watch Ad", (dialog, which) -> showRewardedVideoAd())
                    .setNegativeButton("Buy Premium", (dialog, which) ->{
                        // The origin_source value tags where the upgrade started before the
                        // purchase screen opens.
                        bundle.putString("origin_source", "sentence_game_hint");
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "premium_upgrade_now", bundle);
                        PurchasePremiumActivity.startActivity(getActivity());
                    })
                    .setNeutralButton("No Thanks", null)
                    .show();
        }
    }
    private void showRewardedVideoAd() {

        AnalyticsManager.sendAnalyticsEvent(getActivity(), "RewardAd" , "Scrabble Game");

        // With an ad ready the hint is given in the reward callback, only after the reward is
        // earned; otherwise the request is remembered and a load is started.
        if (mRewardedAd != null) {
            FragmentActivity activityContext = getActivity();
            mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    ShowHint();
                }
            });
        }
        else{
            hintRequested = true;
            setupRewardedVideoAd();
        }
    }

    /* Function for Hint Questions */
    public void ShowHint() {
        // The clue comes from the answer and the current level, and the level then grows by one
        // per call. Example: the round opens with level 0, the first hint shows level 1, the
        // second level 2.
        String HintString = Utils.generateForSentence(answerString, disclosedLetters);
        TextView wordCluesTextView = view.findViewById(R.id.word_clues);
        wordCluesTextView.setText(HintString);
        disclosedLetters+=disclosedLettersOnReward;
    }

    /**
     * Called as the OnBackPressedFragmentScreen exit hook; it stores and sends the coins earned in
     * this session.
     */
    @Override
    public void onExit() {
        doStoreGameDataInDatabaseUpdateOnServer();
    }
}
