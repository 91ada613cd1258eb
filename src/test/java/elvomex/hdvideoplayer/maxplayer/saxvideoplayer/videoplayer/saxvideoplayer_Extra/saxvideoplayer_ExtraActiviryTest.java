/*
 * Robolectric tests for saxvideoplayer_ExtraActiviry, which plays the fixed FILE path. start
 * registers that path's duration with ShadowMediaPlayer and builds the activity, and createSurface
 * fires the fake surface's callbacks; the first test shows playback waits for that. Tests then
 * click views and move the main looper clock to check the shown times, five-second seeks,
 * orientation, exit and the controls' hide delay, reading the player from the activity's static
 * mediaPlayer field. stopTimer stops the scheduler after each test.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class saxvideoplayer_ExtraActiviryTest {
    /**
     * The only data source registered, so the activity must open this exact path for the player to
     * prepare.
     */
    private static final String FILE = "/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4";
    private ActivityController<saxvideoplayer_ExtraActiviry> controller;
    private saxvideoplayer_ExtraActiviry activity;

    /** The refresh timer stops at destroy, which most tests don't reach: stop it, so it can't reach later tests. */
    @After
    public void stopTimer() {
        // activity is null if a test never called start.
        if (activity != null && activity.scheduler != null) {
            activity.scheduler.shutdownNow();
        }
    }

    private MediaPlayer start(int durationMs, boolean createSurface) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new MediaInfo(durationMs, 0));
        controller = Robolectric.buildActivity(saxvideoplayer_ExtraActiviry.class).setup();
        activity = controller.get();
        if (createSurface) {
            createSurface();
        }
        return saxvideoplayer_ExtraActiviry.mediaPlayer;
    }

    private void createSurface() {
        SurfaceView surface = activity.findViewById(R.id.SurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks does not break the
        // loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void playsItsFileOnceTheSurfaceExistsAndShowsTheTimes() throws InterruptedException {
        // 7,200,000 ms is the 2:00:00 the total label must show.
        MediaPlayer player = start(7_200_000, false);
        assertFalse(player.isPlaying());
        createSurface();
        assertTrue(player.isPlaying());
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
        // A second surface creation must not make the activity finish.
        createSurface(); // again, back from the home screen
        assertFalse(activity.isFinishing());
        // 3,725,000 ms is 1 h 2 min 5 s, the expected 1:02:05.
        idle(3_725_000);
        // The times are refreshed by a 200 ms tick from a background thread.
        for (int i = 0; i < 100 && !text(R.id.current).equals("1:02:05"); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("1:02:05", text(R.id.current));
        assertEquals("2:00:00", text(R.id.total));
    }

    /** The position the click asks for (the host player clamps seeks itself). */
    private int seekOnClick(MediaPlayer player, int id) {
        activity.findViewById(id).performClick();
        // Read before idling, which completes the seek and clears it.
        int target = shadowOf(player).getPendingSeek();
        shadowOf(getMainLooper()).idle();
        return target;
    }

    @Test
    public void forwardAndBackwardMoveFiveSecondsWithinTheVideo() {
        MediaPlayer player = start(8000, true);
        // From 0, backward asks for 0, not -5000.
        assertEquals(0, seekOnClick(player, R.id.btn_backword));
        assertEquals(5000, seekOnClick(player, R.id.btn_forward));
        // From 5000, forward asks for the 8000 ms end, not 10000; back from there asks for 3000.
        assertEquals(8000, seekOnClick(player, R.id.btn_forward));
        assertEquals(3000, seekOnClick(player, R.id.btn_backword));
    }

    @Test
    public void fullscreenSwitchesOrientationAndBackLeaves() {
        MediaPlayer player = start(8000, true);
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(R.id.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        click(R.id.back);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(activity.scheduler.isShutdown());
        // Destroy shuts the scheduler down and releases the player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aTapShowsTheControlsUntilTwoSecondsAfterTheLastShow() {
        start(60_000, true);
        View controls = activity.findViewById(R.id.bottom_control);
        // Shown at start: the first tap hides them.
        click(R.id.parentview);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        click(R.id.parentview);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(1000);
        // These two clicks hide and then show again, so the two seconds count from t = 1000.
        click(R.id.parentview);
        click(R.id.parentview);
        idle(1999);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_container).getVisibility());
        // At exactly two seconds after the last show, both bars hide.
        idle(1);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_container).getVisibility());
    }
}
