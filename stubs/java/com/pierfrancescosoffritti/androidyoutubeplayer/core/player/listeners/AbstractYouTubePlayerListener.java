// Stand-in for android-youtube-player's AbstractYouTubePlayerListener: every callback does nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    public void onReady(YouTubePlayer youTubePlayer) {}

    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {}

    public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {}

    public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {}

    public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {}

    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {}

    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {}

    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction) {}

    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {}

    public void onApiChange(YouTubePlayer youTubePlayer) {}
}
