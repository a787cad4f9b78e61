/*
 * Lets the user pick one of two goal types by tapping one of two rows, each with a checkbox image,
 * and keeps the choice in selectedGoal as the enum constant's name. Continue shows a dialog when
 * nothing is chosen. Otherwise it starts a background thread that saves the goal, subscribes to
 * goal topics, sets up follow-up activities, logs analytics and, for email logins, posts the goal
 * to the server. While that thread runs, the UI thread opens the home or login screen and
 * finishes. Back, and a result for request code 1, both close the screen and hand a result to the
 * caller.
 */
package com.norleto.learn.english.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.FirebaseHandler;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.model.GoalTypes;

import org.json.JSONObject;

public class SelectGoalActivity extends AppCompatActivity{

    /**
     * An empty string means no goal is chosen yet, and the continue handler tests for exactly
     * that. A row tap replaces it with a GoalTypes name.
     */
    String selectedGoal = "";

    /**
     * These views are assigned in onCreate, so resetAllCheckboxes must not run before onCreate has
     * found them.
     */
    LinearLayout examLL = null;
    ImageView examCB = null;
    LinearLayout spokenLL = null;
    ImageView spokenCB = null;

    /**
     * Clears both rows so that only the row tapped next ends up marked. It leaves selectedGoal
     * alone because each row handler overwrites it right after.
     */
    private void resetAllCheckboxes(){
        examLL.setSelected(false);
        spokenLL.setSelected(false);
        examCB.setImageResource(R.drawable.check_unselected_report);
        spokenCB.setImageResource(R.drawable.check_unselected_report);
    }

    private void showError(String message){
        // The dialog has a message and no buttons. It uses the builder's default cancelable
        // behavior, so back or an outside tap dismisses it.
        AlertDialog.Builder alert = new AlertDialog.Builder(SelectGoalActivity.this);
        alert.setMessage(message).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled: its result code and data go unchanged to this screen's
        // caller, and the screen closes. Other codes are ignored.
        switch (requestCode){
            case 1:
                setResult(resultCode,data);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports result code 0 with an empty intent before the screen closes.
        Intent intent = new Intent();
        setResult(0,intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown while building the screen is caught and dropped without a message.
        try {
            setContentView(R.layout.activity_select_goal);

            examLL = findViewById(R.id.ll_exam);
            examCB = findViewById(R.id.checkbox_exam);
            examLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetAllCheckboxes();
                    v.setSelected(true);
                    examCB.setImageResource(R.drawable.check_selected_report);
                    // Stores the constant's name, for example "Exam". It is lowercased later to
                    // build an analytics event name.
                    selectedGoal = GoalTypes.Exam.name();
                }
            });
            spokenLL = findViewById(R.id.ll_spoken);
            spokenCB = findViewById(R.id.checkbox_spoken);

            spokenLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetAllCheckboxes();
                    v.setSelected(true);
                    spokenCB.setImageResource(R.drawable.check_selected_report);
                    selectedGoal = GoalTypes.Spoken.name();
                }
            });

            Button continueBtn = findViewById(R.id.btn_continue);
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // equalsIgnoreCase("") is true only for the empty string, so any tapped goal
                    // passes.
                    if (selectedGoal.equalsIgnoreCase(""))
                        showError("Please select a Goal");
                    else {
                        // Database, topic and network work runs off the UI thread. The thread
                        // reads selectedGoal when it runs, by which time this activity may already
                        // be finishing.
                        Thread thread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                // The server request body carries only the goal, under the
                                // profile-goal key.
                                JSONObject loginParams = new JSONObject();
                                // An exception at any step skips the rest of this block. The
                                // server post below still runs with whatever loginParams holds by
                                // then, which is empty if put itself failed.
                                try {
                                    loginParams.put(Constants.ProfileGoal,selectedGoal);
                                    DatabaseDoor.getInstance(SelectGoalActivity.this).saveUserGoal(selectedGoal);
                                    FirebaseHandler.subscribeGoalTopics(selectedGoal);
                                    EngagementCommon.generateAppIntroNextActivities(getApplicationContext(),selectedGoal);
                                    // For example, the goal "Spoken" produces the event name
                                    // "user_goal_spoken_pageview".
                                    AnalyticsManager.sendAnalyticsEvent(SelectGoalActivity.this, "user_goal_"+selectedGoal.toLowerCase()+ "_pageview", "SelectGoalActivity");
                                } catch (Exception e) {
                                }
                                // Only email logins send the goal to the server. The same check is
                                // made again on the UI thread to choose the next screen.
                                if (AppCommon.isLoginFromEmail(getBaseContext())){
                                    try{
                                        ContentLoader.postData(URLFactory.getUpdateGoalUrl(), loginParams,SelectGoalActivity.this);
                                    } catch (Exception e){
                                    }
                                }
                            }
                        });
                        thread.start();
                        // Navigation does not wait for the background thread to finish.
                        if (AppCommon.isLoginFromEmail(getBaseContext())) {
                            Intent intent = new Intent(SelectGoalActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(SelectGoalActivity.this, LoginActivity.class);
                            // Tells the login screen, through a boolean extra, that skipping is
                            // allowed.
                            intent.putExtra("skip_enabled",true);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });
            // Sent once for each creation of the screen, whereas the onResume event fires on every
            // return to the foreground.
            AnalyticsManager.sendAnalyticsEvent(this, EventConstants.ProfileSelectGoalPageView, "");
        }catch (Exception e){
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.AddTrackEvent(this, "ProfileSelectGoalScreen", getClass().getSimpleName());
    }
}
