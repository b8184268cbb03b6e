/*
 * Checks the lists behind the mine tab's three counts: visitors, collectors and likers. For each
 * list it checks the title, the first row and the WeChat masking, then pull-to-refresh and
 * load-more paging on the visitors list, and finally opening a card from a row. newVisitor posts a
 * login and an add_browse call straight to the server, adding visits that a refresh must then pick
 * up. The "type" extra chooses which list CatchMeActivity loads. reusedRowDropsThePhoto is public
 * and static so other list tests can call it.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.fragment.main.MineFragmentTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CatchMeActivityTest extends AppTest {

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static CatchMeActivity open(Intent intent) throws Exception {
        CatchMeActivity activity = Robolectric.buildActivity(CatchMeActivity.class, intent).setup().get();
        // Idling sends the first page request before the test waits on the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A new user (signed in through the server) visits 张伟's card. */
    private void newVisitor(int n) throws Exception {
        // A distinct open id per n signs in a new user, whose USER_ID then records a visit to
        // ZHANG's card.
        String id = Http.post(server.baseUrl(), "login", "{\"userOpenId\":\"oVisitor" + n + "\",\"nickName\":\"访客" + n + "\"}")
                .getJSONObject("user").getString("USER_ID");
        Http.post(server.baseUrl(), "add_browse", "{\"userId\":\"" + id + "\",\"browseUserId\":\"" + ZHANG + "\"}");
    }

    @Test
    public void eachCountListsItsPeopleRefreshesLoadsMoreAndOpensACard() throws Exception {
        MainActivity main = MineFragmentTest.mineTab("张伟");
        int[] entries = {R.id.mine_browse, R.id.mine_collection, R.id.mine_like};
        String[] titles = {"访问我的", "收藏我的", "点赞我的"};
        // Row counts in the server's data before any new visits.
        int[] counts = {4, 2, 2};
        String[] first = {"王芳", "陈刚", "Tom"};
        CatchMeActivity visitors = null;
        for (int i = 0; i < 3; i++) {
            CatchMeActivity catchMe = open(MineFragmentTest.open(main, entries[i]));
            ListView list = catchMe.findViewById(R.id.catch_listview);
            int count = counts[i];
            waitUntil(() -> list.getAdapter().getCount() == count);
            assertEquals(titles[i], ((TextView) catchMe.findViewById(R.id.catch_title)).getText().toString());
            assertEquals(first[i], rowText(list, 0, R.id.name));
            // Without member status the WeChat id is masked.
            assertEquals("微信号: ******", rowText(list, 0, R.id.weixin));
            if (i == 0) visitors = catchMe;
        }

        ListView list = visitors.findViewById(R.id.catch_listview);
        for (int n = 1; n <= 8; n++) newVisitor(n);
        SmartRefreshLayout refresh = visitors.findViewById(R.id.index_refresh);
        refresh.autoRefresh();
        // 4 old visitors plus 8 new make 12. Refresh reloads only the first page of 10, newest
        // first, so 访客8 is on top.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("访客8", rowText(list, 0, R.id.name));
        // Advancing the clock by a second lets the refresh layout's delayed tasks run before
        // load-more is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No pull-up gesture is simulated, so the listener is read from the layout's private field
        // and called directly.
        OnLoadMoreListener loadMore = ReflectionHelpers.getField(refresh, "loadMoreListener");
        loadMore.onLoadMore(refresh);
        // The second page adds the remaining 2, making 12; the last row, 陈刚, is the oldest
        // visitor.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("陈刚", rowText(list, 11, R.id.name));

        list.performItemClick(null, 11, 11);
        Intent card = shadowOf(visitors).getNextStartedActivity();
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        // The click starts the card for that row's user id.
        assertEquals("d83e2f4a5b6c47d8e9f0a1b2c3d4e5f6", card.getStringExtra("userid"));
    }

    @Test
    public void nobodyShowsTheEmptyNoticeAndMembersSeeWeChat() throws Exception {
        MyApplication.userId = "0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e";
        CatchMeActivity empty = open(new Intent().putExtra("type", 2));
        // An empty list shows this toast and leaves the adapter at 0 rows.
        waitUntil(() -> "当前暂无名片！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) empty.findViewById(R.id.catch_listview)).getAdapter().getCount());

        MyApplication.userId = ZHANG;
        // With userStatus "3" the likers' WeChat ids are shown in clear.
        MyApplication.userStatus = "3";
        CatchMeActivity likers = open(new Intent().putExtra("type", 3));
        ListView list = likers.findViewById(R.id.catch_listview);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("微信号: tom_wx", rowText(list, 0, R.id.weixin));
    }

    @Test
    public void aReusedRowOfSomeoneWithoutPhotoShowsTheAvatar() throws Exception {
        // 张伟's likers: Tom (no photo), then 李娜 (a photo)
        ListView list = open(new Intent().putExtra("type", 3)).findViewById(R.id.catch_listview);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        reusedRowDropsThePhoto(list, 1, 0);
    }

    /** Binds the row with a photo until Glide shows it, then the row without one into the same view. */
    public static void reusedRowDropsThePhoto(ListView list, int withPhoto, int without) throws Exception {
        View row = list.getAdapter().getView(withPhoto, null, list);
        ImageView photo = row.findViewById(R.id.photo);
        // The row with a photo must first show the image Glide loaded, not the default avatar.
        waitUntil(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.icon_default_avatar);
        // Passing the row as convertView reuses it, as ListView does when scrolling; binding a
        // person without a photo must reset it to the default avatar instead of keeping the old
        // image.
        list.getAdapter().getView(without, row, list);
        assertEquals(R.mipmap.icon_default_avatar, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
