/*
 * Holds shared static Comparator instances for sorting VideoItem lists, each comparing one field,
 * and callers use the fields directly without creating the service. Names and bucket names sort
 * ascending and ignore case. Mime type, duration, size, date taken and resolution sort descending.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import models.VideoItem;

import java.util.Comparator;

public class VideoComparators extends IntentService {

	protected VideoComparators() {
		super(null);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		throw new AbstractMethodError();
	}

	public static Comparator<VideoItem> byBucketName = new Comparator<VideoItem>() {
		@Override
		public int compare(VideoItem vi1, VideoItem vi2) {
			return vi1.bucketName.compareToIgnoreCase(vi2.bucketName);
		}
	};

	public static Comparator<VideoItem> byDuration = new Comparator<VideoItem>() {
		@Override
		public int compare(VideoItem vi1, VideoItem vi2) {
			// Larger durations come first: durations of 5000 and 3000 give -2000, so the 5000 item
			// leads.
			return vi2.duration - vi1.duration;
		}
	};

	public static Comparator<VideoItem> bySize = new Comparator<VideoItem>() {
		@Override
		public int compare(VideoItem vi1, VideoItem vi2) {
			// Sizes are strings: a null or non-numeric size, or one above 2147483647, throws
			// NumberFormatException out of the sort.
			return Integer.parseInt(vi2.size) - Integer.parseInt(vi1.size);
		}
	};

	public static Comparator<VideoItem> byName = new Comparator<VideoItem>() {
		@Override 
		public int compare(VideoItem vi1, VideoItem vi2) {
            return vi1.displayName.compareToIgnoreCase(vi2.displayName);
        }
	};

	public static Comparator<VideoItem> byMimeType = new Comparator<VideoItem>() {
		@Override
		public int compare(VideoItem vi1, VideoItem vi2) {
			return vi2.mimeType.compareToIgnoreCase(vi1.mimeType);
		}
	};

	public static Comparator<VideoItem> byDateAdded = new Comparator<VideoItem>() {
		@Override
		public int compare(VideoItem vi1, VideoItem vi2) {
			// Orders by dateTaken, newest first, using explicit branches so the long values are
			// never narrowed to int.
			if (vi1.dateTaken > vi2.dateTaken) {
				return -1;
			} else if (vi1.dateTaken < vi2.dateTaken) {
				return 1;
			} else {
				return 0;
			}
		}
	};
	
	public static Comparator<VideoItem> byResolution = new Comparator<VideoItem>() {
		@Override
		public int compare(VideoItem vi1, VideoItem vi2) {
			Log.e("sortingresolution", String.valueOf((vi2.width * vi2.height)
					- (vi1.width * vi1.height)));
			// Sorts by pixel count, largest first: 1920 by 1080 (2073600) sorts before 1280 by 720
			// (921600). Every comparison also logs the difference.
			return (vi2.width * vi2.height) - (vi1.width * vi1.height);
		}
	};
}
