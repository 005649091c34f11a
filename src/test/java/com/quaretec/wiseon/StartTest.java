/*
 * Robolectric tests of what MainActivity does on start. The first launch fills the database, turns
 * the main preference off, starts RecieverRegistService and opens the help and intro screens. A
 * start through launch() opens no first-run screen and instead merges in the quotes given by
 * remote(). The last test opens IntroActivity and its subclass MainHelpActivity directly.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.app;
import static com.quaretec.wiseon.AppTestSupport.count;
import static com.quaretec.wiseon.AppTestSupport.launch;
import static com.quaretec.wiseon.AppTestSupport.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.quaretec.wiseon.activity.IntroActivity;
import com.quaretec.wiseon.activity.MainActivity;
import com.quaretec.wiseon.activity.MainHelpActivity;
import com.quaretec.wiseon.service.RecieverRegistService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchFillsTheDatabaseAndOpensHelpThenIntro() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The seed is 12 quotes, half of them with language 1, none liked and none of the user's
        // own type 1.
        assertEquals(12, count(null));
        assertEquals(6, count("language = 1"));
        assertEquals(0, count("favorate = 1 OR type = 1"));
        // Read with a default of true, so false proves that the first launch wrote the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("main", true));
        assertEquals(RecieverRegistService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The newest first: the intro, started last, is on top of the help screen.
        assertEquals(IntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainHelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchAddsTheRemoteQuotesNotHeldYet() throws Exception {
        remote("wise_sayings=[{\"sentence\":\"Know thyself.\",\"person\":\"Thales\",\"language\":1},"
                + "{\"sentence\":\"Knowledge is power.\",\"person\":\"Francis Bacon\",\"language\":1}]");
        final ActivityController<MainActivity> controller = launch();

        // Of the two remote quotes, Knowledge is power. by Francis Bacon is already held, so only
        // Know thyself. is added: 12 becomes 13, stored with type 0 and language 1.
        assertEquals(13, count(null));
        assertEquals(1, count("sentence = ? AND person = ? AND type = 0 AND language = 1", "Know thyself.", "Thales"));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void firstRunScreensShowTheirTextAndCloseWithTheirButton() {
        for (Class<? extends IntroActivity> screen : new Class[]{IntroActivity.class, MainHelpActivity.class}) {
            final IntroActivity activity = Robolectric.buildActivity(screen).setup().get();
            final String text = ((TextView) activity.findViewById(R.id.first_run_text)).getText().toString();
            // Each screen shows its own string in the shared first_run_text view and closes by the
            // shared first_run_close button.
            assertEquals(activity.getString(screen == IntroActivity.class ? R.string.intro_text : R.string.help_text), text);
            activity.findViewById(R.id.first_run_close).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
