/*
 * Shows an information screen that lists app and build details read from saved preferences and
 * helper modules. It also offers credit links that open outside the app, and buttons for dialogs,
 * other screens and wallpaper resets. onCreate inflates the layout and then calls initAnalytics.
 * That method logs the screen view and then runs bindViews, populateTexts, setupClickListeners and
 * updateButtonStates in that order, since each later step needs the views that bindViews finds.
 * Tapping the ad-free line closes the screen with a result for the caller instead of opening
 * another screen.
 */
package solneren.liveweatherwallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Activity_About extends AppCompatActivity {
    TextView versionNameTextView;
    TextView versionCodeTextView;
    TextView databaseVersionTextView;
    TextView buildTypeTextView;
    TextView updateMinuteTextView;
    TextView iconsCreditTextView;
    TextView flaticonTextView;
    TextView iconAuthorTextView;
    TextView secondIconAuthorTextView;
    TextView goodWareTextView;
    TextView currentSeasonTextView;

    TextView adFreeUntilTextView;

    Button whatsNewButton;
    Button poweredByButton;
    Button developedByButton;
    Button privacyPolicyButton;
    Button launchWelcomeButton;
    Button welcomeBackButton;

    Button resetSystemWallpaperButton;
    Button resetLockScreenWallpaperButton;

    NestedScrollView nestedScrollView;
    AppBarLayout appBarLayout;
    FirebaseAnalytics analytics;

    /**
     * Key for the boolean extra placed in the result when the ad-free line is tapped; the caller
     * must read the extra under this same string.
     */
    public String resultExtraName = "NEED_TO_SEND_TO_SUPPORT_US_ACTIVITY";


    /**
     * Runs after the listeners are attached, so the hidden buttons keep their listeners but cannot
     * be tapped. The lock-screen reset passes WallpaperManager.FLAG_LOCK, a flag the platform
     * added in Android 7.0. That button is disabled when the reported release number is below
     * nougatVersion.
     */
    private void updateButtonStates() {
        // Both welcome buttons are hidden on every run, whatever visibility the layout gives them.
        launchWelcomeButton.setVisibility(View.GONE);
        welcomeBackButton.setVisibility(View.GONE);

        if (Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() < Module_MyAndroidVersionManager.nougatVersion) {
            resetLockScreenWallpaperButton.setEnabled(false);
        }
    }

    /**
     * Each link handler below builds an ACTION_VIEW intent from a fixed address and lets the
     * system choose an app to open it. The remaining handlers open in-app screens or dialogs.
     */
    private void setupClickListeners() {
        whatsNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(Activity_About.this, R.string.MainActivity_Sweetalert_Whats_New_Title, R.string.MainActivity_Sweetalert_Whats_New_Content);
            }
        });

        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://openweathermap.org/");
                Intent weatherLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(weatherLink);
            }
        });

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_About.this, Activity_Privacy_Policy.class);
                startActivity(intent);
            }
        });

        iconsCreditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://icon-artist.example/art/Weather-Icons-179152045");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(webIntent);
            }
        });

        flaticonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://flaticon.com");
                Intent weatherLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(weatherLink);
            }
        });

        iconAuthorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.flaticon.com/authors/icon-author");
                Intent weatherLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(weatherLink);
            }
        });

        secondIconAuthorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.flaticon.com/authors/second-icon-author");
                Intent weatherLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(weatherLink);
            }
        });

        goodWareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.flaticon.com/authors/good-ware");
                Intent weatherLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(weatherLink);
            }
        });

        // Both welcome buttons pass the same SOURCE_EXTRA_NAME value of 2 to the screen they open.
        launchWelcomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchWelcome = new Intent(Activity_About.this, Activity_InitialSetup.class);
                launchWelcome.putExtra("SOURCE_EXTRA_NAME", 2);
                startActivity(launchWelcome);
            }
        });

        welcomeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchWelcome = new Intent(Activity_About.this, Activity_WelcomeBack.class);
                launchWelcome.putExtra("SOURCE_EXTRA_NAME", 2);
                startActivity(launchWelcome);
            }
        });

        // Sets result code 2 with the resultExtraName flag set to true, then closes this screen.
        // The caller receives this only if it started the activity for a result.
        adFreeUntilTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent   = new Intent();
                resultIntent.putExtra(resultExtraName, true);
                setResult(2, resultIntent);
                finish();
            }
        });

        // The two reset buttons share one dialog helper and differ only in the wallpaper flag they
        // pass.
        resetSystemWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyScreenNotifications.showResetWallpaperDialog(Activity_About.this, WallpaperManager.FLAG_SYSTEM);
            }
        });

        resetLockScreenWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyScreenNotifications.showResetWallpaperDialog(Activity_About.this, WallpaperManager.FLAG_LOCK);
            }
        });
        developedByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://developer.example/app-lww");
                Intent weatherLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(weatherLink);
            }
        });
    }

    /**
     * Must run after setContentView, or every lookup returns null. The credit views use generic
     * layout ids, so the pairing of ids to fields here is the only record of which view is which.
     */
    public void bindViews() {
        versionNameTextView = findViewById(R.id.Activity_About_Textview_VersionName);
        versionCodeTextView = findViewById(R.id.Activity_About_Textview_VersionCode);
        databaseVersionTextView = findViewById(R.id.Activity_About_Textview_DatabaseVersion);
        buildTypeTextView = findViewById(R.id.Activity_About_Textview_BuildType);
        updateMinuteTextView = findViewById(R.id.Activity_About_Textview_UpdateMinute);

        whatsNewButton = findViewById(R.id.Activity_About_Button_WhatsNew);
        poweredByButton = findViewById(R.id.Activity_About_Button_PoweredBy);
        privacyPolicyButton = findViewById(R.id.Activity_About_Button_PrivactPolicy);

        launchWelcomeButton = findViewById(R.id.Activity_About_Button_Launch_Welcome_Activity);
        welcomeBackButton = findViewById(R.id.Activity_About_Button_Launch_Welcome_Back_Activity);

        nestedScrollView = findViewById(R.id.activity_about_nestedScrollView);
        appBarLayout = findViewById(R.id.app_bar);

        iconsCreditTextView = findViewById(R.id.textView8);

        flaticonTextView = findViewById(R.id.textView7);
        iconAuthorTextView = findViewById(R.id.textView9);
        secondIconAuthorTextView = findViewById(R.id.textView10);
        goodWareTextView = findViewById(R.id.textView11);

        adFreeUntilTextView = findViewById(R.id.Activity_About_Textview_AdFreeUntil);

        resetSystemWallpaperButton = findViewById(R.id.Activity_About_Button_ResetWallpaper_System);
        resetLockScreenWallpaperButton = findViewById(R.id.Activity_About_Button_ResetWallpaper_LockScreen);

        currentSeasonTextView = findViewById(R.id.Activity_About_Textview_CurrentSeason);
        developedByButton = findViewById(R.id.Activity_About_Button_DevelopedBy);
    }

    /**
     * A missing key and a stored -1 both come back as -1 and produce "Error". Any other value is
     * returned as decimal text; for example, 7 gives "7".
     */
    public String getSavedDatabaseVersion() {
        SharedPreferences sp = getSharedPreferences(StaticStuff.sharedPrefsName, MODE_PRIVATE);
        int databaseVersion = sp.getInt(StaticStuff.databaseVersionKey, -1);
        if (databaseVersion == -1) {
            return "Error";
        } else {
            return Integer.toString(databaseVersion);
        }
    }

    /**
     * Applies the same sentinel rule to the update-interval key: an absent key gives "Error", and
     * a stored 30 gives "30".
     */
    public String getSavedUpdateMinute() {
        SharedPreferences sp = getSharedPreferences(StaticStuff.sharedPrefsName, MODE_PRIVATE);
        int updateMinutes = sp.getInt(StaticStuff.updateTimeKey, -1);
        if (updateMinutes == -1) {
            return "Error";
        } else {
            return Integer.toString(updateMinutes);
        }
    }

    /**
     * Besides analytics, this drives the rest of the screen setup, so it must run after
     * setContentView and only once. populateTexts appends text, so a second call would add every
     * suffix again.
     */
    public void initAnalytics() {
        analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
        Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.aboutActivityName);
        Module_MyGoogleAnalytics.trackScreen(getApplication(), Module_MyGoogleAnalytics.aboutActivityScreen);

        bindViews();
        populateTexts();
        setupClickListeners();
        updateButtonStates();
    }

    /**
     * Each line appends to the label the layout already holds, after a space. For example, a
     * versionCode of 42 adds " 42" after the version-code label.
     */
    public void populateTexts() {
        versionCodeTextView.append(" " + Integer.toString(Module_MyVersionChecker.versionCode));
        versionNameTextView.append(" 4.2 P");
        databaseVersionTextView.append(" " + getSavedDatabaseVersion());
        updateMinuteTextView.append(" " + getSavedUpdateMinute());

        adFreeUntilTextView.append(" " + Module_MyFirebaseAdManager.getAdsCanShowDateText(this));

        // When useSecondaryServer returns true the Prod label is shown; when it returns false, the
        // Dev label is shown.
        if (StaticStuff.useSecondaryServer()) {
            buildTypeTextView.setText(R.string.Activity_About_Prod);
        } else {
            buildTypeTextView.setText(R.string.Activity_About_Dev);
        }

        // getSeasonFolder is called again for each comparison. If it matches none of the four
        // folders, the season line keeps only its layout label.
        if (Module_MyPictureDecisions.getSeasonFolder().equals(Module_MyPictureDecisions.springFolder)) {
            currentSeasonTextView.append(" " + getString(R.string.Activity_About_Season_Spring));
        } else if (Module_MyPictureDecisions.getSeasonFolder().equals(Module_MyPictureDecisions.summerFolder)) {
            currentSeasonTextView.append(" " + getString(R.string.Activity_About_Season_Summer));
        } else if (Module_MyPictureDecisions.getSeasonFolder().equals(Module_MyPictureDecisions.fallFolder)) {
            currentSeasonTextView.append(" " + getString(R.string.Activity_About_Season_Fall));
        } else if (Module_MyPictureDecisions.getSeasonFolder().equals(Module_MyPictureDecisions.winterFolder)) {
            currentSeasonTextView.append(" " + getString(R.string.Activity_About_Season_Winter));
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initAnalytics, because its bindViews call looks up views
        // in this layout.
        setContentView(R.layout.activity__about);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initAnalytics();

        // Scrolls the content to the end and collapses the app bar, so the bottom of the page is
        // fully visible.
        FloatingActionButton fab =  findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
                appBarLayout.setExpanded(false);
            }
        });
        // The support action bar is non-null here because the toolbar was installed as it just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
