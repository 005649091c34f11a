package com.adlib.adviews;

/**
 * The app's own ad keys. These are placeholders, not real keys: the ad stand-ins fetch nothing.
 */
public final class AdAPIKeys {
    public static final String ADLIB = "adlib-key-placeholder";
    public static final String ADMOB_DIALOG = "admob-dialog-unit-placeholder";
    public static final String ADMOB_NATIVE = "admob-native-unit-placeholder";

    private AdAPIKeys() {
    }
}
