/*
 * Shows the lessons of the learner's current level, with their progress, and starts a chosen
 * lesson. Lessons are read from DatabaseDoor on a worker thread and posted on the default
 * EventBus; the ArrayList subscriber fills the header and list on the main thread. A row click
 * either opens an unlock dialog that spends coins, or resolves the lesson's first Screen on a
 * worker thread and posts it. The Screen subscriber saves the last opened lesson in shared
 * preferences and hands the screen id to the host activity. The shared field index carries the
 * chosen row from the click or unlock path to that subscriber, so it must be set before the Screen
 * is posted.
 */
package com.norleto.learn.english.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.ProgressReportAdapter;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LessonScoreHistorySync;
import com.norleto.learn.english.vo.LessonsResponseVO;
import com.norleto.learn.english.vo.Response;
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

public class ProgressReportFragment extends Fragment {

    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView levelName;
    TextView levelDescription;
    TextView totalLessons;
    TextView loadingText;
    TextView numTotalLessons;
    ListView lessonsListView;
    LinearLayout progressLayout;
    ProgressReportAdapter adapter;
    private String mParam1;
    private String mParam2;
    /**
     * Set from the loaded list, then replaced by the adapter's list on each row click; read by
     * background threads, so it must not be null before a row is opened.
     */
    public ArrayList<Lessons> lessonsList;
    OnFragmentScreenSwitch onFragmentInteractionListener;
    private ProgressDialog loading;
    private ProgressDialog dialogProgress;
    /**
     * Zero-based row of the lesson being opened; written before a Screen is posted and read in
     * onEventMainThread(Screen) to build the saved label.
     */
    private int index;
    private String inputLevel;
    /**
     * Written on the loader thread before the list is posted, so it is already set when the
     * main-thread subscriber shows it.
     */
    private int lessonsTotal = 0;
    public DatabaseDoor dbObject;
    private View view;

    /**
     * Shows the spinner, then does the database reads off the main thread; the result reaches
     * onEventMainThread(ArrayList) through EventBus rather than a return value.
     */
    private void init() {
        progressLayout.setVisibility(View.VISIBLE);
        dbObject = DatabaseDoor.getInstance(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Lessons> lessonListdata = dbObject.getLessonListdata(inputLevel);
                    lessonsTotal = dbObject.getTotalLessons();
                    Log.e("","get list:"+String.valueOf(lessonListdata.size()));
                    EventBus.getDefault().post(lessonListdata);
                } catch (Exception ex) {
                    Log.e("", "in exception:" + ex.getMessage());
                    // On failure, posts a one-element list whose first item has a null id, so the
                    // subscriber does not show it as lessons and hides the spinner with a message
                    // instead.
                    ArrayList lessons = new ArrayList<>();
                    lessons.add(new LessonsResponseVO());
                    ((LessonsResponseVO) lessons.get(0)).setId(null);
                    EventBus.getDefault().post(lessons);
                }
            }
        }).start();
    }

    public ProgressReportFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments bundle so they survive re-creation; onCreate copies them
     * into mParam1 and mParam2.
     */
    public static ProgressReportFragment newInstance(String param1, String param2) {
        ProgressReportFragment fragment = new ProgressReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity must implement OnFragmentScreenSwitch; a failed cast is rethrown with a
     * message naming the activity, so attaching to any other activity fails at once.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onFragmentInteractionListener = (OnFragmentScreenSwitch) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            mParam1 = this.getArguments().getString(ARG_PARAM1);
            mParam2 = this.getArguments().getString(ARG_PARAM2);
        }
        // Registers in onCreate as well as onResume, because the lessons event can be posted
        // before the fragment resumes; the check avoids a second registration, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_progress_report, container, false);

        levelName = (TextView) view.findViewById(R.id.txt_level);
        levelDescription = (TextView) view.findViewById(R.id.txt_level_description);
        totalLessons = (TextView) view.findViewById(R.id.txt_num_lessons);
        numTotalLessons = (TextView) view.findViewById(R.id.txt_total_lessons);
        progressLayout = (LinearLayout) view.findViewById(R.id.layout_spinner);
        loadingText = (TextView) view.findViewById(R.id.loadingText);
        ImageView backButton = (ImageView) view.findViewById(R.id.image_close);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        lessonsListView = (ListView) view.findViewById(R.id.dataContainer);
        // Level is read once here and reused by the loader, the lock check and the unlock dialog.
        inputLevel = ApplicationSession.getLevel(getActivity());
        dialogProgress = new ProgressDialog(getActivity());
        // Must come after the views are bound, since init touches progressLayout and the posted
        // result fills the other views.
        init();

        lessonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Takes the adapter's list so the position matches the row the user tapped.
                lessonsList = adapter.getAllLessons();
                boolean isTest = false;
                String lessonType = lessonsList.get(position).getLessonType();
                // Any lesson type equal to "TEST", in any case, is never locked.
                if (lessonType != null && lessonType.equalsIgnoreCase("TEST")) {
                    isTest = true;
                }
                boolean isPremuiumUser;
                // A failure while checking level unlock counts as not premium, so the lesson can
                // still be locked.
                try {
                    isPremuiumUser = dbObject.isLeveUnlock(getActivity(), inputLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                    isPremuiumUser = false;
                }
                boolean isUnlocked = DatabaseDoor.getInstance(getActivity()).getUnlockedLessonsStatus(getActivity(), lessonsList.get(position).getId());
                // A lesson is locked only when every condition holds; positions 0 to 2 are always
                // open. Example: position 3 in an "intermediate" level, not unlocked, not premium,
                // not a test, opens the unlock dialog as lesson 4.
                if (!isUnlocked && !inputLevel.equalsIgnoreCase("beginner") && !isPremuiumUser && !isTest && position > 2) {
                    showUnlockLessonScreen(lessonsList.get(position).getId(), lessonsList.get(position).getName(), lessonsList.get(position).getCoinsToUnlock(), position + 1);
                } else {
                    // Set before the thread starts so the Screen subscriber reads the right row.
                    index = position;
                    dialogProgress.setMessage("Loading lesson number:" + position + ",is:" + isUnlocked);
                    dialogProgress.setTitle("Please wait...");
                    dialogProgress.setCanceledOnTouchOutside(false);
                    progressLayout.setVisibility(View.VISIBLE);
                    loadingText.setText("Loading...");
                    // Resolves the lesson's first screen from its start value, then starts score
                    // tracking with the lesson id, title and screen count before posting, so
                    // tracking is ready when the lesson opens.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CommonModel model = new CommonModel();
                                String Start = lessonsList.get(position).getStart();
                                Screen screenModel = dbObject.getScreenData(Start);
                                String LessonId = screenModel.getLessonId();
                                String Title = lessonsList.get(position).getName();
                                ScoreAndProgressManager.startTrackingLesson(LessonId, Title);
                                ScoreAndProgressManager.currentLessonId = LessonId;
                                ScoreAndProgressManager.currentLessonName = Title;
                                ScoreAndProgressManager.createIncrementCounter(dbObject.countScreenForLesson(LessonId));
                                EventBus.getDefault().post(screenModel);
                            } catch (Exception e) {
                                // Any failure here, including a missing screen, hides the spinner
                                // through the UI thread.
                                showLessonLoadError();
                            }
                        }
                    }).start();
                }
            }

        });
        return view;
    }

    /**
     * Receives any posted ArrayList, including the placeholder from init; a list counts as valid
     * only if it has items and the first has a non-null id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArrayList<Lessons> lessons) {

        try {
            if (lessons.size() > 0 && lessons.get(0).getId() != null) {
                this.lessonsList = lessons;
                // The same list object is shared through a static field of LessonsFragment.
                LessonsFragment.lessonsList = lessons;
                if (ApplicationSession.getLevelId(getActivity())!=null) {
                    String levelId = ApplicationSession.getLevelId(getActivity());                  //set level value
                    levelName.setText(levelId);
                }
                String level = ApplicationSession.getLevel(getActivity());
                levelDescription.setText(level);
                // A "moderate" level is shown with the description "expert".
                if(level.equalsIgnoreCase("moderate")){
                    levelDescription.setText("expert");
                }
                // Shows the range of this level's lessons; for 12 lessons the text is "(1-12)".
                totalLessons.setText("(1-" + lessons.size()+")");

                // lessonsTotal comes from getTotalLessons, not from this list's size.
                numTotalLessons.setText("Total Lessons:" + lessonsTotal);
                adapter = new ProgressReportAdapter(getActivity());
                adapter.setAllLessons(lessons);
                lessonsListView.setAdapter(adapter);

            } else {
                Toast.makeText(getActivity(), "Lessons Data not found!", Toast.LENGTH_LONG).show();
            }

            // Runs after both the valid and not-found branches, so the spinner is hidden in either
            // case.
            progressLayout.setVisibility(View.GONE);

        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Error! Something went wrong", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Called from worker threads; it returns quietly once the fragment is detached, and otherwise
     * runs its view work on the UI thread.
     */
    private void showLessonLoadError() {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(activity, "Error! Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Response response) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Unregisters on every stop, so events posted while stopped are not delivered to this
     * fragment; onResume registers it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * mPosition is one-based. Integer.parseInt throws NumberFormatException for a null or
     * non-numeric coin value before any dialog is built.
     */
    public void showUnlockLessonScreen(String mLessonId, final String mLessonName, String requiredCoins, int mPosition) {
        final int totalRequiredCoin = Integer.parseInt(requiredCoins);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unlock_lesson_layout);
        ImageView earnedCoinCancel = (ImageView) dialog.findViewById(R.id.image_close);
        // The message is built from the current total coins, the one-based lesson number and the
        // required coins.
        String message = "आपके पास " + dbObject.getTotalCoin() + " कोइंस है! लेसन-" + mPosition + " को आप" + requiredCoins +
                " कोइंस देकर अनलॉक कर सकते है! ";
        TextView textMessage = (TextView) dialog.findViewById(R.id.tv_text);
        textMessage.setText(message);
        Button btnShare = (Button) dialog.findViewById(R.id.btn_share_whatsapp);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Replaces the content container and adds the transaction to the back stack, so
                // Back returns to this list.
                Fragment whatsAppShareAndEarnFragment =new WhatsAppShareAndEarnFragment();
                FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content,whatsAppShareAndEarnFragment, WhatsAppShareAndEarnFragment.class.getSimpleName())
                        .addToBackStack(WhatsAppShareAndEarnFragment.class.getSimpleName())
                        .commit();
            }
        });
        Button btnUnlock = (Button) dialog.findViewById(R.id.btn_unlock);
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is read again at click time, not when the dialog was built.
                int totalcoin = dbObject.getTotalCoin();
                // Example: with 50 coins and 30 required, the history row records -30 and a
                // balance of 20, and 30 is removed from the stored total.
                if (totalcoin >= totalRequiredCoin) {
                    final LessonScoreHistory l = new LessonScoreHistory();
                    l.setCoinSpendOrEarned(-totalRequiredCoin);
                    l.setLessonId(mLessonId);
                    final LessonScoreDetails d = new LessonScoreDetails();
                    // The details row records that this lesson gives no coins, since it was
                    // bought.
                    d.setCanCoinEarn(0);
                    d.setMyCoinEarned(0);
                    d.setLessonId(mLessonId);
                    l.setSource("Unlocked ( " + mLessonName + " )");
                    int totalCoins = totalcoin - totalRequiredCoin;
                    l.setTotalCoins(totalCoins);
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss");
                    l.setCompletedOn(date.getTime() + "");
                    // All three local writes happen on the main thread before the sync thread
                    // starts.
                    dbObject.insertLessonScoreHistory(l, true);
                    dbObject.insertLessonScoreDetails(d);
                    dbObject.removeTotalCoin(totalRequiredCoin);
                    // Syncs the spend, then opens the lesson, both off the main thread.
                    new Thread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        public void run() {
                            ObjectMapper OM = new ObjectMapper();
                            try {
                                byte[] dataBytes = l.getSource().getBytes(StandardCharsets.UTF_8);
                                String utf8Java7String = new String(dataBytes, StandardCharsets.UTF_8);
                                l.setSource(utf8Java7String);
                                // Bundles the balance with the single history and detail rows and
                                // serializes them with Jackson.
                                LessonScoreHistorySync scoreHistorySync = new LessonScoreHistorySync(dbObject.getTotalCoin(), new LessonScoreHistory[]{l}, new LessonScoreDetails[]{d});
                                String temp = OM.writeValueAsString(scoreHistorySync);

                                if (new Network(getActivity()).getConnectivityStatus()) {
                                    try {
                                        JSONObject postData = new JSONObject(temp);
                                        // A null reply from postData is handled like being
                                        // offline: the JSON is stored locally and the pending-sync
                                        // flag is set for a later upload.
                                        if (ContentLoader.postData(URLFactory.getUpdateCoinDetail(), postData, getActivity()) == null) {
                                            dbObject.insertSyncData(temp);
                                            AppCommon.setSyncDataAvailable(getActivity(), true);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    dbObject.insertSyncData(temp);
                                    AppCommon.setSyncDataAvailable(getActivity(), true);
                                }

                                // Turns the one-based lesson number back into the zero-based row
                                // that the Screen subscriber reads.
                                index = mPosition - 1;
                                CommonModel model = new CommonModel();
                                String Start = lessonsList.get(index).getStart();
                                int checkLesson = index + 1;
                                if (lessonsList.size() < checkLesson) {
                                    String Start2 = lessonsList.get(index + 1).getStart();
                                }
                                // Same steps as a normal row click: find the first screen, start
                                // tracking, then post it.
                                Screen screenModel = dbObject.getScreenData(Start);
                                String LessonId = screenModel.getLessonId();
                                String Title = lessonsList.get(index).getName();
                                ScoreAndProgressManager.startTrackingLesson(LessonId, Title);
                                ScoreAndProgressManager.currentLessonId = LessonId;
                                ScoreAndProgressManager.currentLessonName = Title;
                                ScoreAndProgressManager.createIncrementCounter(dbObject.countScreenForLesson(LessonId));
                                EventBus.getDefault().post(screenModel);
                            } catch (Exception e) {
                                showLessonLoadError();
                            }
                        }
                    }).start();
                    dialog.cancel();
                } else {
                    // With too few coins, offers a full-level purchase instead of changing any
                    // data.
                    final Dialog dialogPurchase = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialogPurchase.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogPurchase.setContentView(R.layout.custom_question_alert);
                    TextView mTitle = (TextView) dialogPurchase.findViewById(R.id.tv_title);
                    mTitle.setText("You don't have sufficient coin !");
                    mTitle.setTextSize(17);
                    TextView mText = (TextView) dialogPurchase.findViewById(R.id.tv_description);
                    mText.setText("You can purchase full level");
                    mText.setTextSize(14);
                    Button btnTryAgain = (Button) dialogPurchase.findViewById(R.id.btnTryAgain);
                    Button btnSkip = (Button) dialogPurchase.findViewById(R.id.btnSkip);
                    btnTryAgain.setText("PURCHASE");
                    btnSkip.setText("NO THANKS");
                    mTitle.setTextColor(getActivity().getResources().getColor(R.color.black_light));
                    mText.setTextColor(getActivity().getResources().getColor(R.color.gray_3));
                    btnTryAgain.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogPurchase.dismiss();
                            dialog.dismiss();
                            // Closes both dialogs and asks the host activity for the premium
                            // unlock screen with an empty id.
                            onFragmentInteractionListener.OnScreenContinue(ScreenType.PREMIUM_UNLOCK, "");
                        }
                    });
                    btnSkip.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogPurchase.dismiss();
                        }
                    });
                    dialogPurchase.show();

                }
                // Runs after both branches so the list redraws its rows.
                adapter.notifyDataSetChanged();
            }
        });

        earnedCoinCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Receives the Screen posted by either the click path or the unlock path and opens the lesson.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Screen screen) {
        if (dialogProgress.isShowing())
            dialogProgress.dismiss();
        progressLayout.setVisibility(View.GONE);
        // Turns the zero-based row into the number shown to the user; for index 4 the saved text
        // is "5. " followed by the lesson name.
        int editLevelIndex = index + 1;
        SharedPreferences prefs = getActivity().getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Each level keeps its own last-lesson key, as LessonsFragment reads them; any other level
        // name saves nothing.
        if (ApplicationSession.getLevel(getActivity()).equalsIgnoreCase("beginner"))
            editor.putString("lastLessonLevel1", editLevelIndex + ". " + lessonsList.get(index).getName());
        else if (ApplicationSession.getLevel(getActivity()).equalsIgnoreCase("intermediate"))
            editor.putString("lastLessonLevel2", editLevelIndex + ". " + lessonsList.get(index).getName());
        else if (ApplicationSession.getLevel(getActivity()).equalsIgnoreCase("advance"))
            editor.putString("lastLessonLevel3", editLevelIndex + ". " + lessonsList.get(index).getName());
        else if (ApplicationSession.getLevel(getActivity()).equalsIgnoreCase("moderate"))
            editor.putString("lastLessonLevel4", editLevelIndex + ". " + lessonsList.get(index).getName());
        editor.apply();
        // Passes the screen id to the host activity, which moves on to the lesson start screen.
        onFragmentInteractionListener.OnScreenContinue(ScreenType.LESSON_START, screen.getScreeenId());

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
