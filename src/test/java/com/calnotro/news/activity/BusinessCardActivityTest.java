/*
 * Opens business cards as the list screens do, with BusinessCardActivity and a "userid" extra, and
 * checks what a card shows and what its buttons do. The buttons send collects and likes to the
 * server, start the dialer, the image viewer, the company list and the more-information page, and
 * write contacts. openCard returns only after the name has left its placeholder and one of the
 * visitor views is visible, because both arrive asynchronously. Several tests first set the static
 * MyApplication.userId or userStatus, which decide who is acting. phoneDialogButton opens the
 * phone dialog anew on each call, so each button is pressed on a fresh dialog.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BusinessCardActivityTest extends AppTest {
    /**
     * The server's user ids for 李娜 and 孙丽, used as the card's userid extra.
     */
    static final String LINA = "b71c0d2e3f4a45b6c7d8e9f0a1b2c3d4";
    static final String SUNLI = "0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e";

    /** Starts a card as the list screens do and waits until the card and its visitors are shown. */
    static BusinessCardActivity openCard(Intent intent) throws Exception {
        final BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class, intent).setup().get();
        // The name starts as the placeholder "姓名". Exactly one of the two visitor views becomes
        // visible once the visitors have loaded.
        waitUntil(() -> !text(card, R.id.name).equals("姓名") && (visible(card, R.id.business_card_neer_people)
                || visible(card, R.id.business_card_neer_people_none)));
        return card;
    }

    static BusinessCardActivity openCard(String userId) throws Exception {
        return openCard(new Intent(RuntimeEnvironment.getApplication(), BusinessCardActivity.class).putExtra("userid", userId));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the resource a drawable was loaded from, so icons are compared
        // by resource id, not by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void peopleRowOpensCardThatRecordsTheVisitAndShowsTheCard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        locateAt(main.getFragmentManager().findFragmentById(R.id.main_fragment), "广东省", "深圳市", "南山区");
        final ListView list = main.findViewById(R.id.index_listview);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // A null view with position 0 runs the list's item listener for the first row.
        list.performItemClick(null, 0, 0);

        BusinessCardActivity card = openCard(shadowOf(main).getNextStartedActivity());
        assertEquals("李娜的名片", text(card, R.id.service_title));
        assertEquals("李娜", text(card, R.id.name));
        assertEquals(R.mipmap.icon_women, icon(card, R.id.sex));
        assertEquals("微信号: lina_wx", text(card, R.id.weixin));
        assertEquals("13900139001", text(card, R.id.phone_tx));
        // collected by 张伟, liked by nobody
        assertEquals("1", text(card, R.id.like_number));
        assertEquals(R.mipmap.icon_main_people_net_like_yes, icon(card, R.id.like));
        assertEquals("0", text(card, R.id.good_number));
        // 李娜 had no visitors: this visit is the one shown
        assertTrue(visible(card, R.id.business_card_neer_people_three));
        assertFalse(visible(card, R.id.business_card_neer_people_two));
        assertFalse(visible(card, R.id.business_card_neer_people_none));
    }

    @Test
    public void collectAndLikeToggleWithTheServer() throws Exception {
        final BusinessCardActivity card = openCard(LINA);
        // The first tap undoes 张伟's existing collect, taking the count from 1 to 0 and the icon
        // back to icon_collect. The tap on ll_good then likes, taking that count from 0 to 1.
        card.findViewById(R.id.ll_like).performClick();
        waitUntil(() -> text(card, R.id.like_number).equals("0"));
        assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_collect, icon(card, R.id.like));
        card.findViewById(R.id.ll_good).performClick();
        waitUntil(() -> text(card, R.id.good_number).equals("1"));
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());

        // the server kept both: a new visit shows them, and a second tap undoes each
        final BusinessCardActivity again = openCard(LINA);
        assertEquals("0", text(again, R.id.like_number));
        assertEquals(R.mipmap.icon_main_people_net_good_yes, icon(again, R.id.good));
        again.findViewById(R.id.ll_good).performClick();
        waitUntil(() -> text(again, R.id.good_number).equals("0"));
        assertEquals("取消点赞！", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.ll_like).performClick();
        waitUntil(() -> text(again, R.id.like_number).equals("1"));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_main_people_net_like_yes, icon(again, R.id.like));
    }

    @Test
    public void phoneRowDialsOrSavesTheCardToContacts() throws Exception {
        // The contacts and storage permissions are granted so that saving goes through;
        // savingWithoutContactsPermissionIsRefused shows the refusal without them.
        MyApplication.userStatus = "3";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        BusinessCardActivity card = openCard(LINA);

        // In the phone dialog, cancel dials and sure saves to contacts.
        phoneDialogButton(card, R.id.cancel).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900139001", dial.getDataString());

        phoneDialogButton(card, R.id.sure).performClick();
        assertEquals("号码保存至新建联系人中！", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver contacts = shadowOf(card.getContentResolver());
        List<String> saved = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : contacts.getInsertStatements()) {
            ContentValues row = insert.getContentValues();
            if (row.size() > 0) {  // the first insert is the empty raw contact
                // The name row keeps its value in GIVEN_NAME and every other row keeps it in
                // DATA1, so saved gets one value per row in insert order.
                boolean name = StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE));
                saved.add(row.getAsString(name ? StructuredName.GIVEN_NAME : ContactsContract.Data.DATA1));
            }
        }
        // The insert order is name, phone, company, address, email, QQ and the WeChat line.
        assertEquals(List.of("李娜", "13900139001", "南山跨境贸易有限公司", "广东省 深圳市 南山区 海德三道 20 号",
                "lina@example.com", "10002", "微信号：lina_wx"), saved);

        // the name is in the contacts now: the editor opens with the number
        contacts.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
            private boolean read;
            @Override public boolean moveToNext() { return !read && (read = true); }
            @Override public String getString(int column) { return column == 0 ? "李娜" : "13900139001"; }
            @Override public void close() { }
        });
        phoneDialogButton(card, R.id.sure).performClick();
        // Because the contact exists, saving opens the system editor with the number instead of
        // inserting rows.
        Intent editor = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.getAction());
        assertEquals("13900139001", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("该联系人已存在！可继续添加电话号码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardWithoutUnitsSavesToContactsWithoutCompany() throws Exception {
        MyApplication.userStatus = "3";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // 孙丽 has no unit, nor phone, WeChat, QQ or email
        BusinessCardActivity card = openCard(SUNLI);
        phoneDialogButton(card, R.id.sure).performClick();
        assertEquals("号码保存至新建联系人中！", ShadowToast.getTextOfLatestToast());
        // the raw contact and its name
        assertEquals(2, shadowOf(card.getContentResolver()).getInsertStatements().size());
    }

    static View phoneDialogButton(Activity card, int id) {
        // Each call taps the phone row anew and idles, so the latest dialog is the one just shown.
        card.findViewById(R.id.service_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您可以选择直接拨打电话，或是保存号码到手机通讯录中！",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        return dialog.findViewById(id);
    }

    @Test
    public void cardOpensPhotoCompaniesAndMoreInformation() throws Exception {
        BusinessCardActivity card = openCard(LINA);
        card.findViewById(R.id.photo).performClick();
        Intent see = shadowOf(card).getNextStartedActivity();
        // The path extra is the server's base URL plus the avatar's path, which the viewer then
        // loads.
        assertEquals(server.baseUrl() + "files/avatar/lina.png", see.getStringExtra("path"));
        final ImageViewSeeActivity viewer = Robolectric.buildActivity(ImageViewSeeActivity.class, see).setup().get();
        // the picture view takes the picture's own size (16 x 16 px)
        waitUntil(() -> viewer.findViewById(R.id.photo).getLayoutParams().width == 16);

        card.findViewById(R.id.service_company).performClick();
        CompanyActivity companies = Robolectric.buildActivity(CompanyActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        ListView list = companies.findViewById(R.id.company_listview);
        // 李娜 has one unit, shown with its position.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("南山跨境贸易有限公司", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("销售经理", ((TextView) row.findViewById(R.id.zhiwei)).getText().toString());

        card.findViewById(R.id.service_more).performClick();
        MoreInformationActivity more = Robolectric.buildActivity(MoreInformationActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        assertEquals("10002", text(more, R.id.qq));
        assertEquals("lina@example.com", text(more, R.id.email));
    }

    @Test
    public void ownOrSignedOutVisitsAreNotRecordedAndSignedOutCannotCollect() throws Exception {
        // Opening one's own card records no visit, so the empty visitors view shows.
        MyApplication.userId = SUNLI;
        BusinessCardActivity own = openCard(SUNLI);
        assertTrue(visible(own, R.id.business_card_neer_people_none));
        assertFalse(visible(own, R.id.business_card_neer_people_three));
        assertEquals("暂无微信号", text(own, R.id.weixin));
        own.findViewById(R.id.photo).performClick();
        assertEquals("暂无图片！", ShadowToast.getTextOfLatestToast());
        // With no photo the tap only shows a toast and starts nothing.
        assertEquals(null, shadowOf(own).getNextStartedActivity());

        // An empty userId is the signed-out case here. The visit is not recorded, and the collect
        // attempt fails, leaving the count at 1 and the icon unchanged.
        MyApplication.userId = "";
        final BusinessCardActivity card = openCard(LINA);
        assertTrue(visible(card, R.id.business_card_neer_people_none));
        assertEquals(R.mipmap.icon_collect, icon(card, R.id.like));
        card.findViewById(R.id.ll_like).performClick();
        waitUntil(() -> "收藏失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(card, R.id.like_number));
        assertEquals(R.mipmap.icon_collect, icon(card, R.id.like));
    }

    @Test
    public void savingWithoutContactsPermissionIsRefused() throws Exception {
        BusinessCardActivity card = openCard(LINA);
        phoneDialogButton(card, R.id.sure).performClick();
        assertEquals("缺少权限！请前往设置添加权限！", ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open and no contact rows are inserted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(card.getContentResolver()).getInsertStatements().isEmpty());
    }
}
