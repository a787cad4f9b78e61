/*
 * Shows the news list screen and lets a premium user sync one month of news from the server.
 * onCreate injects the repository, sets up a full-screen portrait layout with a toolbar, and wires
 * the sync icon. With a connection and a stored email, the icon opens a month/year picker; its
 * Sync button hands the choice to the list fragment for premium users and shows an upgrade dialog
 * to everyone else. A picked article goes to the details pane when the layout has one, otherwise
 * to NewsDetailsActivity. The isNotification flag from the launch intent decides whether leaving
 * also opens HomeActivity.
 */
package com.norleto.learn.english.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.norleto.learn.english.R;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.di.component.DaggerActivityComponent;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.module.ActivityModule;
import com.norleto.learn.english.fragments.NewsDetailsFragment;
import com.norleto.learn.english.fragments.NewsItemListFragment;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.vo.NewsArticle;

import java.util.Calendar;

import javax.inject.Inject;

public class NewsActivity extends AppCompatActivity
        implements NewsItemListFragment.OnListFragmentInteractionListener{
    /**
     * Extra key for a picked NewsArticle; NewsDetailsActivity.onStart reads the article back under
     * the same key.
     */
    public static final String NEWMODEL = "newsmodel";
    /**
     * True when the launch intent carried isNewsNotification, which NewsDetailsActivity sets when
     * it was opened by a news id; back and the toolbar arrow then also start HomeActivity.
     */
    public boolean isNotification;
    /**
     * Replaced each time the month/year dialog is built, and read by that dialog's listener and
     * Sync button.
     */
    NumberPicker monthPicker;
    NumberPicker yearPicker;
    Calendar cal;
    /**
     * Current year: the year picker's upper bound, and the value the year listener compares
     * against.
     */
    int year;
    /**
     * Shared by every tap on the upgrade dialog's first button; it only ever holds origin_source,
     * which each tap overwrites.
     */
    Bundle bundle = new Bundle();
    /**
     * Filled by initDependencies; it stays null if injection throws.
     */
    @Inject
    CoursesRepository coursesRepository = null;


    /**
     * Builds the activity component from the application's component and an ActivityModule bound
     * to this activity, then injects the fields above. The cast assumes the application object is
     * an NEApplication; any failure is swallowed, leaving coursesRepository null.
     */
    private void initDependencies() {
        try {
            DaggerActivityComponent.builder().applicationComponent(((NEApplication) getApplication())
                    .applicationComponent).activityModule(new ActivityModule(NewsActivity.this)).build()
                    .inject(NewsActivity.this);
        } catch (Exception e){
            // Injection failures are ignored.
        }
    }

        @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Same rule as the toolbar arrow in setToolBarTitle, so both exits lead to HomeActivity
        // after a notification launch.
        if (isNotification)
        {
            this.finish();
            startActivity(new Intent(this, HomeActivity.class));
        }
        else
        {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Injection runs before the layout is set; setToolBarTitle must follow setContentView
            // because it looks up the toolbar in that layout.
            initDependencies();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_news);
            setToolBarTitle("Learn English from news");

            if(getIntent()!=null){
                boolean notification = getIntent().getBooleanExtra("isNewsNotification",
                        false);
                isNotification=notification;
            }
            ImageView button = findViewById(R.id.choose_month);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sent on every tap, before the connectivity and login checks.
                    AnalyticsManager.sendAnalyticsEvent(NewsActivity.this,"News","sync");

                    if (new Network(NewsActivity.this).getConnectivityStatus()) {

                        try{
                            // An empty stored email counts as logged out and brings up the login
                            // dialog instead of the picker; any exception here is only printed.
                            if (!DatabaseDoor.getInstance(NewsActivity.this).getEmail().equals("")) {
                                getMonthYearDialog(NewsActivity.this).show();
                            } else {
                                AppCommon.showLoginDialog(getBaseContext());
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showToast(NewsActivity.this, "Internet connection not available!");
                    }
                }
            });
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(Boolean.FALSE);
        } catch (Exception e) {
            DebugHandler.DisplayMessage(this,"Error opening page");
        }
    }

    static Dialog getMonthYearDialog(NewsActivity activityObj) {
        return activityObj.openMonthYearDialog();
    }

    /**
     * Builds the sync dialog without showing it. Each call re-reads the calendar and replaces the
     * picker fields.
     */
    private Dialog openMonthYearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();
        cal = Calendar.getInstance();

        View view = inflater.inflate(R.layout.date_picker_dialog_premium, null);
        TextView title = (TextView) view.findViewById(R.id.sync_txt);
        title.setText("Sync Monthly NEWS");
        monthPicker = (NumberPicker) view.findViewById(R.id.picker_month);
        yearPicker = (NumberPicker) view.findViewById(R.id.picker_year);
        year = cal.get(Calendar.YEAR);

        String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "July",
                "Aug", "Sep", "Oct", "Nov", "Dec"};


        monthPicker.setWrapSelectorWheel(true);

        // Displayed names are matched from the minimum value, so 1 shows "Jan". Calendar.MONTH is
        // zero-based, so in March (MONTH 2) months 1 to 3 can be picked for the current year.
        monthPicker.setDisplayedValues(months);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(cal.get(Calendar.MONTH) + 1);
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
        // Before July (MONTH below 6) the year wheel also reaches back to Utils.getLastYear; from
        // July on, only the current year can be picked. Example: in September MONTH is 8, so
        // minYear equals year and the wheel has a single value.
        int minYear = Utils.getLastYear();
        if (cal.get(Calendar.MONTH) >= 6) {
            minYear = year;
        }
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        // Lets the year listener restore the current-year limit: an earlier year allows all 12
        // months, and switching back caps the month at today's month again, 3 in March.
        final int currentMonth = cal.get(Calendar.MONTH) + 1;
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                monthPicker.setMaxValue(newVal < year ? 12 : currentMonth));
        builder.setView(view)
                // Add action buttons
                .setPositiveButton("Sync", (dialog, id) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("origin_source", "daily_news");
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),
                                        "news_sync_data", bundle);
                    if (AppCommon.isPremiumUser(NewsActivity.this)) {
                                        NewsItemListFragment fragment = (NewsItemListFragment)
                                                getSupportFragmentManager()
                                                .findFragmentById(R.id.list_frag);
                                        fragment.fetchDailyNewsFromServerForPremium(
                                                String.valueOf(monthPicker.getValue()),
                                                String.valueOf(yearPicker.getValue()));

                    } else {
                                        showPremiumDialog();
                    }
                                })
                .setNegativeButton("Cancel",(dialog, id) -> dialog.cancel());
        return builder.create();
    }

    /**
     * Builds a new full-screen translucent upgrade dialog on each call. The first button logs an
     * event and opens PurchasePremiumActivity; the second only closes the dialog.
     */
    private void showPremiumDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_premium_box);
        final TextView v1 = (TextView) dialog.findViewById(R.id.ratenow);
        TextView v2 = (TextView) dialog.findViewById(R.id.later);
        v1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("origin_source", "daily_news_dialog_box");
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),
                        "premium_upgrade_now", bundle);
                Intent intent = new Intent(
                        NewsActivity.this,
                        PurchasePremiumActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        v2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onListFragmentInteraction(NewsArticle item) {
        NewsDetailsFragment detailsFrag = (NewsDetailsFragment)
                getSupportFragmentManager().findFragmentById( R.id.details_frag);

        if (detailsFrag == null) {
            // No details pane in this layout, so open the details screen.
            Intent newsDetailsIntent = new Intent(this, NewsDetailsActivity.class);
            newsDetailsIntent.putExtra(NEWMODEL,item);
            startActivity(newsDetailsIntent);

        } else {
            // ... if it exists, show the article in it.
            detailsFrag.updateContent(item);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the details screen counts again.
        AnalyticsManager.AddTrackEvent(this, "NewsListScreen", this.getClass().getSimpleName());
    }
    /**
     * Installs the layout's toolbar as the action bar with an up arrow and the given title; it
     * must run after setContentView.
     */
    public void setToolBarTitle(String title)
    {
        /*
        Display the back button in toolbar activity layout
         */
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);
        getSupportActionBar().setTitle(s);

        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Follows the same rule as onBackPressed but skips super, so the arrow closes the
                // activity through finish alone.
                if (isNotification)
                {
                    finish();
                    Intent nIntent = new Intent(NewsActivity.this, HomeActivity.class);
                    startActivity(nIntent);
                }
                else
                {
                    finish();
                }
            }});
    }

    /**
     * Returns null if injection failed.
     */
    public CoursesRepository getCourseRepository() {
        return coursesRepository;
    }
}
