/*
 * Queries the device's video MediaStore table through the platform LoaderManager and turns the
 * rows into a VideoData snapshot. The constructor starts loader 0, which calls onCreateLoader to
 * build a CursorLoader sorted by the chosen type. When rows arrive, onLoadFinished fills VideoData
 * through populate, groups the videos by folder, then passes the result to the listener. The
 * single VideoData instance is cleared and refilled on each load, and a result that arrives with
 * no listener set is not delivered.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;

import models.VideoItem;
import utils.FolderUtils;

import java.util.Date;

public class VideoLoader implements LoaderManager.LoaderCallbacks<Cursor>,ListingCallbacks,LoaderContract,ListingCallbacks.LoaderMarker {

    private AppCompatActivity activity;
    private Context context;
    /**
     * Sort choice read by onCreateLoader: 0 and 1 sort by name ascending or descending, 2 and 3 by
     * date added, 4 and 5 by size, and any other value by date added descending.
     */
    private int type;
    private Listener listener;

    /**
     * One instance is reused across loads, so listeners receive the same object each time and see
     * it cleared when a reload starts.
     */
    private VideoData data = new VideoData();

    /**
     * Columns requested from MediaStore; populate looks each one up by name, so the order here
     * does not matter.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME,
    };


    public VideoLoader(Context context, int type) {
        this.context = context;
        this.type = type;
        // The cast throws ClassCastException unless the context is an AppCompatActivity.
        activity = (AppCompatActivity) context;

        // initLoader with id 0 either creates the loader through onCreateLoader or reuses an
        // existing loader with that id for this activity; results arrive later in onLoadFinished.
        activity.getLoaderManager().initLoader(0, null, this);

    }

    /**
     * Appends one path and one VideoItem per row and keys each lookup map by the file path, so
     * rows sharing a path overwrite each other's map entries but still add separate list items.
     */
    private void populate(Cursor cursor) {

        data.clear();
        // Moves to the first row before the counted loop, and each pass ends with moveToNext, so
        // the loop index and cursor position stay in step; with zero rows the body never runs.
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);


        for (int index = 0; index < cursor.getCount(); index++) {

            data.getPaths().add(cursor.getString(columnIndex));

            data.getIds().put(cursor.getString(columnIndex),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));

            data.getDisplayNames().put(cursor.getString(columnIndex),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));

            data.getHeights().put(cursor.getString(columnIndex),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));

            data.getWidths().put(cursor.getString(columnIndex),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));

            data.getDurations().put(cursor.getString(columnIndex),
                    cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

            data.getSizes().put(cursor.getString(columnIndex),
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

            String _path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String _title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            int _duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            String _bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String _bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String _mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
            String _display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            String _id =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
            long dateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
            String resolutionType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

            VideoItem video = new VideoItem();
            video.path = _path;
            video.displayName = _display_name;
            video.duration = _duration;
            video.bucketId = _bucketId;
            video.id = _id;
            video.contentId = _id;
            video.size = fileSize;
            video.mimeType = _mimeType;
            video.width=width;
            video.height=height;
            video.bucketName=_bucket;
            video.title = _title;
            video.dateTaken = dateTime;
            // Parent directory of the file path, for example /sdcard/Movies/a.mp4 gives
            // /sdcard/Movies.
            video.folderPath = new java.io.File(_path).getParent();
            // DATE_TAKEN is in milliseconds since the epoch and is formatted as a three-letter
            // month and a two-digit day.
            video.date=String.valueOf(DateFormat.format("MMM dd", (new Date(dateTime))).toString());


            data.getVideos().add(video);

            cursor.moveToNext();

        }

    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null cursor is ignored, leaving the previous VideoData untouched and the listener
     * uncalled.
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (cursor == null)
            return;

        populate(cursor);

        // Grouping runs after populate, so FolderUtils gets the complete video list together with
        // the groupedFolders map that clear emptied.
        FolderUtils.groupByFolder(data.getVideos(), data.getGroupedFolders());


        if (listener != null)
            listener.onLoaded(data);
    }


    /**
     * Ignores id and args; the sort order comes only from type, and every branch queries the same
     * external video URI with no selection.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        switch (type) {
            case 0:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.Media.DISPLAY_NAME + " ASC");
            case 1:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.Media.DISPLAY_NAME + " DESC");
            case 2:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " ASC");
            case 3:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            case 4:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.Media.SIZE + " ASC");
            case 5:
                return new CursorLoader(this.context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.Media.SIZE + " DESC");
            default:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }
    }


    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
