package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void startsWithItsLayout() {
        // A closed port on this machine: the settings request fails without leaving it.
        AdUnitIds.settingsUrl = "http://127.0.0.1:9/MoreApp/hdvideoplayer.json";
        try (ActivityController<SplashScreenActivity> c =
                     Robolectric.buildActivity(SplashScreenActivity.class).setup()) {
            SplashScreenActivity activity = c.get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            Class<?> expected = LayoutInflater.from(activity)
                    .inflate(R.layout.activity_splash, null).getClass();
            assertEquals(expected, content.getChildAt(0).getClass());
            assertFalse(activity.isFinishing());
        }
    }
}
