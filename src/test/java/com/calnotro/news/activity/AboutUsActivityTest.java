/*
 * Drives the about screen as a user reaches it from the mine tab, and checks each row by the
 * intent it starts, the toast it shows or the popup it opens. Pages that a row starts are then
 * built from the captured intent, and their title and loaded asset are checked.
 * getNextStartedActivity removes the intent it returns, so each helper call must follow the click
 * that started that intent. The two QR tests differ in whether the storage permission is granted
 * before the long press, which decides between saving the file and asking for the permission.
 */
package com.calnotro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnotro.news.AppTest;
import com.calnotro.news.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Native graphics: saving the QR to the gallery decodes the written JPEG again. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutUsActivityTest extends AppTest {

    /**
     * Runs the main-looper tasks left queued by setup and clicks, such as switching tabs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mine tab's about row, as the user reaches it. */
    private static AboutUsActivity openFromMineTab() {
        // Starting from MainActivity, not AboutUsActivity, means the intent under test is the one
        // the mine tab's row builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.mine_bar).performClick();
        idle();
        main.findViewById(R.id.mine_about).performClick();
        // Removes the intent from the recorded queue; a second call would return the next intent
        // or null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
    }

    /** Opens the page the about screen started and checks its title and asset. */
    private static void assertPage(AboutUsActivity about, int type, String title, String asset) throws IOException {
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(IntroducationActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of matching type 0.
        assertEquals(type, intent.getIntExtra("type", -1));
        IntroducationActivity page = Robolectric.buildActivity(IntroducationActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.introducation_title)).getText().toString());
        WebView web = page.findViewById(R.id.introducation_webview);
        // The shadow WebView only records the URL it was asked to load. The asset is therefore
        // also opened below to prove that the page file exists.
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // read returns -1 at the end of the stream, so 0 or more means the asset holds at
            // least one byte.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void introductionRowOpensTheIntroductionPage() throws IOException {
        AboutUsActivity about = openFromMineTab();
        about.findViewById(R.id.about_us_introduction).performClick();
        assertPage(about, 0, "脉闻简介", "Introduction.html");
    }

    @Test
    public void agreementLinksOpenServiceAgreementAndPrivacyPolicy() throws IOException {
        AboutUsActivity about = openFromMineTab();
        TextView agreement = about.findViewById(R.id.about_us_agreement);
        Spanned text = (Spanned) agreement.getText();
        // Spans are looked up by character range. 《服务协议》 is six characters, so 0 to 6 covers it.
        // 《隐私权政策》 is seven characters, so it starts after one separator, at 7, and ends at 14.
        ClickableSpan[] service = text.getSpans(0, 6, ClickableSpan.class);
        ClickableSpan[] privacy = text.getSpans(7, 14, ClickableSpan.class);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(service[0]), text.getSpanEnd(service[0])).toString());
        assertEquals("《隐私权政策》", text.subSequence(text.getSpanStart(privacy[0]), text.getSpanEnd(privacy[0])).toString());

        // Calling the span's onClick directly stands in for a tap on that part of the text.
        service[0].onClick(agreement);
        // Each assertPage consumes one started intent, so the second link is clicked only after
        // the first page is checked.
        assertPage(about, 1, "脉闻服务协议", "protocol.html");
        privacy[0].onClick(agreement);
        assertPage(about, 2, "脉闻隐私政策", "intimacy.html");
    }

    @Test
    public void versionRowSaysItIsTheLatest() {
        AboutUsActivity about = openFromMineTab();
        about.findViewById(R.id.about_us_visition).performClick();
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRowDialsTheNumberShown() {
        AboutUsActivity about = openFromMineTab();
        String shown = ((TextView) about.findViewById(R.id.about_us_cel)).getText().toString();
        about.findViewById(R.id.about_us_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected number is read from the screen, so the dial intent must carry whatever
        // number is displayed.
        assertEquals("tel:" + shown, dial.getData().toString());
    }

    @Test
    public void weiboRowOpensTheWebPageWithoutWeiboApp() {
        AboutUsActivity about = openFromMineTab();
        about.findViewById(R.id.about_us_weibo).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // No Weibo package is installed in this test, so the row falls back to a browser intent;
        // only the URL prefix is checked.
        assertTrue(web.getData().toString().startsWith("https://weibo.com/u/"));
    }

    @Test
    public void followUsShowsTheQrAndLongPressSavesItToTheGallery() {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted beforehand, the long press takes the save path instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's gallery folder
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The folder is made up front so the saved JPEG has a place to go.
        dcim.mkdirs();
        AboutUsActivity about = openFromMineTab();
        about.findViewById(R.id.about_us_gz).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup dims the activity to half alpha; a delta of 0 demands an exact match.
        assertEquals(0.5f, about.getWindow().getAttributes().alpha, 0f);

        popup.getContentView().findViewById(R.id.about_us_erweima).performLongClick();
        // File.length is 0 for a missing file, so this also proves that the file exists.
        assertTrue(new File(dcim, "three_d_people_erweima.JPEG").length() > 0);
        // The image is registered with MediaStore, and a media-scanner broadcast follows.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(about.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void qrAsksForStorageFirstAndWeiboAppIsUsedWhenInstalled() {
        // without the storage permission a long press only asks for it
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        AboutUsActivity about = openFromMineTab();
        about.findViewById(R.id.about_us_gz).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.about_us_erweima).performLongClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(about).getLastRequestedPermission().requestedPermissions[1]);
        assertFalse(new File(dcim, "three_d_people_erweima.JPEG").exists());
        // closing the popup lifts the dimming
        popup.dismiss();
        // Dismissing the popup restores full alpha.
        assertEquals(1f, about.getWindow().getAttributes().alpha, 0f);

        // with Weibo installed its profile page opens in the app
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering a package under this name in the shadow package manager is what switches the
        // row to the app intent.
        shadowOf(about.getPackageManager()).installPackage(weibo);
        about.findViewById(R.id.about_us_weibo).performClick();
        Intent app = shadowOf(about).getNextStartedActivity();
        assertEquals("com.sina.weibo", app.getComponent().getPackageName());
        assertEquals("WEIBO_UID", app.getStringExtra("uid"));
    }
}
