// Stand-in for Google Mobile Ads, which needs Google Play services and Google's ad servers: no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
