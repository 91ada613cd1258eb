/*
 * Plays a list of videos full screen, one at a time, through one static MediaPlayer drawn on a
 * resizable SurfaceView. onCreate calls loadIntentData, which builds videoList and currentIndex
 * from the Intent and then calls initViews to create the player, equalizer, progress poll and
 * listeners. surfaceCreated then loads the current item and onPrepared starts it. Completion,
 * next, previous and the error dialog move currentIndex and reload the same player. The player and
 * most views are static, so static helpers act on whichever instance last ran initViews, and
 * positions are stored per list index through ConnectPrefs for a resume dialog.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.AdManager;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.PlaybackQueue;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.saxvideoplayer_ResizeSurfaceView;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_widgets.saxvideoplayer_VerticalSeekBar1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import models.VideoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Handles every MediaPlayer event it registers, the SurfaceHolder callbacks and the five equalizer
 * bars itself; the main progress bar gets its own anonymous listener in setupListeners.
 */
public class saxvideoplayer_VideoPlayActivity extends Activity
        implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        Runnable,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Five vertical bars, one per equalizer band; onProgressChanged picks the band from the bar's
     * view id, so bar n drives band n-1. Their max and progress are set in initViews only when an
     * Equalizer could be created.
     */
    static saxvideoplayer_VerticalSeekBar1 equalizerBand1;
    static saxvideoplayer_VerticalSeekBar1 equalizerBand2;
    static saxvideoplayer_VerticalSeekBar1 equalizerBand3;
    static saxvideoplayer_VerticalSeekBar1 equalizerBand4;
    static saxvideoplayer_VerticalSeekBar1 equalizerBand5;
    /**
     * Shows the music stream volume during a vertical drag that picks volume; lowerVolume and
     * raiseVolume set its progress to the new stream level.
     */
    public static SeekBar volumeSeek;
    /**
     * Playback bar and its twin: max is the duration in milliseconds, set in onPrepared and after
     * each track change, and updateProgress sets progress to the position about once a second
     * while playing.
     */
    public static SeekBar progressSeek;
    public static SeekBar progressSeekSecondary;
    public static saxvideoplayer_ResizeSurfaceView surfaceView;
    public static ImageView volumeIcon;
    public static ImageView brightnessIcon;
    /**
     * Set to the newest instance in initViews; brightness changes reach the Window through it.
     */
    public static Activity activityInstance;
    public static TextView forwardText;
    public static RelativeLayout forwardLayout;
    /**
     * Static, so it outlives an instance, which is why onCreate resets it to false. While true,
     * single taps leave the controls alone and onResume does not set up the orientation listener.
     */
    public static boolean locked;
    public static ImageView playPauseButton;
    public static ImageView lockButton;
    public static ImageView unlockButton;
    public static CardView equalizerCard;
    public static LinearLayout bottomControl;
    public static RelativeLayout titleContainer;
    /**
     * Holds the surface view's own layout params once startPlaybackWithResume or the URL branch of
     * surfaceCreated has run; zoom, fullscreen and pinch code write width and height into it.
     * Before that it is null, and cycleZoomMode's catch turns a use of it into a no-op.
     */
    public static FrameLayout.LayoutParams videoLayoutParams;
    /**
     * Kept so a brightness drag without write permission shows one dialog, checked in
     * showWriteSettingsDialog.
     */
    private AlertDialog writeSettingsDialog;
    /**
     * Built by initHideTask. Each control interaction removes it and posts it again with a delay,
     * which restarts the countdown rather than queuing a second run.
     */
    public static Runnable hideControlsTask;
    public static MediaPlayer mediaPlayer;
    public static RelativeLayout lockOverlay;
    public static SeekBar brightnessSeek;
    public static Handler uiHandler = new Handler();
    private float lastTouchY;
    private OrientationEventListener orientationListener;
    /**
     * Starts at 0.0 as a double field; ScaleListener scales and clamps it to produce the zoom
     * label.
     */
    double zoomScale;
    private ScaleGestureDetector scaleDetector;
    FrameLayout mainLayout;
    /**
     * Band level limits from getBandLevelRange, in millibels. A bar's progress p maps to the level
     * minBandLevel + p.
     */
    short maxBandLevel;
    short minBandLevel;
    ScheduledExecutorService scheduler;
    ImageView nextButton;
    LinearLayout nextLayout;
    LinearLayout previousLayout;
    ImageView previousButton;
    ImageView ratioButton;
    LinearLayout scaleLayout;
    String indicesString;
    Spinner presetSpinner;
    /**
     * Finger position at ACTION_DOWN, compared at ACTION_UP with touchSlop to tell a tap from a
     * drag.
     */
    private int touchDownX;
    private int touchDownY;
    SurfaceHolder surfaceHolder;
    /**
     * System touch slop in pixels; the drag handlers compare each step's distance on each axis
     * against it.
     */
    private int touchSlop;
    TextView currentTime;
    TextView currentTimeSecondary;
    TextView totalTime;
    TextView totalTimeSecondary;
    TextView titleText;
    ProgressBar loadingBar;
    /**
     * volumeGesture, brightnessGesture and seekGesture are all true between touches. The first
     * step of a drag that picks a kind clears the other two, so the drag stays volume, brightness
     * or seek until ACTION_UP sets all three back to true.
     */
    boolean volumeGesture = true;
    /**
     * Screen size in pixels read once in initViews; touches left of screenWidth / 2 adjust
     * brightness, and volume steps scale with screenHeight.
     */
    float screenWidth;
    /**
     * Scratch array for the five band levels read back after a preset is applied.
     */
    int[] bandLevels;
    TextView zoomPercentage;
    boolean brightnessGesture = true;
    /**
     * Index into PlaybackQueue.history, passed as a string extra and parsed where it is used.
     */
    private String positionExtra;
    AdManager adManager;
    private int serializedIndex;
    Equalizer equalizer;
    boolean seekGesture = true;
    LinearLayout fullscreenLayout;
    GestureDetector gestureDetector;
    float screenHeight;
    boolean scaling;
    ImageView backButton;
    ImageView fullscreenButton;
    LinearLayout equalizerButtonLayout;
    private AudioManager audioManager;
    private float lastTouchX;
    /**
     * Spinner labels. The label at position n is paired with the equalizer's preset number n, not
     * looked up by name.
     */
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    String logTag = "video_view_activity";
    /**
     * Delay in milliseconds before controls auto-hide after an interaction handled in
     * setupListeners; the static toggleControls uses its own 3000 ms constant.
     */
    public int controlsTimeout = 3000;
    private SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * Which size cycleZoomMode applies on the next press: 0 native, 1 fit to screen, 2 five times
     * native, 3 a 4:3 box, then back to 0.
     */
    int zoomMode = 0;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Group index as a string, from the "group" extra for the folder and lastplay types; onPause
     * stores it as the resume group.
     */
    String groupPosition = "0";
    /**
     * Cleared when a touch ends more than touchSlop from where it began, then read and reset to
     * true at the same ACTION_UP.
     */
    private boolean tapValid = true;
    /**
     * When true, completion and the next and previous buttons finish the Activity instead of
     * changing items, and initViews shows those buttons disabled.
     */
    boolean finishOnComplete = false;
    /**
     * True while the player is in landscape full-screen mode; set by onVideoSizeChanged for wide
     * videos and toggled by the fullscreen button. applyOrientation reads it to pick which sensor
     * states to follow.
     */
    boolean fullscreen = false;
    /**
     * Last orientation bucket from the sensor listener, 1 to 4; -1 means none yet, so the first
     * reading always counts as a change.
     */
    private int orientationState = -1;
    /**
     * Receives the scheduler's empty messages. It is created with the Activity on the main thread,
     * so updateProgress runs there and may touch views, while the scheduler thread only sends
     * messages.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };
    /**
     * Position of the playing item in videoList. It can equal videoList.size() after the last item
     * completes, a case onPause handles separately.
     */
    int currentIndex = 0;

    /**
     * Collects items for the file_selected, group_file_selected and file types; videoList is then
     * pointed at this same list.
     */
    ArrayList<VideoItem> selectedVideos = new ArrayList<>();

    /**
     * From the "type" extra. It chooses how loadIntentData builds the list, and "URL" also sends
     * surfaceCreated to startPlayback and lets onPrepared hide the loading bar.
     */
    String playType = null;

    /**
     * Turns the sensor bucket into a requested orientation. In full screen, states 3 and 4 (device
     * turned to either side) request sensor landscape, so the system picks which way round; out of
     * full screen, states 1 and 2 request sensor portrait. Any other state leaves the request
     * unchanged. Example: fullscreen true and a reading of 250 degrees gives state 3, so sensor
     * landscape.
     */
    @SuppressLint("WrongConstant")
    private void applyOrientation(int orientationState, int lastState) {
        if (fullscreen) {

            switch (orientationState) {
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;

                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;

                default:
                    break;

            }
        } else {

            switch (orientationState) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;

                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity", "Orientation = 270");
                    break;

                default:
                    break;

            }
        }

    }

    /**
     * Locking hides the bottom bar, slides the title bar up out of view and shows the overlay with
     * the unlock button; unlocking reverses it. Both paths drop the pending auto-hide, so after
     * unlocking the controls stay up until a tap or another control restarts the timer.
     */
    private void setLockedUi(boolean locked) {

        int titleBarVisibility;
        TranslateAnimation titleAnimation;
        if (locked) {
            unlockButton.setVisibility(View.VISIBLE);
            lockOverlay.setVisibility(View.VISIBLE);
            updatePlayButton();

            titleBarVisibility = View.INVISIBLE;
            bottomControl.setVisibility(View.INVISIBLE);
            // Slides from its place to minus its own height. Before the first layout the height is
            // 0, so the slide moves nothing and only the visibility change takes effect.
            titleAnimation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
        } else {

            lockOverlay.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            updatePlayButton();
            playPauseButton.setVisibility(View.VISIBLE);

            bottomControl.setVisibility(View.VISIBLE);

            titleAnimation = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            titleBarVisibility = View.VISIBLE;
        }

        titleAnimation.setDuration(500);
        // Keeps the view at the animation's end position once the 500 ms run finishes.
        titleAnimation.setFillAfter(true);
        titleContainer.startAnimation(titleAnimation);
        titleContainer.setVisibility(titleBarVisibility);

        uiHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * Splits milliseconds into clock parts by integer division. Example: 3,725,000 ms is 3725 s,
     * giving 5 s, 62 % 60 = 2 min and 1 h, so "1:02:05"; 65,000 ms has no hours and gives "01:05".
     */
    public static String formatTime(int milliseconds) {

        int seconds, minutes, hours;
        seconds = milliseconds / 1000;
        seconds = seconds % 60;
        minutes = (milliseconds / 1000) / 60;
        minutes = minutes % 60;
        hours = (milliseconds / 1000) / 3600;

        StringBuilder sb = new StringBuilder();
        // The default locale is used, so the digits follow the device's locale settings.
        Formatter formatter = new Formatter(sb, Locale.getDefault());

        sb.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();

    }

    /**
     * Steps the system brightness down by a fixed 10 whatever the drag length; delta is not used.
     * The step only happens while the result stays above 0, so from 15 it goes to 5 and stops, and
     * from 10 it does not move.
     */
    private void lowerBrightness(float delta) {
        int brightness = getScreenBrightness();

        if (brightness - 10 > 0) {
            brightness -= 10;
            setScreenBrightness(activityInstance.getWindow(), brightness);
            Log.d("touch", "volumeDown: " + brightness);
        }
    }

    /**
     * Steps brightness up by 10 if the result is at most 255: 240 becomes 250, while 250 would
     * give 260 and is skipped.
     */
    private void raiseBrightness(float delta) {
        int brightness = getScreenBrightness();
        brightness = brightness + 10;
        if (brightness <= 255) {
            Log.e("activityheight1234", String.valueOf(brightness));
            setScreenBrightness(activityInstance.getWindow(), brightness);
            Log.d("touch", "volumeUp: " + brightness);
        }
    }

    /**
     * The step grows with drag length: delta / screenHeight * maxVolume * 3, truncated. With a
     * 1920 px screen and a maximum of 15, a 64 px step lowers by 1 (1.5 truncated), and a step
     * under about 43 px by none. The result is clamped at 0, and the icon switches to muted at 0.
     */
    private void lowerVolume(float delta) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int volume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (delta / screenHeight * maxVolume * 3.0F), 0);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.d("TAG", "volumeUp: " + volume);
        volumeIcon.setImageResource(volume == 0 ? R.drawable.volume_off : R.drawable.volume_on);

        volumeSeek.setProgress(volume);

        // The same step count is also passed to the player as its left and right volume.
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Mirror of lowerVolume: adds the scaled step and clamps at the stream maximum.
     */
    private void raiseVolume(float delta) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int volume = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (delta / screenHeight * maxVolume * 3.0F), maxVolume);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.d("TAG", "volumeUp: " + volume);
        volumeSeek.setProgress(volume);
        volumeIcon.setImageResource(volume == 0 ? R.drawable.volume_off : R.drawable.volume_on);

        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Runs when hideControlsTask fires. It toggles, so it hides controls that are fully shown and
     * shows them again if either bar is already hidden.
     */
    public static void autoHideControls() {
        toggleControls();
    }

    /**
     * Polled about once a second on the main thread via updateHandler. It does nothing when the
     * player is null, as after onBackPressed, or paused, so bars and labels hold still while
     * paused.
     */
    private void updateProgress() {

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int length = mediaPlayer.getDuration();

                    int position = mediaPlayer.getCurrentPosition();
                    Log.d(logTag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                    // Both label pairs and both bars are kept in step, since either set may be on
                    // screen.
                    currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalTime.setText(formatTime(mediaPlayer.getDuration()));

                    currentTimeSecondary.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalTimeSecondary.setText(formatTime(mediaPlayer.getDuration()));

                    progressSeek.setProgress(position);
                    progressSeekSecondary.setProgress(position);
                    updatePlayButton();
                }
            }
        } catch (IllegalFormatConversionException e) {
        }

    }

    /**
     * Static show or hide for the controls. If the bottom bar and title bar are both visible, both
     * are hidden and the title slides up; otherwise both are shown, the title slides down and the
     * auto-hide is rescheduled for 3000 ms. The hide branch posts nothing, so hidden controls stay
     * hidden until something shows them.
     */
    public static void toggleControls() {

        TranslateAnimation titleAnimation;
        if (bottomControl.getVisibility() == View.VISIBLE && titleContainer.getVisibility() == View.VISIBLE) {
            updatePlayButton();
            bottomControl.setVisibility(View.GONE);
            titleAnimation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            titleAnimation.setDuration(500);
            titleAnimation.setFillAfter(true);
            titleContainer.startAnimation(titleAnimation);
            titleContainer.setVisibility(View.INVISIBLE);
            return;
        }

        updatePlayButton();
        playPauseButton.setVisibility(View.VISIBLE);
        bottomControl.setVisibility(View.VISIBLE);

        titleAnimation = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
        titleAnimation.setDuration(500);
        titleAnimation.setFillAfter(true);
        titleContainer.startAnimation(titleAnimation);
        titleContainer.setVisibility(View.VISIBLE);

        uiHandler.removeCallbacks(hideControlsTask);
        uiHandler.postDelayed(hideControlsTask, 3000L);

    }

    /**
     * Each press applies the size for zoomMode, changes the button icon and advances the mode,
     * wrapping 3 back to 0. The mode advances only after its size is applied, so an exception,
     * such as videoLayoutParams still being null, leaves the mode where it was for the next press.
     */
    private void cycleZoomMode() {

        try {
            int width, height;

            switch (zoomMode) {
                case 0:

                    // Native video size in pixels, which may be larger or smaller than the screen.
                    width = mediaPlayer.getVideoWidth();
                    height = mediaPlayer.getVideoHeight();

                    videoLayoutParams.width = width;
                    videoLayoutParams.height = height;

                    surfaceView.setSurfaceSize(width, height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.scale);
                    zoomMode++;
                    return;

                case 1:

                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    // Fits inside the screen while keeping the video's shape. Example: 1280x720
                    // (1.78) on a 1080x1920 screen (0.56) is wider than the screen, so width 1080
                    // and height 1080 / 1.78 = 607. A narrower video takes the full height
                    // instead.
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;

                    if (videoProportion > screenProportion) {

                        videoLayoutParams.width = screenWidth;
                        videoLayoutParams.height = (int) ((float) screenWidth / videoProportion);

                    } else {

                        videoLayoutParams.width = (int) (videoProportion * (float) screenHeight);
                        videoLayoutParams.height = screenHeight;
                    }

                    surfaceView.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.original);
                    zoomMode++;
                    return;

                case 2:

                    // Five times the native size in each direction, so a 1280x720 video asks for
                    // 6400x3600.
                    width = mediaPlayer.getVideoWidth() * 5;
                    height = mediaPlayer.getVideoHeight() * 5;

                    videoLayoutParams.width = width;
                    videoLayoutParams.height = height;

                    surfaceView.setSurfaceSize(width, height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.zoom);
                    zoomMode++;
                    return;

                case 3:
                    try {
                        int newWidth;
                        int newHeight;
                        // A 4:3 box from the short side. Portrait 1080x1920 gives 1080 wide and
                        // (1080 / 4) * 3 = 810 high; landscape 1920x1080 gives 810 wide and 1080
                        // high. The division comes first, so a short side not divisible by 4 loses
                        // its remainder.
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        if (metrics.widthPixels < metrics.heightPixels) {
                            newWidth = metrics.widthPixels;
                            newHeight = (metrics.widthPixels / 4) * 3;
                        } else {
                            newWidth = (metrics.heightPixels / 4) * 3;
                            newHeight = metrics.heightPixels;
                        }

                        videoLayoutParams.width = newWidth;
                        videoLayoutParams.height = newHeight;

                        surfaceView.setSurfaceSize(newWidth, newHeight);
                        surfaceView.invalidate();
                        ratioButton.setImageResource(R.drawable.strach);
                        // Last mode, so the cycle restarts at native size.
                        zoomMode = 0;

                    } catch (Exception ignored) {
                    }
                    return;

                default:

            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Empty, so each thread started with this Activity as its Runnable returns at once.
     */
    @Override
    public void run() {
    }

    /**
     * Keeps the screen awake while the Activity is shown and resets the static lock flag, which a
     * previous instance may have left set, before loadIntentData builds the list and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adManager = new AdManager(getApplicationContext());
        adManager.load();

        finishOnComplete = false;
        locked = false;
        loadIntentData();

    }

    /**
     * Builds videoList and currentIndex from the Intent, then hands over to initViews. The extras
     * and the "type" string must be present, as playType is dereferenced before anything else.
     * Matching ignores case, and a type that matches no branch leaves videoList empty.
     */
    public void loadIntentData() {
        videoList = new ArrayList<>();
        loadingBar = (ProgressBar) findViewById(R.id.app_video_loading);
        // Index of the item to start; getInt gives 0 when the extra is absent.
        currentIndex = getIntent().getExtras().getInt("position");
        playType = getIntent().getExtras().getString("type");

        if (playType.equalsIgnoreCase("folder") && playType != null) {
            groupPosition = getIntent().getExtras().getString("group");
            ArrayList<VideoItem> playbackList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
            // The list screen's list holds null ad slots, and its position counts them.
            currentIndex -= Collections.frequency(playbackList.subList(0, currentIndex), null);
            // Example: [A, null, B, C] with position 3 has one null before C, so currentIndex
            // becomes 2; the copy then drops every null, giving [A, B, C]. subList needs the
            // position to be at most the list size.
            videoList = new ArrayList<>(playbackList);
            videoList.removeAll(Collections.singleton(null));

        } else if (playType.equalsIgnoreCase("file_selected") && playType != null) {
            // "list" holds colon-separated indices into "Data", for example "0:3:5", which picks
            // items 0, 3 and 5 in that order.
            indicesString = getIntent().getExtras().getString("list");

            // Each index is parsed and looked up in order; a non-number or an index outside "Data"
            // throws out of onCreate.
            String[] indexStrings = indicesString.split(":");
            ArrayList<VideoItem> allVideos = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
            for (String index : indexStrings) {
                selectedVideos.add(allVideos.get(Integer.parseInt(index)));
            }
            videoList.clear();
            // videoList now is selectedVideos itself, and currentIndex from "position" indexes
            // into the selection.
            videoList = selectedVideos;

        } else if (playType.equalsIgnoreCase("group_file_selected") && playType != null) {
            indicesString = getIntent().getExtras().getString("list");

            // Same index format as file_selected, but the items come from the history entry at
            // "pos" rather than from a passed list.
            positionExtra = getIntent().getExtras().getString("pos");
            String[] indexStrings = indicesString.split(":");
            for (String index : indexStrings) {
                selectedVideos.add(PlaybackQueue.history.get(Integer.parseInt(positionExtra)).getVideos().get(Integer.parseInt(index)));

            }
            videoList.clear();
            videoList = selectedVideos;

        } else if (playType.equalsIgnoreCase("file") && playType != null) {

            positionExtra = getIntent().getExtras().getString("pos");
            ArrayList<VideoItem> fileVideos = new ArrayList<>();
            // The key here is lowercase "data", read from the Intent directly, unlike the "Data"
            // key of the other branches.
            fileVideos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");

            // Copies each item in order; serializedIndex ends equal to the list size.
            for (serializedIndex = 0; serializedIndex < fileVideos.size(); serializedIndex++) {
                selectedVideos.add(fileVideos.get(serializedIndex));

            }
            videoList.clear();
            videoList = selectedVideos;

        } else if (playType.equalsIgnoreCase("lastplay") && playType != null) {
            groupPosition = getIntent().getExtras().getString("group");
            videoList = new ArrayList<>();
            // Plays the history entry at "group"; currentIndex is still the "position" extra.
            videoList = PlaybackQueue.history.get(Integer.parseInt(groupPosition)).getVideos();

        } else if (playType.equalsIgnoreCase("URL") && playType != null) {
            // A single-item list whose title and path are both the URL. The loading bar stays up
            // until onPrepared hides it.
            String vurl = getIntent().getStringExtra("VURL");
            VideoItem urlItem = new VideoItem();
            urlItem.path = vurl;
            urlItem.title = vurl;
            videoList = new ArrayList<>();
            videoList.add(urlItem);
            loadingBar.setVisibility(View.VISIBLE);
        }

        // Views and the player are created only after the list exists; playback itself waits for
        // surfaceCreated, which reads videoList and currentIndex.
        initViews();
    }

    /**
     * Binds views into the static and instance fields, creates the MediaPlayer and an Equalizer on
     * its session, wires the preset spinner, starts the progress poll and finally attaches
     * listeners. It runs after loadIntentData has set the list, and the surface callback
     * registered here is what later starts playback.
     */
    public void initViews() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activityInstance = this;

        surfaceView = (saxvideoplayer_ResizeSurfaceView) findViewById(R.id.SurfaceView);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        forwardText = (TextView) findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        playPauseButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);

        progressSeek = (SeekBar) findViewById(R.id.progress);
        progressSeekSecondary = (SeekBar) findViewById(R.id.progress1);
        currentTime = (TextView) findViewById(R.id.current);
        totalTime = (TextView) findViewById(R.id.total);
        currentTimeSecondary = (TextView) findViewById(R.id.current1);
        totalTimeSecondary = (TextView) findViewById(R.id.total1);
        bottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        FrameLayout parentView = (FrameLayout) findViewById(R.id.parentview);
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        lockButton = (ImageView) findViewById(R.id.lock_view);
        unlockButton = (ImageView) findViewById(R.id.ivunlock_view);
        lockOverlay = (RelativeLayout) findViewById(R.id.rel_transpernt_view);
        previousButton = (ImageView) findViewById(R.id.btn_pre);
        nextButton = (ImageView) findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Screen size in pixels at this moment; these fields are set only here.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        ImageView ffButton = (ImageView) findViewById(R.id.btn_forward);
        ImageView rewButton = (ImageView) findViewById(R.id.btn_backword);
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);
        fullscreenLayout = (LinearLayout) findViewById(R.id.fullscreeen_layout);
        previousLayout = (LinearLayout) findViewById(R.id.previous_layout);
        LinearLayout playLayout = (LinearLayout) findViewById(R.id.play_layout);
        nextLayout = (LinearLayout) findViewById(R.id.next_layout);
        scaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
        equalizerButtonLayout = (LinearLayout) findViewById(R.id.lin_equalizer);
        equalizerCard = (CardView) findViewById(R.id.layout_equilizer);

        zoomPercentage = (TextView) findViewById(R.id.zoom_percentage);

        zoomPercentage.setVisibility(View.GONE);
        // Disables the previous and next buttons when playback is meant to end after one item.
        if (finishOnComplete) {

            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.pre_disable);
            nextButton.setImageResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.pre);
            nextButton.setImageResource(R.drawable.next);
        }

        mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        brightnessIcon = (ImageView) findViewById(R.id.brightness);
        brightnessSeek = (SeekBar) findViewById(R.id.broght_seek);

        // Removes the thumbs so these bars act as level indicators.
        progressSeek.setThumb(null);
        progressSeek.setPadding(5, 5, 5, 5);
        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);
        progressSeekSecondary.setThumb(null);
        progressSeekSecondary.setPadding(5, 5, 5, 5);

        volumeIcon = (ImageView) findViewById(R.id.volume);
        volumeSeek = (SeekBar) findViewById(R.id.volume_seek);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5, 5, 5, 5);

        equalizerBand1 = (saxvideoplayer_VerticalSeekBar1) findViewById(R.id.equilizer_Band1);
        equalizerBand2 = (saxvideoplayer_VerticalSeekBar1) findViewById(R.id.equilizer_Band2);
        equalizerBand3 = (saxvideoplayer_VerticalSeekBar1) findViewById(R.id.equilizer_Band3);
        equalizerBand4 = (saxvideoplayer_VerticalSeekBar1) findViewById(R.id.equilizer_Band4);
        equalizerBand5 = (saxvideoplayer_VerticalSeekBar1) findViewById(R.id.equilizer_Band5);
        // The player is created before the Equalizer, which needs its audio session id, and the
        // Activity handles all its events.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        bandLevels = new int[5];
        // A device or session without the effect leaves the equalizer null and its button
        // hidden.
        try {
            // Priority 0 on the player's session. Band indices 0 to 4 are read below, so five
            // bands are assumed.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            short bands = equalizer.getNumberOfBands();
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];

            // Bar range is the span of band levels. The level is min plus progress. Example:
            // range -1500..1500 gives max 3000, and progress 0 maps to -1500 mB. The listeners
            // come after, as setMax and setProgress report to them and would set the bands they
            // are read from.
            equalizerBand1.setMax(maxBandLevel - minBandLevel);
            equalizerBand1.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
            equalizerBand2.setMax(maxBandLevel - minBandLevel);
            equalizerBand2.setProgress(equalizer.getBandLevel((short) 1) - minBandLevel);
            equalizerBand3.setMax(maxBandLevel - minBandLevel);
            equalizerBand3.setProgress(equalizer.getBandLevel((short) 2) - minBandLevel);
            equalizerBand4.setMax(maxBandLevel - minBandLevel);
            equalizerBand4.setProgress(equalizer.getBandLevel((short) 3) - minBandLevel);
            equalizerBand5.setMax(maxBandLevel - minBandLevel);
            equalizerBand5.setProgress(equalizer.getBandLevel((short) 4) - minBandLevel);
        } catch (Exception e) {
            equalizerButtonLayout.setVisibility(View.GONE);
        }
        equalizerBand1.setOnSeekBarChangeListener(this);
        equalizerBand2.setOnSeekBarChangeListener(this);
        equalizerBand3.setOnSeekBarChangeListener(this);
        equalizerBand4.setOnSeekBarChangeListener(this);
        equalizerBand5.setOnSeekBarChangeListener(this);
        // Array view of the same five bars, index n for band n.
        bandSeekBars[0] = equalizerBand1;
        bandSeekBars[1] = equalizerBand2;
        bandSeekBars[2] = equalizerBand3;
        bandSeekBars[3] = equalizerBand4;
        bandSeekBars[4] = equalizerBand5;
        presetSpinner = (Spinner) findViewById(R.id.spinnergo);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.spinner_item,
                presetNames);
        arrayAdapter
                .setDropDownViewResource(R.layout.spinner_item_dropdown);
        presetSpinner.setAdapter(arrayAdapter);

        // Choosing item n applies preset n, then reads the five band levels back and moves the
        // bars to match.
        presetSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        switch (position) {
                            case 0:
                                equalizer.usePreset((short) 0);
                                break;
                            case 1:
                                equalizer.usePreset((short) 1);

                                break;
                            case 2:
                                equalizer.usePreset((short) 2);

                                break;
                            case 3:
                                equalizer.usePreset((short) 3);

                                break;
                            case 4:
                                equalizer.usePreset((short) 4);

                                break;
                            case 5:
                                equalizer.usePreset((short) 5);
                                break;
                            case 6:
                                equalizer.usePreset((short) 6);
                                break;
                            case 7:
                                equalizer.usePreset((short) 7);
                                break;
                            case 8:
                                equalizer.usePreset((short) 8);
                                break;
                            case 9:
                                equalizer.usePreset((short) 9);
                                break;
                        }

                        // now get band level and show them on the slider

                        for (int i = 0; i < 5; i++) {
                            bandLevels[i] = equalizer.getBandLevel((short) i);
                        }
                        // Places each level on its bar with a fixed offset of 1500. Because
                        // setProgress reaches onProgressChanged, the band is then set to
                        // minBandLevel + progress: with a -1500..1500 range, a level of -300 gives
                        // progress 1200 and writes -300 back.
                        equalizerBand1
                                .setProgress(bandLevels[0] + 1500);
                        equalizerBand2
                                .setProgress(bandLevels[1] + 1500);
                        equalizerBand3
                                .setProgress(bandLevels[2] + 1500);
                        equalizerBand4
                                .setProgress(bandLevels[3] + 1500);
                        equalizerBand5
                                .setProgress(bandLevels[4] + 1500);
                        equalizerBand1.refresh();
                        equalizerBand2.refresh();
                        equalizerBand3.refresh();
                        equalizerBand4.refresh();
                        equalizerBand5.refresh();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        ratioButton = (ImageView) findViewById(R.id.ratio);

        // One background thread posts a message 200 ms after start and then 1000 ms after each
        // post; the message leads to updateProgress on the main thread. onDestroy shuts it down.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                updateHandler.sendMessage(updateHandler.obtainMessage());

            }
        }, 200, 1000, TimeUnit.MILLISECONDS);


        // Colors the status bar on API 21 and later, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }
        // Creates this instance's hide task before setLockedUi and the listeners remove or post
        // it.
        initHideTask();
        // Applies the unlocked layout, showing both bars and the play button; the next two lines
        // hide the bars at once, so playback opens with the controls hidden and the first tap
        // shows them.
        setLockedUi(locked);
        bottomControl.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        // Listeners go last because they use the views and player bound above.
        setupListeners();

    }

    /**
     * Static and reading the static player: pause icon while playing, play icon otherwise. It does
     * nothing once the player has been released and nulled.
     */
    public static void updatePlayButton() {
        if (mediaPlayer == null) return;
        playPauseButton.setImageResource(
                mediaPlayer.isPlaying() ? R.drawable.pause : R.drawable.play
        );

    }

    /**
     * Replaces the static task with one that calls autoHideControls; an earlier instance's task is
     * no longer what hideControlsTask refers to.
     */
    public static void initHideTask() {
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                autoHideControls();
            }
        };
    }

    /**
     * Shows a "can't play" dialog titled with the current item. OK or cancel moves to the next
     * item and prepares it on the current surface; there is no start call here, so playback begins
     * in onPrepared. When the index runs past the end nothing is loaded. If the current index is
     * out of range the builder throws and only a log line is written.
     */
    public void showPlayError() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(videoList.get(currentIndex).title);
            builder.setMessage("This video can't play");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        currentIndex++;
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeekSecondary.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeekSecondary.setMax(mediaPlayer.getDuration());
                    new Thread(saxvideoplayer_VideoPlayActivity.this).start();
                    updatePlayButton();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {

                        currentIndex++;
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeekSecondary.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeekSecondary.setMax(mediaPlayer.getDuration());
                    new Thread(saxvideoplayer_VideoPlayActivity.this).start();
                    updatePlayButton();

                }
            });
            builder.show();
        } catch (Exception e) {
            Log.e(logTag, "cannotplay: " + e.getMessage());
        }
    }

    /**
     * Horizontal drag to the left: the offset is delta * 100 / 2 ms, so each pixel of the step
     * seeks 50 ms and a 20 px step seeks back 1000 ms. The secondary bar and the floating label
     * show the target at once, before the seek completes.
     */
    public void seekBackward(float delta) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int offset = (int) (delta * 100) / 2;
            int milliseconds = currentPosition - offset;
            forwardText.setText(formatTime(milliseconds));
            Log.d("TAG", "forward: " + currentPosition + " +  " + offset + " ==== " + milliseconds + " ------------- " + delta);
            progressSeekSecondary.setProgress(milliseconds);
            mediaPlayer.seekTo(milliseconds);
        }
    }

    /**
     * Restores portrait and the window chrome, saves the position, then releases the player.
     * Saving must come first, since saveProgress only reads a playing player. Nulling the static
     * field makes updateProgress, updatePlayButton and saveProgress skip it afterwards.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        setResult(RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        saveProgress(currentIndex);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Stops the poll so no message reaches updateProgress after the Activity is gone, and releases
     * the player if onBackPressed did not.
     */
    @Override
    protected void onDestroy() {
        scheduler.shutdownNow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Called when an item ends, and also after onError returns false. Moves to the next item and
     * plays it at once, or finishes the Activity when the list is used up or
     * PlaybackQueue.isLoading is set. A failure while loading the next item goes to showPlayError,
     * which skips ahead one more.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {


        if (finishOnComplete) {
            finishOnComplete = false;
            this.finish();
            return;
        }
        Log.d("TAG", "onCompletion: " + currentIndex);
        // currentIndex is advanced before the check, so after the last item it equals
        // videoList.size() when finish and onPause run.
        currentIndex = currentIndex + 1;

        if (videoList.size() > currentIndex && !PlaybackQueue.isLoading) {
            int previousIndex = currentIndex - 1;

            try {

                // Stores the position for the item that just ended, under its own index.
                saveProgress(previousIndex);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                // Prepared synchronously and started here; onPrepared also calls start on the same
                // player.
                mediaPlayer.prepare();

                mediaPlayer.start();
                titleText.setText(videoList.get(currentIndex).title);
                surfaceView.requestFocus();
                progressSeek.setProgress(0);
                progressSeek.setMax(mediaPlayer.getDuration());
                progressSeekSecondary.setProgress(0);
                progressSeekSecondary.setMax(mediaPlayer.getDuration());
                titleText.setText(videoList.get(currentIndex).title);
                new Thread(this).start();

                Log.e("abcabcabc", currentIndex + "   >>   " + videoList.size());


            } catch (Exception e) {
                Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                showPlayError();
            }
        } else {
            try {
                saveProgress(currentIndex - 1);
            } catch (Exception ignored) {
            }
            this.finish();
        }
    }

    /**
     * Only logs. Returning false means, under the MediaPlayer contract, that the completion
     * listener runs next, so a failed item leads into onCompletion and on to the next one.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
        }
        return false;
    }

    /**
     * Returns false, leaving every info event unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Saves the progress, then stores the resume state: title, bucket, index, group and path. Once
     * the index has run past the end, as after the last completion, the previous item's are stored
     * instead.
     */
    @Override
    protected void onPause() {
        // Stops sensor callbacks while paused; onResume enables them again.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // The position is saved before pausing, since saveProgress writes only while the player is
        // playing.
        saveProgress(currentIndex);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (videoList != null) {
            try {
                Log.e("pause", currentIndex + "   == " + videoList.size());
                if (videoList.size() > currentIndex) {
                    ConnectPrefs.writeString(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
                    ConnectPrefs.writeString(getApplicationContext(), "last_bucket", videoList.get(currentIndex).bucketName);
                    // The bucket name itself is used as a key, mapping each bucket to its last
                    // played title.
                    ConnectPrefs.writeString(getApplicationContext(), videoList.get(currentIndex).bucketName, videoList.get(currentIndex).title);
                    ConnectPrefs.writeString(getApplicationContext(), "LAST_POSITON1", (String.valueOf(currentIndex)));
                    ConnectPrefs.writeString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupPosition));
                    ConnectPrefs.writeString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex).path);
                } else if (currentIndex >= 0) {
                    ConnectPrefs.writeString(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
                    ConnectPrefs.writeString(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).bucketName);
                    ConnectPrefs.writeString(getApplicationContext(), videoList.get(currentIndex - 1).bucketName, videoList.get(currentIndex - 1).title);
                    ConnectPrefs.writeString(getApplicationContext(), "LAST_POSITON1", (String.valueOf(currentIndex - 1)));
                    ConnectPrefs.writeString(getApplicationContext(), "LAST_GROUP_POSITON1", groupPosition);
                    ConnectPrefs.writeString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex - 1).path);
                }

                // With the index past the end this get throws, but the writes above have already
                // been made and the empty catch absorbs it.
                Log.e(logTag, "onPause:--------------- " + videoList.get(currentIndex).path);

            } catch (Exception ex) {
            }
        }
        super.onPause();
    }

    /**
     * Sets both bars' maximum to the duration and starts playback; every prepare in the class ends
     * here.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        progressSeek.setMax(mp.getDuration());
        progressSeekSecondary.setMax(mp.getDuration());
        mediaPlayer = mp;
        // The equalizer is rebuilt on the current audio session, because reset and a new data
        // source can give the player a different session. The one before it is released after.
        // Where none could be made at the start, none is rebuilt.
        if (equalizer != null) {
            Equalizer previous = equalizer;
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            previous.release();
        }
        // Only URL playback shows the loading bar, so only it hides the bar here.
        if (playType.equalsIgnoreCase("URL")) {
            loadingBar.setVisibility(View.GONE);
        }

        surfaceView.requestFocus();
        mp.start();

    }

    /**
     * Handles only the five equalizer bars; the progress bar has its own listener. fromUser is not
     * checked, so setProgress calls from code also write the band. Example: with a minimum of
     * -1500 mB, progress 2000 sets the band to 500 mB.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.equilizer_Band1:
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));

                break;
        }
    }

    /**
     * Registers the surface callback again, then sets up orientation following when not locked and
     * the "AUTO_ROTATED1" preference reads "0". The listener is built once and re-enabled on each
     * resume; onPause disables it.
     */
    @Override
    protected void onResume() {

        surfaceView = (saxvideoplayer_ResizeSurfaceView) this.findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        if (!locked && ConnectPrefs.readString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            if (orientationListener == null) {
                orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int orientation) {

                        // states: 1 = 315..45, 4 = 45..135, 2 = 135..225, 3 = 225..315 degrees
                        int lastState = orientationState;
                        // A flat device reports -1, which is outside 45..315 and so lands in state
                        // 1. Example: 200 degrees falls in 135..225, giving state 2.
                        if (orientation < 315 && orientation >= 45) {

                            if (orientation < 315 && orientation >= 225) {

                                if (orientationState != 3) {
                                    orientationState = 3;
                                }

                            } else if (orientation < 225 && orientation >= 135) {

                                if (orientationState != 2) {
                                    orientationState = 2;
                                }

                            } else {

                                if (orientationState != 4) {
                                    orientationState = 4;
                                }
                            }

                        } else {

                            if (orientationState != 1) {
                                orientationState = 1;
                            }
                        }

                        // Only a change of bucket requests an orientation, so readings inside one
                        // bucket do nothing.
                        if (lastState != orientationState) {
                            applyOrientation(orientationState, lastState);
                        }

                    }
                };
            }
            // On a device that cannot detect orientation the listener is never enabled.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }

        super.onResume();

    }

    /**
     * Nothing to do after a seek; the next poll moves the bars to the new position while playing.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Equalizer bars apply their level in onProgressChanged, so touch start and stop need no
     * action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Touches that no view consumed. Both detectors see each event first. DOWN records the start
     * and returns. UP hides every indicator and re-arms the three gesture kinds; if the finger
     * moved beyond touchSlop it falls through and applies one more step with the up position. MOVE
     * measures from the previous event and applies one step of brightness, volume or seek.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        scaleDetector.onTouchEvent(event);
        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                touchDownX = (int) x;
                touchDownY = (int) y;

                return true;

            case MotionEvent.ACTION_UP:
                brightnessGesture = true;
                volumeGesture = true;
                seekGesture = true;
                zoomPercentage.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                // A move past touchSlop on either axis makes this touch a drag, not a tap.
                if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                    tapValid = false;
                }

                lastTouchX = 0;
                lastTouchY = 0;
                touchDownX = 0;
                boolean wasTap = tapValid;
                tapValid = true;

                if (wasTap) {
                    return true;
                }
                // a moved touch falls through to the move handling

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                return true;

        }

        float xDist = x - lastTouchX;
        float yDist = y - lastTouchY;
        float xUnsigned = Math.abs(xDist);
        float yUnsigned = Math.abs(yDist);

        boolean vertical;

        // When both axes exceed touchSlop the larger wins; otherwise vertical needs x under and y
        // over the slop, and every other case, tiny moves included, counts as horizontal. Example:
        // with slop 8, a step of (3, 2) is horizontal and seeks forward 3 * 50 = 150 ms.
        if (xUnsigned > touchSlop && yUnsigned > touchSlop) {
            vertical = xUnsigned < yUnsigned;
        } else {
            vertical = xUnsigned < touchSlop && yUnsigned > touchSlop;
        }

        if (vertical) {
            // The left half of the screen changes brightness while brightness is still allowed;
            // any other vertical step changes volume, provided the drag has not been claimed by
            // another kind.
            if (x < screenWidth / 2 && brightnessGesture) {
                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                    updatePlayButton();
                    bottomControl.setVisibility(View.INVISIBLE);
                    titleContainer.setVisibility(View.INVISIBLE);
                }

                zoomPercentage.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.VISIBLE);
                brightnessSeek.setVisibility(View.VISIBLE);

                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);

                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                brightnessGesture = true;
                volumeGesture = false;
                seekGesture = false;

                // A positive yDist is a move down the screen, so it lowers; zero changes nothing.
                if (yDist > 0) {
                    lowerBrightness(yUnsigned);
                } else if (yDist < 0) {
                    raiseBrightness(yUnsigned);
                }
            } else if (volumeGesture) {
                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                    updatePlayButton();
                    bottomControl.setVisibility(View.INVISIBLE);
                    titleContainer.setVisibility(View.INVISIBLE);
                }

                zoomPercentage.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.VISIBLE);
                volumeSeek.setVisibility(View.VISIBLE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);

                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                brightnessGesture = false;
                volumeGesture = true;
                seekGesture = false;

                if (yDist > 0) {
                    lowerVolume(yUnsigned);
                } else if (yDist < 0) {
                    raiseVolume(yUnsigned);
                }
            }

        } else if (seekGesture) {
            if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                updatePlayButton();
                bottomControl.setVisibility(View.INVISIBLE);
                titleContainer.setVisibility(View.INVISIBLE);
            }

            zoomPercentage.setVisibility(View.GONE);
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);

            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);

            forwardLayout.setVisibility(View.VISIBLE);
            forwardText.setVisibility(View.VISIBLE);

            brightnessGesture = false;
            volumeGesture = false;
            seekGesture = true;
            if (xDist > 0) {
                seekForward(xUnsigned);
            } else if (xDist < 0) {
                seekBackward(xUnsigned);
            }
        }

        // Each step is measured from the previous event, not from the touch start.
        lastTouchX = x;
        lastTouchY = y;

        return true;
    }

    /**
     * Taller-than-wide videos get portrait; any other size, including a square or the 0x0 reported
     * when there is no video, gets landscape and marks the player full screen.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width < height) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            fullscreen = true;
            fullscreenButton.setImageResource(R.drawable.full_screen);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Loads the current item for local playback. With "SHOW_RESUME1" at "0", the saved hour,
     * minute and second for this list index are compared with the saved totals: if all three
     * match, as after a save in the last second, the item loads from the start; otherwise
     * showResumeDialog asks. Any other preference value loads from the start without asking. Saved
     * values are keyed by list index, not by path.
     */
    void startPlaybackWithResume() {
        Log.e("TAG", "playfunction: ");
        try {
            titleText.setText(videoList.get(currentIndex).title);
            // The new params object is replaced at once by the surface view's own params, so later
            // size changes edit what the view lays out with.
            videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            videoLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            if (ConnectPrefs.readString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                Log.e(logTag, "playfunction:== " + ConnectPrefs.readInt(getApplicationContext(), "second" + currentIndex) + "     " + ConnectPrefs.readInt(getApplicationContext(), "minute" + currentIndex));
                if (ConnectPrefs.readInt(getApplicationContext(), "hour" + currentIndex) == ConnectPrefs.readInt(getApplicationContext(), "total_hour" + currentIndex) && ConnectPrefs.readInt(getApplicationContext(), "second" + currentIndex) == ConnectPrefs.readInt(getApplicationContext(), "total_second" + currentIndex) && ConnectPrefs.readInt(getApplicationContext(), "minute" + currentIndex) == ConnectPrefs.readInt(getApplicationContext(), "total_minute" + currentIndex)) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        Log.e("TAG", "playfunction:Exception " + e.getMessage());
                        Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                        showPlayError();
                    }

                    new Thread(this).start();
                } else {
                    showResumeDialog();
                }
            } else {

                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                Log.e("TAG", "playfunction:>>>> " + videoList.get(currentIndex).path);
                mediaPlayer.prepare();

            }

            updatePlayButton();
        } catch (Exception e) {
            showPlayError();
        }
    }


    /**
     * URL playback: loads the current item without any resume check. A failure shows the
     * play-error dialog, which moves to the next item.
     */
    void startPlayback() {
        try {
            titleText.setText(videoList.get(currentIndex).title);
            mediaPlayer.stop();
            mediaPlayer.reset();
            Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
            showPlayError();
        }

    }

    /**
     * Each new surface reloads the current item through the resume check, rather than carrying on
     * from the previous surface. With the player already released, as after onBackPressed, the
     * Activity finishes instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("TAG:", "surfaceCreated: ");
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            surfaceHolder = holder;
            if (playType.equalsIgnoreCase("URL")) {
                videoLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                startPlayback();
            } else {
                startPlaybackWithResume();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Mirror of seekBackward: each pixel of the step seeks 50 ms ahead, so a 40 px step seeks 2000
     * ms forward.
     */
    public void seekForward(float delta) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int offset = (int) (delta * 100) / 2;
            int milliseconds = currentPosition + offset;
            forwardText.setText(formatTime(milliseconds));
            Log.d("TAG", "forward: " + currentPosition + " +  " + offset + " ==== " + milliseconds + " ------------- " + delta + " ---- " + mediaPlayer.getDuration());
            progressSeekSecondary.setProgress(milliseconds);
            mediaPlayer.seekTo(milliseconds);
        }
    }

    /**
     * Writes the playing item's position and duration as hour, minute and second under keys
     * suffixed with the given index, such as "hour2", plus the raw position in ms under "duration"
     * + index, which the resume dialog seeks to. Nothing is written when the player is null or not
     * playing, and any exception is swallowed.
     */
    protected void saveProgress(int currentprogressIndex) {
        try {
            int hour, minute, second, total_hour, total_minute, total_second;
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                // Example: 3,725,000 ms gives 1 h; the remainder 125,000 gives 2 min; its
                // remainder 5,000 gives 5 s.
                total_hour = duration / (1000 * 60 * 60);
                total_minute = (duration % (1000 * 60 * 60)) / (1000 * 60);
                total_second = ((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

                hour = position / (1000 * 60 * 60);
                minute = (position % (1000 * 60 * 60)) / (1000 * 60);
                second = ((position % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

                Log.e("positionofpre", String.valueOf(currentprogressIndex));
                if (total_hour > 0) {
                    System.out.print(" 1 = " + currentprogressIndex + String.format("%02d:%02d:%02d/%02d:%02d:%02d", hour, minute, second, total_hour, total_minute, total_second));
                } else {
                    System.out.print(" 1 = " + currentprogressIndex + String.format("%02d:%02d/%02d:%02d", minute, second, total_minute, total_second));
                }
                ConnectPrefs.writeInt(getApplicationContext(), "hour" + currentprogressIndex, hour);
                ConnectPrefs.writeInt(getApplicationContext(), "minute" + currentprogressIndex, minute);
                ConnectPrefs.writeInt(getApplicationContext(), "second" + currentprogressIndex, second);
                ConnectPrefs.writeInt(getApplicationContext(), "total_hour" + currentprogressIndex, total_hour);
                ConnectPrefs.writeInt(getApplicationContext(), "total_minute" + currentprogressIndex, total_minute);
                ConnectPrefs.writeInt(getApplicationContext(), "total_second" + currentprogressIndex, total_second);

                ConnectPrefs.writeInt(getApplicationContext(), "duration" + currentprogressIndex, mediaPlayer.getCurrentPosition());

            }


        } catch (Exception e) {
        }
    }

    /**
     * Reads the system brightness (0..255, 0 when the setting is absent) and, as a side effect,
     * moves the brightness bar to it.
     */
    int getScreenBrightness() {
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);

    }

    /**
     * Writes the system setting, which needs write-settings permission on API 23 and later, and
     * sets this window's brightness to value / 255, so 128 gives about 0.5. The bar is then
     * re-read from the setting.
     */
    void setScreenBrightness(Window window, int value) {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = (float) value / 255;
        window.setAttributes(lp);
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Not cancelable, so OK is the only way out; it opens the system screen where the user can
     * grant this package write-settings access.
     */
    private void showWriteSettingsDialog() {
        // One dialog for the whole drag, not one for each move.
        if (writeSettingsDialog != null && writeSettingsDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Important!");
        builder.setCancelable(false);
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);

            }
        });
        writeSettingsDialog = builder.show();

    }

    /**
     * Asks whether to start over or resume the current item. Both answers reload it on the current
     * surface; resume then seeks to the millisecond position saved under "duration" + index. Back
     * and outside touches do not close it. An exception while building, such as an index out of
     * range, shows nothing and loads nothing.
     */
    private void showResumeDialog() {
        try {
            Log.d(logTag, "intentData: " + currentIndex + "  >>>size " + videoList.size() + "     " + videoList.get(currentIndex).path);
            AlertDialog.Builder resumeDialog = new AlertDialog.Builder(this);
            resumeDialog.setCancelable(false);
            resumeDialog.setTitle(videoList.get(currentIndex).title);
            resumeDialog.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        Log.e("TAG", "intentData:IOException " + e.getMessage());
                        showPlayError();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeekSecondary.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeekSecondary.setMax(mediaPlayer.getDuration());
                    new Thread(saxvideoplayer_VideoPlayActivity.this).start();
                    updatePlayButton();
                }
            });

            resumeDialog.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                        }
                        surfaceView.requestFocus();
                        progressSeek.setProgress(ConnectPrefs.readInt(getApplicationContext(), "duration" + currentIndex));
                        progressSeekSecondary.setProgress(ConnectPrefs.readInt(getApplicationContext(), "duration" + currentIndex));
                        // The seek is issued right after prepare, so onPrepared starts playback
                        // from the saved point.
                        mediaPlayer.seekTo(ConnectPrefs.readInt(getApplicationContext(), "duration" + currentIndex));
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeekSecondary.setMax(mediaPlayer.getDuration());
                        new Thread(saxvideoplayer_VideoPlayActivity.this).start();
                        updatePlayButton();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            resumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e("dialogcancle", "dialogcancle");
                    saxvideoplayer_VideoPlayActivity.this.finish();
                }
            });
            resumeDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Attaches every control's handler. Most handlers first remove and re-post the hide task,
     * restarting the controlsTimeout countdown.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {

        // Lock and unlock both flip the same flag, so either button toggles.
        lockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                locked = !locked;
                setLockedUi(locked);
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locked = !locked;
                setLockedUi(locked);
            }
        });

        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideControlsTask);
                uiHandler.postDelayed(hideControlsTask, controlsTimeout);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideControlsTask);
                uiHandler.postDelayed(hideControlsTask, controlsTimeout);

            }

            // Runs for user drags and also for the once-a-second setProgress in updateProgress, so
            // saveProgress is called about every second while playing. Only user drags seek; the
            // label shows the position read before that seek until the next poll.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    int totalDuration, currentPosition;
                    if (mediaPlayer != null) {
                        if (fromUser) {
                            uiHandler.removeCallbacks(hideControlsTask);
                            uiHandler.postDelayed(hideControlsTask, controlsTimeout);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            totalDuration = mediaPlayer.getDuration();
                            currentPosition = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", totalDuration + "  " + currentPosition);
                            mediaPlayer.seekTo(progress);
                            currentTime.setText(formatTime(currentPosition));
                        }

                        saveProgress(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }

        });
        // Leaving full screen restores the window bars, requests sensor portrait and shows the
        // video at native size; entering fits it to the screen as zoom mode 1 does, hides the bars
        // and requests sensor landscape. The fit uses the screen metrics from before the
        // orientation request takes effect.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                uiHandler.removeCallbacks(hideControlsTask);
                uiHandler.postDelayed(hideControlsTask, controlsTimeout);

                if (fullscreen) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    fullscreen = false;
                    fullscreenButton.setImageResource(R.drawable.portrait);
                    try {
                        int width = mediaPlayer.getVideoWidth();
                        int height = mediaPlayer.getVideoHeight();

                        videoLayoutParams.width = width;
                        videoLayoutParams.height = height;

                        surfaceView.setSurfaceSize(width, height);
                        surfaceView.invalidate();
                    } catch (Exception e) {
                    }
                } else {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;

                    if (videoProportion > screenProportion) {

                        videoLayoutParams.width = screenWidth;
                        videoLayoutParams.height = (int) ((float) screenWidth / videoProportion);

                    } else {

                        videoLayoutParams.width = (int) (videoProportion * (float) screenHeight);
                        videoLayoutParams.height = screenHeight;
                    }
                    surfaceView.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    surfaceView.invalidate();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    saxvideoplayer_VideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fullscreen = true;
                    fullscreenButton.setImageResource(R.drawable.full_screen);
                }
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();


            }

        });

        // Finishes on finishOnComplete; otherwise steps forward, or leaves through onBackPressed
        // past the end or while PlaybackQueue.isLoading is set. Any failure opens showPlayError,
        // which advances once more.
        nextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideControlsTask);
                    uiHandler.postDelayed(hideControlsTask, controlsTimeout);
                    if (finishOnComplete) {
                        finishOnComplete = false;
                        finish();
                    } else {
                        updatePlayButton();

                        currentIndex = currentIndex + 1;

                        if (videoList.size() <= currentIndex || PlaybackQueue.isLoading) {

                            onBackPressed();
                        } else {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            progressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeekSecondary.setProgress(0);
                            progressSeekSecondary.setMax(mediaPlayer.getDuration());

                            titleText.setText(videoList.get(currentIndex).title);
                            new Thread(saxvideoplayer_VideoPlayActivity.this).start();
                        }
                    }
                } catch (Exception e) {
                    showPlayError();
                }
            }
        });
        // Steps back one item, leaving through onBackPressed below index 0. On failure it shows
        // its own dialog whose OK and cancel both step back once more and prepare that item.
        previousLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideControlsTask);
                    uiHandler.postDelayed(hideControlsTask, controlsTimeout);
                    if (finishOnComplete) {
                        finishOnComplete = false;
                        finish();
                    } else {
                        updatePlayButton();

                        currentIndex = currentIndex - 1;

                        if (currentIndex < 0 || videoList.size() <= 0 || PlaybackQueue.isLoading) {

                            onBackPressed();
                        } else {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            progressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeekSecondary.setProgress(0);
                            progressSeekSecondary.setMax(mediaPlayer.getDuration());

                            titleText.setText(videoList.get(currentIndex).title);
                            new Thread(saxvideoplayer_VideoPlayActivity.this).start();

                        }
                    }

                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(saxvideoplayer_VideoPlayActivity.this);
                    builder.setTitle(videoList.get(currentIndex).title);
                    builder.setMessage("This video can't play");
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {

                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            surfaceView.requestFocus();

                            progressSeek.setProgress(0);
                            progressSeekSecondary.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeekSecondary.setMax(mediaPlayer.getDuration());
                            new Thread(saxvideoplayer_VideoPlayActivity.this).start();
                            updatePlayButton();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.e("dialogcancle", "dialogcancle");
                            try {

                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            surfaceView.requestFocus();

                            progressSeek.setProgress(0);
                            progressSeekSecondary.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeekSecondary.setMax(mediaPlayer.getDuration());
                            new Thread(saxvideoplayer_VideoPlayActivity.this).start();
                            updatePlayButton();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Pauses or starts the player, then refreshes the icon to match.
        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                uiHandler.removeCallbacks(hideControlsTask);
                uiHandler.postDelayed(hideControlsTask, controlsTimeout);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updatePlayButton();
            }

        });

        scaleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                uiHandler.removeCallbacks(hideControlsTask);
                uiHandler.postDelayed(hideControlsTask, controlsTimeout);

                Log.d(logTag, "onClick: countdsds  " + zoomMode);
                cycleZoomMode();
            }
        });

        // Shows or hides the equalizer card; a single tap on the video also hides it.
        equalizerButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                equalizerCard.setVisibility(equalizerCard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Consumes touches on the bottom bar's own area that its child views did not take, so they
        // only restart the hide countdown and never reach the gesture handling behind.
        bottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                uiHandler.removeCallbacks(hideControlsTask);
                uiHandler.postDelayed(hideControlsTask, controlsTimeout);
                return true;
            }
        });
        // Main gesture handler for the video area. Unlike onTouchEvent, ACTION_UP restores player
        // volume to 1 and returns without a final step, steps within touchSlop on both axes are
        // ignored, a seek drag mutes the player until the finger lifts, brightness steps check
        // write-settings permission on API 23 and later, and hiding the bars also cancels the
        // pending auto-hide.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                float x = event.getX();
                float y = event.getY();
                scaleDetector.onTouchEvent(event);
                int action = event.getAction();

                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = x;
                        lastTouchY = y;
                        touchDownX = (int) x;
                        touchDownY = (int) y;

                        return true;

                    case MotionEvent.ACTION_UP:
                        try {
                            // Unmutes after a seek drag. If the player was released this throws
                            // and the Activity finishes.
                            mediaPlayer.setVolume(1, 1);
                            brightnessGesture = true;
                            volumeGesture = true;
                            seekGesture = true;
                            scaling = true;
                            zoomPercentage.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);
                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);
                            if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                                tapValid = false;
                            }
                            lastTouchX = 0;
                            lastTouchY = 0;
                            touchDownX = 0;
                            boolean wasTap = tapValid;
                            tapValid = true;
                        } catch (Exception e) {
                            saxvideoplayer_VideoPlayActivity.this.finish();
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    default:
                        return true;
                }

                float xDist = x - lastTouchX;
                float yDist = y - lastTouchY;
                float xUnsigned = Math.abs(xDist);
                float yUnsigned = Math.abs(yDist);
                boolean vertical;

                // Example with touchSlop 8: a step of (12, 5) is horizontal and seeks 600 ms; (5,
                // 12) and (12, 15) are vertical; (5, 5) returns before lastTouchX and lastTouchY
                // are updated, so small steps add up until one clears the slop.
                if (xUnsigned > touchSlop && yUnsigned > touchSlop) {
                    vertical = xUnsigned < yUnsigned;
                } else if (xUnsigned < touchSlop && yUnsigned > touchSlop) {
                    vertical = true;
                } else if (xUnsigned > touchSlop && yUnsigned < touchSlop) {
                    vertical = false;
                } else {
                    return true;
                }

                if (vertical) {
                    if (x < screenWidth / 2 && brightnessGesture) {
                        if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControl.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                            uiHandler.removeCallbacks(hideControlsTask);
                        }

                        zoomPercentage.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeek.setVisibility(View.VISIBLE);

                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);

                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);

                        brightnessGesture = true;
                        volumeGesture = false;
                        seekGesture = false;
                        scaling = false;

                        // Without permission to write system settings the step is skipped and the
                        // request dialog shown instead; showWriteSettingsDialog keeps it to one
                        // open dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getApplicationContext())) {
                                showWriteSettingsDialog();
                            } else {
                                if (yDist > 0) {
                                    lowerBrightness(yUnsigned);
                                } else if (yDist < 0) {
                                    raiseBrightness(yUnsigned);
                                }
                            }
                        } else {
                            if (yDist > 0) {
                                lowerBrightness(yUnsigned);
                            } else if (yDist < 0) {
                                raiseBrightness(yUnsigned);
                            }
                        }
                    } else if (volumeGesture) {
                        if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControl.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                            uiHandler.removeCallbacks(hideControlsTask);
                        }

                        zoomPercentage.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeek.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);

                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);

                        brightnessGesture = false;
                        volumeGesture = true;
                        seekGesture = false;
                        scaling = false;

                        if (yDist > 0) {
                            lowerVolume(yUnsigned);
                        } else if (yDist < 0) {
                            raiseVolume(yUnsigned);
                        }
                    }

                } else if (seekGesture) {
                    if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                        updatePlayButton();
                        bottomControl.setVisibility(View.INVISIBLE);
                        titleContainer.setVisibility(View.INVISIBLE);
                        uiHandler.removeCallbacks(hideControlsTask);
                    }

                    zoomPercentage.setVisibility(View.GONE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessSeek.setVisibility(View.GONE);

                    volumeIcon.setVisibility(View.GONE);
                    volumeSeek.setVisibility(View.GONE);

                    forwardLayout.setVisibility(View.VISIBLE);
                    forwardText.setVisibility(View.VISIBLE);

                    brightnessGesture = false;
                    volumeGesture = false;
                    seekGesture = true;
                    scaling = false;

                    // Mutes while scrubbing; ACTION_UP sets the volume back to 1.
                    mediaPlayer.setVolume(0, 0);
                    if (xDist > 0) {
                        seekForward(xUnsigned);
                    } else if (xDist < 0) {
                        seekBackward(xUnsigned);
                    }
                }

                lastTouchX = x;
                lastTouchY = y;
                return true;

            }

        });

    }

    /**
     * Pinch zoom. onScaleBegin takes the surface's current size, and each onScale multiplies it by
     * the step's factor and applies it to the surface and to videoLayoutParams. Any scale step
     * also turns off the drag kinds until ACTION_UP.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int scaledHeight;
        private int scaledWidth;

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            try {
                brightnessGesture = false;
                volumeGesture = false;
                seekGesture = false;
                scaling = true;

                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);

                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);

                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                zoomPercentage.setVisibility(View.VISIBLE);

                // int *= float truncates: 1080 * 1.05 = 1134.0 stores 1134, so each step loses any
                // fraction.
                scaledWidth *= scaleGestureDetector.getScaleFactor();
                scaledHeight *= scaleGestureDetector.getScaleFactor();

                // Below 300 px wide the size snaps back to the surface's current size and is not
                // applied; at 10,000 px or more the step is skipped but the grown size is kept for
                // the next factor.
                if (scaledWidth < 300) {
                    scaledWidth = surfaceView.getWidth();
                    scaledHeight = surfaceView.getHeight();

                    return true;
                } else if (scaledWidth >= 10000) {
                    return true;
                }

                surfaceView.setSurfaceSize(scaledWidth, scaledHeight);
                videoLayoutParams.height = scaledHeight;
                videoLayoutParams.width = scaledWidth;
                surfaceView.invalidate();

                try {
                    // Traced: zoomScale starts at 0, and the clamp takes the larger of scaledWidth
                    // and a value of at most 8, which here is always scaledWidth since it is at
                    // least 300. The label is therefore scaledWidth / 10 rounded, so 1134 px shows
                    // 113%.
                    zoomScale *= scaleGestureDetector.getScaleFactor();
                } catch (Exception ex) {
                }

                try {
                    zoomScale = Math.max(scaledWidth, Math.min(zoomScale, 8));
                } catch (Exception ex) {
                }

                try {
                    zoomPercentage.setText(Math.round(zoomScale / 10) + "%");
                } catch (Exception ex) {
                }

                return true;

            } catch (Exception e) {
            }

            return true;
        }

        /**
         * Starts from the surface's size at the start of the pinch and hides the drag indicators.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            brightnessGesture = false;
            volumeGesture = false;
            seekGesture = false;
            scaling = true;

            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);

            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);

            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);

            zoomPercentage.setVisibility(View.VISIBLE);

            scaledWidth = surfaceView.getWidth();
            scaledHeight = surfaceView.getHeight();

            Log.d("onScaleBegin", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + scaledWidth + ", h=" + scaledHeight);

            return true;

        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            Log.d("onScaleEnd", "scale=" + scaleGestureDetector.getScaleFactor() + ", w=" + scaledWidth + ", h=" + scaledHeight);
        }
    }

    /**
     * Tap handling shared by both touch paths.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown lets the detector go on to report taps for this touch.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Consuming double taps keeps them from toggling the controls; onSingleTapConfirmed fires
         * only when no second tap follows.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        /**
         * Toggles the controls unless locked, and closes the equalizer card if it is open.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!locked) {
                toggleControls();
            }
            if (equalizerCard.getVisibility() == View.VISIBLE) {
                equalizerCard.setVisibility(View.GONE);
            }
            Log.d(logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return super.onSingleTapUp(event);
        }
    }
}
