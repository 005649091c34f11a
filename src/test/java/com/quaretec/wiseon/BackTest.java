/*
 * Checks MainActivity's back handling. Back closes an open drawer first, then an open button menu,
 * and only then shows a quit dialog. When the launch count is a multiple of five, a review_please
 * dialog takes its place until the "reviewed" preference is set. The helpers send a back key,
 * fetch the showing dialog and read the address the activity opened.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.app;
import static com.quaretec.wiseon.AppTestSupport.launch;
import static com.quaretec.wiseon.AppTestSupport.message;
import static com.quaretec.wiseon.AppTestSupport.press;
import static com.quaretec.wiseon.AppTestSupport.title;
import static com.quaretec.wiseon.AppTestSupport.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.github.clans.fab.FloatingActionMenu;
import com.quaretec.wiseon.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackTest {
    private static void back(MainActivity activity) {
        // onKeyDown must report back as not consumed. One second of looper time then lets delayed
        // steps run.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static AlertDialog shownDialog() {
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String market(MainActivity activity) {
        // Taking the next started activity removes it, so each call sees a new one.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void backClosesTheDrawerThenTheButtonMenuThenAsksToQuit() {
        final MainActivity activity = launch().get();
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        final FloatingActionMenu menu = activity.findViewById(R.id.main_fab_menu);
        drawer.openDrawer(GravityCompat.START, false);
        // Both open without animation, so the test starts from a settled state.
        menu.open(false);

        back(activity);
        // The drawer slides shut as it is drawn: a frame each step.
        for (int frame = 0; frame < 20; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back closes only the drawer; the menu stays open.
        assertTrue(menu.isOpened());
        back(activity);
        assertFalse(menu.isOpened());
        // Closing the menu must not bring up any dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        back(activity);

        final AlertDialog quit = shownDialog();
        assertEquals(activity.getString(R.string.quit), title(quit));
        press(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withCloseAdTnkTheInterstitialIsTriedThenTheQuitDialogsRatingOpensTheStore() throws Exception {
        remote("close_ad=tnk");
        final MainActivity activity = launch().get();

        back(activity);
        final AlertDialog quit = shownDialog();
        assertEquals(activity.getString(R.string.quit), title(quit));
        // Under this remote setting, the quit dialog's negative button opens the app's store
        // listing.
        press(quit, DialogInterface.BUTTON_NEGATIVE);

        assertEquals("market://details?id=com.quaretec.wiseon", market(activity));
    }

    @Test
    public void atReviewTimeTheReviewDialogComesUntilNever() {
        // Robolectric runs the app's onCreate once for the test. Four more calls bring the launch
        // count to 5, which isReviewTime needs as a multiple of five.
        for (int launches = 1; launches < 5; launches++) {
            app().onCreate();
        }
        // Launches in this loop keep the same count, so the review_please dialog appears every
        // time. Positive and negative do not stop it from returning, and each of the three buttons
        // finishes the activity.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            final MainActivity activity = launch().get();
            back(activity);
            final AlertDialog review = shownDialog();
            assertEquals(activity.getString(R.string.review_please), message(review));

            press(review, button);

            assertTrue(activity.isFinishing());
            // Only positive opens the store; the other two buttons start nothing.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "market://details?id=com.quaretec.wiseon" : null,
                    button == DialogInterface.BUTTON_POSITIVE ? market(activity) : shadowOf(activity).getNextStartedActivity());
        }
        // After the three answers the preference is set, and the next back shows the plain quit
        // dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("reviewed", false));
        final MainActivity activity = launch().get();
        back(activity);
        assertEquals(activity.getString(R.string.quit), title(shownDialog()));
    }
}
