package solneren.liveweatherwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Round trips of the app's own requests to the server stand-in, through the lww.host setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    private Application app;
    private SharedPreferences prefs;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // TestServer.get has to run before the application is used, because it drops the static
        // request queue, wallpaper manager and wakelock count that still belong to the previous
        // test.
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Builds a bare location with only coordinates, for the helpers that take a location directly
     * instead of asking the location manager.
     */
    private static Location at(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void statusIsFetchedAndStored() throws Exception {
        StaticStuff.volleyGetStatus(app, StaticStuff.statusIdServer, StaticStuff.typeStatusMain, Module_MyWeatherUpdateManager.principalTimer);
        TestServer.waitFor(() -> prefs.contains(StaticStuff.statusServerKey));
        assertEquals(1, prefs.getInt(StaticStuff.statusServerKey, -1));
    }

    @Test
    public void theIssuedKeyFetchesTheUpdateTime() throws Exception {
        StaticStuff.getWeatherApiKey(app, Module_MyWeatherUpdateManager.principalTimer);
        // Waiting for the update time rather than the key works because the update-time request is
        // made with the key once it is stored, so when the minute is present both values can be
        // checked.
        TestServer.waitFor(() -> prefs.contains(StaticStuff.updateTimeKey));
        assertEquals(server.apiKey(), prefs.getString(StaticStuff.weatherApiKeyKey, null));
        assertEquals(15, prefs.getInt(StaticStuff.updateTimeKey, -1));
    }

    @Test
    public void weatherIsThatOfTheNearestCityAndItsPictureBecomesTheWallpaper() throws Exception {
        prefs.edit().putString(StaticStuff.weatherApiKeyKey, server.apiKey()).commit();
        // With the system wallpaper setting on, the picture chosen for the weather is applied,
        // which the wait on the shadow wallpaper manager checks below.
        Module_Settings.setSetting(app, Module_Settings.wallpaperSystemKey, true);

        StaticStuff.volleyGetWeather(app, at(59.9, 10.7), StaticStuff.sourceApiKey, Module_MyWeatherUpdateManager.principalTimer);
        // The city is used as the signal that the whole weather answer has been stored; the other
        // fields are read only after it.
        TestServer.waitFor(() -> "Oslo".equals(prefs.getString(StaticStuff.lastLocationCityKey, null)));
        assertEquals("light snow", prefs.getString(StaticStuff.lastLocationSkyKey, null));
        assertEquals(268, prefs.getInt(StaticStuff.lastLocationTempKey, 0));
        assertTrue(prefs.getString(StaticStuff.lastLocationIconKey, "").startsWith("13"));
        // Sunrise is stored already formatted, as hours, two-digit minutes and AM or PM, not as a
        // raw timestamp.
        assertTrue(prefs.getString(StaticStuff.sunriseKey, "").matches("\\d+:\\d\\d [AP]M"));
        assertTrue(prefs.getString(StaticStuff.currentWallpaperUrlKey, "").startsWith(System.getProperty("lww.host")));

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // The wallpaper is set after the weather is stored, so it needs its own wait.
        TestServer.waitFor(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // A second location overwrites the stored weather; the city turning into New York shows
        // the later answer replaced the earlier one.
        StaticStuff.volleyGetWeather(app, at(40.7, -74.0), StaticStuff.sourceApiKey, Module_MyWeatherUpdateManager.principalTimer);
        TestServer.waitFor(() -> "New York".equals(prefs.getString(StaticStuff.lastLocationCityKey, null)));
        assertEquals("295", Integer.toString(prefs.getInt(StaticStuff.lastLocationTempKey, 0)));
    }

    @Test
    public void nonNumericAnswersAreReportedAndGiveBackTheWakelock() throws Exception {
        prefs.edit().putString(StaticStuff.weatherApiKeyKey, server.apiKey()).commit();
        // All three numeric settings answer with non-numeric text, so each of the three requests
        // below must go through its parse-error path.
        for (String key : new String[]{"app_version", "database_version", "update_minute"}) {
            server.settings.setProperty(key, "<html>");
        }
        try {
            StaticStuff.checkAppVersion(app, Module_MyWeatherUpdateManager.principalTimer);
            StaticStuff.getDatabaseVersion(false, app, Module_MyWeatherUpdateManager.principalTimer);
            StaticStuff.getUpdateTime(app, Module_MyWeatherUpdateManager.principalTimer);
            // Each request takes a wakelock user as it starts, so all three are counted before any
            // answer arrives; the wait then shows every error path gives its user back.
            assertEquals(3, TestServer.wakelockUsers());
            TestServer.waitFor(() -> TestServer.wakelockUsers() == 0);
            assertEquals(1, TestServer.reported(Module_MyErrors.appVersionError));
            assertEquals(1, TestServer.reported(Module_MyErrors.databaseVersionError));
            assertEquals(1, TestServer.reported(Module_MyErrors.newUpdateTimeError));
        } finally {
            server.settings.setProperty("app_version", "51");
            server.settings.setProperty("database_version", "7");
            server.settings.setProperty("update_minute", "15");
        }
    }

    @Test
    public void aWrongKeyIsRefusedAndReportedAfterOneRetry() throws Exception {
        prefs.edit().putString(StaticStuff.weatherApiKeyKey, "0123456789abcdef0123456789abcdef").remove(StaticStuff.lastLocationCityKey).commit();
        // Error notifications depend on this setting, and the notification is the signal awaited
        // below.
        Module_Settings.setSetting(app, Module_Settings.errorPushNotificationsKey, true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        StaticStuff.volleyGetWeather(app, at(59.9, 10.7), StaticStuff.sourceApiKey, Module_MyWeatherUpdateManager.principalTimer);
        TestServer.waitFor(() -> shadowOf(notifications).getNotification(Module_MyPushNotifications.errorNotificationId) != null);
        // The notification title carries the weather-data error code, which is how the refusal is
        // told apart from other errors.
        assertEquals("Error Code: " + Module_MyErrors.weatherDataError,
                shadowOf(notifications).getNotification(Module_MyPushNotifications.errorNotificationId).extras.getString("android.title"));
        assertNull(prefs.getString(StaticStuff.lastLocationCityKey, null));
    }
}
