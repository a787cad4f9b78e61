/*
 * Runs one word-scramble screen: the letters of the stored answer are shuffled onto an input grid,
 * the player taps them into an answer grid, and a check compares the placed letters with the
 * answer in order, ignoring case. The field data collects placed letters and is shared by both
 * grids' click handlers and the retry path, while attempts, coins and isGameActive carry the
 * round's state between checks. onCreateView wires the views and listeners, then loads the screen
 * and calls initWord. Each way out (the Continue button, the answer dialog, skip) records the
 * lesson score, removes this fragment and tells the host activity which screen comes next.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.ExpandableHeightGridView;
import com.norleto.learn.english.adapter.WordScrabbleGridViewAdapter;
import com.norleto.learn.english.adapter.WordScrabbleGridViewOutputAdapter;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.helpers.Text2SpeechHandler;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameType1;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordScrabbleGameFragmentType3 extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {
    private WordScrabbleGridViewAdapter adapter;
    private WordScrabbleGridViewOutputAdapter adapterOutput;
    private Button buttonCheck;
    ExpandableHeightGridView inputWordsBoard;
    ExpandableHeightGridView outputWordsBoard;
    private View view;
    private LinearLayout bottomLayout;
    /**
     * Letters the player has placed, in tap order; the input grid appends to it, the answer grid's
     * adapter receives it, and retry clears it. The answer grid's click handler declares a local
     * of the same name, so there the field is reached as WordScrabbleGameFragmentType3.this.data.
     */
    private List<String> data = Collections.synchronizedList(new ArrayList<String>());
    private ArrayList<String> mWord;
    /**
     * The answer split into one-character strings; rebuilt by each initWord call and compared
     * position by position in checkWinOrLose.
     */
    private ArrayList<String> mAnswer;
    private TextView tvQuestion;
    private String description;
    private OnFragmentScreenSwitch mListener;
    private String value;
    /**
     * Coins awarded for this screen: canEarned when the first check is right, otherwise 0; passed
     * to updateLessonScore on leaving.
     */
    private int coins = 0;
    /**
     * Coin value of the screen, read from screen in initWord.
     */
    private int canEarned = 0;
    /**
     * Cleared once the answer is right, so neither grid reacts to taps after the win.
     */
    private boolean isGameActive = true;
    /**
     * Number of checks made; checkWinOrLose increments it before comparing, so the first check
     * sees 1.
     */
    private int attempts = 0;
    private ProgressBar screenProgress;
    private ScreenType nextScreenType;
    private String lessonId;
    private Text2SpeechHandler t2sHandler = null;

    /**
     * Builds the fragment with its screen id in the arguments bundle; onCreate reads screen_id
     * back into the inherited screenId.
     */
    public static WordScrabbleGameFragmentType3 newInstance(String screenId, String param2) {
        WordScrabbleGameFragmentType3 fragment = new WordScrabbleGameFragmentType3();
        Bundle args = new Bundle();
        args.putString("screen_id", screenId);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the right-answer overlay with the earned coins, for example "10+" for 10, and plays
     * the translate animation. When the animation ends it hides the overlay and opens the
     * description dialog if there is a description. It uses view, so it only works after
     * onCreateView.
     */
    public void animate() {
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        TextView tvCoin = (TextView) view.findViewById(R.id.tv_title);
        tvCoin.setText(coins + "+");
        rl.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);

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
                }
            }
        });
        rl.startAnimation(animation);
    }

    /**
     * Counts the attempt, then compares each placed letter with the answer letter at the same
     * index, ignoring case; a length mismatch fails at once. For the answer "cat", placed [C, a,
     * t] wins, [c, t, a] fails at index 1 and [c, a] fails on size.
     */
    public void checkWinOrLose(List<String> rightAnswers) {
        attempts++;
        boolean match = true;
        for (String e : mAnswer) {
            Log.e("", "word-is:" + e);
        }
        for (String e : rightAnswers) {
            Log.e("", "output-word-is:" + e);
        }
        if (mAnswer.size() == rightAnswers.size()) {
            for (int i = 0; i < rightAnswers.size(); i++) {
                Log.e("", "match:" + mAnswer.get(i) + "," + rightAnswers.get(i));
                if (!mAnswer.get(i).equalsIgnoreCase(rightAnswers.get(i))) {
                    match = false;
                    break;
                }
            }
        } else {
            match = false;
        }
        if (match) {
            showCorrectAnswerAlert();
        } else {
            showWrongAnswerAlert();
        }

    }

    /**
     * Loads the question, description and answer for the screen and fills both grids. It is called
     * from onCreateView and again by the retry button, so everything it sets is reset each time. A
     * SnappydbException from the next-screen lookup is thrown to the caller.
     */
    public void initWord() throws SnappydbException {
        List<String> alphabet = new ArrayList();
        ScreenType currentScreen = screenDetails.getScreenType();

        // The id "-1" marks the last screen, which leads to the score screen; any other id is
        // looked up in dbObject for its screen type.
        if (!nextScreenId.equals("-1")) {
            nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
        } else {
            nextScreenType = ScreenType.SCORE_SCREEN;
        }

        canEarned = screen.getCoinEarned();
        // The global total of earnable coins grows only on the first call; retries reach here with
        // attempts above 0, so they do not add the same screen again.
        if (attempts == 0) {
            ScoreAndProgressManager.canEarnCoins = ScoreAndProgressManager.canEarnCoins + canEarned;
        }
        lessonId = screen.getLessonId();
        Log.e("", "coins:" + canEarned + "," + lessonId);

        mAnswer = new ArrayList<>();

        // Only WORD_GAME_TYPE_1 screens fill the answer; for any other type mAnswer and the letter
        // list stay empty, and both grids get empty lists.
        if (currentScreen.equals(ScreenType.WORD_GAME_TYPE_1)) {
            ScrabbleGameType1 scrabbleGameScreens = (ScrabbleGameType1) screenDetails;
            String question = scrabbleGameScreens.getQuestion();
            tvQuestion.setText(question.trim());
            description = scrabbleGameScreens.getDescription();
            String ans = scrabbleGameScreens.getAnswer();
            // trim drops only outer whitespace, so an inner space stays a letter: "a b" yields [a,
            // " ", b].
            ans = ans.trim();
            scrabbleGameScreens.getOrderedString();
            Log.e("", "question:" + question + ",answer:" + ans + ",ordered:" + ans);
            char[] m = ans.toCharArray();
            for (int i = 0; i < m.length; i++) {
                mAnswer.add(m[i] + "");
            }
            m = ans.toCharArray();
            for (int i = 0; i < m.length; i++) {
                alphabet.add(m[i] + "");
            }
        }
        // The input grid gets the same letters as the answer, shuffled; the answer grid's adapter
        // gets the answer list itself.
        Collections.shuffle(alphabet);
        inputWordsBoard.setVisibility(View.VISIBLE);
        adapter.setList(alphabet);
        adapterOutput.setList(mAnswer);
        adapter.notifyDataSetChanged();
        adapterOutput.notifyDataSetChanged();
    }

    /**
     * Attaches the click handlers for the check button and both grids; buttonCheck and the grids
     * must already be found and the adapters created.
     */
    public void initialize() {
        buttonCheck.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The button's label picks the action, compared ignoring case: "check" tests the
                // placed letters, and "Continue", set by showCorrectAnswerAlert, leaves the
                // screen.
                if (buttonCheck.getText().toString().equalsIgnoreCase("check")) {
                    List<String> rightAnswers = adapterOutput.getItems();
                    checkWinOrLose(rightAnswers);

                } else if (buttonCheck.getText().toString().equalsIgnoreCase("continue")) {
                    // Records the score before removing the fragment and handing the next screen
                    // type and id to the host; the answer dialog and the skip button use the same
                    // three steps.
                    ScoreAndProgressManager.updateLessonScore(canEarned,coins,lessonId);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(WordScrabbleGameFragmentType3.this).commit();
                    mListener.OnScreenContinue(nextScreenType, nextScreenId);
                }

            }
        });

        outputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // After a win the answer grid ignores taps.
                if (!isGameActive) {
                    return;
                }

                RelativeLayout view;
                view = (RelativeLayout) v;
                TextView value = (TextView) view.getChildAt(0);
                String val = value.getText().toString();
                // This local data shadows the field and holds the answer adapter's items.
                List<String> data = adapterOutput.getItems();
                if (data.size() > 0) {
                    // Removes the item at the tapped position; a position past the end removes
                    // nothing.
                    for (int s = 0; s < data.size(); s++) {
                        if (position == s) {
                            data.remove(s);
                            break;
                        }
                    }
                    adapterOutput.notifyDataSetChanged();
                    outputWordsBoard.invalidateViews();
                    outputWordsBoard.setAdapter(adapterOutput);
                    // The input adapter is handed the field list of placed letters, then both
                    // grids re-bind their adapters so the views redraw.
                    adapter.setData(WordScrabbleGameFragmentType3.this.data);
                    inputWordsBoard.invalidateViews();
                    adapter.notifyDataSetChanged();
                    inputWordsBoard.setAdapter(adapter);

                }

                // With no letters left on the answer grid, the check button is hidden again.
                if (data.size() == 0) {
                    buttonCheck.setVisibility(View.INVISIBLE);
                }
            }
        });

        inputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                boolean emptyLocation = false;
                if (!isGameActive) {
                    return;
                }

                // a letter can only be placed if the answer board still has an empty slot
                for (int i = 0; i < outputWordsBoard.getChildCount(); i++) {
                    RelativeLayout rl = (RelativeLayout) outputWordsBoard.getChildAt(i);
                    TextView tv = (TextView) rl.getChildAt(0);
                    // A hidden TextView in an answer cell marks an empty slot; only the children
                    // currently laid out are scanned.
                    if (tv.getVisibility() == View.INVISIBLE) {
                        emptyLocation = true;
                        break;
                    }
                    Log.e("", "vis:" + tv.getVisibility());

                }

                if (emptyLocation) {
                    LinearLayout view;
                    view = (LinearLayout) v;
                    TextView value = (TextView) view.getChildAt(0);

                    // Only a letter that is still visible can be taken; hiding it stops the same
                    // input cell from being placed twice.
                    if (value.getVisibility() == View.VISIBLE) {
                        value.setVisibility(View.INVISIBLE);

                        // Placing a letter makes the check button available.
                        buttonCheck.setVisibility(View.VISIBLE);

                        // The letter is kept in the value field and appended to data, then the
                        // answer adapter is given data and the grid is re-bound to show it.
                        WordScrabbleGameFragmentType3.this.value = value.getText().toString();
                        data.add(WordScrabbleGameFragmentType3.this.value);

                        adapter.setRepeated("");
                        adapterOutput.setData(data);

                        outputWordsBoard.invalidateViews();

                        outputWordsBoard.setAdapter(adapterOutput);

                    }
                }
            }

        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentScreenSwitch; otherwise attaching fails
            // with a ClassCastException.
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only screen_id is read from the arguments.
            screenId = getArguments().getString("screen_id");
        }
        // The speech handler is created once here, and showCorrectAnswerAlert uses it to read the
        // answer aloud.
        t2sHandler = new Text2SpeechHandler(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_word_scrabble_game_type3, container, false);
        inputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridview1);
        outputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridviewTop);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        buttonCheck = (Button) view.findViewById(R.id.btn_check);
        ((ImageView)view.findViewById(R.id.report_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReportScreen();
            }
        });
        // Hidden until the player places a letter.
        buttonCheck.setVisibility(View.INVISIBLE);
        adapter = new WordScrabbleGridViewAdapter(getActivity());
        adapterOutput = new WordScrabbleGridViewOutputAdapter(getActivity());
        inputWordsBoard.setAdapter(adapter);
        outputWordsBoard.setAdapter(adapterOutput);
        inputWordsBoard.setExpanded(true);
        outputWordsBoard.setExpanded(true);
        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        screenProgress = (ProgressBar) view.findViewById(R.id.progress_screens);
        Log.i("Progress", "" + ScoreAndProgressManager.updateProgress());
        // The progress bar value comes from ScoreAndProgressManager.updateProgress(), which is
        // called here and once more for the log line above.
        screenProgress.setProgress(ScoreAndProgressManager.updateProgress());
        ((ImageView) view.findViewById(R.id.image_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon goes through the activity's back handling; this fragment's own
                // onBackPressed does nothing.
                getActivity().onBackPressed();
            }
        });

        // Listeners are attached before the data load. initWord runs after InitializeScreenData
        // and after tvQuestion and the adapters exist, since it writes to all of them. A
        // SnappydbException from either call is printed, and the view is still returned with
        // whatever the grids hold.
        initialize();
        try {
            InitializeScreenData();
            initWord();
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the activity after detach.
        mListener = null;
    }

    /**
     * Empty, so a back press forwarded through OnBackPressedOnLessonsScreen does nothing on this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called on a right answer. It joins the answer letters into one word and speaks it when the
     * handler exists and app sound is on, then stops further taps.
     */
    public void showCorrectAnswerAlert() {

        String speech = "";
        for (String e : mAnswer) {
            speech += e;
        }
        if (t2sHandler != null && AppCommon.appSoundStatus(getActivity())) {
            t2sHandler.speakOut(speech);
        }
        isGameActive = false;

        // With canEarned 10, a right first check gives coins 10 and the "10+" overlay, whose end
        // opens the description dialog. A right answer on a later check gives 0 and opens the
        // dialog directly when there is a description.
        if (attempts == 1) {
            coins = canEarned;

            animate();
        } else {

            coins = 0;
            if (description != null && description.length() > 0) {
                showRightAnswerDialog();
            }

        }


        // The new label sends the next button click down the continue branch in initialize.
        buttonCheck.setText("Continue");

    }

    /**
     * Opens a full-screen dialog with the description. Its Continue button records the score,
     * removes this fragment and moves to the next screen; any exception there is printed, not
     * thrown.
     */
    public void showRightAnswerDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_right_answer);
        Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
        TextView desc = (TextView) dialog.findViewById(R.id.tv_description);
        desc.setText(description);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();
                    ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(WordScrabbleGameFragmentType3.this).commit();
                    mListener.OnScreenContinue(nextScreenType, nextScreenId);
                } catch (Exception E) {
                    E.printStackTrace();
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Called on a wrong answer: shows the description, or a fixed fallback text when there is
     * none, with a retry button and a skip button.
     */
    public void showWrongAnswerAlert() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_question_alert);

        TextView desc = (TextView) dialog.findViewById(R.id.tv_description);
        if (description != null && description.length() > 0) {
            desc.setText(description);
        } else {
            desc.setText("पुनः प्रयास करे");
        }
        Button skip = (Button) dialog.findViewById(R.id.btnSkip);

        Button tryAgain = (Button) dialog.findViewById(R.id.btnTryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry clears the placed letters, empties both grids and calls initWord again,
                // which reshuffles the letters. attempts is kept, so a later right answer earns 0
                // coins.
                dialog.cancel();
                try {
                    data.clear();
                    adapterOutput.setData(data);
                    outputWordsBoard.invalidateViews();
                    outputWordsBoard.setAdapter(adapterOutput);
                    inputWordsBoard.invalidateViews();
                    adapter.setData(data);
                    inputWordsBoard.setAdapter(adapter);
                    initWord();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        });


        // skipping closes the dialog and moves on to the next screen
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close dialog
                dialog.cancel();

                // Skipping records the score with the current coins, which is 0 here because coins
                // is set only on a right answer, then leaves the screen.
                ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
                getActivity().getSupportFragmentManager().beginTransaction().remove(WordScrabbleGameFragmentType3.this).commit();
                mListener.OnScreenContinue(nextScreenType, nextScreenId);

            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
        dialog.show();
        // Taps stay enabled so the player can rearrange letters after closing the dialog.
        isGameActive = true;
    }

}
