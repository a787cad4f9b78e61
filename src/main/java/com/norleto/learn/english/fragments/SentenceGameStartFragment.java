/*
 * Shows a level picker for the sentence game with four tappable rows: level 1 opens for everyone,
 * while levels 2 to 4 need a premium user. A denied tap goes through handleNoAccess, which shows a
 * login dialog to users not logged in by email and an upgrade dialog to the rest; accepting the
 * upgrade opens the purchase screen. The "source" argument, read in onCreate, decides whether the
 * close button shows and how a chosen level opens: from the main-activity source it opens inside
 * the activity's content container, and from any other source through MainActivity's screen
 * switch. onStart hides the lock icons for premium users each time the fragment starts.
 */
package com.norleto.learn.english.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.SpokenLevels;
import com.norleto.learn.english.vo.pojo.ScreenType;

public class SentenceGameStartFragment extends Fragment {
    public static final String TAG = "sentence_game_start";
    public static final String SOURCE_HOME_ACTIVITY = "HomeActivity";
    public static final String SOURCE_MAIN_ACTIVITY = "MainActivity";
    /**
     * Bundle key under which newInstance stores the launch source and onCreate reads it back.
     */
    private static final String ARG_SOURCE = "source";
    /**
     * Root view kept from onCreateView so onStart can refresh the lock icons; it stays null until
     * the layout is inflated, which onStart checks.
     */
    private View view = null;
    /**
     * The home source is the default, so a fragment built without arguments hides the close button
     * and opens levels through MainActivity.
     */
    private String source = SOURCE_HOME_ACTIVITY;

    public SentenceGameStartFragment() {
    }

    /**
     * Stores the source in the arguments bundle rather than in a field, so the value survives the
     * framework recreating the fragment and is restored in onCreate.
     */
    public static SentenceGameStartFragment newInstance(String source) {
        SentenceGameStartFragment fragment = new SentenceGameStartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any exception from starting the purchase screen is swallowed, so a failed launch just leaves
     * the user on this picker.
     */
    private void choosePaymentOption() {
        try {
            startActivity(new Intent(getContext(), PurchasePremiumActivity.class));
        } catch (Exception ignored) {
        }
    }

    /**
     * Login takes priority: a user not logged in by email sees only the login dialog, and the
     * upgrade dialog is shown only to email-logged users.
     */
    private void handleNoAccess() {
        if (!AppCommon.isLoginFromEmail(getContext())) {
            showLoginDialog();
            return;
        }
        showUnlockDialog();
    }

    /**
     * Maps a row number to a level name, checks premium access, then navigates and logs. Any
     * number other than 1, 2 or 3 falls into the last branch, so 4 (or 0) gives Advance and needs
     * premium. A denied level returns before navigation, so neither the offline access date nor
     * the analytics events are recorded for it.
     */
    private void launchLevel(int levelNumber) {
        String level = SpokenLevels.Starter.name();
        if (levelNumber == 1) {
            level = SpokenLevels.Starter.name();
        } else if (levelNumber == 2) {
            if (!AppCommon.isPremiumUser(getContext())) {
                handleNoAccess();
                return;
            }
            level = SpokenLevels.Basic.name();
        } else if (levelNumber == 3) {
            if (!AppCommon.isPremiumUser(getContext())) {
                handleNoAccess();
                return;
            }
            level = SpokenLevels.Intermediate.name();
        } else {
            if (!AppCommon.isPremiumUser(getContext())) {
                handleNoAccess();
                return;
            }
            level = SpokenLevels.Advance.name();
        }

        // The comparison ignores case; every other source, including the home default, takes the
        // MainActivity branch.
        if (source.equalsIgnoreCase(SOURCE_MAIN_ACTIVITY)) {
            SentenceScrabbleGameKheliyeFragment fragment = SentenceScrabbleGameKheliyeFragment.newInstance(level, "");
            String fragmentTag = fragment.getClass().getSimpleName();
            // Replaces the content container with the game fragment and adds it to the back stack
            // under its simple class name, so Back returns to this picker.
            getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragmentTag)
                .commit();
        } else {
            MainActivity.showScreenFragment(getContext(), ScreenType.SENTENCE_GAME_KHELIYE, level);
        }
        // Reached only after a level has opened; stores the current date under the spoken-practice
        // key.
        OfflineAnalyticCommon.setOfflineAccessLastDate(getContext(), AppCommon.getCurrentDate(), "spokenpracticeAccessLastDate");
        // Two events per launch, for example "SentenceGame" with detail "Basic", and
        // "SentenceGame_Basic" with an empty detail.
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceGame", level);
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "SentenceGame" + "_" + level, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the home default from the field initializer stays in place.
        if (getArguments() != null) {
            source = getArguments().getString(ARG_SOURCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_sentence_game_start, container, false);
        final ImageView closeButton = (ImageView) mView.findViewById(R.id.image_close);
        // Only the home source hides the close button; every other source keeps it visible.
        if (source.equalsIgnoreCase(SOURCE_HOME_ACTIVITY)) {
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back is forwarded only while an activity is attached and not finishing, so a
                // late tap after detach does nothing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Each row passes its fixed number to launchLevel, which does the access check; this code
        // never disables the rows themselves.
        RelativeLayout layout1 = (RelativeLayout) mView.findViewById(R.id.rl_level1);
        layout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchLevel(1);
            }
        });
        RelativeLayout layout2 = (RelativeLayout) mView.findViewById(R.id.rl_level2);
        layout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchLevel(2);
            }
        });
        RelativeLayout layout3 = (RelativeLayout) mView.findViewById(R.id.rl_level3);
        layout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchLevel(3);
            }
        });
        RelativeLayout layout4 = (RelativeLayout) mView.findViewById(R.id.rl_level4);
        layout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchLevel(4);
            }
        });
        view = mView;
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecked on every start, so a purchase made on the purchase screen hides the locks when
        // the user comes back to this picker.
        if (view != null) {
            showLockUI(view);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only hides locks; for a non-premium user the icons stay as the layout defines them.
     */
    private void showLockUI(View view) {
        ImageView lockL2 = view.findViewById(R.id.lock_level2);
        ImageView lockL3 = view.findViewById(R.id.lock_level3);
        ImageView lockL4 = view.findViewById(R.id.lock_level4);
        if (AppCommon.isPremiumUser(getContext())) {
            lockL2.setVisibility(View.GONE);
            lockL3.setVisibility(View.GONE);
            lockL4.setVisibility(View.GONE);
        }
    }

    private void showLoginDialog() {
        AnalyticsManager.sendAnalyticsEvent(getContext(), "Login Dialog", "Course Details");
        // Full-screen translucent dialog with no title bar; the exit-dialog layout is reused, and
        // its message and button labels are overwritten below.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialogbox);
        TextView yesButton = (TextView) dialog.findViewById(R.id.yes);
        TextView noButton = (TextView) dialog.findViewById(R.id.no);
        TextView message = (TextView) dialog.findViewById(R.id.messagesTx);
        message.setText("You need to login first");
        yesButton.setText("Login");
        noButton.setText("Cancel");
        // Opens the login screen and then finishes the hosting activity, so Back from login does
        // not return to this picker.
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
                getActivity().finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showUnlockDialog() {
        // Built the same way as the login dialog but from the unlock layout, with its message and
        // labels set below.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_course);
        TextView yesButton = (TextView) dialog.findViewById(R.id.yes);
        TextView noButton = (TextView) dialog.findViewById(R.id.no);
        TextView message = (TextView) dialog.findViewById(R.id.messagesTx);
        message.setText("यह लेवल केवल Unlimited Account वालो के लिए है।  क्या आपको अपग्रेड करना है?");
        yesButton.setText("अपग्रेड करो");
        noButton.setText("अभी नहीं");
        // The dialog is dismissed before the purchase screen opens; either button sends an
        // "upgrade_dialog" event with "Yes" or "No".
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                choosePaymentOption();
                AnalyticsManager.sendAnalyticsEvent(getContext(), "upgrade_dialog", "Yes");
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsManager.sendAnalyticsEvent(getContext(), "upgrade_dialog", "No");
            }
        });
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
