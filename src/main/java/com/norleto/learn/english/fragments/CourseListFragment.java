/*
 * Shows the course catalogue in a list that the user narrows with a chip group: filter type 201
 * means all, 202 enrolled, 203 live or upcoming, 204 paid completed, 205 free and 206 one
 * teacher's courses. Chip changes and refresh taps start a background thread that asks the
 * repository for the summary list. Its observer sorts every course into per-filter lists and fills
 * filterdCourseList for the current type. Results reach the UI only through an EventBus event
 * carrying EVENT_CODE, which the main-thread subscriber turns into a RecyclerView or a refresh
 * panel. The filter type and its parameters are shared by the UI thread and worker threads, and
 * are saved and restored across recreation.
 */
package com.norleto.learn.english.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.adapter.RecyclerViewDataAdapter;
import com.norleto.learn.english.constants.CourseConstants;
import com.norleto.learn.english.di.data.model.InstructorInfo;
import com.norleto.learn.english.di.data.model.coursesummary.CourseInstructor;
import com.norleto.learn.english.di.data.model.coursesummary.CourseInstructorSummary;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryItem;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryList;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.model.CommonModelForEventBus;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
Lists courses filtered by the selected chip (all, enrolled, live, recorded, free or by teacher).
syncCourses => fetches the course summary list, sorts the courses into each filter type
and posts an event so the main thread observer shows the filtered list
* */
public class CourseListFragment extends Fragment {

    public static String TAG = "CourseListFragment";
    /**
     * Inflated root kept so the event handler can find the list and refresh views; it is null
     * until onCreateView runs.
     */
    View view = null;

    /**
     * Every course from the latest accepted response, in response order; the 201 and default cases
     * copy it whole and the teacher filter scans it.
     */
    List<CourseSummaryItem> courseList;
    /**
     * Per-filter lists rebuilt on each accepted response, where one course can sit in several of
     * them. filterdCourseList holds the matching list's courses and is read on the main thread
     * when the load event arrives.
     */
    List<CourseSummaryItem> filterdCourseList, liveCourses, recordedCourses, freeCourses, enrolledCourses, teacherCourses;

    /**
     * Taken from the hosting HomeActivity in onCreateView; syncCourses needs it set and also locks
     * on it.
     */
    CoursesRepository coursesRepository = null;

    /**
     * Bundle key used both for the construction arguments and for saved instance state.
     */
    private static String COURSE_FILTER_TYPE = "course_filter_type";

    /**
     * For type 206, index 0 holds the teacher id and index 1 the teacher name.
     */
    private static String FILTER_SUPPORT_PARAMS = "filter_support_params";

    /**
     * Code carried by every load event; the subscriber ignores events with any other code,
     * compared without regard to case.
     */
    private static String EVENT_CODE = "COURSE_LIST_LOAD";

    /**
     * Current filter, 201 (all) until arguments or saved state say otherwise; written on the UI
     * thread and read by worker threads and the response observer.
     */
    int mCourseFilterType = 201;
    String[] mFilterSupportParams = {};


    /**
     * Packs the filter type and its parameters into the arguments that onCreate reads. onCreate
     * calls getArguments() without a null check, so the fragment is expected to be built here
     * rather than through the bare constructor.
     */
    public static CourseListFragment newInstance(int courseFilterType, String[] filterSupportParams) {
        CourseListFragment courseListFragment = new CourseListFragment();
        Bundle args = new Bundle();

        //Selected course filter type
        args.putInt(COURSE_FILTER_TYPE, courseFilterType);
        args.putStringArray(FILTER_SUPPORT_PARAMS, filterSupportParams);
        courseListFragment.setArguments(args);
        return courseListFragment;
    }

    /**
     * Starts every list empty so the event handler can read sizes before the first response
     * arrives.
     */
    public CourseListFragment() {
        this.filterdCourseList = new ArrayList<>();
        this.courseList = new ArrayList<>();
        this.liveCourses = new ArrayList<>();
        this.recordedCourses = new ArrayList<>();
        this.freeCourses = new ArrayList<>();
        this.enrolledCourses = new ArrayList<>();
        this.teacherCourses = new ArrayList<>();
    }

    //Fetch courses on a background thread and post the load event
    private void startSyncing() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // syncCourses also posts the same event from its observer, so one refresh can
                    // redraw twice; each redraw reads whatever the lists hold at that moment.
                    fetchCourses(CourseListFragment.this, mCourseFilterType);
                    EventBus.getDefault().post(new CommonModelForEventBus(getEventCode()));
                } catch (Exception e) {
                }
            }
        });
        th.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        mCourseFilterType = getArguments().getInt(COURSE_FILTER_TYPE, 201);
        mFilterSupportParams = getArguments().getStringArray(FILTER_SUPPORT_PARAMS);
        // Registered before any fetch starts, so the first load event can reach this fragment.
        EventBus.getDefault().register(this);
    }

    /*View inflater
     * Reinitialize filter type using restorestate and change UI check
     * Fetch the course using background thread using selected filter type
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.course_list_fragment, container, false);

        //Restore filter type on recreate
        if (savedInstanceState != null) {
            // Saved state wins over arguments, so a filter the user picked with a chip survives
            // recreation instead of reverting to the one passed to newInstance.
            mCourseFilterType = savedInstanceState.getInt(COURSE_FILTER_TYPE, 201);
            mFilterSupportParams = savedInstanceState.getStringArray(FILTER_SUPPORT_PARAMS);
        }

        Chip teacherChip = view.findViewById(R.id.teacher_chip);

        //Show the teacher chip labelled with the teacher name
        if (mCourseFilterType == 206) {
            // Index 1 is the teacher name, so with type 206 the params array must hold at least
            // two entries.
            teacherChip.setText(mFilterSupportParams[1]);
            teacherChip.setVisibility(View.VISIBLE);
        }

        try {
            // Assumes the host is HomeActivity. Any exception in this block, including a failed
            // cast, is swallowed, and the chips are then left without a listener and no fetch is
            // started.
            coursesRepository = ((HomeActivity) getActivity()).getCoursesRepository();

            ChipGroup courseFilterChipGroup = (ChipGroup) view.findViewById(R.id.course_filter_cg);
            // Each check change maps the chip to a filter type and refetches on a new thread; an
            // id that matches no case leaves the type unchanged but still refetches. The observer
            // drops responses whose type no longer matches, so quick taps redraw only for the last
            // chip.
            courseFilterChipGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.enrolled_chip:
                        mCourseFilterType = 202;
                        break;

                    case R.id.live_chip:
                        mCourseFilterType = 203;
                        break;

                    case R.id.recorded_chip:
                        mCourseFilterType = 204;
                        break;

                    case R.id.free_chip:
                        mCourseFilterType = 205;
                        break;

                    case R.id.all_chip:
                        mCourseFilterType = 201;
                        break;

                    case R.id.teacher_chip:
                        mCourseFilterType = 206;
                        break;
                }
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchCourses(CourseListFragment.this, mCourseFilterType);
                        } catch (Exception e) {
                        }
                    }
                });
                th.start();

            });
            // Installs a process-wide handler that discards errors RxJava cannot deliver to any
            // observer, instead of passing them to the thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler(e -> {
            });

            // Runs after the listener is attached. For 201 the fetch starts directly, while the
            // other types check their chip and let the listener above set the type and start the
            // fetch.
            switch (mCourseFilterType) {
                case 201:
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fetchCourses(CourseListFragment.this, mCourseFilterType);
                            } catch (Exception e) {
                            }
                        }
                    });
                    th.start();
                    break;
                case 202:
                    courseFilterChipGroup.check(R.id.enrolled_chip);
                    break;
                case 203:
                    courseFilterChipGroup.check(R.id.live_chip);
                    break;
                case 204:
                    courseFilterChipGroup.check(R.id.recorded_chip);
                    break;
                case 205:
                    courseFilterChipGroup.check(R.id.free_chip);
                    break;
                case 206:
                    courseFilterChipGroup.check(R.id.teacher_chip);
                    break;
            }
        } catch (Exception ex) {

        }
        return view;
    }

    /*Shows the filtered course list, or a refresh option when it is empty*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModelForEventBus event) {
        // Null events and events with a different code are ignored.
        if (event != null && event.getEventCode() != null && event.getEventCode().equalsIgnoreCase(EVENT_CODE)) {
            try {

                if (filterdCourseList.size() > 0) {
                    // Copies the shared list so the adapter holds a snapshot that a later response
                    // clearing filterdCourseList on another thread cannot change.
                    List<CourseSummaryItem> coursesList = new ArrayList<>(filterdCourseList);

                    RecyclerView recyclerView = view.findViewById(R.id.course_list);

                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);

                    RecyclerView.Adapter adapter = new RecyclerViewDataAdapter(getActivity(), coursesList, 1);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }

            // An empty result, from no matches or a failed request, shows the refresh panel and
            // detaches the adapter so old rows disappear.
            if (filterdCourseList.size() == 0) {
                LinearLayout refreshLL = view.findViewById(R.id.layout_refresh_home);
                refreshLL.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = view.findViewById(R.id.course_list);
                recyclerView.setAdapter(null);

                TextView btnRefreshHome = view.findViewById(R.id.btnRefresh);

                btnRefreshHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLL.setVisibility(View.GONE);
                        // Refetches with the current filter type and posts the load event again,
                        // which shows the panel anew if the list is still empty.
                        triggerSync(CourseListFragment.this);
                    }
                });
            } else {
                LinearLayout refreshLL = view.findViewById(R.id.layout_refresh_home);
                refreshLL.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Load events posted while paused are not delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate the fragment is still registered, so this branch is
        // skipped; only a resume after a pause re-registers and redraws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // Redraw from the current lists, since load events are not delivered while paused.
            onEventMainThread(new CommonModelForEventBus(getEventCode()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onPause the fragment is already unregistered here; onResume's isRegistered check
        // re-registers it either way.
        EventBus.getDefault().unregister(this);
    }

    static void triggerSync(CourseListFragment fragment) {
        fragment.startSyncing();
    }

    /**
     * Runs syncCourses on the calling thread; callers invoke it from worker threads, so the
     * repository call starts off the main thread.
     */
    static void fetchCourses(CourseListFragment fragment, int courseFilterType) {
        fragment.syncCourses(courseFilterType);
    }

    /**
     * courseFilterType is the type captured when the fetch began; comparing it later with the live
     * field lets a slow response for an earlier chip be discarded.
     */
    private void syncCourses(int courseFilterType) {
        coursesRepository.fetchCourseSummaryList().subscribeWith(new DisposableSingleObserver<CourseSummaryList>() {
            @Override
            public void onSuccess(CourseSummaryList courseSummaryListResponse) {
                try {
                    // Locks on the shared repository so responses from overlapping fetches rebuild
                    // the lists one at a time.
                    synchronized (coursesRepository) {
                        // A response for a filter that is no longer selected is ignored.
                        if (courseFilterType != mCourseFilterType) {
                            // For example, tapping live (203) and then free (205) starts two
                            // fetches. If the 203 response lands after the switch, 203 != 205 and
                            // it returns here, touching no list and posting no event.
                            return;
                        }
                        filterdCourseList.clear();
                        courseList.clear();
                        liveCourses.clear();
                        recordedCourses.clear();
                        freeCourses.clear();
                        enrolledCourses.clear();

                        Map<String, InstructorInfo> instructorInfoHashMap = new HashMap<>();
                        for (CourseInstructor courseInstructor : courseSummaryListResponse.getCourseInstructors()) {
                            // A repeated instructor id keeps the InstructorInfo of its last
                            // occurrence.
                            instructorInfoHashMap.put(courseInstructor.getId(), new InstructorInfo(courseInstructor));
                        }
                        // Ids of the user's enrolled courses, matched below against each course id
                        // with contains.
                        List<String> myenrolledcourselist = coursesRepository.fetchMyCoursesListId();
                        for (CourseSummaryItem course : courseSummaryListResponse.getCourseSummaryItems()) {
                            courseList.add(course);
                            // Both live and upcoming statuses count as live, compared without
                            // regard to case.
                            if (course.getCourseStatus().equalsIgnoreCase(CourseConstants.LIVE_STATUS) || course.getCourseStatus().equalsIgnoreCase(CourseConstants.UPCOMING_STATUS)) {
                                liveCourses.add(course);
                            }

                            // Recorded means completed and not free, so a free completed course
                            // lands only in freeCourses while a paid completed one lands in
                            // recordedCourses. A null status or availability throws, and the catch
                            // below still posts the event with the lists only partly filled.
                            if (!course.getCourseAvailableAs().equalsIgnoreCase("FREE") && (course.getCourseStatus().equalsIgnoreCase(CourseConstants.COMPLETED_STATUS))) {
                                recordedCourses.add(course);
                            }

                            if (course.getCourseAvailableAs().equalsIgnoreCase("FREE")) {
                                freeCourses.add(course);
                            }

                            if (myenrolledcourselist.contains(course.getId())) {
                                enrolledCourses.add(course);
                            }
                        }
                        switch (courseFilterType) {
                            case 201:
                                for (CourseSummaryItem course : courseList) {
                                    filterdCourseList.add(course);
                                }
                                break;
                            case 202:
                                for (CourseSummaryItem course : enrolledCourses) {
                                    filterdCourseList.add(course);
                                }
                                break;
                            case 203:
                                for (CourseSummaryItem course : liveCourses) {
                                    filterdCourseList.add(course);
                                }
                                break;
                            case 204:
                                for (CourseSummaryItem course : recordedCourses) {
                                    filterdCourseList.add(course);
                                }
                                break;
                            case 205:
                                for (CourseSummaryItem course : freeCourses) {
                                    filterdCourseList.add(course);
                                }
                                break;
                            case 206:
                                if (mFilterSupportParams != null && mFilterSupportParams.length > 0) {
                                    String teacherId = mFilterSupportParams[0];
                                    for (CourseSummaryItem course : courseList) {
                                        List<CourseInstructorSummary> instructors = course.getCourseInstructorSummaries();
                                        // A course is added once per matching instructor entry,
                                        // and the id comparison ignores case; with null or empty
                                        // params this case leaves the list empty.
                                        for (CourseInstructorSummary instructor : instructors) {
                                            if (instructor.getId().equalsIgnoreCase(teacherId)) {
                                                filterdCourseList.add(course);
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                for (CourseSummaryItem course : courseList) {
                                    filterdCourseList.add(course);
                                }
                                break;
                        }
                    }
                    EventBus.getDefault().post(new CommonModelForEventBus(getEventCode()));
                } catch (Exception e) {
                    // Failures while sorting still post the event, so the UI redraws and shows the
                    // refresh panel if the list ended up empty.
                    EventBus.getDefault().post(new CommonModelForEventBus(getEventCode()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the lists as they were and triggers a redraw from them;
                // with nothing loaded yet, that shows the refresh panel.
                EventBus.getDefault().post(new CommonModelForEventBus(getEventCode()));
            }
        });
    }

    /**
     * Static, so the anonymous Runnable and observer post the same code that the subscriber
     * checks.
     */
    static String getEventCode() {
        return EVENT_CODE;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current chip's type rather than the original argument, and onCreateView
        // prefers it on recreation.
        outState.putInt(COURSE_FILTER_TYPE, mCourseFilterType);
        outState.putStringArray(FILTER_SUPPORT_PARAMS, mFilterSupportParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
