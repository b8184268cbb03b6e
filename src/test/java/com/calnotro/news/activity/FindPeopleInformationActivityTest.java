/*
 * Checks the people list opened for one trade in one area: paging by pull gestures, opening a
 * tapped card, and the avatar shown in a reused row. The first test loads ten of the area's twelve
 * cards. A pull-up appends the last two, a second pull-up only shows the no-more toast, and a
 * pull-down reloads the first page. Gestures.settle runs between each pull and the next gesture.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calnotro.news.AppTest;
import com.calnotro.news.Gestures;
import com.calnotro.news.R;

import java.util.HashSet;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FindPeopleInformationActivityTest extends AppTest {

    @Test
    public void tradeListRefreshesLoadsMoreAndOpensTheTappedCard() throws Exception {
        // as the trade list sends it for 网店运营 in an area with twelve such cards
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPeopleInformationActivity.class)
                .putExtra("tradeid", "10201").putExtra("status", "2").putExtra("address", "上海市 上海市 浦东新区");
        FindPeopleInformationActivity activity = Robolectric.buildActivity(FindPeopleInformationActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.find_listview);
        // The first page holds ten of the twelve cards.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        Gestures.settle();

        Gestures.pullUp(activity.findViewById(R.id.find_refresh), list);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        // Twelve distinct names show that the second page added two new people and repeated none
        // from the first page.
        assertEquals(12, new HashSet<>(FindPeopleActivityTest.texts(list, R.id.name)).size());
        Gestures.settle();
        Gestures.pullUp(activity.findViewById(R.id.find_refresh), list);
        waitUntil(() -> "暂无更多人脉！".equals(ShadowToast.getTextOfLatestToast()));
        // The third page is empty, so the list keeps its twelve rows.
        assertEquals(12, list.getAdapter().getCount());
        Gestures.settle();

        Gestures.pullDown(activity.findViewById(R.id.find_refresh), list);
        // Pull-down replaces the list with the first page again, so the count drops from 12 back
        // to 10.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("冯静", FindPeopleActivityTest.texts(list, R.id.name).get(3));
        // Position 3 is the person checked above; the tap starts BusinessCardActivity with that
        // person's userid.
        list.performItemClick(null, 3, 3);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("43000de01b2e440e93addccb2c33be0a", card.getStringExtra("userid"));
    }

    @Test
    public void aReusedRowOfSomeoneWithoutPhotoShowsTheAvatar() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPeopleInformationActivity.class)
                .putExtra("tradeid", "10101").putExtra("status", "2").putExtra("address", "广东省 深圳市 南山区");
        ListView list = Robolectric.buildActivity(FindPeopleInformationActivity.class, intent).setup().get().findViewById(R.id.find_listview);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("张伟", "Tom"), FindPeopleActivityTest.texts(list, R.id.name));
        // Passes positions 0 and 1 of this two-person list to the row-reuse check shared with
        // CatchMeActivityTest.
        CatchMeActivityTest.reusedRowDropsThePhoto(list, 0, 1);
    }
}
