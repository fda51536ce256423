// Stand-in for Google Mobile Ads, which needs Google Play services and Google's ad servers: no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static void initialize(Context context, String appId) {}

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Every call here does nothing and isLoaded stays false, unlike the real rewarded ad.
        return new RewardedVideoAd() {
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {}
            public void loadAd(String adUnitId, AdRequest request) {}
            public boolean isLoaded() { return false; }
            public void show() {}
            public void pause(Context context) {}
            public void resume(Context context) {}
            public void destroy(Context context) {}
        };
    }
}
