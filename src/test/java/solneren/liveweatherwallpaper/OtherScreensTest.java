/*
 * Drives the menu and the screens it opens, plus the ad, reward, survey, notification, location
 * and alarm rules, against the stub server under Robolectric. Each test builds activities with
 * Robolectric.buildActivity and reads what they started, returned or showed through shadows. Tests
 * that need a network reply wait with TestServer.waitFor. Tests that change server settings, time
 * zone or static URLs restore them in finally blocks, so a failed assertion does not leak into
 * later tests.
 */
package solneren.liveweatherwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import server.StubServer;

/**
 * The menu and the screens it opens, the ad and survey rules, and the test screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private Application app;
    private SharedPreferences prefs;
    private StubServer server;

    /**
     * Each test gets the stub server and the preference file that the production code reads.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This reads from the most recent dialog, so it must run after the action that opened the
     * dialog being checked.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls each see only the
     * activity started since the last call.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuOpensEachScreenAndTheSupportResultsComeBackAsAlerts() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.settings_settings, R.id.settings_feedback, R.id.settings_support_us, R.id.settings_about, R.id.settings_fun_fact, R.id.settings_error_descriptions};
        Class<?>[] screens = {Settings.class, Feedback.class, Activity_SupportUs.class, Activity_About.class, Activity_FunFacts.class, Activity_Error_Descriptions.class};
        // items and screens are matched by index; adding a menu entry means extending both arrays
        // at the same position.
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), started(home));
        }

        // The values 2, 3 and 0 are result codes. About returns 2 when its ad-free text is tapped,
        // and the home screen answers by opening SupportUs. SupportUs returns 3 when no survey is
        // available, and the home screen then opens the video screen.
        shadowOf(home).receiveResult(new Intent(home, Activity_About.class), 2, new Intent());
        assertEquals(Activity_SupportUs.class.getName(), started(home));
        shadowOf(home).receiveResult(new Intent(home, Activity_SupportUs.class), 3, new Intent());
        assertEquals(Activity_SupportUs_Video.class.getName(), started(home));
        // The video screen's REWARD_VALUE extra selects the alert. True shows the got-the-reward
        // title and false shows the did-not title.
        shadowOf(home).receiveResult(new Intent(home, Activity_SupportUs_Video.class), 0, new Intent().putExtra("REWARD_VALUE", true));
        assertEquals(app.getString(R.string.MainActivity_Sweetalert_GotTheReward_Title), dialogText(me.lanbenex.gnarlydialog.R.id.mTextView1));
        shadowOf(home).receiveResult(new Intent(home, Activity_SupportUs_Video.class), 0, new Intent().putExtra("REWARD_VALUE", false));
        assertEquals(app.getString(R.string.MainActivity_Sweetalert_DidNotGetTheReward_Title), dialogText(me.lanbenex.gnarlydialog.R.id.mTextView1));
    }

    @Test
    public void feedbackIsCheckedSentStoredAndConfirmed() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        View submit = feedback.findViewById(R.id.btn_feedback_submit);
        // An empty submission should produce the empty-feedback error. Waiting for the button to
        // be enabled again marks the end of that round.
        submit.performClick();
        TestServer.waitFor(submit::isEnabled);
        assertEquals(app.getString(R.string.activity_feedback_error_content_emptyFeedback), dialogText(me.lanbenex.gnarlydialog.R.id.gnarlyTextviewContent));

        EditText input = feedback.findViewById(R.id.et_feedback);
        input.setText("The wallpaper is lovely");
        submit.performClick();
        // The cleared input shows that the submission succeeded, and the stub server's feedback
        // record confirms that the text arrived.
        TestServer.waitFor(() -> input.getText().length() == 0);
        assertTrue(server.feedback().contains("The wallpaper is lovely"));
        assertEquals(app.getString(R.string.activity_feedback_successTitle), dialogText(me.lanbenex.gnarlydialog.R.id.mTextView1));
        // Confirming the success dialog closes the feedback screen.
        clickDialog(me.lanbenex.gnarlydialog.R.id.gnarlyButtonPrimarySuccess);
        assertTrue(feedback.isFinishing());

        feedback.findViewById(R.id.btn_feedback_google_play).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(feedback).getNextStartedActivity().getData().toString());
    }

    @Test
    public void feedbackIsNotSentWhileTheServerRefusesIt() throws Exception {
        try {
            // The stub server answers "0" and then an HTML page. Neither counts as accepted, so
            // the text must not be stored, and the button must be disabled during the request and
            // enabled again afterwards.
            for (String status : new String[]{"0", "<html>"}) {
                server.settings.setProperty("status", status);
                Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
                ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Refused");
                View submit = feedback.findViewById(R.id.btn_feedback_submit);
                submit.performClick();
                assertFalse(submit.isEnabled());
                TestServer.waitFor(submit::isEnabled);
                assertFalse(server.feedback().contains("Refused"));
            }
        } finally {
            // Resetting the status to "1" lets later tests submit feedback successfully again.
            server.settings.setProperty("status", "1");
        }
    }

    @Test
    public void aboutShowsTheStoredValuesAndItsButtonsAct() {
        // commit() writes synchronously, so the values are in place before Activity_About reads
        // them in onCreate.
        prefs.edit().putInt(StaticStuff.databaseVersionKey, 7).putInt(StaticStuff.updateTimeKey, 15).commit();
        Activity_About about = Robolectric.buildActivity(Activity_About.class).setup().get();
        assertEquals(app.getString(R.string.Activity_About_DatabaseVersion) + " 7", text(about, R.id.Activity_About_Textview_DatabaseVersion));
        assertEquals(app.getString(R.string.Activity_About_UpdateMinute) + " 15", text(about, R.id.Activity_About_Textview_UpdateMinute));
        assertEquals(app.getString(R.string.Activity_About_VersionCode) + " 51", text(about, R.id.Activity_About_Textview_VersionCode));
        assertEquals(app.getString(R.string.Activity_About_Prod), text(about, R.id.Activity_About_Textview_BuildType));
        // With no reward earned, the ad-free line ends with the invitation to remove ads.
        assertTrue(text(about, R.id.Activity_About_Textview_AdFreeUntil).endsWith("remove ads for free"));

        about.findViewById(R.id.Activity_About_Button_PrivactPolicy).performClick();
        assertEquals(Activity_Privacy_Policy.class.getName(), started(about));
        about.findViewById(R.id.Activity_About_Button_WhatsNew).performClick();
        assertEquals(app.getString(R.string.MainActivity_Sweetalert_Whats_New_Title), dialogText(me.lanbenex.gnarlydialog.R.id.mTextView1));

        about.findViewById(R.id.Activity_About_Button_ResetWallpaper_LockScreen).performClick();
        assertEquals(app.getString(R.string.ResetWallpaper_Dialog_Title_LockScreen), dialogText(me.lanbenex.gnarlydialog.R.id.mTextView1));
        // Confirming the lock-screen dialog runs the reset path of showResetWallpaperDialog.
        clickDialog(me.lanbenex.gnarlydialog.R.id.gnarlyButtonPrimaryWarning);

        about.findViewById(R.id.Activity_About_Textview_AdFreeUntil).performClick();
        // Tapping the ad-free line finishes About with result code 2, which the home screen turns
        // into opening SupportUs.
        assertEquals(2, shadowOf(about).getResultCode());
        assertTrue(about.isFinishing());
    }

    @Test
    public void theUpArrowLeadsToTheScreensParent() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // clickMenuItem returns true when the activity handled the up arrow. The parent names come
        // from the manifest declarations.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(settings));
        Activity_Privacy_Policy policy = Robolectric.buildActivity(Activity_Privacy_Policy.class).setup().get();
        assertTrue(shadowOf(policy).clickMenuItem(android.R.id.home));
        assertEquals(Activity_About.class.getName(), NavUtils.getParentActivityName(policy));
    }

    @Test
    public void thePrivacyPolicyIsFetchedAndAFailedFetchIsShown() throws Exception {
        Activity_Privacy_Policy policy = Robolectric.buildActivity(Activity_Privacy_Policy.class).setup().get();
        // The policy text must equal the stub server's privacy_policy setting once the fetch
        // completes.
        TestServer.waitFor(() -> text(policy, R.id.activity_privacy_policy_textview_content).equals(server.settings.getProperty("privacy_policy")));

        // Removing the setting makes the fetch fail, which must show a toast; the finally block
        // puts the text back for later tests.
        String text = (String) server.settings.remove("privacy_policy");
        try {
            Robolectric.buildActivity(Activity_Privacy_Policy.class).setup();
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.settings.setProperty("privacy_policy", text);
        }
    }

    @Test
    public void aNewFunFactIsFetchedNotifiedAndShown() throws Exception {
        // Before any fetch, the screen falls back to the unavailable text.
        Activity_FunFacts none = Robolectric.buildActivity(Activity_FunFacts.class).setup().get();
        assertEquals(app.getString(R.string.FunFacts_FunFact_Unavailable), text(none, R.id.fun_facts_textview_fact));

        Module_Settings.initializeSettings(app);
        TimeZone zone = TimeZone.getDefault();
        // Shifting the default zone by 12 minus the current UTC hour makes the local hour 12. For
        // example, 09:xx UTC gets +3 and 00:xx gets +12.
        int utcHour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - utcHour)));
        long dispatchers = volleyDispatchers();
        try {
            // The boot receiver triggers the fun-fact fetch; the test waits until the fact text
            // has been stored.
            new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            TestServer.waitFor(() -> prefs.contains(Module_FunFacts.funFactTextKey));
        } finally {
            TimeZone.setDefault(zone);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A successful fetch also posts the fun-fact notification under its own id.
        assertNotNull(shadowOf(notifications).getNotification(Module_MyPushNotifications.funFactNotificationId));
        // The version check and the fetch share the app's one request queue and its four dispatchers.
        assertTrue(volleyDispatchers() - dispatchers <= 4);

        String factUrl = StaticStuff.secondaryFunFactUrl;
        // Pointing the secondary URL at an HTML answer makes the next fetch fail; it must report
        // funFactError exactly once. The real URL is restored afterwards.
        StaticStuff.secondaryFunFactUrl = TestServer.answering("<html>");
        try {
            Module_FunFacts.fetchCurrentFunFact(app);
            TestServer.waitFor(() -> TestServer.reported(Module_MyErrors.funFactError) == 1);
        } finally {
            StaticStuff.secondaryFunFactUrl = factUrl;
        }

        Activity_FunFacts facts = Robolectric.buildActivity(Activity_FunFacts.class).setup().get();
        // The fact stored by the earlier successful fetch is still shown, so the failed fetch must
        // not replace it.
        assertEquals("Snowflakes almost always have six sides.", text(facts, R.id.fun_facts_textview_fact));
        facts.findViewById(R.id.fun_facts_textview_source).performClick();
        assertEquals("https://facts.example/snowflakes", shadowOf(facts).getNextStartedActivity().getData().toString());
    }

    private static long volleyDispatchers() {
        // This counts the live Volley NetworkDispatcher threads across the whole JVM, so the test
        // compares counts before and after instead of checking an absolute number.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void aTappedErrorNotificationOpensTheErrorDescriptions() {
        Module_MyPushNotifications.showNotification(app, "Error Code: 5", Module_MyPushNotifications.errorNotificationId, null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent inside the notification's PendingIntent is the one a tap would deliver,
        // extras included.
        Intent tapped = shadowOf(shadowOf(notifications).getNotification(Module_MyPushNotifications.errorNotificationId).contentIntent).getSavedIntent();
        assertEquals(Activity_Error_Descriptions.class.getName(), tapped.getComponent().getClassName());
        Activity_Error_Descriptions errors = Robolectric.buildActivity(Activity_Error_Descriptions.class, tapped).setup().get();
        errors.findViewById(R.id.fab).performClick();
        // Opening the screen through that intent must have counted exactly one notification launch
        // by this point.
        assertEquals(1, prefs.getInt(Module_MyPushNotifications.notificationLaunchesKey, 0));
    }

    @Test
    public void withNoSurveyTheSupportScreenClosesForTheVideoScreenWhichWaitsForAnAd() {
        Activity_SupportUs support = Robolectric.buildActivity(Activity_SupportUs.class).setup().get();
        // Idling runs the posted work that finds no survey and shows the error dialog.
        shadowOf(support.getMainLooper()).idle();
        assertEquals(app.getString(R.string.Activity_SupportUs_Sweetalert_NoSurveyAvailable_Content), dialogText(me.lanbenex.gnarlydialog.R.id.gnarlyTextviewContent));
        clickDialog(me.lanbenex.gnarlydialog.R.id.gnarlyButtonPrimaryError);
        // Result code 3 is what the home screen maps to the video screen.
        assertEquals(3, shadowOf(support).getResultCode());
        assertTrue(support.isFinishing());

        Activity_SupportUs_Video video = Robolectric.buildActivity(Activity_SupportUs_Video.class).setup().get();
        // Until an ad has loaded, the video button stays disabled and the loading bar is visible.
        assertFalse(video.findViewById(R.id.SupportUs_WeNeedYou_Button_ViewVideo).isEnabled());
        assertEquals(View.VISIBLE, video.findViewById(R.id.SupportUs_ProgressBar_VideoLoading).getVisibility());
    }

    @Test
    public void aRewardTurnsAdsOffForAWeek() {
        assertTrue(Module_MyFirebaseAdManager.canShowAdAndLog(app, Module_MyFirebaseAnalytics.popUpInitial, null));
        Activity_SupportUs_Video video = Robolectric.buildActivity(Activity_SupportUs_Video.class).setup().get();
        // Being rewarded and then closing the ad must return REWARD_VALUE true and block ads.
        video.onRewarded(null);
        video.onRewardedVideoAdClosed();
        assertTrue(shadowOf(video).getResultIntent().getBooleanExtra("REWARD_VALUE", false));
        assertFalse(Module_MyFirebaseAdManager.canShowAdAndLog(app, Module_MyFirebaseAnalytics.popUpInitial, null));
        long week = Module_MyFirebaseAdManager.getAdsCanShowDateMillis(app) - System.currentTimeMillis();
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week. The lower bound allows up to 100 s
        // between the reward and this check.
        assertTrue(week > 604700000L && week <= 604800000L);
        Activity_About about = Robolectric.buildActivity(Activity_About.class).setup().get();
        // Once a reward is active, the ad-free line shows a time and date such as "3:05 PM on
        // 6-14-2024".
        assertTrue(text(about, R.id.Activity_About_Textview_AdFreeUntil).matches(".* \\d+:\\d\\d [AP]M on \\d+-\\d+-\\d{4}"));
    }

    @Test
    public void thePopupAdIsDueOnEveryViewCountedByTheStoredFrequency() throws Exception {
        Module_MyAdFrequency.fetchAdFrequency(app);
        // The stub server's frequency is 4, so only views 4 and 8 of the eight recorded are due.
        TestServer.waitFor(() -> prefs.contains("com.example.liveweatherwallpaper.KEY_SHARED_PREFS_AD_FREQUENCY_MAIN_ACTIVITY_POPUP"));
        for (int view = 1; view <= 8; view++) {
            Module_MyScreenViewTracker.recordView(app, Module_MyScreenViewTracker.MAIN_SCREEN);
            assertEquals(view % 4 == 0, Module_MyScreenViewTracker.isAdDue(app));
        }
    }

    @Test
    public void theSurveysAreExplainedOnce() {
        // The first call records the flag and returns true. Every later call returns false, and
        // the static mirror stays true.
        assertTrue(Module_MyPollfishSurveyManager.shouldExplainSurveys(app));
        assertFalse(Module_MyPollfishSurveyManager.shouldExplainSurveys(app));
        assertTrue(Module_MyPollfishSurveyManager.explanationShown);
    }

    @Test
    public void theLocationTestScreenToastsTheLastLocationAndTheSettingsCheck() {
        // The permission, the last known GPS fix and the enabled provider are all set before the
        // screen starts, so its first toast contains the latitude 59.9.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(59.9);
        last.setLongitude(10.7);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Activity_LocationTest test = Robolectric.buildActivity(Activity_LocationTest.class).setup().get();
        shadowOf(test.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("59.9"));
        test.findViewById(R.id.fab).performClick();
        // Idling delivers the settings check's callback, whose toast reports success.
        shadowOf(test.getMainLooper()).idle();
        assertEquals("LocationSettingsStatusCodes.SUCCESS", ShadowToast.getTextOfLatestToast());

        assertNotNull(Robolectric.buildActivity(Activity_CardTest.class).setup().get().findViewById(R.id.toolbar));
    }

    @Test
    public void theTestAlarmBooksItselfTwoMinutesAhead() {
        // The receiver schedules its next alarm two minutes (120000 ms) ahead. The lower bound
        // allows up to 10 s between scheduling and this check.
        new AlarmRecieverTest().onReceive(app, new Intent());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long ahead = shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 110000 && ahead <= 120000);
    }
}
