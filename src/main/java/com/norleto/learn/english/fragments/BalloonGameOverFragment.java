/*
 * Shows the coins won at the end of a balloon game and sends the player on when Continue is
 * tapped. onCreateView sets up the Continue button and the coin text, then calls
 * InitializeScreenData and init, which works out nextScreenType from the next screen id. The
 * Continue handler removes this fragment and passes either that type and id, or BALLOON_GAME with
 * an empty id, to the activity's OnFragmentScreenSwitch. The screen id and coin text come from the
 * arguments set by newInstance.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.BallonGameScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;
import com.snappydb.SnappydbException;

public class BalloonGameOverFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "coins";
    private String mCoins;

    private OnFragmentScreenSwitch mListener;
    public MainActivity main;
    private ScreenType nextScreenType;


    /**
     * The coin amount is passed as text and stored under "coins". screen_id is read back in
     * onCreate, and an empty id makes Continue ask for BALLOON_GAME instead of the next screen.
     */
    public static BalloonGameOverFragment newInstance(String param1, String screen_id) {
        BalloonGameOverFragment fragment = new BalloonGameOverFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("screen_id", screen_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads screenDetails, so it must run after InitializeScreenData. Only a BALLOON_GAME screen
     * sets nextScreenType. A null or "-1" next id gives SCORE_SCREEN, and any other id is looked
     * up through dbObject. For other screen types nextScreenType stays null.
     */
    public void init() throws SnappydbException {
        ScreenType QQType=this.screenDetails.getScreenType();
        LOG("QQType:"+QQType);
        if(QQType.equals(ScreenType.BALLOON_GAME)) {
            BallonGameScreen q_details = (BallonGameScreen) this.screenDetails;
            String question = q_details.getQuestion();
            SimpleStringOption rightAnswerOption = (SimpleStringOption) q_details.getOptions().get(0);
            if (this.nextScreenId == null || this.nextScreenId.equals("-1")) {
                nextScreenType = ScreenType.SCORE_SCREEN;
            } else {
                nextScreenType = this.dbObject.getScreenData(this.nextScreenId).getDetail().getScreenType();
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // Both casts use the same activity. A host that is not a MainActivity implementing
            // OnFragmentScreenSwitch fails here, and the ClassCastException is rethrown with a
            // message.
            mListener = (OnFragmentScreenSwitch) getActivity();
            main = (MainActivity) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenId = getArguments().getString("screen_id");
        }
        if(screenId.equals("")){

        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_balloon_over_screen, container, false);
        try {
            Button mContinue = (Button) fragmentView.findViewById(R.id.btn_continue);
            TextView mTotalCoins = (TextView) fragmentView.findViewById(R.id.tv_total_coins);
            mContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes this fragment first. With a non-empty screenId it then passes the
                    // type and id worked out by init; otherwise it asks for BALLOON_GAME with an
                    // empty id.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(BalloonGameOverFragment.this).commit();
                    if(!screenId.equals("")){
                        mListener.OnScreenContinue(nextScreenType, nextScreenId);
                    }
                    else{
                        mListener.OnScreenContinue(ScreenType.BALLOON_GAME,"");
                    }
                }
            });
            // For example, newInstance("25", id) puts 25 into the fixed coin message.
            mCoins = getArguments().getString(ARG_PARAM1);
            mTotalCoins.setText("आपने "+mCoins +" coins जीते");
            // InitializeScreenData fills the screenDetails that init reads, so their order
            // matters. An exception anywhere in this block is only logged and the view is still
            // returned, which can leave nextScreenType null.
            InitializeScreenData();
            init();
        } catch (Exception c) {
            LOG(c);
        }
        return fragmentView;
    }
}
