/*
 * Robolectric tests of search on the main screen. Queries are submitted by calling
 * onQueryTextSubmit directly, and the rows and the result-count text are read back; resultCount
 * returns "gone" while that text is hidden. Results replace the liked list until the back key or
 * onClose ends the search and restores it. Liking and unliking inside the results change the
 * database at once, but change the result rows only in their icon.
 */
package com.quaretec.wiseon;

import static com.quaretec.wiseon.AppTestSupport.click;
import static com.quaretec.wiseon.AppTestSupport.count;
import static com.quaretec.wiseon.AppTestSupport.launch;
import static com.quaretec.wiseon.AppTestSupport.like;
import static com.quaretec.wiseon.AppTestSupport.row;
import static com.quaretec.wiseon.AppTestSupport.rows;
import static com.quaretec.wiseon.AppTestSupport.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaretec.wiseon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static String resultCount(MainActivity activity) {
        final TextView text = activity.findViewById(R.id.main_text_result_count);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "gone";
    }

    @Test
    public void submittedWordsFindSentencesAndPeopleAndBackBringsTheListBack() {
        like(8);
        final MainActivity activity = launch().get();
        final SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The search view is expanded first, so the later back press has something to collapse.
        searchView.setIconified(false);

        // Proverb matches on the person, since neither found sentence contains the word.
        activity.onQueryTextSubmit("Proverb");
        assertEquals(Arrays.asList("Where there is a will, there is a way.", "Actions speak louder than words."), rows(activity));
        // The count text is the search_results string with the number appended, here 2.
        assertEquals(activity.getString(R.string.search_results) + 2, resultCount(activity));
        activity.onQueryTextSubmit("power");
        assertEquals(Collections.singletonList("Knowledge is power."), rows(activity));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(searchView.isIconified());
        // Back ends the search and shows the liked list, id 8 alone, which here matches the last
        // result.
        assertEquals(Collections.singletonList("Knowledge is power."), rows(activity));
        assertEquals("gone", resultCount(activity));
    }

    @Test
    public void theCountIsOfQuotesFoundNotOfRowsWithAdSlots() {
        final MainActivity activity = launch().get();

        // A full stop matches all 12 quotes, giving 15 rows: the slots after every fourth quote
        // sit at rows 4, 9 and 14, while the count still reads 12.
        activity.onQueryTextSubmit(".");

        assertEquals(15, rows(activity).size());
        assertEquals("ad", rows(activity).get(9));
        assertEquals(activity.getString(R.string.search_results) + 12, resultCount(activity));
    }

    @Test
    public void withEnglishQuotesOnEachQuoteAppearsOnce() {
        setting("english_quotes", true);
        like(2, 8);
        final MainActivity activity = launch().get();
        assertEquals(Arrays.asList("티끌 모아 태산.", "Knowledge is power."), rows(activity));

        activity.onQueryTextSubmit("Proverb");

        assertEquals(Arrays.asList("Where there is a will, there is a way.", "Actions speak louder than words."), rows(activity));
    }

    @Test
    public void likingInResultsAddsToTheListAndUnlikingKeepsTheRowButLeavesTheList() {
        like(8, 11);
        final MainActivity activity = launch().get();
        activity.onQueryTextSubmit("Proverb");

        click(activity, 0, R.id.item_wise_btn_favorite);
        // Row 0 of the Proverb results is id 10, not yet liked, so the tap likes it; row 1 is id
        // 11, liked before launch, so the tap unlikes it.
        assertEquals(1, count("favorate = 1 AND _id = 10"));
        assertEquals(activity.getString(R.string.like), ShadowToast.getTextOfLatestToast());
        click(activity, 1, R.id.item_wise_btn_favorite);
        assertEquals(1, count("favorate = 0 AND _id = 11"));

        assertEquals(2, rows(activity).size());
        assertEquals(R.drawable.ic_turned_in_white_36dp, favoriteIcon(activity, 0));
        assertEquals(R.drawable.ic_turned_in_not_white_36dp, favoriteIcon(activity, 1));
        activity.onClose();
        // After closing, the list holds ids 8 and 10 in id order; id 11, unliked in the results,
        // is gone.
        assertEquals(Arrays.asList("Knowledge is power.", "Where there is a will, there is a way."), rows(activity));
    }

    /**
     * Reads which drawable resource the row's favourite button was set from, telling the filled
     * icon from the outlined one.
     */
    private static int favoriteIcon(MainActivity activity, int position) {
        return shadowOf(((ImageButton) row(activity, position).findViewById(R.id.item_wise_btn_favorite))
                .getDrawable()).getCreatedFromResId();
    }
}
