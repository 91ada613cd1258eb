/*
 * Exercises a folder's video list as reached from the home screen, against a fake media store
 * holding five clips in one directory with distinct durations, widths and modification times.
 * setUp seeds the clips and resets static state. open() lets the home screen scan, then starts the
 * list activity for the first folder in PlaybackQueue.history. idle() drains the looper and then
 * measures and lays out the list at 800x3000, so view holders exist for every adapter position
 * that row() reads. The tests cover row fields, the sort and field menus, selection with share and
 * delete, tap-to-play with its interstitial, last play and settings.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FolderAdapter;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.PlaybackQueue;
import host.Clips;
import host.MediaStoreProvider;
import models.FolderItem;
import models.VideoItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Folder "Movies": a b c (ad slot) d .e, newest first, so display positions 0 1 2 4 5. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class saxvideoplayer_VideoListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;
    /**
     * Kept paused and stopped so a test can restart it and watch it rescan after deletions.
     */
    private ActivityController<saxvideoplayer_FirstActivity> homeScreen;
    private saxvideoplayer_VideoListActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dir = new File(tmp.getRoot(), "Movies");
        String[] names = {"a.mp4", "b.mp4", "c.mp4", "d.mp4", ".e.mp4"};
        // The durations give both time formats: 5 s shows as "00:05", while 3725 s = 1 h 2 min 5 s
        // shows as "1:02:05".
        int[] seconds = {5, 65, 30, 3725, 10};
        for (int i = 0; i < 5; i++) {
            // Each width is 640 plus the index, so every clip has its own resolution, starting at
            // 640x360 for a.
            File clip = Clips.mp4(dir, names[i], seconds[i] * 1000, 640 + i, 360);
            clip.setLastModified(1_699_963_200_000L - i * 86_400_000L); // Nov 14 noon UTC, then a day older each
            Clips.giveDurations(clip);
        }
        MediaStoreProvider.register(tmp.getRoot());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // History is static, so it is cleared here to make index 0 in open() this test's only
        // folder.
        PlaybackQueue.history.clear();
        FolderAdapter.clickCount = 0;
        // Both tap counters are static and would otherwise carry the interstitial count over from
        // earlier tests.
        saxvideoplayer_VideoListActivity.clickCount = 0;
    }

    /** The home screen scans the store; its folder opens as FolderAdapter opens it. */
    private void open() {
        // The home screen scans during setup and is then stopped, as it would be under the list.
        homeScreen = Robolectric.buildActivity(saxvideoplayer_FirstActivity.class).setup().pause().stop();
        FolderItem folder = PlaybackQueue.history.get(0);
        start(new Intent(app, saxvideoplayer_VideoListActivity.class).putExtra("FilesList", folder.getVideos())
                .putExtra("group_pos", "0").putExtra("bucket_id", folder.getBucketId()));
    }

    private void start(Intent intent) {
        list = Robolectric.buildActivity(saxvideoplayer_VideoListActivity.class, intent).setup().get();
        rows = list.findViewById(R.id.Image_recyclerview2);
        idle();
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
        // Looper idling alone does not lay the rows out, so a fixed measure and layout makes the
        // RecyclerView bind every row after each change.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 3000);
    }

    private View row(int position) {
        // Unlike the home-screen test, this looks up adapter positions, so position 3 is always
        // the ad slot.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    private SharedPreferences prefs() {
        // The activity keeps its sort and field choices in this preferences file, so tests read
        // the saved keys straight from it.
        return app.getSharedPreferences("ConnectPreferences", 0);
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private MaterialDialog menuDialog(int item) {
        // A menu item opens a MaterialDialog, which is fetched as the latest dialog once the
        // looper has run.
        shadowOf(list).clickMenuItem(item);
        shadowOf(getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void clickItem(MaterialDialog dialog, int index) {
        // Items are picked by their child index in the dialog's own list.
        dialog.getRecyclerView().getChildAt(index).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> store() {
        List<String> paths = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }

    private Intent started() {
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void homeScreenOpensTheFolderListingItsVideosWithAnAdSlot() {
        // Unlike open(), this starts the list from the very intent the home screen fired on its
        // first row tap.
        saxvideoplayer_FirstActivity home = Robolectric.buildActivity(saxvideoplayer_FirstActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) home.findViewById(R.id.album_recyclerview)).getChildAt(0)
                .findViewById(R.id.rootview).performClick();
        start(shadowOf(home).getNextStartedActivity());

        assertEquals("Movies", list.titleText.getText().toString());
        assertTrue((list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Five videos plus one ad slot make six items.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, row(3).findViewById(R.id.ad_layout).getVisibility());
        assertEquals("a", text(0, R.id.video_name));
        assertEquals("00:05", text(0, R.id._time));
        assertEquals("640x360", text(0, R.id.resolution));
        assertEquals("Nov 14", text(0, R.id.date));
        // The size reads as the file's byte count followed by ".0 B".
        assertEquals(new File(path("a.mp4")).length() + ".0 B", text(0, R.id.size));
        assertEquals(path("a.mp4"), text(0, R.id.location));
        // A Glide target tag on the thumbnail shows an image load was started; the fields test
        // expects none once thumbnails are off.
        assertNotNull(row(0).findViewById(R.id.video_img).getTag(R.id.glide_custom_view_target_tag));
        assertEquals("d", text(4, R.id.video_name));
        assertEquals("1:02:05", text(4, R.id._time));
        // d was stamped three days older than a in setUp.
        assertEquals("Nov 11", text(4, R.id.date));
        // The location header stays hidden until the Location field is chosen.
        assertEquals(View.GONE, list.locationText.getVisibility());

        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void sortByRedrawsTheRowsInTheChosenOrder() {
        open();
        MaterialDialog dialog = menuDialog(R.id.sort_by);
        // Seven sort options, with index 0 the default choice.
        assertEquals(7, dialog.getItems().size());
        assertEquals(0, dialog.getSelectedIndex());
        clickItem(dialog, 1); // Length (longest first)
        idle();

        // The chosen index is saved as selected_index and preselected the next time the dialog
        // opens.
        assertEquals(1, prefs().getInt("selected_index", -1));
        String[] shown = {text(0, R.id.video_name), text(1, R.id.video_name), text(2, R.id.video_name),
                text(4, R.id.video_name), text(5, R.id.video_name)};
        // Longest first: 3725, 65, 30, 10 and 5 seconds; adapter position 3 is skipped as the ad
        // slot, and the hidden clip keeps its full file name here.
        assertArrayEquals(new String[]{"d", "b", "c", ".e.mp4", "a"}, shown);
        assertEquals("1:02:05", text(0, R.id._time));
        assertEquals(1, menuDialog(R.id.sort_by).getSelectedIndex());
    }

    @Test
    public void fieldsChoiceIsSavedAppliedAndShown() {
        open();
        MaterialDialog dialog = menuDialog(R.id.fields);
        // Items 0, 1 and 5 start checked.
        assertArrayEquals(new Integer[]{0, 1, 5}, dialog.getSelectedIndices());
        for (int item : new int[]{0, 2, 4, 5}) clickItem(dialog, item); // - Thumbnail + Extension + Location - Size
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals("Data Change", ShadowToast.getTextOfLatestToast());
        // Toggling 0, 2, 4 and 5 from {0, 1, 5} leaves {1, 2, 4}, stored with a colon after each
        // index.
        assertEquals("1:2:4:", prefs().getString("multiselected_index", null));
        assertEquals(10, prefs().getInt("thumbnail", -1));
        assertEquals(2, prefs().getInt("file_extention", -1));
        assertEquals(4, prefs().getInt("location", -1));
        assertEquals(60, prefs().getInt("size", -1));
        assertEquals("a.mp4", text(0, R.id.video_name));
        // With extensions on, the hidden clip loses its leading dot and shows as "e.mp4".
        assertEquals("e.mp4", text(5, R.id.video_name));
        assertEquals("00:05", text(0, R.id._time));
        assertEquals(View.GONE, row(0).findViewById(R.id.size).getVisibility());
        assertNull(row(0).findViewById(R.id.video_img).getTag(R.id.glide_custom_view_target_tag));
        assertEquals(View.VISIBLE, list.locationText.getVisibility());
        // With Location on, the header shows the folder's absolute path.
        assertEquals(dir.getAbsolutePath(), list.locationText.getText().toString());
    }

    @Test
    public void selectedVideosAreSharedThenDeletedFromStoreAndList() {
        open();
        row(4).performLongClick(); // d, after the ad slot
        idle();
        click(row(5));             // .e
        assertEquals("2 selected", list.titleText.getText().toString());
        // Selection mode shows the bottom toolbar and hides the last-play button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lin_last_play).getVisibility());

        // Share wraps a SEND_MULTIPLE intent in a chooser, with file URIs in selection order, and
        // then leaves selection mode.
        click(list.findViewById(R.id.menu_share));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(List.of(Uri.fromFile(new File(path("d.mp4"))), Uri.fromFile(new File(path(".e.mp4")))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("Movies", list.titleText.getText().toString());

        // A new long press selects d alone, so only d is deleted.
        row(4).performLongClick();
        idle();
        click(list.findViewById(R.id.menu_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only d's row is gone from the store.
        assertEquals(List.of(path(".e.mp4"), path("a.mp4"), path("b.mp4"), path("c.mp4")), store());
        // Four videos plus the ad slot make five items, with .e moving up to position 4.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals(".e.mp4", text(4, R.id.video_name));
        // The shared history folder is trimmed too, so the home screen sees four videos.
        assertEquals(4, PlaybackQueue.history.get(0).getVideos().size());
        assertEquals("Movies", list.titleText.getText().toString());
    }

    @Test
    public void selectAllTogglesAndDeletingEveryVideoEmptiesTheFolder() {
        open();
        row(0).performLongClick();
        idle();
        click(list.findViewById(R.id.menu_allselect));
        // Five videos are counted; the ad slot cannot be selected.
        assertEquals("5 selected", list.titleText.getText().toString());
        click(list.findViewById(R.id.menu_allselect));
        assertEquals("Movies", list.titleText.getText().toString());

        row(0).performLongClick();
        idle();
        click(list.findViewById(R.id.menu_allselect));
        click(list.findViewById(R.id.menu_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(), store());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(list.isFinishing()); // back to the home screen, which rescans: no folder left
        // Restarting the stopped home screen makes it rescan, and with every clip deleted no
        // folder is left.
        homeScreen.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) homeScreen.get().findViewById(R.id.album_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void tapPlaysTheVideoWithTheFolderAndEveryThirdTapShowsTheInterstitialFirst() {
        open();
        click(row(4));
        Intent play = started();
        assertEquals(saxvideoplayer_VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The position is the adapter position, ad slot included.
        assertEquals(4, play.getIntExtra("position", -1));
        assertEquals("0", play.getStringExtra("group"));
        assertEquals("folder", play.getStringExtra("type"));
        // Data.get(4) is d, so the list sent to the player is indexed like the adapter, with an
        // entry at the ad slot.
        assertEquals(path("d.mp4"), ((ArrayList<VideoItem>) play.getSerializableExtra("Data")).get(4).path);

        click(row(0));
        // The second tap still starts at once.
        assertNotNull(started());
        row(5).performClick();
        // The third tap starts nothing until the looper runs the interstitial path; then .e plays
        // from position 5.
        assertNull(started());
        idle();
        assertEquals(5, started().getIntExtra("position", -1));
    }

    @Test
    public void lastPlayOpensTheFolderFromItsFirstVideoAndSettingsOpenAfterTheInterstitial() {
        open();
        click(list.findViewById(R.id.lin_last_play));
        Intent play = started();
        assertEquals(saxvideoplayer_VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Last play here starts the folder from position 0 with type "lastplay".
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals("0", play.getStringExtra("group"));
        assertEquals("lastplay", play.getStringExtra("type"));

        shadowOf(list).clickMenuItem(R.id.settings);
        // As on the home screen, settings is only started after the looper runs.
        assertNull(started());
        idle();
        assertEquals(saxvideoplayer_SettingActivity.class.getName(), started().getComponent().getClassName());
    }
}
