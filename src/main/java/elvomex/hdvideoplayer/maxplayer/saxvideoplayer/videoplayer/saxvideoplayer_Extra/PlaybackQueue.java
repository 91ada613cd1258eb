/*
 * Keeps two process-wide FolderItem lists and a loading flag in static fields, with no locking
 * around them.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import models.FolderItem;

import java.util.ArrayList;

public class PlaybackQueue {
    public static ArrayList<FolderItem> queue = new ArrayList<>();
    public static ArrayList<FolderItem> history = new ArrayList<>();
    public static boolean isLoading = false;
}
