/*
 * Logs Firebase Analytics events for screens, ad decisions, ad popups and videos, errors,
 * parameterised actions and weather-source clicks. It also holds the string constants that callers
 * pass in as names. Each log method does nothing when the FirebaseAnalytics instance is null and
 * otherwise builds a Bundle. The event name is made by joining fixed prefixes and suffixes with
 * the caller's strings. isAnalyticsEnabled is the shared switch and currently always returns true.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Module_MyFirebaseAnalytics
{
    public static FirebaseAnalytics getAnalytics(Context context)
    {
        // Returns the instance that the log methods expect as their first argument. Callers may
        // pass null instead, which silently turns logging off.
        return FirebaseAnalytics.getInstance(context);
    }

    // screen ids
    public static int screenIdFirst = 1;
    public static int screenIdSecond = 2;

    /**
     * Content labels, for use as the screenName or name arguments of the log methods.
     */
    public static String funFactContent = "FUN_FACT";
    public static String wallpaperImageContent = "WALLPAPER_IMAGE";

    //POLLFISH....
    public static String pollfishSurveyReceived = "POLLFISH_SRVY_RECIEVED";
    public static String pollfishSurveyNotAvailable = "POLLFISH_SRVY_NOT_AVAIL";
    public static String pollfishUserNotEligible = "POLLFISH_USER_NOT_ELIG";
    public static String pollfishSurveyCompleted = "POLLFISH_SRVY_COMPLETED";
    public static String pollfishSurveyOpened = "POLLFISH_SRVY_OPENED";
    public static String pollfishSurveyClosed = "POLLFISH_SRVY_CLOSED";

    // videos
    public static String videoCompleted = "V_CMPLTD";
    public static String leftApp = "LEFT_APP"; // for both ads and videos
    public static String videoInitialSu = "Video_InitialSU";
    public static String videoWelcomeBk = "Video_WelcomeBK";
    public static String videoSupportUs = "Video_SupportUs";

    //ads
    public static String rewarded = "REWARDED";
    public static String closed = "CLOSED";
    public static String opened = "OPENED";
    public static String loaded = "LOADED";
    public static String loadFailed = "LD_FAIL";

    /**
     * Suffixes for logAdPopupEvent, as in "AD_POPUP_EVT__PopUp_Initial__Clicked".
     */
    public static String clickedAction = "Clicked";
    public static String openedAction = "Opened";

    // popups
    public static String popUpInitial = "PopUp_Initial";
    public static String bannerFunFacts = "Banner_FunFacts";
    public static String feedbackButtonGooglePlay = "Feedback_Button_GooglePlay";
    public static String feedbackButtonEmail = "Feedback_Button_Email";
    public static String started = "STARTED";

    // activitys
    public static String mainActivityName = "MainActivity";
    public static String feedbackActivityName = "FeedbackActivity";
    public static String settingsActivityName = "SettingsActivity";
    public static String aboutActivityName = "AboutActivity";
    public static String funFactsActivityName = "FunFactsActivity";
    public static String errorActivityName = "ErrorActivity";
    public static String privacyPolicyActivityName = "PrivacyPolicyActivity";
    public static String initialSetupActivityName = "InitialSetupActivity";
    public static String welcomeBackActivityName = "WelcomeBackActivity";
    public static String supportUsActivityName = "SupportUsActivity";
    public static String supportUsVideoActivityName = "SupportUsActivity_Video";

    // actions
    public static String actionName = "Action";
    public static String weatherUpdate = "WeatherUpdate";
    public static String manWeatherUpdate = "ManWeatherUpdate";
    public static String manWeatherUpdateLimit = "ManWeatherUpdateLimit";
    public static String submitFeedback = "SubmitFeedback";
    public static String feedbackButtonClick = "FeedbackButtonClick";
    public static String updatePopup = "Update_POPUP";
    public static String updateAlert = "Update_Alert";

    public static String actionResetAppBgToDefault = "Action_ResetAppBGToDefault";

    // events
    public static String weatherUpdateEvent = "WeatherUpdate";
    public static String manWeatherUpdateEvent = "ManWeatherUpdate";
    public static String manWeatherUpdateLimitEvent = "ManWeatherUpdateLimit";
    public static String submitFeedbackEvent = "SubmitFeedback";
    public static String updatePopupEvent = "Update_POPUP";

    /**
     * The event name joins the name and the numeric id, so ("MainActivity", 1) logs
     * "MainActivity_1". The SCREEN_NAME parameter holds the int id and CONTENT holds the name.
     */
    public static void logScreenEvent(FirebaseAnalytics firebaseAnalytics, int currentScreen, String screenName)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putInt("SCREEN_NAME", currentScreen);
                params.putString("CONTENT", screenName);

                firebaseAnalytics.logEvent(screenName + "_" + currentScreen, params);
            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * Called by Module_MyFirebaseAdManager.canShowAdAndLog. For "Video_SupportUs" it logs
     * "AD_EVENT__Video_SupportUs__CAN_SHOW" or "...__CANT_SHOW", and the same boolean also goes
     * into SHOW_OR_NOT.
     */
    public static void logAdShowEvent(FirebaseAnalytics firebaseAnalytics, String currentVideoName, boolean canShow)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString("AD_NAME", currentVideoName);
                params.putBoolean("SHOW_OR_NOT", canShow);

                if(canShow)
                {
                    firebaseAnalytics.logEvent("AD_EVENT__" + currentVideoName + "__CAN_SHOW", params);
                }
                else
                {
                    firebaseAnalytics.logEvent("AD_EVENT__" + currentVideoName + "__CANT_SHOW", params);
                }

            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * The code and name form the event name, for example "ERROR_404_Timeout". The message travels
     * only as a parameter.
     */
    public static void logErrorEvent(FirebaseAnalytics firebaseAnalytics, String currentErrorName, String currentErrorMessage, int currentErrorCode)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString("ERROR_NAME", currentErrorName);
                params.putString("ERROR_MESSAGE", currentErrorMessage);

                firebaseAnalytics.logEvent("ERROR_" + currentErrorCode + "_" + currentErrorName, params);
            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * The value of which appears twice: once as the event suffix and once as the value stored
     * under param_name.
     */
    public static void logParamEvent(FirebaseAnalytics firebaseAnalytics, String event, String param_name, String which)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString(param_name, which);

                firebaseAnalytics.logEvent(event + "__" + which, params);
            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * The event name ends with the source string, and the URL is sent only as a parameter.
     */
    public static void logSourceClick(FirebaseAnalytics firebaseAnalytics, String weatherSource, String URL)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString("WHICH_SOURCE", weatherSource);
                params.putString("URL", URL);

                firebaseAnalytics.logEvent("SOURCE_CLICK_" + weatherSource, params);
            }
        }
        else
        {
            // do nothing
        }
    }

    public static void logAdPopupEvent(FirebaseAnalytics firebaseAnalytics, String currentAdName, String currentAdEventType)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString("AD_NAME", currentAdName);

                firebaseAnalytics.logEvent("AD_POPUP_EVT__" + currentAdName + "__" + currentAdEventType, params);
            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * The ad name is the event prefix itself, for example "Video_InitialSU__NOT_LOADED".
     */
    public static void logAdNotLoaded(FirebaseAnalytics firebaseAnalytics, String currentAdName)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString("WHICH_AD", currentAdName);

                firebaseAnalytics.logEvent(currentAdName + "__NOT_LOADED", params);
            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * For example ("Video_WelcomeBK", rewarded) logs "AD_VID_EVT__Video_WelcomeBK__REWARDED". The
     * event name is also sent as CONTENT.
     */
    public static void logAdVideoEvent(FirebaseAnalytics firebaseAnalytics, String currentAdName, String currentEventName)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString("AD_NAME", currentAdName);
                params.putString("CONTENT", currentEventName);

                firebaseAnalytics.logEvent("AD_VID_EVT__" + currentAdName + "__" + currentEventName, params);
            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * Logs "SCREEN_VIEW__" plus the name, for example "SCREEN_VIEW__MainActivity".
     */
    public static void logScreenView(FirebaseAnalytics firebaseAnalytics, String screenName)
    {
        if(firebaseAnalytics != null)
        {
            if(isAnalyticsEnabled())
            {
                Bundle params = new Bundle();
                params.putString("SCREEN", screenName);

                firebaseAnalytics.logEvent("SCREEN_VIEW__" + screenName, params);
            }
        }
        else
        {
            // do nothing
        }
    }

    /**
     * Because this is constant, the null check is the only thing that can stop a log call.
     */
    public static boolean isAnalyticsEnabled()
    {
        return true;
    }
}
