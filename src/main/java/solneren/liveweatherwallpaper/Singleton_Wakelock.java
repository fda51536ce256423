package solneren.liveweatherwallpaper;

import android.content.Context;
import android.os.PowerManager;
import android.widget.Toast;

/*
*   This singleton is used to pass around a wakelock that can be held by anything.
*
*   addUser() -> adds a user of the wakelock so the wakelock does not get released.
*
*   removeUser() -> removes a user and when there are no more users, releases the wakelock.
*
 */
public class Singleton_Wakelock {

    /**
     * The shared wakelock, created once by the constructor.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Set only by the constructor, so it keeps the context from the first getInstance call.
     */
    private static Context context;

    /**
     * Number of users currently holding the wakelock.
     */
    private static int numUsersOfWakelock;

    /**
     * Shows debug toasts when true.
     */
    private static boolean debugEnabled = false;

    /**
     * The single instance of this class.
     */
    private static Singleton_Wakelock instance;

    /**
     * Returns the single instance, creating it with the given context on first use.
     *
     * @param cxt
     * @return
     */
    public static Singleton_Wakelock getInstance(Context cxt) {
        // Only the first caller's context is used. Later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new Singleton_Wakelock(cxt);
        }
        return instance;
    }


    private Singleton_Wakelock(Context cxt) {
        context = cxt;
        PowerManager mgr = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);
        // A partial wakelock keeps the CPU running while the screen may be off. It is acquired
        // without a timeout, so it stays held until released here.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.example.liveweatherwallpaper.mywakelock");

    }


    /**
     * Acquires the wakelock if it is not already held.
     */
    public void acquireWakeLock(){
        if (debugEnabled) {
            Toast.makeText(context, "acquireWakelock()", Toast.LENGTH_LONG).show();
        }
        // Wakelocks are reference counted by default, so an unguarded second acquire would need a
        // second release.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void removeUser() {
        // The guard keeps the count at zero when removeUser is called more often than addUser.
        // Such extra calls still reach the release below.
        if (numUsersOfWakelock > 0) {
            numUsersOfWakelock -= 1;
        }
        if (numUsersOfWakelock == 0) {
            releaseWakeLock();
        }
        if (debugEnabled) {
            Toast.makeText(context, "subtract --> numUsersOfWakelock: " + numUsersOfWakelock, Toast.LENGTH_LONG).show();
        }
    }

    public void addUser() {
        numUsersOfWakelock += 1;
        // the first user acquires the wakelock
        if (numUsersOfWakelock == 1) {
            acquireWakeLock();
        }
        if (debugEnabled) {
            Toast.makeText(context, "add --> numUsersOfWakelock: " + numUsersOfWakelock, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases regardless of numUsersOfWakelock, so a direct call drops the lock for every user
     * and leaves the count unchanged.
     */
    public void releaseWakeLock() {
        if (debugEnabled) {
            Toast.makeText(context, "releaseWakeLock()", Toast.LENGTH_LONG).show();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
