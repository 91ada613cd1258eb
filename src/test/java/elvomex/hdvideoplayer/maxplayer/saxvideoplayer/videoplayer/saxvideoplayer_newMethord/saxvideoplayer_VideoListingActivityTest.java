/*
 * Starts the video listing activity over a fake media store that holds four clips in three
 * folders, and checks the toast that reports the counts. It then deletes one clip's row and checks
 * that a new load replaces the counts and the path list.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;

import host.Clips;
import host.MediaStoreProvider;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class saxvideoplayer_VideoListingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void countsTheVideosAndFoldersAndALaterLoadReplacesThem() throws Exception {
        File root = folder.getRoot();
        Clips.mp4(new File(root, "Camera"), "a.mp4", 1000, 320, 240);
        File gone = Clips.mp4(new File(root, "Camera"), "b.mp4", 1000, 320, 240);
        Clips.mp4(new File(root, "Movies"), "c.mp4", 1000, 320, 240);
        Clips.mp4(new File(root, "Trips"), "d.mp4", 1000, 320, 240);
        MediaStoreProvider.register(root);
        // Runs AsyncTask work on the calling thread, so results are in place once the main looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saxvideoplayer_VideoListingActivity listing =
                Robolectric.buildActivity(saxvideoplayer_VideoListingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // 4 videos spread over Camera, Movies and Trips, which makes 3 folders.
        assertEquals(" >>>=== 4 >> 3", ShadowToast.getTextOfLatestToast());

        // Deletes only the store's row; the provider then notifies the video table, which is
        // expected to start a reload.
        listing.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?",
                new String[]{gone.getPath()});
        shadowOf(getMainLooper()).idle();
        // Camera still holds a.mp4, so the folder count stays 3 while the video count drops to 3.
        assertEquals(" >>>=== 3 >> 3", ShadowToast.getTextOfLatestToast());
        // 3 paths after the reload, not the first load's entries plus new ones.
        assertEquals(3, listing.paths.size());
    }
}
