/*
 * Drives WebActivity under Robolectric through one activity instance. It checks the toolbar title,
 * the up affordance and the page the WebView loaded, then calls the installed WebViewClient
 * directly. A non-web scheme is handed to an ACTION_VIEW intent and reported as handled, while an
 * https link is left for the WebView to load. The up button finishes the activity.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsThePageUnderItsToolbarAndKeepsOtherSchemesOut() {
        // setup() runs create, start, post-create, resume and visible, so the layout is inflated
        // and the first load has been issued before any lookup.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("App Privacy Policy", toolbar.getTitle().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        WebView web = activity.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://apps.example/", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true tells the WebView the client consumed the URL; the client then fires a
        // view intent carrying the same string.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=example.app"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=example.app", intent.getDataString());
        // False lets the WebView load the link itself, and no intent should be queued for it.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://apps.example/terms"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getApplication()).checkActivities(true); // no app handles the scheme
        // With activity checking on, an intent that nothing resolves cannot start, yet the client
        // still returns true, so the unknown scheme is never loaded in the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent-only://nothing"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
