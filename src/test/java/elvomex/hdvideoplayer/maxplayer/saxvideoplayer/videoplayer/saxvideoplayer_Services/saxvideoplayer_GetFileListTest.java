/*
 * Exercises the media-listing service against a fake media store built over a temporary folder:
 * two clips in Camera, one in Movies and an image in Pictures. One test starts the service with
 * each action extra and with none, and compares the codes onStartCommand returns. The other test
 * finds the Camera bucket through the content resolver, then checks the service's static bucket
 * query for its order, its fields and its thumbnail lookup.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import host.Clips;
import host.MediaStoreProvider;
import models.VideoItem;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class saxvideoplayer_GetFileListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File camera;

    @Before
    public void clips() throws Exception {
        camera = new File(folder.getRoot(), "Camera");
        Clips.mp4(camera, "b.mp4", 2000, 320, 240);
        // Upper-case A sorts before lower-case b both by code point and when case is ignored, so
        // the expected order A, b holds either way.
        Clips.mp4(camera, "A.mp4", 1000, 640, 360);
        Clips.mp4(new File(folder.getRoot(), "Movies"), "c.mp4", 3000, 320, 240);
        // An image in a third folder, so a query that ignored media type or bucket would return
        // more than two rows.
        new File(folder.getRoot(), "Pictures").mkdirs();
        new File(folder.getRoot(), "Pictures/p.jpg").createNewFile();
        MediaStoreProvider.register(folder.getRoot());
    }

    /**
     * Builds and creates a new service for each call, and adds the action extra only when one is
     * given.
     */
    private static int start(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), saxvideoplayer_GetFileList.class);
        if (action != null) {
            intent.putExtra("action", action);
        }
        return Robolectric.buildService(saxvideoplayer_GetFileList.class, intent).create().get()
                .onStartCommand(intent, 0, 1);
    }

    @Test
    public void startsForEachActionAndEndsQuietlyWithoutOne() {
        // Each named action gives 0, which is START_STICKY_COMPATIBILITY. Without the extra the
        // result is START_STICKY, which is 1.
        assertEquals(0, start("xxvideoplayer"));
        assertEquals(0, start("photo"));
        assertEquals(0, start("album"));
        assertEquals(0, start("other"));
        assertEquals(Service.START_STICKY, start(null));
    }

    @Test
    public void bucketVideosComeByNameAndHaveNoThumbnail() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads b.mp4's bucket id from the store, so the test doesn't depend on how bucket ids are
        // derived.
        Cursor row = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "_data=?", new String[]{new File(camera, "b.mp4").getPath()}, null);
        row.moveToFirst();
        String bucketId = row.getString(0);
        row.close();
        List<VideoItem> videos = saxvideoplayer_GetFileList.getVideosInBucket(context, bucketId);
        // Only the two Camera clips; c.mp4 and the jpg lie in other buckets.
        assertEquals(2, videos.size());
        assertEquals("A.mp4", videos.get(0).displayName);
        assertEquals("b.mp4", videos.get(1).displayName);
        // 1000 ms is the duration Clips wrote into A.mp4's header.
        assertEquals(1000, videos.get(0).duration);
        assertEquals("Camera", videos.get(0).bucketName);
        assertNull(videos.get(0).thumbnail);
        // b.mp4 has no thumbnail path either, not just the first item.
        assertNull(saxvideoplayer_GetFileList.getThumbnailPath(context, Long.parseLong(videos.get(1).id)));
        // An open cursor keeps its observer on the table.
        assertTrue(shadowOf(context.getContentResolver())
                .getContentObservers(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }
}
