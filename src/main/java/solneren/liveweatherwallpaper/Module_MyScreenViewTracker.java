/*
 * Counts screen views in the shared preferences and decides when a popup ad is due. recordView
 * increments a counter under the given key, and isAdDue compares the main-screen count with the
 * frequency that Module_MyAdFrequency stored.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts screen views. A popup ad is due on every view whose count is a multiple of the frequency
 * Module_MyAdFrequency stores.
 */
public class Module_MyScreenViewTracker {

    public static String MAIN_SCREEN = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_VIEWS_MAIN_SCREEN";

    public static void recordView(Context context, String screenKey) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // An unseen key starts from 0, so the first recorded view stores 1.
        sharedPrefs.edit().putInt(screenKey, sharedPrefs.getInt(screenKey, 0) + 1).apply();
    }

    public static boolean isAdDue(Context context) {
        // Only the MAIN_SCREEN counter counts here, whatever key recordView was given.
        int views = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE).getInt(MAIN_SCREEN, 0);
        int frequency = Module_MyAdFrequency.getPopupAdFrequency(context, "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_AD_FREQUENCY_MAIN_ACTIVITY_POPUP");
        // If the frequency is 4, views 4 and 8 are due while 1–3 and 5–7 are not. A frequency of 0
        // or less is never due, which also keeps the modulo from dividing by zero. A count of 0 is
        // never due either.
        return frequency > 0 && views > 0 && views % frequency == 0;
    }
}
