/*
 * Drives the find-people screen against the test server and checks three things: the trade tree,
 * the name search, and the hand-off to FindPeopleInformationActivity. open waits until the app has
 * cached the trade tree under "result" in the "industrydata" preferences, and only then starts the
 * screen, because both lists are built from that cache. Each test then clicks rows or the search
 * button, takes the intent the screen started, and builds FindPeopleInformationActivity from it to
 * see who is listed. texts reads every adapter row, and the other screen tests reuse it. The last
 * test rewrites the cached tree before open, so the screen renders the edited tree.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FindPeopleActivityTest extends AppTest {

    /**
     * Set by open, so every test calls open before touching the screen.
     */
    private FindPeopleActivity activity;

    @Test
    public void tradeOpensThePeopleOfThatTradeInTheArea() throws Exception {
        open("广东省 深圳市 福田区");
        ListView left = activity.findViewById(R.id.find_people_left_listview);
        ListView right = activity.findViewById(R.id.find_people_right_listview);
        // The left list holds the first-level trades in cache order, and the right list starts on
        // the second-level trades of the first one.
        assertEquals(Arrays.asList("互联网", "金融", "制造业"), texts(left, R.id.left_name));
        assertEquals(Arrays.asList("软件", "电子商务"), texts(right, R.id.right_top_name));

        // Position 1 selects the second first-level trade. Idling the main looper runs the layout
        // pass, so row and bar heights are measured before they are read.
        left.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // the chosen row is its layout's height and its blue bar as tall as the row
        View chosen = left.getChildAt(1);
        View bar = chosen.findViewById(R.id.left_tag);
        assertEquals(LayoutInflater.from(activity).inflate(R.layout.item_find_people_left, left, false).getLayoutParams().height,
                chosen.getHeight());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(chosen.getHeight(), bar.getHeight());
        // Each right row carries its own nested ListView (R.id.listview) of third-level trades, so
        // the first row's nested list holds the third-level trades under the first second-level
        // trade.
        assertEquals(Arrays.asList("银行", "投资"), texts(right, R.id.right_top_name));
        ListView banks = right.getChildAt(0).findViewById(R.id.listview);
        assertEquals(Arrays.asList("个人金融", "公司金融"), texts(banks, R.id.right_bottom_name));
        // Tapping a third-level name starts the people screen with status "2", that trade's id,
        // and the address given to open.
        banks.getChildAt(0).findViewById(R.id.right_bottom_name).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("20101", intent.getStringExtra("tradeid"));
        assertEquals("2", intent.getStringExtra("status"));
        assertEquals("广东省 深圳市 福田区", intent.getStringExtra("address"));
        ListView people = Robolectric.buildActivity(FindPeopleInformationActivity.class, intent).setup().get()
                .findViewById(R.id.find_listview);
        // The people list fills from a request made after setup, so its count is awaited before
        // the names are read.
        waitUntil(() -> people.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("陈刚"), texts(people, R.id.name));
    }

    @Test
    public void nameSearchListsThePeopleOfThatNameAndClearEmptiesTheBox() throws Exception {
        open("广东省 深圳市 南山区");
        EditText box = activity.findViewById(R.id.edt);
        box.setText("李");
        activity.findViewById(R.id.seacher).performClick();
        // The toast shows at once on click, but the people screen is started later, which is why
        // waitForStart polls for it.
        assertEquals("正在搜索，请稍等！", ShadowToast.getTextOfLatestToast());
        Intent intent = waitForStart();
        // Status "1" marks a search by name and carries "name", whereas a trade search sends
        // status "2" with "tradeid".
        assertEquals("1", intent.getStringExtra("status"));
        assertEquals("李", intent.getStringExtra("name"));
        assertEquals("广东省 深圳市 南山区", intent.getStringExtra("address"));
        ListView people = Robolectric.buildActivity(FindPeopleInformationActivity.class, intent).setup().get()
                .findViewById(R.id.find_listview);
        assertEquals(Arrays.asList("李娜"), texts(people, R.id.name));

        // The clean button only empties the keyword box.
        activity.findViewById(R.id.clean).performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void emptyKeywordIsRefusedAndAnUnknownNameFindsNoOne() throws Exception {
        open("广东省 深圳市 南山区");
        // With an empty box the click shows a toast and starts nothing, so the next started
        // activity is null.
        activity.findViewById(R.id.seacher).performClick();
        assertEquals("关键词不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.edt)).setText("杨洋");  // in 海淀区, not here
        activity.findViewById(R.id.seacher).performClick();
        ListView people = Robolectric.buildActivity(FindPeopleInformationActivity.class, waitForStart()).setup().get()
                .findViewById(R.id.find_listview);
        assertEquals(0, people.getAdapter().getCount());
        assertEquals("暂无人脉！", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen as the people tab does, once the start-up trade cache is written. */
    private void open(String address) throws Exception {
        // Opening before the start-up write lands would build the lists from a missing cache.
        waitUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("industrydata", Context.MODE_PRIVATE).contains("result"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPeopleActivity.class).putExtra("address", address);
        activity = Robolectric.buildActivity(FindPeopleActivity.class, intent).setup().get();
        // Flushes posted work so the lists have laid-out children for the getChildAt calls in the
        // tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent waitForStart() throws Exception {
        // Peeks while waiting so the intent is not consumed, then takes it once and checks that it
        // targets the people screen.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPeopleInformationActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Asks the adapter for a fresh view per position (null convertView), so it covers every item
     * and not only the rows on screen.
     */
    static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aSecondLevelTradeWithoutThirdLevelListShowsNoSubTrades() throws Exception {
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("industrydata", Context.MODE_PRIVATE);
        // Waiting first keeps the app's own start-up write from replacing the edited tree
        // afterwards.
        waitUntil(() -> cache.contains("result"));
        // as a server may send it: 软件 without a trade_three list
        cache.edit().putString("result", "{\"code\":\"200\",\"trade_one\":[{\"TRADE_ID\":\"1\",\"TRADE_NAME\":\"互联网\","
                + "\"trade_two\":[{\"TRADE_ID\":\"101\",\"TRADE_NAME\":\"软件\"}]}]}").commit();
        open("广东省 深圳市 南山区");
        ListView right = activity.findViewById(R.id.find_people_right_listview);
        assertEquals(Arrays.asList("软件"), texts(right, R.id.right_top_name));
        // The single second-level trade sent without a trade_three array gets an empty nested
        // list.
        assertEquals(0, ((ListView) right.getChildAt(0).findViewById(R.id.listview)).getAdapter().getCount());
    }
}
