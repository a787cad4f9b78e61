/*
 * Runs a timed multiple-choice round in which a wave level rises or drains to decide the outcome.
 * It works either as a single lesson screen (non-empty screen id) or as a standalone game that
 * plays a list of questions loaded from the offline database (empty screen id). loadUI fills up to
 * four option views and starts a background thread that steps the wave level every 70 ms and posts
 * each value over EventBus, and checkAnswer changes the step direction on the first tap.
 * onEventMainThread receives those values on the main thread; once the level leaves 1..100 it
 * plays a sound and either advances through sendNextScreen or shows showWrongAnswerAlert, whose
 * continue button also leads to sendNextScreen. In standalone mode the same subscriber first
 * receives the loaded question list, and counter walks through it until the totals go to
 * BoatGameOverFragment.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.ui.view.WaveView;
import com.norleto.learn.english.vo.BoatGameKheliyeQuestionAnswerData;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.SentenceGameScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoatGameFragment extends CommonBaseFragment implements View.OnClickListener, OnBackPressedOnLessonsScreen {

    /**
     * Sound ids returned by SoundPool.load in onCreate for the wrong-answer and correct-answer
     * clips; they are passed back to sounds.play when a round ends.
     */
    private int wExplosion;
    private int sExplosion;
    private OnFragmentScreenSwitch mListener;
    private List<TextView> tvOptionsList;
    private String questionData;
    /**
     * Amount added to the wave level on each 70 ms tick. At 1 while waiting, the level climbs past
     * 100 in about 99 ticks (roughly 7 seconds), so a round with no tap ends as a loss. It becomes
     * -8 after a right tap, so the level drains to 0 or below, and +8 after a wrong tap, so it
     * overflows 100.
     */
    private int waterWaveMaintain;
    private WaveView waveView;
    private SoundPool sounds;


    /**
     * Coin value of the current question; in standalone mode loadUI overwrites it per question, so
     * the final score uses the value of the last question.
     */
    private int canEarned = 0;
    /**
     * Coin result: in a lesson the single answer sets it to canEarned or 0; in standalone mode
     * sendNextScreen replaces the running sum with a score built from the right and wrong counts.
     */
    private int coins = 0;
    /**
     * Index of the option view holding the answer, following the same slot shift that loadUI uses.
     */
    private int ansPosition;
    private String answer;
    private View view;
    /**
     * Tap gate: 0 accepts one answer and 1 ignores further taps. The animation thread also sets it
     * to 1 when the round ends, and sendNextScreen resets it to 0 for the next standalone
     * question.
     */
    private int optionClicked;
    private TextView option1Tx, option2Tx, option3Tx, option4Tx;
    private boolean isOptionActive = true;
    private Button continueBtn;
    /**
     * Keeps the animation loop running; it is set again in onCreate and onResume.
     */
    public boolean gameStart;

    public MainActivity main;
    /**
     * Chooses at round end between the correct sound with the next screen and the wrong-answer
     * dialog. A round that ends without any tap counts as wrong.
     */
    private boolean isCorrectAnsClick;
    private List<BoatGameKheliyeQuestionAnswerData> boatGameData;
    private Dialog pDialog;
    /**
     * Index of the next question to show from boatGameData; it is incremented right after each
     * loadUI in standalone mode.
     */
    private int counter;

    /**
     * Question-set id parsed from param2 and passed to the database query in standalone mode.
     */
    private long qId;
    /**
     * Standalone tallies: right answers are counted in checkAnswer and wrong ones in
     * showWrongAnswerAlert, which includes rounds that timed out.
     */
    private int noRightAns;
    private int noWrongAns;

    /**
     * screenId selects the mode, and an empty string means standalone. In that mode param2 is
     * parsed as the numeric question-set id, so it must then hold a valid long.
     */
    public static BoatGameFragment newInstance(String screenId, String param2) {
        BoatGameFragment fragment = new BoatGameFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", screenId);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the first tap of a round is scored. It colours the tapped view by comparing its text
     * with answer, flips the wave step, and records the outcome.
     */
    public void checkAnswer(TextView lay) {
        if (isOptionActive) {
            if (optionClicked == 0) {
                if (answer != null && answer.equals(lay.getText())) {
                    lay.setBackgroundResource(R.drawable.boat_game_right);
                    waterWaveMaintain = -8;
                    optionClicked = 1;
                    isCorrectAnsClick = true;
                    // Standalone mode adds to the running coins and counts the right answer; a
                    // lesson screen just records this question's coin value.
                    if (screenId.equals("")) {
                        noRightAns++;
                        coins+=canEarned;
                    } else {
                        coins = canEarned;
                    }
                } else {
                    // A wrong tap sends the level upward by 8 per tick. In a lesson the coins drop
                    // to 0; in standalone mode the wrong answer is counted later by
                    // showWrongAnswerAlert.
                    lay.setBackgroundResource(R.drawable.boat_game_wrong);
                    optionClicked = 1;
                    waterWaveMaintain = 8;
                    if (!screenId.equals(""))
                        coins = 0;
                }
            }
        }
    }

    /**
     * Standalone setup: shows a loading dialog, loads the question list off the main thread, and
     * hands it back through EventBus, where onEventMainThread dismisses the dialog and starts the
     * first question.
     */
    public void loadDataForOutsideGame() {
        // Checking first keeps the subscriber present for the result without registering it twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(BoatGameFragment.this)) {
            EventBus.getDefault().register(BoatGameFragment.this);
        }
        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        final TextView loadingTxt = (TextView) pDialog.findViewById(R.id.tv_description);
        loadingTxt.setText("Loading...");
        pDialog.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                        // The offline database handle is shared through AppCommon. It is unpacked
                        // from the app assets and opened only when no handle is stored yet;
                        // otherwise the open one is reused.
                        if (AppCommon.offlinedb ==null) {
                            OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(main);
                            AppCommon.offlinedb = SQLiteDatabase.openDatabase(
                                    OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(main), null,
                                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        }

                        boatGameData = new ArrayList<>();

                        boatGameData= AppCommon.getBoatGameQuestionAnswerList(getActivity(), qId);

                    // Posted with the outside-game flag set, so onEventMainThread treats it as
                    // loaded data rather than a wave level.
                    EventBus.getDefault().post(new CommonModelForEventBus(true,boatGameData));
            }


        });
        thread.start();
    }

    /**
     * Lesson mode needs InitializeScreenData to have filled screen and screenDetails first. The
     * coin value is added to the shared total of coins available in the lesson, and the UI is
     * built only for sentence-game screens.
     */
    public void loadScreenData() {
        ScreenType screenType = screenDetails.getScreenType();
        canEarned = screen.getCoinEarned();
        ScoreAndProgressManager.canEarnCoins = ScoreAndProgressManager.canEarnCoins + canEarned;
        lessonId = screen.getLessonId();
        if (screenType.equals(ScreenType.SENTENCE_GAME)) {
            loadUI();
        }
    }

    /**
     * Builds one question from the lesson screen or from boatGameData at counter, places its
     * options in the four views, and then starts a new animation thread for the round. The shown
     * callers invoke it once at start and again only after a round has ended.
     */
    public void loadUI() {
        ImageView cancel = (ImageView) view.findViewById(R.id.close_btn);
        option1Tx = (TextView) view.findViewById(R.id.option1Tx);
        option2Tx = (TextView) view.findViewById(R.id.option2Tx);
        option3Tx = (TextView) view.findViewById(R.id.option3Tx);
        option4Tx = (TextView) view.findViewById(R.id.option4Tx);
        continueBtn = (Button) view.findViewById(R.id.btn_continue);

        SentenceGameScreen sentenceGameScreen = (SentenceGameScreen) screenDetails;
        TextView questionTx = (TextView) view.findViewById(R.id.questionTx);

        List<Option> options;
        if (!screenId.equals("")) {
            options = sentenceGameScreen.getOptions();
            questionTx.setText(Html.fromHtml("Q." + sentenceGameScreen.getQuestion().trim()));
            questionData = sentenceGameScreen.getQuestion();
        } else {
            // Backgrounds are reset because the views still show the right or wrong colour from
            // the previous standalone question.
            option1Tx.setBackgroundResource(R.drawable.text);
            option2Tx.setBackgroundResource(R.drawable.text);
            option3Tx.setBackgroundResource(R.drawable.text);
            option4Tx.setBackgroundResource(R.drawable.text);
            questionData = boatGameData.get(counter).getQuetion().trim();
            options = boatGameData.get(counter).getOptionList();
            questionTx.setText(Html.fromHtml("Q." + questionData.trim()));
            canEarned = boatGameData.get(counter).getCoinEarned();
        }
        tvOptionsList = new ArrayList<>();
        tvOptionsList.add(option1Tx);
        tvOptionsList.add(option2Tx);
        tvOptionsList.add(option3Tx);
        tvOptionsList.add(option4Tx);


        option1Tx.setOnClickListener(this);
        option2Tx.setOnClickListener(this);
        option3Tx.setOnClickListener(this);
        option4Tx.setOnClickListener(this);

        continueBtn.setOnClickListener(this);

        // Four options fill the views in order. Any other count is shifted one view to the right,
        // so three options use views 2 to 4 and two use views 2 and 3; the shifted layout has room
        // for at most three. Example: three options with the answer at index 1 put it in option3Tx
        // and set ansPosition to 2.
        for (int i = 0; i < options.size(); i++) {
            SimpleStringOption optionString = (SimpleStringOption) options.get(i);
            if (optionString.isAnswer()) {
                answer = optionString.getText();
                if (!(options.size() == 4))
                    ansPosition = (i + 1);
                else
                    ansPosition = i;
            }
            if (!(options.size() == 4)) {
                tvOptionsList.get(i + 1).setVisibility(View.VISIBLE);
                tvOptionsList.get(i + 1).setText(optionString.getText());
            } else {
                tvOptionsList.get(i).setVisibility(View.VISIBLE);
                tvOptionsList.get(i).setText(optionString.getText());
            }
        }
        // Views this question does not fill are made INVISIBLE rather than GONE, so the others
        // keep their positions.
        if (options.size() == 2) {
            option1Tx.setVisibility(View.INVISIBLE);
            option4Tx.setVisibility(View.INVISIBLE);
        }
        if (options.size() == 3) {
            option1Tx.setVisibility(View.INVISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.onBackPressed();
            }
        });


            // The level starts at 2 and is posted every 70 ms. The loop exits when the level
            // passes 100, drops to 0 or below, or gameStart is cleared.
            Thread animationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int i = 2;
                        // Example: a right tap at level 50 gives 42, 34, 26, 18, 10, 2, and then
                        // -6 ends the loop.
                        while (i <= 100 && i >0 && gameStart) {
                            EventBus.getDefault().post(new CommonModelForEventBus(false,i));
                            i += waterWaveMaintain;
                            try {
                                Thread.sleep(70);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        // Late option clicks are blocked once the round is over. Values posted
                        // inside the loop are always within 1..100, so only the post below carries
                        // the out-of-range value that ends the round in onEventMainThread. It is
                        // sticky, so a screen stopped at that moment gets it when it resumes.
                        optionClicked =1;
                        waterWaveMaintain = 2;
                        EventBus.getDefault().postSticky(new CommonModelForEventBus(false,i));
                    }catch (Exception e){

                    }
                }
            });
            animationThread.start();

    }


    /**
     * The host must be a MainActivity that implements OnFragmentScreenSwitch, or attachment fails.
     * It serves as both the screen-switch listener and main, which onCreate already uses in
     * standalone mode.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentScreenSwitch) activity;
            main = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Option taps go to checkAnswer with their own view. The continue button saves the lesson
     * score and moves on without waiting for the round to end. It picks the next screen as
     * sendNextScreen does: the stored screen's type when nextScreenId names one, or the score
     * screen when the id is null or -1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option1Tx:
                checkAnswer(option1Tx);
                break;
            case R.id.option2Tx:
                checkAnswer(option2Tx);
                break;
            case R.id.option3Tx:
                checkAnswer(option3Tx);
                break;
            case R.id.option4Tx:
                checkAnswer(option4Tx);
                break;
            case R.id.btn_continue:
                ScoreAndProgressManager.updateLessonScore(canEarned,coins,lessonId);
                if (nextScreenId != null && !nextScreenId.equals("-1")) {
                    try {
                        nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    mListener.OnScreenContinue(nextScreenType, nextScreenId);
                } else {
                    mListener.OnScreenContinue(ScreenType.SCORE_SCREEN, nextScreenId);
                }
                break;
        }

    }

    /**
     * Resets the round state, registers the sticky subscriber, and loads both sounds before any
     * round can end.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waterWaveMaintain = 1;
        gameStart = true;
        counter = 0;
        // A round end left by an earlier game that never resumed is not this game's.
        EventBus.getDefault().removeStickyEvent(CommonModelForEventBus.class);
        EventBus.getDefault().register(this);
        // SoundPool allows up to 10 simultaneous streams on the music stream. Loading is
        // asynchronous, and the returned ids are used later in onEventMainThread.
        sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        sExplosion = sounds.load(getActivity(), R.raw.correct_answer, 1);
        wExplosion = sounds.load(getActivity(), R.raw.wrong, 1);
        optionClicked = 0;
        isCorrectAnsClick = false;
        if (getArguments() != null) {
            screenId = getArguments().getString("screen_id");
        }
        // Standalone setup: marks the game on the activity, clears the tallies, and parses the
        // question-set id. A param2 that is not a number throws NumberFormatException.
        if (screenId.equals("")) {
            main.codeForGame = 2;
            noRightAns=0;
            noWrongAns=0;
            qId = Long.parseLong(getArguments().getString("param2"));
        }


    }


    /**
     * Chooses the mode by screenId: a lesson screen builds its UI at once, while standalone mode
     * waits for the loaded question list. Any exception during setup is caught, and the inflated
     * view is returned anyway.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.boat_game_fragment, container, false);
        try {
            waveView = (WaveView) view.findViewById(R.id.wave_view);
            if (!screenId.equals("")) {
                InitializeScreenData();
                loadScreenData();

            } else {
                loadDataForOutsideGame();
            }
        }catch (Exception e){

        }


        return view;
    }

    /**
     * Wave events update the WaveView, and a value outside 1..100 ends the round. The sticky event
     * is removed first so that a later registration, such as in onResume, does not replay the same
     * end. After a right answer the correct sound plays and the game advances 100 ms later;
     * otherwise the wrong sound plays and the answer dialog follows after 100 ms. With game sound
     * off, both steps happen at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(CommonModelForEventBus event) throws SnappydbException {
        if (!event.isOutSideGame) {
            waveView.setProgress(event.progress);
            if (event.progress > 100 || event.progress <= 0) {
                EventBus.getDefault().removeStickyEvent(event);
                if (isCorrectAnsClick) {
                    if (AppCommon.appGameSoundStatus(getActivity())) {
                        sounds.play(sExplosion, 1f, 1f, 0, 0, 1.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                               sendNextScreen();
                            }
                        }, 100);
                    } else {
                        sendNextScreen();
                    }
                } else {
                    if (AppCommon.appGameSoundStatus(getActivity())) {
                        sounds.play(wExplosion, 1f, 1f, 0, 0, 1.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                               showWrongAnswerAlert();
                            }
                        }, 100);
                    } else {
                        showWrongAnswerAlert();
                    }
                }
            }
        } else {
            // Loaded-data event: closes the loading dialog, shows the first question, and moves
            // counter past it.
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                    pDialog.cancel();
                }

            }
            loadUI();
            counter++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters, so the subscription is restored here; progress events posted while
        // stopped are not delivered, but a round end posted then is sticky and arrives now.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        gameStart=true;

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the sound pool; this fragment cannot play sounds after this point.
        sounds.release();
    }

    /**
     * Back presses routed here through the lessons-screen contract do nothing.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Runs after a right answer or after the wrong-answer dialog. It stores the lesson score. In
     * lesson mode it then navigates to the next screen or the score screen; in standalone mode it
     * either starts the next question or ends the game.
     */
    public void sendNextScreen() {
        ScoreAndProgressManager.updateLessonScore(canEarned,coins,lessonId);
        if (!screenId.equals("")) {
            if (nextScreenId != null && !nextScreenId.equals("-1")) {
                try {
                    nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                mListener.OnScreenContinue(nextScreenType, nextScreenId);
            } else {
                mListener.OnScreenContinue(ScreenType.SCORE_SCREEN, nextScreenId);
            }
        } else {
            // counter already points past the question just played, so it is the index of the next
            // one. With 3 questions the check runs with counter 1, 2 and 3, and the third check
            // ends the game. The wave step and tap gate are reset before loadUI starts the new
            // round.
            if (counter<boatGameData.size()){
                waterWaveMaintain = 1;
                optionClicked = 0;
                isCorrectAnsClick = false;
                loadUI();
                counter++;
            }else {
                // The game fragment is removed before the result screen replaces the content view.
                getActivity().getSupportFragmentManager().
                        beginTransaction().
                        remove(this).
                        commit();
                // The score is the coin value times the surplus of right over wrong answers,
                // floored at 0. For example, 5 right and 2 wrong at 10 coins each gives 10 × 3 =
                // 30, while 2 right and 3 wrong gives 0. The maximum passed on is the coin value
                // times the number of questions.
                if(noRightAns>noWrongAns){
                    coins = canEarned * (noRightAns-noWrongAns);
                }else{
                    coins=0;
                }
                // Only a positive result is stored in the coin session.
                if(coins>0){
                    AppCommon.setBoatGameCoinSession(getActivity(),coins,canEarned);
                }

                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Boat Game Complete","Win - "+noRightAns);
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Boat Game Complete","Loss - "+noWrongAns);

                BoatGameOverFragment boatGameOverFragment = BoatGameOverFragment.newInstance(coins,canEarned*boatGameData.size(),noRightAns,noWrongAns);
                String backStateName =  boatGameOverFragment.getClass().getSimpleName();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, boatGameOverFragment, boatGameOverFragment.getClass().getSimpleName())
                        .addToBackStack(backStateName)
                        .commit();
            }

        }
    }

    /**
     * Shows the question and its correct answer in a full-screen dialog that only its continue
     * button closes, then proceeds through sendNextScreen. Nothing is counted or shown if the
     * activity is finishing or destroyed.
     */
    public void showWrongAnswerAlert() {
        try {
            if(getActivity().isFinishing()||
                 getActivity().isDestroyed()){
                return;
            }
            noWrongAns++;
            final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.custom_question_alert);

            Button cont = (Button) dialog.findViewById(R.id.btnContinue);
            LinearLayout layContinue = (LinearLayout) dialog.findViewById(R.id.layContinue);
            LinearLayout layTryAgain = (LinearLayout) dialog.findViewById(R.id.layTryagain);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.green_1));
            TextView message = (TextView) dialog.findViewById(R.id.tv_description);
            message.setTextColor(getContext().getResources().getColor(R.color.notification_tx));
            tvTitle.setText(Html.fromHtml(questionData.trim()));
            if (answer != null)
                message.setText(answer.trim());
            layContinue.setVisibility(View.VISIBLE);
            layTryAgain.setVisibility(View.GONE);
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    sendNextScreen();
                }
            });
            // The back key is consumed, so the dialog cannot be dismissed without moving on.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true; // Pretend we processed it
                    }
                    return false; // Any other keys are still processed as normal
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
