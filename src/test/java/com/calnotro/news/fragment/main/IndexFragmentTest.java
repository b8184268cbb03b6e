/*
 * Robolectric tests of the people tab, which lists the cards of one area. They cover picking an
 * area in the picker dialog, paging by pull gestures, opening a card or the search screen, showing
 * WeChat ids by user status, and an empty area. startApp builds MainActivity and sets the activity
 * and list fields that fragment(), label() and rows() read, so it must run first. Most tests first
 * wait until the start-up area cache, the "result" key of the "addressdata" preferences, exists;
 * the first test instead hides it while the tab starts. The picker helpers find entries by name
 * and wait at each level, because a level's data can arrive after it opens.
 */
package com.calnotro.news.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.Gestures;
import com.calnotro.news.R;
import com.calnotro.news.activity.BusinessCardActivity;
import com.calnotro.news.activity.CatchMeActivityTest;
import com.calnotro.news.activity.FindPeopleActivity;
import com.calnotro.news.activity.MainActivity;
import com.calnotro.news.app.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IndexFragmentTest extends AppTest {
    /**
     * User id that the first row of the 南山区 list must pass as the "userid" extra.
     */
    private static final String LINA = "b71c0d2e3f4a45b6c7d8e9f0a1b2c3d4";

    private MainActivity activity;
    private ListView list;

    @Test
    public void pickerListsTheCardsOfThePickedArea() throws Exception {
        // a first start: the start-up fetch stores the areas only after the tab has read the cache
        SharedPreferences areas = RuntimeEnvironment.getApplication().getSharedPreferences("addressdata", Context.MODE_PRIVATE);
        waitUntil(() -> areas.contains("result"));
        String stored = areas.getString("result", "");
        // Clearing the cache before startApp and putting it back right after means the tab starts
        // with no cached areas. The picker must then still find the areas stored afterwards.
        areas.edit().clear().commit();
        startApp();
        areas.edit().putString("result", stored).commit();
        activity.findViewById(R.id.people_net_location).performClick();
        ListView levels = Gestures.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(Arrays.asList("广东省", "北京市", "上海市"), waitForNames(levels, "广东省"));
        pick(levels, "广东省");
        assertEquals(Arrays.asList("深圳市", "广州市"), waitForNames(levels, "深圳市"));
        // back to the province tab: the next city level holds only the new province's cities
        ((ViewGroup) ((ViewGroup) levels.getParent()).getChildAt(0)).getChildAt(0).performClick();
        pick(levels, "北京市");
        assertEquals(Arrays.asList("北京市"), waitForNames(levels, "北京市"));
        pick(levels, "北京市");
        assertEquals(Arrays.asList("海淀区", "朝阳区"), waitForNames(levels, "海淀区"));
        pick(levels, "海淀区");

        // Picking at the last level ends the picker: the list reloads with the one card of that
        // district and the dialog closes.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("当前定位城市 海淀区", label());
        assertEquals(Arrays.asList("杨洋"), rows(R.id.name));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        startPeopleTab();
        locateAt(fragment(), "上海市", "上海市", "浦东新区");
        // The first page holds 10 cards. Pulling up adds this area's remaining 2, giving 12, and
        // pulling down reloads only the first page, back to 10.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        Gestures.settle();
        View refresh = activity.findViewById(R.id.index_refresh);

        Gestures.pullUp(refresh, list);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        // Twelve distinct names show the appended page repeated no row of the first.
        assertEquals(12, new HashSet<>(rows(R.id.name)).size());
        Gestures.settle();

        Gestures.pullDown(refresh, list);
        waitUntil(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void rowOpensThatCardAndSearchOpensFindPeopleWithTheArea() throws Exception {
        startPeopleTab();
        locateAt(fragment(), "广东省", "深圳市", "南山区");
        waitUntil(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(LINA, card.getStringExtra("userid"));

        activity.findViewById(R.id.seach).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPeopleActivity.class.getName(), search.getComponent().getClassName());
        // The address extra is the three picked names joined by single spaces.
        assertEquals("广东省 深圳市 南山区", search.getStringExtra("address"));
    }

    @Test
    public void searchNeedsAnAreaWeChatShowsOnlyToPaidUsersEmptyAreaSaysSo() throws Exception {
        startPeopleTab();
        shadowOf(activity).clearNextStartedActivities();  // the location permission request
        activity.findViewById(R.id.seach).performClick();
        assertEquals("请先定位或选择地址！", ShadowToast.getTextOfLatestToast());
        // Without an area the search only shows a toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        locateAt(fragment(), "广东省", "深圳市", "南山区");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("李娜", "Tom"), rows(R.id.name));
        assertEquals(Arrays.asList("微信号: ******", "微信号: ******"), rows(R.id.weixin));
        // No refresh is needed after changing the status. rows() builds each row anew from the
        // adapter, which now shows the real ids instead of the mask.
        MyApplication.userStatus = "3";
        assertEquals(Arrays.asList("微信号: lina_wx", "微信号: tom_wx"), rows(R.id.weixin));
        Gestures.settle();

        activity.findViewById(R.id.people_net_location).performClick();
        ListView levels = Gestures.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Each level's data may arrive late, so each name is waited for before it is picked.
        for (String name : new String[]{"广东省", "广州市", "越秀区"}) {
            waitForNames(levels, name);
            pick(levels, name);
        }
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("当前定位城市 越秀区", label());
        // An area with no cards empties the list, still names the district in the label, and shows
        // a toast.
        assertEquals("当前区域暂无名片！", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app once the start-up caches are written, as on any later start. */
    private void startPeopleTab() throws Exception {
        waitUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("addressdata", Context.MODE_PRIVATE).contains("result"));
        startApp();
    }

    private void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.index_listview);
    }

    private IndexFragment fragment() {
        return (IndexFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.people_net_location)).getText().toString();
    }

    private List<String> rows(int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with a null convertView. The texts are therefore what the adapter
            // renders now for every position, including rows that are not on screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The names the picker shows once its current level holds the expected one. */
    private static List<String> waitForNames(ListView levels, String expected) throws Exception {
        waitUntil(() -> names(levels).contains(expected));
        return names(levels);
    }

    private static List<String> names(ListView levels) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < levels.getAdapter().getCount(); i++) {
            // The picker's rows are plain TextViews, so the row itself holds the name.
            names.add(((TextView) levels.getAdapter().getView(i, null, levels)).getText().toString());
        }
        return names;
    }

    private static void pick(ListView levels, String name) {
        // indexOf gives -1 for a name the level lacks, so callers wait for the name first.
        levels.performItemClick(null, names(levels).indexOf(name), 0);
        // Idling lets the pick's posted work run before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReusedRowOfSomeoneWithoutPhotoShowsTheAvatar() throws Exception {
        startPeopleTab();
        locateAt(fragment(), "广东省", "深圳市", "南山区");
        waitUntil(() -> list.getAdapter().getCount() == 2);   // 李娜 (a photo), Tom (none)
        CatchMeActivityTest.reusedRowDropsThePhoto(list, 0, 1);
    }
}
