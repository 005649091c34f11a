/*
 * Shared steps for the Robolectric tests. They reach the app and its quote database, write the
 * remote settings as a properties file, and set preference switches. They also launch MainActivity
 * past its first run and read its list rows and dialogs. Steps that trigger posted work, such as
 * press and click, call idle afterwards so that assertions see the results.
 */
package com.quaretec.wiseon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quaretec.wiseon.activity.MainActivity;
import com.quaretec.wiseon.database.WiseSayingDBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the tests: the database, the remote settings file and the main screen. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task already queued on the main looper, such as listeners and posted UI updates.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same helper the app uses, because getInstance keeps one per application context.
     */
    public static WiseSayingDBHelper db() {
        return WiseSayingDBHelper.getInstance(app());
    }

    /** Likes the bundled quotes with these ids (1 to 6 Korean, 7 to 12 English). */
    public static void like(long... ids) {
        final ContentValues values = new ContentValues();
        values.put("favorate", 1);
        // A counted open, matched by the close below, so the database closes only if no other user
        // still holds it.
        final SQLiteDatabase db = db().openDatabase();
        for (long id : ids) {
            // An id with no row updates nothing and raises no error.
            db.update("wise_sayings", values, "_id = ?", new String[]{String.valueOf(id)});
        }
        db().closeDatabase();
    }

    public static long count(String selection, String... args) {
        return DatabaseUtils.queryNumEntries(db().getReadableDatabase(), "wise_sayings", selection, args);
    }

    /** Writes the remote settings that the remote-config stand-in serves. */
    public static void remote(String properties) throws IOException {
        // The file holds key=value lines, such as "version=2". Each call replaces the whole file.
        try (FileOutputStream out = new FileOutputStream(new File(app().getFilesDir(), FirebaseRemoteConfig.SERVER_FILE))) {
            out.write(properties.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void setting(String key, boolean value) {
        // commit writes at once, so the value is in place before the next step reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, value).commit();
    }

    /** A launch after the first one, laid out and idle. */
    public static ActivityController<MainActivity> launch() {
        // Marks the first run as done, so the launch skips the first-run screens.
        setting("main", false);
        // Creates the table with the bundled quotes before the activity queries it.
        db().getWritableDatabase();
        // setup takes the activity through create, start, resume and visible.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.main_listView);
    }

    public static View row(MainActivity activity, int position) {
        final RecyclerView list = list(activity);
        // Scrolling, then measuring and laying out at 480 by 8000 pixels, makes the list bind a
        // view holder for the position so that it can be returned.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as its sentence, or "ad" for an ad slot that holds an ad view. */
    public static List<String> rows(MainActivity activity) {
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(activity).getAdapter().getItemCount(); i++) {
            final View row = row(activity, i);
            final TextView sentence = row.findViewById(R.id.item_wise_text_maxim);
            if (sentence != null) {
                rows.add(sentence.getText().toString());
            } else {
                // A row without a sentence view is "ad" when its first child is an ad view, and
                // "empty" otherwise.
                rows.add(((android.view.ViewGroup) row).getChildAt(0) instanceof NativeExpressAdView ? "ad" : "empty");
            }
        }
        return rows;
    }

    public static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String title(android.app.Dialog dialog) {
        // The title view comes from the support library's alert layout, not from the platform's.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static void press(android.support.v7.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    public static void click(MainActivity activity, int position, int buttonId) {
        row(activity, position).findViewById(buttonId).performClick();
        idle();
    }
}
