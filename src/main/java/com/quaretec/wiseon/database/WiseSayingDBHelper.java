package com.quaretec.wiseon.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quaretec.wiseon.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

/**
 * The quotes database. Table wise_sayings holds every quote: type 0 bundled, 1 the user's own;
 * language 0 Korean, 1 English. The views wise_sayings_ko and wise_sayings_en hold one language
 * each.
 */
public class WiseSayingDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "WiseSayingDBHelper";
    private static final String DATABASE_NAME = "wise_sayings.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "wise_sayings";
    /** The remote value that holds new quotes: a JSON array of sentence, person and language. */
    private static final String CONFIG_WISE_SAYINGS = "wise_sayings";
    private static final long CACHE_EXPIRATION = 3600;

    private static WiseSayingDBHelper sInstance;

    private final Context mContext;
    private SQLiteDatabase mDatabase;
    private int mOpenCount = 0;

    private WiseSayingDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /** One helper for the app, made again only when the application itself is new. */
    public static synchronized WiseSayingDBHelper getInstance(Context context) {
        final Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new WiseSayingDBHelper(appContext);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type INTEGER NOT NULL DEFAULT 0, language INTEGER NOT NULL DEFAULT 0,"
                + " favorate INTEGER NOT NULL DEFAULT 0, sentence TEXT NOT NULL, person TEXT)");
        db.execSQL("CREATE VIEW wise_sayings_ko AS SELECT * FROM " + TABLE + " WHERE language = 0");
        db.execSQL("CREATE VIEW wise_sayings_en AS SELECT * FROM " + TABLE + " WHERE language = 1");

        try (InputStream in = mContext.getResources().openRawResource(R.raw.wise_sayings)) {
            addQuotes(db, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The bundled quotes can't be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** A counted open: every call gets the writable database, which stays open until the last
     * user calls closeDatabase. */
    public synchronized SQLiteDatabase openDatabase() {
        // getWritableDatabase hands back the open database, or opens it again once it was closed.
        mDatabase = getWritableDatabase();
        mOpenCount++;
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCount > 0 && --mOpenCount == 0) {
            mDatabase.close();
        }
    }

    public boolean isKorean() {
        return Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /**
     * Fetches the remote settings; on success activates them and adds each remote quote that the
     * table doesn't hold yet, as a bundled quote. A failed fetch leaves the table as it is.
     */
    public void updateDatabaseFromFirebase() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch(CACHE_EXPIRATION).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                remoteConfig.activateFetched();
                final SQLiteDatabase db = openDatabase();
                try {
                    addQuotes(db, remoteConfig.getString(CONFIG_WISE_SAYINGS));
                } catch (JSONException e) {
                    Log.e(TAG, "Bad remote quotes", e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /** Adds each quote of the JSON array that the table doesn't hold yet, all or none. */
    private static void addQuotes(SQLiteDatabase db, String json) throws JSONException {
        final JSONArray quotes = new JSONArray(json.isEmpty() ? "[]" : json);
        db.beginTransaction();
        try {
            for (int i = 0; i < quotes.length(); i++) {
                final JSONObject quote = quotes.getJSONObject(i);
                final String sentence = quote.getString("sentence");
                final String person = quote.optString("person");
                if (DatabaseUtils.queryNumEntries(db, TABLE, "sentence = ? AND person = ?",
                        new String[]{sentence, person}) > 0) {
                    continue;
                }
                final ContentValues values = new ContentValues();
                values.put("type", 0);
                values.put("language", quote.optInt("language"));
                values.put("favorate", 0);
                values.put("sentence", sentence);
                values.put("person", person);
                db.insertOrThrow(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
