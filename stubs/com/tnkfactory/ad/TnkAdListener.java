// Stand-in for the Tnk interstitial listener: ads are not rebuilt here.
package com.tnkfactory.ad;

public interface TnkAdListener {
    void onShow();

    void onClose(int type);

    void onFailure(int errorCode);

    void onLoad();
}
