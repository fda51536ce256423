/*
 * Keeps the app's boolean settings in one SharedPreferences file named by
 * StaticStuff.sharedPrefsName, and mirrors many of them in static Enabled fields.
 * initializeSettings compares a stored int version with versionNumber. On a mismatch it runs
 * loadAndSaveSettings, which reads each listed key with its own default, writes them all back with
 * the current version in one batch, and then shows a long toast. setSetting and getSetting read or
 * write one key directly and leave the static Enabled fields untouched. Each method reassigns the
 * shared preferences field before using it.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All members are static, so the Enabled fields act as one app-wide copy of the stored values,
 * refreshed only by loadAndSaveSettings.
 */
public class Module_Settings {

    /**
     * Fallback used when reading a boolean setting that is missing.
     */
    static boolean booleanFallback = false;

    /*
        Version of the stored settings.  If the stored version number differs from this one,
        the settings are initialized again.
     */
    public static int versionNumber = 15;

    /*
        Fallback used when the stored version number is missing.
     */
    public static int versionNumberMissing = -1;

    /**
     * Null until one of the methods below runs; each method fetches it again from the context
     * before reading or writing.
     */
    public static SharedPreferences preferences;

    /**
     * Besides the wallpaper system key, this default also seeds the lock screen key on Nougat and
     * later.
     */
    public static boolean wallpaperSystemDefault = true;
    static String wallpaperSystemKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_WALLPAPER_SYSTEM";
    /**
     * Like the other Enabled fields, this stays false until loadAndSaveSettings copies the stored
     * or default value into it.
     */
    public static boolean wallpaperSystemEnabled = false;

    /**
     * Used only below Nougat, where the lock screen key defaults to false instead of following
     * wallpaperSystemDefault.
     */
    public static boolean lockScreenLegacyDefault = false;
    static String lockScreenKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_WALLPAPER_LOCK_SCREEN";
    public static boolean lockScreenEnabled = false;

    public static boolean unusedDefaultTrue = true;
    public static boolean unusedFlag = false;

    public static boolean weatherUpdateNotificationsDefault = true;
    public static String weatherUpdateNotificationsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_WEATHER_UPDATE_NOTIFICATIONS";
    public static boolean weatherUpdateNotificationsEnabled = false;

    public static boolean pushNotificationVibrateDefault = false;
    public static String pushNotificationVibrateKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_PUSH_NOTIFICATION_VIBRATE";
    public static boolean pushNotificationVibrateEnabled = false;

    public static boolean holidayWallpapersDefault = true;
    public static String holidayWallpapersKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_HOLIDAY_WALLPAPERS";
    public static boolean holidayWallpapersEnabled = false;

    public static boolean sunriseSunsetWallpapersDefault = true;
    public static String sunriseSunsetWallpapersKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_SUNRISE_SUNSET_WALLPAPERS";
    public static boolean sunriseSunsetWallpapersEnabled = false;

    public static boolean errorPushNotificationsDefault = false;
    public static String errorPushNotificationsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_ERROR_PUSH_NOTIFICATIONS";
    public static boolean errorPushNotificationsEnabled = false;

    public static boolean alarmPushNotificationsDefault = false;
    public static String alarmPushNotificationsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_ALARM_ACTIVE_PUSH_NOTIFICATIONS";
    public static boolean alarmPushNotificationsEnabled = false;

    public static boolean weatherToastsDefault = true;
    public static String weatherToastsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_CHECKING_THE_WEATHER_AND_TEMP_TOASTS";
    public static boolean weatherToastsEnabled = false;

    public static boolean funFactNotificationsDefault = true;
    public static String funFactNotificationsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_FUN_FACT_NOTIFICATIONS";
    public static boolean funFactNotificationsEnabled = false;

    public static boolean unitsDefault = true;
    public static String unitsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_UNITS";
    public static boolean unitsEnabled = false;

    public static boolean windUnitsDefault = true;
    public static String windUnitsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_WIND_UNITS";
    public static boolean windUnitsEnabled = false;

    public static boolean dynamicBackgroundsDefault = true;
    public static String dynamicBackgroundsKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_DYNAMIC_APP_BACKGROUNDS";
    public static boolean dynamicBackgroundsEnabled = false;

    /**
     * Stored as an int, not a boolean, so it is read with getInt in initializeSettings and written
     * with putInt in loadAndSaveSettings.
     */
    public static String versionNumberKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_VERSION_NUMBER";

    /**
     * One default shared by all four holiday keys, so a missing holiday key reads as true.
     */
    public static boolean holidayDefault = true;

    public static boolean newYearsDayEnabled = false;
    static String newYearsDayKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_HOLIDAY_NEW_YEARS_DAY";

    public static boolean usIndependenceDayEnabled = false;
    static String usIndependenceDayKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_HOLIDAY_US_INDEPENDENCE_DAY";

    public static boolean christmasDayEnabled = false;
    static String christmasDayKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_HOLIDAY_CHRISTMAS_DAY";

    public static boolean halloweenEnabled = false;
    static String halloweenKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SETTINGS_HOLIDAY_HALLOWEEN";

    /**
     * Initializes the settings when the stored version number does not match the current one.
     */
    public static void initializeSettings(Context cxt) {
        // Refreshes the shared field before the version lookup below depends on it.
        Module_Settings.preferences = cxt.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // A missing key yields versionNumberMissing, which is -1; this can never equal 15, so a
        // first run always takes the branch below.
        int existingVersionNumber = preferences.getInt(versionNumberKey, versionNumberMissing);
        // For example, a stored 14 or a missing key triggers reinitialization, while a stored 15
        // skips it. Stored booleans that already exist keep their values, because getBoolean
        // returns them in place of the default.
        if (existingVersionNumber != versionNumber) {
            // the existing settings were missing or out of date so now we know it is ok to reset things to default
            loadAndSaveSettings(cxt);
            // We should also show the user something to let them know settings were just set to defaults
            String settingsStrings = cxt.getString(R.string.Settings_Toast_NewSettingsInitialized);
            // The toast is shown only after loadAndSaveSettings has queued its writes, so it
            // always follows the reinitialization.
            Module_MyScreenNotifications.showScreenNotification(cxt, settingsStrings, Module_MyScreenNotifications.typeLongToast);
        }
    }

    /**
     * Writes one key without touching the matching static Enabled field, so that field may
     * disagree with storage until loadAndSaveSettings runs again.
     */
    public static void setSetting(Context cxt, String whatKey, boolean isEnabled) {
        Module_Settings.preferences = cxt.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(whatKey, isEnabled);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getSetting right after this sees the new value.
        editor.apply();
    }

    /**
     * Reads a boolean setting, falling back to booleanFallback when it is missing.
     *
     * @param cxt
     * @param whatKey
     * @return
     */
    public static boolean getSetting(Context cxt, String whatKey) {
        // Refreshes the shared field here as well, so this works even if nothing else in the class
        // has run yet.
        Module_Settings.preferences = cxt.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // Missing keys fall back to booleanFallback (false), not to the per-setting default. For
        // example, an absent weatherToastsKey reads false here even though weatherToastsDefault is
        // true.
        return Module_Settings.preferences.getBoolean(whatKey, Module_Settings.booleanFallback);
    }

    /**
     * Reads every setting, using its default where it is missing, and saves the values back
     * together with the current version number.
     *
     * @param cxt
     */
    static void loadAndSaveSettings(Context cxt) {
        // Every value below is read through this single preferences object and then written back
        // through its editor.
        Module_Settings.preferences = cxt.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        // Each read returns the stored value when the key exists and the paired Default otherwise,
        // so only missing keys pick up defaults.
        Module_Settings.wallpaperSystemEnabled = Module_Settings.preferences.getBoolean(wallpaperSystemKey, Module_Settings.wallpaperSystemDefault);
        Module_Settings.weatherUpdateNotificationsEnabled = Module_Settings.preferences.getBoolean(weatherUpdateNotificationsKey, Module_Settings.weatherUpdateNotificationsDefault);
        Module_Settings.pushNotificationVibrateEnabled = Module_Settings.preferences.getBoolean(pushNotificationVibrateKey, Module_Settings.pushNotificationVibrateDefault);
        Module_Settings.holidayWallpapersEnabled = Module_Settings.preferences.getBoolean(holidayWallpapersKey, Module_Settings.holidayWallpapersDefault);
        Module_Settings.sunriseSunsetWallpapersEnabled = Module_Settings.preferences.getBoolean(sunriseSunsetWallpapersKey, Module_Settings.sunriseSunsetWallpapersDefault);
        Module_Settings.errorPushNotificationsEnabled = Module_Settings.preferences.getBoolean(errorPushNotificationsKey, Module_Settings.errorPushNotificationsDefault);
        Module_Settings.alarmPushNotificationsEnabled = Module_Settings.preferences.getBoolean(alarmPushNotificationsKey, Module_Settings.alarmPushNotificationsDefault);
        Module_Settings.weatherToastsEnabled = Module_Settings.preferences.getBoolean(weatherToastsKey, Module_Settings.weatherToastsDefault);
        Module_Settings.funFactNotificationsEnabled = Module_Settings.preferences.getBoolean(funFactNotificationsKey, Module_Settings.funFactNotificationsDefault);
        Module_Settings.unitsEnabled = Module_Settings.preferences.getBoolean(unitsKey, Module_Settings.unitsDefault);
        Module_Settings.windUnitsEnabled = Module_Settings.preferences.getBoolean(windUnitsKey, Module_Settings.windUnitsDefault);
        Module_Settings.dynamicBackgroundsEnabled = Module_Settings.preferences.getBoolean(dynamicBackgroundsKey, Module_Settings.dynamicBackgroundsDefault);

        // The lock screen default depends on the Android release. On Nougat or later a missing key
        // takes wallpaperSystemDefault (true); below Nougat it takes lockScreenLegacyDefault
        // (false).
        if (Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() >= Module_MyAndroidVersionManager.nougatVersion) {
            // if android version is at least nougat then default to the same setting as the wallpaper system
            Module_Settings.lockScreenEnabled = Module_Settings.preferences.getBoolean(lockScreenKey, Module_Settings.wallpaperSystemDefault);
        } else {
            // if android version is less than nougat then default to the legacy default
            Module_Settings.lockScreenEnabled = Module_Settings.preferences.getBoolean(lockScreenKey, Module_Settings.lockScreenLegacyDefault);
        }

        // Holidays below
        Module_Settings.usIndependenceDayEnabled = Module_Settings.preferences.getBoolean(usIndependenceDayKey, Module_Settings.holidayDefault);
        // The holiday reads all share holidayDefault, so adding a holiday needs only a key, a
        // field, a read here and a matching put below.
        Module_Settings.christmasDayEnabled = Module_Settings.preferences.getBoolean(christmasDayKey, Module_Settings.holidayDefault);
        Module_Settings.newYearsDayEnabled = Module_Settings.preferences.getBoolean(newYearsDayKey, Module_Settings.holidayDefault);
        Module_Settings.halloweenEnabled = Module_Settings.preferences.getBoolean(halloweenKey, Module_Settings.holidayDefault);
        // do a save but call it initialize
        SharedPreferences.Editor editor = Module_Settings.preferences.edit();

        // Every value just read is written back, so after this batch each listed key is present
        // and later getSetting calls no longer hit booleanFallback for them.
        editor.putBoolean(wallpaperSystemKey, Module_Settings.wallpaperSystemEnabled);
        editor.putBoolean(lockScreenKey, Module_Settings.lockScreenEnabled);
        editor.putBoolean(weatherUpdateNotificationsKey, Module_Settings.weatherUpdateNotificationsEnabled);
        editor.putBoolean(pushNotificationVibrateKey, Module_Settings.pushNotificationVibrateEnabled);
        editor.putBoolean(holidayWallpapersKey, Module_Settings.holidayWallpapersEnabled);
        editor.putBoolean(sunriseSunsetWallpapersKey, Module_Settings.sunriseSunsetWallpapersEnabled);
        editor.putBoolean(errorPushNotificationsKey, Module_Settings.errorPushNotificationsEnabled);
        editor.putBoolean(alarmPushNotificationsKey, Module_Settings.alarmPushNotificationsEnabled);
        editor.putBoolean(weatherToastsKey, Module_Settings.weatherToastsEnabled);
        editor.putBoolean(funFactNotificationsKey, Module_Settings.funFactNotificationsEnabled);
        editor.putBoolean(unitsKey, unitsEnabled);
        editor.putBoolean(windUnitsKey, windUnitsEnabled);
        editor.putBoolean(dynamicBackgroundsKey, dynamicBackgroundsEnabled);

        // Stored in the same batch as the booleans, so the next initializeSettings sees a matching
        // version and skips reinitialization.
        editor.putInt(versionNumberKey, versionNumber);  // set this to whatever version number we are currently on for this set of default settings so when we launch a future version, we can check if the version number matches what this version number is or nor and reinitialize settings if needed

        editor.putBoolean(usIndependenceDayKey, Module_Settings.usIndependenceDayEnabled);
        editor.putBoolean(christmasDayKey, Module_Settings.christmasDayEnabled);
        editor.putBoolean(newYearsDayKey, Module_Settings.newYearsDayEnabled);
        editor.putBoolean(halloweenKey, Module_Settings.halloweenEnabled);

        // A single apply commits all the puts together, including the version number, so the
        // version is never saved without the values it describes.
        editor.apply();
    }

}
