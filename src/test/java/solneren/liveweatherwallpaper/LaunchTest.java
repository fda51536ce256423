/*
 * Runs the app in Robolectric from its launcher intent, checks that the splash screen draws its
 * title and logo, then advances the clock and checks that a first run moves on to the initial
 * setup. It prints the screens it reaches along the way.
 */
package solneren.liveweatherwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a launcher does and prints the screens it reaches (the README's start
 * command).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsTheSplashThenTheSetupOnAFirstRun() throws Exception {
        // Obtains the stub server before any activity starts, so the splash screen's requests have
        // somewhere to go.
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the merged manifest, so this assertion checks that the
        // splash screen is the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Activity_Splash_Screen.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, post-create, resume and visible, so the views can be queried
        // straight afterwards.
        Activity_Splash_Screen splash = Robolectric.buildActivity(Activity_Splash_Screen.class, launch).setup().get();
        TextView title = splash.findViewById(R.id.splash_textview_title);
        ImageView logo = splash.findViewById(R.id.splash_imageview_logo_lww);
        assertEquals("Live Weather Wallpaper", title.getText().toString());
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getDrawable());
        System.out.println("Reached " + splash.getClass().getSimpleName() + ": \"" + title.getText() + "\" with its logo");

        // Advancing the main looper's clock by three seconds runs the splash screen's delayed work
        // without waiting in real time.
        shadowOf(splash.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_InitialSetup.class.getName(), next.getComponent().getClassName());
        // 51 matches Module_MyVersionChecker.versionCode, which shows that the splash screen
        // recorded the installed version before it left.
        assertEquals(51, app.getSharedPreferences(StaticStuff.sharedPrefsName, 0).getInt(Module_MyVersionChecker.versionCodeKey, -1));
        System.out.println("Then reached " + next.getComponent().getShortClassName());
    }
}
