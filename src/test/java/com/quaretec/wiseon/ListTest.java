/*
 * Robolectric tests of the main screen's list of liked quotes. Each test likes quotes by id,
 * launches MainActivity and reads the rows back as strings, where an ad slot reads as "ad". Rows
 * follow id order, with a slot after every fourth quote. The tests also check that the empty-list
 * text shows only when no row is left.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.click;
import static com.quaretec.wiseon.AppTestSupport.count;
import static com.quaretec.wiseon.AppTestSupport.idle;
import static com.quaretec.wiseon.AppTestSupport.launch;
import static com.quaretec.wiseon.AppTestSupport.like;
import static com.quaretec.wiseon.AppTestSupport.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.quaretec.wiseon.activity.MainActivity;
import com.quaretec.wiseon.model.WiseSaying;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
    private static View noFavorite(MainActivity activity) {
        return activity.findViewById(R.id.main_text_no_favorite);
    }

    @Test
    public void likedQuotesAreListedWithAnAdSlotAfterEveryFourRows() {
        // Ids 7 to 11 give five quotes: rows 0 to 3 hold ids 7 to 10, the slot is row 4 and id 11
        // lands at row 5, six rows in all.
        like(7, 8, 9, 10, 11);
        final MainActivity activity = launch().get();

        assertEquals(Arrays.asList("Well begun is half done.", "Knowledge is power.",
                "The unexamined life is not worth living.", "Where there is a will, there is a way.", "ad",
                "Actions speak louder than words."), rows(activity));
        assertEquals(View.GONE, noFavorite(activity).getVisibility());
    }

    @Test
    public void noFavouritesTextShowsExactlyWhenTheLastOneIsUnliked() {
        like(8);
        final MainActivity activity = launch().get();
        assertEquals(View.GONE, noFavorite(activity).getVisibility());

        click(activity, 0, R.id.item_wise_btn_favorite);

        assertEquals(0, count("favorate = 1"));
        // The toast joins the like and cancel strings with one space.
        assertEquals(activity.getString(R.string.like) + " " + activity.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity).size());
        assertEquals(View.VISIBLE, noFavorite(activity).getVisibility());
    }

    @Test
    public void unlikingInTheListRemovesTheRowAndKeepsAdSlotsInPlace() {
        like(1, 2, 7, 8, 9, 10);
        final MainActivity activity = launch().get();

        // Row 0 is id 1, the lowest liked id; unliking it leaves five quotes, so the rows become
        // four quotes, the slot, then id 10, and the list shrinks from seven rows to six.
        click(activity, 0, R.id.item_wise_btn_favorite);

        assertEquals(5, count("favorate = 1"));
        assertEquals(Arrays.asList("티끌 모아 태산.", "Well begun is half done.", "Knowledge is power.",
                "The unexamined life is not worth living.", "ad", "Where there is a will, there is a way."), rows(activity));
    }

    @Test
    public void quotesLikedElsewhereShowOnResumeAndABroadcastWithoutOneIsIgnored() {
        final ActivityController<MainActivity> controller = launch();
        final MainActivity activity = controller.get();
        controller.pause().stop();

        // Sent with no quotes extra; the expected rows show that it adds nothing.
        activity.sendBroadcast(new Intent("new_favorate"));
        for (long id = 7; id <= 11; id++) {
            like(id);
            activity.sendBroadcast(new Intent("new_favorate").putExtra("quotes",
                    new WiseSaying(id, "quote " + id, "person", 1)));
        }
        idle();
        controller.restart().resume();
        idle();

        // The rows carry the texts from the broadcast extras, not the database sentences of ids 7
        // to 11, so the list is built from the broadcast quotes.
        assertEquals(Arrays.asList("quote 7", "quote 8", "quote 9", "quote 10", "ad", "quote 11"), rows(activity));
        assertEquals(View.GONE, noFavorite(activity).getVisibility());
    }
}
