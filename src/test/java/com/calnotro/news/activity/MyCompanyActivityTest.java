/*
 * Checks the own-units screen opened with the intent the mine tab builds for 张伟. The current
 * company fills the header and the other units fill the list. Adding and editing go through
 * ChangeCompanyActivity started for a result. change fills and saves that screen, passes its
 * result back with receiveResult, and then pauses and resumes the list screen. Position, trade and
 * city are chosen in a level-by-level picker dialog that pick drives. Deletion goes through a
 * confirm dialog, and ownUnits asks the mine tab again so the server's state can be checked. Every
 * test starts with openCompanies, which sets the three fields.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.R;
import com.calnotro.news.adapter.CompanyListAdapter;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.UserCardWatchBean;
import com.calnotro.news.fragment.main.MineFragmentTest;

import java.util.List;

import chihane.jdaddressselector.ISelectAble;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCompanyActivityTest extends AppTest {
    /**
     * Kept so that change can pause and resume the screen after it receives a result.
     */
    private ActivityController<MyCompanyActivity> controller;
    private MyCompanyActivity companies;
    private ListView list;

    /** What the user fills in on the change screen besides the name. */
    private interface Fill {
        /**
         * May throw because a fill calls pick, which waits for the picker's levels.
         */
        void on(ChangeCompanyActivity change) throws Exception;
    }

    /** From the mine tab, as the user opens it. */
    private void openCompanies() throws Exception {
        // The starting intent is the one the mine tab would start, so the screen gets the units
        // the server sends.
        controller = Robolectric.buildActivity(MyCompanyActivity.class,
                MineFragmentTest.open(MineFragmentTest.mineTab("张伟"), R.id.mine_company)).setup();
        companies = controller.get();
        list = companies.findViewById(R.id.my_company_listview);
        // the pickers read the lists the app cached at start-up
        waitUntil(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("industrydata", Context.MODE_PRIVATE)
                .getString("result", "").isEmpty());
    }

    /** The own units as the mine tab fetches them again. */
    @SuppressWarnings("unchecked")
    private static List<UserCardWatchBean.PositionBean> ownUnits() throws Exception {
        // Each call builds a new mine-tab intent, so the "list" extra shows the server's units at
        // that moment, with the current company first.
        return (List<UserCardWatchBean.PositionBean>) MineFragmentTest.open(MineFragmentTest.mineTab("张伟"),
                R.id.mine_company).getSerializableExtra("list");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // A fresh view per position, as in the other screen tests.
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs ChangeCompanyActivity for the request and hands its result back. */
    private void change(IntentForResult request, String name, Fill fill) throws Exception {
        // Steps run in order: name, other fields, save, wait for the finish, then hand back the
        // result.
        ChangeCompanyActivity change = Robolectric.buildActivity(ChangeCompanyActivity.class, request.intent).setup().get();
        ((EditText) change.findViewById(R.id.company_name)).setText(name);
        fill.on(change);
        change.findViewById(R.id.tx_save).performClick();
        waitUntil(change::isFinishing);
        // receiveResult matches request.intent to the recorded request, so the screen's result
        // handler gets the change screen's code and data.
        shadowOf(companies).receiveResult(request.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        controller.pause().resume();
    }

    /** The open picker dialog: tabs of the levels above the list of the current level. */
    private static ViewGroup picker() {
        // The dialog's content holds one root; its child 0 is the tab strip and child 1 is the
        // list of the current level.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Picks the named entries level by level, as each level arrives. */
    private static void pick(String... names) throws Exception {
        // The same ListView shows each level in turn, so every name is awaited until the level
        // that holds it has loaded.
        ListView levels = (ListView) picker().getChildAt(1);
        for (String name : names) {
            // A one-element array, because the lambda cannot assign to a local; it ends at the
            // matching position.
            int[] at = {-1};
            waitUntil(() -> {
                // Searches from the last item down and stops at the first match found that way.
                for (at[0] = levels.getAdapter().getCount() - 1; at[0] >= 0; at[0]--) {
                    if (name.equals(((ISelectAble) levels.getAdapter().getItem(at[0])).getName())) return true;
                }
                return false;
            });
            levels.performItemClick(null, at[0], at[0]);
        }
    }

    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void showsOwnUnitsAndAddsEditsAndDeletesThem() throws Exception {
        openCompanies();
        View header = companies.getWindow().getDecorView();
        // Header fields are read from the window's decor view; the single list row is the
        // company's other unit.
        assertEquals("深圳云启科技有限公司", text(header, R.id.name));
        assertEquals("技术总监", text(header, R.id.zhiwei));
        assertEquals("1000万", text(header, R.id.ziben));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("广州天河数码有限公司", text(row(0), R.id.name));

        companies.findViewById(R.id.tianjia).performClick();
        IntentForResult add = shadowOf(companies).getNextStartedActivityForResult();
        // Status 1 opens the change screen to add a unit, and status 2 (below) opens it to edit
        // one.
        assertEquals(1, add.intent.getIntExtra("status", 0));
        // An add needs every field: a two-level position, a three-level trade, a three-level city
        // and an address.
        change(add, "前海数据有限公司", change -> {
            change.findViewById(R.id.zhiwu).performClick();
            pick("技术", "软件工程师");
            change.findViewById(R.id.hangye).performClick();
            pick("互联网", "软件", "后端开发");
            change.findViewById(R.id.city).performClick();
            pick("广东省", "深圳市", "南山区");
            ((EditText) change.findViewById(R.id.address)).setText("前海路 1 号");
        });
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("前海数据有限公司", text(row(1), R.id.name));
        // The row shows the third-level trade that was picked.
        assertEquals("后端开发", text(row(1), R.id.tx_hangye));

        row(0).findViewById(R.id.bianji).performClick();
        IntentForResult edit = shadowOf(companies).getNextStartedActivityForResult();
        assertEquals(2, edit.intent.getIntExtra("status", 0));
        // An edit with only the name changed; the other fields come prefilled with the unit.
        change(edit, "广州天河数码科技有限公司", change -> { });
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("广州天河数码科技有限公司", text(row(0), R.id.name));

        // The first row, just renamed, is deleted after confirming, and the list shrinks once the
        // server answers.
        row(0).findViewById(R.id.shanchu).performClick();
        tapInDialog(R.id.sure);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("前海数据有限公司", text(row(0), R.id.name));
        // The header company plus the one row left: the three units before, minus the deleted one,
        // leave 2.
        assertEquals(2, ownUnits().size());
    }

    @Test
    public void nameOnlyEditKeepsTheIdsAndAddRefusesEmptyFieldsAndFreshUnitsWaitForReopen() throws Exception {
        openCompanies();
        // The first bianji view found is the header's, so this edits the current company.
        companies.findViewById(R.id.bianji).performClick();
        change(shadowOf(companies).getNextStartedActivityForResult(), "深圳云启智能有限公司", change -> { });
        assertEquals("深圳云启智能有限公司", text(companies.getWindow().getDecorView(), R.id.name));
        assertEquals("深圳云启智能有限公司", ownUnits().get(0).getUNIT_NAME());
        // the edited unit keeps its position and trade for the next edit
        companies.findViewById(R.id.bianji).performClick();
        UserCardWatchBean.PositionBean edited = (UserCardWatchBean.PositionBean)
                shadowOf(companies).getNextStartedActivityForResult().intent.getSerializableExtra("company");
        assertEquals("101", edited.getUNIT_STATION_ID());
        assertEquals("10101", edited.getUNIT_TRADE_ID());

        companies.findViewById(R.id.tianjia).performClick();
        IntentForResult add = shadowOf(companies).getNextStartedActivityForResult();
        change(add, "前海数据有限公司", change -> {
            // Saving before any pick is refused, and the change screen stays open.
            change.findViewById(R.id.tx_save).performClick();
            assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());
            assertFalse(change.isFinishing());
            change.findViewById(R.id.zhiwu).performClick();
            pick("销售", "客户经理");
            change.findViewById(R.id.hangye).performClick();
            pick("金融", "银行", "个人金融");
            change.findViewById(R.id.city).performClick();
            // Two levels picked, then the first tab is tapped to pick a new province.
            pick("广东省", "广州市");
            // back to the first level through its tab: the next level lists the new pick's cities only
            ((ViewGroup) picker().getChildAt(0)).getChildAt(0).performClick();
            pick("北京市");
            ListView cities = (ListView) picker().getChildAt(1);
            waitUntil(() -> cities.getAdapter().getCount() > 0);
            // After the new first-level pick, the second level lists only that pick's one entry.
            assertEquals(1, cities.getAdapter().getCount());
            // The first name picks the second-level entry, and the second name picks the district
            // under it.
            pick("北京市", "朝阳区");
            ((EditText) change.findViewById(R.id.address)).setText("建国路 2 号");
        });
        // The unit just added cannot be deleted until the screen is reopened; the confirm only
        // shows a toast, and cancel then closes the dialog.
        row(1).findViewById(R.id.shanchu).performClick();
        tapInDialog(R.id.sure);
        assertEquals("刚添加的信息！请重新进入后再删除！", ShadowToast.getTextOfLatestToast());
        tapInDialog(R.id.cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getCount());
        // reopened, the current company stays first and the added one comes last
        List<UserCardWatchBean.PositionBean> units = ownUnits();
        // Two units at start plus the one added make 3.
        assertEquals(3, units.size());
        assertEquals("深圳云启智能有限公司", units.get(0).getUNIT_NAME());
        assertEquals("前海数据有限公司", units.get(2).getUNIT_NAME());
    }

    @Test
    public void failedEditOrAddIsNotTakenAsDone() throws Exception {
        openCompanies();
        companies.findViewById(R.id.bianji).performClick();
        final ChangeCompanyActivity edit = Robolectric.buildActivity(ChangeCompanyActivity.class,
                shadowOf(companies).getNextStartedActivityForResult().intent).setup().get();
        // the unit is deleted elsewhere before the edit is saved
        Http.post(server.baseUrl(), "delete_office", "{\"unitId\":\"22b3c4d5e6f74a8192a3b4c5d6e7f809\"}");
        edit.findViewById(R.id.tx_save).performClick();
        // Waits for either outcome, so a save that wrongly succeeds fails the assertion instead of
        // timing out.
        waitUntil(() -> edit.isFinishing() || "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // Set before the failing add and checked afterwards to show that the failure leaves it at
        // "1".
        MyApplication.userStatus = "1";
        companies.findViewById(R.id.tianjia).performClick();
        final ChangeCompanyActivity add = Robolectric.buildActivity(ChangeCompanyActivity.class,
                shadowOf(companies).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) add.findViewById(R.id.company_name)).setText("前海数据有限公司");
        add.findViewById(R.id.zhiwu).performClick();
        pick("技术", "软件工程师");
        add.findViewById(R.id.hangye).performClick();
        pick("互联网", "软件", "后端开发");
        add.findViewById(R.id.city).performClick();
        pick("广东省", "深圳市", "南山区");
        ((EditText) add.findViewById(R.id.address)).setText("前海路 1 号");
        // the server no longer knows the account
        MyApplication.userId = "0f0f0f0f0f0f4f0f8f0f0f0f0f0f0f0f";
        add.findViewById(R.id.tx_save).performClick();
        waitUntil(() -> add.isFinishing() || "添加失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals("1", MyApplication.userStatus);
    }

    @Test
    public void aReusedRowOfACompanyWithoutPhotoShowsTheAvatar() throws Exception {
        openCompanies();
        // no screen sets a unit's photo: the server's two units, the first given one
        List<UserCardWatchBean.PositionBean> units = ownUnits();
        units.get(0).setUNIT_PHOTO(server.baseUrl() + "files/avatar/zhangwei.png");
        // The list is given the server's units directly, the first now with a photo, before the
        // shared row-reuse check.
        list.setAdapter(new CompanyListAdapter(companies, units));
        CatchMeActivityTest.reusedRowDropsThePhoto(list, 0, 1);
    }
}
