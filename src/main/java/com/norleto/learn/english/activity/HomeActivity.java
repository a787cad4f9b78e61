/*
 * Routes the launch into the home screen. The bottom navigation listener turns a menu item into a
 * BottomMenuNavigation value and shows that tab. onCreate picks the first tab from intent extras
 * and may then open a course list, the spoken practice screen, a course, or an engagement action
 * on top of it. Tabs replace the container and clear the back stack, while course and video lists
 * are pushed over the current tab. Injection runs first so fragments can read coursesRepository
 * through getCoursesRepository.
 */
package com.norleto.learn.english.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norleto.learn.english.R;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.databinding.HomeActivityBindingImpl;
import com.norleto.learn.english.di.component.DaggerActivityComponent;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.fragments.CourseListFragment;
import com.norleto.learn.english.fragments.GameKheliyeChooseGameFragment;
import com.norleto.learn.english.fragments.HomeFragment;
import com.norleto.learn.english.fragments.PracticeHomeScreenFragment;
import com.norleto.learn.english.fragments.VideoListFragment;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.model.engagement.EngagementItem;
import com.norleto.learn.english.ui.main.BottomMenuNavigation;
import com.norleto.learn.english.vo.pojo.ScreenType;

import javax.inject.Inject;

/**
 * Hosts the bottom tabs (home, practice, games) and the course and video lists opened from home.
 */
public class HomeActivity extends AppCompatActivity {

    // Menu ids in BottomMenuNavigation order.
    private static final int[] TAB_IDS = {R.id.nav_home, R.id.nav_practice, R.id.nav_games};
    /**
     * Filled by injection in initDependencies; it stays null if injection fails.
     */
    @Inject
    CoursesRepository coursesRepository = null;

    private void initDependencies() {
        try {
            // The activity component is built on the application's component, so
            // NEApplication.onCreate must have run first. Any exception here is dropped, which
            // leaves coursesRepository null.
            DaggerActivityComponent.builder()
                    .applicationComponent(((NEApplication) getApplication()).applicationComponent)
                    .build()
                    .inject(this);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDependencies();
        HomeActivityBindingImpl binding = DataBindingUtil.setContentView(this, R.layout.home_activity);
        // Maps the item id back to its index in TAB_IDS and uses that index as the enum ordinal,
        // so TAB_IDS must list ids in the same order as BottomMenuNavigation's constants.
        // Returning true keeps the item shown as selected.
        binding.bottomNavigation.setOnItemSelectedListener(item -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == item.getItemId()) {
                    showTab(BottomMenuNavigation.values()[i]);
                }
            }
            return true;
        });
        // After a recreation the fragment manager restores the shown fragments, so routing from
        // the intent again would duplicate them.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        boolean courseList = "course_list_fragment".equals(intent.getStringExtra("fragement_code"));
        boolean spokenPractice = Constants.SpokenPracticeScreen.equals(intent.getStringExtra("screen_target"));
        // A course list request wins over spoken practice, and with neither EngagementCommon picks
        // the tab. For example, fragement_code "course_list_fragment" selects HOME even when
        // screen_target is also set.
        BottomMenuNavigation tab = courseList ? BottomMenuNavigation.HOME
                : spokenPractice ? BottomMenuNavigation.PRACTICE : EngagementCommon.getSmartTabChoice(this);
        // Selecting the item runs the listener set above, which shows the tab. It must come before
        // the routing below, because showTab pops the back stack and would remove a list pushed
        // earlier.
        binding.bottomNavigation.setSelectedItemId(TAB_IDS[tab.ordinal()]);

        if (courseList) {
            gotoCourseList();
        } else if (spokenPractice) {
            MainActivity.showScreenFragment(this, ScreenType.SPOKEN_PRACTICE, "");
        } else if (intent.getStringExtra("course_id") != null) {
            Intent courseIntent = new Intent(this, CourseActivity.class);
            courseIntent.putExtra("course_id", intent.getStringExtra("course_id"));
            startActivity(courseIntent);
        } else if (intent.getStringExtra(IntentConstants.ENGAGEMENT_ITEM_ID) != null) {
            // The engagement item is read from local storage by id; when none is stored, nothing
            // more happens.
            EngagementItem item = DatabaseDoor.getInstance(this)
                    .getEngagementItem(intent.getStringExtra(IntentConstants.ENGAGEMENT_ITEM_ID));
            if (item != null) {
                EngagementCommon.handleEngagementAction(this, item);
            }
        }
    }

    /**
     * A tab replaces whatever is shown, dropping any course or video list above it. Reordering lets the
     * pop and the replace run as one, so the tab under the list does not come back meanwhile.
     */
    private void showTab(BottomMenuNavigation tab) {
        Fragment fragment;
        switch (tab) {
            case PRACTICE:
                fragment = new PracticeHomeScreenFragment();
                break;
            case GAMES:
                fragment = new GameKheliyeChooseGameFragment();
                break;
            default:
                fragment = HomeFragment.newInstance();
        }
        // Pops every back stack entry, so course or video lists opened over the previous tab are
        // discarded.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .replace(R.id.home_container, fragment).commit();
    }

    // Lists open over the current tab, so back returns to it.
    private void showOverTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .replace(R.id.home_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * May return null when injection failed in initDependencies.
     */
    public CoursesRepository getCoursesRepository() {
        return coursesRepository;
    }

    /**
     * filterType is one of the course filters 201 to 205 (all, enrolled, live, recorded, free).
     */
    public void showCourseList(int filterType) {
        // Filters without parameters get an empty array.
        showCourseList(filterType, new String[]{});
    }

    /**
     * For 206 (one teacher's courses) the params are {instructorId, instructorName}.
     */
    public void showCourseList(int filterType, String[] filterSupportParams) {
        showOverTab(CourseListFragment.newInstance(filterType, filterSupportParams));
    }

    public void showVideoList() {
        showOverTab(VideoListFragment.newInstance());
    }

    public void gotoCourseList() {
        // 201 is the "all courses" filter.
        showCourseList(201);
    }
}
