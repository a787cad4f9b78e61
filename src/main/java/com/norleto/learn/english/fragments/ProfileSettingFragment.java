/*
 * Shows and edits the user's profile settings: display name, a male or female character choice,
 * the stored email, the phone number and a course sync button. onCreate injects CoursesRepository
 * through Dagger before onCreateView inflates the layout and wires the listeners, so the
 * repository is set before a sync can reach syncUserData. A non-empty email in DatabaseDoor serves
 * as the logged-in test. With an email, the phone row opens SavePhoneNumberActivity and sync runs;
 * without one, a login dialog appears instead. A phone number returned in onActivityResult is
 * posted to the server on a background thread, stored in AppCommon and shown as verified, while
 * sync results are posted on EventBus.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.SavePhoneNumberActivity;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.di.component.DaggerFragmentComponent;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.module.FragmentModule;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.model.PremiumInfo;
import com.norleto.learn.english.model.SyncNowModel;
import com.norleto.learn.english.vo.SyncResponseVO;
import com.snappydb.SnappydbException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSettingFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; updateUI reads it, so it must not run before the view
     * exists.
     */
    private View view;
    private Button sync;
    /**
     * Dialog built by the latest showLoginDialog call; each call replaces it and the three text
     * fields below.
     */
    public Dialog dialog;
    public TextView yes;
    public TextView no;
    public TextView messageTx;
    /**
     * Request code passed to startActivityForResult for SavePhoneNumberActivity; onActivityResult
     * only acts on this code.
     */
    public static final int FRAMEWORK_REQUEST_CODE = 1;
    RelativeLayout loginLayout;
    RelativeLayout input_phone_layout;
    /**
     * Holds "male" or "female" once one is restored or tapped; stays null if the stored character
     * matches neither and nothing is tapped.
     */
    private String selectedCharacter;
    /**
     * Phone number label and the badge that marks it as verified.
     */
    private TextView verify_number, verified_number;

    /**
     * Assigned by the members injector during onCreate; it is public so the injector can set it
     * directly.
     */
    @Inject
    public CoursesRepository coursesRepository;


    /**
     * Hides the soft keyboard for whichever view in the activity holds focus; the 0 flag passes no
     * extra hide options.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Reuses the exit_dialogbox layout as a full-screen translucent login prompt. Login starts
     * LoginActivity with skip_enabled set to false, and either button dismisses the dialog.
     */
    private void showLoginDialog() {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialogbox);

        yes = (TextView) dialog.findViewById(R.id.yes);
        no = (TextView) dialog.findViewById(R.id.no);

        messageTx = (TextView) dialog.findViewById(R.id.messagesTx);
        messageTx.setText("You need to login first");
        yes.setText("Login");
        no.setText("Cancel");
        yes.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("skip_enabled", false);
            startActivity(intent);
            dialog.dismiss();
        });

        no.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Returns silently when offline or when no email is stored, so the caller cannot tell whether
     * the number was sent. Otherwise it posts {"msisdn": phoneNumber} to the mobile number URL.
     * Errors are only printed.
     */
    private void syncMobileNumberWithServer(String phoneNumber) throws SnappydbException {
        Network network = new Network(getActivity());
        if (network.getConnectivityStatus()) {
            DatabaseDoor instance = DatabaseDoor.getInstance(getActivity());
            String email = instance.getEmail();
            if (!email.equals("")) {
                // The HTTP post runs on a new thread because Android throws
                // NetworkOnMainThreadException for network calls on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jObj = new JSONObject();
                        try {
                            jObj.put("msisdn", phoneNumber);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            String url = URLFactory.getMobileNumberUrl();
                            ContentLoader.postData(url, jObj, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }


    /**
     * Runs on the sync worker thread. Premium dates and purchased courses sit in separate try
     * blocks, so a failure saving the dates still lets the course purchases be applied. For
     * example, courses ["a","b"] lead to two updateCoursePurchase calls, while a null or empty
     * array leads to none.
     */
    private void syncUserData(SyncResponseVO syncResponseVO, String deviceId) {
        try {
            if (syncResponseVO.getPremiumInfo() != null) {
                PremiumInfo premiumInfo = syncResponseVO.getPremiumInfo();
                AppCommon.setStartDateForPremium(getContext(), premiumInfo.getStart());
                AppCommon.setEndDateForPremium(getContext(), premiumInfo.getEnd());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String[] courses = syncResponseVO.getPurchasedCourse();
            if (courses != null && courses.length > 0) {
                for (int i = 0; i < courses.length; i++) {
                    coursesRepository.updateCoursePurchase(courses[i]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shows the email row only when AppCommon reports a login. onResume calls this, so a login
     * finished in LoginActivity shows once the user returns here.
     */
    private void updateUI() {

        if (AppCommon.getloginStatus(getActivity())) {
            view.findViewById(R.id.input_mail_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.input_mail_layout).setVisibility(View.GONE);

        }
    }
    /**
     * Acts on a non-null PHONENUMBERSAVE extra without checking resultCode. It first sends the
     * number to the server, then stores it locally as saved and verified, then redraws the phone
     * row if an email exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FRAMEWORK_REQUEST_CODE) {
            // data is null when the launched activity finishes without a result intent.
            String result = data == null ? null : data.getStringExtra("PHONENUMBERSAVE");
            if (result != null) {
                try {
                    syncMobileNumberWithServer(result);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                // The local save and verified flag are set even when the server call was skipped
                // for being offline or having no email.
                AppCommon.setPhoneNumber(getActivity(), result);
                AppCommon.setPhoneNumberVerifiedStatus(true, getActivity());

                try {
                    DatabaseDoor instance = DatabaseDoor.getInstance(getActivity());
                    String email = instance.getEmail();
                    if (!email.equals("")) {
                        // Just after the two setters above, this holds unless the returned number
                        // is an empty string.
                        if (AppCommon.isPhoneNumberVerified(getActivity()) && !AppCommon.getPhoneNumber(getActivity()).isEmpty()) {
                            verify_number.setText(AppCommon.getPhoneNumber(getActivity()));
                            verified_number.setVisibility(View.VISIBLE);
                            // Replaces the listener that opened SavePhoneNumberActivity, so a
                            // verified number cannot be entered again from this row.
                            verify_number.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(getActivity(), "Number Already Verified", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the fragment component on top of the application component and injects this
        // fragment, which fills coursesRepository.
        DaggerFragmentComponent.builder()
                .applicationComponent(NEApplication.getInstance().applicationComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_setting, container, false);
        final EditText inputName = (EditText) view.findViewById(R.id.edit_input_name);
        inputName.setText(ApplicationSession.getUsername(getActivity()));
        // Hides any keyboard left open by the previous screen before the profile is shown.
        hideKeyboard(getActivity());

        ImageView imageSave = (ImageView) view.findViewById(R.id.image_ok);
        final EditText inputMail = (EditText) view.findViewById(R.id.edit_input_mail);
        View inputMailLayout = view.findViewById(R.id.input_mail_layout);
        ImageView imageBack = (ImageView) view.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });

        // The save icon stays hidden until the user touches the name field or picks a character.
        imageSave.setVisibility(View.GONE);
        imageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedCharacter may still be null here if no character was restored or tapped.
                ApplicationSession.saveCharacter(getActivity(), selectedCharacter);
                ApplicationSession.saveUserName(getActivity(), inputName.getText().toString());
                getActivity().onBackPressed();
            }
        });

        inputName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSave.setVisibility(View.VISIBLE);
            }
        });

        inputName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is ignored, so gaining or losing focus both reveal the save icon.
                imageSave.setVisibility(View.VISIBLE);
            }
        });

        loginLayout = (RelativeLayout) view.findViewById(R.id.add_phone_no);
        sync = (Button) view.findViewById(R.id.sync);
        verify_number = (TextView) view.findViewById(R.id.user_phone);
        input_phone_layout = (RelativeLayout) view.findViewById(R.id.input_phone_layout);
        verified_number = (TextView) view.findViewById(R.id.verified_number);

        // Failures while reading the email or phone state are only printed, which leaves the email
        // and phone rows in their layout defaults.
        try {
            DatabaseDoor instance = DatabaseDoor.getInstance(getActivity());
            String email = instance.getEmail();
            if (!email.equals("")) {
                inputMail.setText(email);
            } else {
                inputMailLayout.setVisibility(View.GONE);
            }
            if (AppCommon.isPhoneNumberVerified(getActivity()) && !AppCommon.getPhoneNumber(getActivity()).isEmpty()) {
                verify_number.setText(AppCommon.getPhoneNumber(getActivity()));
                verified_number.setVisibility(View.VISIBLE);
                verify_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), "Number Already Verified", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // An empty number shows a prompt. A number that is stored but not verified is
                // shown as it is and stays tappable.
                if("".equals(AppCommon.getPhoneNumber(getContext()))){
                    verify_number.setText("Add Phone Number");
                }else{
                    verify_number.setText(AppCommon.getPhoneNumber(getContext()));

                }
                verify_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the email read when the view was built, so a login made after that
                        // only counts once the view is recreated.
                        if (!email.equals("")) {
                            Intent intent = new Intent(getActivity(), SavePhoneNumberActivity.class);
                            intent.putExtra("verify_otp", true);
                            startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
                        } else {
                            //open login dialog box
                            Dialog d = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(R.layout.exit_dialogbox);

                            TextView yes = (TextView) d.findViewById(R.id.yes);
                            TextView no = (TextView) d.findViewById(R.id.no);

                            TextView messageTx = (TextView) d.findViewById(R.id.messagesTx);
                            messageTx.setText("You need to login first");

                            yes.setText("Login");
                            no.setText("Cancel");
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    d.dismiss();
                                }
                            });

                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    d.dismiss();
                                }
                            });

                            d.show();
                        }

                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Unlike the phone row, the sync button reads the email again on every click.
        sync.setOnClickListener(view -> {
            try {
                DatabaseDoor instance = DatabaseDoor.getInstance(getActivity());
                String email = instance.getEmail();
                if (!email.equals("")) {
                    try {
                        final Context ctx = getActivity();
                        Network network = new Network(ctx);
                        // When offline, no thread starts and no event is posted, but the toast
                        // below still appears.
                        if (network.getConnectivityStatus()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String deviceId = ContentLoader.getUserID(ctx);
                                        // A non-null response is applied and then posted to
                                        // EventBus subscribers. A null response posts nothing. An
                                        // exception posts an empty SyncResponseVO, so subscribers
                                        // still receive an event.
                                        SyncResponseVO syncResponseVO = new SyncNowModel().syncUser(ctx);
                                        if (syncResponseVO != null) {
                                            syncUserData(syncResponseVO, deviceId);
                                            EventBus.getDefault().post(syncResponseVO);
                                        }
                                    } catch (Exception e) {
                                        SyncResponseVO syncResponseVO = new SyncResponseVO();
                                        EventBus.getDefault().post(syncResponseVO);
                                    }
                                }
                            }).start();
                        }
                    } catch (Exception ex) {
                        SyncResponseVO syncResponseVO = new SyncResponseVO();
                        EventBus.getDefault().post(syncResponseVO);
                    }
                    // Shown as soon as the worker thread starts, before the sync result is known.
                    Toast.makeText(getActivity(), "Course Sync Successful", Toast.LENGTH_SHORT).show();
                } else {
                    showLoginDialog();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Course Sync Failed", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

        final ImageView chkMale = (ImageView) view.findViewById(R.id.checkbox_male);
        final ImageView chkFemale = (ImageView) view.findViewById(R.id.checkbox_female);
        final LinearLayout layoutMale = (LinearLayout) view.findViewById(R.id.lnr_male);
        final LinearLayout layoutFemale = (LinearLayout) view.findViewById(R.id.lnr_female);


        // The match ignores case. If the stored value is neither "male" nor "female", both options
        // stay unselected.
        if (ApplicationSession.getCharacter(getActivity()).equalsIgnoreCase("male")) {
            layoutMale.setSelected(true);
            chkMale.setImageResource(R.drawable.check_selected_report);
            selectedCharacter = "male";
        } else if (ApplicationSession.getCharacter(getActivity()).equalsIgnoreCase("female")) {
            layoutFemale.setSelected(true);
            chkFemale.setImageResource(R.drawable.check_selected_report);
            selectedCharacter = "female";
        }

        // The layouts' selected state tracks the choice. Tapping male clears female if it was set,
        // so at most one option is ever selected.
        layoutMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSave.setVisibility(View.VISIBLE);
                if (layoutFemale.isSelected()) {
                    layoutFemale.setSelected(false);
                    view.setSelected(true);
                    chkMale.setImageResource(R.drawable.check_selected_report);
                    chkFemale.setImageResource(R.drawable.check_unselected_report);

                } else {
                    view.setSelected(true);
                    chkMale.setImageResource(R.drawable.check_selected_report);
                }
                selectedCharacter = "male";

            }
        });

        // Mirror of the male handler: tapping female clears male, so both are never selected
        // together.
        layoutFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSave.setVisibility(View.VISIBLE);
                if (layoutMale.isSelected()) {
                    layoutMale.setSelected(false);
                    view.setSelected(true);
                    chkFemale.setImageResource(R.drawable.check_selected_report);
                    chkMale.setImageResource(R.drawable.check_unselected_report);
                } else {
                    view.setSelected(true);
                    chkFemale.setImageResource(R.drawable.check_selected_report);
                }

                selectedCharacter = "female";
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the email row every time the fragment returns to the foreground.
        updateUI();
    }
    /**
     * Redraws the phone row and needs onCreateView to have run first, since verify_number is null
     * before then. The verified branch keeps whatever click listener is already set. The other
     * branch opens SavePhoneNumberActivity without the verify_otp extra.
     */
    public void updateMobileNoStatus(){
        try {
            DatabaseDoor instance = DatabaseDoor.getInstance(getActivity());
            String email = instance.getEmail();
            if (!email.equals("") && AppCommon.isPhoneNumberVerified(getActivity()) && !AppCommon.getPhoneNumber(getActivity()).isEmpty()) {
                verify_number.setText(AppCommon.getPhoneNumber(getActivity()));
                verified_number.setVisibility(View.VISIBLE);
            } else {
                verify_number.setText("Add your phone number");
                verify_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SavePhoneNumberActivity.class);
                        startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
