/*
 * Shows the instruction screen before a boat game and opens the next screen when the user
 * continues. The "screen_id" argument picks the mode. A non-empty id means the screen belongs to a
 * lesson: its text comes from the base class's screen data, and continue goes to the sentence game
 * with nextScreenId. An empty id means the game was opened on its own: the instruction is read
 * from the offline game database on a worker thread and delivered back through EventBus. In that
 * mode, continue opens BoatGameFragment with the loaded question id.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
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
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.BoatGameKheliyeInstructionData;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.BoatGameStartScreen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoatGameStartFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen
{
    BoatGameKheliyeInstructionData bid;
    private Dialog pDialog;
    private OnFragmentScreenSwitch mListener;
    private View view;
    private ScreenType nextScreenType;
    private long qId;
    private MainActivity main;
    public BoatGameStartFragment()
    {
    }

    /**
     * Stores screenType under "screen_id", which onCreate reads into screenId.
     */
    public static BoatGameStartFragment newInstance(String screenType, String param2)
    {
        BoatGameStartFragment fragment = new BoatGameStartFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", screenType);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must be both an OnFragmentScreenSwitch and a MainActivity. If either cast fails, a
     * ClassCastException naming the activity is thrown.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            mListener = (OnFragmentScreenSwitch) activity;
            main=(MainActivity)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            screenId = getArguments().getString("screen_id");
        }
        // An empty screenId marks standalone play. It sets the activity's codeForGame to 2 and
        // records today's date as the last boat-game access in offline analytics. screenId must be
        // non-null here, so the fragment needs arguments that contain "screen_id".
        if(screenId.equals(""))
        {
            main.codeForGame=2;
            OfflineAnalyticCommon.setOfflineAccessLastDate(getActivity(), AppCommon.getCurrentDate(), "boatAccessLastDate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.boat_game_start_fragment, container, false);
        Button btn = (Button) view.findViewById(R.id.btn_continue);
        TextView question=view.findViewById(R.id.question);
        try{
            // Lesson mode must call InitializeScreenData before reading screenDetails, which is
            // cast to BoatGameStartScreen for its contents.
            if(!screenId.equals(""))
            {
                InitializeScreenData();
                question.setText(((BoatGameStartScreen) screenDetails).getContents());

            }
            else
            {
                showDataFromDBFOrOutSideGame();
            }
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    if(!screenId.equals(""))
                    {
                        mListener.OnScreenContinue(ScreenType.SENTENCE_GAME, nextScreenId);
                    }
                    else
                    {
                        // The question id is passed as text, so id 57 becomes "57". qId stays 0
                        // until the instruction event arrives, so a tap before that passes "0".
                        BoatGameFragment nextFrag= BoatGameFragment.newInstance(screenId,""+qId);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, nextFrag, nextFrag.getClass().getSimpleName())
                                .addToBackStack(nextFrag.getClass().getSimpleName())
                                .commit();
                    }
                }
            });
            // Records a last-visit engagement under "intent_boat_game" in both modes once the
            // button is wired.
            EngagementCommon.addLastVisitEngagement(getContext(),"intent_boat_game");
        }catch(Exception e){
        }
        return view;
    }
    /**
     * Runs on the main thread after the worker posts the instruction. It closes the loading dialog
     * and unregisters, so later posts of this type are ignored. It then shows the instruction and
     * keeps its id for the continue button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // subscribed to events
    public void onEventMainThread(BoatGameKheliyeInstructionData object) // called in main/ui thread
    {
        if(pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
            pDialog.cancel();
        }
        EventBus.getDefault().unregister(this);
        TextView question=(TextView)view.findViewById(R.id.question);
        question.setText(object.getInstruction());
        qId=object.getId();
    }
    /**
     * Registers before starting the worker so the posted result cannot be missed, then shows a
     * full-screen loading dialog while the worker reads the database.
     */
    public void showDataFromDBFOrOutSideGame(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        TextView tv_description=(TextView)pDialog.findViewById(R.id.tv_description);
        tv_description.setText("Loading...");
        pDialog.show();
        new Thread(new Runnable() {
            public void run() {
                // The shared offline database is opened lazily. The first caller unpacks it from
                // the app's assets and opens it without localized collators; later callers reuse
                // AppCommon.offlinedb.
                if(AppCommon.offlinedb==null){
                    OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(main);
                    AppCommon.offlinedb=SQLiteDatabase.openDatabase(OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(main),null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                }
                bid= AppCommon.getBoatGameInstructionData(main);
                EventBus.getDefault().post(bid);
            }
        }).start();
    }
    /**
     * Does nothing; this screen adds no back-press handling of its own.
     */
    @Override
    public void onBackPressed()
    {

    }
}
