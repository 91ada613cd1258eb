/*
 * Runs the app under Robolectric against a local settings host and a MediaStore provider backed by
 * a folder of files, then walks from the splash screen through each activity it starts. For each
 * screen it advances the main looper in 100 ms steps until a start intent appears or 10 s pass,
 * then prints the visible texts and builds the next activity from that intent. The walk ends at
 * the first screen that starts nothing in that window, or whose intent has no component. The host
 * is stopped however the walk ends.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.AdUnitIds;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.SplashScreenActivity;

import host.MediaStoreProvider;
import host.SettingsHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: does the host's part and no more, then starts the app from its launcher screen and
 * follows each screen it opens, printing what each shows.
 * mvn -q test -Dtest=AppStart -Dvideos=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Defaults to a "videos" folder under the working directory when -Dvideos is not given;
        // made absolute so every path derived from it below is absolute too.
        File videos = new File(System.getProperty("videos", "videos")).getAbsoluteFile();
        SettingsHost host = new SettingsHost();
        // Set before any activity is built, so the app's requests go to the local host.
        AdUnitIds.settingsUrl = host.url + "MoreApp/hdvideoplayer.json";
        AdUnitIds.moreAppsUrl = host.url + "MoreApp/moreapps.json";
        MediaStoreProvider.register(videos);
        // Granted before launch, so the app finds both storage permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every file under the folder gets a media entry, not only video files, so the shadow
        // MediaPlayer can prepare any of them with the duration MediaStoreProvider reports.
        for (File clip : clips(videos, new ArrayList<>())) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()),
                    new ShadowMediaPlayer.MediaInfo(MediaStoreProvider.durationOf(clip), 0));
        }
        try {
            Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            while (screen != null) {
                Intent next = null;
                // Up to 10 s of the app's time, with real time for its background work.
                for (int i = 0; i < 100 && next == null; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    // The real sleep gives background threads, such as network calls, time to post
                    // their results to the main looper.
                    Thread.sleep(20);
                    next = shadowOf(screen).getNextStartedActivity();
                }
                System.out.println("== " + screen.getClass().getSimpleName());
                List<String> texts = new ArrayList<>();
                shown(screen.getWindow().getDecorView(), texts);
                for (String text : texts) {
                    System.out.println("   " + text);
                }
                // A null intent and an intent without a component, such as an implicit view
                // intent, both end the walk. The next activity is built with the intent, so it
                // sees its extras.
                screen = next == null || next.getComponent() == null ? null
                        : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                                .asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            host.stop();
        }
    }

    private static List<File> clips(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so a missing folder
        // yields no clips instead of an exception.
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                clips(f, out);
            } else {
                out.add(f);
            }
        }
        return out;
    }

    /** The texts of the visible text views, in layout order. */
    private static void shown(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
