/*
 * Starts MainActivity without the preference step that AppTestSupport.launch takes. It then prints
 * the toolbar title, the no-favorite message when it is visible, and the visible text of each row
 * the list has attached. It asserts nothing.
 */
package com.quaretec.wiseon;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaretec.wiseon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;

/** Starts MainActivity as a device would, under Robolectric, and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ==");
        final TextView noFavorite = activity.findViewById(R.id.main_text_no_favorite);
        if (noFavorite.getVisibility() == View.VISIBLE) {
            System.out.println(noFavorite.getText());
        }
        final RecyclerView list = activity.findViewById(R.id.main_listView);
        // Only attached children are printed, not every adapter item, so rows outside the laid-out
        // area are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            print(list.getChildAt(i));
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView has no children to walk, so an empty one prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
