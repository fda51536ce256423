/*
 * Compares this build's version code with the code stored under a preference key, so each feature
 * that uses its own key learns of an upgrade exactly once.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Compares the installed version code with the one stored under a key.
 */
public class Module_MyVersionChecker {

    /**
     * LaunchTest and OtherScreensTest expect 51 both in the stored preference and on the About
     * screen.
     */
    public static int versionCode = 51;

    public static String versionCodeKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_VERSION_CODE";
    public static String whatsNewVersionCodeKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WHATS_NEW_VERSION_CODE";

    /**
     * True when the stored version code differs from this build's. The new code is stored then,
     * so a change is reported once for each key.
     */
    public static boolean checkVersionChanged(Context context, String key) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // A missing key reads as -1, so a first run counts as a change.
        if (sharedPrefs.getInt(key, -1) == versionCode) {
            return false;
        }
        // Storing the current code immediately means a stored 50 returns true once, and the next
        // call, now reading 51, returns false.
        sharedPrefs.edit().putInt(key, versionCode).apply();
        return true;
    }

    public static void recordVersionCode(Context context) {
        context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE).edit().putInt(versionCodeKey, versionCode).apply();
    }
}
