/*
 * Returns the default display's width and height in pixels as a Pair, width first and height
 * second. getDisplaySize picks the method by API level. From Jelly Bean MR1 (API 17) it asks for
 * the real metrics, which include system decoration areas. On older versions it tries the raw
 * sizes through reflection and falls back to the app's resource display metrics.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

public class DisplaySizeUtils {
    /**
     * Only reached on API 17 and above, where Display.getRealMetrics exists; the annotation
     * records that requirement for lint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealDisplaySize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        return new Pair<>(Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels));
    }

    /**
     * Used only below API 17, where getRealMetrics is not available.
     */
    private static Pair<Integer, Integer> getRawDisplaySize(Context context) {
        try {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // hidden Display methods, looked up by reflection
            return new Pair<>((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(defaultDisplay, new Object[0]), (Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(defaultDisplay, new Object[0]));
        } catch (Exception unused) {
            // Any failure of the reflective lookup or call lands here. Resource metrics may be
            // smaller than the raw size because they can leave out areas taken by system bars.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return new Pair<>(Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels));
        }
    }

    public static Pair<Integer, Integer> getDisplaySize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getRealDisplaySize(context);
        }
        return getRawDisplaySize(context);
    }
}
