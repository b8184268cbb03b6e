/*
 * Checks the income screen. It shows the balance, the total and the records newest first, each row
 * laid out at its layout's height, and the withdraw button passes the shown balance to
 * WithDrawActivity. row joins a record's four texts with " | " so that one assertion covers a
 * whole row. The screen qualifiers are fixed so that the height check holds.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone screen, on which a row's text fits its height
public class IncomeActivityTest extends AppTest {

    /** The texts of one income row: time, kind, amount, balance after. */
    static String row(ListView list, int position) {
        // Builds a fresh view for the position, so rows off screen can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.income_time)).getText() + " | "
                + ((TextView) row.findViewById(R.id.income_name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.income_income)).getText() + " | "
                + ((TextView) row.findViewById(R.id.income_balance)).getText();
    }

    @Test
    public void showsBalanceTotalAndRecordsAndWithdrawTakesTheBalance() throws Exception {
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        final ListView list = income.findViewById(R.id.income_listview);
        // The six records arrive from the server after setup, so the count is awaited.
        waitUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals("¥ 63.00", ((TextView) income.findViewById(R.id.income_withdraw_money_number)).getText().toString());
        assertEquals("总收益：113.00元", ((TextView) income.findViewById(R.id.income_sum)).getText().toString());
        // newest first
        assertEquals("2024-04-20 08:00:00 | 一维人脉 | 30.00元 | 63.00元", row(list, 0));
        assertEquals("2024-04-10 11:11:11 | 提现 | -50.00元 | 33.00元", row(list, 1));
        assertEquals("2024-04-02 18:30:45 | 三维人脉 | 8.00元 | 83.00元", row(list, 2));
        assertEquals("2024-03-12 09:00:00 | 二维人脉 | 15.00元 | 75.00元", row(list, 3));
        // a row is as tall as its layout says
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LayoutInflater.from(income).inflate(R.layout.item_income, list, false).getLayoutParams().height,
                list.getChildAt(0).getHeight());

        income.findViewById(R.id.income_withdraw_money).performClick();
        Intent opened = shadowOf(income).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), opened.getComponent().getClassName());
        // "yue" carries the header text exactly as shown, "¥ " prefix included.
        assertEquals("¥ 63.00", opened.getStringExtra("yue"));
    }
}
