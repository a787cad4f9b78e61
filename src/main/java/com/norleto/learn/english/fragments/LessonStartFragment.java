/*
 * Shows the screen before a lesson starts: it greets the user by first name, loads the lesson's
 * details on a background thread, and opens the next screen when play is pressed. Each onResume
 * clears scores and calls init, which shows the loading panel and starts a thread that reads
 * lesson data and posts a CommonModelForEventBus. The fragment receives that event on the main
 * thread, hides the loading panel and fills in the title, description, coin text and icon. It
 * registers with EventBus in onCreate and onResume and unregisters in onStop, so events posted
 * after stop are not delivered here. The hosting activity must implement OnFragmentScreenSwitch.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;
import com.snappydb.SnappydbException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonStartFragment extends CommonBaseFragment {

    /**
     * Key under which newInstance stores the screen id that onCreate reads back.
     */
    private static final String ARG_SCREEN_ID = "screen_id";
    private static final String ARG_PARAM2 = "param2";

    private View view;
    /**
     * Host activity, cast in onAttach and cleared in onDetach; the play button hands the next
     * screen to it.
     */
    private OnFragmentScreenSwitch mListener;
    private ImageView icon;
    private Button buttonPlay;
    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;
    private TextView user;

    public LessonStartFragment() {
        // Required empty public constructor
    }

    /**
     * Runs on every resume, so the loading panel is shown again and lesson data is reloaded each
     * time the fragment comes back.
     */
    private void init() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        String userName=ApplicationSession.getUsername(getActivity());

        // For a name like "first second" the greeting uses "first"; a name made only of spaces
        // splits to an empty array, so the full name is shown instead.
        String[] nameParts = userName.split(" ");
        if(nameParts.length>0)
            user.setText("नमस्ते! "+nameParts[0] );
        else
            user.setText(userName);

        // Database work runs off the main thread; its only way back to the views is the EventBus
        // post handled by onEventMainThread.
        Thread initDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dbObject = DatabaseDoor.getInstance(getActivity());
                    // Tracking starts only when a non-empty offline lesson id is stored; the id
                    // and name also become the manager's current lesson, and the counter is sized
                    // from that lesson's screen count.
                    if (!OfflineAnalyticCommon.getOALessonId(getActivity()).equals("")) {
                        String lessonID = OfflineAnalyticCommon.getOALessonId(getActivity());
                        String lessonName = OfflineAnalyticCommon.getOALessonName(getActivity());
                        ScoreAndProgressManager.startTrackingLesson(
                                lessonID, lessonName);
                        ScoreAndProgressManager.currentLessonId = lessonID;
                        ScoreAndProgressManager.currentLessonName = lessonName;
                        int lessonCount = dbObject.countScreenForLesson(lessonID);
                        ScoreAndProgressManager.createIncrementCounter(lessonCount);
                    }

                    InitializeScreenData();

                    // If any step in this block throws, the catch below reports it and posts an
                    // event without a lesson name, so the loading panel is hidden.
                    Lessons lessonObj = dbObject.getLessonData(ApplicationSession.getLevel(getActivity()),screen.getLessonId());
                    // The lesson row and the coin total are both looked up by the screen's lesson
                    // id and the session level.
                    int totalCoin = dbObject.getTotalCoinOfLesson(screen.getLessonId(),ApplicationSession.getLevel(getActivity()));
                    EventBus.getDefault().post(new CommonModelForEventBus(lessonObj.getName(), totalCoin,lessonObj.getLessonType(),lessonObj.getDescription()));
                } catch (Exception ex) {
                    // A null lesson name makes the subscriber only swap the panels, leaving the
                    // text views unchanged.
                    EventBus.getDefault().post(new CommonModelForEventBus(null, 0, null, null));
                    // The fragment may have been detached while the thread ran, so the report is
                    // skipped when no activity is left.
                    Activity activity = getActivity();
                    if (activity != null) {
                        DebugHandler.ReportException(activity, ex);
                    }
                }
            }
        });
        initDataThread.start();

    }


    /**
     * param1 becomes the screen id; param2 is stored under ARG_PARAM2.
     */
    public static LessonStartFragment newInstance(String param1, String param2) {
        LessonStartFragment fragment = new LessonStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_ID, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host does not implement the callback, rather than later
            // on a click.
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onResume registers too, and greenrobot EventBus throws if the same subscriber is
        // registered twice, so both places check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // Don't worry. I am performing a check and
            // trying to prevent multiple registration of the same object
        }

        if (getArguments() != null) {
            // The screen id is also saved in the session.
            screenId = getArguments().getString(ARG_SCREEN_ID);
            ApplicationSession.saveScreenId(getActivity(),screenId);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_lesson_start, container, false);
        icon = (ImageView) view.findViewById(R.id.image_icon);
        buttonPlay = (Button) view.findViewById(R.id.btn_play);
        contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingPanel);
        user=(TextView) view.findViewById(R.id.text_user);

        // This local shadows the field, but both are found by the same id, so the listener goes on
        // the same button the event handler relabels.
        Button buttonPlay = (Button) view.findViewById(R.id.btn_play);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The click can come before the init thread has set dbObject, so it is fetched
                    // here if missing.
                    if (dbObject == null) {
                        dbObject = DatabaseDoor.getInstance(getContext());
                    }
                    // The next screen type is looked up only for a non-empty screen id. If the
                    // lookup is skipped, the earlier value of nextScreenType is passed on. If it
                    // fails, the error is reported and no screen is opened.
                    if (screenId != null && !screenId.equalsIgnoreCase("")) {
                        nextScreenType = dbObject.getScreenData(screenId).getDetail().getScreenType();
                    }

                } catch (SnappydbException e) {
                    DebugHandler.ReportException(getContext(), e);
                    return;
                } catch (Exception ex) {
                    DebugHandler.ReportException(getContext(), ex);
                    return;
                }
                // Reached only when the lookup did not throw.
                mListener.OnScreenContinue(nextScreenType, screenId);
            }


        });


        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment no longer holds the activity.
        mListener = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModelForEventBus event) {
        // The panels are switched on every event, including the failure event from init.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (event != null && event.lessonName != null) {
            TextView lessonHeadingText = (TextView) view.findViewById(R.id.tv_title);

            TextView wincoin = (TextView) view.findViewById(R.id.coin_win);

            TextView description=(TextView) view.findViewById(R.id.tv_description_text);
            lessonHeadingText.setText(event.lessonName.trim());
            // The description is trimmed and shown in parentheses.
            description.setText("("+event.getLessonDescription().trim()+")");
            wincoin.setText("इस लेसन से आप "+event.coin+" कोइंस तक जीत सकते है ।");
            // A lesson type of "test", in any case, selects the test icon and label; any other or
            // null type uses the lesson ones.
            if(event.lessonType!=null && event.lessonType.equalsIgnoreCase("test"))
            {
                icon.setImageResource(R.drawable.test_icon);
                buttonPlay.setText("टेस्ट शुरू करेे");
            }
            else
            {
                icon.setImageResource(R.drawable.lesson_icon);
                buttonPlay.setText("लेसन शुरू करे");
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // Don't worry. I am performing a check and
            // trying to prevent multiple registration of the same object
        }
        // Scores are cleared before init starts tracking the lesson again, so a resume starts from
        // zero.
        ScoreAndProgressManager.clearScoresAndProgress();
        init();
    }



    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registrations above; because the fragment can resume again after stop,
        // onResume registers anew.
        EventBus.getDefault().unregister(this);
    }
}
