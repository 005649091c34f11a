package com.quaretec.wiseon;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;

/**
 * The app class: it initializes Firebase and counts launches in the default preferences.
 */
public class Epiphany extends Application {
    private static final String LAUNCH_COUNT = "launch_count";
    /** The review prompt comes on every fifth launch. */
    private static final int LAUNCHES_PER_REVIEW = 5;

    private static int sLaunchCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sLaunchCount = preferences.getInt(LAUNCH_COUNT, 0) + 1;
        preferences.edit().putInt(LAUNCH_COUNT, sLaunchCount).apply();
    }

    public static boolean isReviewTime() {
        return sLaunchCount % LAUNCHES_PER_REVIEW == 0;
    }
}
