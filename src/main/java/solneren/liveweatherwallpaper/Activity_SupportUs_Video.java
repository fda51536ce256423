package solneren.liveweatherwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Support screen for rewarded video only. onRewardedVideoAdClosed finishes with code 0 and REWARD_VALUE taken from
 * rewardEarned; Back finishes with code -1 and no extra.
 */
public class Activity_SupportUs_Video extends AppCompatActivity implements RewardedVideoAdListener {

    RewardedVideoAd rewardedAd;
    Button viewVideoButton;
    ProgressBar loadingProgressBar;
    FirebaseAnalytics analytics;
    boolean rewardEarned = false;

    private void bindViews() {
        // Bind the views
        viewVideoButton = findViewById(R.id.SupportUs_WeNeedYou_Button_ViewVideo);
        loadingProgressBar = findViewById(R.id.SupportUs_ProgressBar_VideoLoading);
    }

    /**
     * This must run before onAdLoaded, which hands this instance to the ad manager.
     */
    private void initRewardedAd() {
        // Get an instance of the rewarded ad controller
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
    }


    /**
     * Despite the name, this starts a load. onRewardedVideoAdFailedToLoad calls it after every failed load, so failures retry
     * without limit.
     */
    private void onAdLoaded() {
        Module_MyFirebaseAdManager.loadRewardedVideoAd(this, rewardedAd);

        loadingProgressBar.setVisibility(View.VISIBLE);
        viewVideoButton.setEnabled(true);
    }

    private void bindVideoButton() {
        viewVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideo();
            }
        });
    }

    private void showVideo() {
        // A press before the load completes only shows a toast; the press is not remembered.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            Toast.makeText(this, "Loading ad...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Send the Result Intent via set Result, and finish the activity using the finish() function
        Intent resultIntent = new Intent();
        // Back reports -1 without a REWARD_VALUE extra.
        setResult(-1, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__support_us__video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
        Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.supportUsVideoActivityName);
        bindViews();
        bindVideoButton();
        initRewardedAd();
        // onAdLoaded enables the button, so the disable below must stay after it to keep the
        // button off until onRewardedVideoAdLoaded.
        onAdLoaded();

        viewVideoButton.setEnabled(false);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.rewarded);

        // Recorded before setAdsCanShowDateInOneWeek so the closing callback onRewardedVideoAdClosed returns REWARD_VALUE true.
        rewardEarned = true;

        Module_MyFirebaseAdManager.setAdsCanShowDateInOneWeek(this);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.leftApp);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.opened);
    }

    @Override
    public void onRewardedVideoStarted() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.started);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.closed);

        // Send the Result Intent via set Result, and finish the activity using the finish() function
        Intent resultIntent = new Intent();

        if (rewardEarned == true) {
            resultIntent.putExtra("REWARD_VALUE", true);
        } else {
            resultIntent.putExtra("REWARD_VALUE", false);
        }

        // Code 0 is sent for both outcomes; only the extra distinguishes a rewarded close.
        setResult(0, resultIntent);
        finish();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.loadFailed);

        onAdLoaded();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.videoCompleted);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.loaded);

        loadingProgressBar.setVisibility(View.INVISIBLE);
        viewVideoButton.setEnabled(true);
    }


    @Override
    protected void onDestroy() {
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
