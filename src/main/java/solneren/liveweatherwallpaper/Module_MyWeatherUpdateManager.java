/*
 * Implements the two-step retry rule for requests as two small pure functions on the update type.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;

/**
 * The retry rule of every server and weather request: a first attempt (principalTimer) that
 * fails may retry once, as secondaryTimer; a failed retry is final.
 */
public class Module_MyWeatherUpdateManager {

    public static int principalTimer = 1;
    public static int secondaryTimer = 2;

    /**
     * The result depends only on updateType: 1 (principalTimer) returns true, and 2 or any other
     * value returns false.
     */
    public static boolean canUpdateWeather(Context context, int updateType) {
        return updateType == principalTimer;
    }

    public static int mapUpdateType(int updateType) {
        // A first attempt (1) becomes a retry (2). A retry stays 2, and other values pass through
        // unchanged, so retrying a retry never moves it back to a first attempt.
        return updateType == principalTimer ? secondaryTimer : updateType;
    }
}
