/*
 * Shows a random quote that is not yet liked above the lock screen. Liking it sets its favorate
 * column to 1 and broadcasts the updated quote within the app, and either button closes the
 * screen. Each database step pairs the helper's counted open with a close in a finally block, so
 * the shared database is released even when a query throws.
 */
package com.quaretec.wiseon.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaretec.wiseon.R;
import com.quaretec.wiseon.database.WiseSayingDBHelper;
import com.quaretec.wiseon.model.WiseSaying;

/**
 * Opened when the screen goes off: a random quote not yet liked, with like and close buttons.
 * Like marks it liked and sends "new_favorate" with the quote in "quotes".
 */
public class LockScreenActivity extends AppCompatActivity implements View.OnClickListener {
    private WiseSaying mQuotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the content is set, so the window can appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);

        mQuotes = getRandomQuote();
        // When every quote is liked, the query finds no row, so the screen closes at once without
        // showing anything.
        if (mQuotes == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.lock_text_maxim)).setText(mQuotes.mSentence);
        ((TextView) findViewById(R.id.lock_text_people)).setText(mQuotes.mPerson);
        findViewById(R.id.lock_btn_like).setOnClickListener(this);
        findViewById(R.id.lock_btn_close).setOnClickListener(this);
    }

    private WiseSaying getRandomQuote() {
        final WiseSayingDBHelper helper = WiseSayingDBHelper.getInstance(getApplicationContext());
        final SQLiteDatabase db = helper.openDatabase();
        // RANDOM() shuffles the rows whose favorate is 0, and the limit "1" keeps one of them.
        try (Cursor cursor = db.query("wise_sayings", new String[]{"_id", "sentence", "person", "type"},
                "favorate = ?", new String[]{"0"}, null, null, "RANDOM()", "1")) {
            // The favorite flag is 0 because the query asked only for unliked rows.
            return cursor.moveToFirst()
                    ? new WiseSaying(cursor.getLong(0), cursor.getString(1), cursor.getString(2), 0, cursor.getInt(3))
                    : null;
        } finally {
            helper.closeDatabase();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock_btn_like) {
            final ContentValues values = new ContentValues();
            values.put("favorate", 1);
            final WiseSayingDBHelper helper = WiseSayingDBHelper.getInstance(getApplicationContext());
            final SQLiteDatabase db = helper.openDatabase();
            try {
                // The in-memory quote gets the flag and the broadcast goes out only when a row
                // actually changed. If no row matches the id, nothing is sent.
                if (db.update("wise_sayings", values, "_id = ?", new String[]{String.valueOf(mQuotes.mId)}) > 0) {
                    mQuotes.setFavorite(1);
                    final Intent intent = new Intent("new_favorate");
                    // Restricting the broadcast to this package keeps other apps from receiving
                    // the quote.
                    intent.setPackage(getPackageName());
                    intent.putExtra("quotes", mQuotes);
                    sendBroadcast(intent);
                }
            } finally {
                helper.closeDatabase();
            }
        }
        // Both the like button and the close button end here, so the screen closes after either
        // one.
        finish();
    }
}
