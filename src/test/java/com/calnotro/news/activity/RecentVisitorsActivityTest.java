/*
 * Checks the recent-visitors screen reached from ZHANG's card. It expects four seed visitors
 * listed newest first with masked WeChat ids, a pull-up load-more that adds nobody, and a row tap
 * that starts that visitor's card. It also holds static helpers that other screen tests import.
 * names joins the name of every adapter row, part finds a refresh layout's header or footer child,
 * and pullUp drags a refresh layout upward with synthetic touches.
 */
package com.calnotro.news.activity;

import static com.calnotro.news.activity.BusinessCardActivityTest.LINA;
import static com.calnotro.news.activity.BusinessCardActivityTest.openCard;
import static com.calnotro.news.activity.BusinessCardActivityTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecentVisitorsActivityTest extends AppTest {

    @Test
    public void recentListsVisitorsNewestFirstLoadsMoreAndOpensACard() throws Exception {
        BusinessCardActivity card = openCard(ZHANG);
        // four visitors fill slots two to five
        assertTrue(visible(card, R.id.business_card_neer_people_two) && visible(card, R.id.business_card_neer_people_five));
        card.findViewById(R.id.business_card_recent).performClick();

        RecentVisitorsActivity recent = Robolectric.buildActivity(RecentVisitorsActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        final ListView list = recent.findViewById(R.id.recent_visitors_listview);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("王芳 李娜 Tom 陈刚", names(list));
        TextView weixin = list.getAdapter().getView(0, null, list).findViewById(R.id.weixin);
        assertEquals("微信号: ******", weixin.getText().toString());

        final View refresh = recent.findViewById(R.id.recent_visitors_refresh);
        final TextView footer = part(refresh, ClassicsFooter.class);
        pullUp(refresh);
        waitUntil(() -> footer.getText().toString().equals("加载完成"));
        assertEquals(4, list.getAdapter().getCount());

        // Position 1 is LINA, the second name in newest-first order.
        list.performItemClick(null, 1, 1);
        assertEquals(LINA, shadowOf(recent).getNextStartedActivity().getStringExtra("userid"));
    }

    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so rows off
            // screen are read as well.
            View row = list.getAdapter().getView(i, null, list);
            // Names are joined with single spaces and none before the first, e.g. "王芳 李娜 Tom 陈刚".
            names.append(i > 0 ? " " : "").append(((TextView) row.findViewById(R.id.name)).getText());
        }
        return names.toString();
    }

    /** The refresh layout's header or footer text. */
    static TextView part(View refresh, Class<? extends TextView> type) {
        ViewGroup layout = (ViewGroup) refresh;
        // Scans the children in order and returns the first that is an instance of type; callers
        // pass a layout that holds such a child.
        for (int i = 0; ; i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return (TextView) layout.getChildAt(i);
            }
        }
    }

    /** Drags the list up from its bottom edge, past the footer. */
    static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        // Touches go to the horizontal middle, starting 5 px above the bottom edge.
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() - 5;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 60 px each, 10 ms apart, drag the finger from y to y - 600; in a 1000 px
        // tall view that is from 995 to 395.
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
        }
        // UP comes at 120 ms, 20 ms after the last move, at the final position, which ends the
        // drag so the footer can start loading.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }
}
