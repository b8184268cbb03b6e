/*
 * Fills PersonInformationActivity's profile form, requests an SMS code and saves, covering both
 * the success path and its refusals. The success test reads the code the test server issued, picks
 * a photo and saves. It then reads the card back through the server's my_card endpoint to compare
 * the phone and the uploaded photo bytes. The refusal test walks through an empty phone, Chinese
 * in the WeChat field, empty fields and a wrong code, then lets the 45-second countdown run out.
 * The third test swaps the OkHttp client for one that answers check_message with an empty body and
 * re-initialises it in finally.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.Photos;
import com.calnotro.news.R;
import com.calnotro.news.app.MyApplication;
import com.calnotro.news.utils.Constans;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonInformationActivityTest extends AppTest {
    /**
     * SUN's user id in the seed; the first test signs in as this user.
     */
    static final String SUN = "0b2c3d4e5f6a4b7c8d9e0f1a2b3c4d5e";

    /**
     * Set by open(), which every test calls first; the fill and text helpers read this field.
     */
    private PersonInformationActivity activity;

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills every field except the SMS code, so a save can get past the check only once the code
     * is filled too.
     */
    private void open(String phone) {
        activity = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        fill(R.id.person_name, "孙丽");
        fill(R.id.person_phone, phone);
        fill(R.id.person_wx, "sunli_wx");
        fill(R.id.person_qq, "20001");
        fill(R.id.person_email, "sunli@example.com");
    }

    private void sendCode() throws Exception {
        activity.findViewById(R.id.person_phone_get_code).performClick();
        // Polled because the send request is asynchronous and this toast appears only after its
        // reply.
        waitUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cardIsSavedWithTheSmsCodeAndTheUploadedPhoto() throws Exception {
        MyApplication.userId = SUN;
        MyApplication.userStatus = "1";
        open("13912345678");
        sendCode();
        // Once sent, the button turns into a countdown that starts at "45s" and stays disabled
        // while counting.
        assertEquals("45s", text(R.id.person_phone_get_code));
        assertFalse(activity.findViewById(R.id.person_phone_get_code).isEnabled());

        activity.findViewById(R.id.edit_profile_user_photo).performClick();
        File photo = Photos.pick(activity);
        // server.smsCode returns the code the test server issued for this phone, so the save
        // passes the code check.
        fill(R.id.person_phone_code, server.smsCode("13912345678"));
        activity.findViewById(R.id.tx_save).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // A successful save moves userStatus from "1" to "4".
        assertEquals("4", MyApplication.userStatus);

        JSONObject card = Http.post(server.baseUrl(), "my_card", "{\"userId\":\"" + SUN + "\"}").getJSONObject("data");
        assertEquals("13912345678", card.getString("USER_PHONE"));
        String photoUrl = card.getString("USER_PHOTO");
        // The URL must start with the upload base URL, a "temp/" folder and the user id; the URL
        // is the assertion message, so a failure shows it.
        assertTrue(photoUrl, photoUrl.startsWith(Constans.UPLOAD_BASE_URL + "temp/" + SUN));
        // Waits until the uploaded file can be fetched before comparing its bytes with the picked
        // photo.
        waitUntil(() -> Http.get(photoUrl) != null);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Http.get(photoUrl));
    }

    @Test
    public void refusesMissingPhoneEmptyFieldsAndWrongCodeAndStripsChineseFromWeChat() throws Exception {
        open("");
        activity.findViewById(R.id.person_phone_get_code).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());

        fill(R.id.person_wx, "wx张三12");
        // Chinese characters are stripped as they are typed, so "wx张三12" leaves "wx12", and a
        // warning toast is shown.
        assertEquals("wx12", text(R.id.person_wx));
        assertEquals("微信号不能输入汉字！", ShadowToast.getTextOfLatestToast());

        fill(R.id.person_phone, "13912345678");
        activity.findViewById(R.id.tx_save).performClick();
        // With the phone filled but the code still empty, the save is refused with the
        // empty-fields toast.
        assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());

        sendCode();
        // Picks a code that cannot equal the issued one: "111111" if the server issued "000000",
        // otherwise "000000".
        String wrong = server.smsCode("13912345678").equals("000000") ? "111111" : "000000";
        fill(R.id.person_phone_code, wrong);
        activity.findViewById(R.id.tx_save).performClick();
        waitUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the activity open.
        assertFalse(activity.isFinishing());

        // Advancing 45 seconds runs the whole countdown, after which the button is enabled again
        // with the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("重新获取", text(R.id.person_phone_get_code));
        assertTrue(activity.findViewById(R.id.person_phone_get_code).isEnabled());
    }

    @Test
    public void anEmptyCodeCheckReplyShowsAWrongCode() throws Exception {
        open("13912345678");
        fill(R.id.person_phone_code, "123456");
        // The client from Http.answering replies to /check_message with an empty body, and the
        // activity must treat that as a wrong code.
        OkHttpUtils.initClient(Http.answering("/check_message", ""));
        try {
            activity.findViewById(R.id.tx_save).performClick();
            waitUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs in finally so the client is re-initialised even when the wait times out.
            OkHttpUtils.initClient(null);
        }
        assertFalse(activity.isFinishing());
    }
}
