/*
 * On each alarm broadcast, starts MyWeatherUpdateService as a foreground service to check the
 * weather, then lets Module_FunFacts refresh its fun fact if one is due.
 */
package solneren.liveweatherwallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import solneren.liveweatherwallpaper.WeatherUpdateService.MyWeatherUpdateService;

public class AlarmReceiver1 extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Module_MyDebugLogs.log("AlarmReceiver1", "onReceive()", "About to try and check the weather using the foreground service...");

        // On Android 8 and later, a service started through startForegroundService must call
        // startForeground soon after it starts.
        Intent weatherServiceIntent = new Intent(context, MyWeatherUpdateService.class);

        // Start the weather update process
        ContextCompat.startForegroundService(context, weatherServiceIntent);

        // Refresh the fun facts if needed
        Module_FunFacts.refreshFunFactIfDue(context);
    }
}
