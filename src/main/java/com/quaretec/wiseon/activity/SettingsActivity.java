package com.quaretec.wiseon.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.quaretec.wiseon.R;

/**
 * Two switches kept in the default preferences: english_quotes and always_share_as_image.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
