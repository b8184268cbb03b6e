/*
 * Robolectric tests of WeChat sign-in. weChatAnswers builds WXEntryActivity and calls onResp with
 * a SendAuth response, as WeChat would, and the tests check whether MyApplication.userId gets set
 * and the activity finishes. Before each test the user is signed out and OkHttpUtils gets a client
 * with an interceptor. It records every URL in sent, answers the path in cannedPath with
 * cannedBody through Http.answer, and sends requests for api.weixin.qq.com to the local test
 * server; after each test OkHttpUtils is handed null again. The interceptor may run on OkHttp's
 * threads, hence the thread-safe list and volatile fields it shares with the test.
 */
package com.calnotro.news.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.R;
import com.calnotro.news.activity.MainActivity;
import com.calnotro.news.app.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTest {
    private final List<HttpUrl> sent = new CopyOnWriteArrayList<>();
    /** The path answered with cannedBody instead; a null body stands for a network failure. */
    private volatile String cannedPath, cannedBody;

    @Before
    public void signOutAndRouteWeChatToTheStandIn() {
        MyApplication.userId = "";
        MyApplication.userStatus = "";
        // The port is read once here, and the interceptor keeps only this int.
        final int port = server.port();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            sent.add(request.url());
            // The canned path is matched by path alone and before the host is rewritten, so it
            // applies to whichever host was asked. A null cannedPath matches nothing.
            if (request.url().encodedPath().equals(cannedPath)) return Http.answer(request, cannedBody);
            if ("api.weixin.qq.com".equals(request.url().host())) {
                // Only scheme, host and port change, so path and query reach the local server
                // unchanged.
                HttpUrl local = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                request = request.newBuilder().url(local).build();
            }
            return chain.proceed(request);
        }).build());
    }

    @After
    public void restoreDefaultClient() {
        OkHttpUtils.initClient(null);
    }

    /** Stands for WeChat answering the sign-in request. */
    private static WXEntryActivity weChatAnswers(int errCode, String code) {
        // errCode 0 is WeChat's success code and -2 the user cancelling. code is what the app
        // sends on to obtain a token, as the canned /wx_access_token answers show.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void signedOutMineTabSignsInThroughWeChatAndARestartKeepsTheUser() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_user).getVisibility());
        main.findViewById(R.id.mine_login).performClick();
        // the real SDK finds no WeChat app here
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = weChatAnswers(0, "wx_code_new_user");
        waitUntil(() -> !MyApplication.userId.isEmpty());
        // A successful sign-in both sets the user and finishes the entry activity.
        assertTrue(entry.isFinishing());
        // No request the app sent may carry a secret query parameter; the offending URL is the
        // assertion message.
        for (HttpUrl url : sent) assertNull(url.toString(), url.queryParameter("secret"));
        String userId = MyApplication.userId;
        assertEquals("1", MyApplication.userStatus);

        MyApplication.userId = "";
        MyApplication.userStatus = "";
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(userId, MyApplication.userId);
        assertEquals("1", MyApplication.userStatus);

        // Pausing and resuming makes the open tab reload, now showing the signed-in user instead
        // of the login view.
        controller.pause().resume();
        TextView name = main.findViewById(R.id.mine_name);
        waitUntil(() -> name.getText().toString().startsWith("微信用户"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_user).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_login).getVisibility());
    }

    @Test
    public void cancelJustClosesAndAKnownWeChatFindsItsUser() throws Exception {
        WXEntryActivity cancelled = weChatAnswers(-2, null);
        assertTrue(cancelled.isFinishing());
        // Idling lets any posted work run, so the empty id proves cancelling signed nobody in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MyApplication.userId);

        weChatAnswers(0, "wx_code_sunli");
        waitUntil(() -> !MyApplication.userId.isEmpty());
        assertEquals("0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e", MyApplication.userId);
        // The id is also stored under "userid" in the "userinformation" preferences.
        assertEquals("0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e", RuntimeEnvironment.getApplication()
                .getSharedPreferences("userinformation", Context.MODE_PRIVATE).getString("userid", ""));
    }

    @Test
    public void aTokenErrorClosesAndATokenWithoutUnionidStillSignsIn() throws Exception {
        cannedPath = "/wx_access_token";
        // An error body for the token call makes the entry close without signing in.
        cannedBody = "{\"errcode\":40163,\"errmsg\":\"code been used\"}";
        WXEntryActivity refused = weChatAnswers(0, "wx_code_sunli");
        waitUntil(refused::isFinishing);
        assertEquals("", MyApplication.userId);

        // A real token answer is taken from the local server and served again without unionid, and
        // sign-in still finds the same user.
        JSONObject token = Http.post(server.baseUrl(), "wx_access_token", "{\"code\":\"wx_code_sunli\"}");
        token.remove("unionid");
        cannedBody = token.toJSONString();
        weChatAnswers(0, "wx_code_sunli");
        waitUntil(() -> !MyApplication.userId.isEmpty());
        assertEquals("0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e", MyApplication.userId);
    }

    @Test
    public void aNetworkFailureAtTheTokenOrTheUserInfoCloses() throws Exception {
        // cannedBody is never set in this test, and JUnit 4 builds a new instance per test. Each
        // path in turn therefore gets a null body, which stands for a network failure.
        for (String path : new String[]{"/wx_access_token", "/sns/userinfo"}) {
            cannedPath = path;
            WXEntryActivity entry = weChatAnswers(0, "wx_code_sunli");
            waitUntil(entry::isFinishing);
        }
        // Neither failure signed anyone in.
        assertEquals("", MyApplication.userId);
    }
}
