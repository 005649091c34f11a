// Stand-in for the AdLib banner manager: ads are not rebuilt here, and the container stays empty.
package com.mocoplex.adlib;

import android.app.Activity;

public class AdlibManager {
    private int mContainerId;
    private String mKey;

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void setAdsContainer(int containerId) {
        mContainerId = containerId;
    }

    public void setAdlibKey(String key) {
        mKey = key;
    }
}
