/*
 * Checks how the player's resizable surface sizes itself for each scale mode on a 320 x 480
 * display. Each test inflates the player layout into a bare activity, points the player activity's
 * static layout params at the surface's own params, and swaps in a media player that reports a
 * fixed video size. The tests then call applyScaleMode or setScaleMode and read the resulting size
 * back from the surface's layout params.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The display is 320 x 480 px; the player's surface fills it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class saxvideoplayer_ResizeSurfaceViewTest {
    /**
     * Display size in px: at mdpi one dp is one px, so the qualifiers give exactly 320 x 480.
     */
    private static final int W = 320, H = 480;
    private saxvideoplayer_ResizeSurfaceView surface;

    /** The player's layout, its shared layout params and a player holding a video of this size. */
    private void playerWithVideo(final int width, final int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_video_play);
        // Lets main-looper work posted by setContentView run before the surface is looked up.
        ShadowLooper.idleMainLooper();
        surface = activity.findViewById(R.id.SurfaceView);
        // Sharing the surface's own params object lets assertSize read back whatever the resize
        // writes through this static field.
        saxvideoplayer_VideoPlayActivity.videoLayoutParams = (FrameLayout.LayoutParams) surface.getLayoutParams();
        // Only the two size getters are overridden; the player is never given a source or
        // prepared.
        saxvideoplayer_VideoPlayActivity.mediaPlayer = new MediaPlayer() {
            @Override public int getVideoWidth() { return width; }
            @Override public int getVideoHeight() { return height; }
        };
    }

    private void assertSize(int width, int height) {
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        // Comparing one "WxH" string makes a failure report both dimensions at once.
        assertEquals(width + "x" + height, params.width + "x" + params.height);
    }

    @Test
    public void sizesTheVideoForEachMode() {
        playerWithVideo(200, 100);
        // A 200 x 100 video fits inside 320 x 480, so mode 0 keeps its own size.
        surface.applyScaleMode(0, 2f);
        assertSize(200, 100);
        surface.applyScaleMode(2, 2f);
        assertSize(W, H);
        // A video wider than the display: cover keeps the height, fit keeps the width.
        surface.applyScaleMode(3, 2f);
        // Ratio 2 with cover: the height stays 480 and the width becomes 480 * 2 = 960, wider than
        // the display.
        assertSize(H * 2, H);
        surface.applyScaleMode(1, 2f);
        // Ratio 2 with fit: the width stays 320 and the height becomes 320 / 2 = 160.
        assertSize(W, W / 2);
        // setScaleMode keeps the ratio and changes the mode.
        surface.setScaleMode(2);
        assertSize(W, H);
        surface.applyScaleMode(1, 0f); // no ratio given: the video's own
        // 200 / 100 gives ratio 2, so the result matches the fit with an explicit ratio above.
        assertSize(W, W / 2);
    }

    @Test
    public void aTallVideoCoversByWidthAndFitsByHeight() {
        playerWithVideo(100, 200);
        surface.applyScaleMode(3, 0.5f);
        // Ratio 0.5 with cover: the width stays 320 and the height becomes 320 / 0.5 = 640.
        assertSize(W, W * 2);
        surface.setScaleMode(1);
        // Fit keeps the height of 480, so the width becomes 480 * 0.5 = 240.
        assertSize(H / 2, H);
    }

    @Test
    public void modeZeroFitsTheDisplayWhenTheVideoIsNotSmaller() {
        playerWithVideo(640, 320);
        surface.applyScaleMode(0, 2f);
        // 640 is wider than 320, so mode 0 scales like fit: 320 x 160.
        assertSize(W, W / 2);
    }

    @Test
    public void modeFourFitsTheParent() {
        playerWithVideo(200, 100);
        View parent = (View) surface.getParent();
        // A 300 x 100 parent, smaller than the display, so mode 4 must use the parent's bounds and
        // not the screen's.
        parent.setLayoutParams(new FrameLayout.LayoutParams(300, 100));
        ShadowLooper.idleMainLooper();
        // At ratio 2 the height binds: 100 * 2 = 200 fits in 300. At ratio 4, 100 * 4 = 400 would
        // not fit, so the width binds at 300 and the height becomes 300 / 4 = 75.
        surface.applyScaleMode(4, 2f);
        assertSize(200, 100);
        surface.applyScaleMode(4, 4f);
        assertSize(300, 75);
    }
}
