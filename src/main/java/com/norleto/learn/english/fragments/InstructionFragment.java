/*
 * Shows one lesson screen of HTML instructions in a WebView, plus a progress bar and a continue
 * button. onCreate reads the screen id from the arguments. onCreateView runs InitializeScreenData
 * and then loadData, which reads screenDetails and nextScreenId. loadData resolves the type of the
 * following screen; the id "-1" leads to the score screen. Continue removes this fragment and
 * passes the next type and id to the host activity, which must implement OnFragmentScreenSwitch.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.Instruction;
import com.snappydb.SnappydbException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstructionFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {

    private View rootView;


    private OnFragmentScreenSwitch mListener;

    public InstructionFragment() {
        // Required empty public constructor
    }


    /**
     * param1 becomes the screen id that onCreate reads back. param2 is stored under the "param2"
     * key.
     */
    public static InstructionFragment newInstance(String param1, String param2) {
        InstructionFragment fragment = new InstructionFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenId = getArguments().getString("screen_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.instruction, container, false);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_screens);
        // The progress bar shows whatever updateProgress returns each time the view is created.
        progressBar.setProgress(ScoreAndProgressManager.updateProgress());

        ImageView crossIcon = (ImageView) rootView.findViewById(R.id.image_close);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        Button btnContinue = (Button) rootView.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit only schedules the removal. The listener call below therefore runs before
                // this fragment is actually gone.
                getActivity().getSupportFragmentManager().beginTransaction().remove(InstructionFragment.this).commit();


                // Uses the values that loadData set. If loadData failed, they are whatever they
                // held before.
                mListener.OnScreenContinue(nextScreenType, nextScreenId);


            }
        });

        try {
            InitializeScreenData();
            loadData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SnappydbException e) {
            e.printStackTrace();
            // A database failure disables continue, so the user cannot move on to a next screen
            // that was never resolved.
            btnContinue.setEnabled(false);
        }

        return rootView;
    }


    public void loadData() throws UnsupportedEncodingException, SnappydbException {


        Log.e("nx", "current screen type:" + screenDetails.getScreenType());
        Log.e("nx", "##Next ScreenId:" + nextScreenId);

        // nextScreenId must not be null, and "-1" marks the last screen of the lesson.
        if (!nextScreenId.equals("-1")) {
            nextScreen = dbObject.getScreenData(nextScreenId);
            nextScreenType = nextScreen.getDetail().getScreenType();
        } else {
            nextScreenType = ScreenType.SCORE_SCREEN;
        }

        String contents = ((Instruction) screenDetails).getContents();
        WebView webview_contents = (WebView) rootView.findViewById(R.id.webview_contents);
        // JavaScript is enabled in this WebView, so scripts inside the decoded contents will run.
        webview_contents.getSettings().setJavaScriptEnabled(true);
        webview_contents.getSettings().setDefaultFontSize(20);
        webview_contents.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        // Plus signs are protected before decoding, because URLDecoder turns "+" into a space. For
        // example, "a+b%20c" becomes "a%2Bb%20c" and then decodes to "a+b c". The final replace
        // also turns any decoded literal "%2B" into "+".
        webview_contents.loadDataWithBaseURL(null, URLDecoder.decode(contents.replace("+", "%2B"), "UTF-8").replace("%2B", "+"), "text/html", "utf-8", null);


    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentScreenSwitch. Otherwise attaching fails
            // with a ClassCastException.
            mListener = (OnFragmentScreenSwitch) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }

    /**
     * Back presses routed through OnBackPressedOnLessonsScreen are ignored here. The close icon
     * calls the activity's onBackPressed instead.
     */
    @Override
    public void onBackPressed() {

    }
}
