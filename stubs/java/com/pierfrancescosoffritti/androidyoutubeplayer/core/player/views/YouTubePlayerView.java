// Stand-in for android-youtube-player's YouTubePlayerView: no video; reports ready, play state and each second played.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class YouTubePlayerView extends FrameLayout implements DefaultLifecycleObserver {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final List<YouTubePlayerCallback> waiting = new ArrayList<>();
    private final Player player = new Player();
    private boolean initialized, ready;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Automatic initialization, unless the caller initializes the view itself first.
        handler.post(() -> {
            if (!initialized) initialize(new AbstractYouTubePlayerListener() {}, true);
        });
    }

    public void initialize(YouTubePlayerListener listener, boolean handleNetworkEvents) {
        initialized = true;
        listeners.add(listener);
        handler.post(() -> {
            ready = true;
            dispatch(l -> l.onReady(player));
            for (YouTubePlayerCallback callback : new ArrayList<>(waiting)) callback.onYouTubePlayer(player);
            waiting.clear();
        });
    }

    public void addYouTubePlayerListener(YouTubePlayerListener listener) {
        listeners.add(listener);
    }

    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (ready) callback.onYouTubePlayer(player);
        else waiting.add(callback);
    }

    public void enterFullScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        waiting.clear();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        player.pause();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        release();
    }

    private void dispatch(Consumer<YouTubePlayerListener> event) {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) event.accept(listener);
    }

    /** Counts play time with a tick each second while playing. */
    private class Player implements YouTubePlayer, Runnable {
        private float second;

        /**
         * Plays no video: loadVideo only reports PLAYING and then one onCurrentSecond tick a
         * second on the main thread, while the library's player plays the video in a WebView.
         */
        @Override
        public void loadVideo(String videoId, float startSeconds) {
            start(videoId, startSeconds);
            dispatch(l -> l.onStateChange(this, PlayerState.PLAYING));
            handler.postDelayed(this, 1000);
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            start(videoId, startSeconds);
            dispatch(l -> l.onStateChange(this, PlayerState.VIDEO_CUED));
        }

        void pause() {
            if (!handler.hasCallbacks(this)) return;
            handler.removeCallbacks(this);
            dispatch(l -> l.onStateChange(this, PlayerState.PAUSED));
        }

        private void start(String videoId, float startSeconds) {
            handler.removeCallbacks(this);
            second = startSeconds;
            dispatch(l -> l.onVideoId(this, videoId));
            dispatch(l -> l.onCurrentSecond(this, second));
        }

        @Override
        public void run() {
            second++;
            dispatch(l -> l.onCurrentSecond(this, second));
            handler.postDelayed(this, 1000);
        }
    }
}
