/*
 * Builds and posts the app's notifications and records launches from tapped ones. showNotification
 * selects the target screen by type and stores the type as an intent extra. It posts with the type
 * as the notification id, so a newer notification of the same kind replaces the older one. When a
 * tapped notification opens the app, handleNotificationIntent reads that extra back, increments a
 * launch counter in the shared preferences and sends an analytics click event labelled by type.
 */
package solneren.liveweatherwallpaper;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The app's notifications. Each type has its own id, so a new one replaces the last of its kind,
 * and opens its own screen when tapped.
 */
public class Module_MyPushNotifications {

    /**
     * These ids double as notification ids, PendingIntent request codes and the extra's value, so
     * each one must be unique.
     */
    public static int weatherNotificationId = 1;
    public static int errorNotificationId = 3;
    public static int alarmActiveNotificationId = 4;
    public static int newVersionNotificationId = 5;
    public static int funFactNotificationId = 6;

    /**
     * This extra carries the type from showNotification to handleNotificationIntent; a missing
     * extra reads as -1.
     */
    public static String notificationTypeExtra = "NOTIFICATION_TYPE";
    public static String notificationLaunchesKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_NOTIFICATION_LAUNCHES";
    public static String channelId = "live_weather_wallpaper";

    /**
     * Posts a notification with the given title. The detail, when given, is its expanded text.
     * The weather notification is posted only when it is enabled in the settings.
     */
    public static void showNotification(Context context, String title, int type, String detail) {
        // Only the weather type depends on this setting; every other type is posted regardless of
        // it.
        if (type == weatherNotificationId && !Module_Settings.getSetting(context, Module_Settings.weatherUpdateNotificationsKey)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 (API 26) onward; older versions post without one. The
        // channel is created on every call, and the system keeps a single channel for each id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.PushNotification_Channel_Name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent;
        // A new-version notification opens the Play Store listing of this package. Error and
        // fun-fact notifications open their own screens, and every other type opens the splash
        // screen.
        if (type == newVersionNotificationId) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        } else if (type == errorNotificationId) {
            intent = new Intent(context, Activity_Error_Descriptions.class);
        } else if (type == funFactNotificationId) {
            intent = new Intent(context, Activity_FunFacts.class);
        } else {
            intent = new Intent(context, Activity_Splash_Screen.class);
        }
        intent.putExtra(notificationTypeExtra, type);
        // Using the type as the request code gives each type its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, and FLAG_IMMUTABLE is
        // required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_android_black_24dp)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Without a detail the notification shows only its title. With one, the detail appears as
        // a single collapsed line and as full text when expanded.
        if (detail != null) {
            builder.setContentText(detail).setStyle(new NotificationCompat.BigTextStyle().bigText(detail));
        }
        if (Module_Settings.getSetting(context, Module_Settings.pushNotificationVibrateKey)) {
            // The pattern waits 0 ms and then vibrates for 300 ms.
            builder.setVibrate(new long[]{0, 300});
        }
        manager.notify(type, builder.build());
    }

    /**
     * Records a launch from a tapped notification: counts it and tracks which kind was tapped.
     */
    public static void handleNotificationIntent(Activity activity, Intent intent) {
        int type = intent.getIntExtra(notificationTypeExtra, -1);
        // -1 means the activity was not opened from a notification, so nothing is counted or
        // tracked.
        if (type == -1) {
            return;
        }
        SharedPreferences sharedPrefs = activity.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // The counter is read, incremented and written back asynchronously with apply(); for
        // example, a stored 2 becomes 3.
        sharedPrefs.edit().putInt(notificationLaunchesKey, sharedPrefs.getInt(notificationLaunchesKey, 0) + 1).apply();
        // Any type without a branch below, including the weather type, keeps the weather-update
        // label.
        String label = Module_MyGoogleAnalytics.pushNotificationWeatherUpdateClick;
        if (type == errorNotificationId) {
            label = Module_MyGoogleAnalytics.pushNotificationErrorClick;
        } else if (type == alarmActiveNotificationId) {
            label = Module_MyGoogleAnalytics.pushNotificationAppActiveClick;
        } else if (type == funFactNotificationId) {
            label = Module_MyGoogleAnalytics.pushNotificationFunFactClick;
        }
        Module_MyGoogleAnalytics.trackEvent(activity.getApplication(), Module_MyGoogleAnalytics.actionCategory, Module_MyGoogleAnalytics.pushNotificationClick, label);
    }
}
