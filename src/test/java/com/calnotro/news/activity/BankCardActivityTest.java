/*
 * Exercises the bank-card list and the add-card form against the server: listing, binding a new
 * card, refusing a duplicate, and both the local checks and the server checks of the form. fill
 * types into the three fields and then waits for the bank lookup to fill add_bank, so it must run
 * before any press of the confirm button. row renders an adapter row through getView and joins its
 * three texts, so whole rows can be compared. The last test swaps the OkHttpUtils client for one
 * with a fixed reply and resets it in a finally block.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BankCardActivityTest extends AppTest {
    /** A valid 18-character ID number (area 110105, born 1949-12-31, check character X). */
    static final String ID = "11010519491231002X";
    /** A Luhn-valid 中国银行 (BIN 601382) number nobody has bound. */
    static final String BOC = "6013821234567890123";

    /** Fills the add-card form as the user does; the bank name comes from the lookup. */
    static void fill(BankCardAddNewActivity add, String name, String id, String number, final String bank) throws Exception {
        ((EditText) add.findViewById(R.id.add_name)).setText(name);
        ((EditText) add.findViewById(R.id.add_number)).setText(id);
        ((EditText) add.findViewById(R.id.add_card_number)).setText(number);
        // The bank name is filled asynchronously from the card number; waiting for it means the
        // lookup has answered before the form is submitted.
        final TextView bankName = add.findViewById(R.id.add_bank);
        waitUntil(() -> bankName.getText().toString().equals(bank));
    }

    static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, for example "工商银行 | 储蓄卡 | ****
        // **** **** 0123".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.bank_item_name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.bank_item_type)).getText() + " | "
                + ((TextView) row.findViewById(R.id.bank_item_number)).getText();
    }

    @Test
    public void listsCardsAndBindsANewOneOnce() throws Exception {
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity cards = controller.get();
        final ListView list = cards.findViewById(R.id.bank_card_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("工商银行 | 储蓄卡 | **** **** **** 0123", row(list, 0));

        cards.findViewById(R.id.bank_card_new).performClick();
        Intent opened = shadowOf(cards).getNextStartedActivity();
        assertEquals(BankCardAddNewActivity.class.getName(), opened.getComponent().getClassName());
        // The list is paused and stopped as when another screen covers it, so that restarting it
        // below reloads the cards.
        controller.pause().stop();
        final BankCardAddNewActivity add = Robolectric.buildActivity(BankCardAddNewActivity.class, opened).setup().get();
        fill(add, "张伟", ID, BOC, "中国银行");
        add.findViewById(R.id.bank_card_add_new_sure).performClick();
        // Finishing is the sign that the server accepted the card.
        waitUntil(add::isFinishing);
        assertEquals("保存完毕！", ShadowToast.getTextOfLatestToast());

        controller.restart().start().resume();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Only the last four digits are shown; BOC ends in 0123, like the first card.
        assertEquals("中国银行 | 储蓄卡 | **** **** **** 0123", row(list, 1));

        // the same number a second time
        final BankCardAddNewActivity again = Robolectric.buildActivity(BankCardAddNewActivity.class, opened).setup().get();
        fill(again, "张伟", ID, BOC, "中国银行");
        again.findViewById(R.id.bank_card_add_new_sure).performClick();
        waitUntil(() -> "此卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void addCardRefusesEmptyFieldsBadIdBadNumberAndAnotherName() throws Exception {
        BankCardAddNewActivity add = Robolectric.buildActivity(BankCardAddNewActivity.class).setup().get();
        View sure = add.findViewById(R.id.bank_card_add_new_sure);
        // Nothing has been typed, so the empty-field check fires first.
        sure.performClick();
        assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());

        // wrong check character
        fill(add, "张伟", "110105194912310021", BOC, "中国银行");
        sure.performClick();
        assertEquals("身份证号码有误！", ShadowToast.getTextOfLatestToast());

        // fails the Luhn check
        fill(add, "张伟", ID, "6013821234567890124", "中国银行");
        sure.performClick();
        assertEquals("银行卡号有误！", ShadowToast.getTextOfLatestToast());

        // not the signed-in user's saved name
        fill(add, "李娜", ID, BOC, "中国银行");
        sure.performClick();
        // The name mismatch comes from the server's reply, so this check waits; the local checks
        // above show their toasts synchronously.
        waitUntil(() -> "用户信息不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void idKeyboardOffersXAndAShortRefusalIsShown() throws Exception {
        BankCardAddNewActivity add = Robolectric.buildActivity(BankCardAddNewActivity.class).setup().get();
        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo with the field's input type; the text
        // class, not the number class, lets X be typed.
        add.findViewById(R.id.add_number).onCreateInputConnection(keyboard);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);

        fill(add, "张伟", ID, BOC, "中国银行");
        // The add request now gets a code 500 reply. The finally block puts back a default client
        // even if the wait below fails.
        OkHttpUtils.initClient(Http.answering("/bank_card_add", "{\"code\":\"500\",\"message\":\"失败\"}"));
        try {
            add.findViewById(R.id.bank_card_add_new_sure).performClick();
            // Any refusal from the server shows the same mismatch toast.
            waitUntil(() -> "用户信息不匹配".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            OkHttpUtils.initClient(null);
        }
        assertFalse(add.isFinishing());
    }
}
