/*
 * Exercises the home screen that lists video folders from a fake media store seeded with six clips
 * in five directories. Each test builds the activity through start(), optionally with storage
 * permissions granted, and drains the main looper with idle() so scans, dialogs and deferred
 * starts settle before any assertion. Helpers read the RecyclerView back as text rows, the title
 * text and the next started activity's class. With these, the tests cover the folder listing with
 * its ad slot, the permission and write-settings flow, opening folders, multi-select, properties,
 * deletion, search, last play and settings.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FolderAdapter;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.PlaybackQueue;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_ClearableAutoCompleteTextView;
import host.Clips;
import host.MediaStoreProvider;
import models.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * rows() walks only the RecyclerView's attached children, so assertions over the whole list rely
 * on every row fitting on this tall configured screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class saxvideoplayer_FirstActivityTest {
    /**
     * A fresh root per test, so clips deleted or recreated in one test never leak into another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so one test can add its byte length to the expected total and another can check the
     * file survives a delete.
     */
    private File trips;
    private saxvideoplayer_FirstActivity home;

    @Before
    public void clips() throws Exception {
        File root = folder.getRoot();
        Clips.mp4(new File(root, "Camera"), "Camera roll.mp4", 2000, 320, 240);
        Clips.mp4(new File(root, "Camera"), "beach.mp4", 3000, 320, 240);
        Clips.mp4(new File(root, "Movies"), "film.mp4", 4000, 640, 360);
        // The directory named 0 is the one the listing is expected to show as Internal Memory,
        // sorted first.
        Clips.mp4(new File(root, "0"), "note.mp4", 1000, 320, 240);
        trips = Clips.mp4(new File(root, "Trips"), "alps.mp4", 5000, 640, 480);
        Clips.mp4(new File(root, "Zoo"), "lion.mp4", 6000, 640, 480);
        MediaStoreProvider.register(root);
        // AsyncTask work now runs inline on the calling thread, so a scan's results are already
        // posted when idle() drains the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The tap counter is static and outlives an activity, so it is reset here for the
        // interstitial timing in the tap tests.
        FolderAdapter.clickCount = 0;
    }

    /**
     * Without granted permissions the activity has to ask for them, which the permission test
     * relies on.
     */
    private saxvideoplayer_FirstActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        home = Robolectric.buildActivity(saxvideoplayer_FirstActivity.class).setup().get();
        // Draining the looper after setup lets the scan's posted results reach the adapter before
        // the test reads the list.
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private RecyclerView list() {
        return home.findViewById(R.id.album_recyclerview);
    }

    /** Each row as "name count", an ad slot as "ad" (its loader hidden). */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            TextView name = row.findViewById(R.id.folder_name);
            // A folder row joins its name and count, such as "Camera 2 Video"; a row with no
            // folder_name is an ad slot, and "loading" means its ad_layout is still visible.
            rows.add(name == null ? (row.findViewById(R.id.ad_layout).getVisibility() == View.GONE ? "ad" : "loading")
                    : name.getText() + " " + ((TextView) row.findViewById(R.id.no_video)).getText());
        }
        return rows;
    }

    private View row(int position) {
        // Positions are attached child indexes, not folder indexes: child 3 is the ad slot, so
        // Trips is at 4 and Zoo at 5.
        return list().getChildAt(position).findViewById(R.id.rootview);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.tv_tital)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private String startedActivity() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Null when nothing was started, which lets callers assert that a start was deferred.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listsTheFoldersByNameWithAnAdSlotBeforeEveryThird() {
        start(true);
        // Five folders fill six rows because the ad slot sits at child 3, after the first three
        // folders.
        assertEquals(List.of("Internal Memory 1 Video", "Camera 2 Video", "Movies 1 Video", "ad",
                "Trips 1 Video", "Zoo 1 Video"), rows());
        // The loading indicator is hidden once the scan has filled the list.
        assertEquals(View.GONE, home.findViewById(R.id.images_loader).getVisibility());
    }

    @Test
    public void asksForStorageThenScansAndPromptsForWriteSettings() {
        // The app may not write settings: the op is refused.
        AppOpsManager ops = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode("android:write_settings", android.os.Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        // No permissions yet, so no scan runs and the list stays empty.
        start(false);
        assertTrue(rows().isEmpty());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The write permission is requested first, and its grant is what the result callback below
        // checks.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(home).getNextStartedActivity(); // the system's permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted in the shadow first, so the scan that the callback triggers
        // passes its permission check; request code 1 carries a single grant.
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(6, rows().size());
        // The refused write_settings op makes the activity show this prompt after scanning, and
        // its positive button opens the system write-settings screen.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void tapsOpenTheFolderAtOnceThenAfterTheInterstitial() {
        start(true);
        // The first tap opens at once; the folder's videos travel as a serializable list under
        // "FilesList", two of them for Camera.
        row(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(saxvideoplayer_VideoListActivity.class.getName(), intent.getComponent().getClassName());
        List<VideoItem> videos = (List<VideoItem>) intent.getSerializableExtra("FilesList");
        assertEquals(2, videos.size());
        assertEquals("Camera", videos.get(0).bucketName);

        // The second tap starts nothing until the looper runs, because a progress dialog and the
        // interstitial path come first.
        row(4).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // The progress dialog has already been dismissed by the time the deferred start is made.
        assertFalse(loading.isShowing());
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Trips", ((List<VideoItem>) intent.getSerializableExtra("FilesList")).get(0).bucketName);
    }

    @Test
    public void selectionTogglesAndSelectAllCoversEveryFolder() {
        start(true);
        // A long press enters selection mode with Trips selected, swaps the floating button for
        // the bottom menu and replaces the title with a count.
        assertTrue(row(4).performLongClick());
        idle();
        assertEquals("1 selected", title());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lin_bottom_menu).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lin_fab_button).getVisibility());
        // While selecting, a tap toggles a folder's selection instead of opening it.
        row(0).performClick();
        idle();
        assertEquals("2 selected", title());
        // Back leaves selection mode and restores the app title rather than finishing the
        // activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("HD Video Player", title());

        row(0).performLongClick();
        click(R.id.menu_allselect);
        // Five folders are counted, so the ad slot is never selectable; a second press clears
        // everything and restores the title and floating button.
        assertEquals("5 selected", title());
        click(R.id.menu_allselect);
        assertEquals("HD Video Player", title());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lin_fab_button).getVisibility());
    }

    @Test
    public void propertiesCountAndSizeTheSelectedFolders() {
        start(true);
        row(4).performLongClick();
        row(1).performClick();
        idle();
        // In this screen menu_share opens a dialog that counts the selected folders' videos and
        // totals their sizes.
        click(R.id.menu_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3 videos", ((TextView) dialog.findViewById(R.id.contain_name)).getText().toString());
        // Trips holds one clip and Camera two, giving the "3 videos" above; the sum is formatted
        // with the activity's own formatSize, so the test does not fix a format.
        long size = trips.length() + new File(folder.getRoot(), "Camera/beach.mp4").length()
                + new File(folder.getRoot(), "Camera/Camera roll.mp4").length();
        assertEquals(saxvideoplayer_FirstActivity.formatSize(size),
                ((TextView) dialog.findViewById(R.id.totalsize_name)).getText().toString());
        // Opening the dialog ends selection mode.
        assertEquals("HD Video Player", title());
    }

    @Test
    public void deleteAsksThenRemovesTheSelectedFoldersFromTheMediaStore() {
        start(true);
        row(4).performLongClick();
        click(R.id.menu_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, and all six rows remain.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(6, rows().size());

        click(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Delete removes only the media store row; the file stays on disk.
        assertTrue(trips.exists());
        assertEquals(0, home.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{trips.getPath()}, null).getCount());
        // The media store's change reloads the scan, which replaces the list and the search source.
        assertEquals(List.of("Internal Memory 1 Video", "Camera 2 Video", "Movies 1 Video", "ad",
                "Zoo 1 Video"), rows());
        // The search source counts videos, not folders: six clips minus the deleted one leaves
        // five.
        assertEquals(5, ((saxvideoplayer_ClearableAutoCompleteTextView) home.findViewById(R.id.search_box))
                .getAdapter().getCount());
    }

    @Test
    public void searchFiltersNamesAndOpensThePickedVideo() throws Exception {
        start(true);
        saxvideoplayer_ClearableAutoCompleteTextView box = home.findViewById(R.id.search_box);
        click(R.id.search_icon);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Matching ignores case and uses video names, so only "Camera roll.mp4" fits; filtering
        // finishes off the main thread, hence the poll of up to 200 rounds of 10 ms.
        box.setText("CAM");
        for (int i = 0; i < 200 && box.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, box.getAdapter().getCount());
        // Picking a result starts playback with type "file" and the chosen video first in "data".
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("file", intent.getStringExtra("type"));
        assertEquals("Camera roll.mp4", ((List<VideoItem>) intent.getSerializableExtra("data")).get(0).displayName);
        assertTrue(PlaybackQueue.isLoading);
        // Any result coming back clears the loading flag, a cancel included.
        shadowOf(home).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(PlaybackQueue.isLoading);

        click(R.id.search_icon);
        box.setText("zoo");
        // Giving the box a 400 px width puts the touch at x=395 on its right-hand end, where the
        // touch clears the text.
        box.layout(0, 0, 400, 50);
        long now = android.os.SystemClock.uptimeMillis();
        box.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 395, 25, 0));
        assertEquals("", box.getText().toString());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Clicking the toolbar's ImageButton closes the search, hiding the box and showing the
        // title again.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_tital).getVisibility());
    }

    @Test
    public void lastPlayOpensTheSavedVideoOrSaysThereIsNone() throws Exception {
        new File(folder.getRoot(), "Camera/beach.mp4").delete();
        // Every clip file is removed before the activity starts, so its scan finds no video.
        for (File dir : folder.getRoot().listFiles()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        start(true);
        click(R.id.lin_last_play);
        assertEquals("No any video available for playback", ShadowToast.getTextOfLatestToast());

        Clips.mp4(new File(folder.getRoot(), "Camera"), "beach.mp4", 3000, 320, 240);
        // The change notification makes the activity rescan and pick up the recreated clip.
        home.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        // The saved position is handed on as an int extra, while the group stays a string.
        ConnectPrefs.writeString(home, "LAST_POSITON1", "1");
        ConnectPrefs.writeString(home, "LAST_GROUP_POSITON1", "0");
        click(R.id.lin_last_play);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("lastplay", intent.getStringExtra("type"));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("0", intent.getStringExtra("group"));
    }

    @Test
    public void settingsOpenAfterTheInterstitial() {
        start(true);
        // Settings, like a deferred folder tap, is only started once the looper runs.
        shadowOf(home).clickMenuItem(R.id.settings);
        assertNull(startedActivity());
        idle();
        assertEquals(saxvideoplayer_SettingActivity.class.getName(), startedActivity());
    }
}
