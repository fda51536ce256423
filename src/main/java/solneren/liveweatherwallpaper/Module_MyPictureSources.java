/*
 * Asks the server for the credit URL of the current wallpaper picture and stores it in the shared
 * preferences. fetchPictureSource posts the time of day, season folder and file name, and on
 * success saves the trimmed reply under sourceUrlKey. getSourceUrl later reads that value back. A
 * failed request only logs, so the last stored URL stays in place.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the credit URL of the wallpaper picture from the server and keeps it for the home
 * screen's source fragment.
 */
public class Module_MyPictureSources {

    /**
     * These values are the time-of-day folder names that callers pass as timeOfDay; notAvailable
     * is the season given for holidays.
     */
    public static String daySeason = "Day";
    public static String nightSeason = "Night";
    public static String holidaySeason = "Holiday";
    public static String notAvailable = "NA";

    public static String sourceUrlKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_PICTURE_SOURCE_URL";

    /**
     * Asks for the credit URL of the picture named fileName in the Day, Night or Holiday folder
     * and season folder given (notAvailable for holidays, which have none), and stores it.
     */
    public static void fetchPictureSource(final Context context, final String timeOfDay, final String seasonFolder, final String fileName) {
        // The server choice is made once, when the request is built, so a request already queued
        // is not moved if the choice changes later.
        String url = StaticStuff.useSecondaryServer() ? StaticStuff.secondaryPictureSourceUrl : StaticStuff.pictureSourceUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this on the main thread. trim() removes surrounding whitespace
                // or a trailing newline from the reply, so the stored URL can be opened as it is.
                context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE).edit().putString(sourceUrlKey, response.trim()).apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("Error.Response", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it sends the request, encoding these entries as the
                // form body of the POST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("TIME_OF_DAY", timeOfDay);
                params.put("SEASON", seasonFolder);
                params.put("FILE_NAME", fileName);
                return params;
            }
        };
        // Each call creates its own request queue from the given context before adding the
        // request.
        Volley.newRequestQueue(context).add(request);
    }

    /** The stored credit URL, or "Error" when none has been fetched. */
    public static String getSourceUrl(Context context) {
        // "Error" is returned until the first successful fetch has stored a value.
        return context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE).getString(sourceUrlKey, "Error");
    }
}
