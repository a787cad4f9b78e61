/*
 * Lets the user pick one of four lesson levels and, when the level is allowed, saves it and moves
 * on. Each level tile stores its level constant in selectedLevel and calls launchLevel. That
 * method logs analytics, then sends a non-premium user who picked anything other than beginner to
 * a login or upgrade dialog. Otherwise it saves the level, removes this fragment and opens either
 * the progress report or the lessons screen. The host activity must implement
 * OnFragmentScreenSwitch, which onAttach enforces, and onStart refreshes the lock icons from the
 * premium flag.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.model.lessons.LessonConstants;
import com.norleto.learn.english.vo.pojo.ScreenType;

public class ChooseLevelFragment extends CommonBaseFragment {
  
  // the fragment initialization parameters
  private static final String ARG_PARAM1 = "screen_id";
  /**
   * onCreate reads this second argument as the calling fragment's name, and the value
   * "ProfileFragment" makes launchLevel open the progress report instead of the lessons screen.
   */
  private static final String ARG_PARAM2 = "param2";
  
  /**
   * Cast from the host activity in onAttach and cleared in onDetach; launchLevel uses it only when
   * the caller is not ProfileFragment.
   */
  private OnFragmentScreenSwitch mListener;
  private String callingFragmentName;
  /**
   * Kept so onStart can update the lock icons; it stays null until onCreateView has inflated the
   * layout.
   */
  private View view;
  /**
   * Reset to false on every onCreateView; launchLevel will not proceed while it is true.
   */
  private boolean isDownloding;
  /**
   * Set by a tile listener just before launchLevel runs, and null until a tile is tapped.
   */
  private String selectedLevel = null;
  
  public ChooseLevelFragment() {
    // Required empty public constructor
  }
  
  /*
  * Use this factory method to create a new instance of
  * this fragment using the provided parameters.
  */
  public static ChooseLevelFragment newInstance(String param1, String param2) {
    // param1 becomes the screen id and param2 the caller's fragment name; onCreate reads both back
    // from the arguments bundle.
    ChooseLevelFragment fragment = new ChooseLevelFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments bundle, for example after using the empty constructor, neither value is
    // read here.
    if (getArguments() != null) {
      screenId = getArguments().getString(ARG_PARAM1);
      callingFragmentName = getArguments().getString(ARG_PARAM2);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    isDownloding = false;
    view = inflater.inflate(R.layout.fragment_choose_level, container, false);
    
    // Tiles map to levels in this order: rl_level1 is beginner, rl_level2 intermediate, rl_level3
    // advance and rl_level4 the ModerateLevel constant.
    RelativeLayout beginner = view.findViewById(R.id.rl_level1);
    RelativeLayout intermediate = view.findViewById(R.id.rl_level2);
    RelativeLayout advance = view.findViewById(R.id.rl_level3);
    RelativeLayout masterLevel = view.findViewById(R.id.rl_level4);
    
    beginner.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedLevel = LessonConstants.BeginnerLevel;
        launchLevel();
      }
      
    });
    
    intermediate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedLevel = LessonConstants.IntermediateLevel;
        launchLevel();
      }
      
    });
    
    advance.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedLevel = LessonConstants.AdvanceLevel;
        launchLevel();
      }
      
    });
    
    masterLevel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedLevel = LessonConstants.ModerateLevel;
        launchLevel();
      }
    });
    
    ImageView image_back = view.findViewById(R.id.image_back);
    image_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Delegates to the activity's back handling, so the arrow acts like the system back
        // button.
        getActivity().onBackPressed();
      }
    });
    
    return view;
  }
  
  private void launchLevel() {
    // Rejects null, the empty string and the text "null" in any letter case before anything is
    // logged.
    if (selectedLevel == null || selectedLevel.equalsIgnoreCase("") || selectedLevel.equalsIgnoreCase("null")) {
      DebugHandler.DisplayMessage(getContext(), "Please select a level");
      return;
    }
    // The event name is the LessonLevel prefix, an underscore and the level. It is sent before the
    // access check, so taps on locked levels are counted too.
    AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.LessonLevel + "_" + selectedLevel, "");
    // Only the beginner level is free: a non-premium user who taps intermediate gets a dialog, and
    // no level is saved.
    if (!selectedLevel.equalsIgnoreCase(LessonConstants.BeginnerLevel)
            && !AppCommon.isPremiumUser(getContext())) {
      handleNoAccess();
      return;
    }
    if (selectedLevel == null || isDownloding) {
      Utils.showToast(getActivity(), "\n" + "Dear\nYou must select a Level to proceed");
      return;
    }
    
    Bundle bundle = new Bundle();
    bundle.putString("level_selected", selectedLevel);
    AnalyticsManager.sendAnalyticsEvent(getContext(), "apna_level_chune", bundle);
    
    // Choosing a level different from the saved one clears the offline-analytics lesson ids, while
    // picking the same level again keeps them. The comparison has to run before saveLevel
    // overwrites the stored value.
    if (!(selectedLevel.equals(ApplicationSession.getLevel(getContext())))) {
      OfflineAnalyticCommon.setLessonIdForOfflineAnalytic(getContext(), "", "", "");
    }
    ApplicationSession.saveLevel(getContext(), selectedLevel);
    // commit schedules the removal of this fragment rather than running it at once; navigation
    // follows in the same call.
    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    // When opened from the profile screen, this shows the progress report for the same screen id;
    // otherwise the host activity is told to continue to the lessons screen.
    if (callingFragmentName != null && callingFragmentName.equals("ProfileFragment")) {
      changeFragmentWith(ProgressReportFragment.newInstance(screenId, ""), true);
    } else {
      mListener.OnScreenContinue(ScreenType.LESSONS_SCREEN, "");
    }
  }
  
  private void handleNoAccess() {
    // Users not logged in by email are asked to log in first; users logged in by email are offered
    // the upgrade.
    if (!AppCommon.isLoginFromEmail(getContext()))
      showLoginDialog();
    else {
      showUnlockDialog();
    }
  }
  
  private void choosePaymentOption() {
    // Any exception while starting the purchase screen is ignored, so the tap simply ends with the
    // dialog closed.
    try {
      
      Intent intent = new Intent(getContext(), PurchasePremiumActivity.class);
      startActivity(intent);
      
    } catch (Exception e) {/*ignore */}
  }
  
  private void showLockUI(View view) {
    ImageView lock2 = view.findViewById(R.id.lock_level2);
    ImageView lock3 = view.findViewById(R.id.lock_level3);
    ImageView lock4 = view.findViewById(R.id.lock_level4);
    // Locks are only hidden here, never shown, so non-premium users see them as the layout defines
    // them.
    if (AppCommon.isPremiumUser(getContext())) {
      lock2.setVisibility(View.GONE);
      lock3.setVisibility(View.GONE);
      lock4.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    // A host that does not implement the listener fails here at attach time, with its name in the
    // message, rather than later when a level is chosen.
    try {
      mListener = (OnFragmentScreenSwitch) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
              + " must implement OnFragmentInteractionListener");
    }
  }
  
  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Skips the lock refresh when no layout has been inflated yet.
    if (view == null)
      return;
    showLockUI(view);
  }
  
  public void showUnlockDialog() {
    // Full-screen translucent dialog built on the unlock_course layout. Both buttons dismiss it
    // and log the choice under "upgrade_dialog", and the yes button also opens the purchase
    // screen.
    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.unlock_course);
    
    TextView yesButton = dialog.findViewById(R.id.yes);
    TextView noButton = dialog.findViewById(R.id.no);
    TextView message = dialog.findViewById(R.id.messagesTx);
    message.setText("यह लेवल केवल Unlimited Account वालो के लिए है। " +
            " क्या आपको अपग्रेड करना है?");
    yesButton.setText("अपग्रेड करो");
    noButton.setText("अभी नहीं");
    yesButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        ChooseLevelFragment.this.choosePaymentOption();
        AnalyticsManager.sendAnalyticsEvent(ChooseLevelFragment.this.getContext(), "upgrade_dialog", "Yes");
      }
    });
    
    noButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        AnalyticsManager.sendAnalyticsEvent(ChooseLevelFragment.this.getContext(), "upgrade_dialog", "No");
      }
    });
    
    dialog.show();
  }
  
  private void showLoginDialog() {
    AnalyticsManager.sendAnalyticsEvent(getContext(), "Login Dialog", "Course Details");
    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.exit_dialogbox);
    
    TextView yesButton = dialog.findViewById(R.id.yes);
    TextView noButton = dialog.findViewById(R.id.no);
    TextView message = dialog.findViewById(R.id.messagesTx);
    message.setText("You need to login first");
    yesButton.setText("Login");
    noButton.setText("Cancel");
    yesButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The login path opens LoginActivity and finishes the host activity, so going back from
        // login does not return to this level picker.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
        dialog.dismiss();
        ChooseLevelFragment.this.getActivity().finish();
      }
    });
    
    noButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    
    dialog.show();
  }
  
}
