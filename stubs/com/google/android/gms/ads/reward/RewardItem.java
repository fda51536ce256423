// Stand-in for Google Mobile Ads, which needs Google Play services and Google's ad servers: no ad ever fills.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();
    int getAmount();
}
