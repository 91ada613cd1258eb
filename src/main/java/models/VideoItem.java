package models;

import java.io.Serializable;

/**
 * One video as read from MediaStore. Travels between screens as a Serializable extra.
 */
public class VideoItem implements Serializable {
    public String id;
    public String contentId;
    public String path;
    public String displayName;
    public String title;
    public int duration;
    public String bucketId;
    public String bucketName;
    public String folderPath;
    public String size;
    public String mimeType;
    public int width;
    public int height;
    public String date;
    public String dateString;
    public long dateTaken;
    public String thumbnail;

    public String getId() {
        return id;
    }

    /**
     * The adapter view type of a video row; ad slots are null entries of type 0.
     */
    public int getType() {
        return 1;
    }
}
