/*
 * Video screen that plays one fixed file path on a SurfaceView through a MediaPlayer. onCreate
 * wires the views, then surfaceCreated calls prepare() once the surface exists. onPrepared starts
 * playback and a background thread that moves the two progress bars. A single-thread scheduler
 * sends a message every 200 ms so that a main-thread handler refreshes both pairs of time labels.
 * Taps on the parent layout show the controls and hide them again after two seconds, while the
 * seek bar, skip buttons and fullscreen toggle act on the player directly. The player and many
 * views live in static fields so that static helpers can reach them.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import utils.TimeFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself the listener for every MediaPlayer event, the surface callback and each
 * click, and it is also the Runnable for the progress thread, so all those callbacks share its
 * fields.
 */
public class saxvideoplayer_ExtraActiviry extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener, Runnable {
    /**
     * Static view and player references point at the most recently created instance and stay null
     * until initViews fills them. The static helpers below therefore require initViews to have run
     * first.
     */
    public static LinearLayout bottomControls;
    public static RelativeLayout.LayoutParams videoLayoutParams;
    public static MediaPlayer mediaPlayer;
    // -1 before setup, 0 once the surface exists, 2 while playing
    public static int playerState = -1;
    public static saxvideoplayer_ResizeSurfaceView surfaceView;
    /**
     * Single-thread timer created in initViews, started in setupControls and stopped in onDestroy.
     */
    ScheduledExecutorService scheduler;
    public static LinearLayout titleContainer;
    public static ImageView playPauseButton;
    public static RelativeLayout forwardLayout;
    SeekBar secondProgressBar;
    public static ImageView volumeIcon;
    /**
     * Set by createHideRunnable; toggleControls needs this same object to cancel and repost the
     * delayed hide.
     */
    public static Runnable hideControlsRunnable;
    public static SeekBar brightnessSeekBar;
    public static SeekBar volumeSeekBar;
    public static ImageView brightnessIcon;
    /**
     * Shared static handler that runs the delayed hide posted by toggleControls.
     */
    public static Handler uiHandler = new Handler();
    ImageButton backwardButton;
    SurfaceHolder surfaceHolder;
    /**
     * Position read at the moment a skip button is tapped, used as the base for the jump.
     */
    private int lastPosition;
    SeekBar progressBar;
    RelativeLayout parentLayout;
    ImageButton forwardButton;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageView backView;
    ImageView fullscreenView;
    boolean isFullscreen = false;
    TextView currentTime;
    TextView totalTime, secondCurrentTime;
    TextView secondTotalTime;
    /**
     * The field initializer runs on the main thread when the activity is instantiated, so this
     * handler is bound there. updateTime therefore touches the labels on the main thread, even
     * though the messages are sent from the scheduler thread.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            updateTime();
        }
    };
    /**
     * Skip distances in milliseconds, so each tap moves five seconds.
     */
    private int backwardStepMs = 5000;
    private int forwardStepMs = 5000;

    /**
     * INVISIBLE keeps the views' layout space, so nothing around them shifts when they are hidden.
     */
    public static void hideControls() {
        bottomControls.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        playPauseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Both sizes are in pixels and read 0 until the surface view has been laid out.
     */
    public static int getSurfaceHeight() {
        return surfaceView.getHeight();
    }

    public static int getSurfaceWidth() {
        return surfaceView.getWidth();
    }

    @SuppressLint("DefaultLocale")
    private void updateTime() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.getDuration();
                float current = mediaPlayer.getCurrentPosition();

                currentTime.setText(TimeFormatter.formatTime((int) current));
                totalTime.setText(TimeFormatter.formatTime(mediaPlayer.getDuration()));
                secondCurrentTime.setText(TimeFormatter.formatTime((int) current));
                secondTotalTime.setText(TimeFormatter.formatTime(mediaPlayer.getDuration()));
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    @SuppressLint("WrongConstant")
    public static void toggleControls() {
        int visibility = bottomControls.getVisibility();
        // The icon is refreshed before either branch so it matches playerState whenever the
        // controls appear.
        updatePlayIcon();
        if (visibility == View.VISIBLE) {
            bottomControls.setVisibility(View.INVISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            playPauseButton.setVisibility(View.INVISIBLE);

        } else {
            playPauseButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(hideControlsRunnable);
            uiHandler.postDelayed(hideControlsRunnable, 2000);
        }
    }

    /**
     * Each call replaces the field, and a runnable already posted under the old object can then no
     * longer be removed by toggleControls.
     */
    public static void createHideRunnable() {
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
    }

    /**
     * State 2 means playing, so the button offers pause; -1 or 0 shows the play image.
     */
    public static void updatePlayIcon() {
        if (playerState == 2) {
            playPauseButton.setImageResource(R.drawable.click_video_pause_selector);
        } else {
            playPauseButton.setImageResource(R.drawable.click_video_play_selector);
        }
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout. The
     * callback is added before the surface exists so that surfaceCreated will fire and start
     * preparation.
     */
    public void initViews() {
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        forwardLayout = findViewById(R.id.forward);
        forwardLayout.setVisibility(View.GONE);
        videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Replaces the fresh params just built, so videoLayoutParams is the surface view's own
        // LayoutParams object, and edits to it change that view's layout.
        videoLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        playPauseButton = findViewById(R.id.start);
        fullscreenView = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.progress);
        secondProgressBar = findViewById(R.id.progress1);
        currentTime = findViewById(R.id.current);
        totalTime = findViewById(R.id.total);
        secondCurrentTime = findViewById(R.id.current1);
        secondTotalTime = findViewById(R.id.total1);
        bottomControls = findViewById(R.id.bottom_control);
        TextView title = findViewById(R.id.title);
        backView = findViewById(R.id.back);
        ImageView thumbView = findViewById(R.id.thumb);
        parentLayout = findViewById(R.id.parentview);
        titleContainer = findViewById(R.id.title_container);
        prevButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backword);
        brightnessIcon = findViewById(R.id.brightness);
        brightnessSeekBar = findViewById(R.id.broght_seek);
        volumeIcon = findViewById(R.id.volume);
        volumeSeekBar = findViewById(R.id.volume_seek);
        ImageView ratioView = findViewById(R.id.ratio);
        scheduler = Executors.newScheduledThreadPool(1);
        mediaPlayer = new MediaPlayer();
        // Reset because playerState is static and may still hold 2 from an earlier instance, which
        // would make surfaceCreated skip prepare().
        playerState = -1;
        try {
            // setDataSource only records the source, and decoding starts in prepare() from
            // surfaceCreated. If it throws, finish() only schedules closing, and the lines after
            // it still run.
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
            Log.d("TAG", "init1233: " + Environment.getExternalStorageDirectory().getPath() + "/screencast/2016-03-22-10-54-37.mp4");
        } catch (Exception e) {
            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
            finish();
        }
        // Listeners are set before surfaceCreated calls prepare(), so the prepared event reaches
        // onPrepared and starts playback.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        getWindowManager().getDefaultDisplay();
    }

    public void setupExtras() {

    }

    /**
     * Only the first bar gets a listener. The fromUser check lets user drags seek, while the
     * setProgress calls made by run() do not, so a bar update never seeks the player.
     */
    public void setupSeekBar() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {

                    if (mediaPlayer == null) {

                    } else if (fromUser) {

                        Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                        int duration = mediaPlayer.getDuration();
                        int currentPosition = mediaPlayer.getCurrentPosition();

                        Log.e("musictimeghsufeghh", duration + "  " + currentPosition);

                        // progress is in milliseconds because onPrepared sets the bar's max to the
                        // duration; for example, dragging to the middle of a 60,000 ms video seeks
                        // to about 30,000.
                        mediaPlayer.seekTo(progress);

                        // Shows the position read before the seek; while playing, the next 200 ms
                        // tick of updateTime overwrites it.
                        currentTime.setText(TimeFormatter.formatTime(currentPosition));
                    }
                } catch (Exception e) {
                    // Player calls made in the wrong state, as after release, end up here and are
                    // only logged.
                    Log.e("seek bar", "" + e);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void setupControls() {
        // The volume bar's range is the device's maximum index for the music stream, so one bar
        // step equals one volume step.
        volumeSeekBar.setMax(((AudioManager) this.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        secondProgressBar.setProgress(0);
        progressBar.setProgress(0);
        // First tick after 200 ms, then 200 ms between the end of one tick and the start of the
        // next. Each tick hands its work to progressHandler instead of touching views from the
        // scheduler thread.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        fullscreenView.setOnClickListener(this);
        // Built once, so toggleControls can drop the hide it posted before.
        createHideRunnable();
        // Taps on the background reach onClick, which toggles the controls.
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        // Dispatches by view id; the start branch does nothing and the next/previous branch only
        // logs.
        int id = view.getId();
        if (id == R.id.back) {
            Log.e("next", "next");
            onBackPressed();

        } else if (id == R.id.start) {

        } else if (id == R.id.btnNext || id == R.id.btn_pre) {
            Log.e("next", "next");

        } else if (id == R.id.btn_forward) {
            // Example: at 58,000 ms of a 60,000 ms video, 58,000 + 5,000 exceeds the duration, so
            // the seek is clamped to 60,000.
            if (mediaPlayer != null) {
                lastPosition = mediaPlayer.getCurrentPosition();
                if (lastPosition + forwardStepMs <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(lastPosition + forwardStepMs);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        } else if (id == R.id.btn_backword) {
            // Example: at 3,000 ms, 3,000 − 5,000 is negative, so the seek goes to 0.
            if (mediaPlayer != null) {
                lastPosition = mediaPlayer.getCurrentPosition();
                if (lastPosition - backwardStepMs >= 0) {
                    mediaPlayer.seekTo(lastPosition - backwardStepMs);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }
        } else if (id == R.id.fullscreen) {
            // isFullscreen false requests landscape and true requests portrait; the flag flips
            // only after the request is made.
            int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (isFullscreen) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            setRequestedOrientation(orientation);
            isFullscreen = !isFullscreen;
        } else if (id == R.id.parentview) {
            toggleControls();

        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        // The order matters: initViews finds the views and creates the player and scheduler that
        // setupControls and setupSeekBar then use.
        setupExtras();
        initViews();
        setupControls();
        setupSeekBar();
    }

    @Override
    protected void onDestroy() {
        // Stopping the scheduler ends the 200 ms messages. Nulling the static player ends the
        // progress thread's loop and makes updateTime and the skip buttons leave the player alone.
        scheduler.shutdownNow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
                return false;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
                return false;

        }
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Set to 2 before start so that a recreated surface does not trigger prepare again.
        playerState = 2;
        // Both bars count in milliseconds, matching getCurrentPosition, so a bar's progress equals
        // the playback position.
        progressBar.setMax(mediaPlayer.getDuration());
        secondProgressBar.setMax(mediaPlayer.getDuration());
        // After start(), a new thread runs run() to move the bars, and the play button is removed
        // since playback has begun.
        mediaPlayer.start();
        (new Thread(this)).start();
        playPauseButton.setVisibility(View.GONE);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    // Moves both progress bars along with playback once a second.
    @Override
    public void run() {
        // The duration is read once. The loop stops when the position reaches it, when the player
        // is nulled, or on any exception, such as one thrown by a released player. Example: with a
        // total of 60,000 ms, a reading of 59,400 loops again and a reading of 60,000 ends the
        // thread. Each reading follows a one-second sleep, so the bars can trail playback by up to
        // a second.
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            while (mediaPlayer != null && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    currentPosition = mediaPlayer.getCurrentPosition();
                    progressBar.setProgress(currentPosition);
                    secondProgressBar.setProgress(currentPosition);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false leaves every info event unhandled here.
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Called on every creation, because each new surface needs the player pointed at its
        // holder again.
        mediaPlayer.setDisplay(surfaceHolder);
        // A surface made again, as on the way back from the home screen, finds the player
        // already prepared.
        if (playerState == 2) {
            return;
        }
        // prepare() is synchronous, so the main thread blocks until the file is ready; on failure
        // the screen is closed.
        playerState = 0;

        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
