// Stand-in for the Misadex configuration: it keeps the platforms bound to it, and serves no ad.
package com.mocoplex.misadex;

import java.util.HashMap;
import java.util.Map;

public final class MisadexConfig {
    private static final MisadexConfig INSTANCE = new MisadexConfig();

    private final Map<String, String> mPlatforms = new HashMap<>();

    private MisadexConfig() {
    }

    public static MisadexConfig getInstance() {
        return INSTANCE;
    }

    public void bindPlatform(String platform, String adViewClassName) {
        mPlatforms.put(platform, adViewClassName);
    }
}
