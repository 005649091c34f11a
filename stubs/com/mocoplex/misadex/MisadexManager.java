// Stand-in for the Misadex banner manager: ads are not rebuilt here, and the container stays empty.
package com.mocoplex.misadex;

import android.app.Activity;

public class MisadexManager {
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

    public void setMisadexKey(String key) {
        mKey = key;
    }
}
