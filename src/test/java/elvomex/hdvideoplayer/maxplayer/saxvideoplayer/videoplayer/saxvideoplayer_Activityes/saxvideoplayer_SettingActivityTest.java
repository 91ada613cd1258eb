/*
 * Checks that the settings screen's two switches persist their choice through ConnectPrefs and
 * that a fresh instance shows the stored values. Both switches start checked. A stored "1" reads
 * back as unchecked and "0" as checked, so toggling a switch off writes "1". Each open() builds a
 * new instance that reads the preferences again.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class saxvideoplayer_SettingActivityTest {

    /**
     * Each call creates and resumes a new activity, so its switch states come only from what
     * earlier instances stored.
     */
    private static saxvideoplayer_SettingActivity open() {
        return Robolectric.buildActivity(saxvideoplayer_SettingActivity.class).setup().get();
    }

    @Test
    public void switchesKeepTheirChoiceForThePlayerAndShowItWhenReopened() {
        saxvideoplayer_SettingActivity settings = open();
        Switch rotate = settings.findViewById(R.id.switchAutoRotate);
        Switch resume = settings.findViewById(R.id.switchResume);
        assertTrue(rotate.isChecked());
        assertTrue(resume.isChecked());
        rotate.performClick();
        assertEquals("1", ConnectPrefs.readString(settings, "AUTO_ROTATED1"));
        // After a single toggle, the resume key already holds "0", matching its still-checked
        // switch.
        assertEquals("0", ConnectPrefs.readString(settings, "SHOW_RESUME1"));

        settings = open();
        assertFalse(((Switch) settings.findViewById(R.id.switchAutoRotate)).isChecked());
        ((Switch) settings.findViewById(R.id.switchResume)).performClick();
        assertEquals("1", ConnectPrefs.readString(settings, "SHOW_RESUME1"));
        // A third, fresh instance confirms that the resume choice persisted as unchecked.
        assertFalse(((Switch) open().findViewById(R.id.switchResume)).isChecked());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
