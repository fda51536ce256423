/*
 * Sends debug messages to the Android log at debug level.
 */
package solneren.liveweatherwallpaper;

import android.util.Log;

/**
 * Debug logging, written to the Android log.
 */
public class Module_MyDebugLogs {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String method, String message) {
        // For example, log("Home", "onCreate", "ready") logs "onCreate: ready" under the tag
        // "Home".
        Log.d(tag, method + ": " + message);
    }
}
