/*
 * Shows the result screen at the end of a lesson and records the score. It reads the static values
 * in ScoreAndProgressManager, compares them with the lesson's stored best in DatabaseDoor, saves
 * details, history and coin totals, and sends them to the server through CommonModel. It then
 * clears the shared progress. setData runs once per fragment instance, and the guard is kept in
 * saved instance state so a recreated fragment does not record the same lesson again. The
 * play-again and next buttons set a code on the host MainActivity and go back. Non-premium users
 * see an interstitial when one is available and ads are allowed, and otherwise get an upgrade
 * dialog.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;

import java.util.Date;

public class ScoreScreenFragment extends CommonBaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String KEY_SCORE_DATA_SET = "score_data_set";

    /**
     * True once setData has run; restored in onCreate from the saved Bundle.
     */
    private boolean scoreDataSet;

    private String mParam1;
    private String mParam2;

    private TextView textCanWinCoins,
            textBestScore,
            textLastScore,
            textMyTotalCoin,textWinCoins;

    private View mView;
    OnFragmentScreenSwitch onFragmentInteractionListener;
    /**
     * Records the last button pressed: 0 for play again and 1 for next.
     */
    private int adsDirection=0;
    MainActivity main;

    public static ScoreScreenFragment newInstance(String param1, String param2) {
        ScoreScreenFragment fragment = new ScoreScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ScoreScreenFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        main = (MainActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.sendAnalyticsEvent(getActivity(),"Lesson Complete", ApplicationSession.getLesson(getActivity()));
        if (savedInstanceState != null) {
            scoreDataSet = savedInstanceState.getBoolean(KEY_SCORE_DATA_SET);
        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.screen_score, container, false);
        mView = inflater.inflate(R.layout.screen_score, container, false);
        textCanWinCoins = (TextView) mView.findViewById(R.id.can_win_coin);
        textMyTotalCoin = (TextView) mView.findViewById(R.id.win_coin);
        textBestScore = (TextView) mView.findViewById(R.id.your_score);
        textLastScore = (TextView) mView.findViewById(R.id.improve_last_score);
        textWinCoins = (TextView) mView.findViewById(R.id.tv_total_coins);
        Button btn_play_again = (Button) mView.findViewById(R.id.btn_play_again);
        Button btn_play_next = (Button) mView.findViewById(R.id.btn_play_next);

        // Next is hidden when the current lesson is the last one. For example, with 10 lessons and
        // currentLessonIndex 9, index is 10 and the button is hidden.
        int index = ApplicationSession.currentLessonIndex+1;
        if (index == ApplicationSession.totalLessons) {
            btn_play_next.setVisibility(View.GONE);
        }else{
            btn_play_next.setVisibility(View.VISIBLE);
        }

        btn_play_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdsDirection(0);
                // A non-premium user with a loaded interstitial and ads allowed sees the ad and
                // continues. A premium user continues without an ad. A non-premium user without an
                // available ad gets the upgrade dialog and stays on this screen.
                if (!AppCommon.isPremiumUser(getContext()) &&( main.mInterstitialAd != null && AppCommon.canShowDisplayAds(getContext()))) {
                    // The ad is shown and playAgain runs right after, so navigation does not wait
                    // for the ad to close.
                    main.mInterstitialAd.show(main);
                    playAgain();
                }else{
                    if (AppCommon.isPremiumUser(getContext())) {
                        playAgain();
                    } else {
                        AppCommon.showUpgradeDialog(getContext(), "अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ");
                    }
                }
            }
        });
        btn_play_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdsDirection(1);
                if (!AppCommon.isPremiumUser(getContext()) &&( main.mInterstitialAd != null && AppCommon.canShowDisplayAds(getContext()))) {
                    main.mInterstitialAd.show(main);
                    playNext();
                }else{
                    if (AppCommon.isPremiumUser(getContext())) {
                        playNext();
                    } else {
                        AppCommon.showUpgradeDialog(getContext(), "अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ");
                    }
                }
            }
        });
        // Setting the flag before setData means an exception inside it still marks the score as
        // handled.
        if (!scoreDataSet) {
            scoreDataSet = true;
            try {
                setData();
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return mView;
    }


    public void playAgain(){
        try {
            // The code is set before onBackPressed so MainActivity can read which action led back
            // (3 for play again, 4 for next). Any exception is swallowed and the screen stays.
            main.codeForAds = 3;
            main.onBackPressed();
        } catch (Exception e) {
           String s = "Exception in play again"+e.toString();
        }
    }

    public void playNext(){
        try {
            main.codeForAds = 4;
            main.onBackPressed();
        } catch (Exception e) {
            String s = "Exception in next "+e.toString();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the one-time recording guard across recreation.
        outState.putBoolean(KEY_SCORE_DATA_SET, scoreDataSet);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setData() throws JsonProcessingException {

        LessonScoreDetails lessonScoreDetails;
        LessonScoreHistory lessonScoreHistory;
        //db object
        final DatabaseDoor dbObject = DatabaseDoor.getInstance(getActivity());
        CommonModel model = new CommonModel();

        textWinCoins.setText("आपने "+ ScoreAndProgressManager.totalScore+ " coins जीते");

        //exist or not
        lessonScoreDetails = dbObject.getLessonScoreDetails(ScoreAndProgressManager.currentLessonId);

        textCanWinCoins.setText(ScoreAndProgressManager.lessonScoreDetails.getCanCoinEarn() + "");

        lessonScoreHistory = new LessonScoreHistory();
        lessonScoreHistory.setCoinSpendOrEarned(ScoreAndProgressManager.totalScore);
        lessonScoreHistory.setLessonId(ScoreAndProgressManager.currentLessonId);
        lessonScoreHistory.setSource(ScoreAndProgressManager.currentLessonName);
        // These defaults credit the whole score. They are used as is on a first completion and
        // replaced by the difference on an improvement.
        lessonScoreHistory.setTotalCoins(dbObject.getTotalCoin() + ScoreAndProgressManager.totalScore);
        lessonScoreHistory.setCompletedOn(new Date().getTime() + "");

        // Status 2 marks full marks and 1 a partial score. With canCoinEarn 10, a totalScore of 10
        // gives 2 and 7 gives 1.
        if (ScoreAndProgressManager.totalScore == ScoreAndProgressManager.lessonScoreDetails.getCanCoinEarn()) {
            ScoreAndProgressManager.lessonScoreDetails.setLessonCompletedStatus(2);
        } else {
            ScoreAndProgressManager.lessonScoreDetails.setLessonCompletedStatus(1);
        }


        if (lessonScoreDetails != null) {
            int myCoinEarned = lessonScoreDetails.getMyCoinEarned();
            int payUpdate = 0;
            // Only a better score is recorded. For example, stored 6 and now 9 give payUpdate 3,
            // so history and coin totals grow by 3, not 9.
            if (myCoinEarned < ScoreAndProgressManager.totalScore) {
                textBestScore.setText(ScoreAndProgressManager.totalScore + "");
                textMyTotalCoin.setText(ScoreAndProgressManager.totalScore + "");
                payUpdate = ScoreAndProgressManager.totalScore - myCoinEarned;
                textLastScore.setText(payUpdate + "");

                lessonScoreDetails.setMyCoinEarned(ScoreAndProgressManager.totalScore);
                lessonScoreDetails.setTotalScore(ScoreAndProgressManager.totalScore);

                lessonScoreHistory.setCoinSpendOrEarned(payUpdate);
                lessonScoreHistory.setTotalCoins(dbObject.getTotalCoin() + payUpdate);


                // The in-memory details from ScoreAndProgressManager are what get saved, while the
                // fields set just above go on the fetched copy.
                dbObject.insertLessonScoreDetails(ScoreAndProgressManager.lessonScoreDetails);
                dbObject.insertLessonScoreHistory(lessonScoreHistory, true);
                // Only the increment is passed here, matching the history entry's earned amount.
                dbObject.setTotalCoin(payUpdate);

                model.sendCoinDetailApi(ScoreAndProgressManager.lessonScoreDetails,lessonScoreHistory,getActivity());


            } else {
                // When the new score is not better, nothing is saved or sent; the stored best is
                // shown and the improvement reads "-".
                textBestScore.setText(lessonScoreDetails.getMyCoinEarned() + "");
                textMyTotalCoin.setText(ScoreAndProgressManager.totalScore + "");
                textLastScore.setText("-");
            }
        } else {
            // On a first completion the full score is saved, added to the coins and sent, and no
            // improvement is shown.
            dbObject.insertLessonScoreDetails(ScoreAndProgressManager.lessonScoreDetails);
            dbObject.insertLessonScoreHistory(lessonScoreHistory, true);
            dbObject.setTotalCoin(ScoreAndProgressManager.totalScore);

            model.sendCoinDetailApi(ScoreAndProgressManager.lessonScoreDetails,lessonScoreHistory,getActivity());

            textBestScore.setText("" + ScoreAndProgressManager.totalScore);
            textMyTotalCoin.setText("" + ScoreAndProgressManager.totalScore);
            textLastScore.setText("-");

        }
        // Runs last because every step above reads these static values.
        ScoreAndProgressManager.clearScoresAndProgress();
    }

    private void setAdsDirection(int dir){
        adsDirection = dir;
    }


}
