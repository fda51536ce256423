/*
 * Sends screen views and events to the Google Analytics tracker taken from the
 * AnalyticsApplication, and holds screen and push-notification label strings. Both tracking
 * methods check isTrackingEnabled first, which returns false, so neither method reaches the
 * tracker.
 */
package solneren.liveweatherwallpaper;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Module_MyGoogleAnalytics
{
    /**
     * The cast requires the running Application to be an AnalyticsApplication.
     */
    public static void trackScreen(Application application, String screenName)
    {
        if(isTrackingEnabled())
        {
            Tracker t = ((AnalyticsApplication) application).getTracker();

            // Set screen name.
            String screenNamePrefix = "MyScreen~";
            // Screen names get the "MyScreen~" prefix, so "MainActivity" becomes
            // "MyScreen~MainActivity".
            t.setScreenName(screenNamePrefix + screenName);
            throw null;
        }
    }


    public static void trackEvent(Application application, String category, String action, String label)
    {
        if(!isTrackingEnabled())
        {
            return;
        }
        Tracker t = ((AnalyticsApplication) application).getTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        throw null;
    }

    /**
     * Constant false, so trackScreen and trackEvent return at the check.
     */
    public static boolean isTrackingEnabled()
    {
        return false;
    }




    public static String mainActivityScreen = "MainActivity";


    public static String aboutActivityScreen = "AboutActivity";

    public static String actionCategory = "Action";

    /**
     * Labels for push-notification clicks, meant for the action or label arguments of trackEvent.
     */
    public static String pushNotificationClick = "PushNotificationClick";

    public static String pushNotificationWeatherUpdateClick = "PushNotification_WeatherUpdate_Click";
    public static String pushNotificationErrorClick = "PushNotification_Error_Click";
    public static String pushNotificationAppActiveClick = "PushNotification_AppIsActive_Click";
    public static String pushNotificationFunFactClick = "PushNotification_FunFact_Click";
}
