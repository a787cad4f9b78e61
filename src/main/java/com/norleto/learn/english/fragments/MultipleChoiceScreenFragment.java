/*
 * Shows one multiple-choice question from the lesson data, lets the learner pick among up to four
 * option rows, and scores that pick. onCreateView binds the views and wires the listeners, then
 * loads the current screen through InitializeScreenData and loadScreenData. A tap goes through
 * onClick, which records the option's explanation, and then into checkAnswer. On a correct pick it
 * speaks the answer, shows the coin animation or Continue, and may open an explanation dialog; on
 * a wrong pick it opens a Try Again / Skip dialog. continueToNext adds this screen's coins to the
 * lesson score, then either reloads this fragment in place when the next screen is also multiple
 * choice or hands the next screen type to the hosting activity. The counters attempts, coins,
 * isOptionActive and optionClicked are shared by these handlers and reset for each new screen.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.helpers.Text2SpeechHandler;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.MultipleChoiceScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.Explaination;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lesson screen showing a multiple-choice question.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentScreenSwitch} interface.
 * Use the {@link MultipleChoiceScreenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MultipleChoiceScreenFragment extends CommonBaseFragment implements View.OnClickListener, OnBackPressedOnLessonsScreen {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "screen_id";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private TextView questionText;
    private OnFragmentScreenSwitch mListener;
    private List<Option> optionList;
    private LinearLayout optionOneLayout, optionTwoLayout, optionThreeLayout, optionFourLayout;
    /**
     * 0 while no pick has been judged since the last resetOptions; checkAnswer sets it to 1 so
     * further taps are ignored until the rows are reset.
     */
    private int optionClicked = 0;
    /**
     * Turns false once a correct answer is accepted, which locks the rows even across
     * resetOptions; only continueToNext sets it back to true when it loads another multiple-choice
     * screen here.
     */
    private boolean isOptionActive = true;
    /**
     * Text of the option flagged isAnswer, filled by loadScreenData and compared against the
     * tapped row's text in checkAnswer.
     */
    private String answer;

    private Button buttonContinue;
    private TextView buttonSkip, buttonTryAgain;
    /**
     * Coins awarded for the current screen: the full canEarned value when the first pick is
     * correct, otherwise 0; canEarned holds the screen's maximum.
     */
    private int coins = 0;
    private int canEarned = 0;
    private String lessonId;
    private ScreenType nextScreenType;
    private ProgressBar screenProgress;
    private boolean isGameActive = true;
    private View view;
    private ImageView reportScreen;
    /**
     * Number of wrong picks on the current screen, raised in showWrongAnswerAlert and zeroed when
     * continueToNext loads the next multiple-choice screen.
     */
    private int attempts = 0;
    /**
     * Explanation of the correct option, set only when the correct row is tapped and shown after
     * acceptance when non-empty.
     */
    public String description = null;
    /**
     * Explanation of whichever option was tapped last, shown in the wrong-answer dialog.
     */
    public String descriptionOfWrong = null;
    private Text2SpeechHandler t2sHandler = null;
    /**
     * Stores screen_id under the "screen_id" key; onCreate reads it back into the base-class
     * screenId.
     */
    public static MultipleChoiceScreenFragment newInstance(String screen_id, String param2) {
        MultipleChoiceScreenFragment fragment = new MultipleChoiceScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, screen_id);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MultipleChoiceScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Shows the right-answer overlay with the coin count, for example "5+" when canEarned is 5,
     * and slides it. Only when the slide ends is the overlay hidden, the rows locked and Continue
     * shown, so the learner cannot advance mid-animation.
     */
    public void animate() {
        final RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.right_answer_layout);
        rLayout.setVisibility(View.VISIBLE);
        TextView title = (TextView) view.findViewById(R.id.tv_title);


        title.setText(coins + "+");

        Animation slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The explanation dialog opens only after the slide, so the two do not overlap.
            @Override
            public void onAnimationEnd(Animation animation) {
                rLayout.setVisibility(View.GONE);
                isOptionActive = false;
                buttonContinue.setText("Continue");
                buttonContinue.setVisibility(View.VISIBLE);
                if (description != null && description.length() > 0) {
                    showRightAnswerDialog();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rLayout.startAnimation(slideAnimation);
    }

    /**
     * Judges a tapped row once per reset: after a correct answer isOptionActive blocks it
     * entirely, and after any judged pick optionClicked blocks it until resetOptions.
     */
    public void checkAnswer(LinearLayout option) {
        if (isOptionActive == true) {
            // Continue stays hidden while a pick is judged; the correct-answer path shows it
            // again.
            buttonContinue.setVisibility(View.INVISIBLE);
            if (optionClicked == 0) {
                // Each option row holds a marker dot as child 0 and the option text as child 1.
                View view = option.getChildAt(1);
                TextView editText = (TextView) view;
                View firstDot = option.getChildAt(0);
                firstDot.setVisibility(View.INVISIBLE);
                if (answer != null && answer.equals(editText.getText())) {
                    option.setBackgroundResource(R.drawable.ic_right_answer);
                    showCorrectAnswerAlert();

                } else {
                    option.setBackgroundResource(R.drawable.ic_wrong_answer);
                    showWrongAnswerAlert();
                    optionClicked = 1;

                }
            }
            // Whatever the outcome, the rows stay locked until resetOptions clears the flag.
            optionClicked = 1;
        }
    }

    /**
     * Records this screen's score first, then branches on nextScreenId. "-1" means the lesson has
     * ended and SCORE_SCREEN goes to the activity. A multiple-choice next screen is loaded into
     * this same fragment. Any other type is handed to the activity.
     */
    public void continueToNext() throws SnappydbException {

        ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
        if (!nextScreenId.equals("-1")) {
            nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
            if (nextScreenType.equals(ScreenType.MULTIPLE_CHOICE)) {
                // Reusing the fragment: switch screenId, clear the per-screen counters and restore
                // the rows before the new data is read.
                screenId = nextScreenId;
                isOptionActive = true;
                attempts = 0;
                coins = 0;
                try {
                    resetOptions();
                    InitializeScreenData();
                    if (nextScreenType.equals(ScreenType.MULTIPLE_CHOICE)) {

                        loadScreenData();
                    } else {
                        mListener.OnScreenContinue(nextScreenType, screenId);
                    }

                } catch (SnappydbException e) {
                    e.printStackTrace();
                }

            } else {
                mListener.OnScreenContinue(nextScreenType, nextScreenId);
            }

        } else {
            // With no next screen the listener gets SCORE_SCREEN together with the "-1" id.
            nextScreenType = ScreenType.SCORE_SCREEN;
            mListener.OnScreenContinue(nextScreenType, nextScreenId);
        }
    }

    /**
     * Needs the option rows and the Continue button already bound, so onCreateView calls it after
     * its findViewById lookups.
     */
    public void initControls() {


        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    continueToNext();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        });
        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        optionThreeLayout.setOnClickListener(this);
        optionFourLayout.setOnClickListener(this);
    }

    /**
     * Reads the base-class screen, screenDetails and nextScreenId, so InitializeScreenData is
     * called before it. Each call adds canEarned to the shared canEarnCoins total. The option list
     * must hold at most four SimpleStringOption entries, one per row.
     */
    public void loadScreenData() throws SnappydbException {
        ScreenType screenType = screenDetails.getScreenType();
        canEarned = screen.getCoinEarned();
        ScoreAndProgressManager.canEarnCoins += canEarned;
        lessonId = screen.getLessonId();
        Log.e("", "coins:" + canEarned + "," + lessonId);
        if (screenType.equals(ScreenType.MULTIPLE_CHOICE)) {

            // "-1" marks that this screen has no successor.
            if (!nextScreenId.equals("-1")) {
                nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
            } else {
                nextScreenType = ScreenType.SCORE_SCREEN;
            }
            MultipleChoiceScreen detail = (MultipleChoiceScreen) screenDetails;

            String queText = detail.getQuestion();
            Log.e("nx", "##Next ScreenId:" + nextScreenId);
            questionText.setText(Html.fromHtml(queText));
            optionList = detail.getOptions();
            List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
            layoutList.add(optionOneLayout);
            layoutList.add(optionTwoLayout);
            layoutList.add(optionThreeLayout);
            layoutList.add(optionFourLayout);

            // All rows are hidden before only the needed ones are shown, so a three-option screen
            // after a four-option one leaves row four hidden.
            optionOneLayout.setVisibility(View.GONE);
            optionTwoLayout.setVisibility(View.GONE);
            optionThreeLayout.setVisibility(View.GONE);
            optionFourLayout.setVisibility(View.GONE);
            for (int i = 0; i < optionList.size(); i++) {
                SimpleStringOption mcOption = (SimpleStringOption) optionList.get(i);
                // If several options were flagged as the answer, the last one wins.
                if (mcOption.isAnswer()) {
                    answer = mcOption.getText();
                }
                layoutList.get(i).setVisibility(View.VISIBLE);
                View view = layoutList.get(i).getChildAt(1);
                TextView editText = (TextView) view;
                editText.setText(mcOption.getText());
            }

        }
    }

    /**
     * The host activity must implement OnFragmentScreenSwitch; any other activity makes the cast
     * fail and rethrows ClassCastException with the activity named.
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

    /**
     * Maps each row id to option index 0 to 3. The explanations are stored before checkAnswer runs
     * because the dialogs it opens read description and descriptionOfWrong.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_option_1:
                SimpleStringOption simpleStringOption1 = (SimpleStringOption) optionList.get(0);
                Explaination explaination1 = simpleStringOption1.getExplaination();
                if (simpleStringOption1.isAnswer()) {
                    description = explaination1.getExplanation();
                }

                descriptionOfWrong = explaination1.getExplanation();
                checkAnswer(optionOneLayout);

                break;
            case R.id.layout_option_2:
                SimpleStringOption simpleStringOption2 = (SimpleStringOption) optionList.get(1);
                Explaination explaination2 = simpleStringOption2.getExplaination();
                if (simpleStringOption2.isAnswer()) {
                    description = explaination2.getExplanation();
                }
                descriptionOfWrong = explaination2.getExplanation();
                checkAnswer(optionTwoLayout);
                break;
            case R.id.layout_option_3:
                SimpleStringOption simpleStringOption3 = (SimpleStringOption) optionList.get(2);
                Explaination explaination3 = simpleStringOption3.getExplaination();
                if (simpleStringOption3.isAnswer()) {
                    description = explaination3.getExplanation();
                }
                descriptionOfWrong = explaination3.getExplanation();
                checkAnswer(optionThreeLayout);
                break;
            case R.id.layout_option_4:
                SimpleStringOption simpleStringOption4 = (SimpleStringOption) optionList.get(3);
                Explaination explaination4 = simpleStringOption4.getExplaination();
                if (simpleStringOption4.isAnswer()) {
                    description = explaination4.getExplanation();
                }
                descriptionOfWrong = explaination4.getExplanation();
                checkAnswer(optionFourLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the screen id argument into screenId and creates the speech handler, which onDestroy
     * releases.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        t2sHandler = new Text2SpeechHandler(getActivity());
    }

    /**
     * Inflates the layout, binds and wires the views, sets the progress bar from
     * ScoreAndProgressManager.updateProgress, then loads the first screen's data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_multiple_choice_screen, container, false);
        reportScreen = (ImageView) view.findViewById(R.id.report_screen);
        reportScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReportScreen();
            }
        });
        questionText = (TextView) view.findViewById(R.id.tv_question);
        optionOneLayout = (LinearLayout) view.findViewById(R.id.layout_option_1);
        optionTwoLayout = (LinearLayout) view.findViewById(R.id.layout_option_2);
        optionThreeLayout = (LinearLayout) view.findViewById(R.id.layout_option_3);
        optionFourLayout = (LinearLayout) view.findViewById(R.id.layout_option_4);
        questionText = (TextView) view.findViewById(R.id.tv_question);
        buttonContinue = (Button) view.findViewById(R.id.btn_continue);
        buttonContinue.setVisibility(View.INVISIBLE);
        screenProgress = (ProgressBar) view.findViewById(R.id.progress_screens);
        int x = ScoreAndProgressManager.updateProgress();
        screenProgress.setProgress(x);

        ImageView closeGame = (ImageView) view.findViewById(R.id.image_close);

        closeGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close delegates to the activity's back handling; this fragment's own
                // onBackPressed does nothing.
                getActivity().onBackPressed();
            }
        });

        initControls();
        try {
            InitializeScreenData();
            loadScreenData();
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Releases the speech handler created in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (t2sHandler != null) {
            t2sHandler.onDestroy();
        }
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /*Reset all the option of the questions*/
    public void resetOptions() {
        // Restores each row's plain background and marker dot and hides Continue, but leaves
        // isOptionActive alone, so rows stay locked after a correct answer. Try Again, dialog
        // cancel and moving to a new screen all call it.
        optionClicked = 0;
        buttonContinue.setVisibility(View.INVISIBLE);
        optionOneLayout.setBackgroundResource(R.drawable.mcq_option);
        optionOneLayout.getChildAt(0).setVisibility(View.VISIBLE);
        optionTwoLayout.setBackgroundResource(R.drawable.mcq_option);
        optionTwoLayout.getChildAt(0).setVisibility(View.VISIBLE);
        optionThreeLayout.setBackgroundResource(R.drawable.mcq_option);
        optionThreeLayout.getChildAt(0).setVisibility(View.VISIBLE);
        optionFourLayout.setBackgroundResource(R.drawable.mcq_option);
        optionFourLayout.getChildAt(0).setVisibility(View.VISIBLE);
    }

    /**
     * Speaks the answer when app sound is on. Coins come only on a first-try success: with
     * attempts 0 the learner gets canEarned and the animation; after one wrong pick attempts is 1,
     * coins become 0 and Continue shows at once.
     */
    public void showCorrectAnswerAlert() {
        if (t2sHandler != null && AppCommon.appSoundStatus(getActivity())) {
            t2sHandler.speakOut(answer);
        }

        if (attempts == 0) {
            coins = canEarned;
            animate();
        } else {
            coins = 0;
            buttonContinue.setText("Continue");
            buttonContinue.setVisibility(View.VISIBLE);
            isOptionActive = false;
            if (description != null && description.length() > 0) {
                showRightAnswerDialog();
            }
        }
    }

    /**
     * Full-screen dialog showing the correct option's explanation; its Continue closes the dialog
     * and advances exactly like the main Continue button.
     */
    public void showRightAnswerDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_right_answer);
        Button btn_continue = (Button) dialog.findViewById(R.id.btnContinue);
        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);

        tv_description.setText(description);

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();
                    continueToNext();
                } catch (SnappydbException e) {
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
     * Counts the wrong pick before building the dialog, so any later correct pick on this screen
     * earns no coins. If the tapped option has no explanation, a fixed fallback text is shown.
     */
    public void showWrongAnswerAlert() {
        attempts++;
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_question_alert);
        TextView tv_description = (TextView) dialog.findViewById(R.id.tv_description);

        if (descriptionOfWrong != null && descriptionOfWrong.length() > 0) {
            tv_description.setText(descriptionOfWrong);
        } else {
            tv_description.setText("पुनः प्रयास करे");
        }

        Button btn_skip = (Button) dialog.findViewById(R.id.btnSkip);
        Button btn_tryAgain = (Button) dialog.findViewById(R.id.btnTryAgain);
        // Try Again unlocks the rows so another pick can be made.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetOptions();
                dialog.cancel();
            }
        });

        // Skip abandons the question and advances with coins still 0.
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.cancel();
                    continueToNext();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        });
        // Dismissing the dialog with back also resets the rows, just like Try Again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                resetOptions();
                dialogInterface.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Back presses routed to this lesson screen are ignored.
     */
    @Override
    public void onBackPressed() {
    }
}
