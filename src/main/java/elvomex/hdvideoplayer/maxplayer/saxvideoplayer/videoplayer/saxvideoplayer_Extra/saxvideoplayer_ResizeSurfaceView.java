/*
 * Sizes a video SurfaceView and the player's shared layout params from a scale mode and an aspect
 * ratio. applyScaleMode gets the display size from DisplaySizeUtils and the video size from the
 * static mediaPlayer of saxvideoplayer_VideoPlayActivity, so that player must exist before the
 * call. It writes the result into that activity's static videoLayoutParams and into the surface
 * holder. setScaleMode reapplies the last requested ratio under a new mode. A pinch listener
 * instead starts from the surface size held by saxvideoplayer_ExtraActiviry and writes into that
 * class's videoLayoutParams.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_VideoPlayActivity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class saxvideoplayer_ResizeSurfaceView extends SurfaceView {

    private float defaultAspectRatio = 0;
    private float aspectRatio = 0;


    /**
     * Gesture flags: each pinch event clears the seek, swipe and volume flags and sets isScaled,
     * so after a pinch only isScaled is true.
     */
    boolean isScaled;
    boolean isSeeking;
    boolean isSwiping;
    boolean isVolumeChanging;
    private int videoHeight;
    private int videoWidth;
    /**
     * Context used to read settings and the display size.
     */
    Context context;
    /**
     * Alias of saxvideoplayer_VideoPlayActivity.videoLayoutParams, set in mode 3 and in the
     * default branch; writes through it change the shared params.
     */
    private FrameLayout.LayoutParams layoutParams;

    public saxvideoplayer_ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        getHolder().setFormat(PixelFormat.TRANSPARENT);


        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = context.getResources().getDisplayMetrics().heightPixels;

        dpToPx(context, 18);


        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        GestureDetector gestureDetector = new GestureDetector(context, new TapListener());


    }

    /**
     * Adds 0.5 before the int cast so positive results round to the nearest pixel: 18 dp at
     * density 1.75 gives 31.5, plus 0.5 is 32.0, so 32, while at density 2.0 it gives 36.
     */
    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (valueInDp * metrics.density + 0.5f);
    }

    /**
     * Picks a width and height for the mode and stores them in the activity's videoLayoutParams.
     * Mode 0 keeps the video's height when the video is smaller than the display on both sides.
     * Mode 3 covers the display, mode 4 fits inside the parent view and mode 2 stretches to the
     * full display. Any other mode, or mode 0 with a large video, fits inside the display.
     */
    public void applyScaleMode(int scaleMode, float ratio) {


        Pair<Integer, Integer> sizePair = DisplaySizeUtils.getDisplaySize(this.context);
        int displayWidth = sizePair.first;
        int displayHeight = sizePair.second;

        float displayRatio = displayWidth / (float) displayHeight;

        // The requested ratio is remembered even when the default one is used for the layout.
        float requestedRatio = ratio;
        // A ratio at or below 0.01 counts as not set, and the default, the video's own ratio, is
        // used for the layout instead.
        if (ratio <= 0.01F) {
            this.defaultAspectRatio = saxvideoplayer_VideoPlayActivity.mediaPlayer.getVideoWidth()
                    / (float) saxvideoplayer_VideoPlayActivity.mediaPlayer.getVideoHeight();
            ratio = this.defaultAspectRatio;

        }


        this.videoHeight = saxvideoplayer_VideoPlayActivity.mediaPlayer.getVideoHeight();
        this.videoWidth = saxvideoplayer_VideoPlayActivity.mediaPlayer.getVideoWidth();


        // The comparisons are strict, so a video exactly as wide as the display falls through to
        // the default branch. Example: 640 by 360 with the default ratio of about 1.778 stays 640
        // by 360.
        if ((scaleMode == 0) && (this.videoWidth < displayWidth) && (this.videoHeight < displayHeight)) {
            saxvideoplayer_VideoPlayActivity.videoLayoutParams.width = (int) (ratio * this.videoHeight);
            saxvideoplayer_VideoPlayActivity.videoLayoutParams.height = this.videoHeight;

        } else if (scaleMode == 3) {
            // Covers the display. On 1920 by 1080 (about 1.778) with ratio 1.5, the width stays
            // 1920 and the height becomes 1920 / 1.5 = 1280, so the picture runs past the top and
            // bottom.
            saxvideoplayer_VideoPlayActivity.videoLayoutParams.width = displayRatio <= ratio
                    ? (int) (displayHeight * ratio) : displayWidth;
            layoutParams = saxvideoplayer_VideoPlayActivity.videoLayoutParams;
            layoutParams.height = (displayRatio >= ratio ? (int) (displayWidth / ratio) : displayHeight);

        } else if (scaleMode == 4) {

            // Uses the parent's current size, so the view must already be attached and laid out.
            // In a 1080 by 1920 parent (0.5625) with ratio 1.5, the width is 1080 and the height
            // rounds 1080 / 1.5 to 720.
            ViewGroup parent = (ViewGroup) getParent();
            float containerRatio = (float) parent.getWidth() / parent.getHeight();


            saxvideoplayer_VideoPlayActivity.videoLayoutParams.width = (containerRatio < ratio
                    ? parent.getWidth() : Math.round(parent.getHeight() * ratio));
            saxvideoplayer_VideoPlayActivity.videoLayoutParams.height = (containerRatio > ratio
                    ? parent.getHeight() : Math.round(parent.getWidth() / ratio));

        } else {
            // Non-null only for mode 2, where both sides take the full display size whatever the
            // ratio. Otherwise the picture fits inside the display: on 1920 by 1080 with ratio
            // 1.5, the width becomes 1080 * 1.5 = 1620 and the height stays 1080.
            Integer fillScreen = null;
            if (scaleMode == 2)
                fillScreen = Integer.valueOf(1);

            saxvideoplayer_VideoPlayActivity.videoLayoutParams.width = (fillScreen == null && displayRatio >= ratio
                    ? (int) (displayHeight * ratio) : displayWidth);

            layoutParams = saxvideoplayer_VideoPlayActivity.videoLayoutParams;
            layoutParams.height = (fillScreen == null && displayRatio <= ratio
                    ? (int) (displayWidth / ratio) : displayHeight);
        }

        // The layout params keep the scaled size, but the holder's buffer ends at the video's own
        // pixel size because the later setFixedSize call replaces this one.
        setSurfaceSize(saxvideoplayer_VideoPlayActivity.videoLayoutParams.width,
                saxvideoplayer_VideoPlayActivity.videoLayoutParams.height);
        invalidate();
        getHolder().setFixedSize(this.videoWidth, this.videoHeight);
        this.aspectRatio = requestedRatio;
    }

    public void setSurfaceSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * Reads the system brightness setting on the platform's 0 to 255 scale, and returns 0 when the
     * setting does not exist.
     */
    int getCurrentBrightness() {
        try {
            return Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {


        private int height;
        private int width;

        ScaleListener() {
        }

        public boolean onScale(ScaleGestureDetector detector) {

            isSeeking = false;
            isSwiping = false;
            isVolumeChanging = false;
            isScaled = true;
            saxvideoplayer_ExtraActiviry.brightnessIcon.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.brightnessSeekBar.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.volumeIcon.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.volumeSeekBar.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.forwardLayout.setVisibility(View.GONE);

            // Each scale factor is relative to the previous event, so the factors compound: 1000
            // by 560 with factor 1.1 becomes 1100 by 616. The int cast truncates at every step,
            // and below 100 pixels wide the size snaps back to the surface size.
            this.width = ((int) (this.width * detector.getScaleFactor()));
            this.height = ((int) (this.height * detector.getScaleFactor()));

            if (this.width < 100) {

                this.width = saxvideoplayer_ExtraActiviry.getSurfaceWidth();
                this.height = saxvideoplayer_ExtraActiviry.getSurfaceHeight();
            }
            Log.d("onScale", "" + "scale=" + detector.getScaleFactor() + ", w="
                    + this.width + ", h=" + this.height);
            setSurfaceSize(this.width, this.height);
            saxvideoplayer_ExtraActiviry.videoLayoutParams.height = this.height;
            saxvideoplayer_ExtraActiviry.videoLayoutParams.width = this.width;
            invalidate();
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {

            isSeeking = false;
            isSwiping = false;
            isVolumeChanging = false;
            isScaled = true;
            saxvideoplayer_ExtraActiviry.brightnessIcon.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.brightnessSeekBar.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.volumeIcon.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.volumeSeekBar.setVisibility(View.GONE);
            saxvideoplayer_ExtraActiviry.forwardLayout.setVisibility(View.GONE);

            // Seeds the running size for this gesture; onScale multiplies from these values.
            this.width = saxvideoplayer_ExtraActiviry.getSurfaceWidth();
            this.height = saxvideoplayer_ExtraActiviry.getSurfaceHeight();
            Log.d("onScaleBegin", "" + "scale=" + detector.getScaleFactor() + ", w="
                    + this.width + ", h=" + this.height);

            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "" + "scale=" + detector.getScaleFactor() + ", w="
                    + this.width + ", h=" + this.height);
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        private TapListener() {
        }

        public boolean onDoubleTap(MotionEvent motionEvent) {
            Log.d("Double Tap", "Tapped at: (" + motionEvent.getX() + "," + motionEvent.getY() + ")");
            return true;
        }

        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the incoming specs as the measured size without applying any ratio; the visible
        // size comes from the layout params that applyScaleMode and the pinch listener write.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes a scale mode and reapplies the last requested ratio with it.
     */
    public void setScaleMode(int scaleMode) {
        // Because the stored value is the caller's request, a stored value at or below 0.01 makes
        // each call fall back to the video's own ratio again.
        applyScaleMode(scaleMode, aspectRatio);
    }
}
