/*
 * Keeps the popup ad frequency in the app's shared preferences. fetchAdFrequency posts to the
 * ad-frequency server, parses the reply as a Class_Ad array and passes it to storeAdFrequencies,
 * which writes the frequency for ad id 1 under the popup key. getPopupAdFrequency later reads that
 * value back through getIntPref, falling back to 4.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Module_MyAdFrequency {

    /**
     * Reads preferences only when keyName is the popup key literal, compared with ==. Any other
     * key gets 4 without reading preferences, and the popup key also yields 4 before any download
     * has stored a value.
     */
    public static int getPopupAdFrequency(Context context, String keyName) {
        if(keyName == "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_AD_FREQUENCY_MAIN_ACTIVITY_POPUP") {
            return getIntPref(context, keyName, 4);
        }
        else {
            return 4;
        }
    }

    public static int getIntPref(Context context, String keyName, int defaultValue){
        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        int retrievedValue = sharedPrefs.getInt(keyName, defaultValue);
        return retrievedValue;
    }

    //Download the ad frequencies from a server.
    public static void fetchAdFrequency(final Context context) {

        // The app's shared RequestQueue, made on first use.
        if (StaticStuff.requestQueue == null) {
            // The queue lives in StaticStuff, so requests from this and other modules share it. It
            // is built from the first context that needs it.
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        String url;
        if(StaticStuff.useSecondaryServer() == true) {
            url = StaticStuff.secondaryAdFrequencyUrl;
        }
        else {
            url = StaticStuff.adFrequencyUrl;
        }

        Module_MyDebugLogs.log("..getAdFrequency()","url: "+url);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // An empty body makes Gson return null. The exception that
                        // storeAdFrequencies then throws on the null array is swallowed by the
                        // same catch, so nothing is stored and no error is reported.
                        try {
                            Class_Ad[] allAds = gson.fromJson(response, Class_Ad[].class);

                            storeAdFrequencies(context, allAds);
                        }
                        catch (Exception e) {
                            //Parse failures are ignored
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("Error.Response", error.toString());
                Module_MyErrors.reportError(context, Module_MyErrors.adFrequencyError, error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //Placeholder parameter sent with the request
                params.put("name","Alex");
                return params;
            }

        };

        // Add the request to the RequestQueue.
        StaticStuff.requestQueue.add(stringRequest);
    }

    /**
     * Only ad id 1 is mapped, to the popup key, and other ids are skipped. If id 1 appears twice,
     * the later frequency wins. Example: [{id 1, frequency 6}, {id 2, frequency 3}] stores just 6.
     */
    public static void storeAdFrequencies(Context context, Class_Ad[] allAds) {
        for(int x=0; x<allAds.length; x++) {
            String keyName = "";
            switch(allAds[x].getAdId()) {
                case 1:
                    keyName = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_AD_FREQUENCY_MAIN_ACTIVITY_POPUP";
                    putIntPref(context, keyName, allAds[x].getFrequency());
                    break;
                default:
                    break;
            }
        }
    }

    public static void putIntPref(Context context, String keyName, int valueToStore){
        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
        sharedPrefsEditor.putInt(keyName, valueToStore );
        sharedPrefsEditor.apply();
    }
}
