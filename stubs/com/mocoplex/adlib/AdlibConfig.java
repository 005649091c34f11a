// Stand-in for the AdLib configuration: it keeps the platforms bound to it, and serves no ad.
package com.mocoplex.adlib;

import java.util.HashMap;
import java.util.Map;

public final class AdlibConfig {
    private static final AdlibConfig INSTANCE = new AdlibConfig();

    private final Map<String, String> mPlatforms = new HashMap<>();

    private AdlibConfig() {
    }

    public static AdlibConfig getInstance() {
        return INSTANCE;
    }

    public void bindPlatform(String platform, String adViewClassName) {
        mPlatforms.put(platform, adViewClassName);
    }
}
