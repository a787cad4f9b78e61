/*
 * Shows the learner's profile screen. It displays the coin total as styled text, picks a character
 * image from the stored gender setting, and has buttons for coin details, the progress report,
 * settings and WhatsApp sharing, each of which opens through MainActivity only when the user is
 * logged in and shows a login dialog otherwise. onCreateView injects coursesRepository first and
 * then wires every listener. onResume and the login and logout handlers call updateUI to choose
 * which of the login or logout buttons is visible. Logout clears local login, premium and coin
 * state, signs out of Google unless the login source is Facebook, resets course entries on a
 * background thread, and opens LoginActivity.
 */
package com.norleto.learn.english.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.di.component.DaggerFragmentComponent;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.module.FragmentModule;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

/**
 * ProfileFragment shows the profile section details.
 */

public class ProfileFragment extends CommonBaseFragment {
    public static final String TAG = "ProfileFragment";
    /**
     * Both buttons are assigned in onCreateView, and updateUI reads them, so updateUI can only run
     * once the view has been created.
     */
    private Button btnLogin;
    private Button btn_logout;

    /**
     * Filled by injectDependencies; within this class it is read only by the background thread
     * started on logout.
     */
    @Inject
    public CoursesRepository coursesRepository;

    /**
     * Builds a fragment component from the application-wide component and injects this fragment's
     * fields; onCreateView calls it before any listener that reads coursesRepository is created.
     */
    private void injectDependencies() {
        DaggerFragmentComponent.builder()
                .applicationComponent(NEApplication.getInstance().applicationComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    /**
     * Reuses the exit dialog layout as a login prompt by overwriting its message and both button
     * labels. Login opens LoginActivity with skip_enabled false and closes the dialog, while
     * Cancel only closes it.
     */
    private void showloginDialog(){
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialogbox);
        TextView tvYes    = dialog.findViewById(R.id.yes);
        TextView tvNo    = dialog.findViewById(R.id.no);
        TextView messagesTx =  dialog.findViewById(R.id.messagesTx);
        messagesTx.setText("You need to login first");
        tvYes.setText("Login");
        tvNo.setText("Cancel");
        tvYes.setOnClickListener(v->{
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("skip_enabled", false);
            startActivity(intent);
            dialog.dismiss();
        });
        tvNo.setOnClickListener(v->{
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Exactly one of the two buttons is visible at a time, decided by AppCommon.getloginStatus.
     */
    private void updateUI() {
        if (AppCommon.getloginStatus(getActivity())) {
            btnLogin.setVisibility(View.GONE);
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.VISIBLE);
            btn_logout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes before inflation so that the listeners wired below can use
        // coursesRepository.
        injectDependencies();
        View myFragmentView = inflater.inflate(R.layout.profile, container, false);
        ImageView back_image = (ImageView) myFragmentView.findViewById(R.id.image_back);
        back_image.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              getActivity().onBackPressed();
                                          }
                                      }
        );
        TextView coin = myFragmentView.findViewById(R.id.coin);
        Button coin_detail = myFragmentView.findViewById(R.id.coin_detail);
        ImageView character_icon = myFragmentView.findViewById(R.id.character_icon);
        // Any stored character value other than exactly "male" selects the female drawable.
        if(!ApplicationSession.getCharacter(getActivity()).equals("male"))
            character_icon.setImageDrawable(getResources().getDrawable(R.drawable.female_character));
        else
            character_icon.setImageDrawable(getResources().getDrawable(R.drawable.character));
        coin_detail.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // When the user is not logged in, only the login
                                               // dialog appears: no analytics event is sent and no
                                               // screen opens.
                                               if(!AppCommon.getloginStatus(getActivity()))
                                                   promptLogin();
                                               else{
                                                   Bundle analyticsEventBundle = new Bundle();
                                                   AnalyticsManager.sendAnalyticsEvent(getContext(), "my_coins", analyticsEventBundle);
                                                   openScreen(ScreenType.COIN_DETAIL, "");
                                               }

                                           }
                                       }
        );
        // Builds the coin label from three parts: the total at double size, bold and dark green;
        // then " Coins" at 1.5x size in the same colour; then an unstyled newline, tab and
        // "Earned". For a total of 40 the first line reads "40 Coins" with the 40 largest.
        SpannableStringBuilder str = new SpannableStringBuilder();
        dbObject = DatabaseDoor.getInstance(getActivity());
        // Appending "" turns the total into its decimal text, so the spans below cover its length,
        // for example 3 characters for 120.
        String coin_value = dbObject.getTotalCoin() + "";
        SpannableString finalcoinValue = new SpannableString(coin_value);
        finalcoinValue.setSpan(new RelativeSizeSpan(2f), 0, coin_value.length(), 0);
        finalcoinValue.setSpan(new StyleSpan(Typeface.BOLD), 0, coin_value.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        finalcoinValue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_dark)), 0, coin_value.length(), 0);
        str.append(finalcoinValue);
        SpannableString coinstr = new SpannableString(" Coins");
       // 6 is the length of " Coins" including its leading space, so these spans cover the whole
       // suffix.
       coinstr.setSpan(new StyleSpan(Typeface.NORMAL), 0, 6, SPAN_EXCLUSIVE_EXCLUSIVE);
      coinstr.setSpan(new RelativeSizeSpan(1.5f), 0, 6, 0);
       coinstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_dark)), 0, 6, 0);
        str.append(coinstr);
       str.append("\n\tEarned");


        coin.setText(str);
        Button btn_progress_reports = (Button) myFragmentView.findViewById(R.id.btn_progress_report);
        btn_progress_reports.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!AppCommon.getloginStatus(getActivity()))
                    promptLogin();
                else {
                    // A stored level equal to the literal string "null" opens the level screen
                    // instead of the progress report; both branches send the same progress_report
                    // event.
                    if (ApplicationSession.getLevel(getActivity()).equals("null")) {
                        Bundle analyticsEventBundle = new Bundle();
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "progress_report", analyticsEventBundle);
                        openScreen(ScreenType.LEVEL_SCREEN, screenId);
                    } else {
                        Bundle analyticsEventBundle = new Bundle();
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "progress_report", analyticsEventBundle);
                        openScreen(ScreenType.PROGRES_REPORT, screenId);
                    }
                }
            }

        });
        Button btn_profile_setting = (Button) myFragmentView.findViewById(R.id.btn_profile_setting);
        btn_profile_setting.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if(!AppCommon.getloginStatus(getActivity()))
                                                           promptLogin();
                                                       else {

                                                           Bundle analyticsEventBundle = new Bundle();
                                                           AnalyticsManager.sendAnalyticsEvent(getActivity(), "Profile", "settings");
                                                           openScreen(ScreenType.PROFILE_SETTING, "");
                                                       }
                                                   }
                                               }
        );
        Button btn_share_whatsapp = (Button) myFragmentView.findViewById(R.id.btn_share_whatsapp);
        btn_share_whatsapp.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      if(!AppCommon.getloginStatus(getActivity()))
                                                          promptLogin();
                                                      else {
                                                          AnalyticsManager.sendAnalyticsEvent(getActivity(), "Share", "profile whatsAppShare");
                                                          openScreen(ScreenType.WHATSAPP_SHARE, "");
                                                      }
                                                  }
                                              }
        );
        btnLogin = (Button) myFragmentView.findViewById(R.id.btn_login);
        btn_logout = (Button) myFragmentView.findViewById(R.id.btn_logout);
        // Starts LoginActivity with skip disabled. updateUI runs at once here and runs again from
        // onResume when the fragment comes back into view.
        btnLogin.setOnClickListener(v1 -> {
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("skip_enabled", false);
            startActivity(intent);
            updateUI();
        });

        btn_logout.setOnClickListener(v -> {
            Bundle analyticsEventBundle = new Bundle();
            AnalyticsManager.sendAnalyticsEvent(getContext(), "sign_out", analyticsEventBundle);
            // Google sign-out is skipped only when the stored login source is exactly "Facebook".
            // Any other source goes through a Google client built with default sign-in options
            // that request email.
            if (!AppCommon.getloginSource(getActivity()).equals("Facebook")) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
                mGoogleSignInClient.signOut();

            }
            // Local coin, login, email-login and premium state is cleared before updateUI, so the
            // button toggle already sees the logged-out status.
            DatabaseDoor.getInstance(getActivity()).removeAllCoinOnExitSandy();
            AppCommon.setLoginStatus(getActivity(), false, "");
            AppCommon.setLoginFromEmail(getContext(), false);
            AppCommon.setEndDateForPremium(getActivity(), "");
            AppCommon.isPremiumUser(getActivity());
            updateUI();
            try {
                DatabaseDoor.getInstance(getActivity()).signoutUser();
                // Course resets run off the main thread: each id from fetchMyCoursesListId is
                // passed to updateCourseOnLogout, and an exception ends the loop for the remaining
                // ids.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<String> myCoursesListId = coursesRepository.fetchMyCoursesListId();
                            for (String courseAppId : myCoursesListId) {
                                coursesRepository.updateCourseOnLogout(courseAppId);
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Logout always ends by opening LoginActivity without a skip option, even when
            // signoutUser or the thread start above throws.
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("skip_enabled", false);
            startActivity(intent);
        });

        return myFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes which button is visible every time the fragment returns to view, for example
        // after coming back from LoginActivity.
        updateUI();
    }

    /**
     * Screen changes go through showFragment to the static MainActivity.showScreenFragment, which
     * receives this fragment's context together with the type and id.
     */
    private void openScreen(ScreenType screenType, String screenId) {
        showFragment(screenType, screenId);
    }

    private void promptLogin() {
        showloginDialog();
    }

    private void showFragment(ScreenType screenType, String screenId) {
        MainActivity.showScreenFragment(getContext(), screenType, screenId);
    }

    /**
     * Public no-argument constructor, which Android uses when it recreates the fragment.
     */
    public ProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
