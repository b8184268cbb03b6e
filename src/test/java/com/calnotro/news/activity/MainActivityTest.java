/*
 * Checks the main screen's tab bar. The screen opens on the people tab with IndexFragment in
 * main_fragment. Each bar click then sets the head title, colours the new tab's text blue and the
 * previous one black, and replaces the fragment with that tab's fragment. The looper is idled
 * after every click because a fragment transaction is committed asynchronously, and the fragment
 * found by id only changes once it has run.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.calnotro.news.fragment.main.CollectionFragment;
import com.calnotro.news.fragment.main.FindFragment;
import com.calnotro.news.fragment.main.IndexFragment;
import com.calnotro.news.fragment.main.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnPeopleTabAndEachTabSwapsItsFragment() {
        // Setup alone shows the starting tab, with no click needed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The colours come from the app's resources so they can be compared with
        // getCurrentTextColor.
        int blue = activity.getResources().getColor(R.color.liji_c_blue);
        int black = activity.getResources().getColor(R.color.black);
        TextView head = activity.findViewById(R.id.main_head);
        TextView people = activity.findViewById(R.id.main_people);
        TextView collection = activity.findViewById(R.id.main_collection);
        TextView find = activity.findViewById(R.id.main_find);
        TextView mine = activity.findViewById(R.id.main_mine);
        assertEquals("脉闻", head.getText().toString());
        assertEquals(blue, people.getCurrentTextColor());
        // Platform fragments are used here, so the check goes through getFragmentManager and not a
        // support manager.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof IndexFragment);

        // Clicks go to the bar containers; the text views are only checked for colour.
        activity.findViewById(R.id.collection_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏", head.getText().toString());
        assertEquals(blue, collection.getCurrentTextColor());
        // Only the previously chosen tab goes back to black, so each step checks the tab it
        // leaves.
        assertEquals(black, people.getCurrentTextColor());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof CollectionFragment);

        activity.findViewById(R.id.find_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发现", head.getText().toString());
        assertEquals(blue, find.getCurrentTextColor());
        assertEquals(black, collection.getCurrentTextColor());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof FindFragment);

        activity.findViewById(R.id.mine_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", head.getText().toString());
        assertEquals(blue, mine.getCurrentTextColor());
        assertEquals(black, find.getCurrentTextColor());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof MineFragment);
    }
}
