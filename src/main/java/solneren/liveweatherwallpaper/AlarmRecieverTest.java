package solneren.liveweatherwallpaper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Self-rescheduling receiver: each broadcast it handles sets the next one.
 */
public class AlarmRecieverTest extends BroadcastReceiver
{
    // Gets the time when the alarm when the device will trigger the broadcastReceiver first time
    public long getAlarmTime()
    {
        long alarmTime;
        Calendar calendar;

        calendar = Calendar.getInstance();
        // 120000 ms is 2 minutes from now.
        calendar.setTimeInMillis(System.currentTimeMillis() + (120000)); // Next alarm will be triggered after 2 minutes (120000 milli seconds)
        alarmTime = calendar.getTimeInMillis();

        return alarmTime;
    }

    @Override
    public void onReceive(Context context, Intent i)
    {
        long alarmTime;

        Toast.makeText(context, "5 minute Alarm receiver called", Toast.LENGTH_SHORT).show();

        // First we need to re-set our alarm.
        Intent alarmIntent = new Intent(context, AlarmRecieverTest.class);
        // The request code 0 and the intent are the same each time, so the new alarm replaces any
        // pending one for this receiver instead of adding another.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        alarmTime = getAlarmTime();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires between alarmTime and alarmTime + 5000 ms, that is 120 to 125 s after this
        // broadcast. RTC_WAKEUP wakes the device.
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, alarmTime, 5000, pIntent); // 5 second window
    }

}
