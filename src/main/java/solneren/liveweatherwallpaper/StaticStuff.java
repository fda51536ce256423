/*
 * Runs the app's weather-wallpaper update cycle as a chain of Volley requests held together by
 * static state. volleyGetStatus can lead to checkAppVersion. That leads to runFullUpdate, which
 * starts the database-version, update-counter and location-plus-weather requests; a changed
 * database version in turn fetches a new API key and then the hourly update minute. A usable
 * weather answer fills currentWeather, currentCondition, currentSys and weatherIconCode. The steps
 * that save preferences, set the wallpaper, schedule the AlarmReceiver1 alarm and show the
 * notification then read those fields, in that order. Each server request method adds a user to
 * the shared wakelock before queuing and gives it back in its callbacks, and most retry network
 * errors under a remapped update type while Module_MyWeatherUpdateManager allows. One lazily
 * created RequestQueue and WallpaperManager are shared by all calls.
 */
package solneren.liveweatherwallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticStuff {
    public static boolean pendingRequestFlag = false;

    /**
     * Latest parsed weather answer, assigned in volleyGetWeather's response handler;
     * saveWeatherToPrefs and sendBigPushNotification read it without a null check, so they belong
     * after a weather answer has been parsed.
     */
    public static WeatherData currentWeather;
    /**
     * First entry of the answer's weather list; its description feeds the saved sky text and the
     * notification, and its icon code becomes weatherIconCode.
     */
    public static Weather currentCondition;
    /**
     * Sunrise and sunset block of the answer; saveSunTimes receives it as an argument, while
     * downloadPicture reads it from this field when choosing a picture.
     */
    public static Sys currentSys;

    /**
     * The system property lww.host (for example http://127.0.0.1:8080) points the app's server
     * and the weather API at one host, such as the stand-in in stubs/; unset, the real hosts.
     */
    public static String host(String realHost) {return System.getProperty("lww.host", realHost);}

    /*Mobile Server URLS------------------------------------------------------------*/
    public static String serverBaseUrl = host("https://weather-server.example") + "/lwwd";
    /**
     * These URLs are computed once at class initialisation from the host() value of that moment,
     * so setting lww.host afterwards does not change them. Each Day, Night and Holiday folder ends
     * in a slash so a file path can be appended directly.
     */
    public static String picturesUrl = serverBaseUrl + "/Pictures";
    public static String newPicturesUrl = serverBaseUrl + "/New_Pictures";
    public static String picturesDayUrl = picturesUrl + "/Day/";
    public static String picturesNightUrl = picturesUrl + "/Night/";
    public static String picturesHolidayUrl = picturesUrl + "/Holiday/";
    public static String newPicturesDayUrl = newPicturesUrl + "/Day/";
    public static String newPicturesNightUrl = newPicturesUrl + "/Night/";
    public static String newPicturesHolidayUrl = newPicturesUrl + "/Holiday/";

    /**
     * Endpoints under the primary base directory; because useSecondaryServer() returns true, the
     * request methods in this class build their URLs from the secondary twins below instead.
     */
    public static String phpUrl = serverBaseUrl + "/Webpages/php";
    public static String updateTimeUrl   = phpUrl + "/get_update_time.php";
    public static String weatherApiKeyUrl    = phpUrl + "/get_weather_api_key.php";
    public static String statusUrl       = phpUrl + "/get_status.php";
    public static String feedbackUrl     = phpUrl + "/submit_feedback.php";
    public static String databaseVersionUrl      = phpUrl + "/get_database_version_number.php";
    public static String appVersionUrl   = phpUrl + "/get_app_version_number.php";
    public static String totalUpdatesUrl = phpUrl + "/update_total_updates.php";
    public static String currentFunFactUrl = phpUrl + "/get_current_fun_fact.php";
    public static String funFactVersionUrl = phpUrl + "/get_current_fun_fact_version.php";
    public static String pictureSourceUrl= phpUrl + "/get_picture_source_url.php";
    public static String privacyPolicyUrl= phpUrl + "/get_privacy_policy.php";
    public static String adFrequencyUrl  = phpUrl + "/get_ad_frequency.php";
    /*------------------------------------------------------------------------------*/


    /*Secondary Website URLS-------------------------------------------------------*/
    public static String secondaryBaseUrl = host("https://weather-server.example") + "/lwwp";
    /**
     * Mirrors the primary tree path for path under a second base directory on the same host()
     * value; these are the URLs the request methods actually post to.
     */
    public static String secondaryPicturesUrl = secondaryBaseUrl + "/Pictures";
    public static String secondaryNewPicturesUrl = secondaryBaseUrl + "/New_Pictures";
    public static String secondaryPicturesDayUrl = secondaryPicturesUrl + "/Day/";
    public static String secondaryPicturesNightUrl = secondaryPicturesUrl + "/Night/";
    public static String secondaryPicturesHolidayUrl = secondaryPicturesUrl + "/Holiday/";
    public static String secondaryNewPicturesDayUrl = secondaryNewPicturesUrl + "/Day/";
    public static String secondaryNewPicturesNightUrl = secondaryNewPicturesUrl + "/Night/";
    public static String secondaryNewPicturesHolidayUrl = secondaryNewPicturesUrl + "/Holiday/";

    public static String secondaryPhpUrl = secondaryBaseUrl + "/Webpages/php";
    public static String secondaryUpdateTimeUrl    = secondaryPhpUrl + "/get_update_time.php";
    public static String secondaryWeatherApiKeyUrl = secondaryPhpUrl + "/get_weather_api_key.php";
    public static String secondaryStatusUrl        = secondaryPhpUrl + "/get_status.php";
    public static String secondaryFeedbackUrl      = secondaryPhpUrl + "/submit_feedback.php";
    public static String secondaryDatabaseVersionUrl       = secondaryPhpUrl + "/get_database_version_number.php";
    public static String secondaryAppVersionUrl    = secondaryPhpUrl + "/get_app_version_number.php";
    public static String secondaryTotalUpdatesUrl  = secondaryPhpUrl + "/update_total_updates.php";
    public static String secondaryFunFactUrl       = secondaryPhpUrl + "/get_current_fun_fact.php";
    public static String secondaryFunFactVersionUrl= secondaryPhpUrl + "/get_current_fun_fact_version.php";
    public static String secondaryPictureSourceUrl = secondaryPhpUrl + "/get_picture_source_url.php";
    public static String secondaryPrivacyPolicyUrl = secondaryPhpUrl + "/get_privacy_policy.php";
    public static String secondaryAdFrequencyUrl   = secondaryPhpUrl + "/get_ad_frequency.php";
    /*------------------------------------------------------------------------------*/


    /*Sharing variable keys--------------------------------------------------------*/
    public static String sharedPrefsName      = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS";
    /**
     * Keys inside the private preference file named by sharedPrefsName. Update minute, server
     * status and database version are stored as ints, as is the last-location temperature; sun
     * times, the timestamp, sky, icon, city and wallpaper URL are strings, and wind speed and
     * direction are strings made by Double.toString.
     */
    public static String updateTimeKey        = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_UPDATE_TIME";
    public static String statusAppKey         = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_STATUS_APP";
    /**
     * Two separately stored weather keys; getWeatherApiKey writes weatherApiKeyKey, and
     * volleyGetWeather picks between the two according to its keySource argument.
     */
    public static String weatherApiKeyKey     = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_API_KEY";
    public static String weatherApiKeyButtonKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_API_KEY_BUTTON";
    public static String statusServerKey      = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_STATUS_SERVER";
    public static String databaseVersionKey      = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_DATABASE_VERSION_NUMBER";
    public static String sunriseKey           = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SUNRISE_STRING";
    public static String sunsetKey            = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SUNSET_STRING";
    public static String lastLocationCityKey    = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_LAST_LOCATION_CITY";
    public static String lastLocationTempKey    = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_LAST_LOCATION_TEMP";
    public static String lastLocationSkyKey     = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_LAST_LOCATION_SKY_CONDITIONS";
    public static String lastLocationIconKey    = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_LAST_LOCATION_ICON";
    public static String lastLocationTimestampKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_LAST_LOCATION_TIMESTAMP";
    public static String lastLocationWindSpeedKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_LAST_LOCATION_WIND_SPEED";
    public static String lastLocationWindDirectionKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_WEATHER_LAST_LOCATION_WIND_DIRECTION";
    public static String currentWallpaperUrlKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_CURRENT_WALLPAPER_URL";
    /*------------------------------------------------------------------------------*/


    /*Picture URLS-----------------------------------------------------------------*/
    public static final String summerClearPictureUrl = secondaryNewPicturesDayUrl + "Summer/clear1.jpg";
    /*------------------------------------------------------------------------------*/


    /*Constants---------------------------------------------------------*/
    public static long defaultAlarmWindowMillis = 30000; // 30 seconds...
    /**
     * Length of the delivery window passed to setWindow on releases below marshmallowVersion; it
     * starts at the 30 second default and, being a plain static, any change takes effect at the
     * next scheduleAlarm call.
     */
    public static long alarmWindowMillis        = defaultAlarmWindowMillis;

    public static int statusIdServer = 1;
    /**
     * statusType values for volleyGetStatus: typeStatusMain only stores the parsed status,
     * typeStatusOther and typeStatusMax store it and act on 0 or 1, and any other type,
     * typeStatusStart included, neither stores nor acts but still gives back the wakelock user.
     */
    public static int typeStatusMain = 1;
    public static int typeStatusOther= 2;
    public static int typeStatusStart= 3;
    public static int typeStatusMax  = 100;

    /**
     * keySource values for volleyGetWeather: sourceApiKey reads the key under weatherApiKeyKey,
     * sourceButtonKey the one under weatherApiKeyButtonKey.
     */
    public static int sourceApiKey    = 1;
    public static int sourceButtonKey = 2;

    public static int powerButtonOn = 1;
    public static int powerButtonOff = 2;

    /**
     * Returns the constant 2 whatever the app state.
     */
    public static int getPictureSourceType() {return 2;}
    /*----------------------------------------------------------------------*/


    /*Globals-----------------------------------------------------------------------*/
    public static RequestQueue requestQueue = null;
    public static String weatherIconCode    = "";
    public static WallpaperManager wallpaperManager = null;

    /**
     * Returns true unconditionally, so every server request method here posts to the secondary
     * URLs.
     */
    public static boolean useSecondaryServer() {return true;}
    /*------------------------------------------------------------------------------*/


    /*functions that ad-hoc volley calls depend on----------------------------------------------------------------------------------------------------------------*/
    public static int kelvinToCelsius(double kelvin) {return (int)(kelvin - 273);}
    /**
     * Both conversions take 273 off and cast to int, which truncates toward zero: 293.9 K gives
     * (int)20.9 = 20 °C, and (int)(20.9 × 1.8 + 32) = (int)69.62 = 69 °F.
     */
    public static int kelvinToFahrenheit(double kelvin) {return (int)((kelvin - 273) * 1.8 + 32);}

    /**
     * Chooses a title prefix from the device clock's current hour in fixed bands: 5–11 morning,
     * 12–16 afternoon, 17–19 evening, 20–23 and 0–4 tonight. At 18:30 HOUR_OF_DAY is 18, giving
     * This evening around, whose trailing space lets the city name follow directly.
     */
    private static String getTimeOfDayPrefix(Calendar sunriseCal, Calendar sunsetCal) {
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        String returnMessage;
        if ((currentHour >= 5) && (currentHour <= 11)) {
            returnMessage = "This morning around ";
        } else if ((currentHour >= 12) && (currentHour <= 16)) {
            returnMessage = "This afternoon around ";
        } else if ((currentHour >= 17) && (currentHour <= 19)) {
            returnMessage = "This evening around ";
        } else if (((currentHour >= 20) && (currentHour <= 23)) || (((currentHour >= 0) && (currentHour <= 4)))) {
            returnMessage = "Tonight around ";
        } else {
            returnMessage = "Currently around ";
        }
        return returnMessage;
    }

    /*
     * Saves the minute of the hourly update time in shared preferences...
     */
    public static void saveUpdateTime(int selectedMinute, Context context) {
        // The minute is stored exactly as given, without a range check; calculateNextUpdateTime
        // later sets it as Calendar.MINUTE. apply() writes to disk in the background, but later
        // reads through the same SharedPreferences see the new value at once.
        SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(updateTimeKey, selectedMinute);
        editor.apply();
    }

    /*
    * saves the weather to shared preferences
    * */
    public static void saveWeatherToPrefs(Context context) {
        // Builds a timestamp of the save moment in 12-hour clock form followed by month-day-year,
        // and stores it with the current answer's city, temperature, sky, icon and wind. It reads
        // currentWeather and currentCondition, so it must run after volleyGetWeather has parsed an
        // answer.
        String time = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        if (cal.get(cal.HOUR) == 0) { //converting to 12 hour format...
            time += "" + 12;
        } else {
            time += "" + cal.get(cal.HOUR);
        }
        time += (":");
        // Minutes under 10 get a leading zero, so minute 7 is written 07 and midnight plus five
        // minutes reads 12:05 AM.
        if (cal.get(cal.MINUTE) < 10) {
            time += ("0" + cal.get(cal.MINUTE));
        } else {
            time += ("" + cal.get(cal.MINUTE));
        }

        if (cal.get(cal.AM_PM) == Calendar.AM) {time += (" AM");} else if (cal.get(cal.AM_PM) == Calendar.PM) {time += (" PM");}
        time += (" on ");
        // Calendar.MONTH counts from 0, so one is added: March, MONTH 2, is written as 3. Day and
        // year are written without padding.
        time += (cal.get(cal.MONTH) + 1);
        time += ("-");
        time += (cal.get(cal.DAY_OF_MONTH));
        time += ("-");
        time += (cal.get(cal.YEAR));

        // The temperature is cast to int, dropping the fraction of the raw API value that
        // toastTempToScreen and sendBigPushNotification treat as kelvin; 293.9 is stored as 293.
        Main main = currentWeather.getMain();
        Wind wind = currentWeather.getWind();
        saveLastLocation(context, currentWeather.getName(), (int)main.getTemp(), currentCondition.getDescription(), currentCondition.getIcon(), time, wind.getSpeed(), wind.getDirection());
    }

    public static void toastTempToScreen(final Context context, final double tempInKelvin) {
        Module_MyDebugLogs.log("StaticStuff", "toastTempToScreen()", "Entering function with tempKelvin: " + tempInKelvin);
        // Nothing is shown unless the weather toast setting is on; a true units setting selects
        // Fahrenheit, false selects Celsius.
        if (Module_Settings.getSetting(context, Module_Settings.weatherToastsKey)) {
            if (Module_Settings.getSetting(context, Module_Settings.unitsKey)) {
                Toast.makeText(context, "It's " + kelvinToFahrenheit(tempInKelvin) + "°F outside", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "It's " + kelvinToCelsius(tempInKelvin) + "°C outside", Toast.LENGTH_LONG).show();
            }
        }
    }


    /*calls to the mobile server---------------------------------------------------------------------------------------------------------------------------------*/
    public static void checkAppVersion(final Context context, final int updateType) {
        // Adds a wakelock user that every callback path below gives back exactly once. A retry
        // adds its own user in the recursive call before this one is released, so the count does
        // not dip between attempts.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        // The shared queue is created on first use from whichever context arrives first and is
        // reused by every later request in this class.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        String url = appVersionUrl;
        if (useSecondaryServer()) {url = secondaryAppVersionUrl;}
        Module_MyDebugLogs.log("getDatabaseVersion()", "url: " + url);
        // Posts one fixed name field; the answer body is expected to be the latest app version
        // code as a plain integer.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // The body must be a plain integer; surrounding whitespace is trimmed.
                        // Anything else is reported as an app version error.
                        int latestAppVersion;
                        try {
                            // Integer.parseInt accepts an optional sign, so -3 parses, while 12.0
                            // or an empty body throws and ends this attempt with a report and no
                            // retry.
                            latestAppVersion = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            Module_MyErrors.reportError(context, Module_MyErrors.appVersionError, e);
                            wakelock.removeUser();
                            return;
                        }

                        // The update stops here only when the server reports a higher version code
                        // than Module_MyVersionChecker.versionCode; an equal or lower number, for
                        // example 12 against a build of 12, continues into a full update with the
                        // stored API key.
                        if (latestAppVersion > Module_MyVersionChecker.versionCode) { //a newer version than this build is available
                            Module_MyPushNotifications.showNotification(context, context.getString(R.string.PushNotification_NewVersionAvailable_Title), Module_MyPushNotifications.newVersionNotificationId, context.getString(R.string.PushNotification_NewVersionAvailable_Content));
                        } else { //everything is good, run the update as normal
                            runFullUpdate(context, sourceApiKey);
                        }
                        wakelock.removeUser();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());
                        // Only network failures reach this listener. Module_MyWeatherUpdateManager
                        // decides from updateType whether another attempt is allowed, and
                        // mapUpdateType gives the type the next attempt runs under; once no
                        // attempt is allowed, the error is reported instead.
                        if (Module_MyWeatherUpdateManager.canUpdateWeather(context, updateType)) {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);
                            checkAppVersion(context, newUpdateType);
                        } else {
                            Module_MyErrors.reportError(context, Module_MyErrors.appVersionError, error);
                        }
                        wakelock.removeUser();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("name", "Jordan");
                return params;
            }
        };
        requestQueue.add(postRequest);
    }

    public static void volleyGetStatus(final Context context, final int statusId, final int statusType, final int updateType) {
        // Entry point of the update chain. The update toast is shown before the request is even
        // queued, when weather toasts are on. With statusType typeStatusOther or typeStatusMax and
        // a status of 1 the chain continues into checkAppVersion.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        if (Module_Settings.getSetting(context, Module_Settings.weatherToastsKey)) {Toast.makeText(context, context.getString(R.string.WeatherUpdate_Message_Toast), Toast.LENGTH_SHORT).show();}

        String url = statusUrl;
        if (useSecondaryServer()) {url = secondaryStatusUrl;}
        Module_MyDebugLogs.log("volleyGetStatus()", "url: " + url);
        if (requestQueue == null) {
            Module_MyDebugLogs.log("volleyGetStatus()", " queue was null");
            requestQueue = Volley.newRequestQueue(context);
        }
        // Posts STATUS_ID with the given statusId; the answer body must be an integer status.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            // Any exception in this block, whether from a non-numeric body or from
                            // the branches below, goes to handleVolleyError with its text and a
                            // null VolleyError, which also receives the wakelock.
                            int status = Integer.parseInt(response.trim());
                            // Both storing branches write the same statusServerKey, so the last
                            // answered request wins regardless of its type.
                            if (statusType == typeStatusMain) {
                                SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                editor.putInt(statusServerKey, status);
                                editor.apply();
                            } else if (statusType == typeStatusOther || statusType == typeStatusMax) {
                                SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                editor.putInt(statusServerKey, status);
                                editor.apply();
                                // Status 0 reports a status error, 1 starts the version check with
                                // principalTimer as its retry starting point, and any other number
                                // is only stored.
                                if (status == 0) {
                                    Module_MyErrors.reportError(context, Module_MyErrors.statusError, null);
                                } else if (status == 1) {
                                    checkAppVersion(context, Module_MyWeatherUpdateManager.principalTimer);
                                }
                            }
                            wakelock.removeUser();
                        } catch (Exception e) {
                            final String errorMessage = e.toString();
                            Module_MyErrors.handleVolleyError(null, context, updateType, statusId, statusType, wakelock, errorMessage);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Unlike the other request methods, retry decisions and releasing the
                        // wakelock user are left entirely to handleVolleyError here.
                        Module_MyErrors.handleVolleyError(error, context, updateType, statusId, statusType, wakelock, null);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("STATUS_ID", Integer.toString(statusId));
                return params;
            }
        };
        requestQueue.add(postRequest);
    }

    public static void volleyGetWeather(final Context context, final Location location, final int keySource, final int updateType) {
        // Fetches current weather for one location from the OpenWeatherMap current-weather
        // endpoint, or from the host() override, and on a usable answer drives every follow-up
        // step of the update.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        Module_MyDebugLogs.log("STATIC volleyGetWeather", " STATIC volleyGetWeatherData");
        if (requestQueue == null) {
            Module_MyDebugLogs.log("STATIC volleyGetWeather", " queue was null");
            requestQueue = Volley.newRequestQueue(context);
        }

        final String weatherApiKey;
        // keySource selects which stored key goes into the request. A missing key is sent as
        // the text ERROR. Any other source value leaves the key null, and string concatenation
        // writes it into the URL as the text null.
        if (keySource == sourceApiKey) {
            weatherApiKey = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).getString(weatherApiKeyKey, "ERROR");
        } else if (keySource == sourceButtonKey) {
            weatherApiKey = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).getString(weatherApiKeyButtonKey, "ERROR");
        } else {
            weatherApiKey = null;
        }
        // No units parameter is sent, so the API answers in kelvin, which is why the toast and
        // notification convert from kelvin. Latitude and longitude go in with Double's default
        // text form.
        final String weatherUrl = host("https://api.openweathermap.org") + "/data/2.5/weather?" + "lat=" + location.getLatitude() + "&lon=" + location.getLongitude() + "&APPID=" + weatherApiKey;
        StringRequest stringRequest0 = new StringRequest(Request.Method.GET, weatherUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "onResponse: response: " + response);
                // The statics set below are read by the later calls in this block, so their order
                // matters. saveWeatherToPrefs and updateWeatherIcon need currentCondition.
                // downloadPicture needs weatherIconCode and currentSys. sendBigPushNotification
                // needs all of them.
                StaticStuff.currentWeather = new Gson().fromJson(response, WeatherData.class);
                // An answer without its main block has no temperature to store or show.
                if (StaticStuff.currentWeather != null && StaticStuff.currentWeather.getMain() != null) {
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "currentWeather != null");
                    System.out.println("City : " +currentWeather.getName());

                    //get the condition("Rain, Snow, etc") and the weather temperature("current temperature, min temperature") from the object
                    List<Weather> weathers = StaticStuff.currentWeather.getWeather(); //this list can have multiple weather conditions, we only care about the first one...
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "weathers.size(): " + weathers.size());
                    StaticStuff.currentCondition = weathers.get(0);
                    System.out.println("Condition : " +currentCondition.getDescription());

                    Main main = StaticStuff.currentWeather.getMain();
                    if (main == null) {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "main == null for some reason...");
                    } else {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "main != null...");
                    }
                    if (context == null) {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "context == null for some reason...");
                    } else {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "context != null...");
                    }
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "main.getHumidity(): " + main.getHumidity());
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "main.getTemp(): " + main.getTemp());
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "volleyGetWeatherData()", "main.getFeelsLike(): " + main.getFeelsLike());
                    // A failing toast is caught and logged so the save, sun time, picture, alarm
                    // and notification steps below still run.
                    if (main != null) {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "chicken main != null before calling main.getTemp()");
                        try {
                            StaticStuff.toastTempToScreen(context, main.getTemp());
                        } catch (Exception e) {Module_MyDebugLogs.log("STATIC volleyGetWeather", "chicken", "CatchBlock: e.getMessage(): " + e.getMessage());}
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "chicken main != null before calling main.getTemp(), After toastTempToScreen()");
                    } else {
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "chicken main was null before calling main.getTemp() so using -1000 for the toast...");
                        StaticStuff.toastTempToScreen(context, -1000);
                        Module_MyDebugLogs.log("STATIC volleyGetWeather", "chicken main was null before calling main.getTemp() so using -1000 for the toast, after toastTempToScreen()...");
                    }
                    // Stamps the answer with the current local time and stores it as the last
                    // location.
                    StaticStuff.saveWeatherToPrefs(context);

                    // saveSunTimes gets this block as an argument, whereas downloadPicture reads
                    // it back from the static field, so the assignment has to come first.
                    StaticStuff.currentSys = StaticStuff.currentWeather.getSys();
                    StaticStuff.saveSunTimes(context, StaticStuff.currentSys);

                    StaticStuff.updateWeatherIcon();
                    // The download runs in a background task, so the alarm and notification below
                    // do not wait for the wallpaper to be set.
                    StaticStuff.downloadPicture(context);

                    // The next update is scheduled only after a usable weather answer; a failed
                    // request or an answer without main schedules nothing from here.
                    StaticStuff.scheduleAlarm(context);

                    StaticStuff.sendBigPushNotification(context);
                } else {
                    Module_MyDebugLogs.log("STATIC volleyGetWeather", "currentWeather does = null");
                }
                wakelock.removeUser(); //we are done with this request
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Module_MyDebugLogs.log("STATIC volleyGetWeather", "onErrorResponse");
                // A retry reuses the same location and key source; only the update type moves on.
                if (Module_MyWeatherUpdateManager.canUpdateWeather(context, updateType)) {
                    final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);
                    volleyGetWeather(context, location, keySource, newUpdateType);
                } else {
                    Module_MyErrors.reportError(context, Module_MyErrors.weatherDataError, error);
                }
                wakelock.removeUser();
            }
        });
        requestQueue.add(stringRequest0);
    }


    public static void saveLastLocation(Context context, String lastLocationCity, int lastLocationTemp, String lastLocationSky, String lastLocationIcon, String lastLocationTime, double windSpeed, double windDirection) {
        // All seven last-location fields go through one editor, so a single apply() publishes them
        // together. Wind values are stored as text, for example 3.6 becomes "3.6", and readers
        // have to parse them back.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(lastLocationCityKey, lastLocationCity);
        editor.putInt(lastLocationTempKey, lastLocationTemp);
        editor.putString(lastLocationIconKey, lastLocationIcon);
        editor.putString(lastLocationSkyKey, lastLocationSky);
        editor.putString(lastLocationTimestampKey, lastLocationTime);
        editor.putString(lastLocationWindSpeedKey, Double.toString(windSpeed));
        editor.putString(lastLocationWindDirectionKey, Double.toString(windDirection));
        editor.apply();
    }

    public static void saveSunTimes(Context context, Sys currentSys) {
        String sunriseString = "";
        String sunsetString = "";

        String time = "";
        // Turns API seconds into milliseconds; the 1000L literal keeps the product in long
        // arithmetic, so a seconds count near 1.7 billion cannot overflow 32 bits. The calendars
        // use the device's default time zone, so the saved strings show local clock time.
        long unixSeconds = currentSys.getSunrise() * 1000L;
        long unixSunsetSeconds = currentSys.getSunset() * 1000L;
        Calendar sunriseCal = Calendar.getInstance();
        Calendar sunsetCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        sunriseCal.setTimeInMillis(unixSeconds);
        sunsetCal.setTimeInMillis(unixSunsetSeconds);

        // Calendar.HOUR runs from 0 to 11, so 0 is written as 12 (12:05 PM, not 0:05 PM).
        time += sunriseCal.get(sunriseCal.HOUR) == 0 ? 12 : sunriseCal.get(sunriseCal.HOUR);
        time += (":");
        // Same zero padding as the save timestamp: a sunrise at 6:04 local yields HOUR 6, minute
        // 04 and AM, giving 6:04 AM.
        if (sunriseCal.get(sunriseCal.MINUTE) < 10) {
            time += ("0" + sunriseCal.get(sunriseCal.MINUTE));
        } else {
            time += ("" + sunriseCal.get(sunriseCal.MINUTE));
        }
        if (sunriseCal.get(sunriseCal.AM_PM) == Calendar.AM) {
            time += (" AM");
        } else if (sunriseCal.get(sunriseCal.AM_PM) == Calendar.PM) {
            time += (" PM");
        }
        sunriseString = time;

        //-----------------------------------SUNSET
        time = "";
        // Sunset repeats the sunrise formatting on a fresh string; 20:47 local gives HOUR 8 and
        // PM, so 8:47 PM.
        time += sunsetCal.get(sunsetCal.HOUR) == 0 ? 12 : sunsetCal.get(sunsetCal.HOUR);
        time += (":");
        if (sunsetCal.get(sunsetCal.MINUTE) < 10) {
            time += ("0" + sunsetCal.get(sunsetCal.MINUTE));
        } else {
            time += ("" + sunsetCal.get(sunsetCal.MINUTE));
        }
        if (sunsetCal.get(sunsetCal.AM_PM) == Calendar.AM) {
            time += (" AM");
        } else if (sunsetCal.get(sunsetCal.AM_PM) == Calendar.PM) {
            time += (" PM");
        }
        sunsetString = time;

        // Sunrise and sunset are written through one editor so they are published together.
        SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(sunriseKey, sunriseString);
        editor.putString(sunsetKey, sunsetString);
        editor.apply();
    }

    public static void getDatabaseVersion(final boolean skipApiKeyFetch, final Context context, final int updateType) {
        // Compares the server's database version with the stored one and, on a change, records the
        // new number and optionally refreshes the weather API key.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();

        String url = databaseVersionUrl;
        if (useSecondaryServer()) {url = secondaryDatabaseVersionUrl;}
        final SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        if (requestQueue == null) {
            Module_MyDebugLogs.log("getDatabaseVersion()", " queue was null");
            requestQueue = Volley.newRequestQueue(context);
        }

        Module_MyDebugLogs.log("getDatabaseVersion()", "url: " + url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                int newDatabaseVersion;
                try {
                    newDatabaseVersion = Integer.parseInt(response.trim());
                } catch (NumberFormatException e) {
                    Module_MyErrors.reportError(context, Module_MyErrors.databaseVersionError, e);
                    wakelock.removeUser();
                    return;
                }
                // A device that never stored a version reads -1, so the first answer counts as a
                // change unless the server itself says -1. Stored 4 and server 5 shows a toast,
                // saves 5 and, unless skipApiKeyFetch is set, fetches a new key; stored 5 and
                // server 5 does nothing more.
                int oldDatabaseVersion = sharedPrefs.getInt(databaseVersionKey, -1);
                if (newDatabaseVersion != oldDatabaseVersion) {
                    Toast.makeText(context, "Database version updated to: " + newDatabaseVersion, Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt(databaseVersionKey, newDatabaseVersion);
                    editor.apply();
                    // The key fetch then asks for the update minute, so one version change
                    // refreshes both the key and the minute.
                    if (!skipApiKeyFetch) {
                        getWeatherApiKey(context, Module_MyWeatherUpdateManager.principalTimer);
                    }
                }
                wakelock.removeUser();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());
                        if (Module_MyWeatherUpdateManager.canUpdateWeather(context, updateType)) {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);
                            // The retry passes skipApiKeyFetch along unchanged, so a retried check
                            // keeps the caller's choice about the key fetch.
                            getDatabaseVersion(skipApiKeyFetch, context, newUpdateType);
                        } else {
                            Module_MyErrors.reportError(context, Module_MyErrors.databaseVersionError, error);
                        }
                        wakelock.removeUser();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Posts two fixed identifying fields; nothing about this device's state is sent.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("name", "Jordan");
                params.put("domain", "http://sample-site.example");
                return params;
            }
        };
        requestQueue.add(postRequest);
    }

    public static void cancelAlarm(Context context) {
        // The toast appears unconditionally, unlike the toasts gated by the weather toast setting.
        // The PendingIntent is rebuilt with the same target class, request code 0 and flags 0 as
        // in scheduleAlarm, so AlarmManager matches it to that alarm and cancel removes it.
        Toast.makeText(context, "deactivating...", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, AlarmReceiver1.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public static void getUpdateTime(final Context context, final int updateType) {
        // Fetches the minute of each hour at which updates should run and stores it for
        // calculateNextUpdateTime. The request carries the stored weather API key, which is why
        // getWeatherApiKey calls this only after saving a new key.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        String url = updateTimeUrl;
        if (useSecondaryServer()) {url = secondaryUpdateTimeUrl;}
        final SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        Module_MyDebugLogs.log("getUpdateTime()", "url: " + url);
        if (requestQueue == null) {
            Module_MyDebugLogs.log("getUpdateTime()", " queue was null");
            requestQueue = Volley.newRequestQueue(context);
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                int responseTime;
                try {
                    responseTime = Integer.parseInt(response.trim());
                } catch (NumberFormatException e) {
                    Module_MyErrors.reportError(context, Module_MyErrors.newUpdateTimeError, e);
                    wakelock.removeUser();
                    return;
                }
                // The parsed value is saved as is; 15 means the next alarm is computed for minute
                // 15 of an hour.
                saveUpdateTime(responseTime, context);
                wakelock.removeUser();
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());
                        if (Module_MyWeatherUpdateManager.canUpdateWeather(context, updateType)) {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);
                            getUpdateTime(context, newUpdateType);
                        } else {
                            Module_MyErrors.reportError(context, Module_MyErrors.newUpdateTimeError, error);
                        }
                        wakelock.removeUser();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                String apiKey;
                // getParams runs when Volley builds the request body, so the key is read at that
                // moment rather than when getUpdateTime was called. A missing key is sent as the
                // text Error and only logged, not treated as a failure.
                apiKey = sharedPrefs.getString(weatherApiKeyKey, "Error");
                if (apiKey.equals("Error")) {
                    Log.e("getUpdateTime()", "Error");
                } else {
                    Log.e("getUpdateTime()", "no error");
                }
                Module_MyDebugLogs.log("getUpdateTime()", "putting this param: API_KEY");
                params.put("API_KEY", apiKey);
                return params;
            }
        };
        // add it to the RequestQueue
        requestQueue.add(postRequest);
    }

    /**
     * Requires currentCondition to be set. downloadPicture reads the code stored here.
     */
    public static void updateWeatherIcon() {
        Module_MyDebugLogs.log("getWeatherIcon()", "getWeatherIcon");
        weatherIconCode = currentCondition.getIcon();
    }

    public static void downloadPicture(final Context context) {
        // Created once and then kept in the static field for every later wallpaper change.
        if (wallpaperManager == null) {
            Module_MyDebugLogs.log("STATIC downloadPicture()", "wallpaperManager was null");
            wallpaperManager = WallpaperManager.getInstance(context);
        }
        // The URL is chosen from the icon code and sun block left by the last weather answer and
        // saved before downloading, so currentWallpaperUrlKey names the chosen picture even if the
        // download then fails.
        final String pictureDownloadURL = Module_MyPictureDecisions.decideWhichPicture(context, weatherIconCode, currentSys);
        final SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(currentWallpaperUrlKey, pictureDownloadURL);
        editor.apply();

        // AsyncTask runs onPreExecute on the UI thread and doInBackground on a worker thread;
        // Picasso's blocking get() may not be called on the main thread, so the download sits in
        // the worker step.
        new AsyncTask(){

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (Module_Settings.getSetting(context, Module_Settings.weatherToastsKey)) {Toast.makeText(context, "setting wallpaper...", Toast.LENGTH_SHORT).show();}
            }

            @Override
            @SuppressLint("NewApi")
            protected Object doInBackground(Object[] objects) {
                Bitmap mIcon11 = null;
                try {
                    Module_MyDebugLogs.log("doInBackground async task", "pictureDownloadURL: " + pictureDownloadURL);
                    // The bitmap is loaded once and reused for both targets; an IOException from
                    // the download skips both.
                    mIcon11 = Picasso.with(context).load(pictureDownloadURL).get();
                    // Home and lock screen are set independently, each under its own setting, so
                    // either, both or neither may change, and a failure on one does not stop the
                    // other.
                    if (Module_Settings.getSetting(context, Module_Settings.wallpaperSystemKey)) {
                        try {
                            wallpaperManager.setBitmap(mIcon11);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (Module_Settings.getSetting(context, Module_Settings.lockScreenKey)) {
                        try {
                            // FLAG_LOCK with a null crop rectangle and allowBackup true applies
                            // the whole bitmap to the lock screen only.
                            wallpaperManager.setBitmap(mIcon11, null, true, WallpaperManager.FLAG_LOCK);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    public static void getWeatherApiKey(final Context context, final int updateType) {
        // Asks the server for the weather API key, stores it, and then requests the update minute
        // with that key.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        String url = weatherApiKeyUrl;
        if (useSecondaryServer()) {url = secondaryWeatherApiKeyUrl;}
        final SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        if (requestQueue == null) {
            Module_MyDebugLogs.log("getWeatherAPIKey()", " queue was null");
            requestQueue = Volley.newRequestQueue(context);
        }
        Module_MyDebugLogs.log("getWeatherAPIKey()", "url: " + url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // The trimmed body is stored as the key without any format check; runFullUpdate
                // treats only the ERROR default as a missing key, so any stored text counts as
                // present there.
                editor.putString(weatherApiKeyKey, response.trim());
                editor.apply();
                // The update time is requested only after the new key has been stored, because
                // getUpdateTime sends the stored key.
                getUpdateTime(context, Module_MyWeatherUpdateManager.principalTimer);
                wakelock.removeUser();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());
                        if (Module_MyWeatherUpdateManager.canUpdateWeather(context, updateType)) {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);
                            getWeatherApiKey(context, newUpdateType);
                        } else {
                            Module_MyErrors.reportError(context, Module_MyErrors.weatherApiKeyError, error);
                        }
                        wakelock.removeUser();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("name", "Jordan");
                params.put("domain", "http://sample-site.example");
                return params;
            }
        };
        requestQueue.add(postRequest);
    }

    public static long calculateNextUpdateTime(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        // With no saved minute the value is -1; lenient Calendar turns minute -1 into minute 59 of
        // the previous hour, which the step below moves to minute 59 of the current hour.
        int updateTime = sharedPrefs.getInt(updateTimeKey, -1);
        Calendar cal0 = Calendar.getInstance();
        cal0.setTimeInMillis(System.currentTimeMillis());
        Calendar cal1 = Calendar.getInstance();
        // cal1 starts as now, keeping its hour, second and millisecond, and only the minute
        // changes. At 14:37:20 with minute 15, cal1 is 14:15:20, not later than now, so the hour
        // steps to 15:15:20; with minute 50 it is 14:50:20, already ahead, and keeps its hour.
        cal1.set(Calendar.MINUTE, updateTime);
        if ((cal1.compareTo(cal0) < 0) || (cal1.compareTo(cal0) == 0) ) {
            if (cal1.get(Calendar.HOUR) == 23) {
                cal1.set(Calendar.HOUR, 0);
            } else {
                // Calendar.HOUR is the 12-hour field, 0 to 11, and AM/PM is kept, so lenient
                // Calendar carries 11 + 1 into the next half-day: at 11:20 PM with minute 10 the
                // result is 12:10 AM the next day.
                cal1.set(Calendar.HOUR, cal1.get(Calendar.HOUR) + 1); //we can just add an hour...
            }
        }
        // Seconds are zeroed only after the comparison, and milliseconds are kept, so the alarm
        // lands within the first second of the target minute.
        cal1.set(Calendar.SECOND, 0);
        return cal1.getTimeInMillis();
    }
    /*--------------------------------------------------------------------------------------------------------------------------------------------------------*/


    /*high level functions--------------------------------------------------------------------------------------------------------------------------------*/
    public static void runFullUpdate(Context context, int source) {
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        // Proceeds only when some key other than the ERROR default is stored; otherwise it reports
        // a key error and starts no request.
        String weatherApiKey = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).getString(weatherApiKeyKey, "ERROR");
        if (!weatherApiKey.equals("ERROR")) {
            // The database check, the update counter and the location lookup are started together
            // and finish independently; nothing orders them, and the weather request uses
            // whichever key is stored when it is built.
            getDatabaseVersion(false, context, Module_MyWeatherUpdateManager.principalTimer);
            addOneToTotalUpdates(context, Module_MyWeatherUpdateManager.principalTimer);

            // source becomes the keySource of the weather request once a location fix arrives.
            getLocationAndWeather(context, source);

            //Firebase Analytics
            final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // The analytics event is logged when the update starts, before any request has
            // answered.
            Module_MyFirebaseAnalytics.logParamEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.weatherUpdate);
        } else {
            Module_MyErrors.reportError(context, Module_MyErrors.weatherApiKeyError, null);
        }
        // This method's own wakelock user spans only the synchronous start; each request it
        // started holds its own user.
        wakelock.removeUser();
    }
    /*-------------------------------------------------------------------------------------------------------------------------------------------------------*/


    /*Formats----------------------------------------------------------------------------------------------------------*/
    public static void sendBigPushNotification(Context context) {
        String bigTextContent="";
        Module_MyDebugLogs.log("StaticStuff","sendBigPushNotification()","Top of function to create the notification stuff");
        // Reads currentWeather, its main and sys blocks and currentCondition without null checks,
        // which is why volleyGetWeather calls this last.
        WeatherData weatherData = StaticStuff.currentWeather;
        Main main = weatherData.getMain();
        String name = weatherData.getName();
        String mainWeather = StaticStuff.currentCondition.getDescription();
        String temp;
        if (Module_Settings.getSetting(context, Module_Settings.unitsKey)) {
            temp = StaticStuff.kelvinToFahrenheit(main.getTemp()) + "°F";
        } else {
            temp = StaticStuff.kelvinToCelsius(main.getTemp()) + "°C";
        }

        //We have to do this to check the current weather data...
        String sunriseString = "";
        String sunsetString = "";
        String time = "";
        // Sun times are formatted again from currentWeather with the same 12-hour rules as
        // saveSunTimes, instead of reading the saved strings back.
        long unixSeconds = currentWeather.getSys().getSunrise() * 1000L;
        long unixSunsetSeconds = currentWeather.getSys().getSunset() * 1000L;
        Calendar sunriseCal = Calendar.getInstance();
        Calendar sunsetCal = Calendar.getInstance();
        sunriseCal.setTimeInMillis(unixSeconds);
        sunsetCal.setTimeInMillis(unixSunsetSeconds);
        time += sunriseCal.get(sunriseCal.HOUR) == 0 ? 12 : sunriseCal.get(sunriseCal.HOUR);
        time += (":");
        if (sunriseCal.get(sunriseCal.MINUTE) < 10) {
            time += ("0" + sunriseCal.get(sunriseCal.MINUTE));
        } else {
            time += ("" + sunriseCal.get(sunriseCal.MINUTE));
        }
        if (sunriseCal.get(sunriseCal.AM_PM) == Calendar.AM) {
            time += (" AM");
        } else if (sunriseCal.get(sunriseCal.AM_PM) == Calendar.PM) {
            time += (" PM");
        }
        sunriseString = time;
        //-----------------------------------SUNSET
        time = "";
        time += sunsetCal.get(sunsetCal.HOUR) == 0 ? 12 : sunsetCal.get(sunsetCal.HOUR);
        time += (":");
        if (sunsetCal.get(sunsetCal.MINUTE) < 10) {
            time += ("0" + sunsetCal.get(sunsetCal.MINUTE));
        } else {
            time += ("" + sunsetCal.get(sunsetCal.MINUTE));
        }
        if (sunsetCal.get(sunsetCal.AM_PM) == Calendar.AM) {
            time += (" AM");
        } else if (sunsetCal.get(sunsetCal.AM_PM) == Calendar.PM) {
            time += (" PM");
        }
        sunsetString = time;
        //------------------------------------------------------------------

        String smallContent = "";
        // At 8 in the morning, with a city name and Fahrenheit selected, the title is This morning
        // around plus the name, and the short text appends it is 68°F. with a closing period.
        String title = getTimeOfDayPrefix(sunriseCal, sunsetCal); //Time of day is cool
        // An empty city name replaces the title with a sentence that needs no place, and the short
        // text is that same sentence.
        if (!name.isEmpty()) {
            title += name + ""; //Context is cool...
            smallContent = title + " it is " + temp + ".";
        } else {
            title = "It's currently " + temp + " outside.";
            smallContent = title;
        }
        String cityStringBigText = "City:    " + name;
        String tempStringBigText = "Temp:    " + temp;
        String skyStringBigText = "Sky:    " + mainWeather;
        String sunriseStringBigText = "Sunrise:  " + sunriseString;
        String sunsetStringBigText = "Sunset:   " + sunsetString;
        // Five labelled lines, each ending in a newline, form the expanded text; the short text
        // and the fixed weather notification id go to showNotification with it.
        bigTextContent = cityStringBigText + "\n"
                + tempStringBigText + "\n"
                + skyStringBigText + "\n"
                + sunriseStringBigText + "\n"
                + sunsetStringBigText + "\n";
        Module_MyPushNotifications.showNotification(context, smallContent, Module_MyPushNotifications.weatherNotificationId, bigTextContent);
    }

    /**
     * keySource (sourceApiKey or sourceButtonKey) is passed on to volleyGetWeather. The weather
     * retry chain itself always starts at principalTimer.
     */
    public static void getLocationAndWeather(final Context context, final int keySource) {
        // Listens on both the network and the GPS provider and uses whichever fix comes first. One
        // wakelock user covers the wait and is given back either by that first fix or by the 30
        // second timeout.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A Handler built without a Looper binds to the calling thread's Looper, as do the
        // listener callbacks of requestLocationUpdates without a Looper argument, so the caller's
        // thread needs a Looper and both the timeout and the fix are delivered there.
        final Handler locationTimerHandler = new Handler();
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A fix cancels the timeout below.
                locationTimerHandler.removeCallbacksAndMessages(null);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Removing the listener stops further updates from both providers at once.
                locationManager.removeUpdates(this);
                //saveLatitudeAndLongitude
                Module_MyLocationManager.saveLastLocation(context, location);
                Module_MyLocationManager.updateCountryFromLocation(context, location);
                volleyGetWeather(context, location, keySource, Module_MyWeatherUpdateManager.principalTimer);
                wakelock.removeUser();
            }
            @Override
            public void onProviderDisabled(String provider) {}
            @Override
            public void onProviderEnabled(String provider) {}
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}
        };
        // Without either location permission nothing is requested and the wakelock user is given
        // back at once.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            wakelock.removeUser();
            return;
        }
        // A minimum time and distance of 0 ask each provider for its earliest possible fix.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        // After 30 seconds without a fix, stop listening and give back the wakelock user.
        locationTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the timeout wins, no weather request is made for this update and no alarm
                // is scheduled from here.
                locationManager.removeUpdates(locationListener);
                wakelock.removeUser();
            }
        }, 30000L);
    }

    /**
     * Schedules an AlarmReceiver1 broadcast for the time from calculateNextUpdateTime, using
     * request code 0 and flags 0; an alarm set with a matching PendingIntent replaces the earlier
     * one, so repeated updates keep a single pending alarm.
     */
    @SuppressLint("NewApi")
    public static void scheduleAlarm(Context context) {
        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(context, AlarmReceiver1.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        // Schedule the next update
        long firstTime = calculateNextUpdateTime(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From marshmallowVersion the exact alarm also fires in idle mode. Older versions may
        // deliver it anywhere within alarmWindowMillis after firstTime, which is 30000 ms, or 30
        // seconds, by default.
        if (Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() >= Module_MyAndroidVersionManager.marshmallowVersion) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, //when the time is up, wake the device and trigger the alarm
                    firstTime, //the next update time
                    pIntent); //trigger this alarm
        } else {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, //when the time is up, wake the device and trigger the alarm
                    firstTime, //the next update time
                    alarmWindowMillis, //length of the alarm window
                    pIntent); //trigger this alarm
        }
    }

    public static void addOneToTotalUpdates(final Context context, final int updateType) {
        // Tells the server that one more update ran, sending the stored database version. The
        // answer body is ignored, and once no further retry is allowed the failure is dropped
        // without a report.
        final Singleton_Wakelock wakelock = Singleton_Wakelock.getInstance(context);
        wakelock.addUser();
        String url = totalUpdatesUrl;
        if (useSecondaryServer()) {url = secondaryTotalUpdatesUrl;}
        final SharedPreferences sharedPrefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        Module_MyDebugLogs.log("AddOneToTotalUpdates", "url: " + url);

        if (requestQueue == null) {
            Module_MyDebugLogs.log("AddOneToTotalUpdates", " queue was null");
            requestQueue = Volley.newRequestQueue(context);
        }

        // Success only gives back the wakelock user; nothing is stored from the answer.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                wakelock.removeUser();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());
                        if (Module_MyWeatherUpdateManager.canUpdateWeather(context, updateType)) {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);
                            addOneToTotalUpdates(context, newUpdateType);
                        }
                        wakelock.removeUser();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                int databaseVersion = -1;
                // Read when Volley builds the body, so a version saved by a getDatabaseVersion
                // answer that arrived first is sent; with none stored the text -1 goes out.
                databaseVersion = sharedPrefs.getInt(databaseVersionKey, -1);
                params.put("VERSION_NUM", Integer.toString(databaseVersion));
                return params;
            }
        };
        requestQueue.add(postRequest);
    }

}
