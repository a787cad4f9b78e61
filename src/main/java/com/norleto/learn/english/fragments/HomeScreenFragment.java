/*
 * Shows the home screen and sends each tap to another screen. onCreateView inflates the layout and
 * gives every button and icon a listener. Each listener builds the target fragment and passes it
 * to the support fragment manager, with R.id.content as the container and the fragment's simple
 * class name as the tag. The method then fills the two unread badges and the profile picture,
 * calls init to show the saved level and last lesson, and schedules the sync alarm if it is not
 * set yet. Every listener except the practice button first clears
 * MainActivity.doubleBackToExitPressedOnce, a static flag shared with the activity.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleto.learn.english.Common.AppCommon;
import com.norleto.learn.english.Common.ApplicationSession;
import com.norleto.learn.english.Common.SyncCommon;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.database.DatabaseDoor;
import com.norleto.learn.english.utils.DebugHandler;
import com.snappydb.SnappydbException;

public class HomeScreenFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private int lessonNumber;
    private View view;
    private String selectedLevel;

    private String mParam1;
    private String mParam2;

    /**
     * Puts both strings in the argument bundle rather than in fields, so the framework hands them
     * back when it recreates the fragment.
     */
    public static HomeScreenFragment newInstance(String param1, String param2) {
        HomeScreenFragment fragment = new HomeScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These field defaults (lesson 1, level "beginner") are not what the screen shows; init takes
     * the displayed level from the "norletoPrefs" preferences.
     */
    public HomeScreenFragment() {
        lessonNumber =1;
        selectedLevel = "beginner";
        // Required empty public constructor
    }

    /**
     * With no arguments, mParam1 and mParam2 stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_screen, container, false);

        // Every navigation listener below follows the same pattern: it creates the target fragment
        // and passes its simple class name both as the fragment's tag and as the second name
        // argument in the call chain.
        Button play_game_btn = (Button)view.findViewById(R.id.btn_game);
        play_game_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.doubleBackToExitPressedOnce = false;
                GameKheliyeChooseGameFragment gameKheliyeChooseGameFragment = GameKheliyeChooseGameFragment.newInstance("", "");
                String tag = gameKheliyeChooseGameFragment.getClass().getSimpleName();
                getActivity().getSupportFragmentManager().a().b(R.id.content, gameKheliyeChooseGameFragment, gameKheliyeChooseGameFragment.getClass().getSimpleName()).a(tag).b();
            }
        });
        LinearLayout learn_new_word_btn = (LinearLayout)view.findViewById(R.id.layout_learn_new);
        learn_new_word_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.doubleBackToExitPressedOnce = false;
                DailyLearningFragment dailyLearningFragment = DailyLearningFragment.newInstance("", "");
                String tag = dailyLearningFragment.getClass().getSimpleName();
                getActivity().getSupportFragmentManager().a().b(R.id.content, dailyLearningFragment, dailyLearningFragment.getClass().getSimpleName()).a(tag).b();

            }
        });
        LinearLayout last_lesson = (LinearLayout)view.findViewById(R.id.layout_play_lesson);
        last_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other listeners, this one changes the existing stack before showing
                // LessonsFragment, so the result depends on what is already open.
                MainActivity.doubleBackToExitPressedOnce = false;
                ab fm = getActivity().getSupportFragmentManager();
                getActivity().getSupportFragmentManager().f();
                // Pop everything except the bottom entry before showing the lessons
                for(int i = 0; i < fm.e()-1 ; i++){
                    fm.c();
                }
                LessonsFragment fragment = LessonsFragment.newInstance("", "");
                getActivity().getSupportFragmentManager().a().b(R.id.content, fragment, fragment.getClass().getSimpleName())
                        .a(fragment.getClass().getSimpleName()).b();
            }
        });
        // The local is named lessonsFragment but holds a ChooseLevelFragment.
        Button chooseLevel = (Button)view.findViewById(R.id.btn_choose_level);
        chooseLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.doubleBackToExitPressedOnce = false;
                ChooseLevelFragment lessonsFragment = ChooseLevelFragment.newInstance("", "");
                getActivity().getSupportFragmentManager().a().b(R.id.content, lessonsFragment, lessonsFragment.getClass().getSimpleName())
                        .a(lessonsFragment.getClass().getSimpleName()).b();
            }
        });

        ImageView profile = (ImageView)view.findViewById(R.id.image_profile);
        ImageView notification = (ImageView)view.findViewById(R.id.image_notification);
        ImageView setting = (ImageView)view.findViewById(R.id.image_settings);

        // The unread count is set to 0 before the list opens, so the badge filled further down
        // stays hidden the next time this view is built.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.doubleBackToExitPressedOnce = false;
                AppCommon.setTotalUnReadNotification(getActivity(), 0);
                NotificationListFragment notificationListFragment = new NotificationListFragment();
                getActivity().getSupportFragmentManager().a().b(R.id.content, notificationListFragment
                        , notificationListFragment.getClass().getSimpleName()).a(notificationListFragment.getClass().getSimpleName()).b();
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.doubleBackToExitPressedOnce = false;
                SettingFragment settingFragment = new SettingFragment();
                getActivity().getSupportFragmentManager().a().b(R.id.content, settingFragment
                        , settingFragment.getClass().getSimpleName()).a(settingFragment.getClass().getSimpleName()).b();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.doubleBackToExitPressedOnce = false;
                ProfileFragment profileFragment = new ProfileFragment();
                getActivity().getSupportFragmentManager().a().b(R.id.content, profileFragment
                        , profileFragment.getClass().getSimpleName()).a(profileFragment.getClass().getSimpleName()).b();
            }
        });
        ImageView report = (ImageView)view.findViewById(R.id.image_report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.doubleBackToExitPressedOnce = false;
                SearchWordFragment searchWordFragment = new SearchWordFragment();
                getActivity().getSupportFragmentManager().a().b(R.id.content, searchWordFragment
                        , searchWordFragment.getClass().getSimpleName()).a(searchWordFragment.getClass().getSimpleName()).b();
            }
        });
        // This is the only listener that leaves MainActivity.doubleBackToExitPressedOnce
        // unchanged.
        Button practice = (Button)view.findViewById(R.id.btn_practice);
        practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PracticeFragment dailyLearningFragment = new PracticeFragment();
                String tag = dailyLearningFragment.getClass().getSimpleName();
                getActivity().getSupportFragmentManager().a().b(R.id.content, dailyLearningFragment, dailyLearningFragment.getClass().getSimpleName()).a(tag).b();
            }
        });

        TextView notificationText = (TextView)view.findViewById(R.id.text_notification);

        // A count above zero is shown as a number (3 shows "3"). Zero or less uses GONE, so the
        // badge also frees its layout space.
        int totalUnReadNotification = AppCommon.getTotalUnReadNotification(getActivity());
        if(totalUnReadNotification > 0){
            notificationText.setVisibility(View.VISIBLE);
            notificationText.setText(totalUnReadNotification + "");
        }else {
            notificationText.setVisibility(View.GONE);
        }

        TextView dailyNotificationText = (TextView)view.findViewById(R.id.text_notification_daily_learning);
        // This badge shows the fixed text "New" instead of the count. When it is hidden it uses
        // INVISIBLE, which keeps its space in the layout.
        int totalUnReadDailyLearningNotification = AppCommon.getTotalUnReadDailyLearningNotification(getActivity());
        if(totalUnReadDailyLearningNotification > 0){
            dailyNotificationText.setVisibility(View.VISIBLE);
            String newMsg = "New";
            dailyNotificationText.setText(newMsg);
        }else {
            dailyNotificationText.setVisibility(View.INVISIBLE);
        }

        // The drawable is swapped only when the stored email is non-empty. A character of "male"
        // picks male_profile, and any other value picks female_profile. If the database throws
        // SnappydbException, the trace is printed and the layout's image stays.
        try {
            if(!DatabaseDoor.getInstance(getActivity()).getEmail().equals("")){
                if(ApplicationSession.getCharacter(getActivity()).equals("male"))
                    profile.setImageDrawable(getResources().getDrawable(R.drawable.male_profile));
                else
                    profile.setImageDrawable(getResources().getDrawable(R.drawable.female_profile));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Must run after inflation, because init looks up its views through the view field.
        init();

        // The alarm is scheduled only when SyncCommon reports it as unset, so building this view
        // again does not schedule it again.
        if(!SyncCommon.isSyncApiAlarmSet(getActivity())){
            SetAlarmForSync(getActivity());
        }

        return view;
    }

    /**
     * Schedules the sync alarm.
     */

    public void SetAlarmForSync(Context context){
        // Schedules with getActivity() rather than the context parameter.
        DebugHandler.Log("Alarm Setup");
        AppCommon.setAlarmForSync(getActivity());
    }

    /**
     * Reads the saved level from "norletoPrefs". A missing level becomes "", so the comparisons
     * below need no null checks. "" matches no branch, which leaves lastLesson null.
     */
    public void init(){
        // Each level picks its own preference key, compared without regard to case: beginner reads
        // lastLessonLevel1, intermediate reads 2, advance reads 3 and moderate reads 4. So
        // "Beginner" also reads lastLessonLevel1.
        SharedPreferences pref = getActivity().getSharedPreferences("norletoPrefs",Context.MODE_PRIVATE);
        String currentUserLevel = pref.getString("level",null);
        if(currentUserLevel == null){
            currentUserLevel = "";
        }

        String lastLesson = null;
        if(currentUserLevel.equalsIgnoreCase("beginner")) {
            lastLesson = pref.getString("lastLessonLevel1", null);
        } else if(currentUserLevel.equalsIgnoreCase("intermediate")){
            lastLesson = pref.getString("lastLessonLevel2", null);
        } else if(currentUserLevel.equalsIgnoreCase("advance")){
            lastLesson = pref.getString("lastLessonLevel3", null);
        } else if(currentUserLevel.equalsIgnoreCase("moderate")){
            lastLesson = pref.getString("lastLessonLevel4", null);
        }

        // Only "moderate" gets a different label ("expert"). Other levels are shown exactly as
        // stored, in their stored case.
        String showLevel = currentUserLevel;
        if( currentUserLevel.equalsIgnoreCase("moderate"))
            showLevel = "expert";

        TextView lesson_name = (TextView)view.findViewById(R.id.tv_last_lesson_name);
        TextView levelShow = (TextView)view.findViewById(R.id.tv_last_level);
        TextView continueLastLesson = (TextView)view.findViewById(R.id.tv_play_lesson);
        ImageView level_image = (ImageView) view.findViewById(R.id.image_level);
        if(currentUserLevel != null){

            // Example: level "moderate" with lastLessonLevel4 holding "Lesson 5" shows "Lesson 5",
            // the label "expert" and the longer button text. With no saved lesson, the name view
            // is GONE and the shorter text is used.
            if(lastLesson != null){
                lesson_name.setVisibility(View.VISIBLE);
                lesson_name.setText(lastLesson);
                levelShow.setText(showLevel);
                continueLastLesson.setText(" \u092a\u093f\u091b\u0932\u093e \u0932\u0947\u0938\u0928 \u0936\u0941\u0930\u0942 \u0915\u0930\u0947 ");
            }
            else{
                lesson_name.setVisibility(View.GONE);
                levelShow.setText(showLevel);
                continueLastLesson.setText(" \u0932\u0947\u0938\u0928 \u0936\u0941\u0930\u0942 \u0915\u0930\u0947 ");
            }
            // Only the four known levels set an icon. Any other value, including "", leaves the
            // image from the layout.
            if(currentUserLevel.equalsIgnoreCase("beginner")) {
                level_image.setImageResource(R.drawable.ic_level_1);
            } else if(currentUserLevel.equalsIgnoreCase("intermediate")){
                level_image.setImageResource(R.drawable.ic_level_2);
            } else if(currentUserLevel.equalsIgnoreCase("advance")){
                level_image.setImageResource(R.drawable.ic_level_3);
            } else if(currentUserLevel.equalsIgnoreCase("moderate")){
                level_image.setImageResource(R.drawable.ic_level_4);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
