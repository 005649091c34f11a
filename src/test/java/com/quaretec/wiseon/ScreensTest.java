/*
 * Robolectric tests of screens outside the main list. RecieverRegistService opens
 * LockScreenActivity when the screen turns off. The lock screen's like button writes favorate = 1
 * and broadcasts new_favorate with the quote, the same broadcast the main list picks up. The tests
 * also cover the lock screen's close button and the settings switches.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.app;
import static com.quaretec.wiseon.AppTestSupport.count;
import static com.quaretec.wiseon.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.TextView;

import com.quaretec.wiseon.activity.LockScreenActivity;
import com.quaretec.wiseon.activity.SettingsActivity;
import com.quaretec.wiseon.model.WiseSaying;
import com.quaretec.wiseon.service.RecieverRegistService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void whileTheServiceRunsTheScreenGoingOffOpensTheLockScreen() {
        final ServiceController<RecieverRegistService> service = Robolectric.buildService(RecieverRegistService.class).create();
        // The broadcast goes to the application, and idling delivers it before the started
        // activity is read.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppTestSupport.idle();
        final Intent lock = shadowOf(app()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is started from outside an activity, where Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After destroy the same broadcast starts nothing, so stopping the service also ends the
        // screen-off handling.
        service.destroy();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppTestSupport.idle();
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theLockScreensLikeMarksItsQuoteLikedAndTellsTheMainScreen() {
        launch();
        final LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // The lock screen picks its own quote, so the test reads the shown sentence and binds it
        // as the query argument below.
        final String sentence = ((TextView) activity.findViewById(R.id.lock_text_maxim)).getText().toString();

        activity.findViewById(R.id.lock_btn_like).performClick();

        assertEquals(1, count("favorate = 1 AND sentence = ?", sentence));
        final Intent liked = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("new_favorate", liked.getAction());
        final WiseSaying quote = liked.getParcelableExtra("quotes");
        assertEquals(sentence, quote.mSentence);
        assertEquals(1, quote.mFavorite);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLockScreensCloseJustCloses() {
        launch();
        final LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();

        activity.findViewById(R.id.lock_btn_close).performClick();

        assertEquals(0, count("favorate = 1"));
        // With no broadcast at all, close tells the main screen nothing.
        assertEquals(0, shadowOf(app()).getBroadcastIntents().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsKeepTheirTwoSwitchesInTheDefaultPreferences() {
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (String key : new String[]{"english_quotes", "always_share_as_image"}) {
            ((SwitchPreference) activity.findPreference(key)).setChecked(true);
            // Each switch writes its checked state straight to the default shared preferences
            // under its key.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(key, false));
        }
    }
}
