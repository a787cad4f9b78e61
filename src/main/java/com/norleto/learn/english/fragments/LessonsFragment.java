/*
 * Shows the lessons of the level saved in shared preferences as a swipeable pager with a row of
 * numbered tabs above it, and starts the chosen lesson. Lessons are read from the database on a
 * background thread and posted over EventBus as an ArrayList; the main-thread handler then builds
 * the tabs and the pager. Starting a lesson loads its first Screen in another thread and posts
 * that Screen; its handler saves the last-visited lesson and asks the host activity for
 * LESSON_START. The static fields page (one-based), index (zero-based) and lessonNumber are shared
 * by every pager, tab, arrow and dialog handler, so the order of their writes decides which lesson
 * is opened. Outside the beginner level, a lesson from the fourth one on that is neither unlocked
 * nor a test must first be bought with coins in an unlock dialog, which records the spend locally
 * and sends it to a server or queues it.
 */
package com.norleto.learn.english.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LessonScoreHistorySync;
import com.norleto.learn.english.vo.Response;
import com.norleto.learn.english.vo.pojo.LessonDetailsResponse;
import com.norleto.learn.english.vo.pojo.Screen;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields screenId, lessonId and dbObject used below are inherited from CommonBaseFragment. The
 * host activity must implement OnFragmentScreenSwitch, because every screen change here goes
 * through it.
 */
public class LessonsFragment extends CommonBaseFragment {

    /**
     * onCreate reads this key back into screenId. The same arguments bundle may also carry a
     * "startNextLesson" value, which switches the fragment into next-lesson mode.
     */
    private static final String ARG_PARAM1 = "screen_id";
    private static final String ARG_PARAM2 = "param2";
    /**
     * One-based position of the lesson shown in the pager, so the pager item is always page - 1.
     * It is static and so outlives a single fragment instance. It is written by loadSavedState,
     * the page listener, tab clicks, the arrows and showStartLessonScreen.
     */
    private static int page;
    OnFragmentScreenSwitch onFragmentInteractionListener;
    /**
     * Static list that is replaced whenever the lesson-list event arrives. The pager adapter
     * count, the tab row and every index lookup read from it.
     */
    public static ArrayList<Lessons> lessonsList = new ArrayList<Lessons>();
    LessonScreenAdpter lessonScreenAdpter;
    private HorizontalScrollView horizontalScrollView;
    private Activity parent;
    /**
     * Zero-based index of the lesson being started. btnTakeLessonClick sets it to page - 1, and
     * showStartLessonScreen sets it to the lesson after the current one. The Screen handler and
     * the unlock dialog both read it.
     */
    private static int index;
    private LinearLayout scrollerView;
    private View view;
    /**
     * loadSavedState sets this to the zero-based lesson taken from the saved label. The
     * next-lesson paths overwrite it, and the unlock path uses it as a pager item.
     */
    private static int lessonNumber;
    /**
     * One-based tab that updateScrollerPointer highlighted last, so that it can be reset to plain
     * on the next call. It starts at the first tab.
     */
    private static int lastPagePosition = 1;
    private ProgressDialog dialogProgress;
    private Dialog pDialog;
    private RelativeLayout mContentLayout;
    private ProgressBar mProgress;
    private Dialog dialog;
    private ViewPager lesson_screen_viewpager;
    private Button btnTakeLesson;
    /**
     * Set to the zero-based lesson index each time the take-lesson action runs.
     */
    public static int nextIndex = 0;
    /**
     * While true, the lesson-list handler keeps the spinner up instead of the content, and the
     * unlock dialog's close button moves on to the next page.
     */
    private boolean doShowNextLesson = false;
    /**
     * Static guard that keeps a second unlock dialog from opening. showUnlockLessonScreen sets it,
     * and that dialog's dismiss listener clears it.
     */
    private static boolean isShowingUnlockScreen = false;
    /**
     * It is false only when the arguments carry startNextLesson "1". onCreateView then calls
     * showStartLessonScreen instead of init, and the Screen handler reloads the list a second
     * later.
     */
    private boolean isDoInit = true; // This variable is for, whenever lesson click it load all list and show current lesson
    /**
     * The first onPageSelected on a middle page clears it, so updateScrollerPointer is scheduled
     * only once per instance.
     */
    private boolean isFirstTime = true; // Whenever an Fragment created for first time, it will scroll item to that location
    private Context con;
    private String inputLevel;
    Context context;

    /**
     * Replaced with a fresh empty response in each onCreate.
     */
    public static LessonDetailsResponse lessonDetailsResponse;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static first Screen of the lesson to open next. The take-lesson thread fills it with the
     * following lesson's start screen, and showStartLessonScreen reloads and posts it.
     */
    public static Screen mScreen;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param screenId Parameter 1.
     * @return A new instance of fragment LessonsFragment.
     */
    public static LessonsFragment newInstance(String screenId, String param2) {
        LessonsFragment fragment = new LessonsFragment();
        Bundle args = new Bundle();
        // Only screen_id is put here. The startNextLesson flag read in onCreate must be added to
        // the arguments by the caller.
        args.putString(ARG_PARAM1, screenId);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LessonsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreate builds dialogProgress from this activity, so it depends on the platform calling
        // onAttach before onCreate.
        parent = activity;
        try {
            onFragmentInteractionListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            // The cast failure is rethrown as a ClassCastException whose message names the
            // activity.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception in setup is swallowed, so the fragment still goes on to onCreateView with
        // whatever fields were set before the failure.
        try {
            super.onCreate(savedInstanceState);
            context = getActivity();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            con = getActivity();
            // Built once per instance. onDestroy, onDetach and both event handlers dismiss it.
            dialogProgress = new ProgressDialog(parent);

            lessonDetailsResponse = new LessonDetailsResponse();
            // onResume, init and showUnlockLessonScreen also register this fragment, and EventBus
            // throws on a second registration of the same subscriber, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (getArguments() != null) {
                screenId = getArguments().getString(ARG_PARAM1);
                String startNextLesson = getArguments().getString("startNextLesson");

                Log.d("", "call to next Lesson1:" + startNextLesson);

                // Next-lesson mode starts only for the value "1", ignoring case. A missing value
                // or any other value keeps the normal list load.
                if (startNextLesson != null) if (startNextLesson.equalsIgnoreCase("1")) {
                    isDoInit = false;
                }
            }

            // Record last visit engagement
            EngagementCommon.addLastVisitEngagement(getContext(),
                    "intent_open_lessons");
        } catch (Exception e) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because the lesson-list handler looks up the tab row through it, and its
        // error path tests it for null.
        view = inflater.inflate(R.layout.fragment_main, container, false);

        // Failures while wiring the views are swallowed, and the inflated view is still returned.
        try {
            lesson_screen_viewpager = (ViewPager) view.findViewById(R.id.lesson_view_pager);

            scrollerView = (LinearLayout) view.findViewById(R.id.scroller_view);
            mContentLayout = (RelativeLayout) view.findViewById(R.id.layout_data);
            mProgress = (ProgressBar) view.findViewById(R.id.progressbar);

            ImageView messageView = (ImageView) view.findViewById(R.id.image_home);
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFragmentInteractionListener.OnScreenContinue(ScreenType.HOME_SCREEN, "");
                }
            });

            TextView tvLevel = view.findViewById(R.id.tv_level);
            // The level "moderate" is displayed as "EXPERT". The icon is picked per level, so an
            // unset level, which getLevel reports as "null", keeps the layout's default icon.
            String levelText = getLevel();
            if (levelText.equalsIgnoreCase("moderate")) {
                levelText = "expert";
            }

            tvLevel.setText(levelText.toUpperCase());

            ImageView ivLevel = view.findViewById(R.id.iv_level);
            if (getLevel().equalsIgnoreCase("beginner")) {
                ivLevel.setImageResource(R.drawable.ic_level_1);
            } else if (getLevel().equalsIgnoreCase("intermediate")) {
                ivLevel.setImageResource(R.drawable.ic_level_2);
            } else if (getLevel().equalsIgnoreCase("advance")) {
                ivLevel.setImageResource(R.drawable.ic_level_3);
            } else if (getLevel().equalsIgnoreCase("moderate")) {
                ivLevel.setImageResource(R.drawable.ic_level_4);
            }

            // The spinner shows until the lesson list arrives; the list handler or updateUI then
            // swaps it for the content.
            mProgress.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            horizontalScrollView = view.findViewById(R.id.hsv_lessons);
            View viewScrollChild = inflater.inflate(R.layout.scroller_view_item, null, false);
            final TextView textView = viewScrollChild.findViewById(R.id.tv_scroller_item);

            btnTakeLesson = view.findViewById(R.id.btn_lesson);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            final ImageView ivMessage = view.findViewById(R.id.iv_message);
            ivMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFragmentInteractionListener.OnScreenContinue(ScreenType.PROFILE_SCREEN, "");
                }
            });
            // The button starts the lesson on the current page, the same action as tapping a
            // page's body.
            btnTakeLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnTakeLessonClick();
                }
            });

            lesson_screen_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // onPageScrolled fires repeatedly during a drag, with position being the
                    // leftmost visible page. The button label therefore follows the page being
                    // dragged, while page follows getCurrentItem.
                    Log.d("LessonFragment", "onPageScrolled:" + position);
                    page = lesson_screen_viewpager.getCurrentItem() + 1;
                    try {
                        inputLevel = getLevel();

                        String lessonType = "";

                        // An empty or shorter list throws here. The catch below swallows that, and
                        // the button keeps its previous label.
                        if (lessonsList.get(position).getLessonType() != null) {
                            lessonType = lessonsList.get(position).getLessonType();
                        }

                        // Label rule: a test lesson gets the test label, and any beginner lesson
                        // gets the lesson label. Otherwise an unlocked level, an unlocked lesson,
                        // or positions 0 to 2 get the lesson label, and anything else gets the
                        // unlock label. For example, a locked fourth lesson (position 3) in the
                        // intermediate level shows the unlock label.
                        if (lessonType != null
                                && lessonType.equalsIgnoreCase("TEST")) {
                            btnTakeLesson.setText("टेस्ट दीजिये");
                        } else if (inputLevel.equalsIgnoreCase("beginner")) {
                            btnTakeLesson.setText("लेसन लीजिये");
                        } else {
                            Boolean levelUnlock = dbObject.isLeveUnlock(getActivity(),
                                    inputLevel);

                            if (levelUnlock) {
                                btnTakeLesson.setText("लेसन लीजिये");
                            } else {
                                boolean isUnLocked = dbObject.getUnlockedLessonsStatus(getActivity(),
                                        lessonsList.get(position).getId());

                                if (isUnLocked || position < 3) {
                                    btnTakeLesson.setText("लेसन लीजिये");
                                } else {
                                    btnTakeLesson.setText("अनलॉक कीजिये");
                                }
                            }
                        }
                    } catch (Exception ignore) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(final int i) {

                    Log.d("LessonFragment", "onPageScrollStateChanged:" + i);

                    // page is refreshed only when the pager is idle or settling, not while it is
                    // being dragged.
                    if (i == ViewPager.SCROLL_STATE_IDLE || i == ViewPager.SCROLL_STATE_SETTLING) {
                        page = lesson_screen_viewpager.getCurrentItem() + 1;
                    }
                }

                @Override
                public void onPageSelected(int index) {
                    Log.d("LessonFragment", "onPageSelected:" + index);

                    page = lesson_screen_viewpager.getCurrentItem() + 1;
                    // Example with ten lessons: the first time page 5 is selected, a single
                    // pointer update is scheduled; pages 1 and 10 always recolour every tab
                    // through updateUI.
                    if (page != lessonsList.size() && page != 1) {// update scroller pointer only once, for pages between first and last
                        if (isFirstTime) {
                            isFirstTime = false;
                            // update scroller position after 0.1 seconds
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateScrollerPointer();
                                }
                            }, 100);
                        }

                    } else { // Update UI if its last or First screen in the lesson
                        updateUI();
                    }
                }
            });
            try {
                // A profile picture is chosen only when an email is stored: "male" gets the male
                // picture and any other character the female one. Errors are ignored, so the
                // default image stays.
                if (!DatabaseDoor.getInstance(getActivity()).getEmail().equals("")) {
                    if (ApplicationSession.getCharacter(getActivity()).equals("male"))
                        ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.male_profile));
                    else
                        ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.female_profile));
                }
            } catch (Exception e) {
            }

            // dbObject must be set before init or showStartLessonScreen run, because both read the
            // database through it.
            dbObject = DatabaseDoor.getInstance(parent);
            inputLevel = getLevel();
            if (isDoInit) {
                init();
            } else {
                showStartLessonScreen();
            }

        } catch (Exception e) {
        }
        return view;
    }

    /*
     * This function is used to initilize components
     */
    private void init() {
        // init also runs from a delayed handler, possibly after onStop has unregistered, so
        // registration is checked again here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        dbObject = DatabaseDoor.getInstance(getActivity());

        // The database reads run off the main thread. The result reaches
        // onEventMainThread(ArrayList) on the main thread through EventBus.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    inputLevel = getLevel();
                    ArrayList<Lessons> lessonList = dbObject.getLessonListdata(inputLevel);

                    // An empty list triggers AppCommon.setupLessons and one reread. If it is still
                    // empty, the empty list is posted and its handler returns to the home screen.
                    if (lessonList.size() == 0) {
                        AppCommon.setupLessons(getContext());
                        lessonList = dbObject.getLessonListdata(inputLevel);
                    }
                    Log.e("", "get list:" + lessonList.size());
                    // Publishes the lesson count for this level to the session.
                    ApplicationSession.totalLessons = lessonList.size();
                    EventBus.getDefault().post(lessonList);
                } catch (Exception e) {
                    // Failures reach onEventMainThread(NorletoException), which shows the message
                    // and returns to the home screen.
                    EventBus.getDefault().post(new NorletoException("Unable to Load Lessons" + e.toString()));
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel runs the dialog's cancel and dismiss listeners, and the extra dismiss is harmless
        // on an already closed dialog.
        if (dialogProgress.isShowing()) {
            dialogProgress.cancel();
            dialogProgress.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling the unlock dialog also runs its dismiss listener, which touches the pager and
        // the spinner.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (dialogProgress.isShowing()) {
            dialogProgress.cancel();
            dialogProgress.dismiss();
        }
    }

    /**
     * Receives the failures posted by the lesson-list and lesson-load threads. It closes the
     * progress dialog, shows the message after an "Error!" prefix, and always returns to the home
     * screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NorletoException mResponse) {

        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }

        Utils.showToast(getActivity(), "Error!" + mResponse.getMessage());
        onFragmentInteractionListener.OnScreenContinue(ScreenType.HOME_SCREEN, "");

    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters the fragment, so coming back to the foreground must register again to
        // receive the loader events.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The lesson-list handler selects pager item page - 1, and this call sets page from the
        // saved last lesson.
        loadSavedState();

        Log.d("", "onResume() called..."+page +","+lessonNumber);

    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, lists or screens posted by the background threads are not delivered to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    public String getLevel() {
        // Reads through con, which is set in onCreate, so this must not be called before onCreate.
        SharedPreferences appPref = con.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
        // The default is the string "null", not a null reference. Callers can therefore call
        // equalsIgnoreCase safely, and an unset level matches none of the four known levels.
        String levelSelected = appPref.getString("level", "null");
        return levelSelected;
    }

    /**
     * This function loads, the last state of Lesson screen and ViewPager and set last visited lesson
     */
    public void loadSavedState() {
        SharedPreferences prefs = getActivity().getSharedPreferences("norletoPrefs",
                Context.MODE_PRIVATE);
        // Unlike getLevel, this uses a real null default, and the null check below skips every key
        // lookup.
        String level = prefs.getString("level", null);
        String lastLessons = null;

        Log.d("", "loadSavedState level:" + level);

        // Each level keeps its own last-lesson key, lastLessonLevel1 to lastLessonLevel4.
        if (level != null) {
            if (level.equalsIgnoreCase("beginner")) {
                lastLessons = prefs.getString("lastLessonLevel1", null);
            } else if (level.equalsIgnoreCase("intermediate")) {
                lastLessons = prefs.getString("lastLessonLevel2", null);
            } else if (level.equalsIgnoreCase("advance")) {
                lastLessons = prefs.getString("lastLessonLevel3", null);
            } else if (level.equalsIgnoreCase("moderate")) {
                lastLessons = prefs.getString("lastLessonLevel4", null);
            }
        }

        Log.d("", "loadSavedState lastLessons:" + lastLessons);

        try {
            if (lastLessons != null) {
                // The saved label has the form "N. Name", as written by the Screen handler. For
                // example, "4. Colors" gives substring "4", so lessonNumber becomes 3 and page
                // becomes 4.
                int positionDot = lastLessons.indexOf('.');
                Log.e("", "split exception lastLesson:" + lastLessons + "," + lastLessons.indexOf('.')
                        + "," + lastLessons.substring(0, positionDot));
                // Without a '.', the substring call in the log line above throws before this runs.
                // lessonNumber then keeps its previous static value.
                lessonNumber = Integer.parseInt(lastLessons.substring(0, positionDot)) - 1;
                Log.d("", "loadSavedState lastLessons:" + lastLessons);
            } else {
                lessonNumber = 0;
            }
        } catch (Exception e) {
            Log.e("", "split exception:" + e.getMessage());
        }
        // This always runs after the try, so page is one more than lessonNumber, whether it was
        // just parsed or kept from before.
        page = lessonNumber + 1;
    }

    public void scrollItemClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Screen screen) {
        Log.d("", "onEventMainThread screen..." + screen.getTitle());

        // Closes both loading dialogs and shows the content before the screen switch.
        if (dialogProgress != null) {
            if (dialogProgress.isShowing()) {
                dialogProgress.cancel();
                dialogProgress.dismiss();
            }
        }

        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog.cancel();
            }

        }
        mProgress.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);

        try {

            dbObject = DatabaseDoor.getInstance(getActivity());
            if (isDoInit) {
                index = index;
            } else {
                index = index;
            }

            // One-based number for the saved label. For example, index 2 with the name "Colors" is
            // stored as "3. Colors", which loadSavedState later turns back into page 3.
            int ind = index + 1;

            SharedPreferences appPref = getActivity().getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = appPref.edit();

            if (getLevel().equalsIgnoreCase("beginner")) {
                editor.putString("lastLessonLevel1", ind + ". " + lessonsList.get(index).getName());
            } else if (getLevel().equalsIgnoreCase("intermediate")) {
                editor.putString("lastLessonLevel2", ind + ". " + lessonsList.get(index).getName());
            } else if (getLevel().equalsIgnoreCase("advance")) {
                editor.putString("lastLessonLevel3", ind + ". " + lessonsList.get(index).getName());
            } else if (getLevel().equalsIgnoreCase("moderate")) {
                editor.putString("lastLessonLevel4", ind + ". " + lessonsList.get(index).getName());
            }

            // commit writes synchronously, so the label is stored before the activity switches
            // screens.
            editor.commit();

            // Records the lesson id, the start screen id and the lesson name for offline
            // analytics, plus today's date under "lessonAccessLastDate".
            OfflineAnalyticCommon.setLessonIdForOfflineAnalytic(getActivity(), lessonsList.get(index).getId(), screen.getScreeenId(), lessonsList.get(index).getName());
            OfflineAnalyticCommon.setOfflineAccessLastDate(getActivity(), AppCommon.getCurrentDate(), "lessonAccessLastDate");

            // In next-lesson mode onCreateView skipped init, so the list and tabs are loaded now.
            if (!isDoInit) {
                // Update Scrollerlist after 1 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                }, 1000);
            }
            // Later selections in this instance follow the normal path, and the unlock dialog's
            // dismiss listener no longer reposts the list.
            isDoInit = true;

            Log.d("", "onEventMainThread screen...call lessonstart" + screen.getTitle());
            onFragmentInteractionListener.OnScreenContinue(ScreenType.LESSON_START, screen.getScreeenId());
        } catch (Exception xe) {
            Log.e("", "gettig exception in onEventMain" + xe.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Response mResponse) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Boolean b) {
    }

    // this event will be called when our all Lesson Load succesfully
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrayList<Lessons> screen) {

        Log.d("", "onEventMainThread Lessons-List" + screen.size());
        try {

            // The list counts as loaded only if it is non-empty and its first lesson has an id;
            // anything else returns to the home screen.
            if (screen.size() > 0 && screen.get(0).getId() != null) {

                lessonsList = screen;
                LayoutInflater inflater = LayoutInflater.from(parent); // inflate child layout to parent layout(linear layout)

                // Looks up the tab row again from the fragment view in case the field is not set
                // yet.
                if (scrollerView == null) {
                    scrollerView = (LinearLayout) view.findViewById(R.id.scroller_view);
                }
                if (scrollerView != null) {
                    scrollerView.removeAllViews();
                }
                // Tabs are numbered 1 to size. Each tab's text is its one-based page, which the
                // click handler parses back.
                for (int i = 1; i <= lessonsList.size(); i++) {
                    String viewText = "" + i;

                    View viewScrollChild = inflater.inflate(R.layout.scroller_view_item, scrollerView, false);
                    final TextView textView = viewScrollChild.findViewById(R.id.tv_scroller_item);
                    textView.setText("" + viewText);
                    // Auto set margin
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // A 10-pixel left margin separates the tabs.
                    linearParams.setMargins(10, 0, 0, 0);
                    textView.setLayoutParams(linearParams);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int view_index = Integer.parseInt("" + textView.getText());
                            Log.d("", "page:" + page + "," + view_index);


                            // Tapping the tab that is already current does nothing. Otherwise
                            // every tab is reset to plain, the tapped one is highlighted, and the
                            // pager moves, which fires onPageSelected.
                            if (page != view_index) {
                                // Set Default Background
                                for (int j = 0; j < lessonsList.size(); j++) {
                                    // The tab row's children are the TextViews added below, in
                                    // order, so child j is the tab for page j + 1.
                                    TextView textView = (TextView) scrollerView.getChildAt(j);
                                    textView.setBackgroundResource(0);
                                    textView.setBackgroundDrawable(null);
                                    textView.setBackgroundResource(R.drawable.round_corner); // Un highlightTheme
                                }
                                textView.setBackgroundResource(0);
                                textView.setBackgroundDrawable(null);
                                textView.setBackgroundResource(R.drawable.round_corner_highlight); // highlightTheme

                                // page is updated before the pager moves, so the page listeners
                                // see the new value.
                                page = view_index;
                                lesson_screen_viewpager.setCurrentItem(page - 1);
                            }
                        }
                    });

                    if (scrollerView != null) {
                        scrollerView.addView(textView); // add child layout to parent layout one by one
                    }
                }

                // Set Pager View
                lesson_screen_viewpager.setVisibility(View.VISIBLE);
                // A new adapter is set each time the list arrives. With the restored page 4, the
                // pager opens at item 3.
                lessonScreenAdpter = new LessonScreenAdpter();
                lesson_screen_viewpager.setAdapter(lessonScreenAdpter);
                lessonScreenAdpter.notifyDataSetChanged();
                lesson_screen_viewpager.setCurrentItem(page - 1);

                lesson_screen_viewpager.setPageMargin(0);
                // An offscreen limit of 1 makes the adapter build only the current page and its
                // neighbours, and each build also runs updateUI.
                lesson_screen_viewpager.setOffscreenPageLimit(1);

                // While a next lesson is pending, the spinner stays up and the content stays
                // hidden.
                if (doShowNextLesson) {
                    mProgress.setVisibility(View.VISIBLE);
                    mContentLayout.setVisibility(View.GONE);

                } else {

                    mProgress.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // No lessons loaded
                onFragmentInteractionListener.OnScreenContinue(ScreenType.HOME_SCREEN, "");
            }
        } catch (Exception e) {
            // Any failure while building the tabs or the pager shows a toast and leaves this
            // screen.
            Toast.makeText(getActivity(), "Error! Something went wrong", Toast.LENGTH_LONG).show();
            Log.d("", "Exception parent::" + parent);
            Log.d("", "Exception " + e.toString());
            if (view == null) { // this is need because , we enter directly without load fragment, View not initilized
                onFragmentInteractionListener.OnScreenContinue(ScreenType.LESSONS_SCREEN, "");
            } else {
                onFragmentInteractionListener.OnScreenContinue(ScreenType.HOME_SCREEN, "");
            }
        }
    }

    // this event will parse local event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocalEvent se) {
        // Only replaces the list; the tabs and the pager are not rebuilt here.
        if (se != null) {
            lessonsList = se.getResponseVOList();
        }
    }

    // Show the dialog for unlocking a lesson with coins

    public void showUnlockLessonScreen(final String lessonId, final String lessonName, String coinsToUnlock, final int lessonNumber) {
        // Set before anything else, so that showStartLessonScreen and btnTakeLessonClick do not
        // open a second dialog until this one is dismissed.
        isShowingUnlockScreen = true;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Log.d("", "showUnlockLessonScreen:called" + lessonName);
        // parseInt throws on a non-numeric cost, before the dialog is built.
        final int numCoinsToUnlock = Integer.parseInt(coinsToUnlock);

        // Kept in a field so that onDetach and the purchase button can close it.
        dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Runs however the dialog closes. In next-lesson mode it reposts lessonsList so the list
        // handler rebuilds the tabs and the pager, moves to page - 1 and leaves that mode. It
        // always hides the spinner and clears the guard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isDoInit) {
                    Log.d("", "showUnlockLessonScreen:dismiss" + page + "," + index + "," + lessonNumber);

                    // First Notify that, view is changed
                    EventBus.getDefault().post(lessonsList);

                    lesson_screen_viewpager.setCurrentItem(page - 1);
                    isDoInit = true;
                }
                doShowNextLesson = false;
                mProgress.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                isShowingUnlockScreen = false;
            }
        });

        // Include unlock lesson layout
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unlock_lesson_layout);

        ImageView image_close = (ImageView) dialog.findViewById(R.id.image_close);
        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);

        TextView tv_coins = (TextView) dialog.findViewById(R.id.tx_coin_bag);
        tv_coins.setText(coinsToUnlock);
        // The lesson number in the message comes from the static index plus one, next to the
        // current coin total and the cost.
        tv_text.setText("आपके पास " + dbObject.getTotalCoin() + " कोइंस है! लेसन-" + (index + 1) + " को आप " + coinsToUnlock + " कोइंस देकर अनलॉक कर सकते है! ");
        Button btnUnLock = (Button) dialog.findViewById(R.id.btn_unlock);
        Button btn_share_whatsapp = (Button) dialog.findViewById(R.id.btn_share_whatsapp);
        // Closes the dialog and replaces the content container with the share-and-earn fragment,
        // adding it to the back stack so Back returns here.
        btn_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                WhatsAppShareAndEarnFragment whatsAppShareAndEarnFragment = new WhatsAppShareAndEarnFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(
                                R.id.content,
                                whatsAppShareAndEarnFragment,
                                whatsAppShareAndEarnFragment.getClass().getSimpleName())
                        .addToBackStack(whatsAppShareAndEarnFragment.getClass().getSimpleName())
                        .commit();
            }
        });


        btnUnLock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doShowNextLesson = false;
                int existingCoins = dbObject.getTotalCoin();
                // Example: 50 coins and a cost of 20 unlock the lesson; the history entry records
                // -20 and a total of 30.
                if (existingCoins >= numCoinsToUnlock) {

                    doShowNextLesson = false;

                    AnalyticsManager.sendAnalyticsEvent(getActivity(), "Lesson Unlock", ApplicationSession.getLesson(getActivity()));
                    // Spend coins
                    final int newExisting = existingCoins - numCoinsToUnlock;
                    // The history entry records the spend and its source text; the details row
                    // adds the lesson with zero coins earned and zero coins available.
                    final LessonScoreHistory lessonScoreHistory = new LessonScoreHistory();
                    lessonScoreHistory.setCoinSpendOrEarned(-numCoinsToUnlock);
                    lessonScoreHistory.setLessonId(lessonId);
                    final LessonScoreDetails lessonScoreDetails = new LessonScoreDetails();
                    lessonScoreDetails.setCanCoinEarn(0);
                    lessonScoreDetails.setMyCoinEarned(0);
                    lessonScoreDetails.setLessonId(lessonId);
                    Log.d("", "Source name" + ScoreAndProgressManager.currentLessonName);
                    lessonScoreHistory.setSource("Unlocked" + " ( " + lessonName + " )");
                    lessonScoreHistory.setTotalCoins(newExisting);

                    Date date = new Date();
                    SimpleDateFormat crunchifyFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss");
                    // Completion time is stored as epoch milliseconds in string form.
                    lessonScoreHistory.setCompletedOn(date.getTime() + "");

                    // Local writes come first, so the spend and the reduced coin total are kept
                    // even when the server sync below fails.
                    dbObject.insertLessonScoreHistory(lessonScoreHistory, true);
                    dbObject.insertLessonScoreDetails(lessonScoreDetails);
                    dbObject.removeTotalCoin(numCoinsToUnlock);
                    // Cancelling runs the dismiss listener, which clears the guard and shows the
                    // content.
                    dialog.cancel();

                    pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
                    pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    pDialog.setContentView(R.layout.dialog_loading);
                    TextView tvDescription = (TextView) pDialog.findViewById(R.id.tv_description);
                    tvDescription.setText("Loading Lesson:" + lessonsList.get(index).getName());
                    dialogProgress.setMessage("Loading Lesson:" + lessonsList.get(index).getName());
                    dialogProgress.setTitle("Please wait...");
                    dialogProgress.setCanceledOnTouchOutside(false);

                    // The server sync and the screen lookup run off the main thread. The loaded
                    // Screen comes back through the Screen handler.
                    new Thread(new Runnable() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        public void run() {

                            try {

                                // Now Sync coin in server

                                ObjectMapper mapper = new ObjectMapper();
                                byte[] bytes = lessonScoreHistory.getSource().getBytes(StandardCharsets.UTF_8);
                                lessonScoreHistory.setSource(new String(bytes, StandardCharsets.UTF_8));

                                // The payload carries the coin total after the spend, with
                                // one-element history and details arrays.
                                LessonScoreHistorySync lessonScoreHistorySync =
                                        new LessonScoreHistorySync(dbObject.getTotalCoin(),
                                                new LessonScoreHistory[]{lessonScoreHistory},
                                                new LessonScoreDetails[]{lessonScoreDetails});
                                Log.d("", "Array getting:" + lessonScoreHistorySync.getLessonScoreHistory().length);
                                Log.d("", "Array getting:" + lessonScoreHistorySync.getLessonScoreDetails().length);
                                Log.d("", "Array getting ls:" + lessonScoreHistorySync);
                                try {
                                    // Jackson writes the payload to JSON, which is parsed again
                                    // into an org.json object for ContentLoader.
                                    String jsonString = mapper.writeValueAsString(lessonScoreHistorySync);
                                    Log.d("", "Json String" + jsonString);

                                    Network network = new Network(getActivity());
                                    // Online, a null reply from the post stores the JSON for a
                                    // later sync and sets the sync flag. Offline, the JSON is
                                    // stored and the flag set right away.
                                    if (network.getConnectivityStatus()) {
                                        try {
                                            JSONObject obj = new JSONObject(jsonString);
                                            if (ContentLoader.postData(URLFactory.getUpdateCoinDetail(), obj, getActivity()) == null) {
                                                dbObject.insertSyncData(jsonString);
                                                AppCommon.setSyncDataAvailable(getActivity(), true);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        //  Set local sync available = true
                                        dbObject.insertSyncData(jsonString);
                                        AppCommon.setSyncDataAvailable(getActivity(), true);
                                    }
                                } catch (Exception e) {
                                    Log.d("", "exception getting..." + e);
                                }

                                CommonModel commonModel = new CommonModel();

                                Log.d("", "Start data" + lessonsList.get(index).getStart());

                                String screenId = lessonsList.get(index).getStart();
                                String title1 = null;
                                int ind = index + 1;
                                if (lessonsList.size() < ind) {
                                    title1 = lessonsList.get(ind).getStart();
                                }

                                // The lesson's first screen supplies the lesson id, which starts
                                // progress tracking and sizes the counter to the lesson's screen
                                // count.
                                Screen screen = dbObject.getScreenData(screenId);
                                String screenLessonId = screen.getLessonId();
                                String lessonTitle = lessonsList.get(index).getName();
                                Log.d("", "Title" + lessonTitle);
                                Log.d("", "Lesson Id" + screenLessonId);

                                ScoreAndProgressManager.startTrackingLesson(screenLessonId, lessonTitle);
                                ScoreAndProgressManager.currentLessonId = screenLessonId;
                                ScoreAndProgressManager.currentLessonName = lessonTitle;

                                int screenCount = dbObject.countScreenForLesson(screenLessonId);
                                ScoreAndProgressManager.createIncrementCounter(screenCount);


                                // The Screen handler then saves this lesson as the last visited
                                // one and opens LESSON_START.
                                EventBus.getDefault().post(screen);
                            } catch (Exception e) {
                                // Failures in this thread are only logged, so no error toast
                                // appears and the screen does not change.
                                Log.d("", "exception in lesson history" + e.toString());
                            }

                        }
                    }).start();


                    // The adapter is rebuilt right after the spend, so the newly unlocked page is
                    // inflated with the unlocked layout.
                    lessonScreenAdpter = new LessonScreenAdpter();
                    lesson_screen_viewpager.setAdapter(lessonScreenAdpter);

                    lessonScreenAdpter.notifyDataSetChanged();
                    lesson_screen_viewpager.setPageMargin(0);
                    lesson_screen_viewpager.setOffscreenPageLimit(1);

                    if (isDoInit) {
                        // In normal mode the pager moves to item lessonNumber.
                        lesson_screen_viewpager.setCurrentItem(lessonNumber);
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                } else {
                    // Not enough coins: a second, local dialog offers a purchase. Its name shadows
                    // the field, which is why the purchase button closes the unlock dialog through
                    // LessonsFragment.this.
                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // Include custom_question_alert layout
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_question_alert);
                    TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                    tvTitle.setText("You don't have sufficient coin !");
                    tvTitle.setTextSize(17);

                    TextView tvDescription = (TextView) dialog.findViewById(R.id.tv_description);
                    tvDescription.setText("You can purchase full level");
                    tvDescription.setTextSize(14);


                    Button dialogButtonTryAgian = (Button) dialog.findViewById(R.id.btnTryAgain);
                    //Get the SKIP button
                    Button dialogButtonSkip = (Button) dialog.findViewById(R.id.btnSkip);

                    dialogButtonTryAgian.setText("PURCHASE");
                    dialogButtonSkip.setText("NO THANKS");
                    tvTitle.setTextColor(getActivity().getResources().getColor(R.color.black_light));
                    tvDescription.setTextColor(getActivity().getResources().getColor(R.color.gray_3));


                    dialogButtonTryAgian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            LessonsFragment.this.dialog.dismiss();
                            // Purchase closes both dialogs and opens the premium unlock screen.
                            // "No thanks" closes only this alert and leaves the unlock dialog
                            // open.
                            onFragmentInteractionListener.OnScreenContinue(ScreenType.PREMIUM_UNLOCK, "");
                        }
                    });
                    dialogButtonSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In next-lesson mode, closing moves to the next page, capped at the last lesson,
                // recolours the tabs and moves the pager. The cancel then runs the dismiss
                // listener.
                if (doShowNextLesson) {
                    if (page < lessonsList.size()) {
                        page = page + 1;
                    }
                    updateUI();
                    lesson_screen_viewpager.setCurrentItem(page - 1);
                    doShowNextLesson = false;
                }
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * This function used to change Background of lesson numbers means (1,2,3,4)
     * If color change to yellow it means user can earn more coins in this lesson
     * If color change to green it means users have earned all coins in this lesson
     * Otherwise the default background is set
     *
     * @param textView          indicate which TextView...want to change bgr color
     * @param lessonScoreDetails contain lesson score details object
     */
    private void changeBgrOfLessonNumber(TextView textView, LessonScoreDetails lessonScoreDetails) {

        // The completed status is only logged; the colour depends on the two scores alone.
        int status = lessonScoreDetails.getLessonCompletedStatus();
        Log.d("", "status:" + status);
        // Examples: total 10 and can-earn 10 gives green; can-earn 10 and total 6 gives yellow;
        // both 0, or can-earn below total, gives the plain background.
        if (lessonScoreDetails.getTotalScore() > 0 && lessonScoreDetails.getCanCoinEarn() == lessonScoreDetails.getTotalScore()) { // Completed (All coins are earned)
            textView.setBackgroundResource(0);
            textView.setBackgroundDrawable(null);
            textView.setBackgroundResource(R.drawable.round_corner_green);
        } else if (lessonScoreDetails.getCanCoinEarn() > lessonScoreDetails.getTotalScore()
                && lessonScoreDetails.getCanCoinEarn() > 0) { // (Some coins are missing)

            textView.setBackgroundResource(0);
            textView.setBackgroundDrawable(null);
            textView.setBackgroundResource(R.drawable.round_corner_yellow);

        } else { // Not started yet
            textView.setBackgroundResource(0);
            textView.setBackgroundDrawable(null);
            textView.setBackgroundResource(R.drawable.round_corner); // Un highlightTheme
        }
    }

    /**
     * This function will be called, whenever lesson loading is success first time
     * This function used to updateUI_like(changing color of scroller item according lesson score details), all time
     * updating scroller position
     */
    private void updateUI() {
        horizontalScrollView.setSmoothScrollingEnabled(true);
        int finalNewX = 0;
        int w = 0; // textview width
        int x = 0; // textview left
        int width = 0;

        // Each tab's colour is reloaded from the stored score details of its lesson. A lesson with
        // no details row gets the plain background.
        for (int i = 0; i < lessonsList.size(); i++) {
            TextView textView = (TextView) scrollerView.getChildAt(i);

            LessonScoreDetails lessonScoreDetails = dbObject.getLessonScoreDetails(lessonsList.get(i).getId());
            if (lessonScoreDetails != null) {
                Log.e("", "LessonScoreStatus:"
                        + "total:" + lessonScoreDetails.getTotalScore() + ","
                        + "can:" + lessonScoreDetails.getCanCoinEarn());
                changeBgrOfLessonNumber(textView, lessonScoreDetails);
            } else {
                textView.setBackgroundResource(0);
                textView.setBackgroundDrawable(null);
                textView.setBackgroundResource(R.drawable.round_corner); // Un highlightTheme
            }
            // The tab whose text equals page is highlighted over its score colour, and its left
            // edge and width are kept for centring.
            if (textView.getText().equals("" + page)) {
                textView.setBackgroundResource(0);
                textView.setBackgroundDrawable(null);
                textView.setBackgroundResource(R.drawable.round_corner_highlight); // highlightTheme
                // Get LeftToRight position ..of highlitedItem and width of Highlited item
                x = textView.getLeft();
                w = textView.getWidth();
            }
        }

        // Update scroller Item according to user visited page
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Centres the highlighted tab on the screen. For example, left 600, width 80 and screen
        // 720 give 600 + 40 - 360 = 280. A negative result for tabs near the start is clamped to
        // 0, and HorizontalScrollView clamps scrolls past the end.
        finalNewX = x + w / 2 - width / 2;
        if (finalNewX < 0) {
            finalNewX = 0;
        }

        final int fx = finalNewX;
        // post defers the scroll to the view's message queue instead of running it during this
        // call.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(fx, 0);
            }
        });

        // Hides the spinner and shows the content.
        mProgress.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Whenever a new fragment open a current item show , in scroller list
     * This function is used to update, current scrollerList item pointer
     */
    private void updateScrollerPointer() {
        Log.d("", "updateScrollerPointer called." + page + "," + lessonsList.size());

        int finalNewX = 0;
        int w = 0; // textview width
        int x = 0; // textview left
        int width = 0;

        // Child page - 1 is the tab for the current page, and child lastPagePosition - 1 is the
        // one highlighted last time. Either is null when that index is outside the tab row.
        TextView textViewLast = (TextView) scrollerView.getChildAt(page - 1);

        TextView lastTextView = (TextView) scrollerView.getChildAt(lastPagePosition - 1);

        // Highlights only a tab whose text matches page. Otherwise x and w stay 0 and the scroll
        // target clamps to 0.
        if (textViewLast != null && textViewLast.getText().equals("" + page)) {

            textViewLast.setBackgroundResource(0);
            textViewLast.setBackgroundDrawable(null);
            textViewLast.setBackgroundResource(R.drawable.round_corner_highlight); // highlightTheme
            // Get LeftToRight position ..of highlitedItem and width of Highlited item
            x = textViewLast.getLeft();
            w = textViewLast.getWidth();

        }

        // The previous tab returns to the plain background and not to its score colour; updateUI
        // restores the colours.
        if (lastTextView != null) {
            lastTextView.setBackgroundResource(0);
            lastTextView.setBackgroundDrawable(null);
            lastTextView.setBackgroundResource(R.drawable.round_corner); // Un HightLight
        }

        // Runs only while attached. lastPagePosition is advanced only here, so a detached call
        // leaves the old tab to be reset next time.
        if (getActivity() != null) {
            // Update scroller Item according to user visited page
            width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            // Same centring formula as updateUI, clamped at 0.
            finalNewX = x + w / 2 - width / 2;
            if (finalNewX < 0) {
                finalNewX = 0;
            }

            final int newX = finalNewX;
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollTo(newX, 0);
                  }
            });

            lastPagePosition = page;
        }
    }

    /**
     * Moves on to the lesson after the current one and shows it,
     * or shows the unlock dialog if that lesson is locked.
     */
    private void showStartLessonScreen() {
        int currentLessonIndex = ApplicationSession.currentLessonIndex;
        Lessons mLessonData;

        // Only when a next lesson exists. For example, a current index of 2 in a list of 10 gives
        // index 3, page 4 and lessonNumber 4, and the session index becomes 3. With no next
        // lesson, index and page keep their earlier static values.
        if (lessonsList.size() > currentLessonIndex + 1) {

            lessonNumber = currentLessonIndex + 2;
            page = currentLessonIndex + 2;
            index = currentLessonIndex + 1;
            mLessonData = lessonsList.get(index);
            String baseScreenId = mLessonData.getStart();
            try {
                // If the screen lookup fails, mScreen keeps whatever it held before.
                mScreen = dbObject.getScreenData(baseScreenId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApplicationSession.currentLessonIndex = ApplicationSession.currentLessonIndex + 1;
        }
        Log.d("", "Unlock..index:" + index + ",page:" + page);
        // With no loaded lessons, there is nothing to start, so the user goes back to the home
        // screen.
        if (lessonsList.size() == 0) {
            onFragmentInteractionListener.OnScreenContinue(ScreenType.HOME_SCREEN, "");
            return;
        }
        String lessonType = lessonsList.get(index).getLessonType();
        boolean isTest = lessonType != null
                && lessonType
                .equalsIgnoreCase("TEST") ? true
                : false;

        // Stores the chosen lesson's name in the session before the lock check.
        ApplicationSession.saveLesson(parent, lessonsList.get(index).getName());
        boolean isUnLocked = dbObject.getUnlockedLessonsStatus(getActivity(),
                lessonsList.get(index).getId());

        boolean levelUnlock = false;
        try {
            levelUnlock = dbObject.isLeveUnlock(getActivity(),
                    inputLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("", "isUnLocked:" + isUnLocked + "," + levelUnlock +
                "," + lessonsList.get(index).getName() + ","
                + index + "," + page + "," + isShowingUnlockScreen);
        // The lesson may start if it is unlocked, the level is beginner, the whole level is
        // unlocked, the lesson is a test, or it is among the first three (index 0 to 2). Otherwise
        // the unlock dialog opens, unless one is already showing, and nothing is posted.
        if (isUnLocked || inputLevel.equalsIgnoreCase("beginner")
                || levelUnlock || isTest || index <= 2) {
        } else {
            if (!isShowingUnlockScreen) {
                showUnlockLessonScreen(lessonsList
                                .get(index).getId(),
                        lessonsList.get(index).getName(),
                        lessonsList.get(index).getCoinsToUnlock(), index);
            }
            return;
        }

        if (mScreen != null) {
            // Posted from the main thread, so the Screen handler runs before this method returns.
            EventBus.getDefault().post(mScreen);
        }
    }

    public void btnTakeLessonClick() {
        Log.d("", "btnTakeLessonClickcalled...." + index + "," + page);

        // The lesson comes from the pager's current page. For example, page 5 gives index 4, which
        // also becomes the session's current lesson index.
        index = page - 1;
        ApplicationSession.currentLessonIndex = index;

        Bundle analyticsBundle = new Bundle();
        // The analytics value uses the zero-based index, so the fifth lesson is sent as "level_4".
        analyticsBundle.putString("lesson_selected", "level_" + index);
        analyticsBundle.putString("level_selected", getLevel());
        AnalyticsManager.sendAnalyticsEvent(getContext(), "lesson_shuru_karein", analyticsBundle);

        String lessonType = lessonsList.get(index).getLessonType();
        boolean isTest = lessonType != null
                && lessonType
                .equalsIgnoreCase("TEST") ? true
                : false;
        nextIndex = index;

        ApplicationSession.saveLesson(getActivity(), lessonsList.get(index).getName());
        boolean isUnLocked = DatabaseDoor.getInstance(
                getActivity())
                .getUnlockedLessonsStatus(
                getActivity(),
                lessonsList.get(index).getId());

        boolean levelUnlock = false;
        try {
            levelUnlock = DatabaseDoor.getInstance(
                    getActivity())
                    .isLeveUnlock(getActivity(),
                            inputLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean unlock = true;
        // Same unlock rule as showStartLessonScreen. For example, a locked, non-test fourth lesson
        // (index 3) in the intermediate level opens the unlock dialog instead of loading.
        if (isUnLocked || inputLevel.equalsIgnoreCase("beginner")
                || levelUnlock || isTest) {
            unlock = false;
        }
        if (index > 2 && unlock) {
            if (!isShowingUnlockScreen) {
                showUnlockLessonScreen(lessonsList.get(
                                index).getId(),
                        lessonsList.get(index).getName(),
                        lessonsList.get(index).getCoinsToUnlock(), index);
            }
        } else {
            doShowNextLesson = false;

            // Load lesson data
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        CommonModel commonModel = new CommonModel();

                        Log.d("", "Start data" + lessonsList.get(index).getStart());

                        String screenId = lessonsList.get(index).getStart();

                        String title1 = null;
                        int ind = index + 1;
                        // When a next lesson exists, its start screen is kept in mScreen and
                        // lessonNumber is set to index + 1 for the next-lesson flow. On the last
                        // lesson both keep their earlier values.
                        if (lessonsList.size() > ind) {
                            title1 = lessonsList.get(ind).getStart();
                            lessonNumber = index + 1;
                            mScreen = dbObject.getScreenData(title1);

                            Log.d("", "mScreen is not null:" + lessonsList.size() + "," + ind + "," + mScreen.getTitle());
                        } else {
                            Log.d("", "mScreen is null:" + lessonsList.size() + "," + ind);
                        }

                        Log.d("", "Title1:" + lessonsList.size() + "," + ind);
                        Screen screen = dbObject.getScreenData(screenId);
                        // Stored in the inherited lessonId field, which is then used as the
                        // tracking key.
                        lessonId = screen.getLessonId();

                        Log.d("", "Title2:" + lessonsList.size() + "," + ind);
                        String lessonTitle = lessonsList.get(index).getName();
                        Log.d("", "Title" + lessonTitle);
                        Log.d("", "Lesson Id" + lessonId);

                        ScoreAndProgressManager.startTrackingLesson(lessonId, lessonTitle);
                        ScoreAndProgressManager.currentLessonId = lessonId;
                        ScoreAndProgressManager.currentLessonName = lessonTitle;

                        // The progress counter is sized to the number of screens in this lesson.
                        int screenCount = dbObject.countScreenForLesson(lessonId);
                        ScoreAndProgressManager.createIncrementCounter(screenCount);

                        // Posting the screen lets onEventMainThread(Screen) save progress and open
                        // LESSON_START on the main thread. Any failure in this thread is posted as
                        // NorletoException instead, which shows a toast and returns home.
                        EventBus.getDefault().post(screen);

                    } catch (Exception e) {
                        Log.e("", "Lessondata" + e.getMessage());
                        Log.d("", "Exception In Lesson" + e.toString());
                        EventBus.getDefault().post(new NorletoException("Unable to Load Lesson Data" + e.toString()));
                    }
                }
            }).start();

        }
    }

    /**
     * Stores nothing. The position survives instead through the static fields and the last-lesson
     * preference that loadSavedState reads.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
    }

    /**
     * Event holding a lesson list and a status. Its handler uses only the list.
     */
    class LocalEvent {
        ArrayList<Lessons> responseVOList;
        int status;

        public ArrayList<Lessons> getResponseVOList() {
            return responseVOList;
        }

        public int getStatus() {
            return status;
        }

        public void setResponseVOList(ArrayList<Lessons> responseVOList) {
            this.responseVOList = responseVOList;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    /**
     * The count comes straight from the static lessonsList, so after the list is replaced the
     * pager needs a new adapter or a data-set change call.
     */
    private class LessonScreenAdpter extends PagerAdapter {


        @Override
        public int getCount() {
            return lessonsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0.equals(arg1);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int index) {

          Log.d("", "index" + index);

          // Runs before the page is built, so every page creation recolours all tabs and
          // re-centres the row.
          updateUI();

            View pageView = null;

            String lessonType = "";
            try {

                try {
                    if (lessonsList.get(index).getLessonType() != null) {
                        lessonType = lessonsList.get(index).getLessonType();
                    }

                    if (lessonType == null) {
                        lessonType = "";
                    }
                } catch (Exception e) {
                    Log.e("", "Unable1" + e.getMessage());
                }
                Log.e("", "isTest:" + lessonType);

                // Same rule as the button label: beginner or test lessons, an unlocked level, an
                // unlocked lesson, or positions 0 to 2 get the normal layout, and any other lesson
                // gets the locked layout.
                if (inputLevel.equalsIgnoreCase("beginner") || lessonType
                        .equalsIgnoreCase("TEST")) {
                    pageView = View.inflate(container.getContext(), R.layout.lesson_screen_view_layout, null);
                } else {
                    try {

                        Boolean levelUnlock = dbObject.isLeveUnlock(getActivity(),
                                inputLevel);

                        if (levelUnlock) {
                            pageView = View.inflate(container.getContext(), R.layout.lesson_screen_view_layout, null);
                        } else {
                            boolean isUnLocked = dbObject.getUnlockedLessonsStatus(getActivity(),
                                    lessonsList.get(index).getId());

                            if (isUnLocked) {
                                pageView = View.inflate(container.getContext(), R.layout.lesson_screen_view_layout, null);
                            } else {

                                if (index < 3) {
                                    pageView = View.inflate(container.getContext(), R.layout.lesson_screen_view_layout, null);
                                } else {
                                    pageView = View.inflate(container.getContext(), R.layout.lesson_screen_view_locked_layout, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Both layouts must provide these title, description, number, arrow and body
                // views.
                TextView tvTitle = pageView.findViewById(R.id.tv_title);
                TextView tvDescription = pageView.findViewById(R.id.tv_description);
                TextView tvLessonNumber = pageView.findViewById(R.id.tv_lesson_number);

                ImageView leftArrow = pageView.findViewById(R.id.image_left_arrow);
                ImageView rightArrow = pageView.findViewById(R.id.image_right_arrow);
                RelativeLayout layout = pageView.findViewById(R.id.rl_layout_03);

                // The title and description are trimmed, and the page number shown is index + 1.
                tvTitle.setText(lessonsList.get(index).getName().trim());
                tvDescription.setText(lessonsList.get(index).getDescription().trim());
                tvLessonNumber.setText("लेसन-" + (index + 1));

                // The arrows move page by one, kept within 1 to size, and then move the pager to
                // match.
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (page < lessonsList.size()) {
                            page = page + 1;
                        }
                        lesson_screen_viewpager.setCurrentItem(page - 1);
                    }
                });

                leftArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (page > 1) {
                            page = page - 1;
                        }
                        lesson_screen_viewpager.setCurrentItem(page - 1);
                    }
                });

                // Tapping the page body works like the take-lesson button, including the lock
                // check.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnTakeLessonClick();
                    }
                });

                // The page view is added at the front of the container.
                container.addView(pageView, 0);
            } catch (Exception e) {
                Log.e("", "Unable:" + e);
            }

            return pageView;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null tells the pager there is no adapter state to save, and restoreState
            // ignores whatever it is given.
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup view, int position, Object object) {
            super.setPrimaryItem(view, position, object);
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

            // Only a non-null observer is passed on to the base class.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }

        }
    }
}
