package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra.ConnectPrefs;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Player settings. Each switch is stored as a string preference, "0" for on and "1" for off; a
 * missing key reads as "0", so both start on.
 */
public class saxvideoplayer_SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        // Read by the player: sensor rotation while playing, and the offer to resume a video.
        bindSwitch((Switch) findViewById(R.id.switchAutoRotate), "AUTO_ROTATED1");
        bindSwitch((Switch) findViewById(R.id.switchResume), "SHOW_RESUME1");
    }

    private void bindSwitch(Switch preferenceSwitch, final String key) {
        final Context context = getApplicationContext();
        preferenceSwitch.setChecked(ConnectPrefs.readString(context, key).equals("0"));
        preferenceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConnectPrefs.writeString(context, key, isChecked ? "0" : "1");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
