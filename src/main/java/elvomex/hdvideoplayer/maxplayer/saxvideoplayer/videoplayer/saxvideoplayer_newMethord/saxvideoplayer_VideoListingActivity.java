/*
 * Activity that starts a VideoLoader with sort type 3 (date added, newest first) and registers
 * itself as the listener. On each load it copies the loader's fresh lists into the cache fields of
 * the same VideoData, collects the folder keys into paths and shows the counts in a toast.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_newMethord;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import utils.FolderUtils;

import java.util.ArrayList;

public class saxvideoplayer_VideoListingActivity extends AppCompatActivity implements ListingView,ListingCallbacks.Listener {
    VideoLoader loader;
    VideoData data;
    ArrayList<String> paths = new ArrayList<>();

    @Override
    public void onLoaded(VideoData vd) {

        data = vd;

        // Clearing before addAll keeps repeated loads from stacking duplicate entries in the
        // cache.
        if (data.getPathCache() != null)
            data.getPathCache().clear();

        data.getPathCache().addAll(data.getPaths());

        if (data.getFolders() != null)
            data.getFolders().clear();

        data.getFolders().putAll(data.getGroupedFolders());

        if (data.getVideoCache() != null)
            data.getVideoCache().clear();

        data.getVideoCache().addAll(data.getVideos());
        data.setItems(FolderUtils.listFromMap(data.getFolders()));
        loadPaths();

        // Shows the number of cached videos and the number of folder groups.
        Toast.makeText(getApplicationContext(), " >>>=== " + data.getVideoCache().size() + " >> " + data.getFolders().size(), Toast.LENGTH_SHORT).show();
    }

    public void loadPaths() {

        // Builds a new list each time, so any earlier reference to paths keeps the old keys.
        paths = new ArrayList<>();
        paths.addAll(data.getFolders().keySet());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        loader = new VideoLoader(this, 3);
        loader.setListener(this);

    }

}
