// Stand-in for android-youtube-player's PlayerConstants: the states the stand-in player reports.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public class PlayerConstants {
    public enum PlayerState { PLAYING, PAUSED, VIDEO_CUED }

    public enum PlaybackQuality {}

    public enum PlaybackRate {}

    public enum PlayerError {}
}
