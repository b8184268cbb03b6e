/*
 * Opens ZHANG's card, follows its service-people entry into PeopleNetActivity and checks the three
 * ViewPager pages of first-, second- and third-degree contacts. For each page it selects the page,
 * idles the clock a second, waits for the count header and compares the listed names. It also
 * checks that WeChat ids are masked, then runs a pull-to-refresh and a pull-up load-more,
 * expecting the same names afterwards. Finally it checks the cube-turn transform through each page
 * view's rotationY and that a row tap starts a card. The names, part and pullUp helpers come from
 * RecentVisitorsActivityTest.
 */
package com.calnotro.news.activity;

import static com.calnotro.news.activity.BusinessCardActivityTest.openCard;
import static com.calnotro.news.activity.RecentVisitorsActivityTest.part;
import static com.calnotro.news.activity.RecentVisitorsActivityTest.names;
import static com.calnotro.news.activity.RecentVisitorsActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.calnotro.news.adapter.FragmentListPagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PeopleNetActivityTest extends AppTest {
    /**
     * User id of the only second-degree contact; a tap on that page's first row must carry it as
     * the "userid" extra.
     */
    private static final String CHENGANG = "d83e2f4a5b6c47d8e9f0a1b2c3d4e5f6";

    @Test
    public void peopleShowsThreeDegreePagesThatRefreshLoadMoreAndOpenCards() throws Exception {
        BusinessCardActivity card = openCard(ZHANG);
        card.findViewById(R.id.service_people).performClick();
        PeopleNetActivity net = Robolectric.buildActivity(PeopleNetActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        ViewPager pager = net.findViewById(R.id.people_viewpager);
        FragmentListPagerAdapter pages = (FragmentListPagerAdapter) pager.getAdapter();

        String[] counts = {"一维人脉数(3)", "二维人脉数(1)", "三维人脉数(1)"};
        String[] names = {"李娜 王芳 Tom", "陈刚", "杨洋"};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            // idleFor advances the looper clock by one second, so delayed work from the page
            // switch runs before the fragment's view is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Fragment fragment = pages.getItem(page);
            final View view = fragment.getView();
            final TextView number = view.findViewById(R.id.three_d_number);
            final ListView list = view.findViewById(R.id.three_d_listview);
            final String count = counts[page];
            // The count text is filled only after the page's request returns, so it is polled;
            // e.g. page 0 ends as "一维人脉数(3)".
            waitUntil(() -> number.getText().toString().equals(count));
            assertEquals(names[page], names(list));
            TextView weixin = list.getAdapter().getView(0, null, list).findViewById(R.id.weixin);
            assertEquals("微信号: ******", weixin.getText().toString());

            SmartRefreshLayout refresh = view.findViewById(R.id.refresh);
            final TextView header = part(refresh, ClassicsHeader.class);
            refresh.autoRefresh();
            // autoRefresh changes the header text at once, so it is asserted directly; the
            // finished text arrives only after the reload replies, hence the wait.
            assertEquals("正在刷新...", header.getText().toString());
            waitUntil(() -> header.getText().toString().equals("刷新完成"));
            final TextView footer = part(refresh, ClassicsFooter.class);
            pullUp(refresh);
            waitUntil(() -> footer.getText().toString().equals("加载完成"));
            // Load-more adds nobody: the seed has no further rows, so the names are unchanged.
            assertEquals(names[page], names(list));
        }

        // the cube turn: the page left of the shown one stands turned away
        assertEquals(2, pager.getCurrentItem());
        // After the loop the third page (index 2) is current and faces the viewer at 0 degrees,
        // while the page before it stands edge-on at -90.
        assertEquals(0f, pages.getItem(2).getView().getRotationY(), 0.01f);
        assertEquals(-90f, pages.getItem(1).getView().getRotationY(), 0.01f);

        ListView second = pages.getItem(1).getView().findViewById(R.id.three_d_listview);
        // Position 0 reaches the list's item click listener; the null view and zero id are unused
        // by the assertion.
        second.performItemClick(null, 0, 0);
        // The started intent is read from the fragment's activity, because the fragment's click
        // starts the card from there.
        assertEquals(CHENGANG, shadowOf(pages.getItem(1).getActivity()).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void aReusedRowOfSomeoneWithoutPhotoShowsTheAvatar() throws Exception {
        BusinessCardActivity card = openCard(ZHANG);
        card.findViewById(R.id.service_people).performClick();
        PeopleNetActivity net = Robolectric.buildActivity(PeopleNetActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        ViewPager pager = net.findViewById(R.id.people_viewpager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = ((FragmentListPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.three_d_listview);
        // A count of 3 means the first page's load has finished and every row below can be built.
        waitUntil(() -> list.getAdapter().getCount() == 3);   // 李娜 (a photo), 王芳 (none), Tom
        // Hands rows 0 and 1, the one with a photo and the one without, to the shared reused-row
        // check in CatchMeActivityTest.
        CatchMeActivityTest.reusedRowDropsThePhoto(list, 0, 1);
    }
}
