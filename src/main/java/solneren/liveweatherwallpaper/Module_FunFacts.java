package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the current fun fact in shared preferences under three keys. It is refreshed from the
 * server only when the server's fact ID differs from the stored one.
 */
public class Module_FunFacts {

    //Shared Prefs
    public static SharedPreferences sharedPrefs;

    static String funFactIdKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_FUN_FACTS_ID";
    static String funFactTextKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_FUN_FACTS_FACT";
    static String funFactSourceKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_FUN_FACTS_SOURCE";
    static String defaultValue = "default";
    static int noFunFactId = -1;

    static int startHour = 7;
    static int endHour = 23;



    /**
     * Returns noFunFactId (-1) when no ID has been stored yet. A first check therefore treats any
     * server ID other than -1 as new.
     */
    public static int getFunFactPref(Context context, String keyName) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        int retrievedValue = sharedPrefs.getInt(keyName, noFunFactId);
        return retrievedValue;
    }

    //Downloads the current fun fact from the server, stores it and optionally notifies the user.
    public static void fetchCurrentFunFact(final Context context) {
        // The app's shared RequestQueue, made on first use.
        if (StaticStuff.requestQueue == null) {
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        // The version check picks its URL by the same test, so both requests normally go to the
        // same server.
        String url;
        if (StaticStuff.useSecondaryServer() == true) {
            url = StaticStuff.secondaryFunFactUrl;
        } else {
            url = StaticStuff.currentFunFactUrl;
        }

        Module_MyDebugLogs.log("getCurrentFunFact()", "url: " + url);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("funfact error", "response: " + response);

                        Gson gson = new Gson();
                        // Gson yields null for an empty body. storeFunFact then writes nothing,
                        // and no notification is shown. A body that is not JSON is reported.
                        Class_FunFact currentFact;
                        try {
                            currentFact = gson.fromJson(response, Class_FunFact.class);
                        }
                        catch (Exception e) {
                            Module_MyErrors.reportError(context, Module_MyErrors.funFactError, e);
                            return;
                        }

                        storeFunFact(context, currentFact);




                        //Let the device know about it
                        if (currentFact != null && Module_Settings.getSetting(context, Module_Settings.funFactNotificationsKey) == true) {
                            Module_MyPushNotifications.showNotification(context, context.getString(R.string.FunFacts_Notification_Content), Module_MyPushNotifications.funFactNotificationId, null);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("Error.Response", error.toString());
                Module_MyErrors.reportError(context, Module_MyErrors.funFactError, error);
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


    //PHASE ONE: Download the current fun fact version from a server
    public static void checkFunFactVersion(final Context context, final int currentFunFactId) {

        // The app's shared RequestQueue, made on first use.
        if (StaticStuff.requestQueue == null) {
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        String url;
        if(StaticStuff.useSecondaryServer() == true) {
            url = StaticStuff.secondaryFunFactVersionUrl;
        }
        else {
            url = StaticStuff.funFactVersionUrl;
        }

        Module_MyDebugLogs.log("..FunFactVersion()","url: "+url);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Example: a stored ID of 12 and a body of "13\n" parse to 13 after trim.
                        // That differs from 12, so the fact is fetched. A body that does not parse
                        // reports networkError and leaves the stored fact unchanged.
                        int serverFunFactId = 0;
                        //With this try/catch, if we fail to parse an int, we simply do not update the current ID.
                        try {
                            serverFunFactId = Integer.parseInt(response.trim());
                        }
                        catch (Exception e) {
                            Module_MyErrors.reportError(context, Module_MyErrors.networkError, e);
                            return;
                        }

                        //If the server's fun fact ID differs from the stored one, fetch the current fun fact.
                        if (serverFunFactId != currentFunFactId) {
                            fetchCurrentFunFact(context);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("Error.Response", error.toString());
                Module_MyErrors.reportError(context, Module_MyErrors.funFactVersionError, error);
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
     * Returns "default" for any key with no stored string, for example before the first fact is
     * fetched.
     */
    public static String getFunFactString(Context context, String keyName) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        String retrievedValue = sharedPrefs.getString(keyName, defaultValue);
        return retrievedValue;
    }

    /**
     * HOUR_OF_DAY runs from 0 to 23. With startHour 7 and endHour 23, checks run from 07:00
     * through 23:59 and are skipped from 00:00 to 06:59. Example: at 06:45 the hour is 6, so
     * nothing is sent.
     */
    public static void refreshFunFactIfDue(Context context) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour >= startHour && hour <= endHour) {
            //Fetch new fact if needed
            int currentFunFactId = Module_FunFacts.getFunFactPref(context, funFactIdKey);
            Module_FunFacts.checkFunFactVersion(context, currentFunFactId);
        }
    }

    //This is packing up all that stuff into SharedPrefs
    private static void storeFunFact(Context context, Class_FunFact currentFact) {
        // Null comes from an empty response, and in that case the previous fact stays stored. All
        // three keys go into one edit, so ID, text and source change together.
        if (currentFact != null) {
            sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
            // Save that value in SharedPreferences
            SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
            sharedPrefsEditor.putInt(funFactIdKey, currentFact.getId());
            sharedPrefsEditor.putString(funFactTextKey, currentFact.getFact());
            sharedPrefsEditor.putString(funFactSourceKey, currentFact.getSource());
            sharedPrefsEditor.apply();
        }
    }



}
