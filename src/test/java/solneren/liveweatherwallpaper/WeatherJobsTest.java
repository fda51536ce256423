package solneren.liveweatherwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.widget.Switch;

import org.robolectric.shadows.ShadowDialog;

import solneren.liveweatherwallpaper.WeatherUpdateService.MyWeatherUpdateService;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Calendar;

import server.StubServer;

/**
 * The weather jobs, run as a user would against the server stand-in with a simulated location.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    private Application app;
    private SharedPreferences prefs;
    private StubServer server;
    private LocationManager locationManager;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        // TestServer.get runs first so the app's static request queue, wallpaper manager and
        // wakelock count do not carry over from the previous test.
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // Background location is granted too, so the update service may ask for a live location;
        // tests that need it missing deny it explicitly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void simulateLocation(double lat, double lon) throws Exception {
        // A simulated location reaches only listeners already registered, so this waits until the
        // app has requested updates before sending it.
        TestServer.waitFor(() -> !shadowOf(locationManager).getRequestLocationUpdateListeners().isEmpty());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is stamped with the current time so it reads as fresh rather than stale.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    @Test
    public void activateFetchesTheWeatherAndSchedulesUpdatesAndDeactivateCancelsThem() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> prefs.getInt(StaticStuff.updateTimeKey, -1) == 15);

        home.findViewById(R.id.btnActivateDeactivate).performClick();
        // London is sent only after the click, because activation is what registers the location
        // listener.
        simulateLocation(51.5, -0.12);
        TestServer.waitFor(() -> "London".equals(prefs.getString(StaticStuff.lastLocationCityKey, null)));

        assertEquals(1, prefs.getInt(StaticStuff.statusAppKey, -1));
        assertEquals("Active :)", ((TextView) home.findViewById(R.id.textview_appStatus)).getText().toString());
        assertEquals(app.getString(R.string.FragmentStatus_Server_ok), ((TextView) home.findViewById(R.id.textview_status_server)).getText().toString());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
        assertEquals(15, next.get(Calendar.MINUTE));

        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh home screen shows the stored weather without a new request.
        assertEquals("London", text(reopened, R.id.textview_fragmentMainWeatherDetails_city));
        assertEquals(prefs.getString(StaticStuff.sunriseKey, null), text(reopened, R.id.textview_sunriseTime));
        Activity_About about = Robolectric.buildActivity(Activity_About.class).setup().get();
        assertTrue(text(about, R.id.Activity_About_Textview_UpdateMinute).endsWith(" 15"));
        assertTrue(text(about, R.id.Activity_About_Textview_DatabaseVersion).endsWith(" 7"));
        StaticStuff.cancelAlarm(app);
        // After the alarm is cancelled, boot must book it again because the stored status is still
        // active.
        new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
        int totalUpdates = server.totalUpdates();
        Module_MyErrors.reportError(app, Module_MyErrors.networkError, null);
        TestServer.waitFor(() -> server.totalUpdates() == totalUpdates + 1);

        home.findViewById(R.id.btnActivateDeactivate).performClick();
        shadowOf(home.getMainLooper()).idle();
        // Deactivating stores status 0 and cancels the alarm, leaving no scheduled alarm.
        assertEquals(0, prefs.getInt(StaticStuff.statusAppKey, -1));
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertEquals("Not Active", ((TextView) home.findViewById(R.id.textview_appStatus)).getText().toString());
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(me.lanbenex.gnarlydialog.R.id.mTextView1)).getText().toString();
    }

    /** Whether a dialog shown so far has the text in its view with that id; the order of answers varies. */
    private static boolean aDialogShows(int id, String text) {
        // Every dialog shown so far is searched, not only the latest, because answers can arrive
        // in either order and a later dialog may cover the one being checked.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> text.equals(((TextView) dialog.findViewById(id)).getText().toString()));
    }

    private static String dialogContent() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(me.lanbenex.gnarlydialog.R.id.gnarlyTextviewContent)).getText().toString();
    }

    @Test
    public void theAlarmRunsTheServiceWhichStoresTheWeatherNotifiesBooksTheNextAlarmAndStops() throws Exception {
        // The key and update minute are stored so the service can run its update without first
        // fetching them.
        prefs.edit().putString(StaticStuff.weatherApiKeyKey, server.apiKey()).putInt(StaticStuff.updateTimeKey, 15).commit();
        Module_Settings.initializeSettings(app);

        new AlarmReceiver1().onReceive(app, new Intent());
        // The receiver only starts the service; the test builds the service itself from the
        // started intent to run it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyWeatherUpdateService.class.getName(), started.getComponent().getClassName());
        // The number of threads with the service's handler thread name is taken before starting,
        // so after destroy the count must return to exactly this.
        long handlerThreads = serviceHandlerThreads();
        ServiceController<MyWeatherUpdateService> controller = Robolectric.buildService(MyWeatherUpdateService.class, started).create().startCommand(0, 1);
        MyWeatherUpdateService service = controller.get();

        simulateLocation(-33.8, 151.2);
        // The service stops itself once the weather is stored, the notification posted and the
        // next alarm booked, so stopping is the signal to check all three.
        TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("Sydney", prefs.getString(StaticStuff.lastLocationCityKey, null));
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(Module_MyPushNotifications.weatherNotificationId).extras.getString("android.title").contains("Sydney"));

        controller.destroy();
        // Destroying the service must end its handler thread; waiting for the count to drop shows
        // the thread really quits.
        TestServer.waitFor(() -> serviceHandlerThreads() == handlerThreads);
    }

    private static long serviceHandlerThreads() {
        // Threads are found by name among all live threads, which is why the name must match the
        // one the service gives its handler thread.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("WeatherUpdateHandlerServiceThreadName")).count();
    }

    private MyWeatherUpdateService startUpdateService() {
        // startCommand with start id 1 runs one update as the alarm would, without going through
        // the receiver.
        return Robolectric.buildService(MyWeatherUpdateService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void aScheduledUpdateWithoutALiveLocationUsesTheSavedOneAndGivesBackTheWakelock() throws Exception {
        prefs.edit().putString(StaticStuff.weatherApiKeyKey, server.apiKey()).commit();
        Location oslo = new Location(LocationManager.GPS_PROVIDER);
        oslo.setLatitude(59.9);
        oslo.setLongitude(10.7);
        // Oslo is saved as the last known location, the fallback used when no live fix can be had.
        Module_MyLocationManager.saveLastLocation(app, oslo);

        // Without background location the service must not ask for a live fix and uses the saved
        // location straight away.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MyWeatherUpdateService withoutBackground = startUpdateService();
        TestServer.waitFor(() -> shadowOf(withoutBackground).isStoppedBySelf() && TestServer.wakelockUsers() == 0);
        assertEquals("Oslo", prefs.getString(StaticStuff.lastLocationCityKey, null));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The city is cleared so that Oslo reappearing proves the second run also fell back to the
        // saved location.
        prefs.edit().remove(StaticStuff.lastLocationCityKey).commit();
        MyWeatherUpdateService withoutAFix = startUpdateService();
        TestServer.waitFor(() -> !shadowOf(locationManager).getRequestLocationUpdateListeners().isEmpty());
        // Thirty seconds of looper time pass with no fix, so the service's location timeout fires
        // and the saved location is used.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestServer.waitFor(() -> shadowOf(withoutAFix).isStoppedBySelf() && TestServer.wakelockUsers() == 0);
        assertEquals("Oslo", prefs.getString(StaticStuff.lastLocationCityKey, null));
        // After the timeout the location listener is removed, so no request is left running.
        assertTrue(shadowOf(locationManager).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theActivationsLocationRequestGivesBackTheWakelockWhenNoFixCanCome() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without location permission no request can be made, so the wakelock is given back at
        // once rather than held.
        StaticStuff.getLocationAndWeather(app, StaticStuff.sourceApiKey);
        assertEquals(0, TestServer.wakelockUsers());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StaticStuff.getLocationAndWeather(app, StaticStuff.sourceApiKey);
        // With permission the request holds one wakelock user while waiting for a fix.
        assertEquals(1, TestServer.wakelockUsers());
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // No fix comes, so after thirty seconds of looper time the timeout releases the user and
        // removes the listener.
        assertEquals(0, TestServer.wakelockUsers());
        assertTrue(shadowOf(locationManager).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void nonNumericAnswersInTheScheduledUpdateAreReported() throws Exception {
        prefs.edit().putString(StaticStuff.weatherApiKeyKey, server.apiKey()).commit();
        // Only the database version answers with non-numeric text, so its error is reported but
        // the update goes on and stores Sydney.
        server.settings.setProperty("database_version", "<html>");
        try {
            MyWeatherUpdateService service = startUpdateService();
            simulateLocation(-33.8, 151.2);
            TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf() && TestServer.wakelockUsers() == 0);
            assertEquals(1, TestServer.reported(Module_MyErrors.databaseVersionError));
            assertEquals("Sydney", prefs.getString(StaticStuff.lastLocationCityKey, null));

            // A non-numeric app version instead ends the update before the weather is fetched, so
            // the cleared city stays null.
            server.settings.setProperty("app_version", "<html>");
            prefs.edit().remove(StaticStuff.lastLocationCityKey).commit();
            MyWeatherUpdateService refused = startUpdateService();
            TestServer.waitFor(() -> shadowOf(refused).isStoppedBySelf() && TestServer.wakelockUsers() == 0);
            assertEquals(1, TestServer.reported(Module_MyErrors.appVersionError));
            assertNull(prefs.getString(StaticStuff.lastLocationCityKey, null));
        } finally {
            server.settings.setProperty("database_version", "7");
            server.settings.setProperty("app_version", "51");
        }
    }

    @Test
    public void aWeatherAnswerWithoutItsMainBlockEndsTheUpdate() throws Exception {
        prefs.edit().putString(StaticStuff.weatherApiKeyKey, server.apiKey()).commit();
        String host = System.getProperty("lww.host");
        // The app builds its request URLs from lww.host, so pointing it at a one-off server makes
        // every request get this weather body, which has no main block.
        System.setProperty("lww.host", TestServer.answering("{\"name\":\"Nowhere\",\"weather\":[{\"description\":\"clear sky\",\"icon\":\"01d\"}]}"));
        try {
            MyWeatherUpdateService service = startUpdateService();
            simulateLocation(-33.8, 151.2);
            // Stopping with no wakelock users shows the update ended through its failure path
            // rather than hanging.
            TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf() && TestServer.wakelockUsers() == 0);

            // A location with no coordinates set goes straight to the weather request, and the
            // answer missing its main block must store no city.
            StaticStuff.volleyGetWeather(app, new Location(LocationManager.GPS_PROVIDER), StaticStuff.sourceApiKey, Module_MyWeatherUpdateManager.principalTimer);
            TestServer.waitFor(() -> TestServer.wakelockUsers() == 0);
            assertNull(prefs.getString(StaticStuff.lastLocationCityKey, null));
        } finally {
            System.setProperty("lww.host", host);
        }
    }

    @Test
    public void nonNumericAnswersAtStartUpAreReportedAsErrors() throws Exception {
        for (String key : new String[]{"app_version", "database_version", "update_minute"}) {
            server.settings.setProperty(key, "<html>");
        }
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.waitFor(() -> TestServer.reported(Module_MyErrors.appVersionError) == 1
                    && TestServer.reported(Module_MyErrors.databaseVersionError) == 1
                    && TestServer.reported(Module_MyErrors.newUpdateTimeError) == 1);
            // Non-numeric answers must not be stored, so both values keep the -1 default of a
            // missing key.
            assertEquals(-1, prefs.getInt(StaticStuff.updateTimeKey, -1));
            assertEquals(-1, prefs.getInt(StaticStuff.databaseVersionKey, -1));
        } finally {
            server.settings.setProperty("app_version", "51");
            server.settings.setProperty("database_version", "7");
            server.settings.setProperty("update_minute", "15");
        }
    }

    @Test
    public void aServerThatIsDownEndsTheScheduledUpdateThroughTheErrorPath() throws Exception {
        server.settings.setProperty("status", "0");
        try {
            prefs.edit().putString(StaticStuff.weatherApiKeyKey, server.apiKey()).commit();
            MyWeatherUpdateService service = Robolectric.buildService(MyWeatherUpdateService.class).create().startCommand(0, 1).get();
            TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
            assertEquals(0, prefs.getInt(StaticStuff.statusServerKey, -1));
            assertNull(prefs.getString(StaticStuff.lastLocationCityKey, null));
        } finally {
            server.settings.setProperty("status", "1");
        }
    }

    @Test
    public void aThirdManualUpdateInTheSameHourShowsTheMinutesLeft() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first two manual updates in an hour each start the update service.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.iv_FragmentMainWeatherDetails_manualWeatherUpdate).performClick();
            assertEquals(MyWeatherUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        home.findViewById(R.id.iv_FragmentMainWeatherDetails_manualWeatherUpdate).performClick();
        // The third is refused without starting the service and shows a dialog counting the
        // minutes left until the next hour.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.MainActivity_ManualUpdate_Sweetalert_Title), dialogTitle());
        // The expected minutes come from the same helper the app uses, so the check holds whatever
        // the current minute is.
        assertTrue(dialogContent().contains(Module_MyManualUpdateManager.minutesUntilNextHour() + " minutes"));
    }

    @Test
    public void theHomeScreenShowsTheStoredWeatherInTheUnitsChosenInSettings() throws Exception {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored weather the weather details block is hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.fragmentMainWeatherDetails).getVisibility());

        // Stores a complete weather record directly, so the display is tested without a request;
        // the temperature 303 must show as 30° C or 86° F depending on units.
        StaticStuff.saveLastLocation(app, "Cairo", 303, "haze", "50d", "3:07 PM on 12-16-2026", 4.0, 350.0);
        // The switches write their settings when changed, and each new home screen reads them,
        // which is why the home screen is rebuilt after every change.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((Switch) settings.findViewById(R.id.Settings_Switch_Units)).setChecked(true);
        ((Switch) settings.findViewById(R.id.Settings_Switch_windUnits)).setChecked(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Cairo", text(home, R.id.textview_fragmentMainWeatherDetails_city));
        assertEquals("86\u00B0 F", text(home, R.id.textview_fragmentMainWeatherDetails_temp));
        assertEquals("haze", text(home, R.id.textview_fragmentMainWeatherDetails_skyContitions_content));
        // In miles per hour the stored wind speed shows as 9.
        assertTrue(text(home, R.id.textViewWind_part1).contains("9"));
        assertEquals(app.getString(R.string.FragmentWind_direction_speed_mph_2), text(home, R.id.textViewWind_part2));

        assertEquals("Jane Doe", new Class_PictureSource("clear1.jpg", "Jane Doe", "https://photos.example").getCredit());
        Module_MyPictureSources.fetchPictureSource(app, Module_MyPictureSources.daySeason, Module_MyPictureDecisions.summerFolder, "clear1.jpg");
        TestServer.waitFor(() -> prefs.contains(Module_MyPictureSources.sourceUrlKey));
        MainActivity withSource = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("https://photos.example/credits/summer-day", text(withSource, R.id.textv_picture_source_content));
        // Tapping the credit opens the stored source URL as an intent's data.
        withSource.findViewById(R.id.textv_picture_source_content).performClick();
        assertEquals("https://photos.example/credits/summer-day", shadowOf(withSource).getNextStartedActivity().getData().toString());
        View wrapper = withSource.findViewById(R.id.linearlayout_homescreen_wrapper);
        TestServer.waitFor(() -> {
            // Advancing the looper's clock a little on each check runs delayed work, so the
            // background picture can load and be set as a bitmap.
            shadowOf(withSource.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return wrapper.getBackground() instanceof android.graphics.drawable.BitmapDrawable;
        });

        ((Switch) settings.findViewById(R.id.Settings_Switch_Units)).setChecked(false);
        ((Switch) settings.findViewById(R.id.Settings_Switch_windUnits)).setChecked(false);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("30\u00B0 C", text(home, R.id.textview_fragmentMainWeatherDetails_temp));
        assertEquals(app.getString(R.string.FragmentWind_direction_speed_mps_2), text(home, R.id.textViewWind_part2));
    }

    @Test
    public void theHomeScreenShowsSunTimesInTheNoonHourAsTwelve() throws Exception {
        // A time of 12:13 in the system zone, so the home screen's formatting must print the noon
        // hour as 12, not 0.
        long noon = java.time.ZonedDateTime.of(2026, 12, 16, 12, 13, 0, 0, java.time.ZoneId.systemDefault()).toEpochSecond();
        StaticStuff.saveLastLocation(app, "New York", 270, "clear sky", "01d", "3:07 PM on 12-16-2026", 4.0, 350.0);
        // Sunset is 2400 seconds, that is 40 minutes, after sunrise, so 12:13 plus 40 minutes
        // gives the expected 12:53 PM.
        StaticStuff.saveSunTimes(app, new com.google.gson.Gson().fromJson("{\"sunrise\":" + noon + ",\"sunset\":" + (noon + 2400) + "}", Sys.class));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("12:13 PM", text(home, R.id.textview_sunriseTime));
        assertEquals("12:53 PM", text(home, R.id.textview_sunsetTime));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startUpShowsTheServerDownAndANewVersion() throws Exception {
        server.settings.setProperty("status", "0");
        server.settings.setProperty("app_version", "52");
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Both answers are awaited together, since the server-down status and the new-version
            // dialog may arrive in either order.
            TestServer.waitFor(() -> app.getString(R.string.FragmentStatus_Server_down).equals(text(home, R.id.textview_status_server))
                    && aDialogShows(me.lanbenex.gnarlydialog.R.id.mTextView1, app.getString(R.string.MainActivity_Sweetalert_NewVersionAvailable_Title)));
            assertEquals(0, prefs.getInt(StaticStuff.statusServerKey, -1));
        } finally {
            server.settings.setProperty("status", "1");
            server.settings.setProperty("app_version", "51");
        }
    }

    @Test
    public void aKeyThatIsNot32CharactersLongIsRefused() throws Exception {
        String key = server.apiKey();
        server.settings.setProperty("weather_api_key", "short");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.waitFor(() -> aDialogShows(me.lanbenex.gnarlydialog.R.id.gnarlyTextviewContent, app.getString(R.string.activity_feedback_error_somethingWentWrong)));
            // The refused key is never stored.
            assertNull(prefs.getString(StaticStuff.weatherApiKeyKey, null));
        } finally {
            server.settings.setProperty("weather_api_key", key);
        }
    }

    @Test
    public void missingPermissionsAreExplainedThenAskedForAndADenialIsExplained() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With all location permissions denied, the home screen first explains why it needs them.
        assertEquals("Location permission", dialogTitle());
        // Pressing the dialog's primary button is what actually requests the permissions from the
        // system.
        ShadowDialog.getLatestDialog().findViewById(me.lanbenex.gnarlydialog.R.id.gnarlyButtonPrimaryInfo).performClick();
        assertTrue(java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Feeding a denial back through the result callback must bring up the basic explanation
        // dialog.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.MainActivity_Sweetalert_Permission_Explanation_basicTitle), dialogTitle());
    }

    @Test
    public void turnedOffLocationAsksToTurnItOn() throws Exception {
        // Both providers are off, so activation cannot get any location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnActivateDeactivate).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertEquals(app.getString(R.string.MainActivity_Sweetalert_TurnOnLocation_Title), dialogTitle());
        // The app stays unset, with no status key stored, because activation stops at the
        // turn-on-location dialog.
        assertEquals(-1, prefs.getInt(StaticStuff.statusAppKey, -1));
    }

    @Test
    public void bootReschedulesTheAlarmOfAnActiveAppAndSaysSo() throws Exception {
        // With no stored active status, boot books no alarm.
        new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());

        prefs.edit().putInt(StaticStuff.statusAppKey, 1).putInt(StaticStuff.updateTimeKey, 15).commit();
        // With alarm notifications on, boot also posts a notification saying the alarm is active.
        Module_Settings.setSetting(app, Module_Settings.alarmPushNotificationsKey, true);
        new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.alarm_is_active_notification),
                shadowOf(notifications).getNotification(Module_MyPushNotifications.alarmActiveNotificationId).extras.getString("android.title"));
    }
}
