/*
 * Runs one speaking-practice round for a chosen level: it shows a question, reads it aloud in
 * Hindi, takes the learner's spoken English through the system speech recognizer, scores the words
 * against the expected answer and awards coins. Each call to loadDataForGame either fetches the
 * next sentence from the offline SQLite database on a background thread and hands it to
 * showGameData, or, after five recorded attempts, saves coins, reports the session and asks the
 * host activity to switch screens. Recognition results arrive through getVoiceResult or
 * handleVoiceResults, which update the word board, the accuracy gauge and the per-level session
 * stored through DatabaseDoor. The host activity must implement OnFragmentScreenSwitch, and
 * coinWon accumulates until doStoreGameDataInDatabaseUpdateOnServer saves it and resets it.
 */
package com.norleto.learn.english.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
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
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.SpokenLevels;
import com.norleto.learn.english.model.contract.OnBackPressedFragmentScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.model.spoken.SpokenSession;
import com.norleto.learn.english.vo.HkGame;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.SpeakGameVO;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SpokenEnglishPracticeGameFragment extends Fragment implements OnBackPressedFragmentScreen {

    private static final String ARG_LEVEL = "level";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Expected words of the current sentence, filled by showGameData with '.' and '?' removed and
     * compared case-insensitively in getVoiceResult; it stays empty until the first sentence
     * loads.
     */
    private ArrayList<String> mAnswer = new ArrayList<>();
    private TextView tvInput;
    private LinearLayout bottomLayout, inputBoardLayout;
    private RelativeLayout contentLayout;
    private TextView imageListenText, textPercentageMatch;
    private Dialog pDialog;
    private RelativeLayout speakButtonLayout, speakMatchLayout;
    private LinearLayout shareResultLL;
    private TextToSpeech t2s;
    /**
     * Set only from the TextToSpeech init callback, so speakHindiInput stays silent until the
     * engine has reported success.
     */
    private Boolean ttsInitialized = false;
    /**
     * Coins earned since the last save; getVoiceResult adds to it and
     * doStoreGameDataInDatabaseUpdateOnServer saves it and sets it back to 0.
     */
    private int coinWon = 0;
    /**
     * Holds a loaded interstitial until it is shown; cleared on show and on load failure so the
     * same ad is never kept after use.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Assigned in onStart from the host activity and used to leave for the session-over screen.
     */
    private OnFragmentScreenSwitch mListener = null;
    /**
     * Root view from onCreateView, assigned only at its end; animate and getVoiceResult look up
     * child views through it.
     */
    private View view = null;
    /**
     * Level key used for every session query and for the sentence lookup; newInstance and onCreate
     * can replace it, and an empty argument falls back to Basic.
     */
    private String practiceLevel = SpokenLevels.Basic.name();
    /**
     * Saved in onAttach and used for views, dialogs and database calls, including from background
     * threads.
     */
    private Context context;

    /**
     * The system recreates fragments through this no-arg constructor, so the level must travel in
     * the arguments bundle built by newInstance.
     */
    public SpokenEnglishPracticeGameFragment() {
        // Required empty public constructor
    }

    /**
     * Launches the system speech recognizer with the current question as its prompt; if no
     * recognizer can be started, it sends the user to the store page of the Google search app,
     * which provides one.
     */
    private void displaySpeechRecognizer() {
        try{
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Asks for up to three alternatives, which handleVoiceResults can offer as choices.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
            // Start the activity, the intent will be populated with the speech text
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, tvInput.getText().toString() + " (इंग्लिश में बोलिए)");
            // Started through the activity, so the result under code 9000 goes to the hosting
            // activity rather than to this fragment.
            getActivity().startActivityForResult(intent, 9000);
        }catch (Exception ex){
            try {
                String googleQuickSearchBoxId = "com.google.android.googlequicksearchbox";
                // Any failure above lands here; the market: scheme opens an installed store app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + googleQuickSearchBoxId)));
            } catch (ActivityNotFoundException anfe) {
                // With no store app to handle market:, the same page is opened as a web link
                // instead.
                String googleQuickSearchBoxId = "com.google.android.googlequicksearchbox";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + googleQuickSearchBoxId)));
            }
        }
    }

    /**
     * Preloads an interstitial for non-premium users when ads are enabled remotely; load errors
     * are swallowed so gameplay continues without an ad.
     */
    private void initAd(){
        if(!AppCommon.isPremiumUser(getContext()) && RemoteConfigManager.isAdsEnabled()) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getContext(), AdsCommon.getInterstitialId(getContext()), adRequest,
                        new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The callbacks set here tie the ad to the game: closing the ad loads the
                        // next sentence and preloads another ad.
                        mInterstitialAd = interstitialAd;
                        if (mInterstitialAd != null) {
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    loadDataForGame();
                                    if(!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled())
                                        initAd();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // An interstitial can be shown once, so the reference is
                                    // dropped as soon as it appears; the display time is stored
                                    // for pacing elsewhere.
                                    mInterstitialAd = null;
                                    AppCommon.updateLastAdsDisplayTime(getContext());
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // If the ad cannot be shown, the game still moves on to the
                                    // next sentence.
                                    loadDataForGame();
                                }

                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad, so later code finds mInterstitialAd null.
                        mInterstitialAd = null;
                    }
                });
            }catch (Exception e){
            }
        }
    }

    /**
     * Draws the session accuracy for the current level on a 0–100 gauge with four coloured quarter
     * bands.
     */
    private void loadAccuracyMeter(View view) {
        int accuracy = DatabaseDoor.getInstance(getContext()).getSpokenSessionAccuracy(practiceLevel);
        final SpeedometerGauge accuracyMeter = (SpeedometerGauge) view.findViewById(R.id.accuracy_meter);
        LinearLayout accuracyMeterLayout = (LinearLayout) view.findViewById(R.id.accuracy_meter_ll);
        // Clamped to 1..100: a stored 0 becomes 1 and anything from 100 up shows as 100, e.g. 87
        // stays 87 and lands in the green band.
        if(accuracy < 1)
            accuracy = 1;

        if (accuracy > 99)
            accuracy = 100;

        if(accuracy > 0) {
            accuracyMeter.setMaxSpeed(100);
            accuracyMeter.setMinorTicks(1);
            // Major ticks every 25 line up with the four coloured ranges added below.
            accuracyMeter.setMajorTickStep(25);

            accuracyMeter.setSpeed(accuracy);
            accuracyMeter.setLabelTextSize(20);
            // Labels are rounded to whole numbers, e.g. 24.6 shows as 25.
            accuracyMeter.setLabelConverter(new SpeedometerGauge.LabelConverter() {
                @Override
                public String getLabelFor(double progress, double maxProgress) {
                    return String.valueOf((int) Math.round(progress));
                }
            });

            accuracyMeter.addColoredRange(0, 25, Color.RED);
            accuracyMeter.addColoredRange(25, 50, Color.GRAY);
            accuracyMeter.addColoredRange(50, 75, Color.YELLOW);
            accuracyMeter.addColoredRange(75, 100, Color.GREEN);

            accuracyMeterLayout.setVisibility(View.VISIBLE);
        }else{
            accuracyMeterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fragment for a level; the level is set on the field at once and also stored in
     * the arguments, so onCreate reads it back after recreation; param2 is stored under
     * ARG_PARAM2.
     */
    public static SpokenEnglishPracticeGameFragment newInstance(String param1, String param2) {
        SpokenEnglishPracticeGameFragment fragment = new SpokenEnglishPracticeGameFragment();

        fragment.setPracticeLevel(param1);
        Bundle args = new Bundle();
        args.putString(ARG_LEVEL, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the answer board: a "Correct Answer" label, the expected words wrapped into
     * left-aligned rows that fit the screen width, then the recognized text.
     */
    private void populateTextInInput(List<SpeakGameVO> lstWords, String yourAnswer) {
        inputBoardLayout.setVisibility(View.VISIBLE);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        LinearLayout questionLayout;
        LinearLayout rowLayout;
        // Clearing first keeps earlier attempts from stacking on the board.
        inputBoardLayout.removeAllViews();

        TextView txtLabel = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.setMargins(20, 10, 10, 10);
        lp.gravity = Gravity.CENTER;
        txtLabel.setLayoutParams(lp);
        txtLabel.setText(Html.fromHtml("<b>Correct Answer:</b>"));
        inputBoardLayout.addView(txtLabel);

        // Usable row width is the display width minus 20 pixels, e.g. 1060 on a 1080-pixel
        // display.
        int width = display.getWidth() - 20;

        rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout.setGravity(Gravity.LEFT);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        questionLayout = rowLayout;

        // Running width of the current row; each word adds its measured width plus 50 for padding
        // and margins.
        int actualWidth = 0;
        for (int i = 0; i < lstWords.size(); i++) {
            LinearLayout.LayoutParams param;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setPadding(5, 5, 5, 5);

            TextView txtBtn = new TextView(context);
            txtBtn.setSingleLine(false);
            // The view id is the word's index in mAnswer, set by getVoiceResult.
            txtBtn.setId(lstWords.get(i).getId());
            lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.setMargins(20, 10, 10, 10);
            lp.gravity = Gravity.CENTER;
            txtBtn.setLayoutParams(lp);
            txtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            txtBtn.setText(lstWords.get(i).getValue());

            // Words the speaker missed are shown in red; matched words use the normal colour.
            if(lstWords.get(i).isNeedHighlight()){
                txtBtn.setTextColor(getResources().getColor(R.color.red_light));
            }else{
                txtBtn.setTextColor(getResources().getColor(R.color.main_background));
            }
            txtBtn.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            txtBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(10, 10, 10, 0);
            try {
                linearLayout.addView(txtBtn, param);
                param.gravity = Gravity.CENTER;
            } catch (Exception e) {
                Log.e("","exception is:"+e);
            }

            // Measuring the container after the 20sp size is set also measures the child, so the
            // width read next reflects the final text size.
            linearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            actualWidth += 50 + txtBtn.getMeasuredWidth();

            // Example with width 1060 and words 300, 400 and 350 wide: totals 350, 800, then 1200
            // ≥ 1060, so the third word starts a new row and the total resets to that word's
            // container width.
            if (actualWidth >= width) {
                inputBoardLayout.addView(questionLayout);
                rowLayout = new LinearLayout(context);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.LEFT);
                rowLayout.addView(linearLayout, new LinearLayout.LayoutParams(linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight()));
                questionLayout = rowLayout;
                actualWidth = linearLayout.getMeasuredWidth();
            } else {
                questionLayout.addView(linearLayout);
            }
        }
        // Adds the last row, which the loop never commits because it only commits a row when a
        // word overflows it.
        inputBoardLayout.addView(questionLayout);

        TextView yourAnswerText = new TextView(context);
        lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.setMargins(20, 10, 10, 10);
        lp.gravity = Gravity.CENTER;
        yourAnswerText.setLayoutParams(lp);
        // The recognized text is placed into the HTML string as is, below a line break.
        yourAnswerText.setText(Html.fromHtml("Your Answer:"+"<br/>"+yourAnswer));
        inputBoardLayout.addView(yourAnswerText);
    }

    /**
     * On a worker thread, posts the level's average accuracy and attempt count to the server when
     * at least one attempt exists, then schedules the spoken-practice engagement job.
     */
    private void sendPracticeSessionReport(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();
                try{
                    SpokenSession spokenSession = DatabaseDoor.getInstance(getContext()).getSpokenSession(practiceLevel);
                    // With no session or zero attempts nothing is posted, but the engagement job
                    // is still scheduled.
                    if(spokenSession != null && spokenSession.getTotalAttempts() > 0){
                        jsonObject.put("level",practiceLevel);
                        jsonObject.put("accuracy",spokenSession.getAverageAccuracy());
                        jsonObject.put("attempts",spokenSession.getTotalAttempts());
                        try {
                            // Network errors are ignored so that scheduling below still runs.
                            ContentLoader.postData(URLFactory.getSaveSpokenPracticeSessionUrl(), jsonObject, getContext());
                        }catch (Exception e){}
                    }
                }catch (JSONException e){
                    // A JSON error skips the engagement scheduling as well.
                    return;
                }
                EngagementCommon.scheduleSpokenEngageJobWork(getContext());
            }
        });
        thread.start();
    }
    /**
     * Speaks the question with a fixed Hindi phrase appended, using the Hindi voice set in
     * onCreate; null or empty text is ignored.
     */
    private void speakHindiInput(String textInput) {
        if (!ttsInitialized) {
            return;
        }

        try {
            if(t2s!=null){
                if(textInput!=null && textInput.length()>0){
                    // Stopping and QUEUE_FLUSH drop any earlier prompt so only the current
                    // question is heard.
                    t2s.stop();
                    t2s.speak(textInput+" को इंग्लिश में बोलिए", TextToSpeech.QUEUE_FLUSH, null,null);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the coin overlay with "N+" and hides it again when the slide animation finishes.
     */
    public void animate(int msg) {
        final RelativeLayout container = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        container.setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.tv_title)).setText(msg+"+");
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_slow);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only at the end so the overlay stays visible for the whole animation.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        container.startAnimation(anim);
    }


    /**
     * Saves the coins won since the last save: updates the coin total, writes a history row with
     * source "Speak Practice", sends the coin details to the server and resets the counter.
     */
    public void doStoreGameDataInDatabaseUpdateOnServer() {
        try {

            // With zero coins nothing is written, so repeat calls from the session-over path and
            // onExit do not add empty rows.
            if (coinWon > 0) {

                DatabaseDoor app = DatabaseDoor.getInstance(context);

                // Passes only the coins won in this period, then reads the total back so the
                // history row holds the value after this update.
                app.setTotalCoin(coinWon);

                LessonScoreHistory lSH = new LessonScoreHistory();
                lSH.setCoinSpendOrEarned(coinWon);
                lSH.setLessonId("");
                lSH.setSource("Speak Practice");
                int totalScore = app.getTotalCoin();
                lSH.setTotalCoins(totalScore);
                // Completion time is stored as epoch milliseconds in text form.
                lSH.setCompletedOn(new Date().getTime() + "");
                app.insertLessonScoreHistory(lSH, true);

                LessonScoreDetails lSD = new LessonScoreDetails();
                CommonModel cModel = new CommonModel();
                try {
                    cModel.sendCoinDetailApi(lSD, lSH, getActivity());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                // Reset only after saving, so a later call cannot record the same coins twice; an
                // exception before this line leaves the coins pending.
                coinWon = 0;
            }

        } catch (Exception e) {

        }
    }


    /**
     * Scores one spoken answer: each expected word counts as matched if it appears anywhere in the
     * spoken words, ignoring case and order; the result drives the board, the percentage, the coin
     * reward and the stored session.
     */
    public void getVoiceResult(String value) {
        if (value != null && value.length() > 0) {
            value = Utils.getNormalizedSentence(value);
            // Splits on single spaces after normalization, then lowercases each word for
            // comparison.
            String[] spokenString = value.split(" ");
            List<String> spokenWords = new ArrayList<>();
            for(String spoke:spokenString){
                spokenWords.add(spoke.toLowerCase());
            }


            // Every expected word starts highlighted as missed; matches below clear the flag.
            List<SpeakGameVO> speakGameVOS = new ArrayList<>();
            for (int i = 0; i < mAnswer.size(); i++) {
                SpeakGameVO speakGameVO = new SpeakGameVO();
                speakGameVO.setId(i);
                speakGameVO.setValue(mAnswer.get(i));
                speakGameVO.setNeedHighlight(true);
                speakGameVOS.add(speakGameVO);
            }

            int totalMatchedWords = 0;
            int size = mAnswer.size() > spokenWords.size() ? spokenWords.size() : mAnswer.size();
            int total = mAnswer.size();
            for (int i = 0; i < mAnswer.size(); i++) {
                // Matching is membership only, so one spoken word can match several equal expected
                // words, and extra spoken words do not lower the score.
                if (spokenWords.contains(mAnswer.get(i).toLowerCase())) {
                    totalMatchedWords++;
                    speakGameVOS.get(i).setNeedHighlight(false);
                }
            }
            populateTextInInput(speakGameVOS, value);
            progressLayout.setVisibility(View.GONE);
            imageListenText.setVisibility(View.VISIBLE);
            // Integer percentage, truncated: 3 of 4 gives 75, 7 of 10 gives 70. With no expected
            // words the division gives NaN, which casts to 0.
            int percentageMatched = (int) ((float) totalMatchedWords / (float) total * 100);
            textPercentageMatch.setText(percentageMatched + "%");
            // A perfect match earns 5 coins and offers the share button.
            if (percentageMatched == 100) {
                shareResultLL.setVisibility(View.VISIBLE);
                coinWon += 5;
                animate(5);
            } else {
                // Above 70 percent earns 1 coin, so exactly 70 earns nothing; 75 earns 1.
                if (percentageMatched > 70) {
                    coinWon += 1;
                    animate(1);
                }
                shareResultLL.setVisibility(View.GONE);
            }
            speakButtonLayout.setVisibility(View.GONE);
            speakMatchLayout.setVisibility(View.VISIBLE);
            tvQuestionHint.setVisibility(View.GONE);


            // Records this attempt's percentage for the level; loadDataForGame counts these
            // attempts to end the session at five.
            DatabaseDoor.getInstance(getContext()).addSpokenSession(practiceLevel, percentageMatched);

            // Redrawn so the gauge shows the new average.
            loadAccuracyMeter(view);
        } else {
            progressLayout.setVisibility(View.GONE);
            imageListenText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Lets the user pick among the recognizer's alternatives; null or empty input returns without
     * a dialog.
     */
    public void handleVoiceResults(List<String> values) {

        if ((values == null) || values.size() == 0)
            return;

        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        final String[] items = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            items[i] = values.get(i);
        }

        adb.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Tapping an alternative scores it immediately and closes the dialog.
                String selectedItem = items[item].toString();

                getVoiceResult(selectedItem);
                dialog.cancel();
            }
        });
        adb.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel discards the alternatives and starts a new recognition.
                displaySpeechRecognizer();
            }
        });

        adb.setPositiveButton("OK", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK always scores the first alternative.
                getVoiceResult(items[0]);
            }
        });

        adb.setTitle("Choose the best answer");

        adb.show();
    }

    /**
     * Creates the full-screen loading dialog before setupOfflineDB configures and shows it.
     */
    public void init() {
        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        setupOfflineDB();

    }

    /**
     * Carries the success flag from the database setup thread to launchData.
     */
    class CommunicateResult {
        public boolean status;
        public int origin;

        public CommunicateResult(boolean stats) {

            this.setStatus(stats);
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * Runs on the UI thread after database setup: closes the loading dialog, then loads a sentence
     * or shows an error toast.
     */
    public void launchData(CommunicateResult data) {


        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog.cancel();
        }
        if (data.isStatus()) {
            loadDataForGame();
        } else {
            Utils.showToast(context, "Unknown Error Occured! Please try after sometime.");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because background work and dialogs need a context when getContext may not be at
        // hand.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Moves to the next step of the session: ends it after five attempts, otherwise resets the
     * screen and loads a new sentence on a background thread.
     */
    public void loadDataForGame(){

        SpokenSession spokenSession = DatabaseDoor.getInstance(getContext()).getSpokenSession(practiceLevel);
        // A session ends once at least 5 attempts are recorded, matching the progress bar maximum
        // of 5. The summary screen is then shown instead of another sentence.
        if(spokenSession != null && spokenSession.getTotalAttempts() >= 5) {
            if(t2s!=null && t2s.isSpeaking()){
                t2s.stop();
            }
            doStoreGameDataInDatabaseUpdateOnServer();
            mListener.OnScreenContinue(ScreenType.SPOKEN_SESSION_OVER, practiceLevel);
            sendPracticeSessionReport();
            return;
        } else if (spokenSession != null && spokenSession.getTotalAttempts() > 0) {
            // Shows the step being started, e.g. after 2 attempts the bar moves to 3 of 5.
            progressBar.setProgress(spokenSession.getTotalAttempts()+1);
        }
        speakButtonLayout.setVisibility(View.VISIBLE);
        speakMatchLayout.setVisibility(View.GONE);
        shareResultLL.setVisibility(View.GONE);
        progressMainLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        inputBoardLayout.setVisibility(View.GONE);
        tvQuestionHint.setVisibility(View.VISIBLE);
        // A new loading dialog each call; showGameData dismisses it when the sentence arrives.
        pDialog = new Dialog(context, android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        TextView tvDescription = pDialog.findViewById(R.id.tv_description);
        tvDescription.setText("Loading...");
        pDialog.show();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Opens the shared offline database only if no earlier call has done so.
                if (AppCommon.offlinedb == null) {
                    OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(context);
                    AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                }

                final FragmentActivity activity = getActivity();
                // If the fragment has been detached in the meantime, no sentence is shown.
                if (activity == null) {
                    return;
                }
                // Fetches a SENTENCE game for the level; the UI update is posted back to the main
                // thread because views must not be touched here.
                final HkGame hkGame = AppCommon.getDataForSpokenPractice(activity, "SENTENCE",practiceLevel);
                if (hkGame != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGameData(hkGame);
                        }
                    });
                }
            }
        });
        t.start();

    }

    /**
     * Reads the level, clears its stored session so each visit starts at zero attempts, and starts
     * the Hindi text-to-speech engine.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            practiceLevel = getArguments().getString(ARG_LEVEL);
            // An empty level string falls back to Basic.
            if("".equals(practiceLevel)){
                practiceLevel = SpokenLevels.Basic.name();
            }
        }

        try{
            DatabaseDoor.getInstance(getContext()).clearSpokenSession(practiceLevel);
            t2s = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Any status other than ERROR counts as ready; the language is set to Hindi
                    // using the three-letter code.
                    if (status != TextToSpeech.ERROR) {
                        t2s.setLanguage(Locale.forLanguageTag("hin"));
                        ttsInitialized = true;
                    }
                }
            });

        }catch (Exception ex){

        }
    }

    /**
     * Binds views and buttons, draws the empty gauge, starts database setup and ad preloading, and
     * stores the root view for later lookups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.fragment_spoken_english_practice_game, container, false);

        imageListenText = (TextView)view.findViewById(R.id.image_listen_text);
        tvQuestionHint = (TextView)view.findViewById(R.id.tv_hint);
        progressLayout = (LinearLayout)view.findViewById(R.id.lnr_progress);
        progressMainLayout = (LinearLayout)view.findViewById(R.id.layout_progress);
        inputBoardLayout = (LinearLayout)view.findViewById(R.id.layoutContent);
        Button btnNext = (Button)view.findViewById(R.id.btn_next);
        Button btnTryAgain = (Button)view.findViewById(R.id.btn_try_again);
        shareResultLL = (LinearLayout)view.findViewById(R.id.share_result);

        shareResultLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommon.takeScreenshot(getActivity(), null);
            }
        });

        // Try again returns to the speak state and relaunches the recognizer for the same
        // sentence, without loading a new one.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakButtonLayout.setVisibility(View.VISIBLE);
                speakMatchLayout.setVisibility(View.GONE);
                shareResultLL.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                inputBoardLayout.setVisibility(View.GONE);
                displaySpeechRecognizer();
            }
        });



        ImageView imgRefresh = (ImageView)view.findViewById(R.id.image_refresh);
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh loads another sentence without recording an attempt for the current one.
                AnalyticsManager.sendAnalyticsEvent(context,"SpokenPractice Refresh","Refresh");
                loadDataForGame();
            }
        });
        ImageView imgClose = (ImageView)view.findViewById(R.id.image_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataForGame();

            }
        });
        bottomLayout = (LinearLayout)(view.findViewById(R.id.bottom_layout_button));
        contentLayout = (RelativeLayout)view.findViewById(R.id.layout_game_main);
        speakButtonLayout = (RelativeLayout)view.findViewById(R.id.speak_button_layout);
        speakMatchLayout = (RelativeLayout)view.findViewById(R.id.speak_match_layout);
        textPercentageMatch = view.findViewById(R.id.per_match);
        ImageView imageCharacter = (ImageView)view.findViewById(R.id.image_character);
        // The character picture follows the stored preference; any value other than "male" shows
        // the girl.
        if(ApplicationSession.getCharacter(context).equals("male")){
            imageCharacter.setImageDrawable(getResources().getDrawable(R.drawable.ic_boy));
        }else{
            imageCharacter.setImageDrawable(getResources().getDrawable(R.drawable.ic_girl));
        }
        tvInput = (TextView)view.findViewById(R.id.tv_input);

        progressLayout.setVisibility(View.GONE);

        // Cleared again so the gauge drawn next starts from an empty session.
        DatabaseDoor.getInstance(getContext()).clearSpokenSession(practiceLevel);

        loadAccuracyMeter(view);
        // Database setup posts its result back to the main thread, so loadDataForGame runs only
        // after this method returns and the progress bar below is set.
        init();
        ImageView imgListen = (ImageView)view.findViewById(R.id.image_listen);
        imgListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageListenText.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                displaySpeechRecognizer();
            }
        });

        // The bar has five steps, one per attempt, and starts at step 1.
        progressBar = view.findViewById(R.id.progress_screens);
        progressBar.setMax(5);
        progressBar.setProgress(1);


        if(!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.isAdsEnabled())
            initAd();

        TextView tvTitle = (TextView) view.findViewById(R.id.text_title);
        tvTitle.setText(practiceLevel + " Level - Speaking Practice");

        EngagementCommon.addLastVisitEngagement(getContext(), "intent_speak_game");
        ApplicationSession.setLastSpokenLevel(getContext(), practiceLevel);
        coinWon = 0;
        // Assigned last; animate and getVoiceResult use this field, not the local variable.
        this.view = view;
        return view;
    }

    /**
     * Shows a loaded sentence: hides the loader, sets the question, builds mAnswer from the
     * normalized answer and reads the question aloud.
     */
    public void showGameData(HkGame hkGame) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog.cancel();
        }
        progressMainLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        try {

            String mainLabel = hkGame.getDescription();

            // Replaced on each sentence so words from the previous one are never scored.
            mAnswer = new ArrayList();

            tvInput.setText(hkGame.getQuestion());

            String[] answer = Utils.getNormalizedSentence(hkGame.getAnswer()).split(" ");
            // Strip a trailing '.' or '?' from the last word
            if(answer[answer.length-1].contains(".")){
                // Every '.' in the last word is removed, not just a trailing one, e.g. "U.S."
                // becomes "US"; if a period is found, '?' is left in place.
                char[] newansw = answer[answer.length-1].toCharArray();
                String answer1 = "";
                for(int j=0;j<newansw.length;j++){
                    if(newansw[j]=='.'){

                    }else{
                        answer1 = answer1+newansw[j];
                    }
                }
                answer[answer.length-1] = answer1;
            }
            else if(answer[answer.length-1].contains("?")){
                char[] newansw = answer[answer.length-1].toCharArray();
                String answer1 = "";
                for(int j=0;j<newansw.length;j++){
                    if(newansw[j]=='?'){

                    }else{
                        answer1 = answer1+newansw[j];
                    }
                }
                answer[answer.length-1] = answer1;
            }
            // Tokens that are only "." or "?" are dropped, e.g. "How are you ?" gives three
            // expected words.
            for (int j = 0; j < answer.length; j++) {
                if(answer[j].equalsIgnoreCase(".") ||answer[j].equalsIgnoreCase("?") ){

                }else{
                    mAnswer.add(answer[j]);
                }
            }

        }catch (Exception ex){
        }
        // Speaks the question even if parsing the answer failed, since such errors are swallowed
        // above.
        speakHindiInput(tvInput.getText().toString());
    }
    /**
     * Stops and shuts down the speech engine so it is released with the fragment.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            if (t2s != null) {
                t2s.stop();
                t2s.shutdown();
            }
        }catch (Exception ex){}
    }
    /**
     * Back-press hook: silences speech, saves pending coins and, for email-login users only, sends
     * the session report.
     */
    @Override
    public void onExit(){
        try {
            if (t2s != null) {
                if(t2s.isSpeaking()){
                    t2s.stop();
                }
            }
        }catch (Exception ex){}
        doStoreGameDataInDatabaseUpdateOnServer();
        if(getContext() != null && AppCommon.isLoginFromEmail(getContext())){
            sendPracticeSessionReport();
        }
    }

    private ProgressBar progressBar = null;
    private LinearLayout progressLayout, progressMainLayout;
    private TextView tvQuestionHint;
    /**
     * Binds the host activity as the screen-switch listener; if the cast fails, the listener stays
     * null.
     */
    @Override
    public void onStart(){
        super.onStart();
        try {
            mListener = (OnFragmentScreenSwitch) getActivity();
        }catch (Exception ex){}

    }
    /**
     * Shows the loading dialog, then on a worker thread unpacks the bundled game database and
     * opens it; the result is passed to launchData on the main thread.
     */
    public void setupOfflineDB() {

        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        TextView tvDescription = pDialog.findViewById(R.id.tv_description);
        tvDescription.setText("Loading...");
        pDialog.show();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {


                // Runs on every call, even when the database is already open, unlike the null
                // check in loadDataForGame.
                OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(context);
                AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

                // Skipped if the fragment is detached, leaving the dialog as it is.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success is judged only by whether the shared database reference is
                            // set.
                            if (AppCommon.offlinedb != null) {
                                launchData(new CommunicateResult(true));
                            } else {
                                launchData(new CommunicateResult(false));

                            }
                        }


                    });
                }
            }

        });
        t.start();
    }

    /**
     * Used only by newInstance to set the level before the arguments are read.
     */
    private void setPracticeLevel(String practiceLevel) {
        this.practiceLevel = practiceLevel;
    }

}
