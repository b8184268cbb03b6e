/*
 * Checks the profile screen and the field editor it opens. The first test waits for 张伟's data,
 * changes the photo and checks the stored URL with the server. It then edits name, WeChat, QQ and
 * email in turn through ChangeInformationActivity; after a pause and resume, the profile must show
 * each new value. The second test drives the editor alone: it refuses empty input and filters what
 * may be typed for a name and for a WeChat id.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.Http;
import com.calnotro.news.Photos;
import com.calnotro.news.R;
import com.calnotro.news.utils.Constans;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class InformationActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsOwnDataChangesPhotoAndShowsEachSavedField() throws Exception {
        // The controller is kept so the profile can be paused and resumed after each edit.
        ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class).setup();
        InformationActivity profile = controller.get();
        waitUntil(() -> "张伟".equals(text(profile, R.id.name)));
        assertEquals("13800138000", text(profile, R.id.phone));

        profile.findViewById(R.id.edit_profile_user_photo).performClick();
        Photos.pick(profile);
        waitUntil(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the stored photo URL back from the server and checks it lies under the upload
        // base's temp/ folder for this user, then waits until the file can be downloaded.
        String photoUrl = Http.post(server.baseUrl(), "my_card", "{\"userId\":\"" + ZHANG + "\"}")
                .getJSONObject("data").getString("USER_PHOTO");
        assertTrue(photoUrl, photoUrl.startsWith(Constans.UPLOAD_BASE_URL + "temp/" + ZHANG));
        waitUntil(() -> Http.get(photoUrl) != null);

        // Each pair is the row that opens the editor and the view that shows the value; the pair's
        // index is the "type" the editor receives, 0 to 3.
        int[][] rows = {{R.id.information_name, R.id.name}, {R.id.information_weixin, R.id.weixin},
                {R.id.information_QQ, R.id.QQ}, {R.id.information_email, R.id.email}};
        String[] old = {"张伟", "zhangwei_wx", "10001", "zhangwei@example.com"};
        String[] typed = {"张大伟", "zw_2024", "20002", "zw@example.org"};
        for (int type = 0; type < 4; type++) {
            profile.findViewById(rows[type][0]).performClick();
            Intent intent = shadowOf(profile).getNextStartedActivity();
            // The editor gets the field's index as "type" and its current text as "str".
            assertEquals(type, intent.getIntExtra("type", -1));
            assertEquals(old[type], intent.getStringExtra("str"));
            ChangeInformationActivity change = Robolectric.buildActivity(ChangeInformationActivity.class, intent).setup().get();
            ((EditText) change.findViewById(R.id.change_ed)).setText(typed[type]);
            change.findViewById(R.id.change_save).performClick();
            // The editor finishes only after the save succeeds, so the toast is checked after it
            // has finished.
            waitUntil(change::isFinishing);
            assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
            // Pause and resume mimic returning from the editor; the profile shows the new value
            // only after that.
            controller.pause().resume();
            // Copied into locals because the lambda below needs effectively final values, and type
            // changes with each pass.
            int shown = rows[type][1];
            String expected = typed[type];
            waitUntil(() -> expected.equals(text(profile, shown)));
        }
    }

    @Test
    public void changeScreenRefusesEmptyAndKeepsNamesChineseAndWeChatWithoutChinese() {
        Intent name = new Intent().putExtra("type", 0).putExtra("str", "");
        ChangeInformationActivity change = Robolectric.buildActivity(ChangeInformationActivity.class, name).setup().get();
        assertEquals("更改姓名", text(change, R.id.change_title));
        // Saving an empty value shows a toast and keeps the editor open.
        change.findViewById(R.id.change_save).performClick();
        assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        EditText edit = change.findViewById(R.id.change_ed);
        // The name filter drops every non-Chinese character, so "张a伟1" becomes "张伟" and a toast
        // explains why.
        edit.setText("张a伟1");
        assertEquals("张伟", edit.getText().toString());
        assertEquals("名字只能输入汉字！", ShadowToast.getTextOfLatestToast());

        Intent weChat = new Intent().putExtra("type", 1).putExtra("str", "微信zw_1");
        change = Robolectric.buildActivity(ChangeInformationActivity.class, weChat).setup().get();
        assertEquals("更改微信号", text(change, R.id.change_title));
        edit = change.findViewById(R.id.change_ed);
        // The WeChat filter also applies to the starting text: "微信zw_1" is shown as "zw_1".
        assertEquals("zw_1", edit.getText().toString());
        edit.setText("zw伟2");
        // Typing "zw伟2" leaves "zw2", because Chinese characters are dropped from a WeChat id.
        assertEquals("zw2", edit.getText().toString());
    }
}
