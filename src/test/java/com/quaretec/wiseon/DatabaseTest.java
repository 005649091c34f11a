/*
 * Tests the helper's counted open and the all-or-none import of remote quotes.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.count;
import static com.quaretec.wiseon.AppTestSupport.db;
import static com.quaretec.wiseon.AppTestSupport.idle;
import static com.quaretec.wiseon.AppTestSupport.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void aCountedOpenClosesWithItsLastUser() {
        final SQLiteDatabase first = db().openDatabase();
        // A second open returns the same database and raises the count to two.
        assertSame(first, db().openDatabase());
        db().closeDatabase();
        // One close leaves it open, because a user remains.
        assertTrue(first.isOpen());
        db().closeDatabase();
        assertFalse(first.isOpen());
    }

    @Test
    public void remoteQuotesWithAFaultAddNone() throws Exception {
        // Creating the database first fills it with the 12 bundled quotes before the remote import
        // runs.
        db().getWritableDatabase();
        // The second entry lacks "sentence", so getString throws inside the import's transaction.
        remote("wise_sayings=[{\"sentence\":\"New.\",\"person\":\"A\"},{\"person\":\"no sentence\"}]");

        db().updateDatabaseFromFirebase();
        idle();

        // The transaction ends without success, so "New." rolls back too and the count stays at
        // 12.
        assertEquals(12, count(null));
    }
}
