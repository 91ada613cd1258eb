package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

/**
 * Shared static settings that SplashScreenActivity overwrites from the settings response.
 */
public class AdUnitIds {
    /**
     * False until a settings response sets it.
     */
    public static boolean showAds;

    public static String moreAppsUrl =
            "https://apps.example/MoreApp/moreapps.json";
    public static String settingsUrl =
            "https://apps.example/MoreApp/hdvideoplayer.json";

    public static String admobAppId = "";
    public static String admobInterstitialId = "";
    public static String admobNativeId = "";

}
