// Stand-in for the Tnk ad session: nothing is fetched, and showing an interstitial always fails,
// as no ad is there.
package com.tnkfactory.ad;

import android.app.Activity;

public final class TnkSession {
    /** The code that onFailure gets when no ad is there to show. */
    public static final int FAIL_NO_AD = -1;

    private TnkSession() {
    }

    public static void prepareInterstitialAd(Activity activity, String logicName) {
    }

    public static void showInterstitialAd(Activity activity, String logicName, TnkAdListener listener) {
        listener.onFailure(FAIL_NO_AD);
    }

    public static void removeCurrentInterstitialAd(Activity activity) {
    }
}
