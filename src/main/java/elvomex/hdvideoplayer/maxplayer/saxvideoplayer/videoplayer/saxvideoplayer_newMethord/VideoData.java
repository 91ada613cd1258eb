/*
 * Holds the results of one video scan: the list of VideoItem objects, their file paths, per-path
 * lookup maps for id, size, width, height, duration and display name, videos grouped by folder,
 * and cache copies that a listener fills from the live lists. Getters return the live collections
 * themselves, so callers fill and clear them in place. clear empties each collection so the object
 * can be reused for the next scan.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord;

import models.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoData {

    /**
     * This is the only field with a setter, so a caller can replace this map outright; the other
     * collections change only through their getters.
     */
    private HashMap<String, List<VideoItem>> folders = new HashMap<>();
    private HashMap<String, List<VideoItem>> groupedFolders = new HashMap<>();
    private ArrayList<VideoItem> videoCache = new ArrayList<>();
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private HashMap<String, Integer> durations = new HashMap<>();
    private HashMap<String, Integer> heights = new HashMap<>();
    private HashMap<String, Integer> ids = new HashMap<>();
    private ArrayList<String> pathCache = new ArrayList<>();
    private ArrayList<String> paths = new ArrayList<>();
    private HashMap<String, Long> sizes = new HashMap<>();
    private HashMap<String, String> displayNames = new HashMap<>();
    private HashMap<String, Integer> widths = new HashMap<>();

    public VideoData() {
    }

    /**
     * Empties each collection in place rather than replacing it, so references already handed out
     * by the getters stay valid and see the empty state.
     */
    public void clear() {
        paths.clear();
        pathCache.clear();
        videoCache.clear();
        videos.clear();
        heights.clear();
        sizes.clear();
        widths.clear();
        durations.clear();
        ids.clear();
        displayNames.clear();
        groupedFolders.clear();
        folders.clear();
    }

    public void setItems(List<VideoItem> listFromMap) {
    }

    public HashMap<String, List<VideoItem>> getFolders() {
        return folders;
    }

    public void setFolders(HashMap<String, List<VideoItem>> folders) {
        this.folders = folders;
    }

    public HashMap<String, List<VideoItem>> getGroupedFolders() {
        return groupedFolders;
    }

    public ArrayList<VideoItem> getVideoCache() {
        return videoCache;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public HashMap<String, Integer> getDurations() {
        return durations;
    }

    public HashMap<String, Integer> getHeights() {
        return heights;
    }

    public HashMap<String, Integer> getIds() {
        return ids;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public HashMap<String, Long> getSizes() {
        return sizes;
    }

    public HashMap<String, String> getDisplayNames() {
        return displayNames;
    }

    public HashMap<String, Integer> getWidths() {
        return widths;
    }

    public ArrayList<String> getPathCache() {
        return pathCache;
    }
}
