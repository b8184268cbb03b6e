/*
 * Drives a business card through its pay mask. The opaque mask over another user's contact rows
 * opens a PayWayDialog. A simulated WeChat answer, delivered to WXPayEntryActivity while the card
 * is paused, then decides what happens when the card resumes. A failed answer (errCode -2) leaves
 * the dialog, the mask and MyApplication.userStatus "2" in place, while errCode 0 closes the
 * dialog, lifts the mask and moves userStatus to "3". The test then follows the recent-visitors
 * entry to check that paid lists show real WeChat ids.
 */
package com.calnotro.news.activity;

import static com.calnotro.news.activity.BusinessCardActivityTest.LINA;
import static com.calnotro.news.activity.BusinessCardActivityTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.ui.PayWayDialog;
import com.calnotro.news.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayMaskTest extends AppTest {

    @Test
    public void maskOpensPayDialogAndOnlyAPaidAnswerLiftsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCardActivity.class).putExtra("userid", LINA);
        // setup() runs create, start and resume, so the mask is laid out before its visibility is
        // checked.
        ActivityController<BusinessCardActivity> controller = Robolectric.buildActivity(BusinessCardActivity.class, intent).setup();
        final BusinessCardActivity card = controller.get();
        assertTrue(visible(card, R.id.tx_zhezhao));
        // opaque: the contact rows under the gate can't be read
        assertEquals(255, ((ColorDrawable) card.findViewById(R.id.tx_zhezhao).getBackground()).getAlpha());

        card.findViewById(R.id.tx_zhezhao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayWayDialog && dialog.isShowing());
        // the order is created; with no WeChat on the device nothing is paid
        dialog.findViewById(R.id.pay_sure).performClick();
        // The toast is polled because the order request finishes asynchronously, and this toast is
        // the sign that its reply has been handled.
        waitUntil(() -> "请先安装微信！".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing before the answer and resuming after it matches the app coming back from WeChat;
        // the card acts on the result at resume, so toast and dialog are checked only after
        // resume().
        controller.pause();
        weChatAnswers(-2);
        controller.resume();
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The status is still "2" after the failure, which shows that only errCode 0 moves it on.
        assertEquals("2", MyApplication.userStatus);
        assertTrue(visible(card, R.id.tx_zhezhao));

        controller.pause();
        weChatAnswers(0);
        controller.resume();
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("3", MyApplication.userStatus);
        assertFalse(visible(card, R.id.tx_zhezhao));

        // lists now show WeChat ids: 李娜's visitor is 张伟
        card.findViewById(R.id.business_card_recent).performClick();
        RecentVisitorsActivity recent = Robolectric.buildActivity(RecentVisitorsActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        final ListView list = recent.findViewById(R.id.recent_visitors_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        TextView weixin = list.getAdapter().getView(0, null, list).findViewById(R.id.weixin);
        assertEquals("微信号: zhangwei_wx", weixin.getText().toString());
    }

    /** Stands for WeChat: its answer reaches the app's pay entry activity. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh entry activity is built for each answer, and onResp is called on it directly
        // with the prepared response.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        // Idling the main looper runs whatever onResp posted before the caller resumes the card.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
