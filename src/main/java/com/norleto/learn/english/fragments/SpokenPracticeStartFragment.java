/*
 * Offers four level buttons and starts a spoken-practice session at the chosen level. Buttons map
 * to levels by position: the i-th id in LEVEL_VIEWS takes the i-th constant of SpokenLevels. So
 * the enum needs at least four constants in button order; with fewer, building the view throws
 * ArrayIndexOutOfBoundsException. Every press passes one gate, the premium check. After it, the
 * session opens in one of two ways, depending on the source argument. The access date and an
 * analytics event are recorded only when the session was opened.
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.SpokenLevels;
import com.norleto.learn.english.vo.pojo.ScreenType;

/**
 * Level picker for spoken practice. Starter is open to everyone; the other levels need a premium
 * user. Opened from MainActivity, the session replaces this screen on the back stack; otherwise it
 * opens through MainActivity.
 */
public class SpokenPracticeStartFragment extends Fragment {
    /**
     * Argument key naming the screen that opened this one.
     */
    private static final String ARG_SOURCE = "source";
    /**
     * Order matters: index i here is paired with SpokenLevels.values()[i].
     */
    private static final int[] LEVEL_VIEWS = {R.id.btn_level1, R.id.btn_level2, R.id.btn_level3, R.id.btn_level4};
    /**
     * Stays "" when there are no arguments.
     */
    private String source = "";

    public static SpokenPracticeStartFragment newInstance(String source) {
        SpokenPracticeStartFragment fragment = new SpokenPracticeStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // May become null when the key is absent; the literal-first comparison in launchLevel
            // tolerates that.
            source = getArguments().getString(ARG_SOURCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spoken_practice_start, container, false);
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        for (int i = 0; i < LEVEL_VIEWS.length; i++) {
            // A new final local each pass, so each listener keeps its own level rather than the
            // last one.
            final SpokenLevels level = SpokenLevels.values()[i];
            view.findViewById(LEVEL_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchLevel(level);
                }
            });
        }
        return view;
    }

    private void launchLevel(SpokenLevels level) {
        // Starter skips the premium check entirely; any other level needs isPremiumUser to be
        // true.
        if (level != SpokenLevels.Starter && !AppCommon.isPremiumUser(getContext())) {
            AppCommon.showUpgradeDialog(getContext(), "यह लेवल केवल Unlimited Account वालो के लिए है।  क्या आपको अपग्रेड करना है?");
            // Returning here means nothing is opened or recorded for a refused level.
            return;
        }
        // The literal is the receiver, so a null source gives false, not a NullPointerException;
        // case is ignored.
        if ("MainActivity".equalsIgnoreCase(source)) {
            // The level goes to the session as its enum name, not as its index.
            SpokenEnglishPracticeGameFragment fragment = SpokenEnglishPracticeGameFragment.newInstance(level.name(), "");
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commit();
        } else {
            // Any other source, including "" or null, opens the session through MainActivity with
            // the same level name.
            MainActivity.showScreenFragment(getContext(), ScreenType.SPOKEN_PRACTICE_SESSION, level.name());
        }
        // Runs after either way of opening, stamping the current date as the last spoken-practice
        // access.
        OfflineAnalyticCommon.setOfflineAccessLastDate(getContext(), AppCommon.getCurrentDate(), OfflineAnalyticCommon.SpokenPracticeAccessLastDate);
        // The event is sent under "SpokenPractice", with the level name as its value.
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SpokenPractice", level.name());
    }
}
