package solneren.liveweatherwallpaper.WeatherUpdateService;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import solneren.liveweatherwallpaper.MainActivity;
import solneren.liveweatherwallpaper.Module_MyAndroidVersionManager;
import solneren.liveweatherwallpaper.Module_MyDebugLogs;
import solneren.liveweatherwallpaper.Module_MyWeatherUpdateManager;
import solneren.liveweatherwallpaper.R;
import solneren.liveweatherwallpaper.StaticStuff;

/**
 * Foreground service that queues one weather update per start request on a background thread. It
 * stops itself for that startId through the callbacks below.
 */
public class MyWeatherUpdateService extends Service implements MyWeatherUpdateServiceErrorInterface {

    private Looper serviceLooper;
    private ServiceHandler serviceHandler;


    /**
     * Creates the notification channel used by the foreground notification on Android versions that need one.
     */
    @SuppressLint("NewApi")
    private void createNotificationChannel() {

        // Notification channels exist only from Oreo on. Below that, NotificationCompat ignores
        // the channel id given to the builder.
        if(Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() >= Module_MyAndroidVersionManager.oreoVersion) {

            // Must match the channel id passed to NotificationCompat.Builder in onStartCommand.
            String MY_WEATHER_UPDATE_SERVICE_CHANNEL_ID = "MyWeatherUpdateServiceNotificationChannel";

            NotificationChannel myWeatherUpdateServiceNotificationChannel = new NotificationChannel(MY_WEATHER_UPDATE_SERVICE_CHANNEL_ID, "Weather Service Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            if(notificationManager != null) {
                // Creating a channel with an existing id does not duplicate it, so this can run on
                // every start.
                notificationManager.createNotificationChannel(myWeatherUpdateServiceNotificationChannel);
            }
        }
    }

    /**
     * The weather update finished, so the work for this startId is done.
     */
    @Override
    public void onWeatherUpdateComplete(int startId) {
        Module_MyDebugLogs.log("MyWeatherUpdateService", "onWeatherUpdateComplete()", "About to stopSelf() with startId: " + startId);
        // stopSelf(startId) stops the service only if startId is the latest one delivered, so a
        // newer start request keeps it running.
        stopSelf(startId);
    }

    /**
     * An error ended the weather update, so the work for this startId is done.
     */
    @Override
    public void onWeatherUpdateError(int startId) {
        Module_MyDebugLogs.log("MyWeatherUpdateService", "onWeatherUpdateError()", "About to stopSelf() with startId: " + startId);
        // Same startId rule as onWeatherUpdateComplete.
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Return null because the service does not support binding.
        return null;
    }

    @Override
    public void onCreate() {
        Module_MyDebugLogs.log("MyWeatherUpdateService", "onCreate()", "starting...");

        // Setup handler and thread stuff
        HandlerThread thread = new HandlerThread("WeatherUpdateHandlerServiceThreadName");
        thread.start();

        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
    }

    @Override
    public void onDestroy() {
        // Ends the handler thread started in onCreate.
        serviceLooper.quit();
    }

    /**
     * Starts the service in the foreground and hands the startId to the handler thread, which stops the
     * service for that startId once the weather update is done.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Module_MyDebugLogs.log("MyWeatherUpdateService", "onStartCommand()", "Starting function with startId: " + startId);

        createNotificationChannel();

        // Set up stuff.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Custom layout of the foreground notification
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.weather_update_service_notification);

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MyWeatherUpdateServiceNotificationChannel");
        builder.setSmallIcon(R.drawable.ic_android_black_24dp);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteViews);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // Runs on every start, before the update is queued, so the service is in the foreground
        // while the handler works. The id must not be 0.
        startForeground(100, notification);

        Module_MyDebugLogs.log("MyWeatherUpdateService", "onStartCommand()", "Finished setting up the foreground service stuff so ready to send message to Handler thread: " + startId);

        // Send a message with arg1 set to the startId.
        Message msg = serviceHandler.obtainMessage();
        // The startId travels in arg1 so the handler can hand it to the update, which ends through
        // the callbacks that call stopSelf.
        msg.arg1 = startId;
        serviceHandler.sendMessage(msg);

        // The service is not restarted if it is killed, so a lost update waits for the next start
        // request.
        return START_NOT_STICKY;
    }


    /**
     * Runs the weather update on the handler thread for the startId passed in arg1.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            Module_MyDebugLogs.log("MyWeatherUpdateService", "ServiceHandler", "handleMessage()  |  msg.arg1 (startId): " + msg.arg1);
            Module_MyDebugLogs.log("MyWeatherUpdateService", "ServiceHandler", "handleMessage()  |  thread name : " + Thread.currentThread().getName() + " thread priority : " + Process.getThreadPriority(Process.myTid()));
            Module_MyDebugLogs.log("MyWeatherUpdateService", "ServiceHandler", "handleMessage()  |  About to call the first network weather function in service yo...");
            Module_MyDebugLogs.log("MyWeatherUpdateService", "ServiceHandler", "handleMessage()  |  This first weather function is from the receiver");
            // This service is passed as the callback, together with the startId from arg1, so the
            // update can end with onWeatherUpdateComplete or onWeatherUpdateError.
            WeatherUpdateServiceStaticFunctions.volleyGetStatus(MyWeatherUpdateService.this, StaticStuff.statusIdServer, StaticStuff.typeStatusOther, Module_MyWeatherUpdateManager.principalTimer, MyWeatherUpdateService.this, msg.arg1);

            // stopSelf is called through the error interface once the weather update finishes
            Module_MyDebugLogs.log("MyWeatherUpdateService", "ServiceHandler", "This is where we would have called stopSelf but the WeatherUpdateServiceStaticFunctions should handle that now...");
        }
    }
}
