/*
 * Builds and refreshes a home screen made of feature shortcuts, a lesson tile, engagement cards,
 * course rows, a next-class card, a course progress chart, playlist rows and a coin tile. Course,
 * coin and playlist loaders run on worker threads or inside RxJava single observers. They fill
 * shared fields such as the course lists, playlist data, latestVideo and totalCoins, then post an
 * event code through runOnUiThread to handleOnUiThread, which redraws only the section that code
 * names. On resume, cached course summaries are drawn first and a server sync follows; the sync
 * replaces them and also refreshes stored live courses, the next class, recommendations and course
 * progress. The repository field must be set in onCreateView before any loader that calls it runs.
 */
package com.norleto.learn.english.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.NewsActivity;
import com.norleto.learn.english.adapter.CourseProgressListAdapter;
import com.norleto.learn.english.adapter.CourseSectionListDataAdapter;
import com.norleto.learn.english.adapter.EngagementCardAdapter;
import com.norleto.learn.english.adapter.PlayListDataAdapter;
import com.norleto.learn.english.adapter.TeacherSummaryListAdapter;
import com.norleto.learn.english.constants.CourseConstants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.data.local.entities.CourseVideo;
import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.di.data.model.InstructorInfo;
import com.norleto.learn.english.di.data.model.courseattendance.ClassAttendance;
import com.norleto.learn.english.di.data.model.courseprogress.CourseProgressSummary;
import com.norleto.learn.english.di.data.model.coursesummary.CourseInstructor;
import com.norleto.learn.english.di.data.model.coursesummary.CourseInstructorSummary;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryItem;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryList;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.TileManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.ui.home.feature.FeatureInfo;
import com.norleto.learn.english.vo.pojo.ScreenType;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Hosted by HomeActivity: onCreateView casts getActivity() to HomeActivity to get the repository,
 * and the course "more" buttons and the video feature cast it again, so the hosting activity is
 * expected to be a HomeActivity.
 */
public class HomeFragment extends Fragment {
    public static String TAG = "HomeFragmentV2";
    /**
     * Root view inflated in onCreateView. Every section lookup in handleOnUiThread and
     * loadLessonTile goes through it, so those need onCreateView to have run first.
     */
    View view = null;
    /**
     * Taken from HomeActivity in onCreateView and null until then. syncCourses, showCachedCourses,
     * getCourseProgress and the three playlist loaders all call it.
     */
    CoursesRepository coursesRepository = null;
    /**
     * The instructor and course lists are rebuilt in place, cleared and then refilled, by
     * showCachedCourses and syncCourses off the main thread, and read by handleOnUiThread on the
     * main thread. handleOnUiThread gives each adapter a new ArrayList copy, so a later rebuild
     * does not change a list an adapter already holds.
     */
    List<InstructorInfo> instructorInfoList = new ArrayList<>();
    List<CourseSummaryItem> liveCourses = new ArrayList<>();
    List<CourseSummaryItem> recordedCourses = new ArrayList<>();
    List<CourseSummaryItem> freeCourses = new ArrayList<>();
    List<CourseSummaryItem> enrolledCourses = new ArrayList<>();
    /**
     * Holds only the courses that still have pending classes, filled by getCourseProgress. An
     * empty list hides the progress card.
     */
    List<CourseProgressSummary> courseProgressSummaryList = new ArrayList<>();
    /**
     * Totals summed over every enrolled course found in the database, including courses left out
     * of courseProgressSummaryList because they have nothing pending.
     */
    CourseProgressSummary totalProgress = null;
    /**
     * Event codes posted to handleOnUiThread, each naming one section to redraw; the loader sets
     * its field before posting the code. EVENT_CODE marks lists built from a server sync and
     * CACHED_DISPLAY_EVENT_CODE marks lists built from the stored summary. Only EVENT_CODE can
     * show the refresh layout, and only the cached code starts a follow-up sync.
     */
    private static final String EVENT_CODE = "COURSE_LOAD";
    private static final String CACHED_DISPLAY_EVENT_CODE = "CACHED_COURSE_LOAD";
    private static final String COURSE_PROGRESS_EVENT_CODE = "COURSE_PROGRESS_LOAD";
    private static final String NEXT_ACTIVITY_EVENT_CODE = "NEXT_ACTIVITY_LOAD";
    private static final String COINS_EVENT_CODE = "COINS_LOAD";
    private static final String LISTENING_PL_EVENT_CODE = "LISTENING_PL_LOAD";
    private static final String DL_PL_EVENT_CODE = "DL_PL_LOAD";
    private static final String MS_PL_EVENT_CODE = "MS_PL_LOAD";
    /**
     * Set only by the playlist loaders and only with a non-empty result, so null means that
     * playlist row has not been drawn.
     */
    PlayListData listeningPLData = null;
    PlayListData dailyLearningPLData = null;
    PlayListData makeSentencePLData = null;
    /**
     * Next live class chosen by syncCourses. Null leaves the next-class card area empty once
     * handleOnUiThread clears it.
     */
    CourseVideo latestVideo = null;
    /**
     * Coin total read by showCoinsBalance and handed to TileManager when COINS_EVENT_CODE is
     * handled.
     */
    int totalCoins = 0;

    /**
     * Found in onCreateView before initializeEngagementCards starts, because that method's
     * main-thread callback uses them.
     */
    private LinearLayout engagementContainer = null;
    private ViewPager viewPager;
    private ViewGroup bottomPages;

    /**
     * Random color per engagement pager position, cleared and refilled each time the indicator row
     * is rebuilt.
     */
    Map<Integer, Integer> positionColors = new HashMap<>();

    /**
     * Counts attended, pending and upcoming classes for each enrolled course id using blocking
     * database reads, then posts COURSE_PROGRESS_EVENT_CODE. It is called from syncCourses'
     * success path. Before counting, it may start an attendance sync whose records are saved as
     * engagement entities. Any exception ends the pass silently and no event is posted.
     */
    private void getCourseProgress(List<String> myCoursesId) {
        try {
            // The attendance sync starts only while the install-version value is 0 and the
            // sync-done flag is still unset.
            if (AppCommon.getAppInstallVersion(getContext()) == 0 && !AppCommon.isAttendanceSyncDone(getContext())) {
                try {
                    //fetch and sync course attendance details
                    coursesRepository.syncCourseAttendance(ContentLoader.getAuthKey(getContext(), URLFactory.getSyncCourseClassAttendanceUrl()), AppCommon.getDeviceInfo(getContext()).getDeviceId()).subscribe(
                            response -> {
                                // Each attendance record becomes one engagement entity holding
                                // video id, course id, date added, a true flag and the watch
                                // duration. A null response or null list saves nothing but still
                                // sets the done flag.
                                if (response != null && response.getClassAttendanceList() != null) {
                                    for (ClassAttendance att : response.getClassAttendanceList()) {
                                        CourseVideoEngagementEntity courseEngagement = new CourseVideoEngagementEntity(
                                                att.getVideoId(),
                                                att.getCourseId(),
                                                att.getDateAdded(),
                                                true,
                                                Integer.valueOf(att.getWatchDuration()));

                                        // Records are saved one at a time as the response list is
                                        // walked.
                                        coursesRepository.saveCourseEngagementToDB(courseEngagement);
                                    }
                                }
                                // The flag is set only after a successful response, so a failed
                                // attempt is tried again on a later sync.
                                if (getContext() != null) {
                                    AppCommon.setAttendanceSyncDone(getContext());
                                }
                            },
                            error -> {
                                // A failed request is reported and leaves the done flag unset.
                                DebugHandler.ReportException(getContext(), new Exception(error));
                            }
                    );
                } catch (Exception exx) {

                }
            }

            // The list is cleared and totalProgress replaced on each call, so the shown figures
            // come from this pass alone.
            this.courseProgressSummaryList.clear();

            totalProgress = new CourseProgressSummary();

            int totalAttended = 0;
            int totalUpcoming = 0;
            int totalPending = 0;

            // A course id with no stored course entity is skipped and adds nothing to any total.
            for (String myCourseId : myCoursesId) {
                CoursesEntity courseEntity = coursesRepository.fetchCoursesByIdFromDbBlocking(myCourseId);
                if (courseEntity != null) {
                    List<CourseVideoEngagementEntity> engagementList = coursesRepository.fetchCourseEngagementByCourseIdBlocking(myCourseId);

                    List<CourseVideo> course_videos = courseEntity.getCourseVideos();
                    CourseProgressSummary progressSummary = new CourseProgressSummary();
                    progressSummary.setCourseId(myCourseId);
                    progressSummary.setCourseName(courseEntity.getCourseName());

                    // Worked example: 10 videos, 6 of them with status Completed, 4 of those with
                    // a matching engagement record. This gives attended 4, pending 2 and upcoming
                    // 10 - 4 - 2 = 4. Videos in any status other than Completed count as upcoming.
                    int total_classes = course_videos.size();
                    int attened = 0;
                    int upcoming = 0;
                    int pending = 0;


                    for (CourseVideo video : course_videos) {
                        //check if video is completed only then consider for counting
                        if (video.getVideoStatus().equalsIgnoreCase("Completed")) {
                            //if video is completed, check if user engaged with it already? if yes, consider it attended otherwise consider it pending...

                            for (CourseVideoEngagementEntity engagementEntity : engagementList) {
                                // Video ids are compared ignoring case. The break means a video
                                // counts once even when several engagement records share its id.
                                if (engagementEntity.getVideoId().equalsIgnoreCase(video.getId())) {
                                    attened++;
                                    // Marks the in-memory video so the pending check below can
                                    // tell it was attended.
                                    video.setAttempted(true);
                                    totalAttended++;
                                    break;

                                }
                            }

                            // A completed video whose attempted flag is still false after the
                            // search counts as pending.
                            if (!video.getAttempted()) {
                                pending++;
                                totalPending++;
                            }
                        }
                    }

                    upcoming = total_classes - attened - pending;
                    totalUpcoming = totalUpcoming + upcoming;

                    progressSummary.setAttempted(attened);
                    progressSummary.setPending(pending);
                    progressSummary.setUpcoming(upcoming);

                    progressSummary.setCourseThumbanil(courseEntity.getCourseIntroVideo().getThumbnail());

                    // A course with nothing pending still adds to the totals but is left off the
                    // list the dialog shows.
                    if (progressSummary.getPending() > 0) {
                        this.courseProgressSummaryList.add(progressSummary);
                    }
                }
            }

            totalProgress.setAttempted(totalAttended);
            totalProgress.setPending(totalPending);
            totalProgress.setUpcoming(totalUpcoming);

            // The event is posted even when no course has pending classes, so the progress card
            // is hidden instead of keeping an earlier state.
            if (getActivity() != null) {
                //show this list on UI
                getActivity().runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(COURSE_PROGRESS_EVENT_CODE)));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fixed list of four feature shortcuts. The click handler in onCreateView matches these exact
     * display names, so a name changed here must be changed there as well, or its tile stops
     * responding.
     */
    private List<FeatureInfo> getFeatures() {
        List<FeatureInfo> featureInfoList = new ArrayList<>();
        featureInfoList.add(new FeatureInfo("दैनिक लर्निंग", R.drawable.daily_learning));
        featureInfoList.add(new FeatureInfo("दैनिक ख़बर", R.drawable.daily_news));
        featureInfoList.add(new FeatureInfo("लर्निंग वीडियो", R.drawable.video));
        featureInfoList.add(new FeatureInfo("डिक्शनरी", R.drawable.dictionary));


        return featureInfoList;
    }

    /**
     * Asks the database for 3 next engagement items on a new thread. Then, on the main thread, it
     * shows or hides the container, rebuilds one indicator square per item and sets a fresh
     * EngagementCardAdapter on the pager.
     */
    private void initializeEngagementCards() {

        Thread bhThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the database read runs on this worker thread. The container visibility,
                    // view pager and indicator setup are posted to the main thread.
                    List engagementItems = DatabaseDoor.getInstance(getContext()).getNextEngagementItems(3);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The main-thread callback returns early if the fragment has lost
                                // its context in the meantime, since resources and views are used
                                // below.
                                if (getContext() == null) {
                                    return;
                                }

                                // An empty result hides the whole container. The indicator row is
                                // still cleared below, so no stale squares remain.
                                if (engagementItems.size() == 0) {
                                    engagementContainer.setVisibility(View.GONE);
                                } else {
                                    engagementContainer.setVisibility(View.VISIBLE);
                                }

                                bottomPages.removeAllViews();
                                int engageCount = engagementItems.size();
                                if (engageCount > 0) {
                                    // Colors are drawn again for every position on each rebuild,
                                    // so a position's color can change between rebuilds.
                                    positionColors.clear();
                                    for (int i = 0; i < engageCount; ++i) {
                                        FrameLayout f = new FrameLayout(getContext());
                                        // Each indicator is a 10 dp square with a 15 dp start
                                        // margin, converted to pixels for the screen density. At a
                                        // density of 2.0 that is a 20 px square with a 30 px
                                        // margin.
                                        int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                        int dimen2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimen, dimen);
                                        params.setMarginStart(dimen2);
                                        f.setLayoutParams(params);
                                        f.setBackgroundColor(HomeFragment.this.getResources().getColor(R.color.blue));
                                        bottomPages.addView(f);

                                        positionColors.put(i, Utils.getRandomNextActivityColor(getContext()));

                                    }

                                    // The adapter receives the indicator row along with the items.
                                    // An offscreen limit of 2 keeps two pages on each side of the
                                    // current one alive, which covers every card when there are 3.
                                    EngagementCardAdapter mCustomPagerAdapter = new EngagementCardAdapter((AppCompatActivity) getActivity(), engagementItems, bottomPages);
                                    viewPager.setAdapter(mCustomPagerAdapter);
                                    viewPager.setPageMargin(0);
                                    viewPager.setOffscreenPageLimit(2);
                                }
                            } catch (Exception ex) {
                                // A failure while drawing shows a toast instead of failing
                                // silently.
                                Utils.showToast(getContext(), "Error Displaying engagement cards");
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
        bhThread.start();


    }


    /**
     * Chooses between the no-level and level-selected layouts using the stored level, where the
     * literal text "null" means no level has been chosen. Its buttons open the level or lessons
     * screen and send one analytics event each.
     */
    private void loadLessonTile() {
        LinearLayout level_selcted_ll = this.view.findViewById(R.id.lesson_level_selected_ll);
        LinearLayout level_not_selected_ll = this.view.findViewById(R.id.lesson_level_not_selected_ll);


        String level = ApplicationSession.getLevel(getContext());
        // The stored value is compared as text, so only the string "null", in any case, selects
        // the no-level layout.
        if (level.equalsIgnoreCase("null")) {
            //user is yet to choose level, so show no level selected layout
            level_selcted_ll.setVisibility(View.GONE);
            level_not_selected_ll.setVisibility(View.VISIBLE);

            //level not selected
            Button btn_choose_level = this.view.findViewById(R.id.btn_choose_level);
            btn_choose_level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.showScreenFragment(getContext(), ScreenType.LEVEL_SCREEN, "");

                    //set analytics event
                    Bundle events = new Bundle();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "lesson_tile_choose_level", events);
                }
            });
        } else {//level is already selected
            level_not_selected_ll.setVisibility(View.GONE);
            level_selcted_ll.setVisibility(View.VISIBLE);

            //set level name
            TextView lessonLevelTV = this.view.findViewById(R.id.lesson_level_tv);

            String userLevel = ApplicationSession.getLevel(getContext());
            if (userLevel != null && !userLevel.equalsIgnoreCase("null")) {
                // Capitalizes only the first letter, so "intermediate" becomes "Intermediate"; the
                // rest of the text stays as stored.
                userLevel = userLevel.substring(0, 1).toUpperCase() + userLevel.substring(1);
                lessonLevelTV.setText(userLevel);

            } else {
                lessonLevelTV.setText("No level selected");
            }


            TextView lastLessonTV = this.view.findViewById(R.id.last_lesson_name);

            String userLesson = ApplicationSession.getLesson(getContext());
            // The stored lesson uses the same "null" text to mean that no lesson has been started.
            if (!userLesson.equalsIgnoreCase("null")) {
                lastLessonTV.setText(userLesson);
            } else {
                lastLessonTV.setText("No Lesson started");
            }

            TextView changeLevelTV = this.view.findViewById(R.id.change_level_tv);
            // Setting the paint flags to UNDERLINE_TEXT_FLAG alone replaces any flags the text
            // view had before.
            changeLevelTV.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            changeLevelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.showScreenFragment(getContext(), ScreenType.LEVEL_SCREEN, "");

                    //set analytics event
                    Bundle events = new Bundle();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "lesson_tile_change_level", events);
                }
            });

            //btn continue tap
            Button btn_continue = this.view.findViewById(R.id.btn_continue);
            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //navigate to next screen
                    MainActivity.showScreenFragment(getContext(), ScreenType.LESSONS_SCREEN, "");

                    //set analytics event
                    Bundle events = new Bundle();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "lesson_tile_continue", events);

                }
            });

        }
    }

    /**
     * Creates the fragment with an empty argument bundle; no argument is read back by the code
     * here.
     */
    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Rebuilds the course lists from the stored course summary and posts
     * CACHED_DISPLAY_EVENT_CODE. With no stored summary, an empty one, or any exception while
     * building, it falls back to a server sync on the same thread. It runs on the worker thread
     * started in onResume.
     */
    private void showCachedCourses() {
        try {
            CourseSummaryList courseSummaryList = AppCommon.getCourseSummaryList(getContext());
            if (courseSummaryList != null && courseSummaryList.getCourseSummaryItems().size() > 0) {
                this.liveCourses.clear();
                this.recordedCourses.clear();
                this.freeCourses.clear();
                this.enrolledCourses.clear();
                this.instructorInfoList.clear();
                // Instructors are keyed by id so each course summary can update the instructors it
                // names: one course is counted per listing, and live is set when the course is
                // live or upcoming.
                Map<String, InstructorInfo> instructorMap = new HashMap<>();


                for (CourseInstructor instructor : courseSummaryList.getCourseInstructors()) {
                    InstructorInfo info = new InstructorInfo(instructor);
                    instructorMap.put(instructor.getId(), info);
                }

                //get my courses from db
                List<String> myCoursesId = coursesRepository.fetchMyCoursesListId();

                // A course can land in several lists. A free live course goes to both live and
                // free, and a course the user owns goes to enrolled as well. Recorded means
                // completed and not free, so a free completed course appears only under free.
                for (CourseSummaryItem item : courseSummaryList.getCourseSummaryItems()) {

                    for (CourseInstructorSummary s : item.getCourseInstructorSummaries()) {
                        InstructorInfo i = instructorMap.get(s.getId());
                        i.incrementCourses();
                    }

                    if (item.getCourseStatus().equalsIgnoreCase(CourseConstants.LIVE_STATUS) || item.getCourseStatus().equalsIgnoreCase(CourseConstants.UPCOMING_STATUS)) {
                        //this is live course
                        this.liveCourses.add(item);

                        for (CourseInstructorSummary s : item.getCourseInstructorSummaries()) {
                            InstructorInfo i = instructorMap.get(s.getId());
                            i.setLive(true);
                        }
                    }

                    if (!item.getCourseAvailableAs().equalsIgnoreCase("FREE") && item.getCourseStatus().equalsIgnoreCase(CourseConstants.COMPLETED_STATUS)) {
                        //this is recorded course and not free only
                        this.recordedCourses.add(item);
                    }

                    if (item.getCourseAvailableAs().equalsIgnoreCase("FREE")) {
                        //this is free course
                        this.freeCourses.add(item);
                    }

                    // Membership in the stored owned-course ids both marks the summary item
                    // purchased and adds it to enrolledCourses.
                    if (myCoursesId.contains(item.getId())) {
                        item.setPurchased(true);
                        this.enrolledCourses.add(item);
                    }

                }

                // The returned map keeps the comparator's order, so instructorInfoList holds live
                // instructors first, each group in descending course count.
                Map<String, InstructorInfo> map = sortByComparator(instructorMap);
                for (String key : map.keySet()) {
                    this.instructorInfoList.add(map.get(key));
                }


                if (getActivity() != null) {
                    // Drawn on the main thread; for this code, handleOnUiThread then starts
                    // syncCourses on another thread.
                    getActivity().runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(CACHED_DISPLAY_EVENT_CODE)));
                }
            } else {
                //Sync data from server
                syncCourses();
            }
        } catch (Exception e) {
            // Any exception while reading or sorting the cached data falls back to a server sync.
            syncCourses();
        }
    }

    /**
     * Reads the coin total from the database and posts COINS_EVENT_CODE. On any failure the
     * exception is swallowed, no event is posted and the tile keeps its last value.
     */
    private void showCoinsBalance() {

        try {
            totalCoins = DatabaseDoor.getInstance(getContext()).getTotalCoin();

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(COINS_EVENT_CODE)));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Opens a full-screen translucent dialog listing courseProgressSummaryList, which holds only
     * the courses with pending classes. The close button cancels it.
     */
    private void showCourseProgressListDialog() {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_course_progress_list);

        RecyclerView classVideoList = (RecyclerView) dialog.findViewById(R.id.course_progress_list_rv);
        classVideoList.setHasFixedSize(true);
        classVideoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        //copy the progress list so the adapter gets its own list
        List<CourseProgressSummary> localCourseProgressSummaryList = new ArrayList<>(this.courseProgressSummaryList);

        CourseProgressListAdapter courseVideoListDataAdapter = new CourseProgressListAdapter(localCourseProgressSummaryList);
        classVideoList.setAdapter(courseVideoListDataAdapter);

        Button closeDialogBtn = (Button) dialog.findViewById(R.id.btnClose);
        closeDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

    /**
     * Orders instructors live first, then by number of courses in descending order. Example: A
     * live with 2 courses, B not live with 5 and C live with 4 gives C, A, B. Collections.sort is
     * stable, so equal entries keep the HashMap's iteration order, which is not defined.
     */
    private static Map<String, InstructorInfo> sortByComparator(Map<String, InstructorInfo> unsortMap) {

        // Convert Map to List
        List<Map.Entry<String, InstructorInfo>> list =
                new LinkedList<Map.Entry<String, InstructorInfo>>(unsortMap.entrySet());

        // Sort list with comparator, to compare the Map values
        Collections.sort(list, new Comparator<Map.Entry<String, InstructorInfo>>() {
            public int compare(Map.Entry<String, InstructorInfo> o1,
                               Map.Entry<String, InstructorInfo> o2) {

                // A live instructor is placed ahead of one who is not live. When both or neither
                // are live, the course count decides.
                if (o2.getValue().isLive() && !o1.getValue().isLive()) {
                    return 1;
                } else if (o1.getValue().isLive() && !o2.getValue().isLive()) {
                    return -1;
                } else {
                    if (o2.getValue().getNumOfCourses() > o1.getValue().getNumOfCourses()) {
                        return 1;
                    } else if (o2.getValue().getNumOfCourses() == o1.getValue().getNumOfCourses()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }


            }
        });

        // Convert sorted list back to a Map
        Map<String, InstructorInfo> sortedMap = new LinkedHashMap<String, InstructorInfo>();
        // A LinkedHashMap keeps the sorted order when the entries are read back by key.
        for (Iterator<Map.Entry<String, InstructorInfo>> it = list.iterator(); it.hasNext(); ) {
            Map.Entry<String, InstructorInfo> entry = it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Runs syncCourses on a new thread and posts EVENT_CODE once that call returns. syncCourses
     * also posts EVENT_CODE from its own observer on success or error, so the course rows can be
     * drawn twice.
     */
    private void startSyncing() {
        Thread bhThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    syncCourses();


                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(EVENT_CODE)));
                    }

                } catch (Exception ex) {
                }
            }
        });
        bhThread.start();
    }


    /**
     * Main-thread dispatcher. Each block compares the event code ignoring case and redraws one
     * section from the fields the loaders filled. Every post carries a single code, so the early
     * returns in the playlist blocks only end a call that had nothing else to draw.
     */
    public void handleOnUiThread(CommonModelForEventBus sm) {

        if (sm == null) {
            return;
        }

        // Server and cached data draw the same rows. The two codes differ only in the refresh
        // layout and in the follow-up sync below.
        if (sm.getEventCode() != null && (sm.getEventCode().equalsIgnoreCase(EVENT_CODE) || sm.getEventCode().equalsIgnoreCase(CACHED_DISPLAY_EVENT_CODE))) {

            ViewGroup course_card_layout = (LinearLayout) view.findViewById(R.id.course_card_layout);

            try {


                // All rows are removed first, so a redraw after a cached display replaces the rows
                // instead of duplicating them.
                course_card_layout.removeAllViews();

                // Row order is fixed: teachers, live, enrolled, recorded, free. Example: 3 live, 0
                // enrolled, 5 recorded and 2 free courses draws teachers, live, recorded and free.
                if (instructorInfoList.size() > 0) {
                    try {
                        View teacherListViewGroup = LayoutInflater.from(getContext()).inflate(R.layout.teacher_list_item, null);
                        RecyclerView teacherRecycler = (RecyclerView) teacherListViewGroup.findViewById(R.id.recycler_view_list);
                        teacherRecycler.setHasFixedSize(true);
                        teacherRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                        // A copy of instructorInfoList, so a later rebuild on another thread does
                        // not alter the adapter's data.
                        TeacherSummaryListAdapter  teacherListDataAdapter = new TeacherSummaryListAdapter(getActivity(), new ArrayList<>(this.instructorInfoList), "Live");
                        teacherRecycler.setAdapter(teacherListDataAdapter);
                        teacherListDataAdapter.notifyDataSetChanged();
                        TextView itemTitle = (TextView) teacherListViewGroup.findViewById(R.id.itemTitle);
                        itemTitle.setText("Namaste English Teachers");
                        course_card_layout.addView(teacherListViewGroup);
                    } catch (Exception ex) {

                    }
                }

                if (liveCourses.size() > 0) {
                    View liveCourseListItemVG = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                    RecyclerView liveCourseListItemRecyclerView = (RecyclerView) liveCourseListItemVG.findViewById(R.id.recycler_view_list);
                    liveCourseListItemRecyclerView.setHasFixedSize(true);
                    liveCourseListItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


                    List<CourseSummaryItem> courses = new ArrayList<>(liveCourses);
                    // Live courses are shuffled only when there are 3 or more; one or two keep
                    // their summary order.
                    if (courses.size() > 2) {
                        Collections.shuffle(courses);
                    }
                    CourseSectionListDataAdapter liveCourseListItemDataAdapter = new CourseSectionListDataAdapter(getActivity(), courses, "Live");
                    liveCourseListItemRecyclerView.setAdapter(liveCourseListItemDataAdapter);
                    liveCourseListItemDataAdapter.notifyDataSetChanged();
                    TextView itemTitle = (TextView) liveCourseListItemVG.findViewById(R.id.itemTitle);
                    itemTitle.setText("Live Class Courses");
                    TextView courseTypeTv=liveCourseListItemVG.findViewById(R.id.courseTypeTv);
                    courseTypeTv.setText("Live");
                    courseTypeTv.setTextColor(getResources().getColor(R.color.white));
                    courseTypeTv.setBackgroundColor(getResources().getColor(R.color.red));
                    TextView btnMore = (TextView) liveCourseListItemVG.findViewById(R.id.btnMore);
                    // Each "more" button opens HomeActivity's course list with its own numeric
                    // code: 203 for live, 202 for enrolled, 204 for recorded and 205 for free.
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((HomeActivity) getActivity()).showCourseList(203);
                        }
                    });
                    course_card_layout.addView(liveCourseListItemVG);
                }

                // The enrolled row also requires an email login, so owned courses get no row here
                // otherwise.
                if (AppCommon.isLoginFromEmail(getContext()) && enrolledCourses.size() > 0) {
                    View enrolledCourseListItemVG = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                    RecyclerView enrolledCourseListItemRecyclerView = (RecyclerView) enrolledCourseListItemVG.findViewById(R.id.recycler_view_list);
                    enrolledCourseListItemRecyclerView.setHasFixedSize(true);
                    enrolledCourseListItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    CourseSectionListDataAdapter enrolledCourseListItemDataAdapter = new CourseSectionListDataAdapter(getActivity(), new ArrayList<>(enrolledCourses), "Enrolled");
                    enrolledCourseListItemRecyclerView.setAdapter(enrolledCourseListItemDataAdapter);
                    enrolledCourseListItemDataAdapter.notifyDataSetChanged();
                    TextView itemTitle = (TextView) enrolledCourseListItemVG.findViewById(R.id.itemTitle);
                    itemTitle.setText("My Video Courses");
                    TextView courseTypeTv=enrolledCourseListItemVG.findViewById(R.id.courseTypeTv);
                    courseTypeTv.setVisibility(View.GONE);
                    TextView btnMore = (TextView) enrolledCourseListItemVG.findViewById(R.id.btnMore);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((HomeActivity) getActivity()).showCourseList(202);
                        }
                    });
                    course_card_layout.addView(enrolledCourseListItemVG);

                }


                // Recorded courses show only when the live list or the enrolled list is empty. The
                // check uses the enrolled list, not whether the enrolled row was drawn.
                if ((liveCourses.size() == 0 || enrolledCourses.size() == 0) && recordedCourses.size() > 0) {
                    View recordedCourseListItemVG = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                    RecyclerView recordedCourseListItemRecyclerView = (RecyclerView) recordedCourseListItemVG.findViewById(R.id.recycler_view_list);
                    recordedCourseListItemRecyclerView.setHasFixedSize(true);
                    recordedCourseListItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    List<CourseSummaryItem> courses = new ArrayList<>(recordedCourses);
                    // Recorded and free rows are always shuffled, unlike the live row with its
                    // three-or-more rule.
                    Collections.shuffle(courses);
                    CourseSectionListDataAdapter recordCourseListItemDataAdapter = new CourseSectionListDataAdapter(getActivity(), courses, "Recorded");
                    recordedCourseListItemRecyclerView.setAdapter(recordCourseListItemDataAdapter);
                    recordCourseListItemDataAdapter.notifyDataSetChanged();
                    TextView itemTitle = (TextView) recordedCourseListItemVG.findViewById(R.id.itemTitle);
                    itemTitle.setText("Recorded Video Courses");
                    TextView courseTypeTv=recordedCourseListItemVG.findViewById(R.id.courseTypeTv);
                    courseTypeTv.setVisibility(View.GONE);
                    TextView btnMore = (TextView) recordedCourseListItemVG.findViewById(R.id.btnMore);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((HomeActivity) getActivity()).showCourseList(204);
                        }
                    });
                    course_card_layout.addView(recordedCourseListItemVG);
                }

                // Free courses show only to users with no enrolled course.
                if (enrolledCourses.size() == 0 && freeCourses.size() > 0) {
                    View freeCourseListItemVG = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                    RecyclerView freeCourseListItemRecyclerView = (RecyclerView) freeCourseListItemVG.findViewById(R.id.recycler_view_list);
                    freeCourseListItemRecyclerView.setHasFixedSize(true);
                    freeCourseListItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    List<CourseSummaryItem> courses = new ArrayList<>(freeCourses);
                    Collections.shuffle(courses);
                    CourseSectionListDataAdapter recordCourseListItemDataAdapter = new CourseSectionListDataAdapter(getActivity(), courses, "Free");
                    freeCourseListItemRecyclerView.setAdapter(recordCourseListItemDataAdapter);
                    recordCourseListItemDataAdapter.notifyDataSetChanged();
                    TextView itemTitle = (TextView) freeCourseListItemVG.findViewById(R.id.itemTitle);
                    itemTitle.setText("FREE Video Courses");
                    TextView courseTypeTv=freeCourseListItemVG.findViewById(R.id.courseTypeTv);
                    courseTypeTv.setText("FREE");
                    TextView btnMore = (TextView) freeCourseListItemVG.findViewById(R.id.btnMore);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((HomeActivity) getActivity()).showCourseList(205);
                        }
                    });
                    course_card_layout.addView(freeCourseListItemVG);
                }
            } catch (Exception ex) {

            }

            // The refresh layout appears only for server results that produced no rows; a cached
            // display or any drawn row hides it. Its button hides the layout again and starts a
            // new sync thread.
            if (sm.getEventCode().equalsIgnoreCase(EVENT_CODE) && course_card_layout != null && course_card_layout.getChildCount() == 0) {
                final LinearLayout refreshLL = view.findViewById(R.id.layout_refresh_home);
                refreshLL.setVisibility(View.VISIBLE);
                TextView btnRefresh = this.view.findViewById(R.id.btnRefresh);
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLL.setVisibility(View.GONE);
                        startSyncing();
                    }
                });

            } else {
                final LinearLayout refreshLL = view.findViewById(R.id.layout_refresh_home);
                refreshLL.setVisibility(View.GONE);
            }

            // After cached data is drawn, a background sync starts so the screen is redrawn with
            // server data. That sync posts EVENT_CODE, which does not start another sync, so this
            // does not loop.
            if (sm.getEventCode().equalsIgnoreCase(CACHED_DISPLAY_EVENT_CODE)) {

                Thread bhThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            syncCourses();
                        } catch (Exception ex) {
                        }
                    }
                });
                bhThread.start();

            }
        }

        if (sm.getEventCode() != null && sm.getEventCode().equalsIgnoreCase(NEXT_ACTIVITY_EVENT_CODE)) {

            ViewGroup na_card_layout = (LinearLayout) view.findViewById(R.id.next_activity_card_layout);
            try {


                // Cleared first, so a null latestVideo leaves the card area empty.
                na_card_layout.removeAllViews();

                if (latestVideo != null) {
                    View videoClassCard = LayoutInflater.from(getContext()).inflate(R.layout.video_class_card, null);
                    RelativeLayout main_view = videoClassCard.findViewById(R.id.main_view);
                    // A new random background color is picked on each redraw.
                    main_view.setBackgroundColor(Utils.getRandomNextActivityColor(getContext()));

                    TextView videoTitleTV = videoClassCard.findViewById(R.id.video_title);
                    videoTitleTV.setText(latestVideo.getVideoTitle());

                    TextView cardTitleTv = videoClassCard.findViewById(R.id.card_title);
                    cardTitleTv.setText("Next Class Timing");

                    //setup thumbnail
                    ImageView thumbnail = videoClassCard.findViewById(R.id.thumbnail_icon);
                    // Glide center-crops the thumbnail and then rounds its corners by 16 pixels.
                    RequestOptions cornerRadius = new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(16));

                    Glide.with(getContext())
                            .load(latestVideo.getVideoThumbnail())
                            .apply(cornerRadius)
                            .into(thumbnail);

                    TextView videoStatusTv = videoClassCard.findViewById(R.id.videoStatusTv);

                    // Only the status "Live", in any case, gets the course status color; any other
                    // status is drawn in gray.
                    if (latestVideo.getVideoStatus().equalsIgnoreCase("Live")) {
                        videoStatusTv.setTextColor(getResources().getColor(R.color.course_status));
                    } else {
                        videoStatusTv.setTextColor(getResources().getColor(R.color.gray_ads));
                    }
                    videoStatusTv.setText(latestVideo.getVideoStatus());

                    TextView nextClassTimeTv = videoClassCard.findViewById(R.id.nextClassTimeTvSub);
                    // Shows the live time formatted by AppCommon from the same string syncCourses
                    // converted to choose this video.
                    nextClassTimeTv.setText(AppCommon.getDisplayDateTimeF2(latestVideo.getVideoLiveTime()));
                    RelativeLayout mainView = videoClassCard.findViewById(R.id.main_view);
                    // A tap opens CourseActivity for the video's course, passing its id under the
                    // course_id extra.
                    mainView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent courseView = new Intent(getContext(), CourseActivity.class);
                            courseView.putExtra("course_id", latestVideo.getCourseId());
                            startActivity(courseView);

                            AnalyticsManager.sendAnalyticsEvent(getContext(), "next_class_tile_click", "home");
                        }
                    });
                    na_card_layout.addView(videoClassCard);
                }

            } catch (Exception ex) {

            }
        }

        if (sm.getEventCode() != null && sm.getEventCode().equalsIgnoreCase(COURSE_PROGRESS_EVENT_CODE)) {

            CardView course_progress_card_layout = (CardView) view.findViewById(R.id.course_progress_card_layout);
            try {


                // With at least one listed course, totalPending is at least 1, so total_classes is
                // positive and the division is defined. Example: attended 3, pending 2, upcoming 5
                // gives 10 classes and 3 * 100 / 10 = 30%. Integer division drops the fraction, so
                // 2 of 3 shows 66%.
                if (courseProgressSummaryList != null && courseProgressSummaryList.size() > 0) {
                    int total_classes = totalProgress.getAttempted() + totalProgress.getUpcoming() + totalProgress.getPending();
                    int atttened = totalProgress.getAttempted();
                    int percentage = (atttened * 100) / total_classes;
                    course_progress_card_layout.setVisibility(View.VISIBLE);
                    PieChart pieChart = (PieChart) view.findViewById(R.id.pieChart);

                    List<PieEntry> pieEntries = new ArrayList<>();
                    pieEntries.add(new PieEntry(totalProgress.getAttempted(), "Attended Classes"));
                    pieEntries.add(new PieEntry(totalProgress.getPending(), "Pending Classes"));
                    // The upcoming slice and its gray color are added together and only when
                    // upcoming is above zero, keeping each color aligned with its entry.
                    if (totalProgress.getUpcoming() > 0) {
                        pieEntries.add(new PieEntry(totalProgress.getUpcoming(), "Upcoming Classes"));
                    }


                    PieDataSet dataSet = new PieDataSet(pieEntries, "");

                    final List<Integer> colors = new ArrayList<>();

                    colors.add(getResources().getColor(R.color.light_green));
                    colors.add(getResources().getColor(R.color.light_red));
                    if (totalProgress.getUpcoming() > 0) {
                        colors.add(getResources().getColor(R.color.gray_2));
                    }

                    dataSet.setColors(colors);

                    PieData data = new PieData();
                    data.setDataSet(dataSet);
                    data.setValueTextSize(16f);
                    data.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            // Slice values show as whole numbers by flooring the float.
                            return String.valueOf((int) Math.floor(value));
                        }
                    });

                    pieChart.setData(data);
                    pieChart.setCenterText(percentage + "%");

                    pieChart.setDrawHoleEnabled(true);
                    pieChart.setDrawCenterText(true);

                    Description desc = pieChart.getDescription();
                    // The description text and the slice labels are turned off, so only the
                    // values, the center percentage and the legend are shown.
                    desc.setEnabled(false);

                    pieChart.setDrawEntryLabels(false);
                    pieChart.setCenterTextSize(20f);

                    Legend l = pieChart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);

                    l.setTextSize(15f);

                    pieChart.notifyDataSetChanged();
                    pieChart.invalidate();

                    // A tap on the card opens the pending-course dialog and logs an analytics
                    // event.
                    course_progress_card_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showCourseProgressListDialog();
                            AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.CourseProgressOpenList, "");

                        }
                    });


                } else {
                    // When no course has pending classes the card is hidden, including a card
                    // shown by an earlier event.
                    course_progress_card_layout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {

            }
        }

        if (sm.getEventCode() != null && sm.getEventCode().equalsIgnoreCase(LISTENING_PL_EVENT_CODE)) {
            // Playlist rows are appended to one shared container and are not removed here. Each
            // row carries its own view id, so a repeated event for the same playlist finds that id
            // and returns without adding a duplicate.
            if (listeningPLData != null && listeningPLData.size() >= 1) {
                ViewGroup playListVG = (LinearLayout) view.findViewById(R.id.playlist_tiles_ll);

                //check if this playlist is already displayed then do nothing...
                int childCount = playListVG.getChildCount();
                if (childCount > 0) {
                    boolean ll_id_found = false;
                    for (int i = 0; i < childCount; i++) {
                        View childView = playListVG.getChildAt(i);
                        if (childView != null && childView.getId() == R.id.listening_ll_id) {
                            ll_id_found = true;
                            break;
                        }
                    }

                    if (ll_id_found) {
                        // This return ends the whole handleOnUiThread call; since each event
                        // carries one code, no other section was due.
                        return; //the playlist is already displayed so return
                    }
                }

                View classVideoListVideosVG = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                RecyclerView classVideoListRecyclerView = classVideoListVideosVG.findViewById(R.id.recycler_view_list);
                classVideoListRecyclerView.setHasFixedSize(true);
                classVideoListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                // The adapter receives the stored playlist object itself, not a copy.
                PlayListDataAdapter playListDataAdapter = new PlayListDataAdapter(getActivity(), listeningPLData);
                classVideoListRecyclerView.setAdapter(playListDataAdapter);
                playListDataAdapter.notifyDataSetChanged();
                TextView itemTitle = classVideoListVideosVG.findViewById(R.id.itemTitle);
                itemTitle.setText("Listening Exercises Videos");
                TextView courseTypeTv=classVideoListVideosVG.findViewById(R.id.courseTypeTv);
                courseTypeTv.setVisibility(View.GONE);
                TextView btnMore = classVideoListVideosVG.findViewById(R.id.btnMore);
                btnMore.setText(getResources().getText(R.string.see_all));


                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The see-all button opens the same playlist id that
                        // showListeningPlaylistData loads.
                        AppCommon.openPlayList(getContext(), "PLuc1FqkCJY_1lCcDAgbvny0ZUJyVM7qH0");
                    }
                });

                // The id is set before the view is added, so the check above finds it on the next
                // event.
                classVideoListVideosVG.setId(R.id.listening_ll_id);
                playListVG.addView(classVideoListVideosVG);
            }
        }

        if (sm.getEventCode() != null && sm.getEventCode().equalsIgnoreCase(DL_PL_EVENT_CODE)) {
            // Same pattern as the listening row, marked with dl_ll_id.
            if (dailyLearningPLData != null && dailyLearningPLData.size() >= 1) {
                ViewGroup playListVG = (LinearLayout) view.findViewById(R.id.playlist_tiles_ll);

                //check if this playlist is already displayed then do nothing...
                int childCount = playListVG.getChildCount();
                if (childCount > 0) {
                    boolean ll_id_found = false;
                    for (int i = 0; i < childCount; i++) {
                        View childView = playListVG.getChildAt(i);
                        if (childView != null && childView.getId() == R.id.dl_ll_id) {
                            ll_id_found = true;
                            break;
                        }
                    }

                    if (ll_id_found) {
                        return; //the playlist is already displayed so return
                    }
                }

                View classVideoListVideosVG = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                RecyclerView classVideoListRecyclerView = classVideoListVideosVG.findViewById(R.id.recycler_view_list);
                classVideoListRecyclerView.setHasFixedSize(true);
                classVideoListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                PlayListDataAdapter playListDataAdapter = new PlayListDataAdapter(getActivity(), dailyLearningPLData);
                classVideoListRecyclerView.setAdapter(playListDataAdapter);
                playListDataAdapter.notifyDataSetChanged();
                TextView itemTitle = classVideoListVideosVG.findViewById(R.id.itemTitle);
                itemTitle.setText("English Learning Tips");
                TextView courseTypeTv=classVideoListVideosVG.findViewById(R.id.courseTypeTv);
                courseTypeTv.setVisibility(View.GONE);
                TextView btnMore = classVideoListVideosVG.findViewById(R.id.btnMore);
                btnMore.setText(getResources().getText(R.string.see_all));


                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same playlist id that showDailyLearningPlaylistData loads.
                        AppCommon.openPlayList(getContext(), "PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY");
                    }
                });

                classVideoListVideosVG.setId(R.id.dl_ll_id);
                playListVG.addView(classVideoListVideosVG);
            }
        }

        if (sm.getEventCode() != null && sm.getEventCode().equalsIgnoreCase(MS_PL_EVENT_CODE)) {
            // Same pattern again, marked with ms_ll_id.
            if (makeSentencePLData != null && makeSentencePLData.size() >= 1) {
                ViewGroup playListVG = (LinearLayout) view.findViewById(R.id.playlist_tiles_ll);

                //check if this playlist is already displayed then do nothing...
                int childCount = playListVG.getChildCount();
                if (childCount > 0) {
                    boolean ll_id_found = false;
                    for (int i = 0; i < childCount; i++) {
                        View childView = playListVG.getChildAt(i);
                        if (childView != null && childView.getId() == R.id.ms_ll_id) {
                            ll_id_found = true;
                            break;
                        }
                    }

                    if (ll_id_found) {
                        return; //the playlist is already displayed so return
                    }
                }

                View classVideoListVideosVG = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                RecyclerView classVideoListRecyclerView = classVideoListVideosVG.findViewById(R.id.recycler_view_list);
                classVideoListRecyclerView.setHasFixedSize(true);
                classVideoListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                PlayListDataAdapter playListDataAdapter = new PlayListDataAdapter(getActivity(), makeSentencePLData);
                classVideoListRecyclerView.setAdapter(playListDataAdapter);
                playListDataAdapter.notifyDataSetChanged();
                TextView itemTitle = classVideoListVideosVG.findViewById(R.id.itemTitle);
                itemTitle.setText("Sentence \u092c\u0928\u093e\u0928\u093e \u0938\u0940\u0916\u094b\u0902");
                TextView courseTypeTv=classVideoListVideosVG.findViewById(R.id.courseTypeTv);
                courseTypeTv.setVisibility(View.GONE);
                TextView btnMore = classVideoListVideosVG.findViewById(R.id.btnMore);
                btnMore.setText(getResources().getText(R.string.see_all));


                btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same playlist id that showMakeSentencePlaylistData loads.
                        AppCommon.openPlayList(getContext(), "PLuc1FqkCJY_2E0pMVwSJEmONB56m_0key");
                    }
                });

                classVideoListVideosVG.setId(R.id.ms_ll_id);
                playListVG.addView(classVideoListVideosVG);
            }

        }


        // TileManager draws the coins into the root view using totalCoins as last read.
        if (sm.getEventCode() != null && sm.getEventCode().equalsIgnoreCase(COINS_EVENT_CODE)) {
            TileManager.intializeTileCoin(getContext(), this.view, totalCoins);
        }
    }


    /**
     * Enables this fragment's options menu and resets the stored unread notification count to 0
     * each time the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        AppCommon.setTotalUnReadNotification(getActivity(), 0);

    }


    /**
     * Inflates the layout and wires each static part, then starts the engagement cards and a
     * worker thread for playlists and coins. Everything after inflation sits in one try, so a
     * failure skips the remaining setup but the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment_v2, container, false);
        try {
            ViewGroup featureContainer = (LinearLayout) view.findViewById(R.id.feature_container);

            featureContainer.removeAllViews();
            // One tile per feature; the click listener goes on the inner fi_container, not on the
            // inflated root.
            for (FeatureInfo fi : getFeatures()) {
                View fivg = LayoutInflater.from(getContext()).inflate(R.layout.feature_item_container, null);
                ViewGroup fiContainer = fivg.findViewById(R.id.fi_container);
                TextView name = fivg.findViewById(R.id.feature_name);
                name.setText(fi.getFeatureName());
                ImageView icon = fivg.findViewById(R.id.icon);
                icon.setImageResource(fi.getFeatureImageId());
                featureContainer.addView(fivg);

                fiContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are routed by comparing the feature's display name with the same
                        // literals getFeatures uses.
                        if (fi.getFeatureName().equals("दैनिक लर्निंग")) {
                            AnalyticsManager.sendAnalyticsEvent(getContext(), "learn_daily_learning", "feature");
                            MainActivity.showScreenFragment(getContext(), ScreenType.DAILY_LEARNING_SCREEN, "");
                        }

                        if (fi.getFeatureName().equals("दैनिक ख़बर")) {
                            AnalyticsManager.sendAnalyticsEvent(getContext(), "learn_daily_news", "feature");


                            Intent in = new Intent(getContext(), NewsActivity.class);
                            getActivity().startActivity(in);
                        }

                        if (fi.getFeatureName().equals("लर्निंग वीडियो")) {
                            AnalyticsManager.sendAnalyticsEvent(getContext(), "learning_video", "feature");
                            ((HomeActivity) getActivity()).showVideoList();
                        }

                        if (fi.getFeatureName().equals("डिक्शनरी")) {
                            AnalyticsManager.sendAnalyticsEvent(getContext(), "dictionary_search", "feature");
                            MainActivity.showScreenFragment(getContext(), ScreenType.SEARCH_SCREEN, "");
                        }
                    }
                });
            }

            // The refresh button is wired here too, so it starts a sync even before
            // handleOnUiThread sets its own listener on an empty result.
            TextView btnRefresh = this.view.findViewById(R.id.btnRefresh);
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSyncing();
                }
            });

            //Initialize NE e-book tile
            TileManager.initializeNEBookTile(getContext(), view);


            ViewGroup bottom_tiles = (LinearLayout) view.findViewById(R.id.bottom_tiles_ll);
            // Inflated with no parent, so its layout parameters are set by bottom_tiles when it is
            // added.
            View tile_ReferAndEarn = LayoutInflater.from(getContext()).inflate(R.layout.tile_whatsapp_share, null);

            // The container is cleared first, so the share tile ends up as its only child.
            bottom_tiles.removeAllViews();

            TileManager.initializeTileWhatsappShare(getContext(), tile_ReferAndEarn);
            bottom_tiles.addView(tile_ReferAndEarn);

            // Opens an external channel page through a VIEW intent.
            LinearLayout subscribe_yt = view.findViewById(R.id.subscribe_yt);
            subscribe_yt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    startActivity(viewIntent);
                }
            });

            View btn_chat = view.findViewById(R.id.btn_chat);
            // Opens the bot screen with the general_talk argument and logs an analytics event.
            btn_chat.setOnClickListener(v -> {
                // Let's navigate to bot interaction
                MainActivity.showScreenFragment(getContext(), ScreenType.BOT_SESSION, "general_talk");

                //set analytics event
                AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.GeneralChatHomePage, "");
            });

            // These three views must be found before initializeEngagementCards runs, because its
            // main-thread callback uses them.
            viewPager = view.findViewById(R.id.engage_view_pager);
            engagementContainer = view.findViewById(R.id.engagement_container);
            bottomPages = view.findViewById(R.id.bottom_pages);
            initializeEngagementCards();

            // Fetched before the worker thread below starts, since the playlist loaders on that
            // thread call the repository.
            coursesRepository = ((HomeActivity) getActivity()).getCoursesRepository();

            Thread bhThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The playlist loaders share one try, so if one throws, those after it do not
                    // start; coins load in a separate try.
                    try {
                        showMakeSentencePlaylistData();
                        showListeningPlaylistData();
                        showDailyLearningPlaylistData();

                    } catch (Exception e) {

                    }
                    try {
                        showCoinsBalance();
                    } catch (Exception e) {

                    }
                }
            });
            bhThread.start();

            // The premium tile is set up last, on the main thread.
            refreshPromoTiles();


        } catch (Exception e) {
            //do nothing...
        }

        return view;
    }

    private void refreshPromoTiles() {
        //init promotional offers tile
        TileManager.initialePremiumTile(getContext(), this.view);
    }

    /**
     * On each resume, a new thread loads cached courses and then the coin balance. Meanwhile the
     * coin balance is also read and the lesson tile redrawn on the calling thread, so the coin
     * tile can be drawn twice with the same value.
     */
    @Override
    public void onResume() {
        super.onResume();

        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    showCachedCourses();
                } catch (Exception e2) {

                }
                try {
                    showCoinsBalance();
                } catch (Exception e) {

                }
            }
        });
        td.start();

        try {
            showCoinsBalance();
        } catch (Exception e) {

        }

        try {
            // Rebuilt on each resume from the stored level and lesson, so a choice made on another
            // screen shows here.
            loadLessonTile();
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the course summary from the server. On error it posts EVENT_CODE, which draws the
     * lists as they stand and shows the refresh layout if no row results. On success it rebuilds
     * the lists like showCachedCourses, posts EVENT_CODE, refreshes stored live courses, picks the
     * next live class, caches the summary, and then generates recommendations or runs the progress
     * pass.
     */
    private void syncCourses() {
        coursesRepository.fetchCourseSummaryList().subscribeWith(new DisposableSingleObserver<CourseSummaryList>() {
            @Override
            public void onError(Throwable e) {
                String msg = e.getMessage();

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> HomeFragment.this.handleOnUiThread(new CommonModelForEventBus(EVENT_CODE)));
                }
            }

            @Override
            public void onSuccess(CourseSummaryList courseSummaryList) {


                try {
                    liveCourses.clear();
                    recordedCourses.clear();
                    freeCourses.clear();
                    enrolledCourses.clear();
                    instructorInfoList.clear();
                    // Ids of live courses with no stored record. They are fetched in full below,
                    // and the remaining live courses are refreshed after them.
                    List<String> courseListDBMissingItems = new ArrayList<>(); //this list us used to track courses that is missing from local database!
                    Map<String, InstructorInfo> instructorMap = new HashMap<>();

                    for (CourseInstructor instructor : courseSummaryList.getCourseInstructors()) {
                        InstructorInfo info = new InstructorInfo(instructor);
                        instructorMap.put(instructor.getId(), info);
                    }

                    //get my courses from db
                    List<String> myCoursesId = coursesRepository.fetchMyCoursesListId();

                    for (CourseSummaryItem item : courseSummaryList.getCourseSummaryItems()) {

                        for (CourseInstructorSummary s : item.getCourseInstructorSummaries()) {
                            InstructorInfo i = instructorMap.get(s.getId());
                            i.incrementCourses();
                        }

                        if (item.getCourseStatus().equalsIgnoreCase(CourseConstants.LIVE_STATUS) || item.getCourseStatus().equalsIgnoreCase(CourseConstants.UPCOMING_STATUS)) {
                            //this is live course
                            liveCourses.add(item);

                            for (CourseInstructorSummary s : item.getCourseInstructorSummaries()) {
                                InstructorInfo i = instructorMap.get(s.getId());
                                i.setLive(true);
                            }
                        }

                        if (!item.getCourseAvailableAs().equalsIgnoreCase("FREE") && item.getCourseStatus().equalsIgnoreCase(CourseConstants.COMPLETED_STATUS)) {
                            //this is recorded course and not free only
                            recordedCourses.add(item);
                        }

                        if (item.getCourseAvailableAs().equalsIgnoreCase("FREE")) {
                            //this is free course
                            freeCourses.add(item);
                        }

                        if (myCoursesId.contains(item.getId())) {
                            item.setPurchased(true);
                            enrolledCourses.add(item);
                        }

                    }

                    Map<String, InstructorInfo> map = sortByComparator(instructorMap);
                    for (String key : map.keySet()) {
                        instructorInfoList.add(map.get(key));
                    }



                    // The lists are drawn as soon as they are built, ahead of the per-course
                    // database and network work below.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> HomeFragment.this.handleOnUiThread(new CommonModelForEventBus(EVENT_CODE)));
                    }

                    //make sure DB have latest data of live courses from server...
                    if (liveCourses.size() > 0) {
                        try {
                            for (CourseSummaryItem item : liveCourses) {
                                // If a lookup throws partway through, the missing-id list keeps
                                // what was found so far.
                                CoursesEntity courseEntityFromDb = coursesRepository.fetchCoursesByIdFromDbBlocking(item.getId());
                                if (courseEntityFromDb == null) {
                                    //add course from server here to local
                                    courseListDBMissingItems.add(item.getId());                           }
                            }
                        } catch (Exception e) {

                        }

                    }

                    try {
                        // Missing courses are fetched and saved; a null detail result is skipped.
                        if (courseListDBMissingItems.size() > 0) {
                            for (String courseId : courseListDBMissingItems) {
                                CoursesEntity  course = coursesRepository.fetchCourseDetailsBlocking(courseId);
                                if (course != null) {
                                    coursesRepository.saveCourseToDB(course);
                                }
                            }
                        }

                        // Stored live courses are replaced with fresh details: the old record is
                        // removed, then the new one saved, marked purchased if its id is in the
                        // owned list. Each course has its own try, so one failure does not stop
                        // the others.
                        for (CourseSummaryItem item : liveCourses) {
                            try {
                                if (!courseListDBMissingItems.contains(item.getId())) {
                                    CoursesEntity courseEntityFromDb = coursesRepository.fetchCoursesByIdFromDbBlocking(item.getId());
                                    CoursesEntity course = coursesRepository.fetchCourseDetailsBlocking(item.getId());

                                    if (course != null) {
                                        if (myCoursesId.contains(course.getId())) {
                                            course.setPurchased(true);
                                        }
                                        coursesRepository.removeCourseById(course.getId());
                                        coursesRepository.saveCourseToDB(course);
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception ex) {

                    }

                    //now get latest video from the list of syncing live courses
                    // The search starts from no video, so when no live video qualifies, no next
                    // class is shown.
                    CourseVideo nextVideo = null;
                    if (liveCourses.size() > 0) {
                        try {
                            // -1 means no candidate yet; a video whose converted live time is -1
                            // is never chosen.
                            long videoStartTimeMS = -1;
                            for (CourseSummaryItem item : liveCourses) {
                                CoursesEntity courseEntityFromDb = coursesRepository.fetchCoursesByIdFromDbBlocking(item.getId());

                                if (courseEntityFromDb == null) {
                                    continue;
                                }

                                List<CourseVideo> courseVideos = courseEntityFromDb.getCourseVideos();

                                if (courseVideos != null && courseVideos.size() > 0) {
                                    for (CourseVideo v : courseVideos) {
                                        // Only the first video with status Live in each course is
                                        // considered. The break below ends that course's scan even
                                        // when the video's time is -1 or later than the current
                                        // best.
                                        if (v.getVideoStatus() != null && v.getVideoStatus().equalsIgnoreCase("Live")) {

                                            //get the scheduled live time of the video
                                            long videoLiveTimeMS = AppCommon.getServerDateTimeF2ToMS(v.getVideoLiveTime());

                                            // Keeps the earliest time across courses. Example:
                                            // course A's live video at 10:00 and course B's at
                                            // 09:00 leaves B's video as the next class.
                                            if (videoLiveTimeMS != -1 && (videoLiveTimeMS < videoStartTimeMS || videoStartTimeMS == -1)) {
                                                //since this video is scheduled before previous video then it is next video...

                                                videoStartTimeMS = videoLiveTimeMS;
                                                nextVideo = v;
                                            }
                                            break;

                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Assigned once the search ends, then drawn through the
                    // NEXT_ACTIVITY_EVENT_CODE post that follows.
                    latestVideo = nextVideo;

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> HomeFragment.this.handleOnUiThread(new CommonModelForEventBus(NEXT_ACTIVITY_EVENT_CODE)));
                    }

                    // The summary is stored only when it has items, so an empty server response
                    // keeps the previous cache for the next showCachedCourses.
                    if (courseSummaryList.getCourseSummaryItems().size() > 0 && getContext() != null) {
                        AppCommon.setCourseSummaryList(getContext(), courseSummaryList);
                    }

                    // Recommendations from live courses are always generated. Users with no owned
                    // course also get free-course recommendations, while owners get the progress
                    // pass instead.
                    EngagementCommon.generateCourseRecommendations(getContext(), liveCourses, myCoursesId);
                    if (myCoursesId.size() == 0) {
                        EngagementCommon.generateCourseRecommendations(getContext(), freeCourses, myCoursesId);
                    } else {
                        getCourseProgress(myCoursesId);
                    }
                } catch (Exception ex) {

                }
            }
        });
    }


    /**
     * Fetches one playlist. A non-empty result is stored, drawn through DL_PL_EVENT_CODE and
     * turned into engagement items; an empty result or an error leaves the field and the screen
     * unchanged.
     */
    private void showDailyLearningPlaylistData() {
        coursesRepository.fetchPlaylistItems("PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY").subscribeWith(new DisposableSingleObserver<PlayListData>() {
            @Override
            public void onSuccess(@NonNull PlayListData playListData) {
                if (playListData.size() > 0) {
                    dailyLearningPLData = playListData;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> HomeFragment.this.handleOnUiThread(new CommonModelForEventBus(DL_PL_EVENT_CODE)));
                    }
                    //generate next activity engage different type of engagement items
                    EngagementCommon.generatePlaylistEngagementItems(getContext(), playListData);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Only the message is read, so a failed fetch just leaves this playlist's row
                // undrawn.
                String msg = e.getMessage();
            }
        });
    }

    /**
     * Same flow as the daily learning loader, storing listeningPLData and posting
     * LISTENING_PL_EVENT_CODE.
     */
    private void showListeningPlaylistData() {
        coursesRepository.fetchPlaylistItems("PLuc1FqkCJY_1lCcDAgbvny0ZUJyVM7qH0").subscribeWith(new DisposableSingleObserver<PlayListData>() {
            @Override
            public void onSuccess(@NonNull PlayListData playListData) {
                if (playListData.size() > 0) {
                    listeningPLData = playListData;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> HomeFragment.this.handleOnUiThread(new CommonModelForEventBus(LISTENING_PL_EVENT_CODE)));
                    }
                    //generate next activity engage different type of engagement items
                    EngagementCommon.generatePlaylistEngagementItems(getContext(), playListData);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                String msg = e.getMessage();
            }
        });
    }

    /**
     * Same flow again, storing makeSentencePLData and posting MS_PL_EVENT_CODE.
     */
    private void showMakeSentencePlaylistData() {
        coursesRepository.fetchPlaylistItems("PLuc1FqkCJY_2E0pMVwSJEmONB56m_0key").subscribeWith(new DisposableSingleObserver<PlayListData>() {
            @Override
            public void onSuccess(@NonNull PlayListData playListData) {
                if (playListData.size() > 0) {
                    makeSentencePLData = playListData;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> HomeFragment.this.handleOnUiThread(new CommonModelForEventBus(MS_PL_EVENT_CODE)));
                    }
                    //generate next activity engage different type of engagement items
                    EngagementCommon.generatePlaylistEngagementItems(getContext(), playListData);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                String msg = e.getMessage();
            }
        });
    }
}
