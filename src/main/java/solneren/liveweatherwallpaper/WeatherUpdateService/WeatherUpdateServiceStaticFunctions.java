package solneren.liveweatherwallpaper.WeatherUpdateService;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solneren.liveweatherwallpaper.Main;
import solneren.liveweatherwallpaper.Module_MyAndroidVersionManager;
import solneren.liveweatherwallpaper.Module_MyDebugLogs;
import solneren.liveweatherwallpaper.Module_MyErrors;
import solneren.liveweatherwallpaper.Module_MyFileWriter;
import solneren.liveweatherwallpaper.Module_MyFirebaseAnalytics;
import solneren.liveweatherwallpaper.Module_MyLocationManager;
import solneren.liveweatherwallpaper.Module_MyPushNotifications;
import solneren.liveweatherwallpaper.Module_MyVersionChecker;
import solneren.liveweatherwallpaper.Module_MyWeatherUpdateManager;
import solneren.liveweatherwallpaper.Module_Settings;
import solneren.liveweatherwallpaper.R;
import solneren.liveweatherwallpaper.Singleton_Wakelock;
import solneren.liveweatherwallpaper.StaticStuff;
import solneren.liveweatherwallpaper.Weather;
import solneren.liveweatherwallpaper.WeatherData;

/*
This class has all the static functions for the weather update process
 */
public class WeatherUpdateServiceStaticFunctions
{
    /**
     * Posts STATUS_ID to the status URL (test or live) and stores the integer it answers under
     * statusServerKey. For the two check types, 0 ends the run through onWeatherUpdateError, 1
     * goes on to checkAppVersion(), and any other number is stored with no callback at all. Each
     * path here must give back the wakelock user taken below.
     */
    public static void volleyGetStatus(final Context context, final int statusId, final int statusType, final int typeOfUpdate, final MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, final int serviceStartId )
    {
        Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "volleyGetStatus()", "Calling the new getStatus() function yo");

        // The wakelock is reference-counted by addUser() and removeUser(). Every request path in
        // this class takes one user and must give it back exactly once.
        final Singleton_Wakelock singleton_wakelockReference = Singleton_Wakelock.getInstance(context);
        singleton_wakelockReference.addUser();

        if(Module_Settings.getSetting(context, Module_Settings.weatherToastsKey))
        {
            Toast.makeText(context, context.getString(R.string.WeatherUpdate_Message_Toast), Toast.LENGTH_SHORT).show();
            Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "volleyGetStatus()", "Should show the Checking the Weather Toast...");
        }
        else
        {
            Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "volleyGetStatus()", "Should NOT show the Checking the Weather Toast...");
        }

        // The flag is set before the request is sent, so it stays set even if the request later
        // fails.
        if(statusType == StaticStuff.typeStatusMax)
        {
            StaticStuff.pendingRequestFlag = true;
        }

        String input_URL;

        if(StaticStuff.useSecondaryServer() == true)
        {
            input_URL = StaticStuff.secondaryStatusUrl;
        }
        else
        {
            input_URL = StaticStuff.statusUrl;
        }

        Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "url: " + input_URL);

        // One queue is created lazily from the first context that gets here and is then shared by
        // every request in this class.
        if (StaticStuff.requestQueue == null)
        {
            Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", " queue was null");
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, input_URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    int intResponse;

                    // The body is trimmed first so trailing whitespace or a newline still parses.
                    // A non-integer body throws NumberFormatException into the catch below, which
                    // ends the run with onWeatherUpdateError.
                    intResponse = Integer.parseInt(response.trim());

                    // typeStatusMain only records the status and never calls the interface, so
                    // the caller gets neither a complete nor an error callback from this path.
                    if(statusType == StaticStuff.typeStatusMain)
                    {
                        // Storing the status in the shared preferences
                        SharedPreferences sharedPreferences = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();

                        preferenceEditor.putInt(StaticStuff.statusServerKey, intResponse);

                        preferenceEditor.apply();
                    }
                    else if(statusType == StaticStuff.typeStatusOther || statusType == StaticStuff.typeStatusMax)
                    {
                        // Storing the status in the shared preferences
                        SharedPreferences sharedPreferences = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();

                        preferenceEditor.putInt(StaticStuff.statusServerKey, intResponse);

                        preferenceEditor.apply();

                        if(intResponse == 0)
                        {
                            Module_MyErrors.reportError(context, Module_MyErrors.statusError, null);

                            myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);

                            Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "volleyGetStatus()", "intResponse == 0");
                        }
                        else if(intResponse == 1)
                        {
                            Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "volleyGetStatus()", "about to call getCurrentAppVersionNumberFromServer()");
                            checkAppVersion(context, Module_MyWeatherUpdateManager.principalTimer, myWeatherUpdateServiceErrorInterface, serviceStartId);
                        }
                    }

                    // Reached only when parseInt succeeded. When it fails, the catch block hands
                    // the wakelock reference to handleVolleyError instead of releasing it here.
                    singleton_wakelockReference.removeUser();
                }
                catch (Exception e)
                {
                    // Saving error log
                    Module_MyErrors.handleVolleyError(null, context, typeOfUpdate, statusId, statusType, singleton_wakelockReference, e.toString());

                    myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Saving error log
                Module_MyErrors.handleVolleyError(error, context, typeOfUpdate, statusId, statusType, singleton_wakelockReference, null);

                myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The server receives statusId as a decimal string, for example 7 is sent as
                // "7".
                params.put("STATUS_ID", Integer.toString(statusId));

                return params;
            }
        };
        // Add the request to the RequestQueue.
        StaticStuff.requestQueue.add(stringRequest);
    }

    /*
    go() is called to initialize everything: it checks the database version, adds one to the total updates and starts listening for location updates
     */
    public static void go(Context context, int weatherApiKeySelection, MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, int serviceStartId)
    {
        // Shows the pairing on a path with no callback: go() takes a user here and gives it back
        // at the end of the same call.
        Singleton_Wakelock singleton_wakelockReference = Singleton_Wakelock.getInstance(context);
        singleton_wakelockReference.addUser();

        SharedPreferences SavedValues = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        String APIkey = SavedValues.getString(StaticStuff.weatherApiKeyKey, "ERROR");

        // "ERROR" is the default returned when no primary API key is stored. Without a key nothing
        // is requested and the run ends with initializationError.
        if(APIkey.equals("ERROR") == false)
        {
            /*
            First, get the database version number to see if it needs to be updated (if it does, it will automatically run StaticStuff.getWeatherApiKey()
             */
            Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "go()", "About to call getDatabaseVersion new yo...");
            // The database version check, the total-updates increment and the location request are
            // all started here without waiting on each other. Their responses can arrive in any
            // order.
            getDatabaseVersion(false, context, Module_MyWeatherUpdateManager.principalTimer, myWeatherUpdateServiceErrorInterface, serviceStartId);

            // Add one to totalUpdates on server
            addOneToTotalUpdates(context, Module_MyWeatherUpdateManager.principalTimer, myWeatherUpdateServiceErrorInterface, serviceStartId);

            startListeningForLocationUpdates(context, weatherApiKeySelection, myWeatherUpdateServiceErrorInterface, serviceStartId);

            // Obtain the FirebaseAnalytics instance
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Module_MyFirebaseAnalytics.logParamEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.weatherUpdate, Module_MyFirebaseAnalytics.weatherUpdateEvent);
        }
        else
        {
            Module_MyErrors.reportError(context, Module_MyErrors.initializationError, null);

            myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
        }

        // This only covers the synchronous part of go(). Each request started above takes its own
        // wakelock user and releases it in its own callbacks.
        singleton_wakelockReference.removeUser();
    }

    /*
    startListeningForLocationUpdates() starts listening for location updates and calls volleyGetWeatherDataFromLocation() once a location comes in.
    If no location comes in time, or the background location permission is missing on Android 10 and above,
    volleyGetWeatherData() is called with the last location saved in the shared preferences
     */
    public static void startListeningForLocationUpdates(final Context context, int weatherApiKeySelection, final MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, final int serviceStartId)
    {
        // This user is given back at the end of onLocationChanged or of the timeout, or where
        // this method returns early.
        final Singleton_Wakelock singleton_wakelockReference = Singleton_Wakelock.getInstance(context);
        singleton_wakelockReference.addUser();

        // Holds the "START" and "END" wall-clock times in milliseconds for one location attempt.
        // Both the listener and the timeout write "END" before logging the pair.
        final HashMap<String, Long> locationTimeStamps = new HashMap<String, Long>();

        // Get the current location...
        final Handler locationTimerHandler = new Handler();
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        final LocationListener locationListener = new LocationListener()
        {
            @Override
            public void onLocationChanged(final Location location)
            {
                // Prevent the locationTimerHandler from running the timeout
                locationTimerHandler.removeCallbacksAndMessages(null);

                // The rest of this handler runs only while fine or coarse permission is still
                // granted at the moment the fix arrives.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return;
                }

                // After we get location, don't listen anymore
                locationManager.removeUpdates(this);

                String locationCame = "LocationListener";
                locationTimeStamps.put("END", System.currentTimeMillis());
                Module_MyFileWriter.writeLocationTimestamps(context, locationTimeStamps.get("START"), locationTimeStamps.get("END"), locationCame);

                // The fix is saved before the weather request goes out, so a later run that falls
                // back to the saved location uses this position.
                Module_MyLocationManager.updateCountryFromLocation(context, location);

                Module_MyLocationManager.saveLastLocation(context, location);

                Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "startListeningForLocationUpdates()", "About to call volleyGetWeatherData after getting lcoation yo...");

                volleyGetWeatherDataFromLocation(context, location, weatherApiKeySelection, Module_MyWeatherUpdateManager.principalTimer, myWeatherUpdateServiceErrorInterface, serviceStartId);

                singleton_wakelockReference.removeUser();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        final Runnable locationTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // This runs if after a certain amount of time, we didn't receive a location update, so use the last location that was stored in shared prefs

                Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "startListeningForLocationUpdates()  |  locationTimeoutRunnable", "Could not find the current location so calling this runnable to use the previous shared prefs");

                Toast.makeText(context, "The locationTimerHandler has run out!!", Toast.LENGTH_SHORT).show();

                // The listener is removed so a fix arriving after the timeout cannot start a
                // second weather request.
                locationManager.removeUpdates(locationListener);

                String locationCame = "HandlerRunnable";
                locationTimeStamps.put("END", System.currentTimeMillis());
                Module_MyFileWriter.writeLocationTimestamps(context, locationTimeStamps.get("START"), locationTimeStamps.get("END"), locationCame);

                double lastLocationFromSharedPrefLat = Module_MyLocationManager.getLastLocationLat(context);
                double lastLocationFromSharedPrefLon = Module_MyLocationManager.getLastLocationLon(context);

                Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "startListeningForLocationUpdates()  |  locationTimeoutRunnable", "Using previous shared prefs, lastLocationFromSharedPrefLat: " + lastLocationFromSharedPrefLat + " lastLocationFromSharedPrefLon: " + lastLocationFromSharedPrefLon);

                volleyGetWeatherData(context, lastLocationFromSharedPrefLat, lastLocationFromSharedPrefLon, weatherApiKeySelection, Module_MyWeatherUpdateManager.principalTimer, myWeatherUpdateServiceErrorInterface, serviceStartId);

                singleton_wakelockReference.removeUser();
            }
        };

        // On Android 10 and above, missing background location permission skips live location
        // entirely and goes straight to the saved coordinates. No listener or timeout is set up in
        // that case.
        if (Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() >= Module_MyAndroidVersionManager.android10Version)
        {
            // Check for the new Android 10 stuff
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                // No background location permission, so use the last location saved in the shared preferences
                volleyGetWeatherData(context, Module_MyLocationManager.getLastLocationLat(context), Module_MyLocationManager.getLastLocationLon(context), weatherApiKeySelection, Module_MyWeatherUpdateManager.principalTimer, myWeatherUpdateServiceErrorInterface, serviceStartId);

                singleton_wakelockReference.removeUser();
                return;
            }
            else
            {
                // This is fine just call the normal Android 6.0 function because you have already checked for the Android 10 permission
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    // With neither fine nor coarse permission, no location is requested, no
                    // timeout is posted and no weather request is started from this method, so
                    // the run ends here.
                    singleton_wakelockReference.removeUser();
                    myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                    return;
                }
            }
        }
        else
        {
            // for Android 6.0 and above...
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                singleton_wakelockReference.removeUser();
                myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                return;
            }
        }

        // minTime 0 and minDistance 0 mean the first fix is delivered as soon as a provider has
        // one. Network and GPS share one listener, so whichever answers first wins, and
        // removeUpdates(this) then stops both.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);

        // START is put after the listeners are registered. Updates and the timeout are delivered
        // through the calling thread's looper, so they run only after this method returns and
        // START is already in the map.
        locationTimeStamps.put("START", System.currentTimeMillis());

        // After 30 seconds without a location, kill the location manager
        locationTimerHandler.postDelayed(locationTimeoutRunnable, 30000L);
    }

    /*
    volleyGetWeatherData() is used to request the current weather for the given coordinates
     */
    public static void volleyGetWeatherData(final Context context, final double locationLat, final double locationLon, final int weatherApiKeySelection, final int typeOfUpdate, final MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, final int serviceStartId)
    {
        Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "volleyGetWeatherData()", "volleyGetWeatherData() called with doubles for locationLat and locationLon");

        // Released in onResponse, or at the end of onErrorResponse after any retry has been
        // started.
        final Singleton_Wakelock singleton_wakelockReference = Singleton_Wakelock.getInstance(context);
        singleton_wakelockReference.addUser();

        Module_MyDebugLogs.log("STATIC volleyGetWeather", " STATIC volleyGetWeatherData");

        if (StaticStuff.requestQueue == null)
        {
            Module_MyDebugLogs.log("STATIC volleyGetWeather", " queue was null");
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        // The key stays null if the selection matches neither the primary nor the secondary
        // constant. String concatenation then puts the text "null" into the URL.
        String input_API_value = null;

        // Use the API key that the preference says is the one to use
        if(weatherApiKeySelection == StaticStuff.sourceApiKey)
        {
            //Retrieving the API key in a local string
            SharedPreferences SavedValues = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
            // "ERROR" is returned when no key is stored, and it is sent as the APPID value.
            input_API_value = SavedValues.getString(StaticStuff.weatherApiKeyKey, "ERROR");
        }
        else if(weatherApiKeySelection == StaticStuff.sourceButtonKey)
        {
            //Retrieving the API key in a local string
            SharedPreferences SavedValues = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
            input_API_value = SavedValues.getString(StaticStuff.weatherApiKeyButtonKey, "ERROR");
        }

        // The doubles are concatenated with Double.toString. For example, 51.5 becomes "51.5",
        // while 0.0001 becomes "1.0E-4".
        String input_URL = StaticStuff.host("https://api.openweathermap.org") + "/data/2.5/weather?lat=" + locationLat + "&lon=" + locationLon + "&APPID=" + input_API_value;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, input_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "onResponse: response: " + response);

                // Gson returns null for an empty body. That, or an answer without its main block,
                // ends the run through onWeatherUpdateError in the else branch below.
                StaticStuff.currentWeather = new Gson().fromJson(response, WeatherData.class);

                if(StaticStuff.currentWeather != null && StaticStuff.currentWeather.getMain() != null)
                {
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "currentWeather != null");
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()",  "City : " + StaticStuff.currentWeather.getName());

                    List<Weather> weathers = StaticStuff.currentWeather.getWeather();

                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "weathers.size(): " + weathers.size());

                    // Only the first entry of the response's weather list is used as the current
                    // condition.
                    StaticStuff.currentCondition = weathers.get(0);

                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()",  "Condition : " + StaticStuff.currentCondition.getDescription());

                    Main weather_info = StaticStuff.currentWeather.getMain();

                    String mainIsNullOrNot;

                    if(weather_info != null)
                    {
                        mainIsNullOrNot = "main != null...";
                    }
                    else
                    {
                        mainIsNullOrNot = "main == null for some reason...";
                    }

                    Module_MyDebugLogs.log("STATIC volleyGetWeather", mainIsNullOrNot);

                    String contextIsNullOrNot;

                    if(context != null)
                    {
                        contextIsNullOrNot = "context != null...";
                    }
                    else
                    {
                        contextIsNullOrNot = "context == null for some reason...";
                    }

                    Module_MyDebugLogs.log("STATIC volleyGetWeather", contextIsNullOrNot);

                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()",  "main.getHumidity(): " + weather_info.getHumidity());
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()",  "main.getTemp(): " + weather_info.getTemp());
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()",  "main.getFeelsLike(): " + weather_info.getFeelsLike());

                    String sillybug = "chicken main ";
                    String lastMsgOne;

                    if(weather_info != null)
                    {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", sillybug + "!= null before calling main.getTemp()");

                        try
                        {
                            StaticStuff.toastTempToScreen(context, weather_info.getTemp());
                        }
                        catch (Exception e)
                        {
                            Module_MyDebugLogs.log("STATIC volleyGetWeather", "chicken", "CatchBlock: e.getMessage(): " + e.getMessage());
                        }

                        lastMsgOne = sillybug + "!= null before calling main.getTemp(), After toastTempToScreen()";
                    }
                    else
                    {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", sillybug + "was null before calling main.getTemp() so using -1000 for the toast...");
                        // -1000.0 is passed as the temperature when the response has no main
                        // block.
                        StaticStuff.toastTempToScreen(context, -1000.0);
                        lastMsgOne = sillybug + "was null before calling main.getTemp() so using -1000 for the toast, after toastTempToScreen()...";
                    }

                    Module_MyDebugLogs.log("STATIC volleyGetWeather", lastMsgOne);

                    // The next event time, the weather details, the query timestamp and the icon
                    // are all stored before the live wallpapers and the notification are updated.
                    StaticStuff.scheduleAlarm(context);
                    StaticStuff.currentSys = StaticStuff.currentWeather.getSys();

                    StaticStuff.saveSunTimes(context, StaticStuff.currentSys);

                    // Saving the current api query timestamp
                    StaticStuff.saveWeatherToPrefs(context);
                    StaticStuff.updateWeatherIcon();
                    StaticStuff.downloadPicture(context);
                    StaticStuff.sendBigPushNotification(context);

                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "Anout to call the interface fucntion myWeatherUpdateServiceErrorInterface.onWeatherUpdateComplete(serviceStartId) with startId: " + serviceStartId);

                    // The service is told the update completed only after everything above has
                    // been stored and refreshed.
                    myWeatherUpdateServiceErrorInterface.onWeatherUpdateComplete(serviceStartId);
                }
                else
                {
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "currentWeather does = null");

                    myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                }

                singleton_wakelockReference.removeUser();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "onErrorResponse");

                    // Retry with the next update type if allowed, otherwise report the error and end the service
                    if(Module_MyWeatherUpdateManager.canUpdateWeather(context, typeOfUpdate) == true)
                    {
                        int nextAttemptType = Module_MyWeatherUpdateManager.mapUpdateType(typeOfUpdate);

                        volleyGetWeatherData(context, locationLat, locationLon, weatherApiKeySelection, nextAttemptType, myWeatherUpdateServiceErrorInterface, serviceStartId);
                    }
                    else
                    {
                        Module_MyErrors.reportError(context, Module_MyErrors.weatherDataError, error);

                        myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                    }

                    // Give back the wake lock...we are done
                    singleton_wakelockReference.removeUser();

            }
        });
        // Add the request to the RequestQueue.
        StaticStuff.requestQueue.add(stringRequest);
    }

    // volleyGetWeatherDataFromLocation() is called so we don't have to extract the lat and lon ourselves if we're using the current location
    public static void volleyGetWeatherDataFromLocation(final Context context, final Location location, final int weatherApiKeySelection, final int typeOfUpdate, final MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, final int serviceStartId)
    {
        // Convenience entry point that takes a Location and passes its latitude and longitude
        // through unchanged.
        Module_MyDebugLogs.log("WthrUpdtSvcStaticFuncts", "volleyGetWeatherData()", "volleyGetWeatherData() called with Location object so calling the new volleyGetWeatherData() with the lat and lon taken out of Location object");

        volleyGetWeatherData(context, location.getLatitude(), location.getLongitude(), weatherApiKeySelection, typeOfUpdate, myWeatherUpdateServiceErrorInterface, serviceStartId);
    }

    /**
     * Asks the server for the database version and stores it under databaseVersionKey when it
     * differs from the stored one. On a change, a new product key is fetched unless
     * skipApiKeyFetch is true.
     */
    public static void getDatabaseVersion(final boolean skipApiKeyFetch, final Context context, final int typeOfUpdate, final MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, final int serviceStartId)
    {
        // Released at the end of whichever callback handles this request.
        final Singleton_Wakelock singleton_wakelockReference = Singleton_Wakelock.getInstance(context);
        singleton_wakelockReference.addUser();

        String input_URL;

        if(StaticStuff.useSecondaryServer() == true)
        {
            input_URL = StaticStuff.secondaryDatabaseVersionUrl;
        }
        else
            {
            input_URL = StaticStuff.databaseVersionUrl;
            }

        final SharedPreferences sharedPreferences = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        if (StaticStuff.requestQueue == null)
        {
            Module_MyDebugLogs.log("getDatabaseVersion()", " queue was null");
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        Module_MyDebugLogs.log("getDatabaseVersion()", "url: " + input_URL);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, input_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // A non-integer body is reported, and the wakelock user given back.
                        int current_product_version;
                        try
                        {
                            current_product_version = Integer.parseInt(response.trim());
                        }
                        catch (NumberFormatException e)
                        {
                            Module_MyErrors.reportError(context, Module_MyErrors.databaseVersionError, e);

                            singleton_wakelockReference.removeUser();
                            return;
                        }

                        // The default is -1 when nothing is stored yet. This makes the first
                        // successful response count as a change, unless the server itself answers
                        // -1.
                        int stored_product_version = sharedPreferences.getInt(StaticStuff.databaseVersionKey, -1);

                        // If the version number found on the server does NOT match the stored version number then call StaticStuff.getWeatherApiKey()
                        if(current_product_version == stored_product_version)
                        {
                            // Same product version number, do nothing...

                        }
                        else
                        {
                            Toast.makeText(context, "Database version updated to: " + current_product_version, Toast.LENGTH_SHORT).show();

                            //Storing the version number in the shared preferences
                            SharedPreferences.Editor preferenceCountry = sharedPreferences.edit();
                            preferenceCountry.putInt(StaticStuff.databaseVersionKey, current_product_version);
                            preferenceCountry.apply();

                            // go() passes false, so a version change found during a normal run
                            // also refreshes the product key.
                            if(skipApiKeyFetch == false)
                            {
                                StaticStuff.getWeatherApiKey(context, Module_MyWeatherUpdateManager.principalTimer);
                            }
                        }

                        // Give back the wake lock...we are done
                        singleton_wakelockReference.removeUser();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("Error.Response", error.toString());

                // Retry with the next update type if allowed, otherwise report the error and end the service
                if(Module_MyWeatherUpdateManager.canUpdateWeather(context, typeOfUpdate) == true)
                {
                    int nextAttemptType = Module_MyWeatherUpdateManager.mapUpdateType(typeOfUpdate);

                    getDatabaseVersion(skipApiKeyFetch, context, nextAttemptType, myWeatherUpdateServiceErrorInterface, serviceStartId);
                }
                else
                {
                    Module_MyErrors.reportError(context, Module_MyErrors.databaseVersionError, error);

                    myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                }

                // Give back the wake lock...we are done
                singleton_wakelockReference.removeUser();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body sent here is fixed and does not depend on the stored version.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", "Robin");
                params.put("domain", "http://sample-domain.example");
                return params;
            }
        };
        // Add the request to the RequestQueue.
        StaticStuff.requestQueue.add(stringRequest);
    }

    /*
    addOneToTotalUpdates() is used to send a +1 to the value that keep track of the whole app's update
     */
    public static void addOneToTotalUpdates(final Context context, final int typeOfUpdate, final MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, final int serviceStartId)
    {
        // Released by whichever callback handles this request.
        final Singleton_Wakelock singleton_wakelockReference = Singleton_Wakelock.getInstance(context);
        singleton_wakelockReference.addUser();

        String input_URL;

        if(StaticStuff.useSecondaryServer() == true)
        {
            input_URL = StaticStuff.secondaryTotalUpdatesUrl;
        }
        else
            {
            input_URL = StaticStuff.totalUpdatesUrl;
            }
        // The preferences are read inside getParams, so the reference is kept final for the
        // anonymous request class.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        Module_MyDebugLogs.log("AddOneToTotalUpdates", "url: " + input_URL);

        if (StaticStuff.requestQueue == null)
        {
            Module_MyDebugLogs.log("AddOneToTotalUpdates", " queue was null");
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, input_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        singleton_wakelockReference.removeUser();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("Error.Response", error.toString());

                // Retry with the next update type if allowed
                if(Module_MyWeatherUpdateManager.canUpdateWeather(context, typeOfUpdate) == true)
                {
                    int nextAttemptType = Module_MyWeatherUpdateManager.mapUpdateType(typeOfUpdate);

                    // The retry takes its own wakelock user, and this request releases its own
                    // just below.
                    addOneToTotalUpdates(context, nextAttemptType, myWeatherUpdateServiceErrorInterface, serviceStartId);
                }

                singleton_wakelockReference.removeUser();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This value is read when Volley builds the request body, not when the request is
                // created. It is "-1" if no database version has been stored yet.
                params.put("VERSION_NUM", Integer.toString(sharedPreferences.getInt(StaticStuff.databaseVersionKey, -1)));
                return params;
            }
        };
        // Add the request to the RequestQueue.
        StaticStuff.requestQueue.add(stringRequest);
    }

    /**
     * Asks the server for the latest app version. If it is newer than this build, a notification
     * is shown and the run ends with onWeatherUpdateError. Otherwise the update is restarted
     * through go().
     */
    public static void checkAppVersion(final Context context, final int typeOfUpdate, final MyWeatherUpdateServiceErrorInterface myWeatherUpdateServiceErrorInterface, final int serviceStartId)
    {
        // Released at the end of whichever callback handles this request.
        final Singleton_Wakelock singleton_wakelockReference = Singleton_Wakelock.getInstance(context);
        singleton_wakelockReference.addUser();

        if (StaticStuff.requestQueue == null)
        {
            StaticStuff.requestQueue = Volley.newRequestQueue(context);
        }

        String input_URL;

        if(StaticStuff.useSecondaryServer() == true)
        {
            input_URL = StaticStuff.secondaryAppVersionUrl;
        }
        else
        {
            input_URL = StaticStuff.appVersionUrl;
        }

        Module_MyDebugLogs.log("getDatabaseVersion()", "url: " + input_URL);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, input_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // A non-integer body is reported and ends the run, as a failed request
                        // does.
                        int current_sub_app_version_number;
                        try
                        {
                            current_sub_app_version_number = Integer.parseInt(response.trim());
                        }
                        catch (NumberFormatException e)
                        {
                            Module_MyErrors.reportError(context, Module_MyErrors.appVersionError, e);

                            myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);

                            singleton_wakelockReference.removeUser();
                            return;
                        }

                        if(Module_MyVersionChecker.versionCode < current_sub_app_version_number)
                        {
                            // Make a notification saying that there is a new update out:
                            Module_MyPushNotifications.showNotification(context, context.getString(R.string.PushNotification_NewVersionAvailable_Title), Module_MyPushNotifications.newVersionNotificationId, context.getString(R.string.PushNotification_NewVersionAvailable_Content));

                            // When a newer version exists, the weather update is not run, and the
                            // service is ended through the error callback.
                            myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                        }
                        else
                        {
                            // When the app is up to date, the full update starts over through
                            // go(), which checks the stored API key again.
                            go(context, StaticStuff.sourceApiKey, myWeatherUpdateServiceErrorInterface, serviceStartId);
                        }

                        // Give back the wake lock...we are done
                        singleton_wakelockReference.removeUser();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("Error.Response", error.toString());

                // Retry with the next update type if allowed, otherwise report the error and end the service
                if(Module_MyWeatherUpdateManager.canUpdateWeather(context, typeOfUpdate) == true)
                {
                    int nextAttemptType = Module_MyWeatherUpdateManager.mapUpdateType(typeOfUpdate);

                    // Each retry takes another wakelock user. This request's own user is released
                    // just below.
                    checkAppVersion(context, nextAttemptType, myWeatherUpdateServiceErrorInterface, serviceStartId);
                }
                else
                {
                    Module_MyErrors.reportError(context, Module_MyErrors.appVersionError, error);

                    myWeatherUpdateServiceErrorInterface.onWeatherUpdateError(serviceStartId);
                }

                // Give back the wake lock...we are done
                singleton_wakelockReference.removeUser();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body sent here is fixed and does not depend on this build's version number.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", "Robin");
                return params;
            }
        };
        StaticStuff.requestQueue.add(stringRequest);
    }

}
