// Stand-in for the Google Mobile Ads request: it carries nothing, since no ad is fetched.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The code that a load reports when no ad is there to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
