/*
 * Runs a support screen that offers a Pollfish survey and reports to its caller whether a reward
 * was earned. Each resume initialises Pollfish hidden and shows the spinner. A received survey
 * enables the button, and tapping it opens the panel. Completing a survey sets rewardEarned, and
 * the close that follows finishes with code 0 and REWARD_VALUE true; closing without a reward
 * fetches a fresh survey. When no survey is offered or the user is not eligible, an error dialog
 * appears, and dismissing it finishes with code 3. The rewarded-video callbacks share
 * rewardEarned, the button and the spinner.
 */
package solneren.liveweatherwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

import me.lanbenex.gnarlydialog.GnarlyDialog;

public class Activity_SupportUs extends AppCompatActivity implements RewardedVideoAdListener, PollfishCompletedSurveyListener, PollfishOpenedListener, PollfishClosedListener, PollfishReceivedSurveyListener, PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener {

    RewardedVideoAd rewardedAd;
    Button viewVideoButton;
    ProgressBar loadingProgressBar;
    FirebaseAnalytics analytics;
    /**
     * Set by onRewarded or onPollfishSurveyCompleted and read when the panel or video closes to
     * pick the result; nothing in this class resets it, so once true it stays true.
     */
    boolean rewardEarned = false;

    /**
     * Used while a survey is being fetched, so the button cannot open the panel before
     * onPollfishSurveyReceived calls hideLoading.
     */
    private void showLoading(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        viewVideoButton.setEnabled(false);
    }
    private void hideLoading(){
        loadingProgressBar.setVisibility(View.INVISIBLE);
        viewVideoButton.setEnabled(true);
    }

    private void bindViews(){
        // Bind the views
        viewVideoButton = findViewById(R.id.SupportUs_WeNeedYou_Button_ViewVideo);
        loadingProgressBar = findViewById(R.id.SupportUs_ProgressBar_VideoLoading);
    }

    /**
     * Despite the name, this starts another ad request with the rewardedAd field as it stands,
     * then shows the progress bar while enabling the button. onRewardedVideoAdFailedToLoad calls it after every failed load.
     */
    private void onAdLoaded(){

        Module_MyFirebaseAdManager.loadRewardedVideoAd(this, rewardedAd);

        loadingProgressBar.setVisibility(View.VISIBLE);
        // Unlike showLoading, the button is enabled while the spinner is still visible, so a tap
        // can arrive before any load has finished.
        viewVideoButton.setEnabled(true);
    }

    private void bindVideoButton(){
        viewVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startSurvey leaves the panel hidden, so this tap is what brings it up.
                PollFish.show();
            }
        });
    }

    private void showErrorDialog(String message){
        final GnarlyDialog dialog = new GnarlyDialog(this, GnarlyDialog.GNARLY_DIALOG_ERROR);
        // Both the not-eligible and the no-survey cases use this one title; only the content
        // string differs.
        dialog.setTitle(getString(R.string.Activity_SupportUs_Sweetalert_NotEligible_Title));
        dialog.setContent(message);
        dialog.setPrimaryButton(getString(R.string.GnarlyDialog_Dismiss));
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.animateDismiss();

                // Dismissing finishes with skipCloseSurvey true, which gives result code 3 and no
                // REWARD_VALUE extra.
                finishWithResult(true);
            }
        });
        // Touching outside does nothing, so the dialog is closed through its button, which ends
        // the activity.
        dialog.setCancelableOnTouchOutside(false);
        dialog.showWithAnimation();
    }

    /**
     * Picks one of three outcomes: skipCloseSurvey true gives code 3 with no extra; otherwise
     * rewardEarned true gives code 0 with REWARD_VALUE true, and false gives code -1 with
     * REWARD_VALUE false. For example, a survey completed and then closed reaches here with false
     * and rewardEarned true, so the result is 0 and true. As Android constants, 0 equals
     * Activity.RESULT_CANCELED and -1 equals RESULT_OK.
     */
    private void finishWithResult(boolean skipCloseSurvey){
        Intent resultIntent = new Intent();

        if (skipCloseSurvey == true){
            setResult(3, resultIntent);
        }else{
            if (rewardEarned == true){
                resultIntent.putExtra("REWARD_VALUE", true);
                setResult(0, resultIntent);
            }else{
                resultIntent.putExtra("REWARD_VALUE", false);
                setResult(-1, resultIntent);
            }
        }

        // setResult must run before finish for the caller to receive the code and extra.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Send the Result Intent via set Result, and finish the activity using the finish() function
        Intent resultIntent = new Intent();
        // Back returns code -1 with no REWARD_VALUE extra, whatever rewardEarned holds.
        setResult(-1, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__support_us);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is not null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
        Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.supportUsActivityName);

        bindViews();
        // Must follow bindViews, since it sets a listener on viewVideoButton.
        bindVideoButton();

        // The button stays disabled until onPollfishSurveyReceived, onRewardedVideoAdLoaded or the error callbacks re-enable it.
        viewVideoButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen re-initialises Pollfish and shows the
        // spinner again.
        startSurvey();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Also re-entered from onPollfishClosed when the panel closes without a reward, so a survey keeps being
     * offered until one completes or the screen is left.
     */
    public void startSurvey() {
        // Begin showing loading tile and disable the watch video button
        showLoading();

        // The builder is keyed by the Pollfish API key from string resources.
        PollFish.ParamsBuilder parameters = new PollFish.ParamsBuilder(getString(R.string.pollfish_API_Key));
        parameters.releaseMode(true);
        parameters.customMode(true);
        parameters.build();
        PollFish.initWith(this, parameters);

        // Hidden straight after init, so the panel stays closed until the button's PollFish.show
        // call.
        PollFish.hide();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.rewarded);

        // Set before setAdsCanShowDateInOneWeek so the later close callback onRewardedVideoAdClosed reports the reward.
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

    /**
     * Finishes with code 0 in every case, unlike finishWithResult, which uses -1 when there is no
     * reward; REWARD_VALUE tells whether onRewarded ran first.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.closed);

        // Send the Result Intent via set Result, and finish the activity using the finish() function
        Intent resultIntent = new Intent();

        if (rewardEarned == true){
            resultIntent.putExtra("REWARD_VALUE", true);
        }else{
            resultIntent.putExtra("REWARD_VALUE", false);
        }

        setResult(0, resultIntent);
        finish();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoSupportUs, Module_MyFirebaseAnalytics.loadFailed);

        // Each failed load starts another at once, with no limit or delay between attempts.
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
        // The button still opens the Pollfish panel, not a video.
        viewVideoButton.setEnabled(true);
    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
        // Each Pollfish callback shows a toast naming itself, but only while
        // Module_MyPollfishSurveyManager.explanationShown is true.
        if (Module_MyPollfishSurveyManager.explanationShown == true){
            Toast.makeText(this, "onPollfishSurveyCompleted", Toast.LENGTH_LONG).show();
        }

        //Handle survey complete here
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdPopupEvent(analytics, Module_MyFirebaseAnalytics.supportUsActivityName, Module_MyFirebaseAnalytics.pollfishSurveyCompleted);

        // Completion does not finish the activity; that waits for onPollfishClosed, which reads
        // this flag.
        rewardEarned = true;

        Module_MyFirebaseAdManager.setAdsCanShowDateInOneWeek(this);


    }

    /**
     * Hides the spinner and enables the button so the user can open the survey that has arrived.
     */
    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
        if (Module_MyPollfishSurveyManager.explanationShown == true){
            Toast.makeText(this, "onPollfishSurveyReceived", Toast.LENGTH_LONG).show();
        }

        //Handle survey received here
        // Hide the spinner
        hideLoading();

        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdPopupEvent(analytics, Module_MyFirebaseAnalytics.supportUsActivityName, Module_MyFirebaseAnalytics.pollfishSurveyReceived);

    }

    @Override
    public void onPollfishClosed() {
        if (Module_MyPollfishSurveyManager.explanationShown == true){
            Toast.makeText(this, "onPollfishClosed", Toast.LENGTH_LONG).show();
        }

        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdPopupEvent(analytics, Module_MyFirebaseAnalytics.supportUsActivityName, Module_MyFirebaseAnalytics.pollfishSurveyClosed);

        // With a reward, the activity finishes with code 0 and REWARD_VALUE true. Without one,
        // startSurvey runs again, so closing the panel early shows the spinner and waits for a new
        // survey.
        if (rewardEarned == true){
            finishWithResult(false);
        }else{
            startSurvey();
        }


    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        if (Module_MyPollfishSurveyManager.explanationShown == true){
            Toast.makeText(this, "onPollfishSurveyNotAvailable", Toast.LENGTH_LONG).show();
        }

        //Handle survey not available here
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdPopupEvent(analytics, Module_MyFirebaseAnalytics.supportUsActivityName, Module_MyFirebaseAnalytics.pollfishSurveyNotAvailable);

        // The button is enabled behind the dialog, but the dialog cannot be cancelled by touching
        // outside it.
        loadingProgressBar.setVisibility(View.INVISIBLE);
        viewVideoButton.setEnabled(true);

        // Dismissing this dialog finishes the activity with code 3.
        showErrorDialog(getString(R.string.Activity_SupportUs_Sweetalert_NoSurveyAvailable_Content));

    }

    @Override
    public void onPollfishOpened() {
        if (Module_MyPollfishSurveyManager.explanationShown == true){
            Toast.makeText(this, "onPollfishOpened", Toast.LENGTH_LONG).show();
        }

        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdPopupEvent(analytics, Module_MyFirebaseAnalytics.supportUsActivityName, Module_MyFirebaseAnalytics.pollfishSurveyOpened);
    }

    @Override
    public void onUserNotEligible() {
        if (Module_MyPollfishSurveyManager.explanationShown == true){
            Toast.makeText(this, "onUserNotEligible", Toast.LENGTH_LONG).show();
        }

        //Handle user not eligible here
        // Track event in Analytics
        Module_MyFirebaseAnalytics.logAdPopupEvent(analytics, Module_MyFirebaseAnalytics.supportUsActivityName, Module_MyFirebaseAnalytics.pollfishUserNotEligible);

        loadingProgressBar.setVisibility(View.INVISIBLE);
        // Same handling as the no-survey case, apart from the message content.
        viewVideoButton.setEnabled(true);

        showErrorDialog(getString(R.string.Activity_SupportUs_Sweetalert_NotEligible_Content));
    }
}
