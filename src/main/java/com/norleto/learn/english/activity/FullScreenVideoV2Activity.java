/*
 * Plays one YouTube video full screen in landscape and, when the user confirms leaving, reports
 * how long it ran to a course attendance call. onCreate reads the video URL, live flag, course
 * video id and course id from intent extras, shows a loading message with a direct link, and
 * starts the player. The first PLAYING state records timeStart. onBackPressed asks for
 * confirmation; on yes it takes the elapsed time since timeStart and posts it on a background
 * thread when both ids are set. onDestroy releases the player.
 */
package com.norleto.learn.english.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class FullScreenVideoV2Activity extends AppCompatActivity {
    /**
     * Null if onCreate failed before the lookup, which is why onDestroy checks it.
     */
    private YouTubePlayerView youTubePlayerView;

    /**
     * -1 means playback has not started; timeStart is set only on the first PLAYING state, so the
     * reported time is wall-clock time from first play to exit, pauses included.
     */
    long timeStart = -1, timeEnd = -1;
    /**
     * Empty strings mean the ids were not supplied, and attendance is then not posted.
     */
    String courseVideoId = "", courseId = "";

    @Override
    public void onBackPressed() {


        AlertDialog.Builder dialog  = new AlertDialog.Builder(this).
                setMessage("Do you want to close the video?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // timeStart is positive only once playback has begun; otherwise nothing is posted.
                if(timeStart >  0) {
                    timeEnd = new Date().getTime();
                    final long miliDiff = timeEnd - timeStart;
                    // Whole seconds by integer division, e.g. 125,400 ms gives 125 seconds.
                    final int secondsTaken = (int)miliDiff / 1000;
                    //call API to save seconds
                    if(miliDiff > 0 &&  !courseVideoId.equalsIgnoreCase("") && !courseId.equalsIgnoreCase(""))
                    {
                        // The network call runs off the UI thread. Its failures are reported and
                        // the exit proceeds regardless.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // A null result counts as a failure and is reported like an
                                    // exception.
                                    if (ContentLoader.postCourseClassAttendance(FullScreenVideoV2Activity.this, courseId, courseVideoId, secondsTaken) == null) {
                                        DebugHandler.ReportException(FullScreenVideoV2Activity.this, new Exception("Class attendance not posted"));
                                    }
                                }
                                catch(Exception e)
                                {
                                    DebugHandler.ReportException(FullScreenVideoV2Activity.this, e);
                                }
                            }
                        }).start();
                    }
                }

                // Calls the base back handling through the outer class, so this override is not
                // re-entered, then finishes.
                FullScreenVideoV2Activity.super.onBackPressed();
                finish();
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        dialog.create().show();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            try{
                // Window features must be requested before setContentView.
                requestWindowFeature(Window.FEATURE_NO_TITLE);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                setContentView(R.layout.activity_full_screen_video_v2);

                youTubePlayerView = findViewById(R.id.youtube_view);
                getLifecycle().addObserver(youTubePlayerView);

                TextView ypLoadTv = findViewById(R.id.yp_load_tv);

                // requireNonNull throws when the intent has no extras, which the catch below turns
                // into an "Unable to play video" message; a missing videoUrl falls back to the
                // default id.
                String videoUrl  =   Objects.requireNonNull(getIntent().getExtras()).getString("videoUrl","wxAPYC8GCiQ");
                boolean isLiveVideo  =   Objects.requireNonNull(getIntent().getExtras()).getBoolean("isLiveVideo",false);
                courseVideoId  =   Objects.requireNonNull(getIntent().getExtras()).getString("videoId", "");
                courseId  =   Objects.requireNonNull(getIntent().getExtras()).getString("courseId", "");

                String videoId = Utils.getYouTubeVideoIdFromUrl(videoUrl);


                // The loading text carries a clickable link to the original URL;
                // LinkMovementMethod is what lets the anchor respond to taps.
                ypLoadTv.setText(Html.fromHtml("Loading....[It take time on Slow Network]. <br/><a href='"+videoUrl+"'>Not opening..Watch on Youtube Directly</a><br/>Link Url:"+videoUrl));
                ypLoadTv.setMovementMethod(LinkMovementMethod.getInstance());

                youTubePlayerView.enterFullScreen();
                final ProgressBar  progressBar = findViewById(R.id.progressBar);
                youTubePlayerView.initialize(new YouTubePlayerListener() {
                    @Override
                    public void onReady(@NotNull YouTubePlayer youTubePlayer) {
                        youTubePlayer.loadVideo(videoId, 0);

                    }

                    @Override
                    public void onStateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerState playerState) {
                        // Only PLAYING is handled: it reveals the player, hides the loading text
                        // and spinner, and starts timing once.
                        if(playerState == PlayerConstants.PlayerState.PLAYING){
                            youTubePlayerView.setVisibility(View.VISIBLE);
                            ypLoadTv.setVisibility(View.GONE);
                            if(timeStart  ==  -1)
                                timeStart = new Date().getTime();
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPlaybackQualityChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlaybackQuality playbackQuality) {

                    }

                    @Override
                    public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlaybackRate playbackRate) {

                    }

                    @Override
                    public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerError playerError) {

                    }

                    @Override
                    public void onCurrentSecond(@NotNull YouTubePlayer youTubePlayer, float v) {

                    }

                    @Override
                    public void onVideoDuration(@NotNull YouTubePlayer youTubePlayer, float v) {

                    }

                    @Override
                    public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float v) {

                    }

                    @Override
                    public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String s) {

                    }

                    @Override
                    public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {

                    }
                }, false);



                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        youTubePlayer.loadVideo(videoId, 0);
                    }
                });

                AnalyticsManager.sendAnalyticsEvent(FullScreenVideoV2Activity.this,EventConstants.WatchVideo, "FullScreen");
            }
            catch(Exception ex)
            {
                // Setup failures are reported and the user sees a short message.
                DebugHandler.ReportException(FullScreenVideoV2Activity.this, ex);
                DebugHandler.DisplayMessage(FullScreenVideoV2Activity.this, "Unable to play video");
            }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player frees its web view and resources.
        if(youTubePlayerView  !=  null)
            youTubePlayerView.release();
    }


    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsManager.AddTrackEvent(this, "FullScreenVideoScreen", getClass().getSimpleName());

    }

}
