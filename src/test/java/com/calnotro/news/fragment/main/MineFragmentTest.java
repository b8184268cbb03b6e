/*
 * Robolectric tests of the mine tab. mineTab builds MainActivity, opens the tab and waits for the
 * server-filled name; the tests then check counts, balance and the screen each entry starts. open
 * taps an entry and takes the resulting Intent from the shadow's queue. mineTab therefore first
 * drains the queue of whatever the main screen started, one getNextStartedActivity per loop pass,
 * until it returns null. The second test sets the static user id and status before building the
 * activity, so the tab loads a user without a WeChat id or units.
 */
package com.calnotro.news.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.calnotro.news.activity.AboutUsActivity;
import com.calnotro.news.activity.CatchMeActivity;
import com.calnotro.news.activity.ChangeCompanyActivity;
import com.calnotro.news.activity.InformationActivity;
import com.calnotro.news.activity.MainActivity;
import com.calnotro.news.activity.MyCompanyActivity;
import com.calnotro.news.activity.PersonInformationActivity;
import com.calnotro.news.activity.ServiceActivity;
import com.calnotro.news.activity.WalletActivity;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.UserCardWatchBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineFragmentTest extends AppTest {
    /**
     * User id the second test signs in as.
     */
    static final String SUN = "0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e";

    /** Opens the mine tab and waits until it shows the user's name. */
    public static MainActivity mineTab(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_bar).performClick();
        waitUntil(() -> name.equals(text(main, R.id.mine_name)));
        // drops the permission request the main screen starts
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the entry and returns the screen it starts (waiting while it asks the server first). */
    public static Intent open(Activity main, int entry) throws Exception {
        main.findViewById(entry).performClick();
        // peek leaves the Intent queued, so the wait does not consume it. The following get
        // removes it, so the next open sees only what its own tap starts.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsOwnCountsAndBalanceAndOpensEachEntry() throws Exception {
        MainActivity main = mineTab("张伟");
        assertEquals("微信号: zhangwei_wx", text(main, R.id.mine_weixin));
        assertEquals("5", text(main, R.id.mine_browse_number));
        assertEquals("2", text(main, R.id.mine_collection_number));
        assertEquals("2", text(main, R.id.mine_like_number));
        assertEquals("¥ 63.00", text(main, R.id.mine_money));

        int[] entries = {R.id.mine_card, R.id.mine_information, R.id.mine_wallet, R.id.mine_about, R.id.mine_service,
                R.id.mine_browse, R.id.mine_collection, R.id.mine_like};
        Class<?>[] screens = {PersonInformationActivity.class, InformationActivity.class, WalletActivity.class,
                AboutUsActivity.class, ServiceActivity.class, CatchMeActivity.class, CatchMeActivity.class, CatchMeActivity.class};
        // 0 marks entries without a type. getIntExtra returns the default 0 when the extra is
        // absent, so those entries pass either way; the three CatchMeActivity entries need types
        // 1, 2 and 3.
        int[] types = {0, 0, 0, 0, 0, 1, 2, 3};
        for (int i = 0; i < entries.length; i++) {
            Intent intent = open(main, entries[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getIntExtra("type", 0));
        }
        Intent companies = open(main, R.id.mine_company);
        assertEquals(MyCompanyActivity.class.getName(), companies.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<UserCardWatchBean.PositionBean> list = (List<UserCardWatchBean.PositionBean>) companies.getSerializableExtra("list");
        assertEquals(2, list.size());
        assertEquals("深圳云启科技有限公司", list.get(0).getUNIT_NAME());
    }

    @Test
    public void userWithoutWeChatOrUnitsSeesEmptyValuesAndAddsTheFirstCompany() throws Exception {
        MyApplication.userId = SUN;
        // Both statics are set before the activity is built, so the tab loads this user.
        MyApplication.userStatus = "1";
        MainActivity main = mineTab("孙丽");
        assertEquals("微信号暂未绑定", text(main, R.id.mine_weixin));
        assertEquals("0", text(main, R.id.mine_browse_number));
        assertEquals("¥ 0.00", text(main, R.id.mine_money));
        Intent company = open(main, R.id.mine_company);
        assertEquals(ChangeCompanyActivity.class.getName(), company.getComponent().getClassName());
        // With no units, the company entry opens ChangeCompanyActivity with status 1 instead of
        // MyCompanyActivity.
        assertEquals(1, company.getIntExtra("status", 0));
    }
}
