package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash.AdUnitIds;

/**
 * Starts the ads SDK and loads one interstitial. The ids are read from AdUnitIds at call time, so
 * whatever the settings response stored there is used.
 */
public class AdManager {
    private final Context context;
    /**
     * Null until load() is called.
     */
    private InterstitialAd interstitialAd;

    public AdManager(Context context) {
        this.context = context;
    }

    public void initialize() {
        MobileAds.initialize(context, AdUnitIds.admobAppId);
    }

    public void load() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdUnitIds.admobInterstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * False before load() and until the interstitial has loaded.
     */
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }
}
