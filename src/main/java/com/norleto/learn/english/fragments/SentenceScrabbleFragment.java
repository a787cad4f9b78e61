/*
 * Runs one sentence-unscrambling exercise per screen: the words of a stored answer sentence are
 * shuffled into tappable tiles on an input board, and tapping moves a tile between the input list
 * and the ordered travel list shown on the output board. The Check button compares travel word by
 * word with the answer. The button's label doubles as its mode: after a correct check it reads
 * Continue, records the score, and either loads the next exercise in place or hands the next
 * screen to the hosting activity. Loading relies on base-class state (screen, screenDetails,
 * screenId, nextScreenId, nextScreenType, dbObject) filled by InitializeScreenData before initWord
 * reads it.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.helpers.Text2SpeechHandler;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.ScrabbleVO;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameTypeSentence;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Sentence scrabble screen. Use the
 * {@link SentenceScrabbleFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class SentenceScrabbleFragment extends CommonBaseFragment implements
        OnBackPressedOnLessonsScreen {
    /**
     * Bundle keys written by newInstance; onCreate reads back only the screen id.
     */
    private static final String ARG_SCREEN_ID = "screen_id";
    private static final String ARG_EXTRA = "param2";
    private LinearLayout inputBoardLayout;
    private LinearLayout outputBoardLayout;
    /**
     * Tiles still on the input board, in display order; a tile lives in exactly one of this list
     * or travel, and tap handlers move it between the two.
     */
    private List<ScrabbleVO> inputListData = Collections.synchronizedList(new ArrayList<ScrabbleVO>());
    /**
     * Tiles the learner has placed on the output board, in tap order; this order is what
     * checkWinOrLose compares against the answer.
     */
    private List<ScrabbleVO> travel = Collections.synchronizedList(new ArrayList<ScrabbleVO>());
    private LinearLayout bottomLayout;
    private Button buttonCheck;
    /**
     * Coins awarded for the current exercise: canEarned on a first-attempt win, otherwise 0;
     * passed with canEarned to updateLessonScore.
     */
    private int coins = 0;
    private int canEarned = 0;
    private View view;
    private Context context;
    /**
     * Cleared once a correct answer is shown, so output tiles can no longer be sent back;
     * displayNextQuestion sets it again.
     */
    private boolean isGameActive = true;
    private ProgressBar screenProgress;
    /**
     * Number of Check presses for the current exercise; only a win on the first press earns coins.
     */
    private int attempts = 0;
    private String lessonId;
    private TextView tvQuestion;
    private String description;
    private Text2SpeechHandler t2sHandler = null;
    private ArrayList<String> mWord;
    private OnFragmentScreenSwitch mListener;
    /**
     * Expected words in order, split on single spaces from the stored answer and trimmed; rebuilt
     * by each initWord call.
     */
    private ArrayList<String> mAnswer;

    public SentenceScrabbleFragment() {
        // Required empty public constructor

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param screenId
     * @param param2
     * @return A new instance of fragment SentenceScrabbleFragment.
     */
    public static SentenceScrabbleFragment newInstance(String screenId, String param2) {
        // Only the screen id argument is consumed later, in onCreate, where it becomes the
        // base-class screenId used to load data.
        SentenceScrabbleFragment fragment = new SentenceScrabbleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_ID, screenId);
        args.putString(ARG_EXTRA, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the board, the button mode and the per-exercise counters, then advances screenId to
     * nextScreenId; a jumble exercise is rebuilt in this fragment, any other type is handed to the
     * activity.
     */
    private void displayNextQuestion() {
        buttonCheck.setText("check");
        buttonCheck.setVisibility(View.INVISIBLE);
        attempts = 0;
        isGameActive = true;
        if (inputListData != null)
            inputListData.clear();
        if (travel != null)
            travel.clear();
        if (inputBoardLayout != null)
            inputBoardLayout.removeAllViews();
        if (outputBoardLayout != null)
            outputBoardLayout.removeAllViews();
        // nextScreenId was set by the previous initWord from screen.getNext(), so this steps one
        // screen forward.
        screenId = nextScreenId;
        try {
            // "-1" marks the end of the chain, so no screen data is loaded for it.
            if (!screenId.equals("-1")) {
                InitializeScreenData();
            }
            // nextScreenType is SCORE_SCREEN when the chain ended, which sends control to the
            // listener here rather than initWord.
            if (nextScreenType.equals(ScreenType.JUMBLE_WORD_GAME)) {
                initWord();
            } else {
                mListener.OnScreenContinue(nextScreenType, screenId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugHandler.DisplayMessage(getContext(), "Unable to display next challenge");
        }
    }


    /**
     * Redraws the input board from scratch, packing tiles left to right into horizontal rows and
     * starting a new row when the running width reaches the display width minus 20.
     */
    private void populateTextInInput(List<ScrabbleVO> scrabbleVOs) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        inputBoardLayout.removeAllViews();
        int MAX_WIDTH = (display.getWidth()) - 20;
        LinearLayout llParent = new LinearLayout(context);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParent.setLayoutParams(parentParams);
        llParent.setGravity(Gravity.LEFT);
        llParent.setOrientation(LinearLayout.HORIZONTAL);
        int currentWidth = 0;
        for (int i = 0; i < scrabbleVOs.size(); i++) {
            TextView tView;
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ll.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setPadding(5, 5, 5, 5);
            tView = new TextView(context);
            // The view id equals the tile's ScrabbleVO id, which is how the click handler finds
            // the matching entry in inputListData.
            tView.setId(scrabbleVOs.get(i).getId());
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            parms.setMargins(20, 10, 10, 10);
            tView.setLayoutParams(parms);
            // Moves the tapped tile from the input list to the end of travel, shows the Check
            // button and redraws both boards; no isGameActive guard is needed because a win
            // requires every tile to be on the output board.
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    for (int i = 0; i < inputListData.size(); i++) {
                        ScrabbleVO vo = inputListData.get(i);
                        if (vo.getId() == textView.getId()) {
                            inputListData.remove(vo);
                            travel.add(vo);
                            buttonCheck.setVisibility(View.VISIBLE);
                            populateTextInInput(inputListData);
                            populateTextInOutput(travel);
                            break;
                        }
                    }

                }
            });
            tView.setText(scrabbleVOs.get(i).getValue());
            tView.setBackgroundResource(R.drawable.rounded_corner_rect);
            tView.setTextColor(getResources().getColor(R.color.white));
            tView.setMaxLines(1);
            tView.setPadding(20, 10, 20, 10);
            // Measured after setPadding, so the width used for wrapping includes the 20 px side
            // padding.
            tView.measure(0, 0);
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linear.setMargins(10, 10, 10, 0);
            try {
                ll.addView(tView, linear);
            } catch (Exception e) {
                Log.e("", "exception is:" + e);
            }
            ll.measure(0, 0);
            // start a new row once the current one is full
            currentWidth = currentWidth + tView.getMeasuredWidth() + 30;
            // Each tile adds its width plus 30. With a 720 px display (limit 700) and four 200 px
            // tiles the totals are 230, 460, 690, 920, so the first three share a row and the
            // fourth opens the next one.
            if (currentWidth >= MAX_WIDTH) {
                inputBoardLayout.addView(llParent);
                llParent = new LinearLayout(context);
                parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llParent.setLayoutParams(parentParams);
                llParent.setOrientation(LinearLayout.HORIZONTAL);
                llParent.setGravity(Gravity.LEFT);
                // The overflowing tile becomes the first child of the new row, and currentWidth
                // restarts from that tile wrapper's measured width rather than from zero.
                LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(ll.getMeasuredWidth(),
                        ll.getMeasuredHeight());
                llParent.addView(ll, parentLayoutParams);
                currentWidth = ll.getMeasuredWidth();
            } else {
                llParent.addView(ll);
            }
        }
        // Adds the last, partly filled row, which the loop never flushes; with an empty list this
        // adds a single empty row.
        inputBoardLayout.addView(llParent);
    }

    /**
     * Same row-packing as the input board, but for travel, with a limit of display width minus 60
     * and a yellow tile style.
     */
    private void populateTextInOutput(List<ScrabbleVO> scrabbleVOs) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        outputBoardLayout.removeAllViews();
        int MAX_WIDTH = (display.getWidth()) - 60;
        LinearLayout llParent = new LinearLayout(context);
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParent.setLayoutParams(parentParams);
        llParent.setGravity(Gravity.LEFT);
        llParent.setOrientation(LinearLayout.HORIZONTAL);
        int currentWidth = 0;
        for (int i = 0; i < scrabbleVOs.size(); i++) {
            TextView tView;
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ll.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setPadding(5,5,5,5);
            tView = new TextView(context);
            tView.setId(scrabbleVOs.get(i).getId());
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            parms.setMargins(20, 10, 10, 10);
            tView.setLayoutParams(parms);
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the answer has been accepted the placed sentence is frozen; taps are
                    // ignored.
                    if(isGameActive) {
                        TextView textView = (TextView) v;
                        for (int i = 0; i < travel.size(); i++) {
                            ScrabbleVO vo = travel.get(i);
                            if (vo.getId() == textView.getId()) {
                                travel.remove(vo);
                                inputListData.add(vo);
                                // Hides Check when nothing is left to check.
                                if (travel.size() == 0) {
                                    buttonCheck.setVisibility(View.GONE);
                                }
                                populateTextInInput(inputListData);
                                populateTextInOutput(travel);
                                break;
                            }
                        }
                    }

                }
            });
            tView.setText(scrabbleVOs.get(i).getValue());
            tView.setBackgroundResource(R.drawable.round_textview_yellow);
            tView.setTextColor(getResources().getColor(R.color.black_light));
            tView.setMaxLines(1);
            // Measured before the 20 px side padding is applied, so the explicit width below adds
            // 40 to make room for it.
            tView.measure(0, 0);
            tView.setPadding(20, 10, 20, 10);
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(tView.getMeasuredWidth() + 40,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linear.setMargins(10, 10, 10, 0);
            ll.addView(tView, linear);
            ll.measure(0, 0);
            // start a new row once the current one is full
            currentWidth = currentWidth + tView.getMeasuredWidth() + 40;
            if (currentWidth >= MAX_WIDTH) {
                View v = new View(context);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,1));
                v.setLayoutParams(parms);
                v.setBackgroundResource(R.color.scrabble_spaces);
                outputBoardLayout.addView(llParent);
                llParent = new LinearLayout(context);
                parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llParent.setLayoutParams(parentParams);
                llParent.setOrientation(LinearLayout.HORIZONTAL);
                llParent.setGravity(Gravity.LEFT);
                LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(ll.getMeasuredWidth(),
                        ll.getMeasuredHeight());
                llParent.addView(ll, parentLayoutParams);
                currentWidth = ll.getMeasuredWidth();
            } else {
                llParent.addView(ll);
            }
        }
        outputBoardLayout.addView(llParent);
    }

    /**
     * Shows the "N+" coin banner for a first-attempt win, plays the translate animation, and on
     * its end hides the banner and, if the exercise has a description, opens the explanation
     * dialog.
     */
    public void animate() {
        final RelativeLayout rightAnswerLayout = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        rightAnswerLayout.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        // coins was set to canEarned just before this call, so for canEarned 10 the banner reads
        // "10+".
        tv.setText(coins + "+");
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                rightAnswerLayout.setVisibility(View.GONE);
                if (description != null && description.length() > 0) {
                    showRightAnswerDialog();
                }
            }
        });
        rightAnswerLayout.startAnimation(animation);
    }

    /**
     * Counts the attempt, then wins only if the placed list has the answer's length and every
     * position matches ignoring case. For answer [I, am, happy], a placed [I, happy, am] fails at
     * index 1, and placing two of the three tiles fails on length.
     */
    public void checkWinOrLose(List<ScrabbleVO> b) {
        attempts++;
        for(String word:mAnswer){
            Log.e("","word-is:"+word);
        }
        boolean isWin = false;
        if (b.size() == mAnswer.size()) {
            isWin = true;
            for (int i = 0; i < b.size(); i++) {
                Log.e("","match:"+mAnswer.get(i)+","+b.get(i));
                // Compares by value, not tile id, so duplicate words in a sentence can be placed
                // in either order.
                if (!mAnswer.get(i).equalsIgnoreCase(b.get(i).getValue())) {
                    isWin = false;
                    break;
                }
            }
        }
        String crossword = "";
        for (String word : mAnswer) {
            crossword += word;
        }
        if (isWin) {
            showCorrectAnswerAlert();
        } else {
            showWrongAnswerAlert();
        }
    }

    /**
     * Builds the exercise from the loaded screen: records the next screen and its type, adds this
     * screen's coin value to the global earnable total, shows the question and fills the input
     * board with the shuffled answer words. With no screen loaded it shows a message and hands
     * control to the listener.
     */
    public void initWord() throws SnappydbException {
        if (screen == null) {
            DebugHandler.DisplayMessage(getContext(), "Unable to load Screen");
            mListener.OnScreenContinue(nextScreenType, screenId);
            return;
        }
        mAnswer = new ArrayList<>();
        nextScreenId = screen.getNext();
        // Looking up the next screen's type here lets displayNextQuestion choose between staying
        // in this fragment and switching screens.
        if (!nextScreenId.equals("-1")) {
            nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
        } else {
            nextScreenType = ScreenType.SCORE_SCREEN;
        }
        canEarned = screen.getCoinEarned();
        // Adds to a shared static running total each time an exercise is built, so calling this
        // more than once for the same screen adds its coins again.
        ScoreAndProgressManager.canEarnCoins += canEarned;
        lessonId = screen.getLessonId();
        Log.e("", "coins:" + canEarned + "," + lessonId);
        List<String> vo = new ArrayList<String>();
        if (screenDetails.getScreenType().equals(ScreenType.JUMBLE_WORD_GAME)) {
            ScrabbleGameTypeSentence detail = (ScrabbleGameTypeSentence) screenDetails;
            String question = detail.getQuestion();
            description = detail.getDescription();
            tvQuestion.setText(question.trim());
            String answer = detail.getAnswer();
            answer = answer.trim();
            Log.e("", "**question:" + question + ",answer:" + answer);
            // Splitting on a single space means consecutive spaces give empty tokens, which become
            // empty tiles that are still required in the answer.
            String a[] = answer.split(" ");
            for (int j = 0; j < a.length; j++) {
                mAnswer.add(a[j].trim());
            }
            String b[] = answer.split(" ");
            for (int j = 0; j < b.length; j++) {
                vo.add(b[j]);
                ScrabbleVO v = new ScrabbleVO();
                v.setId(j);
                v.setValue(b[j].trim());
            }
            // Shuffling before ids are assigned means ids follow shuffled positions 0..n-1 and
            // reveal nothing about the correct order.
            Collections.shuffle(vo);
            for (int i = 0; i < vo.size(); i++) {
                ScrabbleVO v = new ScrabbleVO();
                v.setId(i);
                v.setValue(vo.get(i));
                inputListData.add(v);
            }
            populateTextInInput(inputListData);

        }

    }

    /**
     * Requires the host activity to implement OnFragmentScreenSwitch; every screen hand-off in
     * this class goes through the listener stored here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentScreenSwitch) activity;
            context = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Restores the screen id before onCreateView triggers data loading; the speech handler is
     * created once per fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenId = getArguments().getString(ARG_SCREEN_ID);
        }
        t2sHandler = new Text2SpeechHandler(getActivity());
    }

    /**
     * Inflates the layout and binds views, then wires the Check button before loading data, so the
     * button works as soon as tiles appear. A database exception while loading is only logged; any
     * other failure shows a message and hands control to the listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sentence_scrabble, container, false);
        try {
            inputBoardLayout = (LinearLayout) view.findViewById(R.id.layoutContent);
            outputBoardLayout = (LinearLayout) view.findViewById(R.id.layoutContentFinal);
            ImageView reportIssue = (ImageView) view.findViewById(R.id.report_screen);
            reportIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doReportScreen();
                }
            });
            bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
            buttonCheck = (Button) view.findViewById(R.id.btn_check);
            buttonCheck.setVisibility(View.INVISIBLE);
            tvQuestion = (TextView) view.findViewById(R.id.tv_question);
            screenProgress = (ProgressBar) view.findViewById(R.id.progress_screens);
            screenProgress.setProgress(ScoreAndProgressManager.updateProgress());
            ImageView closeApp = (ImageView) view.findViewById(R.id.image_close);
            closeApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            // Forwards the hardware Back key to the activity, which then applies its own back
            // handling.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.e("", "onBackPressed called");
                        getActivity().onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
            // Must run after buttonCheck is bound and before initWord, which is the first point at
            // which tiles can be tapped.
            initialize();
            try {
                InitializeScreenData();
                initWord();
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            DebugHandler.DisplayMessage(getContext(),"Unable to load. Please contact at support@app.example");
            mListener.OnScreenContinue(nextScreenType, screenId);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Speaks the answer if sound is enabled, freezes the output board, awards canEarned coins only
     * on the first attempt (with the banner animation) and turns the button into Continue; the
     * score itself is recorded later, by Continue or the explanation dialog.
     */
    public void showCorrectAnswerAlert() {
        // Words are joined with single spaces before being spoken, so ["I","am"] is spoken as
        // "I am".
        String answer = "";
        for (String n : mAnswer) {
            answer = answer.isEmpty() ? n : answer + " " + n;
        }
        if(t2sHandler!=null && AppCommon.appSoundStatus(getActivity()))
            t2sHandler.speakOut(answer);

        isGameActive = false;
        if (attempts == 1) {
            coins = canEarned;
            animate();
        } else {
            coins = 0;
            // A later-attempt win skips the banner and goes straight to the explanation when one
            // exists.
            if (description != null && description.length() > 0) {
               showRightAnswerDialog();
            }
        }
        buttonCheck.setText("Continue");
    }
    /**
     * Full-screen explanation shown after a correct answer; its Continue records the score and
     * advances through displayNextQuestion, which picks the next screen type itself.
     */
    public void showRightAnswerDialog(){
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_right_answer);
        TextView title;
        Button continueButton = (Button) dialog.findViewById(R.id.btnContinue);
        title = (TextView) dialog.findViewById(R.id.tv_description);
        title.setText(description);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.cancel();
                    ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
                    displayNextQuestion();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Wrong-answer dialog offering a retry, which only closes it and keeps the placed tiles and
     * attempt count, or a skip to the next exercise.
     */
    public void showWrongAnswerAlert() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_question_alert);
        TextView title;
        title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView des = (TextView) dialog.findViewById(R.id.tv_description);
        // Shows the exercise description when present, otherwise a fixed fallback text.
        if (description != null && description.length() > 0) {
            des.setText(description);
        } else {
            des.setText("पुनः प्रयास करे");
        }
        Button skipQuestion = (Button) dialog.findViewById(R.id.btnSkip);
        Button tryAgain = (Button) dialog.findViewById(R.id.btnTryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        skipQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Skipping records the score with no coins earned, then loads the next question.
                coins = 0;
                ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
                displayNextQuestion();
            }
        });
        dialog.show();
    }

    /**
     * Deliberately has no effect: the lesson-screen back callback is ignored here, and back
     * navigation goes through the activity instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Wires the single Check/Continue button, whose current label decides what a press does;
     * labels are compared ignoring case because displayNextQuestion sets "check" and
     * showCorrectAnswerAlert sets "Continue".
     */
    public void initialize() {
        buttonCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonCheck.getText().toString().equalsIgnoreCase("check")) {
                    checkWinOrLose(travel);
                } else if (buttonCheck.getText().toString().equalsIgnoreCase("continue")) {
                    // Records the score before moving on, so it is saved even if the next lookup
                    // fails.
                    ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
                    try {
                        // Re-reads the next screen's type from the database; a non-jumble type
                        // goes to the activity, another jumble exercise is loaded in place, and
                        // any failure falls back to a hand-off with the current screen id.
                        nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
                        if (!nextScreenType.equals(ScreenType.JUMBLE_WORD_GAME)) {
                            mListener.OnScreenContinue(nextScreenType, nextScreenId);
                        } else {
                            displayNextQuestion();
                        }
                    } catch (Exception e) {
                        DebugHandler.DisplayMessage(getContext(), "Unable to load Sentence. Please retry or report to support@app.example email.");
                        mListener.OnScreenContinue(nextScreenType,screenId);
                    }
                }
            }
        });
    }

}
