/*
 * Checks where MainActivity's drawer items, floating menu buttons and update dialog send the user,
 * by reading the intent each action starts. opened unwraps a chooser and reduces the intent to one
 * string: the data address, else the short class name of an explicit target, else the action.
 * drawer and button run an item or a button and return that string.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.app;
import static com.quaretec.wiseon.AppTestSupport.idle;
import static com.quaretec.wiseon.AppTestSupport.launch;
import static com.quaretec.wiseon.AppTestSupport.message;
import static com.quaretec.wiseon.AppTestSupport.press;
import static com.quaretec.wiseon.AppTestSupport.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.quaretec.wiseon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private static final String STORE = "market://details?id=";

    /** What the started intent opens: its address, else its component, else its action. */
    private static String opened(MainActivity activity) {
        // Taking the intent removes it from the started list, so each check reads a fresh one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A chooser is unwrapped, so a share compares its inner ACTION_SEND intent.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent.getData() != null ? intent.getDataString()
                : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    private static String drawer(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
        // Peeking first lets an item that starts nothing return null instead of failing.
        return shadowOf(activity).peekNextStartedActivity() == null ? null : opened(activity);
    }

    private static String button(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return opened(activity);
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        final MainActivity activity = launch().get();

        assertEquals(STORE + "com.seya.plugmusic", drawer(activity, R.id.main_navi_plug));
        assertEquals("mailto:developer@app.example", drawer(activity, R.id.main_navi_email));
        // Settings is an explicit intent, so its short class name is returned.
        assertEquals(".activity.SettingsActivity", drawer(activity, R.id.main_navi_settings));
        // The share intent carries no address or component, so its action is what gets compared.
        assertEquals(Intent.ACTION_SEND, drawer(activity, R.id.main_navi_share));
        assertEquals("https://www.facebook.com/sample-page-000000000000000", drawer(activity, R.id.main_navi_facebook));
        assertEquals("http://blog.naver.com/sample_blog", drawer(activity, R.id.main_navi_blog));
        assertEquals(STORE + "com.irihon.katalkcapturer", drawer(activity, R.id.main_navi_kamol));
        assertEquals(STORE + "com.quaretec.wiseon", drawer(activity, R.id.main_navi_update));
    }

    @Test
    public void facebookOpensInTheAppWhenItIsThereAndBlogToastsWithoutABrowser() {
        final PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // With the Facebook app installed, the page link changes to the app's own scheme wrapping
        // the web address.
        shadowOf(app().getPackageManager()).installPackage(facebook);
        final MainActivity activity = launch().get();

        assertTrue(drawer(activity, R.id.main_navi_facebook).startsWith("fb://facewebmodal/f?href=https://www.facebook.com/"));
        // From here on, a start with no activity to handle it fails. The blog link therefore
        // starts nothing, and the no-browser toast shows instead.
        shadowOf(app()).checkActivities(true);
        assertEquals(null, drawer(activity, R.id.main_navi_blog));
        assertEquals(activity.getString(R.string.waning_no_web_browser), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonMenuItemsOpenTheirPagesAndScreens() {
        final MainActivity activity = launch().get();

        assertEquals("https://www.facebook.com/sample-page-000000000000000", button(activity, R.id.main_fab_facebook));
        assertEquals(".activity.OwnMaximActivity", button(activity, R.id.main_fab_own));
        assertEquals(STORE + "com.quaretec.wiseon", button(activity, R.id.main_fab_rating));
        assertEquals("http://instagram.com/_u/sample_account", button(activity, R.id.main_fab_insta));
        assertEquals("http://story.kakao.com/ch/sample_channel/app", button(activity, R.id.main_fab_kakaostory));
        assertEquals("http://plus.kakao.com/home/sample_plus", button(activity, R.id.main_fab_kakao));
    }

    @Test
    public void aNewerRemoteVersionPromptsAnUpdateThatOpensTheStore() throws Exception {
        // Remote values: a version code above the installed one, its name and a note.
        remote("version=2\nversion_name=1.1\nversion_content=New quotes");
        final MainActivity activity = launch().get();

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message ends with the installed name 1.0, then the new name and the note, each on
        // its own line.
        assertTrue(message(dialog).endsWith("1.0\nNew version: 1.1\nNew quotes"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE + "com.quaretec.wiseon", opened(activity));
    }

    @Test
    public void theInstalledVersionOrOlderPromptsNothing() throws Exception {
        // A version code of 1, not above the installed one, gives no prompt.
        remote("version=1");
        launch();

        // No dialog at all is shown on launch.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
