/*
 * Turns numeric error codes into reports. reportError optionally shows an error push notification
 * and adds one to the principal timer's update count when the stored app status is 1. It then logs
 * an analytics event whose tag comes from getErrorTag. handleVolleyError logs a failed status
 * request, then either retries it through StaticStuff.volleyGetStatus or reports statusError, and
 * in both cases releases its hold on the wakelock singleton.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Module_MyErrors {

    /**
     * Codes 1 to 14 each have a tag in getErrorTag, and callers pass these constants to
     * reportError.
     */
    public static int weatherApiKeyError = 1;
    public static int statusError = 2;
    public static int databaseVersionError = 3;
    public static int newUpdateTimeError = 4;
    public static int weatherDataError = 5;
    public static int appVersionError = 6;
    public static int funFactError = 7;
    public static int funFactVersionError = 8;
    public static int privacyPolicyError = 9;
    public static int initializationError = 10;
    public static int networkError = 11;
    public static int homescreenAnimationError = 12;
    public static int adFrequencyError = 13;
    public static int homescreenAnimationRetryError = 14;

    /**
     * Returns an empty string for any code outside 1 to 14, so an unmapped code is still logged,
     * just without a tag.
     */
    private static String getErrorTag(int errorCode) {
        String callbackErrorTag = "";

        if(errorCode == weatherApiKeyError) {
            callbackErrorTag = "volley_getWeatherAPIKey";
        }
        else if(errorCode == statusError) {
            callbackErrorTag = "volley_getStatus";
        }
        else if(errorCode == databaseVersionError) {
            callbackErrorTag = "volley_getDatabaseVersion";
        }
        else if(errorCode == newUpdateTimeError) {
            callbackErrorTag = "volley_getNewUpdateTime";
        }
        else if(errorCode == weatherDataError) {
            callbackErrorTag = "volley_getWeatherData";
        }
        else if(errorCode == appVersionError) {
            callbackErrorTag = "volley_getAppVersionFromServer";
        }
        else if(errorCode == funFactError) {
            callbackErrorTag = "volley_getFunFact";
        }
        else if(errorCode == funFactVersionError) {
            callbackErrorTag = "volley_getFunFactVersion";
        }
        else if(errorCode == privacyPolicyError) {
            callbackErrorTag = "volley_getPrivacyPolicy";
        }
        else if(errorCode == initializationError) {
            callbackErrorTag = "initialization";
        }
        else if(errorCode == networkError) {
            callbackErrorTag = "networkError";
        }
        else if(errorCode == homescreenAnimationError) {
            callbackErrorTag = "homescreenAnimationError";
        }
        else if(errorCode == adFrequencyError) {
            callbackErrorTag = "adFrequency";
        }
        else if(errorCode == homescreenAnimationRetryError) {
            callbackErrorTag = "homescreenAnimationError2";
        }

        return callbackErrorTag;
    }

    //This should send you a push notification and also log the error
    public static void reportError(Context context, int errorCode, Exception e) {
        //Push notification with the error code, if enabled in the settings.
        if(Module_Settings.getSetting(context,Module_Settings.errorPushNotificationsKey)) {
            Module_MyPushNotifications.showNotification(context, "Error Code: " + errorCode, Module_MyPushNotifications.errorNotificationId, null);
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // -1 is the fallback when no status has been stored, and any value other than 1 skips the
        // counter.
        int currentStatus = sharedPrefs.getInt(StaticStuff.statusAppKey, -1);
        if(currentStatus == 1) {
            StaticStuff.addOneToTotalUpdates(context, Module_MyWeatherUpdateManager.principalTimer);
        }

        //Push error to analytics
        String errorMessage = "";
        String callbackErrorTag = getErrorTag(errorCode);
        // A null exception leaves the message empty. A non-null one can still give null, since
        // getMessage may return null.
        if(e != null) {
            errorMessage = e.getMessage();
        }
        FirebaseAnalytics analytics_ErrorLog = FirebaseAnalytics.getInstance(context);
        Module_MyFirebaseAnalytics.logErrorEvent(analytics_ErrorLog, callbackErrorTag, errorMessage, errorCode);
    }

    /**
     * Logs the failure, then takes one of two paths. If a further update is allowed, it retries
     * the status request with the caller's status id and status type and maps updateType to the
     * next update type. Otherwise it reports statusError. A null error marks a failure outside
     * Volley, and nonVolleyMessage is logged instead.
     */
    public static void handleVolleyError(VolleyError error, Context context, int updateType, int statusId, int statusType, Singleton_Wakelock wakeLockSingleton, String nonVolleyMessage) {

        String errorTag = "Error.Response";
        String errorMessage = "no message";

        // A null error picks the Non-VolleyError tag and uses nonVolleyMessage, or a fixed text
        // when that is also null. The initial values above are overwritten on both paths.
        if(error != null) {
            errorTag = "Error.Response";
            errorMessage = error.toString();
        }
        else {
            errorTag = "Non-VolleyError";
            if(nonVolleyMessage != null) {
                errorMessage = nonVolleyMessage;
            }
            else {
                errorMessage = "There has been some undefined error";
            }
        }

        Module_MyDebugLogs.log(errorTag, errorMessage);

        // canUpdateWeather sees the current updateType. Only the retried request carries the value
        // from mapUpdateType.
        if(Module_MyWeatherUpdateManager.canUpdateWeather(context, updateType)) {
            //Retry the same status request as the next update type.
            StaticStuff.volleyGetStatus(context, statusId, statusType, Module_MyWeatherUpdateManager.mapUpdateType(updateType));
        }
        else {
            // With a null error, reportError receives null and logs an empty message.
            reportError(context, Module_MyErrors.statusError, error);
        }
        // Runs after either branch, so the wakelock user is released whether or not a retry was
        // queued. A null wakeLockSingleton would throw here.
        wakeLockSingleton.removeUser();
    }




}
