/*
 * Runs a four-page setup wizard and then hands off to the main screen. The four page fragments are
 * created once in onCreate and stored in an array indexed by currentPage. The Back and Next
 * listeners call navigate, which swaps the matching fragment into the frame layout and then
 * refreshes the "n / 4" label and the enabled state of both buttons. A rewarded video ad is loaded
 * at creation, follows the activity's pause, resume and destroy, and has its events logged to
 * Firebase analytics; it is shown only when a fragment reports a video click and the ad has
 * finished loading. The fragments' finish and continue callbacks leave through openMainActivity.
 */
package solneren.liveweatherwallpaper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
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

public class Activity_InitialSetup extends AppCompatActivity
		implements Fragment_Activity_Initial_Setup_1_Welcome.OnFragmentInteractionListener,
		Fragment_Activity_Initial_Setup_2_Whats_New.OnFragmentInteractionListener,
		Fragment_Activity_Initial_Setup_Basic_Settings.OnFragmentInteractionListener,
		Fragment_Activity_Initial_Setup_NeedYourSupport.OnFragmentInteractionListener,
		RewardedVideoAdListener
{
	private TextView pageNumberText;
	
	private Button nextButton;
	private Button backButton;
	
	Fragment_Activity_Initial_Setup_1_Welcome welcomeFragment;
	Fragment_Activity_Initial_Setup_2_Whats_New whatsNewFragment;
	Fragment_Activity_Initial_Setup_Basic_Settings basicSettingsFragment;
	Fragment_Activity_Initial_Setup_NeedYourSupport supportFragment;
	/**
	 * Slot index equals page number. createFragments fills all four slots, and navigate reads
	 * fragments[currentPage + 1] or fragments[currentPage - 1], so the array length must stay
	 * DEFAULT_PAGE_MAX + 1.
	 */
	Fragment[] fragments = new Fragment[4];
	
	/**
	 * Stays within DEFAULT_PAGE_MIN..DEFAULT_PAGE_MAX (0..3), because navigate changes it only
	 * after a bounds check.
	 */
	private int currentPage = DEFAULT_PAGE_MIN;
	private static final int DEFAULT_PAGE_MIN = 0;
	private static final int DEFAULT_PAGE_MAX = 3;
	FirebaseAnalytics analytics;
	private RewardedVideoAd mRewardedVideoAd;
	
	private View.OnClickListener nextClickListener;
	private View.OnClickListener backClickListener;
	
	private void openMainActivity()
	{
		//Init Intents then Launch activity
		int sourceActivity = getIntent().getIntExtra("SOURCE_EXTRA_NAME", 0);
		// getIntExtra returns 0 when the extra is absent, so a launch without the extra also opens
		// MainActivity. Any other value only finishes, returning to whatever started this
		// activity.
		if (sourceActivity == 1 || sourceActivity == 0)
		{
			startActivity(new Intent(getBaseContext(), MainActivity.class));
		}
		// Runs in both branches, so this activity never stays on the back stack after setup ends.
		finish();
	}
	
	private void createClickListeners()
	{
		nextClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				navigate(MOVE_FORWARDS);
			}
		};
		
		backClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				navigate(MOVE_BACKWARDS);
			}
		};
	}
	
	private void updateButtonStates()
	{
		// Page 0 disables Back, page 3 disables Next, and pages 1 and 2 enable both buttons.
		if (currentPage == DEFAULT_PAGE_MIN)
		{
			backButton.setEnabled(false);
			nextButton.setEnabled(true);
		}
		else if (currentPage == DEFAULT_PAGE_MAX)
		{
			nextButton.setEnabled(false);
			backButton.setEnabled(true);
		}
		else
		{
			backButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}
	
	private void findViews()
	{
		backButton = findViewById(R.id.Activity_Initial_Setup_Button_Back);
		nextButton = findViewById(R.id.Activity_Initial_Setup_Button_Next);
		pageNumberText = findViewById(R.id.Activity_Initial_Setup_TextView_Num);
	}
	
	private void createFragments()
	{
		welcomeFragment = Fragment_Activity_Initial_Setup_1_Welcome.newInstance();
		whatsNewFragment = Fragment_Activity_Initial_Setup_2_Whats_New.newInstance();
		basicSettingsFragment = Fragment_Activity_Initial_Setup_Basic_Settings.newInstance();
		supportFragment = Fragment_Activity_Initial_Setup_NeedYourSupport.newInstance();
		fragments[0] = welcomeFragment;
		fragments[1] = whatsNewFragment;
		fragments[2] = basicSettingsFragment;
		fragments[3] = supportFragment;
	}
	
	private void initRewardedAd()
	{
		// Use an activity context to get the rewarded video instance.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		// Registering this activity routes every ad callback to the on* methods below. This
		// happens before startAdManager requests a load, so the loaded and failed outcomes reach
		// this activity.
		mRewardedVideoAd.setRewardedVideoAdListener((RewardedVideoAdListener) this);
	}
	
	private void startAdManager()
	{
		// Passes the ad instance created by initRewardedAd, so that method must run first or a
		// null ad would be handed over.
		Module_MyFirebaseAdManager.loadRewardedVideoAd(this, mRewardedVideoAd);
	}
	
	private void setButtonListeners()
	{
		backButton.setOnClickListener(backClickListener);
		nextButton.setOnClickListener(nextClickListener);
	}
	
	private void updatePageNumber()
	{
		// Example: currentPage 2 gives "3 / 4". The total is fixed text and matches the four
		// fragment slots.
		String newNumberText = (currentPage + 1) + " / " + "4";
		pageNumberText.setText(newNumberText);
	}
	
	private static final int MOVE_FORWARDS = 1;
	private static final int MOVE_BACKWARDS = 2;
	/**
	 * The target fragment index comes from the old page value, and currentPage changes only after
	 * showFragment. A move past either end is ignored, so Next on page 3 does nothing. Any
	 * direction other than the two constants is also a no-op.
	 */
	private void navigate(int moveDirection)
	{
		if (moveDirection == MOVE_FORWARDS)
		{
			if (currentPage < DEFAULT_PAGE_MAX)
			{
				showFragment(fragments[currentPage + 1]);
				currentPage++;
				updatePageNumber();
				updateButtonStates();
			}
		}
		else if (moveDirection == MOVE_BACKWARDS)
		{
			if (currentPage > DEFAULT_PAGE_MIN)
			{
				showFragment(fragments[currentPage - 1]);
				currentPage--;
				updatePageNumber();
				updateButtonStates();
			}
		}
	}
	
	@Override
	public void onFinishSetup()
	{
		// Logs the click for the setup video slot, then leaves through the same path as
		// onContinueClicked.
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.clickedAction);
		openMainActivity();
	}
	
	@Override
	public void onRewardedVideoStarted()
	{
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.started);
	}
	
	@Override
	public void onRewardedVideoCompleted()
	{
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.closed);
	}
	
	@Override
	public void onRewardedVideoAdLoaded()
	{
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.leftApp);
	}
	
	@Override
	public void onRewardedVideoAdClosed()
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__initial_setup);
		
		analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
		Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.initialSetupActivityName);
		initRewardedAd();
		startAdManager();
		Module_Settings.initializeSettings(getBaseContext());
		
		// Order matters: the views must be found and both listeners created before
		// setButtonListeners attaches them. Otherwise null buttons or null listeners would be
		// used.
		findViews();
		createClickListeners();
		setButtonListeners();
		createFragments();
		
		//Show default Fragment
		showFragment(fragments[DEFAULT_PAGE_MIN]);
		// Brings the label and buttons into line with page 0 after the first fragment is shown,
		// just as navigate does after each move.
		updatePageNumber();
		updateButtonStates();
	}
	
	@Override
	protected void onDestroy()
	{
		// Releases the ad with this activity's context before the activity itself is torn down.
		mRewardedVideoAd.destroy(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		mRewardedVideoAd.pause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		mRewardedVideoAd.resume((Context) this);
		super.onResume();
	}
	
	@Override
	public void onContinueClicked()
	{
		openMainActivity();
	}
	
	@Override
	public void onRewardedVideoAdLeftApplication()
	{
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.loaded);
	}
	
	@Override
	public void onRewardedVideoAdOpened()
	{
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.opened);
	}
	
	@Override
	public void onVideoClicked()
	{
		// A click that arrives before loading completes does nothing and is not retried.
		if (mRewardedVideoAd.isLoaded())
		{
			mRewardedVideoAd.show();
		}
	}
	
	protected void showFragment(Fragment fragment)
	{
		// A null fragment leaves the current page on screen.
		if (fragment == null)
		{
			return;
		}
		FragmentManager fragmentManager = getFragmentManager();
		
		if (fragmentManager != null)
		{
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			if (fragmentTransaction != null)
			{
				// replace removes whatever fragment the frame holds, so only one page is attached
				// at a time. The transaction is not added to the back stack, so the system Back
				// key does not step through pages.
				fragmentTransaction.replace(R.id.Activity_InitialSetup_View_FrameLayout_Main, fragment);
				fragmentTransaction.commit(); // save the changes
			}
		}
	}
	
	@Override
	public void onRewarded(RewardItem rewardItem)
	{
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.rewarded);
		// A granted reward is logged first, then passed to the ad manager's one-week scheduling
		// call with this activity as context.
		Module_MyFirebaseAdManager.setAdsCanShowDateInOneWeek(this);
	}
	
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode)
	{
		Module_MyFirebaseAnalytics.logAdVideoEvent(analytics, Module_MyFirebaseAnalytics.videoInitialSu, Module_MyFirebaseAnalytics.loadFailed);
	}
}
