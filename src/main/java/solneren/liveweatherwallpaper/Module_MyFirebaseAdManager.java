/*
 * Decides whether ads may show by comparing the current time with an "ads can show" timestamp kept
 * in shared preferences. canShowAdAndLog makes that check and reports the result through
 * Module_MyFirebaseAnalytics. The two one-week setters push the timestamp forward, and
 * getAdsCanShowDateText turns it into display text. Every read and write goes through setPrefLong
 * and getPrefLong on the StaticStuff.sharedPrefsName file under one key.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public class Module_MyFirebaseAdManager
{
    /**
     * Only builds the interstitial and sets its unit id from a string resource; loading and
     * showing it are left to the caller.
     */
    public static InterstitialAd createInterstitialAd(Context context)
    {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id_MyFirstInterstitialAd));
        return interstitialAd;
    }


    /**
     * The stored timestamp defaults to 0, so ads are allowed until one of the one-week setters has
     * run. The decision is logged whether it is true or false.
     */
    public static boolean canShowAdAndLog(Context context, String videoName, FirebaseAnalytics firebaseAnalytics)
    {
        boolean canShow = false;

        long adsCanShowDateMillis = getPrefLong(context, "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_ADS_CAN_SHOW_DATE_MILLIS", 0);

        // The comparison is strict, so at the exact stored millisecond ads are still blocked.
        if(System.currentTimeMillis() > adsCanShowDateMillis)
        {
            canShow = true;
        }


        Module_MyFirebaseAnalytics.logAdShowEvent(firebaseAnalytics, videoName, canShow);


        return canShow;
    }

    public static void loadRewardedVideoAd(Context context, RewardedVideoAd currentRewardedVideo)
    {
        // loads a rewarded video ad
        currentRewardedVideo.loadAd(context.getString(R.string.rewarded_video_ad_unit_id_MyFirstRewardedVideoAd), new AdRequest.Builder().build());
    }

    public static void setAdsCanShowDateInOneWeek(Context context)
    {
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week from now. It replaces the stored date
        // rather than adding to it.
        setPrefLong(context, "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_ADS_CAN_SHOW_DATE_MILLIS", (System.currentTimeMillis() + 604800000));
    }

    public static void extendAdsCanShowDate(Context context)
    {
        // Writes the same value as setAdsCanShowDateInOneWeek, so the week restarts from now and
        // is not added to a later date that is already stored.
        setPrefLong(context, "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_ADS_CAN_SHOW_DATE_MILLIS", (System.currentTimeMillis() + 604800000));
    }

    public static long getAdsCanShowDateMillis(Context context)
    {
        return getPrefLong(context, "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_ADS_CAN_SHOW_DATE_MILLIS", 0);
    }

    /**
     * Example: a stored time of 15:05 gives hour 3 and minute 5, padded to "05", which builds
     * "3:05 PM on " followed by month-day-year with no padding on month or day.
     */
    public static String getAdsCanShowDateText(Context context) {

        String s = "";


        long adsCanShowDateMillis = getAdsCanShowDateMillis(context);

        boolean noAdsActive = false;

        // An exact match with now does not count as expired here, which agrees with the strict
        // check in canShowAdAndLog.
        if (adsCanShowDateMillis < System.currentTimeMillis()) {
            noAdsActive = true;
        }

        // A value of 0 means no date was ever stored.
        if (adsCanShowDateMillis != 0 && !noAdsActive) {
            Calendar cal_adsShowAgainDate = Calendar.getInstance();
            cal_adsShowAgainDate.setTimeInMillis(adsCanShowDateMillis);

            int hour = cal_adsShowAgainDate.get(Calendar.HOUR);
            // Calendar.HOUR is 0 at twelve o'clock
            if (hour == 0) {
                hour = 12;
            }
            s += hour + ":";
            if (cal_adsShowAgainDate.get(Calendar.MINUTE) < 10) {
                s += "0" + cal_adsShowAgainDate.get(Calendar.MINUTE);
            } else {
                s += cal_adsShowAgainDate.get(Calendar.MINUTE);
            }

            if (cal_adsShowAgainDate.get(Calendar.AM_PM) == Calendar.AM) {
                s += " AM";
            } else if (cal_adsShowAgainDate.get(Calendar.AM_PM) == Calendar.PM) {
                s += " PM";
            }
            s += " on ";
            // Calendar.MONTH is zero-based, so January prints as 1.
            s += cal_adsShowAgainDate.get(Calendar.MONTH) + 1;
            s += "-";
            s += cal_adsShowAgainDate.get(Calendar.DAY_OF_MONTH);
            s += "-";
            s += cal_adsShowAgainDate.get(Calendar.YEAR);
        }
        else
        {
            // Used both when no date is stored and when the stored date has passed.
            s = " Click here to remove ads for free";
        }

        return s;
    }


    public static void setPrefLong(Context context, String key, long value)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    /**
     * Returns defaultValue when the key has never been written.
     */
    public static long getPrefLong(Context c, String key, long defaultValue)
    {
        SharedPreferences sharedPreferences = c.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        return c.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
