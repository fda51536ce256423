package solneren.liveweatherwallpaper;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash screen. After a 2 second delay it sends the user to onboarding on first run, to the
 * welcome-back screen when the version has changed, and to the main screen otherwise.
 */
public class Activity_Splash_Screen extends AppCompatActivity {

    TextView titleText;
    ImageView logoImage;
    SharedPreferences preferences;
    // Holds the delayed launch, so that a pause cancels it and only the last resume's launch runs.
    Handler launchHandler = new Handler();
    private void startLogoAnimations()
    {
        Animation animationPowerButtonGrow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.power_button_grow);
        Animation animationSunRotateGrow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_sun_rotate_grow);
        //Keeps the Views at the last position of the animation once it ends
        animationPowerButtonGrow.setFillAfter(true);
        animationSunRotateGrow.setFillAfter(true);
        //Launching animations
        titleText.startAnimation(animationPowerButtonGrow);
        logoImage.startAnimation(animationSunRotateGrow);
    }
    private void initNotificationsAndSplash()
    {
        //Getting MyPushNotification data, and bumping the notification opened stats count
        Module_MyPushNotifications.handleNotificationIntent(this, getIntent());
        //Init Ad from Firebase
        Module_SplashScreen.prepareAdFrequency(this);
        //Start Analytics count
        Module_SplashScreen.prepareFunFacts(this);
    }
    private void bindViews()
    {
        titleText = findViewById(R.id.splash_textview_title);
        logoImage = findViewById(R.id.splash_imageview_logo_lww);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__splash__screen);

        bindViews();

        // The notification tracking reads the intent that launched the splash, once per launch.
        initNotificationsAndSplash();
    }
    @Override
    protected void onPause() {
        super.onPause();
        launchHandler.removeCallbacksAndMessages(null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A delayed launch is posted on each resume and cancelled on pause. The animations below
        // start straight away, not after the delay.
        launchHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                preferences = getSharedPreferences(StaticStuff.sharedPrefsName, MODE_PRIVATE);
                // -1 marks a missing update time key. It is treated as first run and leads to
                // onboarding.
                int updateTime = preferences.getInt(StaticStuff.updateTimeKey, -1);
                final Intent intentMain = new Intent(getBaseContext(), MainActivity.class);
                final Intent intentOnboarding = new Intent(getBaseContext(), Activity_InitialSetup.class);
                final Intent intentWelcomeBack = new Intent(getBaseContext(), Activity_WelcomeBack.class);
                if (updateTime != -1)
                {
                    if (!Module_MyVersionChecker.checkVersionChanged(getBaseContext(), Module_MyVersionChecker.versionCodeKey))
                    {
                        //Scene transitions on Android versions that support them
                        if (Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() >= Module_MyAndroidVersionManager.lollipopVersion)
                        {
                            //Try running this in a try catch, to bypass the transitions if something bad happens
                            try
                            {
                                //Pairs are two together, the pair of the image, and its transition name and the same for the TextView (Title)
                                Pair<View, String> pair1 = Pair.create((View) logoImage, logoImage.getTransitionName());
                                // Shared elements are matched by transition name, so the target
                                // screen needs views with the same names for the animation to line
                                // up.
                                Pair<View, String> pair2 = Pair.create((View) titleText, titleText.getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Activity_Splash_Screen.this, pair1, pair2);
                                startActivity(intentMain, options.toBundle());
                            }
                            catch (Exception ignored)
                            {
                                // Any failure while building the transition falls back to a plain
                                // start, so the user still reaches the main screen.
                                startActivity(intentMain);
                            }
                        }
                        else
                        {
                            startActivity(intentMain);
                        }
                    }
                    else
                    {
                        //Sending value to OnboardingActivity the source is coming from
                        intentWelcomeBack.putExtra("SOURCE_EXTRA_NAME", 1);
                        startActivity(intentWelcomeBack);
                        finish();
                    }
                }
                else
                {
                    // On first run the version code is recorded before onboarding starts.
                    Module_MyVersionChecker.recordVersionCode(Activity_Splash_Screen.this);

                    //Sending value to OnboardingActivity the source is coming from
                    intentOnboarding.putExtra("SOURCE_EXTRA_NAME", 1);
                    startActivity(intentOnboarding);
                    finish();
                }
                // Reached on every path, including the main-screen starts, so the splash never
                // stays on the back stack.
                finish();
            }
        }, 2000);

        startLogoAnimations();
    }
}
