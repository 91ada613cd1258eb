/*
 * Robolectric tests drive saxvideoplayer_VideoPlayActivity through the intents its callers send,
 * then check the static media player, the views, the saved ConnectPrefs values and the requested
 * orientation. Each test makes clips with clip, which creates a temp file and registers its
 * duration with ShadowMediaPlayer. It launches the activity with start and fires the fake
 * surface's callbacks with surfaceCreated; the URL case shows loading stays up until the surface
 * exists, so open does both. User actions go through click, press, touch, drag and tap, and each
 * idles the main looper so posted work runs before the asserts. setUp resets the static
 * PlaybackQueue state, and stopTimer stops the last activity's scheduler.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.PlaybackQueue;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import models.FolderItem;
import models.VideoItem;

import org.junit.After;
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
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class saxvideoplayer_VideoPlayActivityTest {
    /**
     * Gives each clip a real file path; TemporaryFolder deletes the files after every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The application context is used for ConnectPrefs and system services, so its values outlive
     * any one activity within a test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by every start, so it always holds the most recently launched activity; close and
     * stopTimer act only on that one.
     */
    private ActivityController<saxvideoplayer_VideoPlayActivity> controller;
    private saxvideoplayer_VideoPlayActivity player;

    @Before
    public void setUp() {
        // PlaybackQueue keeps static state that survives from one test to the next in the same
        // JVM, so it is reset before each test.
        PlaybackQueue.isLoading = false;
        PlaybackQueue.history.clear();
        ConnectPrefs.writeString(app, "SHOW_RESUME1", "1"); // only the resume tests are asked to resume
    }

    /** The refresh timer stops at destroy, which most tests don't reach: stop it, so it can't reach later tests. */
    @After
    public void stopTimer() {
        // Null only when a test never reached start.
        if (player != null) {
            player.scheduler.shutdownNow();
        }
    }

    /**
     * TemporaryFolder.newFile throws IOException if the name already exists, so clip names must be
     * unique within a test.
     */
    private VideoItem clip(String name, int ms) throws IOException {
        VideoItem v = new VideoItem();
        v.path = folder.newFile(name + ".mp4").getPath();
        v.title = name;
        v.displayName = name + ".mp4";
        v.bucketName = "Movies";
        v.duration = ms;
        // MediaInfo(ms, 0) gives the path a duration of ms and a preparation delay of 0, so
        // prepare finishes without moving the clock; clip("a", 10000) reports 10 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v.path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return v;
    }

    /** The list screen's extras: "position" counts the null ad slots in "Data". */
    private static Intent folderIntent(int position, VideoItem... items) {
        // Null entries are allowed in the list; with folderIntent(4, a, b, c, null, d), index 4 is
        // d.
        Bundle data = new Bundle();
        data.putSerializable("Data", new ArrayList<>(Arrays.asList(items)));
        // The list screen's group is "0" by default; the pause test overrides it with "2" and
        // expects that value saved as LAST_GROUP_POSITON1.
        return new Intent().putExtra("position", position).putExtra("group", "0").putExtra("type", "folder").putExtras(data);
    }

    private void start(Intent intent) {
        // setup() runs the activity through create, start and resume, so the views exist but the
        // surface has not been created yet.
        controller = Robolectric.buildActivity(saxvideoplayer_VideoPlayActivity.class, intent).setup();
        player = controller.get();
    }

    private void surfaceCreated() {
        // surfaceView is a static field on the activity, so this reads the view of the most
        // recently created activity.
        SurfaceHolder holder = shadowOf(saxvideoplayer_VideoPlayActivity.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(saxvideoplayer_VideoPlayActivity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Zero-length idle runs whatever the callbacks posted without moving the clock.
        idle(0);
    }

    private void open(Intent intent) {
        start(intent);
        surfaceCreated();
    }

    private void close() {
        // Pause, stop and destroy in that order; the resume test relies on this to check that
        // destroy shuts the scheduler down.
        controller.pause().stop().destroy();
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs every task due within that window;
        // idle(0) runs only what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MediaPlayer mp() {
        // Static, so it belongs to the latest activity, and it is null after back has released it.
        return saxvideoplayer_VideoPlayActivity.mediaPlayer;
    }

    private static boolean plays(String path) {
        // Checks both the data source and the playing state; a matching source alone would also
        // pass for a paused or unprepared player.
        return shadowOf(mp()).getDataSource().equals(DataSource.toDataSource(path)) && mp().isPlaying();
    }

    private static boolean plays(VideoItem v) {
        return plays(v.path);
    }

    /** Idling runs the title bar's animations, and the clock moves on with them. */
    private static void assertAt(int ms) {
        // assertAt(7000) accepts any position from 6900 to 7100.
        assertEquals(ms, mp().getCurrentPosition(), 100);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the resource id the drawable was built from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        idle(0);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; dispatching through the
        // activity lets its own gesture handling see the event.
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle(0); // a seek completes before the next move
    }

    /** A finger down at (x0, y0) and moved to (x1, y1) in three steps, still down. */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 3; i++) {
            // drag(60, 200, 160, 200) moves to x 93.3, 126.7 and 160, idling after each move.
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3);
        }
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(400); // a single tap is confirmed once no second tap can follow
    }

    private void videoSize(int width, int height) {
        // Calls the listener the activity set on the player directly, reading it from
        // MediaPlayer's private field.
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(mp(), "mOnVideoSizeChangedListener");
        listener.onVideoSizeChanged(mp(), width, height);
    }

    private static void assertSize(int width, int height) {
        // Checks the layout params the activity sets, not a measured size.
        assertEquals(width, saxvideoplayer_VideoPlayActivity.surfaceView.getLayoutParams().width);
        assertEquals(height, saxvideoplayer_VideoPlayActivity.surfaceView.getLayoutParams().height);
    }

    // Job 1: the list screen's list, with its ad slot, plays the tapped video; previous and next skip the slot.
    @Test
    public void listPlaysTheTappedVideoAndSkipsAdSlots() throws IOException {
        VideoItem c = clip("c", 30000);
        VideoItem d = clip("d", 40000);
        open(folderIntent(4, clip("a", 10000), clip("b", 20000), c, null, d));
        assertTrue(plays(d));
        assertEquals("d", text(R.id.title));
        // From index 4, previous passes over the null at index 3 and lands on c at index 2.
        click(R.id.previous_layout);
        assertTrue(plays(c));
        assertEquals("c", text(R.id.title));
        click(R.id.next_layout);
        assertTrue(plays(d));
    }

    @Test
    public void everyOtherEntryTypePlaysItsVideo() throws IOException {
        VideoItem a = clip("a", 10000);
        VideoItem b = clip("b", 20000);
        VideoItem c = clip("c", 30000);
        FolderItem group = new FolderItem();
        group.setVideos(new ArrayList<>(Arrays.asList(a, b, c)));
        // History group 0 holds a, b and c; the last-play entry below picks b at position 1 from
        // it.
        PlaybackQueue.history.add(group);
        // The home screen's search: the chosen video first, then its repeats.
        open(new Intent().putExtra("pos", 5).putExtra("data", new ArrayList<>(Arrays.asList(c, a))).putExtra("type", "file"));
        assertTrue(plays(c));
        assertEquals("c", text(R.id.title));
        close();
        // The home screen's last-play bar: a history group and the saved position.
        open(new Intent().putExtra("position", 1).putExtra("group", "0").putExtra("type", "lastplay"));
        assertTrue(plays(b));
        close();
        open(new Intent().putExtra("pos", "0").putExtra("list", "2:0").putExtra("type", "group_file_selected"));
        assertTrue(plays(c));
        close();
        Bundle data = new Bundle();
        data.putSerializable("Data", new ArrayList<>(Arrays.asList(a, b, c)));
        open(new Intent().putExtra("list", "1:2").putExtra("type", "file_selected").putExtras(data));
        assertTrue(plays(b));
        click(R.id.next_layout);
        assertTrue(plays(c));
        close();
        String url = "http://127.0.0.1:9/clip.mp4"; // never fetched: the shadow player knows it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Started without a surface so that the loading view can be checked before playback
        // begins.
        start(new Intent().putExtra("VURL", url).putExtra("type", "URL"));
        assertEquals(View.VISIBLE, visibility(R.id.app_video_loading));
        surfaceCreated();
        assertEquals(View.GONE, visibility(R.id.app_video_loading));
        assertTrue(plays(url));
        assertEquals(url, text(R.id.title));
        // Setting the shadow's fields makes getVideoWidth and getVideoHeight return 240 and 320.
        ReflectionHelpers.setField(shadowOf(mp()), "videoWidth", 240);
        ReflectionHelpers.setField(shadowOf(mp()), "videoHeight", 320);
        click(R.id.fullscreeen_layout); // a tall stream fits the 320x470 screen
        // Width limits the fit: 320 / 240 = 1.333 against 470 / 320 = 1.469, so 240 x 320 becomes
        // 320 x 426.
        assertSize(320, 426);
    }

    // Job 2: back saves the position and releases the player; the next start offers Resume, which seeks there.
    @Test
    public void resumeContinuesWhereBackLeftOff() throws IOException {
        // "0" makes the next start ask whether to resume; setUp's "1" keeps the other tests free
        // of that dialog.
        ConnectPrefs.writeString(app, "SHOW_RESUME1", "0");
        VideoItem a = clip("a", 10000);
        VideoItem b = clip("b", 20000);
        open(folderIntent(1, a, b));
        // The 7000 ms set here is what back saves and what Resume later seeks to.
        shadowOf(mp()).setCurrentPosition(7000);
        click(R.id.back);
        assertTrue(player.isFinishing());
        // Back releases the player and clears the static field.
        assertNull(mp());
        close();
        assertTrue(player.scheduler.isShutdown());
        open(folderIntent(1, a, b));
        // The dialog's title is the title of the video about to play.
        assertEquals("b", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        press(AlertDialog.BUTTON_NEGATIVE); // Resume
        assertTrue(plays(b));
        assertAt(7000);
    }

    @Test
    public void aVideoWatchedToItsEndStartsOverWithoutAsking() throws IOException {
        ConnectPrefs.writeString(app, "SHOW_RESUME1", "0");
        VideoItem a = clip("a", 10400);
        VideoItem b = clip("b", 20000);
        open(folderIntent(0, a, b));
        // 10200 ms and the 10400 ms length both truncate to 10 whole seconds.
        shadowOf(mp()).setCurrentPosition(10200); // its last second
        // Sends the refresh message directly instead of waiting a second for the timer.
        player.updateHandler.sendEmptyMessage(0); // the once-a-second refresh while playing
        idle(0);
        // Equal saved and total seconds mark the video as watched to the end, so reopening asks
        // nothing and starts at 0.
        assertEquals(10, ConnectPrefs.readInt(app, "second0"));
        assertEquals(10, ConnectPrefs.readInt(app, "total_second0"));
        close();
        open(folderIntent(0, a, b));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(plays(a));
        assertAt(0);
        // b is moved to 5000 ms and closed, so reopening at b asks again.
        click(R.id.next_layout);
        shadowOf(mp()).setCurrentPosition(5000);
        close();
        open(folderIntent(1, a, b));
        press(AlertDialog.BUTTON_POSITIVE); // Start over
        assertTrue(plays(b));
        assertAt(0);
    }

    @Test
    public void pauseKeepsTheLastPlayedVideoForTheHomeScreen() throws IOException {
        VideoItem a = clip("a", 10000);
        VideoItem b = clip("b", 20000);
        open(folderIntent(0, a, b).putExtra("group", "2"));
        shadowOf(mp()).setCurrentPosition(4000);
        controller.pause();
        // duration0 holds the position in ms at pause, here 4000.
        assertEquals(4000, ConnectPrefs.readInt(app, "duration0"));
        assertEquals("a", ConnectPrefs.readString(app, "last_played_video"));
        assertEquals("Movies", ConnectPrefs.readString(app, "last_bucket"));
        assertEquals("0", ConnectPrefs.readString(app, "LAST_POSITON1"));
        assertEquals("2", ConnectPrefs.readString(app, "LAST_GROUP_POSITON1"));
        assertEquals(a.path, ConnectPrefs.readString(app, "LAST_VIDEO_PATH1"));
        controller.resume();
        // The first completion moves on to b; the second ends b, the last entry, yet pausing still
        // saves b as the last played video at position "1".
        shadowOf(mp()).invokeCompletionListener();
        shadowOf(mp()).invokeCompletionListener(); // the last one: the player closes
        controller.pause();
        assertEquals("b", ConnectPrefs.readString(app, "last_played_video"));
        assertEquals("1", ConnectPrefs.readString(app, "LAST_POSITON1"));
        assertEquals(b.path, ConnectPrefs.readString(app, "LAST_VIDEO_PATH1"));
    }

    // Job 3: a tap shows the controls for 3 s; play/pause toggles playback and its icon.
    @Test
    public void tapShowsTheControlsAndPlayPauseToggles() throws IOException {
        open(folderIntent(0, clip("a", 10000)));
        // Hidden before any tap; the tap waits 400 ms before the check.
        assertEquals(View.INVISIBLE, visibility(R.id.bottom_control));
        tap(160, 200);
        assertEquals(View.VISIBLE, visibility(R.id.bottom_control));
        assertEquals(View.VISIBLE, visibility(R.id.title_container));
        click(R.id.start);
        assertFalse(mp().isPlaying());
        assertEquals(R.drawable.play, icon(R.id.start));
        click(R.id.start);
        assertTrue(mp().isPlaying());
        assertEquals(R.drawable.pause, icon(R.id.start));
        // Three seconds after the tap the bar is GONE while the title is only INVISIBLE.
        idle(3000);
        assertEquals(View.GONE, visibility(R.id.bottom_control));
        assertEquals(View.INVISIBLE, visibility(R.id.title_container));
    }

    @Test
    public void nextPreviousAndCompletionWalkTheListAndLeaveAtItsEnds() throws IOException {
        VideoItem a = clip("a", 10000);
        VideoItem b = clip("b", 20000);
        open(folderIntent(0, a, b));
        click(R.id.next_layout);
        assertTrue(plays(b));
        click(R.id.next_layout);
        // Next on the last entry finishes the activity instead of wrapping.
        assertTrue(player.isFinishing());
        open(folderIntent(0, a, b));
        shadowOf(mp()).invokeCompletionListener();
        assertTrue(plays(b));
        assertEquals("b", text(R.id.title));
        click(R.id.previous_layout);
        assertTrue(plays(a));
        click(R.id.previous_layout);
        // Previous on the first entry finishes the activity too.
        assertTrue(player.isFinishing());
        open(folderIntent(1, a, b));
        // Completion of the last entry, opened directly at position 1, finishes the activity.
        shadowOf(mp()).invokeCompletionListener();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoThatCannotPlaySaysSoAndTheNextPlays() throws IOException {
        VideoItem bad = clip("bad", 10000);
        // Registering an exception for bad's path makes preparing it fail with this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.path), new IOException("unsupported"));
        VideoItem good = clip("good", 20000);
        // Run with resume both off and on, so the error path is checked with and without the
        // resume dialog.
        for (String resume : new String[] {"1", "0"}) {
            ConnectPrefs.writeString(app, "SHOW_RESUME1", resume);
            open(folderIntent(0, bad, good));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("bad", shadowOf(dialog).getTitle().toString());
            assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
            // The positive button moves on to the next entry, good.
            press(AlertDialog.BUTTON_POSITIVE);
            assertTrue(plays(good));
            close();
        }
    }

    @Test
    public void lockHidesTheControlsBehindTheUnlockButton() throws IOException {
        open(folderIntent(0, clip("a", 10000)));
        tap(160, 200);
        click(R.id.lock_view);
        assertEquals(View.VISIBLE, visibility(R.id.rel_transpernt_view));
        assertEquals(View.VISIBLE, visibility(R.id.ivunlock_view));
        assertEquals(View.INVISIBLE, visibility(R.id.bottom_control));
        assertEquals(View.INVISIBLE, visibility(R.id.title_container));
        // While locked, a tap does not bring the controls back.
        tap(160, 200);
        assertEquals(View.INVISIBLE, visibility(R.id.bottom_control));
        click(R.id.ivunlock_view);
        assertEquals(View.GONE, visibility(R.id.rel_transpernt_view));
        assertEquals(View.VISIBLE, visibility(R.id.bottom_control));
    }

    @Test
    public void fullscreenAndRatioButtonsSizeTheVideo() throws IOException {
        open(folderIntent(0, clip("a", 10000)));
        ReflectionHelpers.setField(shadowOf(mp()), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(mp()), "videoHeight", 360);
        click(R.id.fullscreeen_layout); // fits the 320x470 screen
        // Fitting 640 x 360 to width 320 halves it: 320 x 180.
        assertSize(320, 180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.full_screen, icon(R.id.fullscreen));
        click(R.id.fullscreeen_layout);
        // The second click restores the video's own 640 x 360 and portrait.
        assertSize(640, 360);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.portrait, icon(R.id.fullscreen));
        int[][] modes = {{640, 360, R.drawable.scale}, {320, 180, R.drawable.original},
                {3200, 1800, R.drawable.zoom}, {320, 240, R.drawable.strach}, {640, 360, R.drawable.scale}};
        // Five clicks through four modes, so the fifth size and icon equal the first.
        for (int[] mode : modes) {
            click(R.id.scale_layout);
            assertSize(mode[0], mode[1]);
            assertEquals(mode[2], icon(R.id.ratio));
        }
    }

    // Job 4: a horizontal drag seeks and shows the target time while the finger is down.
    @Test
    public void horizontalDragSeeksAndShowsTheTarget() throws IOException {
        open(folderIntent(0, clip("a", 60000)));
        click(R.id.start); // paused, so that the position stays put between moves
        shadowOf(mp()).setCurrentPosition(10000);
        drag(60, 200, 160, 200); // three moves of 33.3 px, 1666 ms each
        assertEquals(View.VISIBLE, visibility(R.id.forward));
        assertEquals("00:14", text(R.id.forward_text));
        // 10000 + 3 x 1666 = 14998; the label 00:14 is that position in whole seconds.
        assertEquals(14998, mp().getCurrentPosition());
        drag(160, 200, 60, 200);
        // The same 100 px back subtracts 3 x 1666 and returns to exactly 10000.
        assertEquals(10000, mp().getCurrentPosition());
        touch(MotionEvent.ACTION_UP, 60, 200);
        // Lifting the finger hides the seek target.
        assertEquals(View.GONE, visibility(R.id.forward));
    }

    @Test
    public void verticalDragsSetBrightnessOnTheLeftAndVolumeOnTheRight() throws IOException {
        open(folderIntent(0, clip("a", 60000)));
        AudioManager audio = player.getSystemService(AudioManager.class);
        // Starts at 5 so the steps up can be counted.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        drag(250, 300, 250, 200); // up on the right: 3 moves of 33.3 / 470 * 15 * 3 = 3 steps
        // 5 + 3 moves x 3 steps = 14.
        assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, visibility(R.id.volume_seek));
        assertEquals(14, ((SeekBar) player.findViewById(R.id.volume_seek)).getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), ((SeekBar) player.findViewById(R.id.volume_seek)).getMax());
        touch(MotionEvent.ACTION_UP, 250, 200);
        // Three moves of 100 px down each remove far more than 14 steps, so the volume stops at 0
        // and the mute icon shows.
        drag(250, 100, 250, 400);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_off, icon(R.id.volume));
        touch(MotionEvent.ACTION_UP, 250, 400);
        // Brightness starts at 100; three moves up of 10 each give 130.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        drag(60, 300, 60, 200); // up on the left: 10 a move
        assertEquals(130, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // The window brightness is the same 130 on a 0 to 1 scale: 130 / 255.
        assertEquals(130 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(View.VISIBLE, visibility(R.id.broght_seek));
        assertEquals(130, ((SeekBar) player.findViewById(R.id.broght_seek)).getProgress());
        touch(MotionEvent.ACTION_UP, 60, 200);
        // MODE_ERRORED for write-settings makes the app unable to write settings, so the next drag
        // must leave brightness at 130 and ask instead.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        drag(60, 300, 60, 200);
        assertEquals(130, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // one for the whole drag
        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the system screen for granting write-settings to this package.
        Intent asked = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
    }

    @Test
    public void pinchZoomsAndShowsThePercentage() throws IOException {
        open(folderIntent(0, clip("a", 60000)));
        long t = SystemClock.uptimeMillis();
        // The first finger lands where pinch puts pointer 0 at span 180: 160 - 90 = 70, so it does
        // not jump when the second finger joins.
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 70, 235, 0));
        // The pointer index is packed into the action's upper bits, so this is pointer 1 going
        // down.
        player.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180));
        player.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 240));
        player.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 300)); // 1.25 times the 320x470 surface
        // 320 x 1.25 = 400 and 470 x 1.25 = 587.5, kept as 587.
        assertSize(400, 587);
        assertEquals(View.VISIBLE, visibility(R.id.zoom_percentage));
        assertEquals("40%", text(R.id.zoom_percentage)); // the width / 10
    }

    /** Two fingers on the middle line, span apart. */
    private static MotionEvent pinch(long t, int action, float span) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            // i = 0 gives 160 - span / 2 and i = 1 gives 160 + span / 2; y 235 is the middle of
            // the 470 px height.
            coords[i].x = 160 + (i * 2 - 1) * span / 2;
            coords[i].y = 235;
        }
        // Two pointers, meta and button state 0, precision 1 on both axes, device, edge flags,
        // source and flags 0.
        return MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // Job 5: the equalizer card; a band bar sets its band; a preset moves the bars to its levels.
    @Test
    public void equalizerBarsSetBandsAndPresetsMoveTheBars() throws IOException {
        // Started without a surface so the equalizer made before prepare can be kept and checked
        // after.
        start(folderIntent(0, clip("a", 60000)));
        Equalizer first = player.equalizer;
        surfaceCreated();
        assertTrue(player.equalizer.getEnabled()); // the one rebuilt on prepare
        // The first equalizer was released when the new one was built, so using it throws.
        assertThrows(IllegalStateException.class, first::getEnabled); // released
        int[] bars = {R.id.equilizer_Band1, R.id.equilizer_Band2, R.id.equilizer_Band3, R.id.equilizer_Band4, R.id.equilizer_Band5};
        for (int b = 0; b < 5; b++) {
            assertEquals(b * 100 + 1500, ((SeekBar) player.findViewById(bars[b])).getProgress()); // its band's level
        }
        click(R.id.lin_equalizer);
        // Gives the card 100 ms to appear before its visibility is checked.
        idle(100);
        assertEquals(View.VISIBLE, visibility(R.id.layout_equilizer));
        View band3 = player.findViewById(R.id.equilizer_Band3);
        int[] at = new int[2];
        // Window coordinates are needed because touch dispatches through the activity's window.
        band3.getLocationInWindow(at);
        float x = at[0] + band3.getWidth() / 2f;
        float y = at[1] + band3.getHeight() / 4f; // a quarter down from the top: 3/4 of the range
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Band index 2 is the third bar, R.id.equilizer_Band3.
        assertEquals(750, player.equalizer.getBandLevel((short) 2));
        player.presetSpinner.setSelection(3);
        idle(0);
        assertEquals(3, player.equalizer.getCurrentPreset());
        for (int b = 0; b < 5; b++) {
            // Preset 3 moves the first bar to 1800 and each following bar 100 lower.
            assertEquals((3 - b) * 100 + 1500, ((SeekBar) player.findViewById(bars[b])).getProgress());
        }
    }

    /** A device or session where the equalizer can't be made. */
    @Implements(Equalizer.class)
    public static class NoEqualizer extends ShadowEqualizer {
        public NoEqualizer() {
            setErrorCode(AudioEffect.ERROR);
        }
    }

    @Test
    @Config(shadows = NoEqualizer.class)
    public void withoutAnEqualizerTheVideoPlaysAndItsButtonIsHidden() throws IOException {
        VideoItem a = clip("a", 60000);
        open(folderIntent(0, a));
        assertTrue(plays(a));
        // Playback still starts, and only the equalizer button is hidden.
        assertEquals(View.GONE, visibility(R.id.lin_equalizer));
    }

    // Job 6: a wide video turns the player to landscape and fullscreen, a tall one to portrait.
    @Test
    public void videoShapeChoosesTheOrientation() throws IOException {
        open(folderIntent(0, clip("a", 60000)));
        videoSize(1280, 720);
        // A wide video also switches the fullscreen icon.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.full_screen, icon(R.id.fullscreen));
        videoSize(720, 1280);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    @Test
    public void theSensorTurnsThePlayerOnlyWithAutoRotateOn() throws IOException {
        // Robolectric has no accelerometer by default, so one is added before the activity
        // registers for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(accelerometer);
        // Gravity along y reads as a phone held upright.
        float[] upright = {0, 9.8f, 0};
        VideoItem a = clip("a", 60000);
        open(folderIntent(0, a)); // AUTO_ROTATED1 unset reads "0": on
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, upright).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        videoSize(1280, 720); // fullscreen: only sideways turns count
        // Gravity along x reads as the phone turned sideways.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        close();
        // "1" turns auto-rotate off, so the same upright reading leaves the orientation
        // unspecified.
        ConnectPrefs.writeString(app, "AUTO_ROTATED1", "1");
        open(folderIntent(0, a));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, upright).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());
    }
}
