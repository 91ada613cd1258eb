/*
 * Shows a three-column grid of other apps fetched over HTTP with Volley, plus two buttons that
 * start the folder list and the privacy page. onCreate builds the adapter around the moreApps list
 * before the request goes out. That way the response listener only has to append to that same list
 * and notify the adapter.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;
import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Activityes.saxvideoplayer_FirstActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Screen after the splash: a grid of other apps read from AdUnitIds.moreAppsUrl, a button into
 * the player and one to the privacy policy. It stays on the back stack under the player.
 */
public class LetsGoActivity extends AppCompatActivity {
    /**
     * The response listener appends to this list, which is the one handed to the adapter in
     * onCreate.
     */
    private ArrayList<MoreAppItem> moreApps = new ArrayList<>();
    private MoreAppsAdapter moreAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lets_go);

        RecyclerView recyclerView = findViewById(R.id.rvMoreApps);
        // Three columns, so with seven entries the grid has three rows and the last holds one
        // item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Created before fetchMoreApps runs, because the response listener calls
        // notifyDataSetChanged on it.
        moreAppsAdapter = new MoreAppsAdapter(this, moreApps);
        recyclerView.setAdapter(moreAppsAdapter);

        findViewById(R.id.btnLetsGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LetsGoActivity.this, saxvideoplayer_FirstActivity.class));
            }
        });
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LetsGoActivity.this, WebActivity.class));
            }
        });

        // Sent last, after the adapter exists. Volley delivers the answer later on the main
        // thread, so the grid is empty when the screen first shows.
        fetchMoreApps();
    }

    /**
     * Fills the grid from {"moreapps":[{"title":..,"icon":..,"link":..}]}. Entries before a
     * malformed one are still shown; on a request error the grid stays empty.
     */
    private void fetchMoreApps() {
        StringRequest request = new StringRequest(Request.Method.GET, AdUnitIds.moreAppsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not JSON, or one without the "moreapps" key, throws
                            // here before any entry is added, so the grid stays empty.
                            JSONArray apps = new JSONObject(response).getJSONArray("moreapps");
                            for (int i = 0; i < apps.length(); i++) {
                                JSONObject app = apps.getJSONObject(i);
                                MoreAppItem item = new MoreAppItem();
                                // All three keys are required. If entries 0 and 1 are complete and
                                // entry 2 lacks "icon", items 0 and 1 are already in the list when
                                // the exception leaves the loop.
                                item.setTitle(app.getString("title"));
                                item.setIconUrl(app.getString("icon"));
                                item.setLink(app.getString("link"));
                                moreApps.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached both on success and after a caught parse error, so entries added
                        // before the failure still reach the grid.
                        moreAppsAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Nothing to show: the grid stays empty.
                    }
                });
        // A new request queue is made on every call; fetchMoreApps runs once per onCreate.
        Volley.newRequestQueue(this).add(request);
    }
}
