/*
 * Checks the more-apps screen against a SettingsHost serving its default files. The grid fills
 * with three entries whose titles and icons load, a tap on an entry opens a market link, and the
 * two buttons start the folder list and the privacy page. Each test points moreAppsUrl at a fresh
 * host before building the activity, and the host is stopped after every test.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_FirstActivity;

import host.SettingsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetsGoActivityTest {
    private SettingsHost host;
    private LetsGoActivity activity;

    @Before
    public void start() throws Exception {
        host = new SettingsHost();
        // Must be set before the activity is built, because onCreate sends the request at once.
        AdUnitIds.moreAppsUrl = host.url + "MoreApp/moreapps.json";
        activity = Robolectric.buildActivity(LetsGoActivity.class).setup().get();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The HTTP reply and the icon download finish on other threads, so the main looper is idled
     * repeatedly with short real sleeps for at most 10 s. On timeout it returns silently and
     * leaves the asserts to fail.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void assertOpens(int button, Class<?> next) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call in a test sees
        // only the second button's intent.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheAppsWithTheirIconsAndOpensOneOnTap() throws Exception {
        RecyclerView list = activity.findViewById(R.id.rvMoreApps);
        runUntil(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("Photo Editor", ((TextView) first.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("File Manager",
                ((TextView) list.getChildAt(2).findViewById(R.id.tvAppName)).getText().toString());
        ImageView icon = first.findViewById(R.id.ivAppIcon);
        // The icon arrives after its row appears, so it gets its own wait.
        runUntil(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());

        // The tap target is the row's main_layout, not the icon or the title.
        first.findViewById(R.id.main_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=example.photo.editor", intent.getDataString());
    }

    @Test
    public void buttonsOpenTheHomeScreenAndThePrivacyPage() {
        assertOpens(R.id.btnLetsGo, saxvideoplayer_FirstActivity.class);
        assertOpens(R.id.btnPrivacyPolicy, WebActivity.class);
    }
}
