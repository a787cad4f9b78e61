/*
 * Builds one fill-in-the-blank lesson step on the shared lesson-screen base, which loads the
 * screen record, its details and the next screen id. This class shows the title and question and
 * works out the type of the screen that follows. One button has two states, told apart by its
 * label. On "Check" it compares the typed text with the answer, records the score and reveals the
 * answer. On the next press it removes this fragment and hands the next type and id to the host
 * activity. The host must implement OnFragmentScreenSwitch, since onAttach casts it.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.FillUpsScreen;

/**
 * Lesson screen of type FILL_UPS: the learner types the word for the blank. Check scores it (the
 * screen's coins when right, none when wrong) and shows the full sentence; Continue goes to the
 * next screen (the score screen after the last one).
 */
public class FillUpsScreenFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {

    /**
     * The host activity, set in onAttach; it is used only on the second button press.
     */
    private OnFragmentScreenSwitch mListener;

    /**
     * param2 is stored in the arguments, but onCreate reads only param1.
     */
    public static FillUpsScreenFragment newInstance(String param1, String param2) {
        FillUpsScreenFragment fragment = new FillUpsScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only param1 is read here; it becomes the screen id for this step.
            screenId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_fill_ups_screen, container, false);
        ((ProgressBar) view.findViewById(R.id.progress_screens)).setProgress(ScoreAndProgressManager.updateProgress());
        // The close icon behaves like the system back key.
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.report_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReportScreen();
            }
        });
        // A failure while loading is only logged; the view is still returned with whatever was set
        // before the failure.
        try {
            InitializeScreenData();
            ((TextView) view.findViewById(R.id.tv_super_title)).setText(screen.getTitle());
            ((TextView) view.findViewById(R.id.tv_title)).setText(((FillUpsScreen) screenDetails).getQuestion());
            // "-1" marks the last step: with nextScreenId "-1" the next type is SCORE_SCREEN; any
            // other id looks up that screen's stored type.
            if (nextScreenId.equals("-1")) {
                nextScreenType = ScreenType.SCORE_SCREEN;
            } else {
                nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
            }
        } catch (Exception e) {
            LOG(e);
        }
        view.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                // The label is the state: the comparison is with the literal "Check", so changing
                // or translating that label in the layout breaks this branch.
                if (button.getText().toString().equals("Check")) {
                    FillUpsScreen fillUps = (FillUpsScreen) screenDetails;
                    String typed = ((EditText) view.findViewById(R.id.edit_answer)).getText().toString().trim();
                    // Both sides are trimmed and compared ignoring case: with answer " Apple",
                    // typed "apple " earns getCoinEarned(), and anything else earns 0.
                    int coins = typed.equalsIgnoreCase(fillUps.getAnswer().trim()) ? screen.getCoinEarned() : 0;
                    // Passes the coins on offer, the coins earned (0 when wrong) and the lesson
                    // id.
                    ScoreAndProgressManager.updateLessonScore(screen.getCoinEarned(), coins, screen.getLessonId());
                    ((TextView) view.findViewById(R.id.tv_title)).setText(fillUps.getQuestion().replace("___", fillUps.getAnswer()));
                    // After the relabel, the next press skips this branch; the return stops this
                    // press from also moving on.
                    button.setText("Continue");
                    return;
                }
                // This fragment is removed before the host is asked for the next screen.
                getActivity().getSupportFragmentManager().beginTransaction().remove(FillUpsScreenFragment.this).commit();
                mListener.OnScreenContinue(nextScreenType, nextScreenId);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnFragmentScreenSwitch.
        mListener = (OnFragmentScreenSwitch) activity;
    }

    /**
     * Left empty, so a back press forwarded to this screen does nothing extra here.
     */
    @Override
    public void onBackPressed() {

    }
}
