/*
 * Runs the home screen of a live weather wallpaper app. It shows the last saved weather, lets the
 * user switch the background service on and off, and drives the server checks, ads and surveys
 * around that. Weather values are only read here, from SharedPreferences under StaticStuff keys:
 * loadPreferences loads them and refreshWeatherDisplay pushes them into the fragments. onCreate
 * sets up the layout, handler, location client and ad. Each onStart then runs initialize and
 * chains Volley requests for the API key, update time, database version, server status and app
 * version. Failed requests retry by calling themselves again until
 * Module_MyWeatherUpdateManager.canUpdateWeather refuses.
 */
package solneren.liveweatherwallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanbenex.gnarlydialog.GnarlyDialog;

import solneren.liveweatherwallpaper.home_screen_frags.FragmentActivate;
import solneren.liveweatherwallpaper.home_screen_frags.FragmentMainWeatherDetails;
import solneren.liveweatherwallpaper.home_screen_frags.FragmentStatus;
import solneren.liveweatherwallpaper.home_screen_frags.FragmentSunriseSunset;
import solneren.liveweatherwallpaper.home_screen_frags.FragmentWallpaperSource;
import solneren.liveweatherwallpaper.home_screen_frags.FragmentWind;

public class MainActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        PollfishCompletedSurveyListener,
        PollfishOpenedListener,
        PollfishClosedListener,
        PollfishReceivedSurveyListener,
        PollfishSurveyNotAvailableListener,
        PollfishUserNotEligibleListener,
        FragmentActivate.OnFragmentActivateInteractionListener,
        FragmentMainWeatherDetails.OnFragmentMainWeatherDetailsInteractionListener,
        FragmentWallpaperSource.OnFragmentWallpaperSourceInteractionListener,
        FragmentWind.OnWindFragmentInteractionListener
{
    /* Constants */

        /* Permission Request Codes */
        final int REQUEST_CODE_LOCATION = 1;

        /**
         * Counts refusals of background location in onRequestPermissionsResult. Because it is
         * static, it outlives new instances of this activity for as long as the process lives, so
         * a second refusal in that span stops the re-prompt. Nothing in this class resets it.
         */
        public static int backgroundDenialCount;


        /* Handler Messages */
        final int MSG_WEATHER = 1;

    /* Components */
        /* Views */
        LinearLayout wrapperLayout = null;

        /* Fragments */
        FragmentActivate activateFragment;
        /**
         * Each fragment field is filled by bindViews from the inflated layout and stays null until
         * then, so every method that touches a fragment needs initialize to have run first.
         */
        FragmentSunriseSunset sunriseSunsetFragment;
        FragmentStatus statusFragment;
        FragmentMainWeatherDetails weatherDetailsFragment;
        FragmentWallpaperSource wallpaperSourceFragment;
        FragmentWind windFragment;


    /* Variables */

        /* Shared Preferences */
        SharedPreferences prefs;

        /* Weather Data */
        String cityName,currentConditions,sunsetTime,sunriseTime;
        /**
         * Raw value from lastLocationTempKey, with -1000 loaded when the key is missing.
         * refreshWeatherDisplay hands it to StaticStuff.kelvinToFahrenheit or kelvinToCelsius for
         * display rather than showing it directly.
         */
        int temperature;
        String lastUpdateTime;
        /**
         * Set by initActivationState: true when updateTimeKey holds no saved value (-1). onStart
         * then fetches the API key, which chains the update time fetch whose saved result makes
         * this false on a later start.
         */
        boolean needToGetUpdateTime;
        String windDirection,windSpeed;

        /* RequestQueue */
        RequestQueue requestQueue;

        /* Handlers */
        public Handler updateHandler;

        /* Google API client */
        GoogleApiClient apiClient;

        /* AlarmManager */
        PendingIntent alarmIntent;

        /* Firebase Analytics */
        private FirebaseAnalytics firebaseAnalytics;

        /* Firebase Interstitial Ad */
        InterstitialAd interstitialAd;

        /* Booleans */
        boolean weatherDataLoaded;
        /**
         * Set true in onActivateRequested only when activation starts without loaded weather data.
         * It is cleared in the same callback right after showActivatedState(true), so only that
         * path offers an interstitial.
         */
        boolean activationPending = false;
        /**
         * Set when the user clicks an interstitial and cleared at each onResume. While it is true,
         * an ad that finishes loading is not shown automatically.
         */
        boolean adRewarded = false;
        /**
         * Tells onResume whether to start Pollfish. onStart sets it true only when the first-run
         * fetches were not needed and no survey explanation is due on this start.
         */
        private boolean pollfishPending = false;
        /**
         * Links two Pollfish callbacks. It is set when a survey completes, then read and cleared
         * when the survey panel closes, so the reward alert appears once per completion.
         */
        private boolean surveyCompleted = false;

    /**
     * Collects every location permission not yet granted. If any is missing, it shows a disclosure
     * dialog whose button sends the system request with REQUEST_CODE_LOCATION, and the answer
     * arrives in onRequestPermissionsResult. Returns true only when nothing is missing. Example:
     * with fine granted but coarse not, on a release below android10Version, the list holds only
     * coarse, the dialog shows and false is returned.
     */
    @SuppressLint("InlinedApi")
    private boolean checkLocationPermissions()
    {
        int permissionAndroidFineLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionAndroidCoarseLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // Final so the click listener below can still read the list when the dialog button is
        // tapped later.
        final List<String> permissions = new ArrayList<>();

        if(permissionAndroidFineLocation != PackageManager.PERMISSION_GRANTED)
        {permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);}
        if(permissionAndroidCoarseLocation != PackageManager.PERMISSION_GRANTED)
        {permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);}
        // Background location is a separate permission only from android10Version on.
        // Below that version it is never requested.
        if(Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() >= Module_MyAndroidVersionManager.android10Version)
        {
            int permissionAndroidBackgroundLocation = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if(permissionAndroidBackgroundLocation != PackageManager.PERMISSION_GRANTED)
            {permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);}
        }

        if(!permissions.isEmpty())
        {
            final GnarlyDialog dialog = new GnarlyDialog(this, GnarlyDialog.GNARLY_DIALOG_INFO);

            dialog.setTitle("Location permission");
            dialog.setContent
                    (getString(R.string.MainActivity_gnarlyDialogLocationProminentDisclosureContent));
            dialog.setPrimaryButton("Dismiss");
            dialog.setPrimaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The system request goes out only when this button is pressed, after the
                    // disclosure text has been shown.
                    ActivityCompat
                            .requestPermissions
                                    (MainActivity.this,
                                    permissions.toArray(new String[permissions.size()]),
                                            REQUEST_CODE_LOCATION);
                    dialog.animateDismiss();
                }
            });
            dialog.showWithAnimation();

            return false;
        }
        else
        {return true;}
    }

    /* FIREBASE AND ANDROID DEVELOPER TOPICS */
        /* Ads */
        private void loadInterstitialAd()
        {
            // Builds the ad object and starts its first load. The listener set next decides what
            // happens when this load and every later one finishes.
            interstitialAd = Module_MyFirebaseAdManager.createInterstitialAd(this);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    // Each close starts loading the next ad, so onAdLoaded runs again and may show
                    // it if the tracker still reports an ad as due and no click has been recorded.
                    super.onAdClosed();
                    /*getting new ad for next time*/
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i)
                {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.popUpInitial, Module_MyFirebaseAnalytics.opened);
                }

                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    // Showing an ad on load is gated twice: the screen view tracker must report an
                    // ad as due, and the user must not have clicked an ad since the last onResume.
                    if(Module_MyScreenViewTracker.isAdDue(MainActivity.this))
                    {
                        if(!adRewarded)
                        {showInterstitialAd();}
                    }
                }

                @Override
                public void onAdClicked()
                {
                    super.onAdClicked();

                    // Marks the click so that loads finishing after this, until the next onResume,
                    // do not pop up another ad on their own.
                    adRewarded = true;

                    Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.popUpInitial, Module_MyFirebaseAnalytics.clickedAction);
                }
            });
        }

        /**
         * Called from the load callback, from onResume and from showActivatedState. When the ad
         * manager refuses, nothing happens here at all, not even the not-loaded log.
         */
        private void showInterstitialAd()
        {
            // canShowAdAndLog gates every show. If no ad is loaded yet, only an event is logged and
            // nothing is shown.
            if(Module_MyFirebaseAdManager.canShowAdAndLog(this, Module_MyFirebaseAnalytics.popUpInitial, firebaseAnalytics))
            {
                if(interstitialAd.isLoaded())
                {interstitialAd.show();}
                else
                {Module_MyFirebaseAnalytics.logAdNotLoaded(firebaseAnalytics, Module_MyFirebaseAnalytics.popUpInitial);}
            }
        }

        private void checkAdOnResume()
        {
            // Cleared at every resume, so a click during an earlier visit never blocks the ad
            // check that follows.
            adRewarded = false;

            // The view is recorded before isAdDue is asked, so this visit already counts toward
            // the decision.
            Module_MyScreenViewTracker.recordView(this, Module_MyScreenViewTracker.MAIN_SCREEN);
            if(Module_MyScreenViewTracker.isAdDue(this))
            {
                if(!adRewarded)
                {showInterstitialAd();}
            }
        }

        /* Surveys */
        private void showPollfish()
        {
            // Configures Pollfish in custom mode with its indicator at the middle right and binds
            // it to this activity, whose Pollfish listener methods below receive its events.
            String pollfishAPIKey = getString(R.string.pollfish_API_Key);
            PollFish.ParamsBuilder builder = new PollFish.ParamsBuilder(pollfishAPIKey);
            builder.customMode(true);
            builder.indicatorPosition(Position.MIDDLE_RIGHT);
            builder.build();
            PollFish.initWith(MainActivity.this, builder);
        }

        /* Application Version */

        public void showNewVersionDialog()
        {
            // The update prompt is logged as an analytics action before the dialog is built.
            Module_MyFirebaseAnalytics.logParamEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.updatePopup);

            final GnarlyDialog dialog = new GnarlyDialog(this);

            dialog.setTitle(getString(R.string.MainActivity_Sweetalert_NewVersionAvailable_Title));
            dialog.setContent
                    (getString(R.string.MainActivity_Sweetalert_NewVersionAvailable_Content));
            dialog.setPrimaryButton
                    (getString(R.string.MainActivity_Sweetalert_NewVersionAvailable_Confirm));
            dialog.setPrimaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    dialog.animateDismiss();

                    String appPackageName = getPackageName(); //package name of the app
                    // Tries the Play Store app scheme first. If no app handles it,
                    // ActivityNotFoundException sends the user to the store web page for the same
                    // package instead.
                    try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            dialog.setSecondaryButton
                    (getString(R.string.MainActivity_Sweetalert_NewVersionAvailable_Cancel));
            dialog.setSecondaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    dialog.animateDismiss();
                }
            });
            // With outside touches disabled, the dialog closes only through its two buttons.
            dialog.setCancelableOnTouchOutside(false);
            dialog.showWithAnimation();
        }

    /**
     * These four helpers only pick string resources for Module_MyScreenNotifications. The reward
     * and no-reward pair serves the support flow in onActivityResult, the explanation serves
     * onStart, and the in-main reward variant serves onPollfishClosed.
     */
    private void showNotGotRewardAlert()
    {
        Module_MyScreenNotifications.showErrorDialog(MainActivity.this,
                R.string.MainActivity_Sweetalert_DidNotGetTheReward_Title,
                R.string.MainActivity_Sweetalert_DidNotGetTheReward_Content);
    }
    private void showSurveyExplanationAlert()
    {
        Module_MyScreenNotifications.showBasicDialog(MainActivity.this,
                R.string.MainActivity_Sweetalert_sweetAlertExplainTheSurveys_Title,
                R.string.MainActivity_Sweetalert_sweetAlertExplainTheSurveys_Content);
    }
    private void showGotRewardAlert()
    {
        Module_MyScreenNotifications.showSuccessAlert(MainActivity.this,
                R.string.MainActivity_Sweetalert_GotTheReward_Title,
                R.string.MainActivity_Sweetalert_GotTheReward_Content,
                R.string.MainActivity_Sweetalert_GotTheReward_Confirm_Text);
    }
    private void showGotRewardInMainAlert()
    {
        Module_MyScreenNotifications.showSuccessAlert(MainActivity.this,
                R.string.MainActivity_Sweetalert_GotTheRewardInMainActivity_Title,
                R.string.MainActivity_Sweetalert_GotTheReward_Content,
                R.string.MainActivity_Sweetalert_GotTheReward_Confirm_Text);
    }

    private void ignoreMessage(final String msg){}

    /**
     * Swaps the home screen background with a fade. The fade-out starts now, and only when it ends
     * are the new bitmap set and the fade-in started, so the image never changes while fully
     * visible. setFillAfter keeps each animation's end state on the view. A null bitmap, such as
     * after a failed download, is only logged and leaves the current background.
     */
    private void fadeWrapperBackground(final Bitmap bmp) {
        if (bmp != null) {
            final Animation outAnimation, inAnimation;
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            outAnimation.setFillAfter(true);
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            inAnimation.setFillAfter(true);

            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation2) {
                    Module_MyDebugLogs.log("fadeWrapperSetBG", "fadeOut onAnimationEnd");

                    wrapperLayout.setBackground(new BitmapDrawable(getResources(), bmp));
                    wrapperLayout.startAnimation(inAnimation);
                }
                public void onAnimationRepeat(Animation animation) {/* unused */}

                public void onAnimationStart(Animation animation) {
                    Module_MyDebugLogs.log("fadeWrapperSetBG", "fadeOut onAnimationStart");
                }
            });


            // A failure to start the animation is reported through Module_MyErrors instead of
            // propagating out of this method.
            try {
                wrapperLayout.startAnimation(outAnimation);
            }catch(Exception e){
                Module_MyErrors.reportError(this,Module_MyErrors.homescreenAnimationError,e);
            }


            if(wrapperLayout != null)
            {}else{ Module_MyDebugLogs.log("fadeWrapperSetBG","linearlayout_homescreen_wrapper == null for some reason so cannot animate it"); }
        }
        else {

            Module_MyDebugLogs.log("fadeWrapperSetBG","Error: fadeWrapperSetBGFadeBackIn() the passed bitmap was null");

        }
    }

    private void onManualUpdateStarted()
    {
    }

    /**
     * Asks Module_MyManualUpdateManager whether a manual update is allowed now. If so, the request
     * is logged and sent, and its end later arrives through onManualUpdateFinished. If not, the
     * limit hit is logged and a dialog tells the user how long until the next update is possible.
     */
    private void manualUpdate()
    {

        if(Module_MyManualUpdateManager.canManualUpdate(this))
        {
            Module_MyFirebaseAnalytics.logParamEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.manWeatherUpdate);


            onManualUpdateStarted();

            Module_MyManualUpdateManager.requestManualUpdate(this);


        }
        else
            {
                Module_MyFirebaseAnalytics.logParamEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.manWeatherUpdateLimit);


                // Minutes left until the next hour. They go into the dialog text together with the
                // literal 2.
                int nextUpdateMins = Module_MyManualUpdateManager.minutesUntilNextHour();

                Module_MyScreenNotifications.showBasicDialog
                        (MainActivity.this,
                                R.string.MainActivity_ManualUpdate_Sweetalert_Title,
                                getString(R.string.MainActivity_ManualUpdate_Sweetalert_Content,
                                        2,
                                        nextUpdateMins));
            }
    }

    private void updateMainBackground()
    {
        // The whole background refresh is skipped when the dynamic background setting is off, and
        // the layout keeps whatever background it has.
        if(Module_Settings.getSetting(MainActivity.this, Module_Settings.dynamicBackgroundsKey))
        {
            // prefs is normally opened in initialize. This lazy open keeps the method usable if it
            // runs before that.
            if (prefs == null) {
                prefs = getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
            }

            // When no wallpaper URL has been saved yet, a fixed default picture URL from
            // StaticStuff is used.
            final String wallpaperURL = prefs.getString
                    (StaticStuff.currentWallpaperUrlKey, StaticStuff.summerClearPictureUrl);

            Module_MyDebugLogs.log(MainActivity.class.getCanonicalName(), "updateMainscreenBackground() wallpaperURL: " + wallpaperURL);

            // Picasso's get() loads synchronously and must not run on the main thread.
            // doInBackground does the download, and onPostExecute, back on the main thread, hands
            // the bitmap to the fade. The bitmap field carries the result between the two steps.
            final AsyncTask mTask = new AsyncTask() {
                Bitmap bitmap = null;

                @SuppressLint("NewApi")
                @Override
                protected Object doInBackground(Object[] objects) {
                    Module_MyDebugLogs.log(getClass().getCanonicalName(), "updateMainscreenBackground() AsyncTask doInBackground()");
                    try {
                        // An IOException leaves bitmap null, which fadeWrapperBackground treats as
                        // nothing to show.
                        bitmap = null;
                        bitmap = Picasso.with(MainActivity.this).load(wallpaperURL).get();

                    } catch (IOException e) {
                        Module_MyDebugLogs.log(getClass().getCanonicalName(), "updateMainscreenBackground() AsyncTask doInBackground() Error getting wallpaper url with Picasso: " + e.getMessage());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    Module_MyDebugLogs.log(getClass().getCanonicalName(), "updateMainscreenBackground() AsyncTask onPostExecute() setting layout wallpaper");
                    fadeWrapperBackground(bitmap);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Module_MyDebugLogs.log(getClass().getCanonicalName(), "updateMainscreenBackground() AsyncTask onPreExecute()");
                }
            };
            mTask.execute();
        }
        else
            {
                Module_MyDebugLogs.log("updateMainscreenBG","KEY_SHARED_PREFS_SETTINGS_DYNAMIC_APP_BACKGROUNDS is set to false so not dynamically changing the app's background");
            }
    }

    /* Fragment Initializations */

    public void refreshFragments()
    {
        // Puts the activate and status fragments back into their inactive look. It is used at
        // start for a never-set or off status and after deactivation.
        this.activateFragment.showInactiveStatus();
        this.statusFragment.showAppNotActive();
    }

    /**
     * Must run after setContentView in onCreate, because each fragment is found by id in that
     * layout. An id missing from the layout leaves its field null.
     */
    public void bindViews()
    {
        WallpaperManager.getInstance(this);
        wrapperLayout = this.findViewById(R.id.linearlayout_homescreen_wrapper);

        activateFragment = (FragmentActivate)
                getSupportFragmentManager().findFragmentById(R.id.fragmentActivate);
        sunriseSunsetFragment = (FragmentSunriseSunset)
                getSupportFragmentManager().findFragmentById(R.id.fragmentSunriseSunset);
        statusFragment = (FragmentStatus)
                getSupportFragmentManager().findFragmentById(R.id.fragmentStatus);
        weatherDetailsFragment = (FragmentMainWeatherDetails)
                getSupportFragmentManager().findFragmentById(R.id.fragmentMainWeatherDetails);
        wallpaperSourceFragment = (FragmentWallpaperSource)
                getSupportFragmentManager().findFragmentById(R.id.fragmentCurrentWallpaperSource);
        windFragment = (FragmentWind)
                getSupportFragmentManager().findFragmentById(R.id.fragmentWind);
    }

    public void setupViews() {

    }

    /**
     * Reads the last saved weather into fields. A missing city key returns the "ERROR" default,
     * which marks the data as not loaded and leaves the other fields unchanged. Otherwise every
     * field is read, each with its own fallback, such as -1000 for temperature. Example: after a
     * fresh install nothing is saved, so weatherDataLoaded becomes false and refreshWeatherDisplay
     * hides the weather views.
     */
    public void loadPreferences() {
        // This local shadows the field of the same name. The field itself is filled from the same
        // key a few lines below.
        String cityName = prefs.getString(StaticStuff.lastLocationCityKey, "ERROR");


        if (cityName.equals("ERROR")) {
            weatherDataLoaded = false;
        } else {

            this.weatherDataLoaded = true;

            this.cityName = prefs.getString(StaticStuff.lastLocationCityKey, "ERROR");
            this.temperature = prefs.getInt(StaticStuff.lastLocationTempKey, -1000);
            this.currentConditions = prefs.getString(StaticStuff.lastLocationSkyKey, "ERROR");
            this.lastUpdateTime = prefs.getString(StaticStuff.lastLocationTimestampKey, "ERROR");
            this.sunriseTime = prefs.getString(StaticStuff.sunriseKey, "Sunrise ERROR");
            this.sunsetTime = prefs.getString(StaticStuff.sunsetKey, "Sunset: ERROR");
            this.windDirection = prefs.getString(StaticStuff.lastLocationWindDirectionKey, "ERROR");
            this.windSpeed = prefs.getString(StaticStuff.lastLocationWindSpeedKey, "ERROR");


        }
    }

    /**
     * Hides all four weather fragments. It is called when no weather has been saved yet.
     */
    public void hideWeatherViews()
    {
        this.weatherDetailsFragment.getView().setVisibility(View.GONE);

        this.sunriseSunsetFragment.getView().setVisibility(View.GONE);

        this.wallpaperSourceFragment.getView().setVisibility(View.GONE);

        this.windFragment.getView().setVisibility(View.GONE);
    }

    /* Initializers */
    public void initialize ()
    {
        // Called from each onStart. The order matters: views are bound before anything touches the
        // fragments, prefs is opened before initActivationState and loadPreferences read it, and
        // the display is refreshed last, once the fields hold saved data.
        Module_MyFirebaseAnalytics.logScreenView(firebaseAnalytics, Module_MyFirebaseAnalytics.mainActivityName);
        Module_MyGoogleAnalytics.trackScreen(getApplication(),Module_MyGoogleAnalytics.mainActivityScreen);

        Module_MyRatingsAndReviews.checkRatingPrompt(this);

        bindViews();

        setupViews();
        prefs = getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        // The queue is created once per instance and reused across restarts. Every fetch method
        // adds its request to it.
        if (requestQueue == null) {requestQueue = Volley.newRequestQueue(getBaseContext());}

        // Runtime permission prompts exist only from Android 6.0 (API 23) on. Earlier releases
        // grant permissions at install.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {checkLocationPermissions();}

        initActivationState();

        this.loadPreferences();

        refreshWeatherDisplay();
    }

    /**
     * Restores the on/off look from statusAppKey. A value of -1 (never set) or 0 shows inactive
     * with the power button off. A value of 1 shows active without an ad, sets the power button on
     * and schedules the alarm again on every start. Any other stored value matches neither branch
     * and leaves the fragments unchanged.
     */
    public void initActivationState()
    {
        if(prefs.getInt(StaticStuff.updateTimeKey, -1) == -1)
        {
            needToGetUpdateTime=true;
        }
        else
        {
            needToGetUpdateTime=false;
        }

        int activated = prefs.getInt(StaticStuff.statusAppKey, -1);

        if((activated == -1)||(activated==0))
        {
            refreshFragments();
            activateFragment.updatePowerButtonBackground(StaticStuff.powerButtonOff);
        }
        else if(activated==1)
        {
            showActivatedState(false);
            activateFragment.updatePowerButtonBackground(StaticStuff.powerButtonOn);
            StaticStuff.scheduleAlarm(this);
        }
    }
    /**
     * Switches the activate and status fragments to their active look. When showAd is true, it
     * first offers an interstitial, subject to showInterstitialAd's own checks.
     */
    public void showActivatedState(boolean showAd)
    {
        if(showAd)
        {showInterstitialAd();}

        activateFragment.showActiveStatus();

        statusFragment.showAppActive();
    }

    /**
     * These two wrappers are used by fetchStatus for the start-up status type.
     */
    public void showStatusOff()
    {
        statusFragment.showServerDown();
    }
    public void showStatusOn()
    {
        statusFragment.showServerOk();
    }

    /**
     * Shown when the activation settings check returns RESOLUTION_REQUIRED. Confirming repeats the
     * same check against apiClient with a high accuracy request (10000 ms interval, 5000 ms
     * fastest). If a fix is still needed, the system resolution dialog starts with request code 6.
     * A SUCCESS result or any other code does nothing further here.
     */
    public void showLocationSettingsDialog()
    {
        final GnarlyDialog dialog = new GnarlyDialog(this, GnarlyDialog.GNARLY_DIALOG_ERROR);
        dialog.setTitle(getString(R.string.MainActivity_Sweetalert_TurnOnLocation_Title));
        dialog.setContent(getString(R.string.MainActivity_Sweetalert_TurnOnLocation_Content));
        dialog.setPrimaryButton(getString(R.string.MainActivity_Sweetalert_TurnOnLocation_ConfirmClickTxt));
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.animateDismiss();

                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(5000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings
                                (apiClient,
                        builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();

                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                // All location settings are satisfied.
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied, but could be fixed by showing the user
                                // a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    status.startResolutionForResult(MainActivity.this, 6);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                        }
                    }
                });
            }
        });
        dialog.setSecondaryButton(getString(R.string.MainActivity_Sweetalert_TurnOnLocation_CancelClickTxt));
        dialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.animateDismiss();
            }
        });
        dialog.setCancelableOnTouchOutside(false);
        dialog.showWithAnimation();
    }

    /**
     * Reveals the weather fragments. One zoom animation object plays on three of them, and the
     * wind fragment is made visible without it.
     */
    public void showWeatherViews ()
    {
        android.view.animation.Animation animationCity = AnimationUtils.loadAnimation
                (getApplicationContext(), R.anim.zoom);

        try {
            weatherDetailsFragment.getView().startAnimation(animationCity);
            sunriseSunsetFragment.getView().startAnimation(animationCity);
            wallpaperSourceFragment.getView().startAnimation(animationCity);
        }catch(Exception e)
        {
            Module_MyErrors.reportError(MainActivity.this,Module_MyErrors.homescreenAnimationRetryError,e);
        }


        // Runs after the try block, so the views become visible even when starting an animation
        // threw.
        weatherDetailsFragment.getView().setVisibility(View.VISIBLE);
        sunriseSunsetFragment.getView().setVisibility(View.VISIBLE);
        wallpaperSourceFragment.getView().setVisibility(View.VISIBLE);
        windFragment.getView().setVisibility(View.VISIBLE);
    }

    public void readSurveyKey()
    {
        SharedPreferences prefs = getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        String surveyStatusURL = prefs.getString(StaticStuff.lastLocationIconKey, "error");
    }

    /**
     * When weatherDataLoaded is true, pushes the loaded fields into the fragments; otherwise hides
     * them. Either way it ends by refreshing the background image. The unitsKey and windUnitsKey
     * settings are read on every call, so a settings change shows at the next refresh.
     */
    public void refreshWeatherDisplay ()
    {
        String sourceUrl;
        String sunrise, sunset, temp;


        if(weatherDataLoaded)
        {
            showWeatherViews();

            readSurveyKey();

            sourceUrl = Module_MyPictureSources.getSourceUrl(this);

            ignoreMessage(sourceUrl);

            sunrise = this.getString(R.string.MainActivity_sunrise) + " " + sunriseTime;

            sunset = this.getString(R.string.MainActivity_sunset) + " " + sunsetTime;

            // A true unitsKey setting picks Fahrenheit and false picks Celsius. The number is
            // followed by the degree sign and the unit letter.
            if (Module_Settings.getSetting(this, Module_Settings.unitsKey))
            {
                temp = "" + StaticStuff.kelvinToFahrenheit(temperature) + "\u00B0 F";
            } else {
                temp = "" + StaticStuff.kelvinToCelsius(temperature) + "\u00B0 C";
            }

            sunriseSunsetFragment.setTimes(this.sunriseTime, this.sunsetTime);

            SharedPreferences prefs = getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
            // The weather icon URL is read straight from preferences, with "error" when absent,
            // and passed to the details fragment along with the formatted temperature.
            String imageURLGlobal = prefs.getString(StaticStuff.lastLocationIconKey, "error");

            weatherDetailsFragment.updateWeatherDetails(this.cityName, temp, this.currentConditions, this.lastUpdateTime, imageURLGlobal);

            sourceUrl = Module_MyPictureSources.getSourceUrl(this);

            wallpaperSourceFragment.setSourceText(sourceUrl);

            windFragment.updateWind(this.windDirection, this.windSpeed, Module_Settings.getSetting(this, Module_Settings.windUnitsKey));

        }
        else
        {
            hideWeatherViews();
        }

        updateMainBackground();
    }

    /**
     * Stores the hour count from fetchUpdateTime. Once it is saved, initActivationState no longer
     * sees -1, and onStart skips the first-run fetches.
     */
    public void saveUpdateTime(int hours)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(StaticStuff.updateTimeKey, hours);
        editor.apply();
    }

    /**
     * Warning dialog for refused permissions. Dismissing it runs checkLocationPermissions again,
     * so while the user keeps refusing fine location, the disclosure and system request repeat.
     */
    public void showErrorDialog(int title, int content)
    {
        final GnarlyDialog dialog = new GnarlyDialog(this, GnarlyDialog.GNARLY_DIALOG_WARNING);

        dialog.setTitle(getString(title));
        dialog.setContent(getString(content));
        dialog.setPrimaryButton(getString(R.string.GnarlyDialog_Dismiss));
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.animateDismiss();
                MainActivity.this.checkLocationPermissions();
            }
        });

        dialog.setCancelableOnTouchOutside(false);
        dialog.showWithAnimation();
    }

    /* Button Handlers */
    @Override
    public void onActivateRequested()
    {
        // Activation begins with a location settings check on apiClient, using a high accuracy
        // request with a 10000 ms interval and 5000 ms fastest. Only SUCCESS activates and saves
        // status 1. RESOLUTION_REQUIRED leads to showLocationSettingsDialog, and other status
        // codes are ignored.
        Module_MyDebugLogs.log("activate()","activating");

        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result =
                                                        LocationServices.SettingsApi.checkLocationSettings
                                                                (apiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch(status.getStatusCode())
                {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize
                        // location requests here.
                        fetchStatus(MainActivity.this.getBaseContext(), StaticStuff.statusIdServer, StaticStuff.typeStatusMain, Module_MyWeatherUpdateManager.principalTimer);


                        // Without saved weather, StaticStuff.volleyGetStatus is called with the
                        // other status type. A single check 10 seconds later reloads preferences,
                        // and if weather has arrived by then, MSG_WEATHER makes updateHandler
                        // refresh and show the views. If it has not arrived, nothing checks again.
                        if(!weatherDataLoaded)
                        {
                            StaticStuff.volleyGetStatus(getApplicationContext(), StaticStuff.statusIdServer, StaticStuff.typeStatusOther, Module_MyWeatherUpdateManager.principalTimer);

                            activationPending = true;

                            /*Timer*/
                            updateHandler.postDelayed(new Runnable() {@Override public void run()
                            {
                                Module_MyDebugLogs.log("Here", "top run() time: " + System.currentTimeMillis());

                                // loadPreferences updates weatherDataLoaded from whatever has been
                                // saved in the meantime.
                                MainActivity.this.loadPreferences();
                                if(weatherDataLoaded)
                                {MainActivity.this.updateHandler.obtainMessage(MSG_WEATHER).sendToTarget();  }
                            } }, 10000);
                        }
                        else
                        {
                            // With weather already saved, the alarm is scheduled at once. The
                            // broadcast PendingIntent for AlarmReceiver1 is kept in alarmIntent.
                            Toast.makeText(MainActivity.this.getBaseContext(), "activating...", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(MainActivity.this.getBaseContext(), AlarmReceiver1.class);
                            alarmIntent = PendingIntent.getBroadcast(MainActivity.this.getBaseContext(), 0, intent, 0);

                            StaticStuff.scheduleAlarm(MainActivity.this.getBaseContext());
                        }

                        if(activationPending)
                        {
                            showActivatedState(true);
                            activationPending = false;
                        }
                        else
                        {showActivatedState(false);}

                        // statusAppKey is written only when the location settings check succeeds.
                        // A RESOLUTION_REQUIRED or any other status leaves the saved state
                        // untouched.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt(StaticStuff.statusAppKey, 1);
                        editor.apply();

                        Module_MyDebugLogs.log("activate()", "activated");

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        MainActivity.this.showLocationSettingsDialog();
                        break;
                }
            }
        });
    }

    /**
     * Reverses activation: the alarm is cancelled, the fragments show inactive, and 0 is saved so
     * that initActivationState shows the off state on the next start.
     */
    @Override
    public void onDeactivateRequested ()
    {
        Module_MyDebugLogs.log("deactivate()","de-activating");

        StaticStuff.cancelAlarm(getBaseContext());

        refreshFragments();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(StaticStuff.statusAppKey, 0);
        editor.apply();

        Module_MyDebugLogs.log("deactivate()","de-activated");
    }

    /**
     * Opens the current picture's source through an ACTION_VIEW intent. When
     * Module_MyPictureSources returns "Error", nothing happens. The click is logged with the URL
     * before the intent starts.
     */
    @Override
    public void onSourceClicked () {
        String url = Module_MyPictureSources.getSourceUrl(this);
        if (url.equals("Error")) {

        } else {

            Module_MyFirebaseAnalytics.logSourceClick(firebaseAnalytics, Module_MyFirebaseAnalytics.wallpaperImageContent, url);
            Uri address = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, address);

            startActivity(intent);
        }
    }

    @Override
    public void onManualUpdateRequested()
    {
        manualUpdate();
    }

    /**
     * Runs when a manual update ends. The fragment's text is captured before preferences are
     * reloaded, so it still reflects the old data. Example: if the fragment shows "Last Update: T"
     * and the saved timestamp is still T, the update brought nothing new and no refresh runs.
     */
    @Override
    public void onManualUpdateFinished()
    {
        String msg = weatherDetailsFragment.getLastUpdatedText();

        loadPreferences();

        // Refresh only when the shown update time differs from the saved one
        if(msg.equals("Last Update: " + this.lastUpdateTime))
        {}
        else
            {refreshWeatherDisplay();}
    }

    /* Pollfish Listeners */
        @Override
        public void onUserNotEligible () {
            // Most Pollfish callbacks below only log analytics events. Completion and close work
            // together through surveyCompleted.
            Module_MyDebugLogs.log(MainActivity.class.getSimpleName(), "onUserNotEligible");

            Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.mainActivityName, Module_MyFirebaseAnalytics.pollfishUserNotEligible);
        }

        @Override
        public void onPollfishSurveyNotAvailable() {
            Module_MyDebugLogs.log(MainActivity.class.getSimpleName(), "onPollfishSurveyNotAvailable");

            Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.mainActivityName, Module_MyFirebaseAnalytics.pollfishSurveyNotAvailable);
        }

        /**
         * Completion sets surveyCompleted for onPollfishClosed and calls
         * setAdsCanShowDateInOneWeek on Module_MyFirebaseAdManager.
         */
        @Override
        public void onPollfishSurveyCompleted(SurveyInfo arg0) {
            Module_MyDebugLogs.log(MainActivity.class.getSimpleName(), "onPollfishSurveyCompleted");

            surveyCompleted = true;

            Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.mainActivityName, Module_MyFirebaseAnalytics.pollfishSurveyCompleted);

            Module_MyFirebaseAdManager.setAdsCanShowDateInOneWeek(this);
        }

        @Override
        public void onPollfishOpened() {
            Module_MyDebugLogs.log(MainActivity.class.getSimpleName(), "onPollfishOpened");

            Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.mainActivityName, Module_MyFirebaseAnalytics.pollfishSurveyOpened);
        }

        @Override
        public void onPollfishClosed()
        {
            Module_MyDebugLogs.log(MainActivity.class.getSimpleName(), "onPollfishClosed");

            Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.mainActivityName, Module_MyFirebaseAnalytics.pollfishSurveyClosed);

            // The reward alert is shown on close rather than on completion. Clearing the flag
            // means a later close without a new completion shows nothing.
            if(surveyCompleted)
            {
                showGotRewardInMainAlert();

                surveyCompleted = false;
            }
        }

        @Override
        public void onPollfishSurveyReceived(SurveyInfo arg0) {
            Module_MyDebugLogs.log(MainActivity.class.getSimpleName(), "onPollfishSurveyReceived");

            Module_MyFirebaseAnalytics.logAdPopupEvent(firebaseAnalytics, Module_MyFirebaseAnalytics.mainActivityName, Module_MyFirebaseAnalytics.pollfishSurveyReceived);
        }

        /* Google Play */
        @Override
        public void onConnected(Bundle bundle)
        {
            // The apiClient connection callbacks only log. The client is connected and
            // disconnected by onStart and onStop.
            Module_MyDebugLogs.log("MainActivity","onConnected");
        }

        @Override
        public void onConnectionSuspended(int i)
        {
            Module_MyDebugLogs.log("MainActivity","onConnectionSuspended");
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Module_MyDebugLogs.log("MainActivity","onConnectionFailed");

        }

        /* Activity Results */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Request code 0 is the support flow and 1 the About screen. In case 0, RESULT_OK does
            // nothing, result code 3 opens the video support screen again under request 0, and any
            // other code reads the REWARD_VALUE extra (false if absent) to pick the reward or
            // no-reward alert. In case 1, result code 2 opens the support screen under request 0,
            // so its outcome returns through case 0. Other request codes, such as 6, match no
            // case.
            super.onActivityResult(requestCode, resultCode, intent);
            Intent donateIntent;
            switch (requestCode) {
                //Support us
                case 0:
                    if (resultCode == RESULT_OK) {
                    }
                    else if(resultCode == 3)
                    {
                        Intent donateIntent2 = new Intent(getBaseContext(), Activity_SupportUs_Video.class);
                        startActivityForResult(donateIntent2, 0);
                    }
                    else {
                        boolean rewarded = intent.getBooleanExtra("REWARD_VALUE", false);

                        if (rewarded) {
                            showGotRewardAlert();
                        } else {
                            showNotGotRewardAlert();
                        }
                    }
                    break;
                //About
                case 1:
                    if (resultCode == 2){
                        donateIntent = new Intent(getBaseContext(), Activity_SupportUs.class);
                        startActivityForResult(donateIntent, 0);
                    }
                    break;
            }
        }

    /* Volley Requests */
    public void fetchAppVersion(final int principalOrSecondaryTimer) {
            /* To get the current app version from the server */
        String url;
        // Uses the secondary server's URL when StaticStuff.useSecondaryServer says so. Each fetch
        // method below makes the same choice for its own endpoint.
        if(StaticStuff.useSecondaryServer())
        {url = StaticStuff.secondaryAppVersionUrl;}
        else
        {url = StaticStuff.appVersionUrl;}

        Module_MyDebugLogs.log("getAppVersion()", "url: " + url);

        // A POST whose form body comes from getParams. Volley delivers both listeners on the main
        // thread, so they can show dialogs and touch fragments directly.
        StringRequest serverLocationNameRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body must be a bare integer once trimmed. A non-numeric body is
                        // reported as an app version error, without the retries of the error
                        // listener below.
                        int serverVersion;
                        try {
                            serverVersion = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                                    Module_MyErrors.appVersionError, e);
                            return;
                        }
                        // Example: a local versionCode of 12 with a server reply of "13" shows the
                        // update dialog, while "12" or lower shows nothing.
                        if (Module_MyVersionChecker.versionCode < serverVersion) {
                            showNewVersionDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());

                        // The fetches retry by calling themselves again with the flag from
                        // mapUpdateType. How many attempts happen depends only on canUpdateWeather.
                        if(Module_MyWeatherUpdateManager.canUpdateWeather
                                (MainActivity.this, principalOrSecondaryTimer))
                        {
                            int secondaryTimerFlag = Module_MyWeatherUpdateManager.mapUpdateType
                                    (principalOrSecondaryTimer);
                            fetchAppVersion(secondaryTimerFlag);
                        }
                        else
                        {
                            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                                    Module_MyErrors.appVersionError,error);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", "Jordan");
                return params;
            }
        };

        this.requestQueue.add(serverLocationNameRequest);
    }

    /**
     * Fetches the hour count for updates and saves it through saveUpdateTime. fetchWeatherApiKey
     * calls it only after a valid key is stored, because getParams sends that stored key.
     */
    public void fetchUpdateTime(final int principalOrSecondaryTimer) {
        String url;
        if(StaticStuff.useSecondaryServer())
        {url = StaticStuff.secondaryUpdateTimeUrl;}
        else
        {url = StaticStuff.updateTimeUrl;}

        Module_MyDebugLogs.log("getUpdateTime()", "url: " + url);

        StringRequest updateTimeRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        int hours;
                        // A non-numeric body is reported under newUpdateTimeError and nothing is
                        // saved, so needToGetUpdateTime stays true on the next start.
                        try {
                            hours = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                                    Module_MyErrors.newUpdateTimeError, e);
                            return;
                        }
                        saveUpdateTime(hours);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());

                        if(Module_MyWeatherUpdateManager.canUpdateWeather
                                (MainActivity.this, principalOrSecondaryTimer))
                        {
                            int secondaryTimerFlag = Module_MyWeatherUpdateManager.mapUpdateType
                                    (principalOrSecondaryTimer);
                            fetchUpdateTime(secondaryTimerFlag);
                        }
                        else
                        {
                            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                                    Module_MyErrors.newUpdateTimeError,error);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Read when the request body is built, and again for each retry because every
                // retry builds a new request. A missing key is sent as "Error" and only logged.
                String keyAPI = prefs.getString(StaticStuff.weatherApiKeyKey, "Error");
                if(keyAPI.equals("Error"))
                {Module_MyDebugLogs.log("getUpdateTime()", "Error");}
                else
                {Module_MyDebugLogs.log("getUpdateTime()", "No Error");}
                params.put("API_KEY", keyAPI);

                return params;
            }
        };

        this.requestQueue.add(updateTimeRequest);
    }

    /**
     * Fetches the weather API key, stores it and then starts fetchUpdateTime. It runs from onStart
     * on first-run starts, and whenever fetchDatabaseVersion sees a changed version without being
     * told to skip.
     */
    public void fetchWeatherApiKey(final int principalOrSecondaryTimer) {
        String url;
        if(StaticStuff.useSecondaryServer())
        {url = StaticStuff.secondaryWeatherApiKeyUrl;}
        else
        { url = StaticStuff.weatherApiKeyUrl;}

        Module_MyDebugLogs.log("getWeatherAPIKey()", "url: " + url);

        StringRequest weatherAPIKeyRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A key is accepted only if it is exactly 32 characters after trimming.
                        // Example: a 32-character key followed by a newline is 33 characters raw
                        // but passes. A 31-character reply fails: it shows a toast and a dialog
                        // and is reported with no exception attached.
                        if(response.trim().length() != 32)
                        {
                            Toast.makeText(MainActivity.this, "there has been an error...", Toast.LENGTH_LONG).show();
                            Module_MyScreenNotifications.showErrorDialog(MainActivity.this, R.string.gnarlyDialogDefaultString_oops, R.string.activity_feedback_error_somethingWentWrong);
                            Module_MyErrors.reportError(MainActivity.this, Module_MyErrors.weatherApiKeyError,null);

                        }
                        else
                        {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(StaticStuff.weatherApiKeyKey, response.trim());
                            editor.apply();

                            // Chaining from here means the update time request carries the key
                            // just saved, since SharedPreferences reads see an applied edit at
                            // once.
                            fetchUpdateTime(Module_MyWeatherUpdateManager.principalTimer);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("Error.Response", error.toString());

                        if(Module_MyWeatherUpdateManager.canUpdateWeather(MainActivity.this, principalOrSecondaryTimer))
                        {
                            int secondaryTimerFlag = Module_MyWeatherUpdateManager.mapUpdateType
                                    (principalOrSecondaryTimer);
                            fetchWeatherApiKey(secondaryTimerFlag);
                        }
                        else
                        {
                            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                                    Module_MyErrors.weatherApiKeyError,error);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", "Jordan");
                params.put("domain", "http://jordan.example");
                return params;
            }
        };

        this.requestQueue.add(weatherAPIKeyRequest);
    }

    /**
     * Compares the server's database version with the one saved under databaseVersionKey, which
     * defaults to -1, and saves the new value when they differ. Example: with nothing saved, a
     * reply of "4" counts as a change and stores 4. With skipApiKeyFetch false, it also shows a
     * toast and fetches the API key again. A later reply of "4" does nothing.
     */
    public void fetchDatabaseVersion (final boolean skipApiKeyFetch, final int principalOrSecondaryTimer) {

        String url;
        if(StaticStuff.useSecondaryServer())
        {url = StaticStuff.secondaryDatabaseVersionUrl;}
        else
        {url = StaticStuff.databaseVersionUrl;}

        Module_MyDebugLogs.log("getDatabaseVersion()", "url: " + url);

        StringRequest databaseVersionRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int databaseVersion;
                        try {
                            databaseVersion = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                                    Module_MyErrors.databaseVersionError, e);
                            return;
                        }
                        int currVersion = prefs.getInt(StaticStuff.databaseVersionKey, -1);
                        if (databaseVersion != currVersion) {
                            // When skipApiKeyFetch is false the toast shows and the API key is
                            // fetched again. When it is true both are skipped, because
                            // onStart passes true only on the path where it is already fetching
                            // the key itself.
                            if(!skipApiKeyFetch)
                            {
                                Toast.makeText(MainActivity.this, "Database version updated to: " + databaseVersion,
                                        Toast.LENGTH_LONG).show();
                            }

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt(StaticStuff.databaseVersionKey, databaseVersion);
                            editor.apply();

                            if (!skipApiKeyFetch) {
                                MainActivity.this.fetchWeatherApiKey(Module_MyWeatherUpdateManager.principalTimer);

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Module_MyDebugLogs.log("getDatabaseVersion() Error.Response", error.toString());

                        if(Module_MyWeatherUpdateManager.canUpdateWeather
                                (MainActivity.this, principalOrSecondaryTimer))
                        {
                            int secondaryTimerFlag = Module_MyWeatherUpdateManager.mapUpdateType
                                    (principalOrSecondaryTimer);
                            fetchDatabaseVersion(skipApiKeyFetch, secondaryTimerFlag);
                        }
                        else {
                            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                                    Module_MyErrors.databaseVersionError, error);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("name", "Jordan");
                params.put("domain", "http://jordan.example");

                return params;
            }
        };

        this.requestQueue.add(databaseVersionRequest);
    }

    /**
     * Asks the server for its status, with STATUS_ID as the only form parameter, and shows the
     * result in statusFragment. context is used only by the retry path in handleVolleyError. Any
     * exception inside the response handling, not only a parse failure, is routed into that retry
     * path.
     */
    public void fetchStatus(final Context context, final int STATUS_ID, final int type, final int principalOrSecondaryTimer)
    {
        String url;

        if(StaticStuff.useSecondaryServer())
        {url = StaticStuff.secondaryStatusUrl;}
        else
        {url = StaticStuff.statusUrl;}

        Module_MyDebugLogs.log("volleyGetStatus()", "url: " + url);

        StringRequest statusRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try{
                            String responseTemp = response.trim();

                            int STATUS_TEMP = Integer.parseInt(responseTemp);

                            // Status 0 means the server is down and any other integer means it is
                            // up. The value is stored under statusServerKey for both known
                            // types. A type that is neither ACTIVATE nor START parses but is
                            // neither stored nor shown.
                            if(type == StaticStuff.typeStatusMain) {

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt(StaticStuff.statusServerKey, STATUS_TEMP);
                                editor.apply();
                                // A zero status also raises a warning dialog. Both types then
                                // update the status fragment: directly for the main type, and
                                // through showStatusOff or showStatusOn for the start type.
                                if (STATUS_TEMP == 0) {
                                    Module_MyScreenNotifications.showWarningAlert
                                            (MainActivity.this, R.string.gnarlyDialogDefaultString_oops,
                                                    R.string.MainActivity_gnarlyDialog_error_serverIsDown);

                                    statusFragment.showServerDown();
                                } else {
                                    statusFragment.showServerOk();
                                }
                            }
                            else if(type == StaticStuff.typeStatusStart)
                            {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt(StaticStuff.statusServerKey, STATUS_TEMP);
                                editor.apply();

                                if(STATUS_TEMP == 0)
                                {
                                    Module_MyScreenNotifications.showWarningAlert
                                            (MainActivity.this, R.string.gnarlyDialogDefaultString_oops,
                                            R.string.MainActivity_gnarlyDialog_error_serverIsDown);
                                    showStatusOff();
                                }
                                else {
                                    showStatusOn();
                                }
                            }
                        }catch(Exception e) {
                            handleVolleyError(null, MainActivity.this, principalOrSecondaryTimer, STATUS_ID, type, e.toString());
                        }

                }
            },
            new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                handleVolleyError(error, MainActivity.this, principalOrSecondaryTimer, STATUS_ID, type, null);

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {

            Map<String, String> params = new HashMap<String, String>();
            params.put("STATUS_ID", Integer.toString(STATUS_ID));

            return params;
        }
        };

        this.requestQueue.add(statusRequest);
    }

    /**
     * This is the shared retry step for fetchStatus. Exactly one of error or exceptionMsg is
     * expected, and if both are null a generic message is logged. Retrying calls fetchStatus again
     * with the flag from mapUpdateType. Only canUpdateWeather decides when retrying stops, and then
     * the error is reported. For a parse failure that error is null.
     */
    public void handleVolleyError(VolleyError error, Context context, int principalOrSecondaryTimer, int STATUS_ID, int type, String exceptionMsg)
    {
        // errorMsg and errorType only feed the debug log. The retry decision below does not look
        // at them.
        String errorMsg, errorType;

        if(error != null) {
            errorMsg = error.toString();
            errorType = "Error.Response";

        }
        else
            {
                errorType = "Non-VolleyError";

                if(exceptionMsg != null)
                {
                    errorMsg = exceptionMsg;
                }
                else
                    {
                        errorMsg = "There has been some undefined error";
                    }
            }

        Module_MyDebugLogs.log(errorType, errorMsg);

        if (Module_MyWeatherUpdateManager.canUpdateWeather(context,
                principalOrSecondaryTimer)) {
            int secondaryTimerFlag = Module_MyWeatherUpdateManager.mapUpdateType
                    (principalOrSecondaryTimer);

            fetchStatus(context, STATUS_ID, type, secondaryTimerFlag);
        } else {
            Module_MyErrors.reportError(MainActivity.this.getBaseContext(),
                    Module_MyErrors.statusError, error);
        }
    }

    /* Options Menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /* Activity Lifecycle */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs once per instance, before onStart. It sets the layout that bindViews later
        // searches, the main-thread handler, the location client and the first interstitial load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_updated_scrolling_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        firebaseAnalytics = Module_MyFirebaseAnalytics.getAnalytics
                (this.getBaseContext());

        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread, so handleMessage may update views. Every message, including MSG_WEATHER from
        // onActivateRequested, refreshes the display and shows the weather views.
        updateHandler = new Handler() {
            @Override public void handleMessage(Message msg) {
                refreshWeatherDisplay();
                showWeatherViews();
            }
        };

        // Built only once per instance. onStart and onStop connect and disconnect this same
        // client.
        if (apiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addConnectionCallbacks(MainActivity.this);
            builder.addOnConnectionFailedListener(MainActivity.this);
            builder.addApi(LocationServices.API);
            apiClient = builder.build();
        }

        loadInterstitialAd();

    }

    @Override
    protected void onStart() {
        // The client is connected at each start because onActivateRequested and the settings
        // dialog run their checks through it.
        apiClient.connect();

        super.onStart();

        // initialize sets needToGetUpdateTime, which is read right below, so it must run first.
        this.initialize();

        if (needToGetUpdateTime) {
            Module_MyDebugLogs.log("onStart()",
                    "needToGetUpdateTime");
            // First-run path: fetch the key, which chains the update time, and check the database
            // version with skipApiKeyFetch true so the key is not fetched twice. Surveys stay off
            // on this start.
            this.fetchWeatherApiKey(Module_MyWeatherUpdateManager.principalTimer);
            this.fetchDatabaseVersion(true, Module_MyWeatherUpdateManager.principalTimer);

            pollfishPending = false;
        } else {
            Module_MyDebugLogs.log("onStart()",
                    "dont needToGetUpdateTime");

            // Later starts: settings are initialized, and a changed database version triggers a
            // fresh API key fetch. Pollfish starts in onResume only when no survey explanation is
            // shown on this start.
            Module_Settings.initializeSettings(this.getBaseContext());

            this.fetchDatabaseVersion(false, Module_MyWeatherUpdateManager.principalTimer);

            if(Module_MyPollfishSurveyManager.shouldExplainSurveys(this))
            {
                showSurveyExplanationAlert();
            }
            else
            {
                pollfishPending = true;
            }
        }

        // The status and app version checks run on every start, after either branch.
        this.fetchStatus(this.getBaseContext(), StaticStuff.statusIdServer, StaticStuff.typeStatusStart, Module_MyWeatherUpdateManager.principalTimer);

        this.fetchAppVersion(Module_MyWeatherUpdateManager.principalTimer);
    }

    @Override
    protected void onStop()
    {
        // Disconnects the client connected in onStart, so each connect is paired with one
        // disconnect.
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        // Reloads saved weather and redraws at every resume, which also covers a resume with no
        // onStart before it. It then runs the ad check and starts Pollfish if onStart left it
        // pending.
        super.onResume();
        this.loadPreferences();
        this.refreshWeatherDisplay();

        checkAdOnResume();

        if(pollfishPending)
        {showPollfish();}
    }

    /**
     * Handles the answer to the request made by checkLocationPermissions. Only fine location and,
     * from android10Version on, background location decide the outcome; coarse location is read
     * but changes nothing. If grantResults is empty, both flags stay true and nothing is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case REQUEST_CODE_LOCATION: {

                boolean locationGranted = true;
                boolean allTheTimeLocationGranted = true;



                if(grantResults.length > 0)
                {
                    for(int index = 0; index < permissions.length; index++)
                    {
                        if(permissions[index].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                        {
                            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                                locationGranted = false;
                            }
                        }

                        else if(permissions[index].equals(Manifest.permission.ACCESS_COARSE_LOCATION))
                        {int tempGranted = grantResults[index];}

                        else if (Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() >= Module_MyAndroidVersionManager.android10Version)
                        {
                            if(permissions[index].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                            {
                                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                                    Module_MyDebugLogs.log("MainActivity", "onRequestPermissionsResult()", "ACCESS_BACKGROUND_LOCATION granted!");
                                } else {
                                    Module_MyDebugLogs.log("MainActivity", "onRequestPermissionsResult()", "ACCESS_BACKGROUND_LOCATION denied...");

                                    allTheTimeLocationGranted = false;
                                }
                            }
                        }
                    }
                }

                int titleResource, contentResource;

                // A refused fine location re-explains every time, and the dialog's dismiss
                // requests permissions again. For background location: a first refusal with
                // backgroundDenialCount at 0 raises it to 1 and explains again, while a second
                // refusal finds 1 and stops asking.
                if(!locationGranted)
                {
                    Module_MyDebugLogs.log("MainActivity", "onRequestPermissionsResult()", "Basic location permission was denied so asking again");

                    titleResource = R.string.MainActivity_Sweetalert_Permission_Explanation_basicTitle;
                    contentResource = R.string.MainActivity_Sweetalert_Permission_Explanation_LocationBasic;

                    showErrorDialog(titleResource, contentResource);
                    return;
                }
                else if(!allTheTimeLocationGranted)
                {
                    if(backgroundDenialCount == 0)
                    {
                        Module_MyDebugLogs.log("MainActivity", "onRequestPermissionsResult()", "Background location permission was denied once so asking again");

                        MainActivity.backgroundDenialCount++;

                        titleResource = R.string.MainActivity_Sweetalert_Permission_Explanation_allTheTimeTitle;
                        contentResource = R.string.MainActivity_Sweetalert_Permission_Explanation_LocationAllTheTime;

                        showErrorDialog(titleResource, contentResource);
                        return;
                    }
                    else
                    {
                        Module_MyDebugLogs.log("MainActivity", "onRequestPermissionsResult()", "Background location permission was denied twice so not asking again");

                        return;
                    }


                }

                break;
            }
        }
    }

    //Action Bar
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The settings item returns true here. Every other item starts its screen and then
            // falls through to the superclass result. Support and About start for a result with
            // request codes 0 and 1, which onActivityResult handles.
            case R.id.settings_settings:
                Intent intent_settings = new Intent(getBaseContext(), Settings.class);
                startActivity(intent_settings);
                return true;

            case R.id.settings_feedback:
                Intent intent_feedback = new Intent(getBaseContext(), Feedback.class);
                startActivity(intent_feedback);
            break;

            case R.id.settings_support_us:
                Intent intent_support_us = new Intent(getBaseContext(), Activity_SupportUs.class);
                startActivityForResult(intent_support_us, 0);
            break;

            case R.id.settings_about:
                Intent intent_about = new Intent(getBaseContext(), Activity_About.class);
                startActivityForResult(intent_about, 1);
            break;

            case R.id.settings_fun_fact:
                Intent intent_funFact = new Intent(getBaseContext(), Activity_FunFacts.class);
                startActivity(intent_funFact);
            break;

            case R.id.settings_error_descriptions:
                Intent errorDescIntent = new Intent(getBaseContext(), Activity_Error_Descriptions.class);
                startActivity(errorDescIntent);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

}
