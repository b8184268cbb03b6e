/*
 * Reaches WalletActivity from the mine tab, waits for its balance of "¥ 63.00" and checks its
 * three entries. The wallet_shouyibao entry only shows a "coming soon" toast, while the income and
 * bank card entries start IncomeActivity and BankCardActivity.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WalletActivityTest extends AppTest {

    @Test
    public void mineTabOpensWalletShowingBalanceAndItsEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_wallet).performClick();
        // The wallet is built from the very intent the click started, so it receives whatever
        // extras the main screen put in.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), opened.getComponent().getClassName());

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, opened).setup().get();
        final TextView balance = wallet.findViewById(R.id.shouyi);
        // The balance arrives after a request, so it is polled; the seed balance shows as "¥
        // 63.00".
        waitUntil(() -> balance.getText().toString().equals("¥ 63.00"));

        wallet.findViewById(R.id.wallet_shouyibao).performClick();
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        wallet.findViewById(R.id.wallet_shouyi).performClick();
        // Each click's started intent is taken in turn, so this one belongs to the income entry
        // alone.
        assertEquals(IncomeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.wallet_bank_card).performClick();
        assertEquals(BankCardActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
