/*
 * Robolectric tests of the buttons on one row of the main list, each with the single liked quote
 * id 8 as row 0. Share sends plain text through a chooser unless the always_share_as_image setting
 * routes it to CardMakerActivity. The card maker renders the quote and shares a PNG file from the
 * cache directory. The last test checks that the more button toggles the row's swipe actions open
 * and closed.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.click;
import static com.quaretec.wiseon.AppTestSupport.idle;
import static com.quaretec.wiseon.AppTestSupport.launch;
import static com.quaretec.wiseon.AppTestSupport.like;
import static com.quaretec.wiseon.AppTestSupport.row;
import static com.quaretec.wiseon.AppTestSupport.setting;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.quaretec.wiseon.activity.CardMakerActivity;
import com.quaretec.wiseon.activity.MainActivity;
import com.quaretec.wiseon.model.WiseSaying;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {
    @Test
    public void shareSendsTheQuoteAsTextThroughAChooser() {
        like(8);
        final MainActivity activity = launch().get();

        click(activity, 0, R.id.item_wise_btn_share);

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The subject holds the sentence, a blank line, then "- " and the person; contains leaves
        // room for any text around it.
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Knowledge is power.\n\n- Francis Bacon"));
    }

    @Test
    public void withAlwaysShareAsImageShareOpensTheCardMaker() {
        setting("always_share_as_image", true);
        like(8);
        final MainActivity activity = launch().get();

        click(activity, 0, R.id.item_wise_btn_share);

        final Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardMakerActivity.class.getName(), card.getComponent().getClassName());
        // The card maker receives the whole quote as a parcelable under the quotes key, checked
        // here by its id.
        assertEquals(8, ((WiseSaying) card.getParcelableExtra("quotes")).mId);
    }

    @Test
    public void theCardMakerShowsTheQuoteAndSharesItAsAPng() throws Exception {
        like(8);
        final MainActivity main = launch().get();
        click(main, 0, R.id.item_wise_btn_card);
        final Intent card = shadowOf(main).getNextStartedActivity();
        // The intent that the card button started is replayed into a new CardMakerActivity, since
        // Robolectric records started activities without launching them.
        final CardMakerActivity activity = org.robolectric.Robolectric.buildActivity(CardMakerActivity.class, card).setup().get();
        // Lets pending main-looper work run before the card's texts are read.
        idle();
        assertEquals("Knowledge is power.", ((TextView) activity.findViewById(R.id.card_maker_sentence)).getText().toString());
        assertEquals("Francis Bacon", ((TextView) activity.findViewById(R.id.card_maker_person)).getText().toString());

        activity.findViewById(R.id.card_maker_share).performClick();

        final Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        final Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is offered as a content URI whose path maps to cards/card.png under the cache
        // directory, where the next lines read it back.
        assertEquals("content://com.quaretec.wiseon.fileprovider/cards/card.png", uri.toString());
        final byte[] header = new byte[4];
        try (InputStream in = new FileInputStream(new File(activity.getCacheDir(), "cards/card.png"))) {
            assertEquals(4, in.read(header));
        }
        // A PNG file begins with the byte 0x89 followed by P, N and G, so this proves that the
        // card was written as a PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header);
    }

    @Test
    public void moreOpensTheSwipeActionsAndClosesThemAgain() {
        like(8);
        final MainActivity activity = launch().get();
        final SwipeLayout swipe = row(activity, 0).findViewById(R.id.item_quotes_container);
        final View actions = swipe.getChildAt(0);
        // The actions are the swipe layout's first child and stay hidden while it is closed.
        assertEquals(View.GONE, actions.getVisibility());

        click(activity, 0, R.id.item_wise_btn_more);
        assertEquals(Arrays.asList(SwipeLayout.Status.Open, View.VISIBLE), Arrays.asList(swipe.getOpenStatus(), actions.getVisibility()));

        // A second press of the same button closes the row again, in both its status and the
        // visibility of its actions.
        click(activity, 0, R.id.item_wise_btn_more);
        assertEquals(Arrays.asList(SwipeLayout.Status.Close, View.GONE), Arrays.asList(swipe.getOpenStatus(), actions.getVisibility()));
    }
}
