package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Splash screen that fetches the remote settings file and copies its values into the static fields
 * of AdUnitIds. It then moves on to LetsGoActivity or MainActivity, depending on the response or
 * the error.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Set once an interstitial load is requested and cleared when LetsGoActivity is opened. The
     * delayed failure callback checks it so that it does nothing once navigation has happened.
     */
    private boolean waitingForAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The screen is left only from this request's callbacks or from the timers they post.
        fetchSettings();
    }

    /**
     * Clearing the flag first makes any still-pending delayed failure callback a no-op.
     */
    private void openLetsGo() {
        waitingForAd = false;
        Intent intent = new Intent(SplashScreenActivity.this, LetsGoActivity.class);
        startActivity(intent);
        finish();
    }

    private void openLetsGoAfterAd() {
        waitingForAd = false;
        Intent intent = new Intent(SplashScreenActivity.this, LetsGoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads admobAppId and admobInterstitialId at call time, so whatever the settings response
     * copied into AdUnitIds is used.
     */
    private void loadInterstitialAd() {
        MobileAds.initialize(this, AdUnitIds.admobAppId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.admobInterstitialId);
        AdRequest.Builder builder = new AdRequest.Builder();
        interstitialAd.loadAd(builder.build());
        waitingForAd = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failed load the splash stays up another 2000 ms. The flag check skips
                // navigation if it already happened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingForAd) {
                            openLetsGo();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    if (waitingForAd) {
                        // Scheduled only while waitingForAd is still set. Navigation and the show
                        // call both run 2000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openLetsGoAfterAd();
                                waitingForAd = false;
                                interstitialAd.show();
                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    private void fetchSettings() {
        Request<String> request =
                new StringRequest(Request.Method.GET, AdUnitIds.settingsUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Every entry of the "setting" array writes the same static fields, so
                            // with several entries the last one wins. An empty array leaves
                            // showAds unchanged, which is false unless set earlier.
                            JSONArray childJSON = jsonObject.getJSONArray("setting");
                            for (int i = 0; i < childJSON.length(); i++) {
                                JSONObject childJSONObject = childJSON.getJSONObject(i);
                                AdUnitIds.showAds = childJSONObject.getBoolean("flag");

                                // These values are not kept, but getString still throws
                                // JSONException when a key is missing. That aborts the rest of the
                                // parse.
                                childJSONObject.getString("fb_app_id_in");
                                childJSONObject.getString("fb_native_in");
                                childJSONObject.getString("fb_banner");
                                childJSONObject.getString("fb_init");

                                AdUnitIds.admobAppId = childJSONObject.getString("admob_app_id");
                                AdUnitIds.admobInterstitialId = childJSONObject.getString("admob_int");
                                AdUnitIds.admobNativeId = childJSONObject.getString("admob_native");
                            }
                            // The ad path waits 3000 ms before loading. The no-ad path waits 5000
                            // ms before opening MainActivity.
                            if (AdUnitIds.showAds) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadInterstitialAd();
                                    }
                                }, 3000);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 5000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // As for a parse error from the request: the ad path, then LetsGo.
                            loadInterstitialAd();
                            Toast.makeText(SplashScreenActivity.this, "Parse Error (because of invalid json or xml).", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Intent intent;
                        // The branches are tested in order, so an error that matches several
                        // conditions takes only the first one.
                        if (volleyError instanceof NoConnectionError) {
                            ConnectivityManager cm =
                                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            // Stays null when the connectivity service is unavailable, and that
                            // case is handled the same as no active network.
                            NetworkInfo activeNetwork = null;
                            if (cm != null) {
                                activeNetwork = cm.getActiveNetworkInfo();
                            }
                            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                                Toast.makeText(SplashScreenActivity.this, "Server is not connected to internet.", Toast.LENGTH_SHORT).show();
                                loadInterstitialAd();
                            } else {
                                Toast.makeText(SplashScreenActivity.this, "Your device is not connected to internet.", Toast.LENGTH_SHORT).show();
                                intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else if (volleyError instanceof NetworkError || volleyError.getCause() instanceof ConnectException || (volleyError.getCause() != null && volleyError.getCause().getMessage() != null && volleyError.getCause().getMessage().contains("connection"))) {
                            Toast.makeText(SplashScreenActivity.this, "Your device is not connected to internet.", Toast.LENGTH_SHORT).show();
                            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (volleyError.getCause() instanceof MalformedURLException) {
                            loadInterstitialAd();
                            Toast.makeText(SplashScreenActivity.this, "Bad Request.", Toast.LENGTH_SHORT).show();
                        } else if (volleyError.getCause() instanceof IllegalStateException
                                || volleyError.getCause() instanceof JSONException
                                || volleyError.getCause() instanceof XmlPullParserException) {
                            loadInterstitialAd();
                            Toast.makeText(SplashScreenActivity.this, "Parse Error (because of invalid json or xml).", Toast.LENGTH_SHORT).show();
                        } else if (volleyError.getCause() instanceof OutOfMemoryError) {
                            loadInterstitialAd();
                            Toast.makeText(SplashScreenActivity.this, "Out Of Memory Error.", Toast.LENGTH_SHORT).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            loadInterstitialAd();
                            Toast.makeText(SplashScreenActivity.this, "server couldn't find the authenticated request.", Toast.LENGTH_SHORT).show();
                        } else if (volleyError instanceof ServerError || volleyError.getCause() instanceof ServerError) {
                            loadInterstitialAd();
                            Toast.makeText(SplashScreenActivity.this, "Server is not responding.", Toast.LENGTH_SHORT).show();
                        } else if (volleyError instanceof TimeoutError
                                || volleyError.getCause() instanceof SocketTimeoutException
                                || volleyError.getCause() instanceof ConnectTimeoutException
                                || volleyError.getCause() instanceof SocketException
                                || (volleyError.getCause() != null && volleyError.getCause().getMessage() != null && volleyError.getCause().getMessage().contains("Connection timed out"))) {
                            Toast.makeText(SplashScreenActivity.this, "Connection timeout error", Toast.LENGTH_SHORT).show();
                            loadInterstitialAd();
                        } else {
                            Toast.makeText(SplashScreenActivity.this, "An unknown error occurred.", Toast.LENGTH_SHORT).show();
                            intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }) {

        };

        request.setRetryPolicy(new DefaultRetryPolicy(75000, 1, 1.0f));
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Not calling super is what keeps back from finishing the splash before a callback navigates.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored while the splash screen is shown.
    }

}
