/*
 * Copies a folder map into a LinkedHashMap whose insertion order is the keys' natural String
 * order. Iteration therefore yields folders alphabetically, with upper-case before lower-case, for
 * example "Zoo" before "apps".
 */
package utils;

import models.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders a folder map by folder name.
 */
public class FolderSorter {

    public static LinkedHashMap<String, List<VideoItem>> sort(Map<String, List<VideoItem>> map) {
        List<String> names = new ArrayList<>(map.keySet());
        Collections.sort(names);
        LinkedHashMap<String, List<VideoItem>> sorted = new LinkedHashMap<>();
        for (String name : names) {
            sorted.put(name, map.get(name));
        }
        return sorted;
    }
}
