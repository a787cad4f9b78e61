/*
 * Runs one spelling puzzle screen of a lesson: the player rebuilds an answer word from shuffled
 * letter tiles and checks it against the stored answer. onCreateView loads the screen data, and
 * initWord then fills a lower board with all letters shuffled and an upper board whose first and
 * last letters stay in place. Taps move letters between the boards through the shared data list.
 * Check wraps the picked letters with the fixed end letters and compares them with answer. A
 * first-try win awards the screen's coins with an animation, a wrong answer opens a try-again or
 * skip dialog, and every exit records the lesson score, removes the fragment and asks the host
 * activity for the next screen.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.norleto.learn.english.adapter.ScrabbleType2GridViewOutputAdapter;
import com.norleto.learn.english.adapter.WordScrabbleGridViewAdapter;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.helpers.Text2SpeechHandler;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameType2;
import com.snappydb.SnappydbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Word scrabble game screen. Activities that contain this
 * fragment must implement the
 * {@link OnFragmentScreenSwitch } interface to handle
 * interaction events. Use the {@link WordScrabbleGameFragmentType2#newInstance}
 * factory method to create an instance of this fragment.
 */
public class WordScrabbleGameFragmentType2 extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {

    /**
     * Host activity that switches to the next screen; it is set in onAttach and cleared in
     * onDetach, so the exit paths below need the fragment to be attached.
     */
    private OnFragmentScreenSwitch mListener;
    ExpandableHeightGridView inputWordsBoard;
    ExpandableHeightGridView outputWordsBoard;
    private View view;

    private Button buttonCheck;
    private WordScrabbleGridViewAdapter adapter;
    private ScrabbleType2GridViewOutputAdapter adapterOutput;

    /**
     * Letters of the answer word, upper-cased, one string per character; built in initWord.
     */
    private ArrayList<String> mWord;
    /**
     * Number of wrong checks so far; zero means the coins can still be won and the static running
     * total has already counted them.
     */
    private int attempts;
    private String value;
    private ProgressBar screenProgress;
    /**
     * Letters the player has moved to the upper board, in tap order; handed to both adapters and
     * emptied on try-again.
     */
    private List<String> data = Collections
            .synchronizedList(new ArrayList<String>());
    /**
     * Expected letters; once initWord has run this is the same list as mWord, and checkWinOrLose
     * compares it cell by cell.
     */
    List<String> answer = new ArrayList<String>();
    private TextView tvQuestion;
    private String description;
    private ImageView imageQuestion;
    /**
     * Coins actually awarded: canEarned on a first-try win, otherwise zero; passed to
     * updateLessonScore on every exit.
     */
    private int coins = 0;
    private int canEarned = 0;
    private String lessonId;
    /**
     * Cleared after a correct answer so that neither board reacts to taps any more.
     */
    private boolean isGameActive = true;
    private Text2SpeechHandler t2sHandler = null;
    private LinearLayout bottomLayout;

    /**
     * Stores the screen id under "screen_id", which onCreate reads back, and param2 under
     * "param2", which this class does not read.
     */
    public static WordScrabbleGameFragmentType2 newInstance(String screenId, String param2) {

        WordScrabbleGameFragmentType2 fragment = new WordScrabbleGameFragmentType2();
        Bundle args = new Bundle();
        args.putString("screen_id", screenId);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the "N+" coin banner and slides it with the translate animation, so coins of 30 show
     * "30+". When the animation ends, the banner is hidden and, if the screen has a description,
     * the explanation dialog opens; that dialog is then the way onward.
     */
    public void animate() {
        final RelativeLayout rightAnswerLayout = (RelativeLayout) view
                .findViewById(R.id.right_answer_layout);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(coins + "+");
        rightAnswerLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.translate);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                rightAnswerLayout.setVisibility(View.GONE);
                if (description != null && description.length() > 0) {
                    showRightAnswerDialog();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        rightAnswerLayout.startAnimation(animation);

    }

    /**
     * Wraps the given letters in place with firstLetter and lastLetter, then counts a win only
     * when the sizes match and every cell equals the answer, ignoring case. For answer HOUSE and
     * picked O,U,S the list becomes H,O,U,S,E and wins. Picked O,S,U fails at index 2, and a
     * missing letter fails on size.
     */
    public void checkWinOrLose(List<String> output) {
        int noOfHits = 0;
        for (String str : answer) {
            Log.e("", "word-is:" + str);
        }
        output.add(0, firstLetter);
        output.add(lastLetter);
        for (String str : output) {
            Log.e("", "output-word-is:" + str);
        }
        // A size mismatch leaves noOfHits at zero without comparing any letters.
        if (output.size() == answer.size()) {
            noOfHits = 1;
            for (int i = 0; i < output.size(); i++) {
                Log.e("", "match:" + answer.get(i) + "," + output.get(i));
                if (!answer.get(i).equalsIgnoreCase(output.get(i))) {
                    noOfHits = 0;
                    break;
                }
            }
        }
        String outputString = "";
        for (String str : answer) {
            outputString += str;
        }
        if (noOfHits != 0) {
            showCorrectAnswerAlert();
        } else {
            showWrongAnswerAlert();
        }

    }

    /**
     * First and last letter of the answer; set in initWord and kept fixed at both ends of the
     * upper board and of the checked list.
     */
    String firstLetter, lastLetter;


    /**
     * Retrieve image from server
     *
     * @param url
     */
    public void downloadImage(final String url) {
        // Downloads on a background thread and posts the Bitmap on the default EventBus, where
        // onEventMainThread applies it on the main thread. Any exception ends the thread without a
        // post, so the image stays as it was.
        Thread downloadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    CommonModel commonModel = new CommonModel();
                    Bitmap bitmap = commonModel.downloadImage(url);
                    final EventBus bus = EventBus.getDefault();
                    bus.post(bitmap);
                } catch (Exception e) {

                }
            }
        });
        downloadThread.start();

    }

    /**
     * Rebuilds the whole puzzle from the current screen data. It runs both on first display and on
     * each try-again. It picks the next screen, counts the coin value, sets the question text and
     * image, then fills both boards. An answer that contains a space leaves the boards as they
     * were.
     */
    public void initWord() throws SnappydbException {
        List<String> mWordsShuffled = new ArrayList<String>();
        // A next id of "-1" means the lesson has no further screen, so the score screen comes
        // next.
        if (!nextScreenId.equals("-1")) {
            nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
        } else {
            nextScreenType = ScreenType.SCORE_SCREEN;
        }
        canEarned = screen.getCoinEarned();
        // Adds to a static running total only before the first wrong answer, so try-again does not
        // add it again.
        if (attempts == 0) {
            ScoreAndProgressManager.canEarnCoins += canEarned;
        }
        lessonId = screen.getLessonId();
        Log.e("", "coins:" + canEarned + "," + lessonId);

        ScrabbleGameType2 scrablleGameType2 = (ScrabbleGameType2) screenDetails;


        String question = scrablleGameType2.getQuestion();
        description = scrablleGameType2.getDescription();
        tvQuestion.setText(question.trim());


        String imageUrl = scrablleGameType2.getImageUrl();
        // A value containing "http" is loaded in the background. Any other value is a file name
        // inside the offline image folder and is shown only if that file exists.
        if (imageUrl.contains("http")) {
            downloadImage(imageUrl);
        } else {
            File imgFile = new File(
                    OfflineDatabaseFileManager.GetDatabaseFilePathForImage(
                            getActivity()), imageUrl);

            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                        .getAbsolutePath());
                imageQuestion.setImageResource(0);
                imageQuestion.setImageBitmap(myBitmap);
            }
        }

        String word = scrablleGameType2.getAnswer().trim();
        if (word.indexOf(" ") == -1) {
            mWord = new ArrayList<String>();
            // Example: "house " trims and upper-cases to H,O,U,S,E, which gives firstLetter H and
            // lastLetter E.
            char[] messageArray = word.toUpperCase().toCharArray();

            for (int i = 0; i < messageArray.length; i++) {
                mWord.add(messageArray[i] + "");

            }
            answer = mWord;
            firstLetter = messageArray[0] + "";
            lastLetter = messageArray[messageArray.length - 1] + "";

            for (String str : mWord) {
                mWordsShuffled.add(str);
            }

            // Only the middle letters are shuffled before the ends are put back. The upper board
            // for HOUSE may therefore read H,S,O,U,E, with H and E always at the ends.
            mWordsShuffled.remove(0);
            mWordsShuffled.remove(mWordsShuffled.size() - 1);
            for (String str : mWordsShuffled) {
                Log.e("", "mWordShuffleBefore:" + str);
            }
            Collections.shuffle(mWordsShuffled);
            mWordsShuffled.add(0, firstLetter);
            mWordsShuffled.add(lastLetter);
            for (String str : mWordsShuffled) {
                Log.e("", "mWordShuffleAfter:" + str);
            }
            adapterOutput.setList(mWordsShuffled);
            adapter.notifyDataSetChanged();


            // The lower board gets its own copy of all letters, end letters included, shuffled
            // separately, so its order is independent of the upper board.
            List<String> mWordShuffle = new ArrayList<String>();
            for (int i = 0; i < mWord.size(); i++) {
                mWordShuffle.add(mWord.get(i));
            }
            Collections.shuffle(mWordShuffle);

            inputWordsBoard.setVisibility(View.VISIBLE);
            adapter.setList(mWordShuffle);
            adapterOutput.notifyDataSetChanged();
        }
    }

    /**
     * Wires the check button and both boards. It only reads fields when a tap arrives, so it can
     * run before initWord fills the boards.
     */
    public void initialize() {
        buttonCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button label selects the action: "check" before a correct answer, and
                // "continue" after showCorrectAnswerAlert relabels it.
                if (buttonCheck.getText().toString()
                        .equalsIgnoreCase("check")) {
                    List<String> output = adapterOutput.getItems();
                    checkWinOrLose(output);

                } else if (buttonCheck.getText().toString()
                        .equalsIgnoreCase("continue")) {

                    // Records the score, removes this fragment, then asks the host for the next
                    // screen; the skip and explanation dialogs close the screen with the same
                    // three steps.
                    ScoreAndProgressManager.updateLessonScore(
                            canEarned, coins, lessonId);
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .remove(WordScrabbleGameFragmentType2.this)
                            .commit();
                    mListener.OnScreenContinue(nextScreenType, nextScreenId);

                }

            }
        });

        outputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isGameActive == true) {
                    RelativeLayout rl = (RelativeLayout) view;
                    TextView view_selected = (TextView) rl.getChildAt(0);
                    String value = view_selected.getText().toString();
                    final List<String> outputList = adapterOutput.getItems();
                    // The grid position is shifted down by one before it is matched to a list
                    // index, so tapping position 3 removes item 2. Position 0 gives -1 and removes
                    // nothing, as does any position past the end.
                    i--;
                    if (outputList.size() > 0) {
                        for (int j = 0; j < outputList.size(); j++) {
                            if (i == j) {
                                outputList.remove(j);
                                break;
                            }
                        }
                        adapterOutput.notifyDataSetChanged();
                        outputWordsBoard.invalidateViews();
                        outputWordsBoard.setAdapter(adapterOutput);

                        // Both boards are rebound so that the lower board redraws from the current
                        // data list.
                        adapter.setData(data);
                        inputWordsBoard.invalidateViews();
                        adapter.notifyDataSetChanged();
                        inputWordsBoard.setAdapter(adapter);
                    }


                    // With nothing left on the upper board, Check is hidden again, as it was when
                    // the view was created.
                    if (outputList.size() == 0) {
                        buttonCheck.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });


        inputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (isGameActive == true) {
                    boolean containsSelectedKey = false;

                    // A letter is taken only while some shown cell of the upper board holds a
                    // hidden TextView, which this code treats as a free slot. If there is none,
                    // the tap does nothing.
                    for (int j = 0; j < outputWordsBoard.getChildCount(); j++) {
                        RelativeLayout rl = (RelativeLayout) outputWordsBoard.getChildAt(j);
                        TextView vary = (TextView) rl.getChildAt(0);

                        if (vary.getVisibility() == View.INVISIBLE) {
                            containsSelectedKey = true;
                            break;
                        }
                        Log.e("", "vis:" + vary.getVisibility());


                    }
                    if (containsSelectedKey) {
                        LinearLayout ll = (LinearLayout) view;
                        TextView view_selected = (TextView) ll.getChildAt(0); // view pressed
                        // A hidden tile has already been used, so a second tap on the same tile is
                        // ignored.
                        if (view_selected.getVisibility() == View.VISIBLE) {
                            view_selected.setVisibility(View.INVISIBLE);
                            buttonCheck.setVisibility(View.VISIBLE);

                            // The letter is appended to data, which feeds the upper board, and
                            // Check becomes visible as soon as anything has been picked.
                            value = view_selected.getText().toString();
                            data.add(value);
                            adapter.setRepeated("");
                            adapterOutput.setData(data);
                            outputWordsBoard.invalidateViews();
                            outputWordsBoard.setAdapter(adapterOutput);
                        }
                    }
                }
            }
        });
    }

    /**
     * Throws ClassCastException at once when the activity does not implement
     * OnFragmentScreenSwitch, because every exit path calls into it.
     */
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only screen_id is read here; param2 from newInstance stays unused in the arguments.
            screenId = getArguments().getString("screen_id");
        }
        // Created once per fragment and used after a win to speak the answer word.
        t2sHandler = new Text2SpeechHandler(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(
                R.layout.fragment_word_scrabble_game_type2, container, false);

        ImageView report_screen = (ImageView) view.findViewById(R.id.report_screen);
        report_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doReportScreen();
            }
        });

        inputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridview1);
        outputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridviewTop);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);

        buttonCheck = (Button) view.findViewById(R.id.btn_check);

        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        imageQuestion = (ImageView) view.findViewById(R.id.image_question);

        buttonCheck.setVisibility(View.INVISIBLE);
        adapter = new WordScrabbleGridViewAdapter(getActivity());
        adapterOutput = new ScrabbleType2GridViewOutputAdapter(getActivity());
        inputWordsBoard.setAdapter(adapter);
        outputWordsBoard.setAdapter(adapterOutput);

        inputWordsBoard.setExpanded(true);
        outputWordsBoard.setExpanded(true);


        screenProgress = (ProgressBar) view
                .findViewById(R.id.progress_screens);
        // The progress bar takes whatever value ScoreAndProgressManager.updateProgress returns for
        // this screen.
        int progress = ScoreAndProgressManager.updateProgress();
        screenProgress.setProgress(progress);

        ImageView imageClose = (ImageView) view.findViewById(R.id.image_close);
        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closing goes through the activity's back handling rather than removing this
                // fragment directly.
                getActivity().onBackPressed();

            }
        });
        // Listeners are set first, then the screen data loads and initWord builds the puzzle. A
        // SnappydbException is only printed, and the view is still returned, possibly without a
        // puzzle.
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
        mListener = null;
    }


    /**
     * Joins the answer letters, so H,O,U,S,E is spoken as "HOUSE", but only when app sound is on.
     */
    public void showCorrectAnswerAlert() {
        String outputString = "";
        for (String str : answer) {
            outputString += str;
        }
        if (t2sHandler != null) {
            if (AppCommon.appSoundStatus(getActivity())) {
                t2sHandler.speakOut(outputString);
            }
        }
        isGameActive = false;
        // Coins are given only when no check has failed. After any wrong check, a win gives zero
        // coins and goes straight to the explanation, if one exists.
        if (attempts == 0) {
            coins = canEarned;
			/* Start work for showing animation while attempt is correct */
            animate();
			/* End work for showing animation while attempt is correct */
        } else {
            coins = 0;
            if (description != null && description.length() > 0) {
                showRightAnswerDialog();
            }

        }

        // The relabel sends the next press into the continue branch of the button listener.
        buttonCheck.setText("Continue");
    }

    /**
     * Full-screen translucent dialog showing the description. Its single button closes the dialog,
     * saves the score and moves to the next screen; any exception in these steps is printed rather
     * than thrown.
     */
    public void showRightAnswerDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_right_answer);

        Button btnTryAgain = (Button) dialog.findViewById(R.id.btnContinue);

        TextView tvDescription = (TextView) dialog
                .findViewById(R.id.tv_description);
        tvDescription.setText(description);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();

                    ScoreAndProgressManager.updateLessonScore(
                            canEarned, coins, lessonId);
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .remove(WordScrabbleGameFragmentType2.this)
                            .commit();
                    mListener.OnScreenContinue(nextScreenType, nextScreenId);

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

    public void showWrongAnswerAlert() {
        // The failed check is counted first, so a later initWord does not add to the coin total
        // again and a later win earns nothing.
        attempts++;

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_question_alert);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvDescription = (TextView) dialog
                .findViewById(R.id.tv_description);
        if (description != null && description.length() > 0) {
            tvDescription.setText(description);
        } else {
            // Without a description, a fixed fallback text is shown instead.
            tvDescription.setText("पुनः प्रयास करे");
        }
        Button btnSkip = (Button) dialog.findViewById(R.id.btnSkip);
        Button btnTryAgain = (Button) dialog.findViewById(R.id.btnTryAgain);

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                try {
                    // Empties the picked letters, rebinds both boards to the empty list, then lets
                    // initWord reshuffle both boards from the screen data.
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
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Skipping saves the score with coins still at zero, since coins only becomes
                // non-zero on a first-try win, then moves to the next screen.
                ScoreAndProgressManager.updateLessonScore(
                        canEarned, coins, lessonId);
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .remove(WordScrabbleGameFragmentType2.this)
                        .commit();
                mListener
                        .OnScreenContinue(nextScreenType, nextScreenId);


            }
        });
        dialog.show();
    }

    /**
     * Back presses passed to this screen have no effect here.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs on the main thread for each Bitmap posted on the bus. A null bitmap is ignored, so a
     * failed download or decode leaves the image unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap image) {
        if (image != null)
            imageQuestion.setImageBitmap(image);

    }


}
