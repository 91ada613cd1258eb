package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import android.app.Application;

/**
 * The app's Application. It keeps the running instance so that code without a Context, such as
 * the MediaStore deletes, can reach the application context.
 */
public class AppController extends Application {
    private static AppController instance;

    /**
     * Null until the system has created the application and called onCreate.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
