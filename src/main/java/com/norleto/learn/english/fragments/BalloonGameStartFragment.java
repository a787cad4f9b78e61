/*
 * Shows the question for a balloon game and opens BalloonGame when Continue is tapped. With a
 * non-empty screen_id, the question comes from the lesson screen details. With an empty one,
 * onCreate records the access date and sets codeForGame, and showDataFromDB loads a question from
 * the offline SQLite database on a background thread behind a loading dialog. The loaded text and
 * id are kept in question and qId, which the Continue handler passes to BalloonGame.newInstance.
 * onDestroyView closes the dialog if the view goes away mid-load.
 */
package com.norleto.learn.english.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.vo.BalloonGameKheliyeQuestionData;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.BallonGameScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;

public class BalloonGameStartFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {
    // the fragment initialization parameters
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onAttach only when the host is a MainActivity, otherwise null. showDataFromDB passes
     * it to the offline database setup and file path calls.
     */
    public MainActivity main;
    View view;
    String question;
    /**
     * Stays null on lesson screens and until an offline load succeeds. The Continue handler uses
     * it to tell whether an offline question is ready.
     */
    Long qId;
    private Dialog pDialog;


    /**
     * screen_id selects the mode: an empty string means a question from the offline database, and
     * any other value means a lesson screen.
     */
    public static BalloonGameStartFragment newInstance(String screen_id, String param2) {
        BalloonGameStartFragment fragment = new BalloonGameStartFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", screen_id);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BalloonGameStartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context mActivity) {
        super.onAttach(mActivity);
        if (mActivity instanceof MainActivity) {
            main = (MainActivity) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenId = getArguments().getString("screen_id");
        }
        // An empty id means an offline game. codeForGame is set to 1 on the activity when main is
        // available, and the current date is stored under balloonAccessLastDate.
        if (screenId.equals("")) {
            if (main != null) {
                main.codeForGame = 1;
            }
            OfflineAnalyticCommon.setOfflineAccessLastDate(getContext(), AppCommon.getCurrentDate(), "balloonAccessLastDate");
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_balloon_question_screen, container, false);
        try {
            Button btn_continue = (Button) view.findViewById(R.id.btn_continue);
            TextView tv_question = (TextView) view.findViewById(R.id.question);
            if (!screenId.equals("")) {
                // InitializeScreenData must fill screenDetails before it is read below. If the
                // screen is not BALLOON_GAME, question stays null when it is set on the TextView.
                InitializeScreenData();
                ScreenType QQType = this.screenDetails.getScreenType();
                LOG("QQType:" + QQType);
                if (QQType.equals(ScreenType.BALLOON_GAME)) {
                    BallonGameScreen q_details = (BallonGameScreen) this.screenDetails;
                    question = q_details.getQuestion();
                    SimpleStringOption rightAnswerOption = (SimpleStringOption) q_details.getOptions().get(0);
                }
                tv_question.setText(question);
            } else {
                // Returns at once. The TextView, question and qId are filled later on the UI
                // thread.
                showDataFromDB();

            }
            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lesson games pass an empty question id. Offline games pass qId as text,
                    // and do nothing until the database load has set it.
                    if (!screenId.equals("")) {
                        BalloonGame fragment = BalloonGame.newInstance(screenId, "", question);
                        // replace with addToBackStack means back navigation pops BalloonGame and
                        // brings this start screen back.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(fragment.getClass().getSimpleName())
                                .commit();
                    }
                    else{
                        if (qId == null) {
                            return;
                        }
                        // qId is sent as its decimal text, for example 42 becomes "42".
                        BalloonGame fragment = BalloonGame.newInstance(screenId, qId+"", question);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                                .addToBackStack(fragment.getClass().getSimpleName())
                                .commit();
                    }
                }
            });
            // Recorded only when nothing above threw, since an exception skips to the catch, which
            // just logs it.
            EngagementCommon.addLastVisitEngagement(getContext(), "intent_baloon_game");
        } catch (Exception c) {
            LOG(c);
        }
        return view;
    }

    public void showDataFromDB() {
        // A full-screen dialog without a title bar that covers the screen while the question
        // loads.
        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        TextView msgTextView = (TextView) pDialog.findViewById(R.id.tv_description);
        msgTextView.setText("Loading...");
        pDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // AppCommon.offlinedb is shared static state. The first caller unpacks the game
                // database through OfflineDatabaseSetupManager and opens it, and later calls reuse
                // the open handle.
                if(AppCommon.offlinedb == null){
                    OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(main);
                    AppCommon.offlinedb = SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(main),
                            null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                }
                // Runs on the worker thread. The result reaches the UI thread only if the fragment
                // still has an activity; otherwise it is dropped and the dialog is left to
                // onDestroyView.
                BalloonGameKheliyeQuestionData gameData = AppCommon.getBalloonGameQuestionData(getActivity());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                            pDialog.cancel();
                        }
                        // The dialog is closed before this check, so a null result does not leave
                        // it open. The screen then keeps the layout's own text.
                        if (gameData == null) {
                            return;
                        }
                        TextView question = view.findViewById(R.id.question);
                        question.setText(gameData.getqText());
                        // question and qId are set only here, so tapping continue before the load
                        // finishes does nothing.
                        BalloonGameStartFragment.this.question = gameData.getqText();
                        qId=gameData.getqId();
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        // Closes the loading dialog if the view is destroyed before the background load finishes.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

}
