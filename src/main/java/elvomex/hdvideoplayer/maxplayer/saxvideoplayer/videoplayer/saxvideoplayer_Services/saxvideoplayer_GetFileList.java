/*
 * Runs as a started service that scans MediaStore for photos, video folders or image albums,
 * chosen by the intent's "action" extra. The folder loaders walk every row of the video or image
 * table and make one FolderItem per new bucket id. Each FolderItem is filled by a separate
 * per-bucket query, getVideosInBucket or getImagesInBucket, whose list is sorted by display name.
 * The video query also looks up a thumbnail per video, so a video scan costs one query per bucket
 * plus one per video. The static helpers need only a Context.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import models.FolderItem;
import models.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class saxvideoplayer_GetFileList extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service is used only by starting it.
		return null; 
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A missing intent or extra leaves action null; equalsIgnoreCase below then throws, and
		// the catch returns the base class result without loading anything.
		String action = null;
		try {
			action = intent.getStringExtra("action");

		} catch (Exception e) {
		}

		try {
			// Actions match ignoring case; an unknown action loads nothing but still returns
			// START_STICKY_COMPATIBILITY.
			if (action.equalsIgnoreCase("photo")) {
				loadPhotoPaths();
			} else if (action.equalsIgnoreCase("xxvideoplayer")) {
				loadVideoFolders();
			} else if (action.equalsIgnoreCase("album")) {
				loadImageAlbums();
			}
			return START_STICKY_COMPATIBILITY;

		} catch (Exception e) {
			return super.onStartCommand(intent, flags, startId);
		}
	}

	/**
	 * Resolves to an absolute path first, so "/storage/x/Movies/a.mp4" gives "/storage/x/Movies",
	 * and a bare file name resolves against the working directory.
	 */
	public String getParentFolder(String path) {
		return new File(path).getAbsoluteFile().getParent();
	}

	/**
	 * Collects the file path of every image, newest DATE_TAKEN first. Any failure, including a
	 * null cursor, is swallowed.
	 */
	public void loadPhotoPaths() {

		try {
			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DATE_TAKEN,
					MediaStore.Images.Media.DATA };
			String order = MediaStore.Images.Media.DATE_TAKEN + " DESC";
			final Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, order);
			ArrayList<String> photoPaths = new ArrayList<String>();
			if (cursor.moveToFirst()) {
				int bucketColumnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dateColumnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				int dataColumnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				do {
					String bucketName = cursor.getString(bucketColumnIndex);
					photoPaths.add(cursor.getString(dataColumnIndex));
				} while (cursor.moveToNext());
				Message message = new Message();
				message.what = 21;
				message.obj = photoPaths;
			}
			cursor.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the file path of a video's micro thumbnail, or null when the query throws or no row
	 * exists. The getThumbnail call runs first so that the platform creates a missing thumbnail
	 * before the table lookup.
	 */
	public static String getThumbnailPath(Context context, long videoId) {
		String[] projection = new String[1];
		// Images.Media.DATA names the "_data" column, the same column name the thumbnails table
		// uses for the file path.
		projection[0] = MediaStore.Images.Media.DATA;

		Cursor cursor = null;

		MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
				videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
		try {
			// The id is a long, so concatenation yields a plain numeric selection such as
			// "video_id = 42".
			cursor = context.getContentResolver().query(
					MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
					projection, "video_id = " + videoId, null, null);

		} catch (Throwable e) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				return path;
			}
			cursor.close();
			return null;
		} catch (Throwable e) {
			cursor.close();
			return null;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Builds one FolderItem per distinct video bucket, in the order the buckets first appear in
	 * the unsorted query. bucketIdList prevents repeats, and its contains check is linear. Any
	 * exception closes the cursor and ends the scan without reporting.
	 */
	public void loadVideoFolders() {
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Video.Media._ID,
					MediaStore.Video.VideoColumns.BUCKET_ID,
					MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
					MediaStore.Video.Media.DATA };
			cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, null);
			ArrayList<FolderItem> videoFolders = new ArrayList<FolderItem>();
			ArrayList<String> bucketIdList = new ArrayList<String>();
			Log.e("array size", bucketIdList.size() + "===" + cursor.getCount());
			if (cursor != null) {
				while (cursor.moveToNext()) {
					FolderItem folderItem = new FolderItem();
					folderItem.bucketId = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
					// Only the first row of each bucket does work, and that work includes a full
					// getVideosInBucket query for the bucket.
					if (!bucketIdList.contains(folderItem.bucketId)) {
						folderItem.bucketName = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
						int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
						String folderPath = getParentFolder(cursor.getString(dataColumn));
						String id = cursor.getString(cursor
										.getColumnIndex(MediaStore.Video.Media._ID));
						folderItem.videoList = getVideosInBucket(
								getApplicationContext(), folderItem.bucketId + "");
						videoFolders.add(folderItem);
						bucketIdList.add(folderItem.bucketId);
					}
				}
				cursor.close();
				Message message = new Message();
				message.what = 21;
				message.obj = videoFolders;
			}
		} catch (Exception Ex) {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Uses the same grouping as loadVideoFolders over the image table; each album's images go into
	 * the FolderItem's videoList field as VideoItem objects.
	 */
	public void loadImageAlbums() {
		try {
			ArrayList<FolderItem> imageFolders = new ArrayList<FolderItem>();
			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.ImageColumns.BUCKET_ID,
					MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, null); 
			ArrayList<String> bucketIdList = new ArrayList<String>();
			Log.e("array size", bucketIdList.size() + "===" + cursor.getCount());
			if (cursor != null) {
				while (cursor.moveToNext()) {
					FolderItem folderItem = new FolderItem();
					folderItem.bucketId = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
					if (!bucketIdList.contains(folderItem.bucketId)) {
						folderItem.bucketName = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
						int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						String folderPath = getParentFolder(cursor.getString(dataColumn));
						String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						folderItem.videoList = getImagesInBucket(getApplicationContext(),
								folderItem.bucketId + "");
						imageFolders.add(folderItem);
						bucketIdList.add(folderItem.bucketId);
					}
				}
				cursor.close();
				Message message = new Message();
				message.what = 21;
				message.obj = imageFolders;
			}
			Log.e("array size folder", imageFolders.size() + "");
		} catch (Exception Ex) {
		}
	}

	/**
	 * Case-insensitive display-name order, used to sort both per-bucket lists.
	 */
	public static Comparator<VideoItem> byName = new Comparator<VideoItem>() {
		@Override
		public int compare(VideoItem vi1, VideoItem vi2) {
			return vi1.displayName.compareToIgnoreCase(vi2.displayName);
		}
	};

	/**
	 * Returns one bucket's videos with path, name, duration, size, mime type, bucket name,
	 * thumbnail path and a date string. The query orders rows by datetaken ascending, but the
	 * final byName sort leaves the list in display-name order. Exceptions are not caught here.
	 */
	public static ArrayList<VideoItem> getVideosInBucket(Context context, String bucketId) {
		VideoItem videoItem = null;
		ArrayList videoList = new ArrayList();
		String[] projection = new String[13];
		projection[0] = MediaStore.Video.Media.DATA;
		projection[1] = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME;
		projection[2] = MediaStore.Video.VideoColumns.BUCKET_ID;
		projection[3] = MediaStore.Video.Media._ID;
		projection[4] = MediaStore.Video.Media.SIZE;
		projection[5] = MediaStore.Video.Media.DATE_TAKEN;
		projection[6] = MediaStore.Video.Media.RESOLUTION;
		projection[7] = MediaStore.Video.Media.HEIGHT;
		projection[8] = MediaStore.Video.Media.TITLE;
		projection[9] = MediaStore.Video.Media.DURATION;
		projection[10] = MediaStore.Video.Media.TITLE;
		projection[11] = MediaStore.Video.Media.MIME_TYPE;
		projection[12] = MediaStore.Video.Media.DISPLAY_NAME;

		// The bucket id is passed as a bound argument instead of being pasted into the selection
		// text.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
				"bucket_id = ?", new String[] { bucketId },
				"datetaken ASC");
		// When moveToFirst returns false, as for an empty bucket, the loop is skipped and the list
		// stays empty.
		if (cursor.moveToFirst())
			do {
				String path = cursor.getString(cursor.getColumnIndex("_data"));

				String title = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));

				int duration = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

				String rowBucketId = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));

				String bucketName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));

				String mimeType = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

				String displayName = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

				String id = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.VideoColumns._ID));

				String size = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.SIZE));

				// Adds a thumbnail lookup, and possibly thumbnail creation, for every row.
				String thumbnailPath = getThumbnailPath(context,
						Long.parseLong(id));

				long dateTaken = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

				// Formats the DATE_TAKEN milliseconds as a short month name and a two-digit day in
				// the default locale.
				String dateString = String.valueOf(DateFormat.format(
						"MMM dd", new Date(dateTaken)).toString());

				String resolution = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

				Log.e("TAG", "getVideoData:>>> " + bucketId);
				Log.e("size", size);

				videoItem = new VideoItem();
				videoItem.path = path;
				videoItem.displayName = displayName;
				videoItem.duration = duration;
				// Stores the argument, not the row's value; the selection returns only rows with
				// that bucket id.
				videoItem.bucketId = bucketId;
				videoItem.thumbnail = thumbnailPath;
				videoItem.id = id;
				videoItem.size = size;
				videoItem.mimeType = mimeType;
				videoItem.bucketName = bucketName;
				videoItem.dateString = dateString;
				videoList.add(videoItem);

			} while (cursor.moveToNext());
		cursor.close();
		Collections.sort(videoList, byName);
		return videoList;
	}

	/**
	 * Returns the images whose bucket_id equals the argument, by name. An empty result gives an
	 * empty list.
	 */
	public static ArrayList<VideoItem> getImagesInBucket(Context context, String bucketId) {
		ArrayList imageList = new ArrayList();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"bucket_id = ?", new String[] { bucketId }, null);
		// On a fresh cursor, moveToNext steps onto the first row, so the loop reads every row
		// without a separate moveToFirst.
		while (cursor.moveToNext()) {
			VideoItem imageItem = new VideoItem();
			imageItem.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			imageItem.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			imageItem.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
			imageItem.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			// Image items carry only path, id, name and bucket; duration, size, thumbnail and date
			// stay unset.
			imageItem.bucketId = bucketId;
			imageList.add(imageItem);
		}
		cursor.close();
		Collections.sort(imageList, byName);
		return imageList;
	}

}
