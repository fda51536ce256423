package solneren.liveweatherwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Splash routing, the setup and welcome-back wizards and the Settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupAndSettingsTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The returned server is not needed here; the call is kept for its side effect of clearing
        // static state between tests.
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        // The dialog title sits in the library's own text view, so its id comes from the library's
        // R class, not the app's.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(me.lanbenex.gnarlydialog.R.id.mTextView1)).getText().toString();
    }

    /** The one screen the splash opens, though the user leaves it and comes back during the delay. */
    private Intent splashLeadsTo() {
        // Pausing and resuming during the splash delay checks that coming back does not schedule a
        // second start.
        Activity_Splash_Screen splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup().pause().resume().get();
        // Three seconds of looper time are enough to run out the splash delay without waiting in
        // real time.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A second started activity would mean the pause and resume opened the next screen twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        return next;
    }

    @Test
    public void theSplashOpensTheWelcomeBackWizardAfterAnUpdateAndTheHomeScreenOtherwise() throws Exception {
        // A stored version code of 50 is older than the app's own, which the splash treats as an
        // update and routes to the welcome-back wizard with source extra 1.
        prefs.edit().putInt(StaticStuff.updateTimeKey, 15).putInt(Module_MyVersionChecker.versionCodeKey, 50).commit();
        Intent next = splashLeadsTo();
        assertEquals(Activity_WelcomeBack.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("SOURCE_EXTRA_NAME", 0));
        // The second run finds the version already recorded by the first, so it goes straight to
        // the home screen.
        assertEquals(MainActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
        // Waits for a preference the splash or home screen writes asynchronously, so that work
        // finishes inside this test instead of leaking into the next one.
        TestServer.waitFor(() -> prefs.contains("com.example.liveweatherwallpaper.KEY_SHARED_PREFS_AD_FREQUENCY_MAIN_ACTIVITY_POPUP"));
    }

    @Test
    public void aLaunchFromATappedNotificationIsRecorded() {
        // The extra marks the launch as coming from a tapped weather notification, which the
        // splash counts under notificationLaunchesKey.
        Intent tapped = new Intent(app, Activity_Splash_Screen.class).putExtra(Module_MyPushNotifications.notificationTypeExtra, Module_MyPushNotifications.weatherNotificationId);
        Robolectric.buildActivity(Activity_Splash_Screen.class, tapped).setup();
        assertEquals(1, prefs.getInt(Module_MyPushNotifications.notificationLaunchesKey, 0));
    }

    @Test
    public void theSetupWizardStepsThroughFourPagesSavesTheBasicSettingsAndOpensTheHomeScreen() {
        Activity_InitialSetup setup = Robolectric.buildActivity(Activity_InitialSetup.class,
                new Intent(app, Activity_InitialSetup.class).putExtra("SOURCE_EXTRA_NAME", 1)).setup().get();
        Button back = setup.findViewById(R.id.Activity_Initial_Setup_Button_Back);
        Button next = setup.findViewById(R.id.Activity_Initial_Setup_Button_Next);
        assertEquals("1 / 4", text(setup, R.id.Activity_Initial_Setup_TextView_Num));
        // On the first of four pages there is nothing to go back to, so Back starts disabled.
        assertFalse(back.isEnabled());

        next.performClick();
        next.performClick();
        // Page changes attach fragments through the main looper, so it is idled before the third
        // page's views are looked up.
        shadowOf(setup.getMainLooper()).idle();
        assertEquals("3 / 4", text(setup, R.id.Activity_Initial_Setup_TextView_Num));
        CompoundButton units = setup.findViewById(R.id.Settings_Switch_Units);
        boolean fahrenheit = units.isChecked();
        // Flipping the switch from whatever it showed, rather than to a fixed value, makes the
        // check independent of the default unit.
        units.setChecked(!fahrenheit);
        assertEquals(!fahrenheit, Module_Settings.getSetting(app, Module_Settings.unitsKey));
        ((CheckBox) setup.findViewById(R.id.fragment_settings_holidays_CheckBox_overall)).setChecked(false);
        assertFalse(Module_Settings.getSetting(app, Module_Settings.holidayWallpapersKey));

        // Going back a page and forward again rebuilds the third page from the stored settings,
        // which the next two checks compare with the values just set.
        back.performClick();
        next.performClick();
        shadowOf(setup.getMainLooper()).idle();
        assertEquals(!fahrenheit, ((CompoundButton) setup.findViewById(R.id.Settings_Switch_Units)).isChecked());
        assertFalse(((CheckBox) setup.findViewById(R.id.fragment_settings_holidays_CheckBox_overall)).isChecked());

        next.performClick();
        shadowOf(setup.getMainLooper()).idle();
        assertEquals("4 / 4", text(setup, R.id.Activity_Initial_Setup_TextView_Num));
        // Next is disabled on the last page, so the only way forward is that page's own Continue
        // button.
        assertFalse(next.isEnabled());
        setup.findViewById(R.id.Fragment_WeNeedYou_Button_ViewVideo).performClick();
        // Viewing the video must leave the wizard open.
        assertFalse(setup.isFinishing());
        setup.findViewById(R.id.Fragment_WeNeedYou_Button_Continue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void theSetupWizardOpenedFromAboutOnlyCloses() {
        Activity_InitialSetup setup = Robolectric.buildActivity(Activity_InitialSetup.class,
                new Intent(app, Activity_InitialSetup.class).putExtra("SOURCE_EXTRA_NAME", 2)).setup().get();
        // Opened from About, finishing the wizard only closes it and starts nothing.
        setup.findViewById(R.id.Fragment_Welcome_Button_Finish).performClick();
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void theWelcomeBackWizardOpensTheHomeScreenWhenFinished() {
        Activity_WelcomeBack welcome = Robolectric.buildActivity(Activity_WelcomeBack.class,
                new Intent(app, Activity_WelcomeBack.class).putExtra("SOURCE_EXTRA_NAME", 1)).setup().get();
        assertEquals("1 / 4", text(welcome, R.id.Activity_Welcome_Back_TextView_Num));
        assertFalse(welcome.findViewById(R.id.Activity_Welcome_Back_Button_Back).isEnabled());
        // The Finish button on the first page ends the welcome-back wizard early and still leads
        // to the home screen.
        welcome.findViewById(R.id.Fragment_WelcomeBack_Button_Finish).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void settingsShowAndSaveEachValueAndExplainThem() {
        // Puts every setting at its default, so the toasts and Halloween boxes start checked.
        Module_Settings.initializeSettings(app);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The first opening of Settings shows a what's-new dialog; the reset lets the later
        // reopening prove it is shown only once.
        assertEquals(app.getString(R.string.Settings_Sweetalert_Whats_New_Title), dialogTitle());
        ShadowDialog.reset();

        CheckBox toasts = settings.findViewById(R.id.Settings_CheckBox_CheckingTheWeatherAndTemp_Toasts);
        assertTrue(toasts.isChecked());
        toasts.setChecked(false);
        // The checkbox shows the off label as its own text and writes the setting as soon as it
        // changes.
        assertEquals(app.getString(R.string.Settings_VALUE_OFF), toasts.getText().toString());
        assertFalse(Module_Settings.getSetting(app, Module_Settings.weatherToastsKey));

        settings.findViewById(R.id.Settings_TextView_FunFactNotifications).performClick();
        assertEquals(app.getString(R.string.Settings_TextView_FunFactNotifications), dialogTitle());
        settings.findViewById(R.id.Settings_Button_Help).performClick();
        assertEquals(app.getString(R.string.Settings_Sweetalert_Help_Title), dialogTitle());
        settings.findViewById(R.id.Settings_Button_ResetAppBackgroundToDefault).performClick();
        // Resetting the background stores the default summer clear picture as the current
        // wallpaper URL.
        assertEquals(StaticStuff.summerClearPictureUrl, prefs.getString(StaticStuff.currentWallpaperUrlKey, null));

        CheckBox overall = settings.findViewById(R.id.fragment_settings_holidays_CheckBox_overall);
        CheckBox halloween = settings.findViewById(R.id.fragment_settings_holidays_CheckBox_Halloween);
        assertTrue(halloween.isChecked());
        // Unchecking the overall holiday box also unchecks and disables each holiday box and saves
        // each as off.
        overall.setChecked(false);
        assertFalse(halloween.isChecked());
        assertFalse(halloween.isEnabled());
        assertFalse(Module_Settings.getSetting(app, Module_Settings.halloweenKey));

        ShadowDialog.reset();
        Settings again = Robolectric.buildActivity(Settings.class).setup().get();
        // A null latest dialog after the reset shows the what's-new dialog was not shown again.
        assertNull(ShadowDialog.getLatestDialog());
        // The new screen reads the stored value, so the earlier change survives reopening.
        assertFalse(((CheckBox) again.findViewById(R.id.Settings_CheckBox_CheckingTheWeatherAndTemp_Toasts)).isChecked());
    }

    @Test
    public void belowNougatTheLockScreenErrorIconShowsAndExplains() {
        // Only Build.VERSION.RELEASE is changed, so the screen is expected to judge the Android
        // version from the release string; 6.0 counts as below Nougat.
        ShadowBuild.setVersionRelease("6.0");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        View icon = settings.findViewById(R.id.Settings_ImageView_LockScreen_Error);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals(app.getString(R.string.Settings_Sweetalert_Wallpaper_Lockscreen_Not_Supported_Title), dialogTitle());
        // Below Nougat the lock screen wallpaper checkbox is disabled and the error icon explains
        // why.
        assertFalse(settings.findViewById(R.id.Settings_CheckBox_Wallpaper_LockScreen).isEnabled());

        Activity_InitialSetup setup = Robolectric.buildActivity(Activity_InitialSetup.class,
                new Intent(app, Activity_InitialSetup.class).putExtra("SOURCE_EXTRA_NAME", 1)).setup().get();
        // Two clicks reach the third page, which reuses the Settings views and must show the same
        // lock screen error icon.
        setup.findViewById(R.id.Activity_Initial_Setup_Button_Next).performClick();
        setup.findViewById(R.id.Activity_Initial_Setup_Button_Next).performClick();
        shadowOf(setup.getMainLooper()).idle();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.Settings_ImageView_LockScreen_Error).getVisibility());
    }

    @Test
    public void windUnitsDefaultsComeFromTheirOwnSetting() {
        // Units are set to false before defaults are applied, to show that initializeSettings does
        // not overwrite a stored unit and does not copy it into wind units.
        Module_Settings.setSetting(app, Module_Settings.unitsKey, false);
        Module_Settings.initializeSettings(app);
        assertFalse(Module_Settings.getSetting(app, Module_Settings.unitsKey));
        assertTrue(Module_Settings.getSetting(app, Module_Settings.windUnitsKey));
    }
}
