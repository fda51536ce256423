/*
 * getTracker calls GoogleAnalytics.getInstance while the tracker field is null and returns the
 * field as it stands, under the application's lock.
 */
package solneren.liveweatherwallpaper;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics.getInstance(this);
        }
        return tracker;
    }
}
