/*
 * Holds one folder's id, name and list of videos, plus several values that this class only sets
 * and never reads. The list starts empty. setVideos replaces the list rather than copying into it,
 * so the list the caller passes becomes the folder's own.
 */
package models;

import java.util.ArrayList;

/**
 * One folder (MediaStore bucket) of videos.
 */
public class FolderItem {
    public String bucketId;
    public String bucketName;
    /**
     * getVideos returns this empty list until videos are added to it or a list is set.
     */
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    private String directory;
    private String path;
    private String videoCount;
    private String thumbnail;
    private int selected;

    public ArrayList<VideoItem> getVideos() {
        return videoList;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videoList = videos;
    }

    public String getName() {
        return bucketName;
    }

    public void setFolderName(String name) {
        this.bucketName = name;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
