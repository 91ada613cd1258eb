package utils;

import android.content.Context;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_VideoPlayActivity;

/**
 * Formats playback times; the format itself is the player's formatTime.
 */
public class TimeFormatter {

    public TimeFormatter(Context context) {
    }

    public static String formatTime(int milliseconds) {
        return saxvideoplayer_VideoPlayActivity.formatTime(milliseconds);
    }
}
