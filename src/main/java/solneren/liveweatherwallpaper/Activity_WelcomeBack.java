/*
 * Runs a welcome flow whose page index currentPage selects one of four fragments held in a fixed
 * array. onCreate starts the rewarded-ad load, initialises settings, builds the fragments and
 * shows page 0. Next and Back go through navigate, which swaps the fragment in the frame layout
 * and then refreshes the "n / 4" label and the button states. The fragments report back through
 * the listener interfaces, and continue, setup-finished and ad-closed all end in openMainActivity.
 * The ad's pause, resume and destroy follow the activity's own lifecycle.
 */
package solneren.liveweatherwallpaper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Four-page welcome flow with Next/Back buttons. onVideoClicked shows the rewarded ad if it is
 * loaded, and closing the ad leaves for MainActivity.
 */
public class Activity_WelcomeBack extends AppCompatActivity implements Fragment_WelcomeBack.OnFragmentInteractionListener, Fragment_Activity_Initial_Setup_2_Whats_New.OnFragmentInteractionListener, Fragment_Activity_Initial_Setup_Basic_Settings.OnFragmentInteractionListener, Fragment_Activity_Initial_Setup_NeedYourSupport.OnFragmentInteractionListener, RewardedVideoAdListener {

    Fragment_WelcomeBack welcomeFragment;
    Fragment_Activity_Initial_Setup_2_Whats_New whatsNewFragment;
    Fragment_Activity_Initial_Setup_Basic_Settings basicSettingsFragment;
    Fragment_Activity_Initial_Setup_NeedYourSupport supportFragment;

    /**
     * The index equals the page number, and navigate reads fragments[currentPage ± 1], so
     * createFragments must fill all four slots in page order before any navigation.
     */
    Fragment[] fragments = new Fragment[4];
    /**
     * Kept within 0..3 by the guards in navigate.
     */
    private int currentPage = 0;

    FirebaseAnalytics analytics;

    private Button backButton;
    private Button nextButton;
    private TextView pageNumberText;

    private View.OnClickListener nextClickListener;
    private View.OnClickListener backClickListener;

    private RewardedVideoAd rewardedAd;

    /**
     * SOURCE_EXTRA_NAME defaults to 0 when absent. Values 0 and 1 start MainActivity, while any
     * other value, for example 2, only finishes this activity.
     */
    private void openMainActivity() {
        // Open our MainActivity and finish this activity
        Intent intent = new Intent(getBaseContext(), MainActivity.class);

        // Only open the main activity for source values 1 and 0
        if (getIntent().getIntExtra("SOURCE_EXTRA_NAME", 0) == 1) {
            startActivity(intent);
        } else if (getIntent().getIntExtra("SOURCE_EXTRA_NAME", 0) == 0) {
            startActivity(intent);
        }

        finish();
    }

    private void createClickListeners() {
        nextClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigate treats 1 as next and 2 as back.
                navigate(1);
            }
        };

        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate(2);
            }
        };
    }

    /**
     * Page 0 disables Back, page 3 disables Next, and pages 1 and 2 enable both.
     */
    private void updateButtons() {
        if (currentPage == 0) {
            backButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if (currentPage == 3) {
            nextButton.setEnabled(false);
            backButton.setEnabled(true);
        } else {
            backButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    private void bindViews() {
        // Bind the UI Components
        backButton = findViewById(R.id.Activity_Welcome_Back_Button_Back);
        nextButton = findViewById(R.id.Activity_Welcome_Back_Button_Next);
        pageNumberText = findViewById(R.id.Activity_Welcome_Back_TextView_Num);
    }

    private void createFragments() {
        // Create the fragments
        welcomeFragment = Fragment_WelcomeBack.newInstance();
        whatsNewFragment = Fragment_Activity_Initial_Setup_2_Whats_New.newInstance();

        basicSettingsFragment = Fragment_Activity_Initial_Setup_Basic_Settings.newInstance();
        supportFragment = Fragment_Activity_Initial_Setup_NeedYourSupport.newInstance();

        // Add the fragments to the array
        fragments[0] = welcomeFragment;
        fragments[1] = whatsNewFragment;
        fragments[2] = basicSettingsFragment;
        fragments[3] = supportFragment;
    }

    private void initRewardedAd (){
        // Get an instance of the rewarded ad controller
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
    }

    private void loadRewardedAd (){
        Module_MyFirebaseAdManager.loadRewardedVideoAd(this, rewardedAd);
    }

    private void bindClickListeners() {
        // Bind the click listeners
        backButton.setOnClickListener(backClickListener);
        nextButton.setOnClickListener(nextClickListener);
    }

    private void updatePageNumber() {
        // Update the page number
        String text = (currentPage + 1) + " / 4";
        pageNumberText.setText(text);
    }

    private void navigate(int page) {
        if (page == 1) // next button navigation
        {
            // The fragment index is computed from the old page before the increment; on page 3 a
            // Next tap does nothing.
            if (currentPage < 3) {
                // Change page to the next page
                showFragment(fragments[currentPage + 1]);
                currentPage = currentPage + 1;

                // Update the page number
                updatePageNumber();
                updateButtons();
            }
        } else if (page == 2) // previous btn navigation
        {
            // Mirrors the next branch: on page 0 a Back tap does nothing, so the index never goes
            // below 0.
            if (currentPage > 0) {
                // Change page to the previous page
                showFragment(fragments[currentPage - 1]);
                currentPage = currentPage -1;

                // Update the page number
                updatePageNumber();
                updateButtons();
            }
        }
    }

    @Override
    public void onContinueClicked() {
        // Both fragment callbacks end the flow the same way.
        openMainActivity();
    }

    @Override
    public void onSetupFinished() {
        openMainActivity();
    }

    /**
     * Closing the ad leaves the flow whether or not onRewarded fired.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.closed);

        // Finish this activity and go to the main activity
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__welcome_back);

        analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
        Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.welcomeBackActivityName);

        initRewardedAd();
        // The load starts here, and onVideoClicked shows the ad only if isLoaded, so a tap before
        // the load finishes is ignored.
        loadRewardedAd();

        Module_Settings.initializeSettings(this.getBaseContext());

        bindViews();
        createClickListeners();
        bindClickListeners();
        createFragments();

        // Show the first page when first loading this activity
        showFragment(fragments[0]);
        // Page label and buttons are set for page 0 here because navigate only updates them on a
        // page change.
        updatePageNumber();
        updateButtons();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.leftApp);
    }

    @Override
    public void onRewardedVideoStarted() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.started);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.videoCompleted);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.opened);
    }

    @Override
    public void onVideoClicked() {
        // A tap while the ad is not loaded does nothing, and onRewardedVideoAdFailedToLoad only
        // logs, so a failed load is never retried.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    /**
     * A null fragment is ignored. replace swaps whatever sits in the frame, and no back-stack
     * entry is added, so the system Back key leaves the activity rather than stepping back a page.
     */
    protected void showFragment(Fragment fragment) {
        if (fragment == null)
            return;

        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragmentTransaction != null) {
                fragmentTransaction.replace(R.id.Activity_WelcomeBack_View_FrameLayout_Main, fragment);
                // commit schedules the swap, so the new fragment appears after this method
                // returns.
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.rewarded);
        // The reward is logged and passed to setAdsCanShowDateInOneWeek, but no flag is kept, so
        // onRewardedVideoAdClosed leaves the same way either way.
        Module_MyFirebaseAdManager.setAdsCanShowDateInOneWeek(this);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.loaded);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoWelcomeBk, Module_MyFirebaseAnalytics.loadFailed);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down, matching the pause and resume calls
        // below.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        rewardedAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        rewardedAd.pause(this);
        super.onPause();
    }


}
