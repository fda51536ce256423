// Stand-in for Google Mobile Ads, which needs Google Play services and Google's ad servers: no ad ever fills.
package com.google.android.gms.ads;

/** The stand-in never calls these. */
public class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdLeftApplication() {}
    public void onAdOpened() {}
    public void onAdLoaded() {}
    public void onAdClicked() {}
}
