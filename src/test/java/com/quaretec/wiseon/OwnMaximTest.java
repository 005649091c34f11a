/*
 * Robolectric tests of OwnMaximActivity, the screen for quotes the user writes, stored with type =
 * 1. The round button opens a dialog; fillDialogAndPressOk types into the latest AlertDialog,
 * presses its positive button and calls idle() before anything is asserted. Rows are checked
 * through the adapter item's toString, which reads as the sentence, a newline, then "- " and the
 * person.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.app;
import static com.quaretec.wiseon.AppTestSupport.count;
import static com.quaretec.wiseon.AppTestSupport.db;
import static com.quaretec.wiseon.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.wiseon.activity.OwnMaximActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OwnMaximTest {
    private OwnMaximActivity mActivity;
    private ListView mList;

    @Before
    public void open() {
        // The database is opened before the activity is built; the delete test relies on its 12
        // seeded rows surviving beside the user's own quotes.
        db().getWritableDatabase();
        mActivity = Robolectric.buildActivity(OwnMaximActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.own_list_maxim);
    }

    private void fillDialogAndPressOk(String person, String sentence) {
        // Tapping a row reuses this path, so the latest dialog is then the edit dialog rather than
        // the add dialog.
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.add_edit_person)).setText(person);
        ((EditText) dialog.findViewById(R.id.add_edit_sentence)).setText(sentence);
        pressOk();
    }

    private static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void add(String person, String sentence) {
        mActivity.findViewById(R.id.ownmaxim_fab).performClick();
        fillDialogAndPressOk(person, sentence);
    }

    private String row(int position) {
        return mList.getAdapter().getItem(position).toString();
    }

    @Test
    public void theRoundButtonAddsAQuoteAndATapEditsIt() {
        add("Me", "Keep going.");
        assertEquals(mActivity.getString(R.string.add_own_maxim), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("type = 1 AND sentence = 'Keep going.' AND person = 'Me'"));
        assertEquals("Keep going.\n- Me", row(0));

        // A tap opens the dialog again; after OK the same position shows the new sentence and
        // person.
        shadowOf(mList).performItemClick(0);
        fillDialogAndPressOk("I", "Keep going on.");

        assertEquals(1, count("type = 1 AND sentence = 'Keep going on.' AND person = 'I'"));
        assertEquals("Keep going on.\n- I", row(0));
    }

    @Test
    public void selectAllChecksEveryRowAndDeleteRemovesThemAll() {
        add("A", "One.");
        add("B", "Two.");
        shadowOf(mActivity).clickMenuItem(R.id.action_select_all);
        assertEquals(2, mList.getCheckedItemCount());

        shadowOf(mActivity).clickMenuItem(R.id.action_delete);
        // Delete asks for confirmation, and only the positive button of that dialog removes the
        // checked rows.
        pressOk();

        assertEquals(0, count("type = 1"));
        assertEquals(12, count(null));
        assertEquals(0, mList.getCount());
    }

    @Test
    public void deleteRemovesOnlyTheCheckedRows() {
        add("A", "One.");
        // The two identical rows stay separate, and unchecking row 0 keeps exactly one of them, so
        // deletion goes by checked position, not by sentence text.
        add("A", "One.");
        add("B", "Two.");
        shadowOf(mActivity).clickMenuItem(R.id.action_select_all);
        mList.setItemChecked(0, false);

        shadowOf(mActivity).clickMenuItem(R.id.action_delete);
        pressOk();

        assertEquals(1, count("type = 1 AND sentence = 'One.'"));
        assertEquals(0, count("sentence = 'Two.'"));
        assertEquals(1, mList.getCount());
        assertEquals(mActivity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendMailsTheListOrToastsWithoutAMailApp() {
        add("A", "One.");
        shadowOf(mActivity).clickMenuItem(R.id.action_send);
        final Intent mail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The body lists each row in its row form, followed by a comma and a newline.
        assertEquals("One.\n- A,\n", mail.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, which sends this path to its Fail toast.
        shadowOf(app()).checkActivities(true);
        shadowOf(mActivity).clickMenuItem(R.id.action_send);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
    }
}
