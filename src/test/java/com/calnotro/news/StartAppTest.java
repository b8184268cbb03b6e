/*
 * Launches the app the way the home screen does, through the package manager's launch intent, and
 * sets the located area on the main fragment. It then waits for the people list to fill, checks
 * the location label and draws the whole window into target/screenshots/main.png. The class's
 * qualifiers fix the screen at 360 x 640 dp and xhdpi, so every run produces a screenshot of the
 * same size. screenshot is static and package-private, so other test classes in this package can
 * call it.
 */
package com.calnotro.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, located in a seed area, and saves a screenshot of what it
 * shows to target/screenshots/main.png (README: "Start the app").
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTest {

    @Test
    public void launcherStartsPeopleTabListingTheLocatedAreasCards() throws Exception {
        // Resolving the launcher intent, rather than naming an activity, follows whichever
        // activity the manifest marks for launch; getLaunchIntentForPackage returns null if there
        // is none, and the next line would then fail.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calnotro.news");
        // Class.forName returns Class<?>, so the cast to an Activity subclass that buildActivity
        // needs is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Runs the work that startup posted to the main looper before the location is set.
        shadowOf(Looper.getMainLooper()).idle();
        locateAt(activity.getFragmentManager().findFragmentById(R.id.main_fragment), "广东省", "深圳市", "南山区");
        final ListView list = activity.findViewById(R.id.index_listview);
        // The located district has two cards in the server's data.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("当前定位城市 南山区", ((TextView) activity.findViewById(R.id.people_net_location)).getText().toString());
        screenshot(activity, "main");
    }

    /**
     * Idles first so that pending layout and drawing have run. It then draws the decor view into
     * an ARGB_8888 bitmap, which holds real pixels under native graphics. A full-screen view here
     * measures 720 x 1280 px: 360 x 640 dp at 2 px per dp.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs returns false when the folder already exists, so its result is ignored; if the
        // folder cannot be made, the stream below throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
