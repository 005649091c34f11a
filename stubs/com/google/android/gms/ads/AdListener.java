// Stand-in for the Google Mobile Ads listener: ads are not rebuilt here, and no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
