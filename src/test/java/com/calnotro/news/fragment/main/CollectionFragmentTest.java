/*
 * Tests MainActivity's collection tab. It lists ZHANG's collected people in a RecyclerView sorted
 * by pinyin under letter headers, with a side bar that scrolls to a letter's group, a search box
 * matching names or pinyin initials, un-collecting from a row, and a signed-out case. Each test
 * opens the tab through openTab, which builds MainActivity and then switches to the people tab and
 * back so the fragment requests the list. It then waits for an expected row count. Helpers read
 * either the visible views or, through ReflectionHelpers, the fragment's private beanList and
 * sortModels fields. The fixed screen qualifiers keep the visible-row and scroll assertions
 * stable.
 */
package com.calnotro.news.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.calnotro.news.activity.BusinessCardActivity;
import com.calnotro.news.activity.MainActivity;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.bean.CollectionBean;
import com.calnotro.news.utils.SortModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The collection tab: 张伟 has collected 李娜, 陈刚, Tom and 客服小陈 in the seed. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone screen, on which four rows fit
public class CollectionFragmentTest extends AppTest {
    private static final String LINA = "b71c0d2e3f4a45b6c7d8e9f0a1b2c3d4";

    /**
     * Set by openTab or directly by a test; every helper reads it, as it reads list, which
     * reopenTab sets and must be looked up again whenever the view is rebuilt.
     */
    private MainActivity activity;
    private RecyclerView list;

    @Test
    public void listsCollectedPeopleByPinyinUnderLetters() throws Exception {
        openTab(4);
        // Pinyin order: chen, ke, li, then Tom, giving the groups C, K, L and T.
        assertEquals(Arrays.asList("陈刚", "客服小陈", "李娜", "Tom"), shownNames());
        assertEquals(Arrays.asList("C", "K", "L", "T"), letters());
        assertEquals("当前收藏数为 4", text(R.id.number));
        assertEquals("微信号: ******", ((TextView) row(0).findViewById(R.id.weixin)).getText().toString());
    }

    @Test
    public void sideBarLetterScrollsToItsGroup() throws Exception {
        // 张伟 also collects 王芳, 杨洋 and 孙丽 on their cards, so the list is longer than the screen
        collectOnCard("c52d1e3f4a5b46c7d8e9f0a1b2c3d4e5");
        collectOnCard("e94f3a5b6c7d48e9f0a1b2c3d4e5f6a7");
        collectOnCard("0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e");
        // Seven rows after the three extra collects.
        openTab(7);
        assertEquals(Arrays.asList("C", "K", "L", "S", "T", "W", "Y"), letters());
        View bar = activity.findViewById(R.id.sideBar);
        // The bar is read as 27 equal cells, A to Z plus one more; the centre of cell k is at (k +
        // 0.5) × height / 27, so 10.5 lands on cell 10, K.
        float letterHeight = bar.getHeight() / 27f;
        touch(bar, MotionEvent.ACTION_DOWN, 10.5f * letterHeight);   // K
        // Index 1 is the first row of group K, because group C holds only index 0.
        assertEquals(1, firstVisible());
        touch(bar, MotionEvent.ACTION_MOVE, 0.5f * letterHeight);    // A: nobody, the list stays
        assertEquals(1, firstVisible());
        touch(bar, MotionEvent.ACTION_UP, 0.5f * letterHeight);
        // After the UP the first row on screen is still K's only entry.
        assertEquals("客服小陈", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void searchFiltersByNameOrInitialsAndWidensAgain() throws Exception {
        openTab(4);
        Editable search = ((EditText) activity.findViewById(R.id.edt)).getText();
        // "陈" appears in two names, so both match.
        search.append("陈");
        assertEquals(Arrays.asList("陈刚", "客服小陈"), shownNames());
        search.append("刚");
        assertEquals(Arrays.asList("陈刚"), shownNames());
        // delete(1, 2) removes "刚", leaving "陈", and the wider match comes back.
        search.delete(1, 2);
        assertEquals(Arrays.asList("陈刚", "客服小陈"), shownNames());
        // "ln" are the pinyin initials of 李娜 (li na).
        search.replace(0, 1, "ln");
        assertEquals(Arrays.asList("李娜"), shownNames());
        search.clear();
        assertEquals(Arrays.asList("陈刚", "客服小陈", "李娜", "Tom"), shownNames());
    }

    @Test
    public void tappingARowOpensThatPersonsCard() throws Exception {
        openTab(4);
        row(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessCardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LINA, intent.getStringExtra("userid"));
        final BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class, intent).setup().get();
        waitUntil(() -> "李娜".equals(((TextView) card.findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void unCollectingCountsDownAndTheServerForgetsTheEntry() throws Exception {
        openTab(4);
        row(2).findViewById(R.id.sort_cancel).performClick();
        // The count label goes down as soon as the un-collect succeeds, with no reload.
        waitUntil(() -> text(R.id.number).equals("当前收藏数为 3"));
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        // the row stays until the list is requested again
        assertEquals(4, list.getAdapter().getItemCount());
        // reopenTab fetches the list again, and the server no longer returns that entry.
        reopenTab(3);
        assertEquals(Arrays.asList("陈刚", "客服小陈", "Tom"), shownNames());
    }

    @Test
    public void unCollectGuardGroupingAndSearchCaseRules() throws Exception {
        openTab(4);
        // a second tap while the un-collect runs sends nothing (COLLECTIONED_URL toggles)
        View cancel = row(0).findViewById(R.id.sort_cancel);
        cancel.performClick();
        cancel.performClick();
        // Only one request was sent: the count is 3, not back to 4, and the reopened list lacks
        // only row 0, 陈刚.
        waitUntil(() -> text(R.id.number).equals("当前收藏数为 3"));
        reopenTab(3);
        assertEquals(Arrays.asList("客服小陈", "李娜", "Tom"), shownNames());

        // A name that starts with a digit goes under "#", after every letter, and the surname 曾 is
        // read as a name (zeng), not as ceng; no seed name does either, so two such entries are
        // added to the fragment's data and the box is cleared to rebuild.
        for (String name : new String[]{"9号", "曾小贤"}) {
            CollectionBean.dataListBean odd = new CollectionBean.dataListBean();
            odd.setUSER_ID("x");
            odd.setUSER_NAME(name);
            // The beans go straight into the fragment's private list; nothing on screen changes
            // until the search box changes.
            ReflectionHelpers.<List<CollectionBean.dataListBean>>getField(fragment(), "beanList").add(odd);
        }
        Editable search = ((EditText) activity.findViewById(R.id.edt)).getText();
        search.append("x");
        // "x" matches no name, so nothing is shown; clearing the box then rebuilds the full list
        // from beanList.
        assertEquals(new ArrayList<String>(), shownNames());
        search.clear();
        // 曾小贤 sorts under Z and 9号 under "#", last of all.
        assertEquals(Arrays.asList("客服小陈", "李娜", "Tom", "曾小贤", "9号"), shownNames());
        assertEquals(Arrays.asList("K", "L", "T", "Z", "#"), letters());
        // initials match as typed, lower- or upper-cased
        search.append("t");
        assertEquals(Arrays.asList("Tom"), shownNames());
        // Upper-case "LN" matches the same as "ln".
        search.replace(0, 1, "LN");
        assertEquals(Arrays.asList("李娜"), shownNames());
        search.replace(0, 2, "zxx");
        assertEquals(Arrays.asList("曾小贤"), shownNames());
    }

    @Test
    public void signedOutUserGetsAnEmptyTab() throws Exception {
        // Clears the signed-in id before MainActivity is built.
        MyApplication.userId = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.collection_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing will be listed to wait on, so the test waits for the fragment's "result" log
        // whose message starts with "收藏夹", which marks the reply as handled.
        waitUntil(() -> ShadowLog.getLogsForTag("result").stream().anyMatch(l -> l.msg.startsWith("收藏夹")));
        // FAVORITES_URL answers "500": nothing is listed and typing does nothing
        assertNull(((RecyclerView) activity.findViewById(R.id.rv)).getAdapter());
        ((EditText) activity.findViewById(R.id.edt)).getText().append("陈");
        // Typing changes nothing, and the count stays 0.
        assertEquals("当前收藏数为 0", text(R.id.number));
    }

    private void openTab(final int rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        reopenTab(rows);
    }

    /** Taps the people tab and the collection tab again, which requests the list anew. */
    private void reopenTab(final int rows) throws Exception {
        activity.findViewById(R.id.people_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.collection_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.rv);
        // The adapter is null until a list first arrives, and the count confirms that the expected
        // reply is the one shown.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /** 张伟 opens the card and taps its collect button. */
    private void collectOnCard(String userId) throws Exception {
        final BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class,
                new Intent().putExtra("userid", userId)).setup().get();
        final TextView name = card.findViewById(R.id.name);
        // The name starts as the placeholder "姓名"; any other text means the card's data has
        // arrived.
        waitUntil(() -> !"姓名".equals(name.getText().toString()));   // the card has loaded
        card.findViewById(R.id.ll_like).performClick();
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast makes the next collect wait for its own toast rather than this one.
        ShadowToast.reset();
    }

    private void touch(View bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is 5 px from the right edge so the touch lands on the bar; the idle runs the scroll
        // the touch posts.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() - 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int firstVisible() {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private View row(int position) {
        // Only positions laid out on screen have a view holder, so callers pass rows that are
        // visible.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shownNames() {
        // Idles first so filter results posted to the main thread are laid out; only on-screen
        // children are read, which on this screen covers a four-row list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The letter groups in order, as the headers show them. */
    private List<String> letters() {
        List<String> letters = new ArrayList<>();
        // Takes each SortModel's letter in list order and drops repeats, so each group appears
        // once.
        for (SortModel model : ReflectionHelpers.<List<SortModel>>getField(fragment(), "sortModels")) {
            if (!letters.contains(model.getLetters())) {
                letters.add(model.getLetters());
            }
        }
        return letters;
    }

    private Fragment fragment() {
        // The tab is a framework Fragment in the main_fragment container; letters and the
        // un-collect guard test read its fields through reflection.
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theViewMadeAgainWhileTheFragmentStaysStillCountsDown() throws Exception {
        openTab(4);
        // Detaching and attaching destroys and recreates the fragment's view while keeping the
        // same fragment instance, so the list is looked up again below.
        activity.getFragmentManager().beginTransaction().detach(fragment()).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment()).commitNow();
        list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        row(2).findViewById(R.id.sort_cancel).performClick();
        // The count label of the rebuilt view must go down after an un-collect from a rebuilt row.
        waitUntil(() -> text(R.id.number).equals("当前收藏数为 3"));
    }
}
