package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_FirstActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Has no screen of its own: it opens the folder list and finishes, so back from there leaves the
 * app.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, saxvideoplayer_FirstActivity.class));
        finish();
    }
}
