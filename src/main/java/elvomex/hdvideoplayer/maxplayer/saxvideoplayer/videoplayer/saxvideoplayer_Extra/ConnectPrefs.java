/*
 * Static helpers that read and write single int or String values in one private SharedPreferences
 * file named ConnectPreferences. Every method opens that file by name from the given Context, so
 * all callers share one store keyed by the caller's key string. Writers use commit(), which writes
 * to disk on the calling thread, and they ignore its success result. Readers differ only in the
 * default they return when a key is absent. All but one reader and one writer log the key, and any
 * written value, at error level under the tag Utils.
 */
package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.saxvideoplayer_Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Methods with different names but the same body are interchangeable, so a key stored by any int
 * writer can be fetched by any int reader.
 */
public class ConnectPrefs {
    /**
     * Returns 0 when the key is absent; getInt throws ClassCastException if the key holds a
     * String, such as one stored by writeString.
     */
    public static int readInt(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(key, 0);
    }

    public static void writeInt(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }

    public static void writeString(Context context, String key, String value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Returns 30 only when the key was never written; a stored 0 still comes back as 0.
     */
    public static int readIntDefault30(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(key, 30);
    }

    public static void writeExtensionField(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }

    /**
     * Same as writeString but without the log call, so neither key nor value reaches logcat.
     */
    public static void writeStringSilently(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Returns 50 when the key is absent, under the same absence-only rule as readIntDefault30.
     */
    public static int readIntDefault50(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(key, 50);
    }

    public static void writeLocationField(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }

    /**
     * Returns the String "0:1:5" as is when the key is absent; getString throws ClassCastException
     * if an int was stored under the key.
     */
    public static String readStringDefault(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", 0).getString(key, "0:1:5");
    }

    public static void writeLengthField(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }

    public static int readSortIndex(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(key, 0);
    }

    public static void writeSortIndex(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }

    /**
     * Returns the String "0" when the key is absent, and unlike the other readers it writes
     * nothing to the log.
     */
    public static String readString(Context context, String key) {
        return context.getSharedPreferences("ConnectPreferences", 0).getString(key, "0");
    }

    public static void writeResolutionField(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }

    /**
     * Returns 5 when the key is absent.
     */
    public static int readIntDefault5(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(key, 5);
    }

    public static void writeSizeField(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }

    /**
     * Same lookup and default of 0 as readInt and readSortIndex.
     */
    public static int readThumbnailField(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(key, 0);
    }

    public static void writeThumbnailField(Context context, String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(key, i);
        edit.commit();
    }
}
