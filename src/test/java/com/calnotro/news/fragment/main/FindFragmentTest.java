/*
 * Robolectric tests of the find tab. Each test builds MainActivity, taps the find bar and idles
 * the main looper. It then waits for server answers to fill the own card before checking the
 * card's texts, the sex icon and both grids' labels. The second test sets the static
 * MyApplication.userId before building the activity, so the tab loads that user's card. For the
 * signed-out case it routes OkHttpUtils through an intercepting client and hands it null again in
 * a finally block.
 */
package com.calnotro.news.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;
import com.calnotro.news.activity.MainActivity;
import com.calnotro.news.app.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindFragmentTest extends AppTest {

    /** Starts the app and taps the 发现 tab. */
    private static MainActivity showFindFragment() {
        // setup() takes the activity through create, start and resume. Idling after the click runs
        // the work the tab switch posts on the main thread, so callers can read the tab's views
        // right away.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.find_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int iconOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        // With no drawable the result is 0, never a resource id, so a comparison fails instead of
        // throwing. Otherwise Robolectric reports the resource the drawable was loaded from.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static String labels(GridView grid) {
        StringBuilder out = new StringBuilder();
        // Only the children the GridView has created are read. Each label is followed by a space
        // and trim drops the last one, so items a and b give "a b".
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void showsTheOwnCardAndTheTwoGrids() throws Exception {
        final MainActivity activity = showFindFragment();
        final ImageView photo = activity.findViewById(R.id.photo);
        assertEquals("发现", text(activity, R.id.main_head));
        // the photo is the server's picture once Glide has it, no longer the layout's avatar
        waitUntil(() -> text(activity, R.id.name).equals("张伟")
                && photo.getDrawable() != null && iconOf(photo) != R.mipmap.icon_default_avatar);
        assertEquals("微信号: zhangwei_wx", text(activity, R.id.weixin));
        assertEquals(R.mipmap.icon_man, iconOf(activity.findViewById(R.id.sex)));
        assertEquals("充值缴费 信用卡服务 城市服务 保险服务 晨光公益", labels(activity.findViewById(R.id.news_maiwen_grid)));
        assertEquals("清货之家 优商名品 aostao 笑团网 企源", labels(activity.findViewById(R.id.news_pinpai_grid)));
    }

    @Test
    public void noCardShowsPlaceholdersAndAnUnboundWechatSaysSo() throws Exception {
        // 孙丽 has no WeChat id and is not a man
        MyApplication.userId = "0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e";
        final MainActivity activity = showFindFragment();
        waitUntil(() -> text(activity, R.id.name).equals("孙丽"));
        assertEquals("微信号暂未绑定", text(activity, R.id.weixin));
        assertEquals(R.mipmap.icon_women, iconOf(activity.findViewById(R.id.sex)));

        // signed out, the server has no card: the placeholders are the layout's texts too,
        // so wait until the answer has been handed to the main thread
        final AtomicBoolean asked = new AtomicBoolean();
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // compareAndSet from false latches the flag. The first request whose path ends in
            // /user_card_watch sets it, and once it is true no later request can reset it.
            asked.compareAndSet(false, chain.request().url().encodedPath().endsWith("/user_card_watch"));
            return chain.proceed(chain.request());
        }).build();
        OkHttpUtils.initClient(client);
        try {
            MyApplication.userId = "";
            MainActivity signedOut = showFindFragment();
            // Both conditions are needed: before the card request is sent no call is running
            // either, so runningCallsCount alone would already be 0.
            waitUntil(() -> asked.get() && client.dispatcher().runningCallsCount() == 0);
            // Idling runs the response callback posted to the main thread. Only after it do the
            // unchanged placeholder texts prove the empty answer was handled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("微信昵称", text(signedOut, R.id.name));
            assertEquals("请绑定个人微信号", text(signedOut, R.id.weixin));
        } finally {
            OkHttpUtils.initClient(null);
        }
    }
}
