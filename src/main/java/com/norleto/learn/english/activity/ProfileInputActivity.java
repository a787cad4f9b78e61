/*
 * Collects a learner's gender, date of birth and state of residence, then stores them and sends
 * them to the server. onCreate wires each input: date of birth is picked through a full-screen
 * dialog of day, month and year spinners, the state comes from a list dialog, and gender is chosen
 * by toggling two mutually exclusive rows. The gender choice is held in a field that the click
 * handlers write and saveProfileDetails reads. Saving validates the three inputs, starts a
 * background thread that persists and posts them, and moves straight on to the home screen.
 */
package com.norleto.learn.english.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInputActivity extends AppCompatActivity {

    /**
     * Gender chosen on this screen, "male", "female" or empty; an empty value makes
     * saveProfileDetails refuse to save. It is seeded in onCreate from the value already stored in
     * the session.
     */
    String selectedCharacter = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        setContentView(R.layout.activity_profile_input);

        DatabaseDoor.getInstance(this);

        //terms and privacy link

        TextView txtView = (TextView) findViewById(R.id.terms_and_conditions);
        txtView.setClickable(true);
        // LinkMovementMethod is what makes the anchors produced by Html.fromHtml respond to taps;
        // without it the links render as plain styled text.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        String linkText = "You agree to our " +
                "<a href='https://learning-app.example/terms.php'> Terms</a>" +
                " and <a href='https://learning-app.example/privacy-policy.php'>Privacy Policy</a>";

        txtView.setText(Html.fromHtml(linkText));


        LinearLayout dobLayout = (LinearLayout) findViewById(R.id.input_dob_layout);
        LinearLayout stateLayout = (LinearLayout) findViewById(R.id.input_state_layout);

        final TextView dobInput = (TextView) findViewById(R.id.edit_input_dob);

        dobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date already shown in the field, read as day/month/year,
                // the format the OK handler writes back.
                String dob = dobInput.getText().toString();
                int day = 1;
                int month = 1;
                int year = 2005;
                if (dob != null && !dob.equalsIgnoreCase("")) {
                    // A malformed date keeps whatever parts parsed before the failure: "12/x"
                    // gives day 12 with month 1 and year 2005 left at their defaults.
                    try {
                        String[] dob_parts = dob.split("/");
                        day = Integer.parseInt(dob_parts[0]);
                        month = Integer.parseInt(dob_parts[1]);
                        year = Integer.parseInt(dob_parts[2]);
                    } catch (Exception e) {
                    }
                }

                // A fresh dialog is built on every tap, so its spinners and listeners never carry
                // state over from an earlier opening.
                final Dialog dialog = new Dialog(ProfileInputActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_dob);

                final TextView ageTv = (TextView) dialog.findViewById(R.id.age_tv);

                final Spinner daySpinner = (Spinner) dialog.findViewById(R.id.day_select);
                String[] dayArray = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
                daySpinner.setAdapter(new ArrayAdapter<String>(ProfileInputActivity.this,
                        android.R.layout.simple_spinner_item,
                        dayArray));

                // Spinner positions are zero-based, so day 1 maps to position 0; values outside
                // 1..31 leave the spinner on its first item.
                if (day > 0 && day <= 31)
                    daySpinner.setSelection(day - 1);

                final Spinner monthSpinner = (Spinner) dialog.findViewById(R.id.month_select);

                String strMonthArray[] = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                monthSpinner.setAdapter(new ArrayAdapter<String>(ProfileInputActivity.this,
                        android.R.layout.simple_spinner_item,
                        strMonthArray));

                if (month > 0 && month <= 12)
                    monthSpinner.setSelection(month - 1);

                final Spinner yearSpinner = (Spinner) dialog.findViewById(R.id.year_select);

                // 60 years, newest being five years before the last year
                List<String> strYear = new ArrayList<String>();
                // If Utils.getLastYear() returned 2024, the list would run 2019, 2018, … down to
                // 1960, newest first.
                int current_year = Utils.getLastYear() - 5;
                for (int i = 0; i < 60; i++) {
                    strYear.add("" + (current_year - i));
                }
                String strYearArray[] = strYear.toArray(new String[strYear.size()]);
                yearSpinner.setAdapter(new ArrayAdapter<String>(ProfileInputActivity.this,
                        android.R.layout.simple_spinner_item,
                        strYearArray));

                // Because years are listed newest first, a year's position is its distance below
                // the newest: with 2019 on top, the default 2005 lands at index 14. Years off the
                // list leave the first item selected.
                int yearIndex = current_year - year;
                if (yearIndex >= 0 && yearIndex < strYearArray.length)
                    yearSpinner.setSelection(yearIndex);

                // A single listener serves all three spinners and recomputes the age from their
                // combined selection whenever any one changes. A failed date parse is swallowed,
                // so the previous age text stays.
                AdapterView.OnItemSelectedListener listener=new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            long daySelected = daySpinner.getSelectedItemPosition() + 1;
                            long monthSelected = monthSpinner.getSelectedItemPosition() + 1;
                            // The year is read from the item text, not its position, because year
                            // positions count down from the newest year.
                            long yearSelected = Integer.parseInt(yearSpinner.getSelectedItem().toString());

                            String selectedDate = daySelected + "/" + monthSelected + "/" + yearSelected;
                            long selectedDateInMs = AppCommon.getServerPureDateToMSStrict(selectedDate);
                            long dateDiffInMs = new Date().getTime() - selectedDateInMs;
                            // 365.2425 days is the average Gregorian year, so 31,556,952,000 ms
                            // counts as one year; the int cast truncates, so 9.9 years shows as 9.
                            int age = (int) (dateDiffInMs / (365.2425 * 24 * 60 * 60 * 1000));
                            ageTv.setText("Your age: " + age + " years");
                            ageTv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                };

                daySpinner.setOnItemSelectedListener(listener);
                monthSpinner.setOnItemSelectedListener(listener);
                yearSpinner.setOnItemSelectedListener(listener);

                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long daySelected = daySpinner.getSelectedItemPosition() + 1;
                        long monthSelected = monthSpinner.getSelectedItemPosition() + 1;
                        int yearSelected = Integer.parseInt(yearSpinner.getSelectedItem().toString());

                        try {
                            String selectedDate = daySelected + "/" + monthSelected + "/" + yearSelected;
                            long selectedDateInMs = AppCommon.getServerPureDateToMSStrict(selectedDate);
                            long dateDiffInMs = new Date().getTime() - selectedDateInMs;
                            int age = (int) (dateDiffInMs / (365.2425 * 24 * 60 * 60 * 1000));

                            // getServerPureDateToMSStrict returning -1 is treated as an
                            // unparseable date here, and the dialog stays open so the user can
                            // pick again.
                            if (selectedDateInMs == -1) {
                                DebugHandler.DisplayMessage(ProfileInputActivity.this, "Invalid Age. Please properly select age");
                                return;
                            }
                        } catch (Exception e) {
                            // Any exception while building or parsing the date also keeps the
                            // dialog open without changing the field.
                            return;
                        }

                        // Day and month are written without zero padding, e.g. "7/3/2005", which
                        // the next opening of the dialog splits on "/" again.
                        String strFormattedDate = "" + daySelected + "/" + monthSelected + "/" + yearSelected;
                        dobInput.setText(strFormattedDate);

                        dialog.dismiss();
                    }
                });

                View cancelBtn = dialog.findViewById(R.id.cancel_button);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        final TextView stateInput = (TextView) findViewById(R.id.edit_input_state);

        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The states are loaded fresh from resources on each tap; the chosen entry's text
                // replaces the field's text, which saveProfileDetails compares against its
                // placeholder.
                final String[] states = getResources().getStringArray(R.array.india_states);

                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileInputActivity.this);
                builder.setTitle("Choose your state");
                builder.setItems(states, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        stateInput.setText(states[which]);
                    }
                });
                builder.show();
            }
        });

        final ImageView chkIvMale = (ImageView) findViewById(R.id.checkbox_male);
        final ImageView chkIvFemale = (ImageView) findViewById(R.id.checkbox_female);

        final LinearLayout layoutMale = (LinearLayout) findViewById(R.id.lnr_male);
        final LinearLayout layoutFemale = (LinearLayout) findViewById(R.id.lnr_female);

        // A gender already stored in the session is shown as selected, so returning users see
        // their earlier choice.
        if (ApplicationSession.getCharacter(this).equalsIgnoreCase("male")) {
            layoutMale.setSelected(true);
            chkIvMale.setImageResource(R.drawable.check_selected_report);
            selectedCharacter = "male";
        } else if (ApplicationSession.getCharacter(this).equalsIgnoreCase("female")) {
            layoutFemale.setSelected(true);
            chkIvFemale.setImageResource(R.drawable.check_selected_report);
            selectedCharacter = "female";
        }

        layoutMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection state and check icons are kept paired: choosing one row clears the
                // other row's selection and icon, so at most one row appears chosen.
                if (layoutFemale.isSelected()) {
                    layoutFemale.setSelected(false);
                    v.setSelected(true);
                    chkIvMale.setImageResource(R.drawable.check_selected_report);
                    chkIvFemale.setImageResource(R.drawable.check_unselected_report);
                } else {
                    v.setSelected(true);
                    chkIvMale.setImageResource(R.drawable.check_selected_report);
                }
                selectedCharacter = "male";
            }
        });

        layoutFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutMale.isSelected()) {
                    layoutMale.setSelected(false);
                    v.setSelected(true);
                    chkIvFemale.setImageResource(R.drawable.check_selected_report);
                    chkIvMale.setImageResource(R.drawable.check_unselected_report);
                } else {
                    v.setSelected(true);
                    chkIvFemale.setImageResource(R.drawable.check_selected_report);
                }
                selectedCharacter = "female";
            }
        });

        Button saveProfileButton = (Button) findViewById(R.id.button_save_profile);
        saveProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfileDetails();
            }
        });

        AnalyticsManager.sendAnalyticsEvent(this, EventConstants.ProfileInputPageView, "");
        }catch (Exception e){}
    }

    /**
     * Validation runs in a fixed order, gender, then state, then date, and stops at the first
     * failure with a single alert. The analytics event is sent before validation, so it also fires
     * on rejected attempts.
     */
    private void saveProfileDetails() {
        AnalyticsManager.sendAnalyticsEvent(this, EventConstants.ProfileInputSave, "");
        String dob = ((TextView) findViewById(R.id.edit_input_dob)).getText().toString();
        String addressState = ((TextView) findViewById(R.id.edit_input_state)).getText().toString();

        if (selectedCharacter.equalsIgnoreCase("")) {
            showError("Please choose your Gender");
            return;
        }

        // The state field still holding its placeholder text means no state was picked from the
        // list.
        if (addressState.equalsIgnoreCase("Select Residence State")) {
            showError("Please select your state of residence");
            return;
        }

        if (!AppCommon.isValidDate(dob)) {
            showError("Please select valid Date of Birth");
            return;
        }

        // Storing the date of birth and gender locally and posting the JSON body happen off the UI
        // thread. A JSONException skips the remaining local saves but the post is still attempted
        // with whatever fields were already added.
        Thread launchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put(Constants.ProfileGender, selectedCharacter);
                    object.put(Constants.ProfileDob, dob);
                    object.put(Constants.ProfileAddressState, addressState);
                    DatabaseDoor.getInstance(ProfileInputActivity.this).saveUserDOB(dob);
                    ApplicationSession.saveCharacter(ProfileInputActivity.this, selectedCharacter);
                } catch (JSONException e) {
                }
                try {
                    ContentLoader.postData(URLFactory.getUpadteProfileUrl(), object, ProfileInputActivity.this);
                } catch (Exception e) {
                }
            }
        });
        launchThread.start();
        // Navigation does not wait for the thread, so the home screen opens before the save or
        // upload has finished and failures are not reported to the user.
        startActivity(new Intent(ProfileInputActivity.this, HomeActivity.class));
        finish();
    }

    private void showError(String errorMessage) {
        new AlertDialog.Builder(ProfileInputActivity.this)
                .setMessage(errorMessage)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 the result is passed through unchanged to this activity's own caller
        // and the screen closes.
        if(requestCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.AddTrackEvent(this, "ProfileInputScreen", this.getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Going back reports RESULT_CANCELED to the caller.
        final Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }
}
