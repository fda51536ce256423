package solneren.liveweatherwallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

// When the phone restarts, start the additional weather checks again...
public class BootReciever extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Check if the app is currently scheduled
        SharedPreferences prefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // -1 is the default when no status was ever saved. Only 1 reschedules the alarm.
        int status = prefs.getInt(StaticStuff.statusAppKey, -1);

        // For these actions the alarm is only rescheduled, with no notification.
        if (intent.getAction().equals("android.intent.action.BATTERY_OKAY")
                || intent.getAction().equals("android.intent.action.AIRPLANE_MODE")
                || intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")
                || intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED"))
        {
            if (status == 1)
            {
                // Reset the alarm
                StaticStuff.scheduleAlarm(context);
            }
        }

        else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            // Alarms set through AlarmManager do not survive a reboot, so they are set again here.
            if (status == 1)
            {
                // Reset the alarm
                StaticStuff.scheduleAlarm(context);

                // Show a notification if we should
                if (Module_Settings.getSetting(context, Module_Settings.alarmPushNotificationsKey) == true){
                    Module_MyPushNotifications.showNotification(context, context.getString(R.string.alarm_is_active_notification), Module_MyPushNotifications.alarmActiveNotificationId, null);
                    }
                }
        }
        else
        {
            // Unlisted actions return before the fun-fact refresh. The listed actions reach it
            // whatever the status is.
            return;
        }

        // Retrieve day and see if a fun fact should be downloaded & hidden in settings
        Module_FunFacts.refreshFunFactIfDue(context);
    }
}
