/*
 * Shows one course's detail screen. onStart starts loadCourseData on a worker thread, which reads
 * the course from the local database (or the server when it is absent) and numbers its videos. It
 * marks as attended each video that has a saved engagement record, then posts loadCourseUI to the
 * main thread. That method lays out either a promo view (intro video, description, join button)
 * for an unpurchased course or progress circles plus next and last class cards for a purchased
 * one. A chip group switches mVideoFilterType to rebuild the video list, joining runs login and
 * premium gates before server activation, and playing a class records attendance remotely and
 * locally.
 */
package com.norleto.learn.english.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.FilteredCourseVideoAdapter;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.component.DaggerActivityComponent;
import com.norleto.learn.english.di.data.local.entities.CourseVideo;
import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class CourseActivity extends AppCompatActivity {

    /**
     * Request code handed to startActivityForResult for the purchase screen; onActivityResult
     * compares against the literal 100, so both must stay equal.
     */
    private static final int PAYMENT_RESULT = 100;
    private ProgressBar progressBar = null;
    @Inject
    CoursesRepository coursesRepository = null;
    /**
     * Written on loader threads and read on the main thread; it is null until the first load
     * finishes, and click handlers that use it are only wired up inside loadCourseUI, after it is
     * set.
     */
    private CoursesEntity coursesEntity = null;
    /**
     * Taken from the "course_id" intent extra in onCreate; onStart reloads only when it is
     * non-empty.
     */
    private String courseId = null;
    /**
     * Engagement rows for this course, matched by video id in loadCourseData to set each video's
     * attempted flag.
     */
    List<CourseVideoEngagementEntity> courseVideoEngagements = null;
    List<CourseVideo> courseVideosList = null;
    /**
     * Recomputed on every load: completedVideoCount counts videos whose status is "Completed",
     * attemptCount counts videos with an engagement record whatever their status.
     */
    int completedVideoCount = 0;
    int attemptCount = 0;
    int upcomingCount = 0;

    /**
     * Shows the spinner and hides content, then calls the server with the user id, course id and
     * the device ANDROID_ID. The doOnNext step runs on the computation thread and marks the
     * purchase locally only if the reply lists this course id. Success then reloads the whole
     * screen, and an error restores the hidden views.
     */
    private void activateCourse() {
        progressBar.setVisibility(View.VISIBLE);
        hideCourseViews();
        coursesRepository.activateFreeCourse(ContentLoader.getUserID(CourseActivity.this),
                        coursesEntity.getId(), Settings.Secure.getString(getContentResolver(), "android_id"))
                .doOnNext(coursesResponseBean -> {
                    if (coursesResponseBean.getPurchasedCourse().contains(coursesEntity.getId())) {
                        coursesRepository.updateCoursePurchase(coursesEntity.getId());
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coursesResponseBean -> {
                    loadCourseData(coursesEntity.getId());
                }, throwable -> {
                    progressBar.setVisibility(View.GONE);
                    showCourseViews();
                });
        // Runs right after subscribing, not after the server replies, so the coin grant does not
        // wait for the activation result.
        EngagementCommon.giveCoinOnCourseJoin(getBaseContext(), coursesEntity.getCourseName());
    }

    /**
     * An empty stored email is treated as not logged in, so the login dialog replaces the purchase
     * screen; any exception is swallowed and leaves the user where they were.
     */
    private void choosePaymentOption() {
        try {
            if ("".equals(DatabaseDoor.getInstance(CourseActivity.this).getEmail())) {
                showLoginDialog();
                return;
            }

            Intent intent = new Intent(getBaseContext(), PurchasePremiumActivity.class);
            startActivityForResult(intent, PAYMENT_RESULT);
        } catch (Exception ignore) {
        }
    }

    /**
     * Called when leaving through back. A missed class (completed but not attended) takes priority
     * as the reminder. Otherwise an unpurchased course always gets a last-visit reminder, and a
     * purchased one gets it only when attended videos number fewer than completed ones.
     */
    private void createCourseEngagement() {
        if (coursesEntity != null) {
            CourseVideo courseVideo = getLastMissedClass();
            if (courseVideo != null) {
                EngagementCommon.addMissedClassEngagement(CourseActivity.this, courseVideo);
            } else {
                if (!coursesEntity.getPurchased()) {
                    EngagementCommon.addCourseLastVisitEngagement(CourseActivity.this, coursesEntity);
                } else {
                    if (attemptCount < completedVideoCount) {
                        EngagementCommon.addCourseLastVisitEngagement(CourseActivity.this, coursesEntity);
                    }
                }
            }
        }
    }

    /**
     * Adds one circle per video labelled "Class" and its order number: green for completed and
     * attended, light red for completed and not attended, grey for any other status. The local
     * counters shadow the fields and count only completed videos, so an attended upcoming class
     * does not raise the numerator. For example, 3 completed with 2 attended shows "2 / 3"; with
     * no completed video the progress block is hidden.
     */
    private void displayCourseProgress() {
        LinearLayout layout = findViewById(R.id.progress_item_holder);
        // Clears circles from a previous load, since loadCourseUI can run several times for one
        // activity.
        layout.removeAllViews();
        if (courseVideosList != null) {
            int completedCount = 0;
            int attemptCount = 0;
            for (CourseVideo courseVideo : courseVideosList) {
                TextView circle = new TextView(getBaseContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                circle.setText("Class\n" + courseVideo.getVideoOrder());
                // Converts 2 dp to pixels once and uses it for both the padding and the side
                // margins of each circle.
                int px2 = Utils.getInPxFromDp(getBaseContext(), 2);
                circle.setPadding(px2, px2, px2, px2);
                circle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                params.setMarginStart(px2);
                params.setMarginEnd(px2);
                if (courseVideo.getVideoStatus().equalsIgnoreCase("Completed")) {
                    if (courseVideo.getAttempted()) {
                        circle.setBackground(getResources().getDrawable(R.drawable.label_circle_green));
                    } else {
                        circle.setBackground(getResources().getDrawable(R.drawable.label_circle_light_red));
                    }
                    completedCount++;
                    if (courseVideo.getAttempted()) {
                        attemptCount++;
                    }
                } else {
                    circle.setBackground(getResources().getDrawable(R.drawable.label_circle_light_gray));
                }
                circle.setLayoutParams(params);
                layout.addView(circle);
            }
            TextView progressCount = findViewById(R.id.progress_count);
            LinearLayout progressBody = findViewById(R.id.course_progress);
            if (completedCount > 0) {
                progressCount.setText(attemptCount + " / " + completedCount);
                progressBody.setVisibility(View.VISIBLE);
            } else {
                progressBody.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the last-class card. The duration is integer-divided by 60, so a value of 125 shows as
     * "2 Minutes" and anything below 60 shows "0 Minutes"; tapping the card always opens the
     * recorded player.
     */
    private void displayLastClass(CourseVideo courseVideo) {
        String thumbnail = courseVideo.getVideoThumbnail();
        TextView tvTime = findViewById(R.id.video_time);
        String duration = courseVideo.getVideoDuration() / 60 + " Minutes";
        tvTime.setText(duration);

        ImageView imageView = findViewById(R.id.lc_thumbnail_icon);
        RequestOptions requestOptions = new RequestOptions().transforms(
                new CenterCrop(),
                new RoundedCorners(16)
        );
        Glide.with(getBaseContext()).load(thumbnail)
                .apply(requestOptions).into(imageView);

        RelativeLayout playIcon = findViewById(R.id.lc_thumbnail_and_play);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRecordedClass(courseVideo);
            }
        });
    }

    /**
     * Fills the next-class card with the formatted live time. A tap is routed by the status at
     * click time: Live and Upcoming go to playLiveClass, anything else to playRecordedClass.
     */
    private void displayNextClass(CourseVideo courseVideo) {
        String thumbnail = courseVideo.getVideoThumbnail();
        TextView timingTv = findViewById(R.id.nextClassTimeTvSub);

        timingTv.setText(AppCommon.getDisplayDateTimeF2(courseVideo.getVideoLiveTime()));
        ImageView imageView = findViewById(R.id.nc_thumbnail_icon);
        RequestOptions requestOptions = new RequestOptions().transforms(
                new CenterCrop(),
                new RoundedCorners(16)
        );

        Glide.with(getBaseContext()).load(thumbnail)
                .apply(requestOptions).into(imageView);

        RelativeLayout playIcon = findViewById(R.id.nc_thumbnail_and_play);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseVideo.getVideoStatus().equalsIgnoreCase("Live") || courseVideo.getVideoStatus().equalsIgnoreCase("Upcoming")) {
                    playLiveClass(courseVideo);
                } else {
                    playRecordedClass(courseVideo);
                }            }
        });
    }

    // Filter types: 201 all, 202 attended, 203 pending, 204 upcoming
    private List<CourseVideo> getFilteredVideoList(int filterType) {
        // A null video list or an unrecognised code yields this empty list. For code 201 the
        // shared courseVideosList itself is returned rather than a copy.
        List<CourseVideo> filteredList = new ArrayList<>();
        if (courseVideosList != null) {
            if (filterType == 201) {
                filteredList = courseVideosList;
            } else {
                for (CourseVideo video : courseVideosList) {
                    if (filterType == 204) {
                        // The upcoming filter goes by time, not status: it keeps any video whose
                        // live time is later than one hour before now (3600000 ms), so a class
                        // that started 30 minutes ago is still listed.
                        long videoLiveTimeMS = AppCommon.getServerDateTimeF2ToMS(video.getVideoLiveTime());
                        if (videoLiveTimeMS > (new Date().getTime() - 3600000L)) {
                            filteredList.add(video);
                        }
                    } else if (filterType == 202) {
                        if (video.getAttempted()) {
                            filteredList.add(video);
                        }
                    } else if (filterType == 203) {
                        if (!video.getAttempted()) {
                            filteredList.add(video);
                        }
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Picks the video with the latest live time that is not in the future; -1 marks "nothing found
     * yet", and on equal times the earlier video in the list wins. An exception, such as an
     * unparsable time, ends the scan and returns whatever match was found before it, possibly
     * null.
     */
    private CourseVideo getLastClass() {
        CourseVideo lastClass = null;
        try {
            if (coursesEntity != null) {
                List<CourseVideo> courseVideos = coursesEntity.getCourseVideos();
                if (courseVideos != null && courseVideos.size() > 0) {
                    long currentTime = new Date().getTime();
                    long bestMatchTime = -1;
                    for (CourseVideo video : courseVideos) {
                        long videoLiveTimeMS = AppCommon.getServerDateTimeF2ToMS(video.getVideoLiveTime());
                        if (videoLiveTimeMS > currentTime) {
                            continue;
                        } else if (videoLiveTimeMS > bestMatchTime || bestMatchTime == -1) {
                            bestMatchTime = videoLiveTimeMS;
                            lastClass = video;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return lastClass;
    }

    /**
     * Returns the last matching video in list order, not the one with the latest time, or null
     * when every completed video was attended.
     */
    private CourseVideo getLastMissedClass() {
        CourseVideo missedClass = null;
        for (CourseVideo courseVideo : courseVideosList) {
            if (courseVideo.getVideoStatus().equalsIgnoreCase("Completed") && !courseVideo.getAttempted()) {
                missedClass = courseVideo;
            }
        }
        return missedClass;
    }

    /**
     * Picks the video with the earliest live time no older than one hour before now. At 10:00 with
     * classes at 9:30 and 11:00, 9:30 is returned because it began within the hour. The -1
     * sentinel and the exception handling work as in getLastClass.
     */
    private CourseVideo getNextClass() {
        CourseVideo nextClass = null;
        try {
            if (coursesEntity != null) {
                List<CourseVideo> courseVideos = coursesEntity.getCourseVideos();
                if (courseVideos != null && courseVideos.size() > 0) {
                    long currentTime = new Date().getTime();
                    long bestMatchTime = -1;
                    for (CourseVideo video : courseVideos) {
                        long videoLiveTimeMS = AppCommon.getServerDateTimeF2ToMS(video.getVideoLiveTime());
                        if (videoLiveTimeMS < (currentTime - 3600000L)) {
                            continue;
                        } else if (videoLiveTimeMS < bestMatchTime || bestMatchTime == -1) {
                            bestMatchTime = videoLiveTimeMS;
                            nextClass = video;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return nextClass;
    }

    /**
     * Used while a load or activation is running so stale content is not shown under the spinner;
     * showCourseViews undoes it.
     */
    private void hideCourseViews() {
        LinearLayout header = findViewById(R.id.header_view);
        header.setVisibility(View.GONE);
        RelativeLayout body = findViewById(R.id.course_content_rl);
        body.setVisibility(View.GONE);
    }

    private void hideFilters() {
        ChipGroup chipGroup = findViewById(R.id.video_filter_cg);
        chipGroup.setVisibility(View.GONE);
    }

    private void hideProgressLayout() {
        LinearLayout progressLayout = findViewById(R.id.course_progress);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Also shows the filter chips; showPromoParts does the reverse, so chips are visible only in
     * the purchased layout.
     */
    private void hidePromoParts() {
        LinearLayout promoContainer = findViewById(R.id.course_intro_ll);
        promoContainer.setVisibility(View.GONE);
        Button joinCourseBtn = findViewById(R.id.join_course_btn);
        joinCourseBtn.setVisibility(View.GONE);
        showFilters();
    }

    private void initDependencies() {
        try {
            DaggerActivityComponent.builder()
                    .applicationComponent(((NEApplication) getApplication()).applicationComponent)
                    .build()
                    .inject(this);
        } catch (Exception ignore) {
        }
    }

    /**
     * Gates run in order: email login, then premium status for any course not offered as "FREE". A
     * premium user joining a free course fires both analytics events before activation starts.
     */
    private void joinCourse() {
        if (!AppCommon.isLoginFromEmail(this)) {
            showLoginDialog();
            return;
        }

        if (!AppCommon.isPremiumUser(this) && !coursesEntity.getCourseAvailableAs().equalsIgnoreCase("FREE")) {
            showUnlockDialog();
            return;
        }
        if (AppCommon.isPremiumUser(this) ) {
            AnalyticsManager.sendAnalyticsEvent(CourseActivity.this, EventConstants.CoursePageUnlimitedJoin, coursesEntity.getCourseName());
        }
        if (coursesEntity.getCourseAvailableAs().equalsIgnoreCase("FREE") ) {
            AnalyticsManager.sendAnalyticsEvent(CourseActivity.this, EventConstants.CoursePageFreeJoin, coursesEntity.getCourseName());
        }
        activateCourse();
    }

    /**
     * Applies the same login and premium gates as joinCourse, then opens the course's
     * doubt-clearance link.
     */
    private void joinWhatsAppGroup() {
        if (!AppCommon.isLoginFromEmail(this)) {
            showLoginDialog();
            return;
        }

        if (!AppCommon.isPremiumUser(this) && !coursesEntity.getCourseAvailableAs().equalsIgnoreCase("FREE")) {
            showUnlockDialog();
            return;
        }

        AppCommon.openWebUrl(this, coursesEntity.getDoubtClearance().getLink());
    }

    /**
     * Runs entirely on a new thread in two phases. The first phase loads from the database,
     * falling back to a server fetch that is then saved, and decorates the videos. It then picks
     * the default filter and posts loadCourseUI. The second phase refetches from the server and,
     * if the copy there was modified later, replaces the stored course and reloads.
     */
    private void loadCourseData(final String courseId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    coursesEntity = coursesRepository.fetchCoursesByIdFromDbBlocking(courseId);
                    if (coursesEntity == null) {
                        coursesEntity = coursesRepository.fetchCourseDetailsBlocking(courseId);
                        coursesRepository.saveCourseToDB(coursesEntity);
                    }

                    if (coursesEntity != null) {
                        courseVideosList = coursesEntity.getCourseVideos();
                        courseVideoEngagements = coursesRepository.fetchCourseEngagementByCourseIdBlocking(courseId);
                        attemptCount = 0;
                        completedVideoCount = 0;
                        upcomingCount = 0;
                        // True when the course is not free and the user is not premium; every
                        // video gets the same lock flag.
                        boolean courseUnlockReason = (!coursesEntity.getCourseAvailableAs().equalsIgnoreCase("FREE") && !AppCommon.isPremiumUser(getBaseContext()));
                        // Orders start at 1 in list order; the first video is also flagged as a
                        // trial.
                        int currentOrder = 1;
                        for (CourseVideo courseVideo : courseVideosList) {
                            courseVideo.setVideoOrder(currentOrder);
                            courseVideo.setCourseLocked(courseUnlockReason);
                            if (coursesEntity.getPurchased()) {
                                courseVideo.setIscourseAvailable(true);
                            }
                            if (currentOrder == 1) {
                                courseVideo.setTrial(true);
                            }
                            currentOrder++;
                            if (courseVideo.getVideoStatus().equalsIgnoreCase("Completed")) {
                                completedVideoCount++;
                            }
                            // Matches engagement rows by video id; the break keeps a video with
                            // several records from being counted more than once.
                            for (CourseVideoEngagementEntity courseVideoEngagement : courseVideoEngagements) {
                                if(courseVideo.getId().equals(courseVideoEngagement.getVideoId())) {
                                    courseVideo.setAttempted(true);
                                    attemptCount++;
                                    break;
                                }
                            }
                        }
                        // Opens a purchased course on the pending filter when some but not all
                        // videos were attended. For example, 10 videos with 4 attended gives 203,
                        // while 0 or 10 attended gives 201. An unpurchased course always starts on
                        // 201.
                        if (attemptCount > 0 && attemptCount < courseVideosList.size()) {
                            mVideoFilterType = 203;
                        } else {
                            mVideoFilterType = 201;
                        }
                        if (!coursesEntity.getPurchased()) {
                            mVideoFilterType = 201;
                        }
                        // View work must happen on the main thread, so the UI build is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadCourseUI();
                            }
                        });
                    }
                } catch (Exception ignore) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugHandler.DisplayMessage(CourseActivity.this, "Unable to load Course. Please report to care@learning-app.example email.");
                        }
                    });
                    // A failed first phase skips the refresh phase as well.
                    return;
                }
                try {
                    CoursesEntity newCourseData =  coursesRepository.fetchCourseDetailsBlocking(courseId);
                    if (newCourseData != null && coursesEntity != null) {
                        // Keeps the purchase flag from the local copy so the refreshed record does
                        // not lose it.
                        newCourseData.setPurchased(coursesEntity.getPurchased());
                        boolean isServerUpdated = AppCommon.isTimeUpdated(coursesEntity.getDateModified(), newCourseData.getDateModified());
                        if (isServerUpdated) {
                            coursesRepository.removeCourseById(newCourseData.getId());
                            coursesRepository.saveCourseToDB(newCourseData);
                            coursesEntity = newCourseData;
                            // Starts a fresh load thread that reads the newly saved row and
                            // rebuilds the UI from it.
                            loadCourseData(courseId);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }).start();
    }

    /**
     * Must run on the main thread after loadCourseData has set coursesEntity and courseVideosList.
     * The next class, last class and filtered list are computed before any view changes. The
     * teacher line uses only the first instructor.
     */
    private void loadCourseUI() {
        CourseVideo nextClass = getNextClass();
        CourseVideo lastClass = getLastClass();
        List<CourseVideo> videoList = getFilteredVideoList(mVideoFilterType);
        progressBar.setVisibility(View.GONE);
        showCourseViews();
        TextView textView = findViewById(R.id.course_name_tv);
        textView.setText(coursesEntity.getCourseName());

        TextView teacherTv = findViewById(R.id.teacher_tv);
        String teacherString = "By: " + coursesEntity.getCourseInstructors().get(0).getName();
        teacherTv.setText(teacherString);

        // The group-chat button appears only for a live course with a non-empty doubt-clearance
        // link; nothing here hides it again.
        if (coursesEntity.getCourseStatus().equalsIgnoreCase("Live")
            && coursesEntity.getDoubtClearance() != null
            && !coursesEntity.getDoubtClearance().getLink().equalsIgnoreCase(""))  {
            FloatingActionButton floatingActionButton = findViewById(R.id.join_whatsapp_btn);
            floatingActionButton.setVisibility(View.VISIBLE);
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinWhatsAppGroup();
                }
            });
        }
        if (!coursesEntity.getPurchased()) {
            showPromoParts();
            ImageView imageView = findViewById(R.id.thumbnail_icon);
            RequestOptions requestOptions = new RequestOptions().transforms(
                    new CenterCrop(),
                    new RoundedCorners(16)
            );

            Glide.with(getApplicationContext()).load(coursesEntity.getCourseIntroVideo().getThumbnail())
                    .apply(requestOptions).into(imageView);

            RelativeLayout playIcon = findViewById(R.id.thumbnail_and_play);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent fullScreenIntent = new Intent(CourseActivity.this, FullScreenVideoV2Activity.class);
                    fullScreenIntent.putExtra("videoUrl", coursesEntity.getCourseIntroVideo().getVideoUrl());
                    startActivity(fullScreenIntent);
                }
            });
            LinearLayout layout = findViewById(R.id.recent_class_ll);
            layout.setVisibility(View.GONE);
            hideProgressLayout();

            final LinearLayout descriptGroup = findViewById(R.id.descript_LL);
            TextView descTextView = findViewById(R.id.descriptionShortTV);
            descTextView.setText(coursesEntity.getCourseDescription());
            final TextView seeMore = findViewById(R.id.seeMoreTV);
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detects the current state by comparing the label with the "show more"
                    // string. Expanding stacks the views vertically at full width with up to 50
                    // lines, and collapsing puts them back side by side at width 0 with 2 lines.
                    if (seeMore.getText().toString().equals(getResources().getText(R.string.show_more))) {
                        descriptGroup.setOrientation(LinearLayout.VERTICAL);
                        seeMore.setText(getResources().getText(R.string.show_less));
                        seeMore.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        seeMore.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        descTextView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        descTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        descTextView.setMaxLines(50);
                    } else {
                        descriptGroup.setOrientation(LinearLayout.HORIZONTAL);
                        seeMore.setText(getResources().getText(R.string.show_more));
                        seeMore.getLayoutParams().width = 0;
                        seeMore.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        descTextView.getLayoutParams().width = 0;
                        descTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        descTextView.setMaxLines(2);
                    }
                }
            });

            Button courseJoinBtn = findViewById(R.id.join_course_btn);
            courseJoinBtn.setVisibility(View.VISIBLE);
            courseJoinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinCourse();
                }
            });
        } else {
            hidePromoParts();
            displayCourseProgress();

            // A finished course has no next or last class to feature, so the whole recent-class
            // block is hidden.
            if (coursesEntity.getCourseStatus().equalsIgnoreCase("Completed")) {
                LinearLayout recentClass = findViewById(R.id.recent_class_ll);
                recentClass.setVisibility(View.GONE);
            } else {
                LinearLayout nextClassLayout = findViewById(R.id.next_class_ll);
                LinearLayout lastClassLayout = findViewById(R.id.last_class_ll);
                if (nextClass != null) {
                    displayNextClass(nextClass);
                    nextClassLayout.setVisibility(View.VISIBLE);
                } else {
                    nextClassLayout.setVisibility(View.GONE);
                }
                if (lastClass != null) {
                    displayLastClass(lastClass);
                    lastClassLayout.setVisibility(View.VISIBLE);
                } else {
                    lastClassLayout.setVisibility(View.GONE);
                }
            }
        }
        Chip pendingChip = findViewById(R.id.pending_chip);
        Chip allChip = findViewById(R.id.all_chip);
        Chip upcomingChip = findViewById(R.id.upcoming_chip);
        Chip attendedChip = findViewById(R.id.attended_chip);
        // Pending means completed but not attended, e.g. 6 completed with 4 attended gives 2. The
        // upcoming chip shows whenever some video is not completed.
        int pendingCount = completedVideoCount - attemptCount;
        if ((courseVideosList.size() - completedVideoCount) > 0) {
            upcomingChip.setVisibility(View.VISIBLE);
        } else {
            upcomingChip.setVisibility(View.GONE);
        }

        if (pendingCount > 0) {
            pendingChip.setVisibility(View.VISIBLE);
        } else {
            pendingChip.setVisibility(View.GONE);
        }
        if (attemptCount > 0) {
            attendedChip.setVisibility(View.VISIBLE);
        } else {
            attendedChip.setVisibility(View.GONE);
        }
        if (pendingCount == 0) {
            /* All completed classes attended.*/
            pendingChip.setVisibility(View.GONE);
        }
        // When every video was attended, the All and Attended chips are hidden and the filter is
        // forced to 201 for chip checking. The list shown below was already computed with the
        // earlier filter value.
        if (attemptCount == courseVideosList.size()) {
            allChip.setVisibility(View.GONE);
            attendedChip.setVisibility(View.GONE);
            mVideoFilterType = 201;
        }
        // If checking a chip changes the group's selection, the listener from onCreate fires.
        // Since mVideoFilterType already matches, its worker thread returns early, but the filter
        // analytics event is still sent.
        if (mVideoFilterType == 201) {
            allChip.setChecked(true);
        } else if (mVideoFilterType == 203) {
            pendingChip.setChecked(true);
        } else if (mVideoFilterType == 202) {
            attendedChip.setChecked(true);
        } else if (mVideoFilterType == 204) {
            upcomingChip.setChecked(true);
        }
        showFilteredVideos(videoList);
    }

    /**
     * On a new thread, reports attendance to the server and then saves a local engagement record.
     * The next loadCourseData will then count the video as attended.
     */
    private void markAttendance(final CourseVideo courseVideo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentLoader.postCourseClassAttendance(getBaseContext(), courseVideo.getCourseId(),courseVideo.getId(),0);
                saveAttendance(courseVideo.getCourseId(),courseVideo.getId());
            }
        }).start();
    }

    /**
     * Routes by status; a status other than Live, Upcoming or Completed does nothing.
     */
    private void playClass(CourseVideo courseVideo) {

        if (courseVideo.getVideoStatus().equalsIgnoreCase("Live") || courseVideo.getVideoStatus().equalsIgnoreCase("Upcoming")) {
            playLiveClass(courseVideo);
        } else if (courseVideo.getVideoStatus().equalsIgnoreCase("Completed")) {
            playRecordedClass(courseVideo);
        }

    }

    private void showCourseViews() {
        RelativeLayout body = findViewById(R.id.course_content_rl);
        body.setVisibility(View.VISIBLE);
        LinearLayout header = findViewById(R.id.header_view);
        header.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new layout manager and adapter on every call instead of updating the existing
     * adapter's data.
     */
    private void showFilteredVideos(List<CourseVideo> courseVideosList) {
        RecyclerView videoList = findViewById(R.id.video_list);
        videoList.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(getBaseContext()
                , RecyclerView.VERTICAL, false);
        videoList.setLayoutManager(layout);
        FilteredCourseVideoAdapter courseVideoAdapter = new FilteredCourseVideoAdapter(courseVideosList, this);
        videoList.setAdapter(courseVideoAdapter);
        courseVideoAdapter.notifyDataSetChanged();
    }

    private void showFilters() {
        ChipGroup chipGroup = findViewById(R.id.video_filter_cg);
        chipGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the exit dialog layout with relabelled buttons. Choosing Login opens LoginActivity
     * and finishes this screen, so the course is loaded again when it is reopened.
     */
    private void showLoginDialog() {
        AnalyticsManager.sendAnalyticsEvent(CourseActivity.this, "Login Dialog", "Course Details");
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialogbox);

        final TextView LoginDialog;
        TextView CancleDialog;
        LoginDialog = dialog.findViewById(R.id.yes);
        CancleDialog = dialog.findViewById(R.id.no);
        TextView title = dialog.findViewById(R.id.messagesTx);
        title.setText("You need to login first");
        LoginDialog.setText("Login");
        CancleDialog.setText("Cancel");
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseActivity.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        CancleDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showPromoParts() {
        LinearLayout promoContainer = findViewById(R.id.course_intro_ll);
        promoContainer.setVisibility(View.VISIBLE);
        hideFilters();
    }

    /**
     * Holds one of the codes 201 to 204. It is written by the chip listener, loadCourseData's
     * thread and loadCourseUI, and read by the filter worker thread.
     */
    private int mVideoFilterType;

    /**
     * Same flow as activateCourse, except the class is played right after the reload is started.
     * loadCourseData is asynchronous, so playClass works from the passed-in video, not the
     * reloaded data.
     */
    public void activateCourseAndPlayClass(final CourseVideo courseVideo) {
        progressBar.setVisibility(View.VISIBLE);
        hideCourseViews();
        coursesRepository.activateFreeCourse(ContentLoader.getUserID(CourseActivity.this),
                        coursesEntity.getId(), Settings.Secure.getString(getContentResolver(), "android_id"))
                .doOnNext(coursesResponseBean -> {
                    if (coursesResponseBean.getPurchasedCourse().contains(coursesEntity.getId())) {
                        coursesRepository.updateCoursePurchase(coursesEntity.getId());
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coursesResponseBean -> {
                    loadCourseData(coursesEntity.getId());
                    playClass(courseVideo);
                }, throwable -> {
                    progressBar.setVisibility(View.GONE);
                    showCourseViews();
                });
        EngagementCommon.giveCoinOnCourseJoin(getBaseContext(), coursesEntity.getCourseName());
    }

    /**
     * Acts only when the returned payment status equals the success constant and the request code
     * is 100. It marks the purchase in the database on a worker thread, keyed by the intent's
     * courseId, then opens the home screen on the course list.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getStringExtra(Constants.PAYMENT_STATUS)
                    .equalsIgnoreCase(Constants.PAYMENT_SUCCESS)) {
                if (requestCode == 100) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            coursesRepository
                                    .updateCoursePurchase(courseId);
                            AnalyticsManager.sendAnalyticsEvent(getBaseContext(),
                                    "course_payment_success", coursesEntity.getId());
                        }
                    }).start();
                    Intent upgradePlanActivity = new Intent(this, HomeActivity.class);
                    upgradePlanActivity.putExtra("fragement_code", "course_list_fragment");
                    startActivity(upgradePlanActivity);
                }
            }
        }
    }

    /**
     * With no course loaded, back behaves normally. An unpurchased course prompts to join: Yes
     * calls joinCourse and stays, No records an engagement and leaves. A purchased course records
     * an engagement and leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (coursesEntity == null) {
            super.onBackPressed();
        } else {
            if (!coursesEntity.getPurchased()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CourseActivity.this)
                        .setMessage("Do you want join this course?");
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                joinCourse();
                            }
                        });

                alertDialogBuilder.setNegativeButton("No",

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                createCourseEngagement();
                                CourseActivity.super.onBackPressed();
                                finish();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                createCourseEngagement();
                super.onBackPressed();
            }
        }
    }

    /**
     * Order matters: the layout must be set before initDependencies and the toolbar, and the
     * progress bar is looked up after them. A missing or empty course id shows a message and
     * returns before the chip listener is attached, and onStart then skips loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.course_progress);
            initDependencies();
            setToolBar();
            progressBar = findViewById(R.id.progress_bar);
            courseId = getIntent().getStringExtra("course_id");
            if(courseId == null || courseId.equals("")) {
                DebugHandler.DisplayMessage(getBaseContext(), "Invalid Course Id");
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            mVideoFilterType = 201;
            ChipGroup chipGroup = findViewById(R.id.video_filter_cg);
            // Maps the checked chip to a filter code. Filtering happens on a worker thread and
            // returns early when the code did not change; the result is posted back to the main
            // thread for display.
            chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
                final int oldFilterType = mVideoFilterType;
                switch (checkedId) {
                    case R.id.all_chip:
                        mVideoFilterType = 201;
                        break;
                    case R.id.pending_chip:
                        mVideoFilterType = 203;
                        break;
                    case R.id.attended_chip:
                        mVideoFilterType = 202;
                        break;
                    case R.id.upcoming_chip:
                        mVideoFilterType = 204;
                        break;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (oldFilterType == mVideoFilterType) {
                                return;
                            }
                            if (courseVideosList != null) {
                                final List<CourseVideo> filterdVideoList = getFilteredVideoList(mVideoFilterType);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFilteredVideos(filterdVideoList);
                                    }
                                });
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }).start();
                AnalyticsManager.sendAnalyticsEvent(CourseActivity.this, EventConstants.CoursePageFilterSelect, ""+mVideoFilterType);

            });
            AnalyticsManager.sendAnalyticsEvent(CourseActivity.this, EventConstants.CoursePageView, "");
        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.course_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            AppCommon.takeScreenshot(this, null);
            return true;
        }
        return false;
    }

    /**
     * Reloads every time the screen becomes visible, e.g. after returning from a video, so
     * attendance saved by markAttendance is reflected in the colours and counts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.courseId != null && !this.courseId.equals("")) {
            progressBar.setVisibility(View.VISIBLE);
            hideCourseViews();
            loadCourseData(this.courseId);
        }
    }

    /**
     * Opens the YouTube live stream only once the scheduled time has arrived, and marks attendance
     * right away. Before that, even a minute early, it shows an alert with the formatted start
     * time instead.
     */
    public void playLiveClass(CourseVideo courseVideo) {
        Date currentDate = new Date();
        long liveTiming = AppCommon.getServerDateTimeF2ToMS(courseVideo.getVideoLiveTime());
        if (currentDate.getTime() >= liveTiming) {
            String videoId = Utils.getYouTubeVideoIdFromUrl(courseVideo.getVideoUrl());
            Utils.watchYoutubeLiveVideo(this, videoId);
            markAttendance(courseVideo);
        } else {
            AlertDialog.Builder liveAlert = new AlertDialog.Builder(this);
            liveAlert.setMessage("Class will be ready at " + AppCommon.getDisplayDateTimeF2(courseVideo.getVideoLiveTime())).show();
        }
    }

    /**
     * Passes the video URL, video id and course id to the full-screen player. Attendance is marked
     * as soon as the player is launched, not after watching.
     */
    public void playRecordedClass(CourseVideo courseVideo) {
        String videoId = Utils.getYouTubeVideoIdFromUrl(courseVideo.getVideoUrl());
        Intent fullScreenIntent = new Intent(getBaseContext(), FullScreenVideoV2Activity.class);
        fullScreenIntent.putExtra("videoUrl", courseVideo.getVideoUrl());
        fullScreenIntent.putExtra("videoId", courseVideo.getId());
        fullScreenIntent.putExtra("courseId", courseVideo.getCourseId());
        startActivity(fullScreenIntent);
        markAttendance(courseVideo);

    }

    /**
     * Routes the toolbar's up arrow through onBackPressed so the join prompt and engagement
     * recording also apply to it.
     */
    public void setToolBar() {
        Toolbar mToolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString title = new SpannableString("Course Details");
        getSupportActionBar().setTitle(title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showUnlockDialog() {
        // Repeats joinCourse's premium check, so a free course or a premium user skips the dialog
        // and activates directly.
        if (coursesEntity.getCourseAvailableAs().equalsIgnoreCase("FREE") || AppCommon.isPremiumUser(this)) {
            activateCourse();
            return;
        }
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_course);

        final TextView LoginDialog;
        TextView CancleDialog;
        LoginDialog = dialog.findViewById(R.id.yes);
        CancleDialog = dialog.findViewById(R.id.no);
        TextView title = dialog.findViewById(R.id.messagesTx);
        // The dialog text and both button labels are fixed strings set here, not string resources.
        String unlockMessage = "यह कोर्स केवल Unlimited Account वालो के लिए है।  क्या आपको अपग्रेड करना है?";
        title.setText(unlockMessage);
        String unlockOptionYes = "अपग्रेड करो";
        LoginDialog.setText(unlockOptionYes);
        String unlockOptionNo = "अभी नहीं";
        CancleDialog.setText(unlockOptionNo);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first keeps the dialog from lingering over the purchase or login
                // screen that choosePaymentOption opens.
                choosePaymentOption();
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "upgrade_dialog", "Yes");
            }
        });
        CancleDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "upgrade_dialog", "No");
            }
        });
        dialog.show();
    }

    /**
     * Runs on the caller's thread; markAttendance calls it from its background thread. The record
     * is stamped with today's date.
     */
    public void saveAttendance(String courseId,String videoId)
    {
        CourseVideoEngagementEntity engagementEntity = new CourseVideoEngagementEntity(videoId,courseId, AppCommon.getTodayDate(),true,0);
        coursesRepository.saveCourseEngagementToDB(engagementEntity);
    }
}
