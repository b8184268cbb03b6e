/*
 * Opens the customer-service card from the mine tab and checks that it shows like any other card:
 * name, WeChat id, phone, good and like counts, and visitor thumbnails. The seed has ZHANG already
 * collecting it, so one tap on the like button un-collects it and swaps the icon. The second test
 * deletes the service's only unit through the server's delete_office endpoint and grants the
 * contacts permissions. It then saves the card through the phone dialog and counts the content
 * resolver inserts.
 */
package com.calnotro.news.activity;

import static com.calnotro.news.activity.BusinessCardActivityTest.icon;
import static com.calnotro.news.activity.BusinessCardActivityTest.text;
import static com.calnotro.news.activity.BusinessCardActivityTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ServiceActivityTest extends AppTest {

    @Test
    public void mineTabOpensTheServiceCardShownAndCollectedLikeAnyCard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_bar).performClick();
        // Idling lets the tab switch finish before the mine entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_service).performClick();

        final ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits on both the name and the visitors row, so that every field asserted below has
        // loaded.
        waitUntil(() -> text(service, R.id.name).equals("客服小陈") && visible(service, R.id.business_card_neer_people));
        assertEquals("微信号: service_wx", text(service, R.id.weixin));
        assertEquals("4008001234", text(service, R.id.phone_tx));
        assertEquals("0", text(service, R.id.good_number));
        // 张伟 is its only visitor
        assertTrue(visible(service, R.id.business_card_neer_people_three));
        // The single visitor fills slot three and leaves slot two hidden.
        assertFalse(visible(service, R.id.business_card_neer_people_two));
        // already collected by 张伟: the first tap takes it back
        assertEquals("1", text(service, R.id.like_number));
        assertEquals(R.mipmap.icon_main_people_net_like_yes, icon(service, R.id.like));
        service.findViewById(R.id.ll_like).performClick();
        waitUntil(() -> text(service, R.id.like_number).equals("0"));
        assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_collect, icon(service, R.id.like));
    }

    @Test
    public void serviceCardWithoutUnitsSavesToContactsWithoutCompany() throws Exception {
        // "3" is the status that PayMaskTest shows a successful payment produces.
        MyApplication.userStatus = "3";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the service's only unit has been deleted
        Http.post(server.baseUrl(), "delete_office", "{\"unitId\":\"77a8b9c0d1e24fd6e7f8091a2b3c4d5e\"}");
        final ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        waitUntil(() -> text(service, R.id.name).equals("客服小陈"));
        // Taps the sure button of the phone dialog, found by
        // BusinessCardActivityTest.phoneDialogButton, which saves the card as a new contact.
        BusinessCardActivityTest.phoneDialogButton(service, R.id.sure).performClick();
        assertEquals("号码保存至新建联系人中！", ShadowToast.getTextOfLatestToast());
        // the raw contact, name, phone, email, QQ and WeChat note
        assertEquals(6, shadowOf(service.getContentResolver()).getInsertStatements().size());
    }
}
