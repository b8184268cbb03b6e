package com.calnotro.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stands for the user picking a photo: the picker stand-in that the host started gets an image file
 * from the system picker, and its result goes back to the host.
 */
public final class Photos {
    private Photos() {
    }

    /** Answers the picker the host just started; returns the file the picker wrote. */
    public static File pick(Activity host) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;

        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        AppTest.waitUntil(picker::isFinishing);

        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
        return new File(PictureSelector.obtainMultipleResult(result).get(0).getCompressPath());
    }
}
