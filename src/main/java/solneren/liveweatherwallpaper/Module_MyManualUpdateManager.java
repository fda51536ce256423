/*
 * Limits manual weather refreshes to two per clock hour. canManualUpdate reads a counter and a
 * last-write timestamp from shared preferences. requestManualUpdate starts MyWeatherUpdateService
 * as a foreground service and then increments the counter. saveManualUpdateCount writes the count
 * and the current time together, so every save also stamps the hour. requestManualUpdate does no
 * check of its own, so callers must ask canManualUpdate first.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import solneren.liveweatherwallpaper.WeatherUpdateService.MyWeatherUpdateService;

public class Module_MyManualUpdateManager
{
    /**
     * Example: two updates at 14:10 and 14:50 make the count 2, so the method returns false until
     * 15:00. After that the hour differs, the count resets to 0 and it returns true.
     */
    public static boolean canManualUpdate(Context c)
    {
        boolean canUpdate = false;

        SharedPreferences sharedPreferences = c.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        long lastEditMillis = sharedPreferences.getLong("KEY_SHARED_PREFS_MANUAL_UPDATES_LAST_EDIT_MILLIS", 0);

        Calendar currentDate = Calendar.getInstance();
        Calendar lastEditDate = Calendar.getInstance();

        currentDate.setTimeInMillis(System.currentTimeMillis());
        lastEditDate.setTimeInMillis(lastEditMillis);

        // Calendar fields are compared, not elapsed time, so 14:59 and 15:00 count as different
        // hours. A default timestamp of 0 falls in 1970, so it never matches.
        boolean sameHour = currentDate.get(Calendar.HOUR_OF_DAY) == lastEditDate.get(Calendar.HOUR_OF_DAY);
        boolean sameDay = currentDate.get(Calendar.DAY_OF_MONTH) == lastEditDate.get(Calendar.DAY_OF_MONTH);
        boolean sameMonth = currentDate.get(Calendar.MONTH) == lastEditDate.get(Calendar.MONTH);
        boolean sameYear = currentDate.get(Calendar.YEAR) == lastEditDate.get(Calendar.YEAR);

        // check if the last manual update was in the current hour
        if(sameHour && sameDay && sameMonth && sameYear)
        {
            // check if fewer than 2 manual updates were used this hour
            int numUpdates = sharedPreferences.getInt("KEY_SHARED_PREFS_NUM_MANUAL_UPDATES_THIS_HOUR", 0);

            if(numUpdates < 2)
            {
                // user can request an update
                canUpdate = true;
            }
        }
        else // a different hour, therefore manual updates remaining should be back to 2
        {
            // user can request an update, and the used count is reset to 0
            saveManualUpdateCount(sharedPreferences, 0);
            canUpdate = true;
        }

        return canUpdate;
    }

    /**
     * Seconds are ignored: at 14:45 this returns 15, and at 14:00 it returns 60.
     */
    public static int minutesUntilNextHour()
    {
        Calendar currentDate = Calendar.getInstance();
        int minutes = 60 - currentDate.get(Calendar.MINUTE);
        return minutes;
    }

    private static void incrementManualUpdateCount(Context c)
    {
        SharedPreferences sharedPreferences = c.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        int numUpdates = sharedPreferences.getInt("KEY_SHARED_PREFS_NUM_MANUAL_UPDATES_THIS_HOUR", 0);

        numUpdates++;

        saveManualUpdateCount(sharedPreferences, numUpdates);
    }

    public static void requestManualUpdate(Context c)
    {
        // The service is started before the count is raised, so a request counts toward the limit
        // whatever the service then does.
        ContextCompat.startForegroundService(c, new Intent(c, MyWeatherUpdateService.class));
        incrementManualUpdateCount(c);
    }

    public static void saveManualUpdateCount(SharedPreferences sharedPreferences, int count)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("KEY_SHARED_PREFS_NUM_MANUAL_UPDATES_THIS_HOUR", count);
        // The timestamp is written alongside every count, including resets, and canManualUpdate
        // reads it as the last edit time.
        editor.putLong("KEY_SHARED_PREFS_MANUAL_UPDATES_LAST_EDIT_MILLIS", System.currentTimeMillis());
        editor.apply();
    }
}
