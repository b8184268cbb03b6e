/*
 * Covers withdrawing from income. IncomeActivity's withdraw button starts WithDrawActivity, which
 * shows the user's bank cards in a banner pager with one dot per card, the available amount, and
 * an amount field. The first test binds a second card through BankCardAddNewActivity and withdraws
 * 13.5 of 63.00. Back on the income screen it expects a balance of 49.50 and a new first ledger
 * row. The second test covers empty and too-large amounts and a user without a card, whose screen
 * closes and opens the add-card screen. The third covers a lone "." and a card list that fails to
 * load.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.youth.banner.view.BannerViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WithDrawActivityTest extends AppTest {

    /**
     * Joins the bank name, card type and number of one pager page with " | ", e.g. "… | 储蓄卡 | 6222
     * 0212 3456 7840 123".
     */
    private static String card(View page) {
        return ((TextView) page.findViewById(R.id.bank_card_name)).getText() + " | "
                + ((TextView) page.findViewById(R.id.bank_card_type)).getText() + " | "
                + ((TextView) page.findViewById(R.id.bank_card_number)).getText();
    }

    /**
     * Reads the solid colour of dot i; the selected dot differs from the others only in this
     * colour.
     */
    private static int dotColor(LinearLayout dots, int i) {
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Builds WithDrawActivity from the intent the income screen's withdraw button started, so it
     * gets that screen's extras; tests that skip the income screen supply a "yue" balance by hand.
     */
    private static WithDrawActivity openWithdraw(IncomeActivity income) {
        income.findViewById(R.id.income_withdraw_money).performClick();
        Intent opened = shadowOf(income).getNextStartedActivity();
        return Robolectric.buildActivity(WithDrawActivity.class, opened).setup().get();
    }

    @Test
    public void showsCardsWithDotsAndWithdrawingLowersTheBalance() throws Exception {
        // a second card, bound through the add-card screen
        final BankCardAddNewActivity add = Robolectric.buildActivity(BankCardAddNewActivity.class).setup().get();
        BankCardActivityTest.fill(add, "张伟", BankCardActivityTest.ID, BankCardActivityTest.BOC, "中国银行");
        add.findViewById(R.id.bank_card_add_new_sure).performClick();
        // Waits until the add screen finishes, after its bind request has returned.
        waitUntil(add::isFinishing);

        ActivityController<IncomeActivity> controller = Robolectric.buildActivity(IncomeActivity.class).setup();
        final IncomeActivity income = controller.get();
        final TextView balance = income.findViewById(R.id.income_withdraw_money_number);
        waitUntil(() -> balance.getText().toString().equals("¥ 63.00"));
        final WithDrawActivity withdraw = openWithdraw(income);
        // Pausing and stopping income puts it in the background while the withdraw screen is on
        // top; restart() later plays the return.
        controller.pause().stop();
        final BannerViewPager pager = withdraw.findViewById(R.id.withdraw_bank_card);
        final LinearLayout dots = withdraw.findViewById(R.id.withdraw_dot_bank_card);
        // The pager pages and dots are built after the card list loads; two of each means both
        // cards are in.
        waitUntil(() -> pager.getChildCount() == 2 && dots.getChildCount() == 2);
        assertEquals("可提现收益¥ 63.00元", ((TextView) withdraw.findViewById(R.id.withdraw_cando)).getText().toString());
        assertEquals("工商银行 | 储蓄卡 | 6222 0212 3456 7840 123", card(pager.getChildAt(0)));
        assertEquals("中国银行 | 储蓄卡 | 6013 8212 3456 7890 123", card(pager.getChildAt(1)));
        // Records dot 0's colour while page 0 is current; after the switch, dot 1 must take that
        // colour and dot 0 must lose it.
        int selected = dotColor(dots, 0);
        pager.setCurrentItem(1);
        assertEquals(selected, dotColor(dots, 1));
        assertTrue(selected != dotColor(dots, 0));

        EditText amount = withdraw.findViewById(R.id.withdraw_number);
        withdraw.findViewById(R.id.withdraw_all).performClick();
        // The withdraw-all button copies the available amount with two decimals.
        assertEquals("63.00", amount.getText().toString());
        // Withdraws 13.5: 63.00 - 13.50 = 49.50, which is both the new balance and the running
        // total expected in the ledger row below.
        amount.setText("13.5");
        withdraw.findViewById(R.id.withdraw_withdraw).performClick();
        waitUntil(withdraw::isFinishing);
        assertEquals("提现成功！", ShadowToast.getTextOfLatestToast());

        // Restarting, starting and resuming brings income back to the front, where the balance and
        // ledger are loaded again; the seven rows include the new withdrawal.
        controller.restart().start().resume();
        final ListView list = income.findViewById(R.id.income_listview);
        waitUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals("¥ 49.50", balance.getText().toString());
        // IncomeActivityTest.row joins a row's fields; only the end is compared, leaving out the
        // leading field.
        assertTrue(IncomeActivityTest.row(list, 0).endsWith(" | 提现 | -13.50元 | 49.50元"));
    }

    @Test
    public void refusesEmptyOrTooLargeAmountsAndAsksForACardFirst() throws Exception {
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        final TextView balance = income.findViewById(R.id.income_withdraw_money_number);
        waitUntil(() -> balance.getText().toString().equals("¥ 63.00"));
        WithDrawActivity withdraw = openWithdraw(income);
        final BannerViewPager pager = withdraw.findViewById(R.id.withdraw_bank_card);
        // This user has a single card in the seed.
        waitUntil(() -> pager.getChildCount() == 1);
        withdraw.findViewById(R.id.withdraw_withdraw).performClick();
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.withdraw_number)).setText("63.01");
        withdraw.findViewById(R.id.withdraw_withdraw).performClick();
        assertEquals("超过了可提现金额！", ShadowToast.getTextOfLatestToast());

        // 李娜 has no card
        MyApplication.userId = "b71c0d2e3f4a45b6c7d8e9f0a1b2c3d4";
        // The balance is passed as the "yue" extra directly, because this screen is not opened
        // from income.
        Intent intent = new Intent().putExtra("yue", "¥ 0.00");
        final WithDrawActivity none = Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
        // Without a card the screen finishes itself, shows the add-card toast and starts
        // BankCardAddNewActivity.
        waitUntil(none::isFinishing);
        assertEquals("请先添加银行卡！", ShadowToast.getTextOfLatestToast());
        assertEquals(BankCardAddNewActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoneDotAsksForAnAmountAndNoLoadedCardAsksForACard() throws Exception {
        Intent intent = new Intent().putExtra("yue", "¥ 63.00");
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
        ((EditText) withdraw.findViewById(R.id.withdraw_number)).setText(".");
        withdraw.findViewById(R.id.withdraw_withdraw).performClick();
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());

        // the card list fails to load
        OkHttpUtils.initClient(Http.answering("/bank_card", null));
        try {
            WithDrawActivity offline = Robolectric.buildActivity(WithDrawActivity.class, intent).setup().get();
            ((EditText) offline.findViewById(R.id.withdraw_number)).setText("13");
            offline.findViewById(R.id.withdraw_withdraw).performClick();
            // With no card loaded, even a valid amount asks for a card first.
            assertEquals("请先添加银行卡！", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs in finally, so the client is re-initialised even when an assertion fails.
            OkHttpUtils.initClient(null);
        }
    }
}
