package utils;

import models.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Groups scanned videos into folders keyed by bucket name.
 */
public class FolderUtils {

    /**
     * Appends each video to the list of its bucket name in map, in the order given.
     */
    public static void groupByFolder(List<VideoItem> videos, Map<String, List<VideoItem>> map) {
        for (VideoItem video : videos) {
            List<VideoItem> folder = map.get(video.bucketName);
            if (folder == null) {
                folder = new ArrayList<>();
                map.put(video.bucketName, folder);
            }
            folder.add(video);
        }
    }

    /**
     * Every video of the map, folder after folder.
     */
    public static List<VideoItem> listFromMap(Map<String, List<VideoItem>> map) {
        List<VideoItem> list = new ArrayList<>();
        for (List<VideoItem> folder : map.values()) {
            list.addAll(folder);
        }
        return list;
    }
}
