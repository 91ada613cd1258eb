/*
 * Drives the splash screen through each outcome of its settings request and checks which screen it
 * opens next. With ads on, the splash opens LetsGoActivity after 5 s. With ads off it opens
 * MainActivity after 5 s. A body without the settings array, an unreachable host while online, and
 * a 500 reply each lead to LetsGoActivity within 2 s of the answer. An unreachable host while
 * offline leads to MainActivity at once. startSplash resets the shared AdUnitIds fields for every
 * test.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_FirstActivity;

import host.SettingsHost;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SettingsHost host;

    @After
    public void stopHost() {
        if (host != null) {
            host.stop();
        }
    }

    private SplashScreenActivity startSplash(String settingsUrl) {
        AdUnitIds.settingsUrl = settingsUrl;
        // "unset" marks that no settings answer has been stored yet; awaitAnswer waits for it to
        // change.
        AdUnitIds.admobAppId = "unset";
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** Runs the main looper until the settings answer has been read or an error toast shown. */
    private static void awaitAnswer() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Besides the 10 s deadline there are two ways out: a parsed answer overwrites admobAppId,
        // and each error path shows a toast.
        while ("unset".equals(AdUnitIds.admobAppId)
                && ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void assertOpened(Activity from, Class<?> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The splash must also finish itself, so back from the next screen cannot return to it.
        assertTrue(from.isFinishing());
    }

    /**
     * Advances the main looper's clock by ms and runs every task due in that span, so delays are
     * checked without real waiting.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void showsItsLayoutAndIgnoresBack() throws Exception {
        SplashScreenActivity splash = startSplash("http://127.0.0.1:9/MoreApp/hdvideoplayer.json");
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The expected root class comes from inflating the same layout, so the check holds
        // whatever root view the layout uses.
        Class<?> expected = LayoutInflater.from(splash).inflate(R.layout.activity_splash, null).getClass();
        assertEquals(expected, content.getChildAt(0).getClass());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        awaitAnswer(); // else its late error toast can end the next test's wait before that test's answer
    }

    @Test
    public void adsOnTakesTheIdsThenOpensLetsGoAfterTheAdFails() throws Exception {
        File settings = new File(folder.getRoot(), "MoreApp/hdvideoplayer.json");
        settings.getParentFile().mkdirs();
        // flag true turns ads on. The fb_ keys are empty, and the three admob ids differ so each
        // assert below shows which field received which value.
        Files.write(settings.toPath(), ("{\"setting\":[{\"flag\":true,\"fb_app_id_in\":\"\",\"fb_native_in\":\"\","
                + "\"fb_banner\":\"\",\"fb_init\":\"\",\"admob_app_id\":\"app-1\",\"admob_int\":\"int-2\","
                + "\"admob_native\":\"native-3\"}]}").getBytes());
        host = new SettingsHost(folder.getRoot());
        SplashScreenActivity splash = startSplash(host.url + "MoreApp/hdvideoplayer.json");
        awaitAnswer();
        assertTrue(AdUnitIds.showAds);
        assertEquals("app-1", AdUnitIds.admobAppId);
        assertEquals("int-2", AdUnitIds.admobInterstitialId);
        assertEquals("native-3", AdUnitIds.admobNativeId);
        // At 4900 ms back is still ignored and nothing has started; the next 100 ms reach the 5 s
        // mark where LetsGoActivity is started.
        idle(4900);
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertOpened(splash, LetsGoActivity.class);
    }

    @Test
    public void settingsWithoutTheirArrayGoThroughTheAdPath() throws Exception {
        // "{}" has no "setting" array, so parsing fails with the parse-error toast, yet the flow
        // still continues to LetsGoActivity.
        Files.write(new File(folder.getRoot(), "settings.json").toPath(), "{}".getBytes());
        host = new SettingsHost(folder.getRoot());
        SplashScreenActivity splash = startSplash(host.url + "settings.json");
        awaitAnswer();
        assertEquals("Parse Error (because of invalid json or xml).", ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertOpened(splash, LetsGoActivity.class);
    }

    @Test
    public void adsOffOpensMainWhichOpensTheHomeScreen() throws Exception {
        host = new SettingsHost();
        SplashScreenActivity splash = startSplash(host.url + "MoreApp/hdvideoplayer.json");
        awaitAnswer();
        assertFalse(AdUnitIds.showAds);
        // Same timing as with ads on: nothing at 4900 ms, then MainActivity at 5 s.
        idle(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertOpened(splash, MainActivity.class);
        // Robolectric only records the start, so MainActivity is built here to check that it
        // starts the folder list and finishes at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpened(main, saxvideoplayer_FirstActivity.class);
    }

    @Test
    public void unreachableHostWhileOnlineGoesThroughTheAdPath() throws Exception {
        SplashScreenActivity splash = startSplash("http://127.0.0.1:9/MoreApp/hdvideoplayer.json");
        awaitAnswer();
        assertEquals("Server is not connected to internet.", ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertOpened(splash, LetsGoActivity.class);
    }

    @Test
    public void unreachableHostWhileOfflineOpensMain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the failure is reported as the device being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = startSplash("http://127.0.0.1:9/MoreApp/hdvideoplayer.json");
        awaitAnswer();
        assertEquals("Your device is not connected to internet.", ShadowToast.getTextOfLatestToast());
        // No idle here: when offline, MainActivity is already started by the time the answer
        // arrives, unlike the 2 s delay in the other error cases.
        assertOpened(splash, MainActivity.class);
    }

    @Test
    public void serverErrorGoesThroughTheAdPath() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below to build the URL.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // Declares a 5-byte body and writes exactly "error", so the client receives a complete
            // 500 reply.
            exchange.sendResponseHeaders(500, 5);
            exchange.getResponseBody().write("error".getBytes());
            exchange.close();
        });
        failing.start();
        try {
            SplashScreenActivity splash = startSplash("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            awaitAnswer();
            assertEquals("Server is not responding.", ShadowToast.getTextOfLatestToast());
            idle(2000);
            assertOpened(splash, LetsGoActivity.class);
        } finally {
            // Stopped with no delay, so the port is released before the next test.
            failing.stop(0);
        }
    }
}
