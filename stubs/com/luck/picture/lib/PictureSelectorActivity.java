/*
 * If no app handles the picker intent, the screen finishes with RESULT_CANCELED, and a denied
 * CAMERA permission silently drops the camera option; PictureSelector requests the storage and
 * camera permissions itself.
 */
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the PictureSelector 2.x library: the picker screen, without a UI of its own. It
 * opens the system picker for images (ACTION_GET_CONTENT image/*; with isCamera also the camera,
 * when the CAMERA permission is granted), then decodes each picked image, crops it to a square
 * (enableCrop), scales it down (compress), writes it in the asked format to
 * filesDir/picture_selector/ and returns RESULT_OK with the LocalMedia list.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_SINGLE = "picture_selector_single";
    static final String EXTRA_CAMERA = "picture_selector_camera";
    static final String EXTRA_FORMAT = "picture_selector_format";
    static final String EXTRA_CROP = "picture_selector_crop";
    static final String EXTRA_COMPRESS = "picture_selector_compress";
    static final String EXTRA_RESULT = "extra_result_media";

    private static final String TAG = "PictureSelector";
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final String FILE_PROVIDER_AUTHORITY = "com.calnotro.news.fileprovider";
    private static final int REQUEST_PICK = 1;
    /** compress 时结果的最长边(px) */
    private static final int COMPRESS_MAX_SIDE = 800;
    /** 解码时的最长边上限(px)，防止内存不足 */
    private static final int DECODE_MAX_SIDE = 4096;

    private boolean single;
    private boolean camera;
    private String format;
    private boolean crop;
    private boolean compress;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getBooleanExtra(EXTRA_SINGLE, true);
        camera = intent.getBooleanExtra(EXTRA_CAMERA, false);
        format = intent.getStringExtra(EXTRA_FORMAT);
        crop = intent.getBooleanExtra(EXTRA_CROP, false);
        compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        if (savedInstanceState != null) {
            //系统选择器已打开，等待结果
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        openPicker();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    private void openPicker() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (!single) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent start = pick;
        Intent cameraIntent = camera ? createCameraIntent() : null;
        if (cameraIntent != null) {
            start = Intent.createChooser(pick, null);
            start.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        try {
            startActivityForResult(start, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picker", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Camera intent writing to a temporary file shared through the FileProvider, or null when
     * there is no camera app, no CAMERA permission or no provider path.
     */
    private Intent createCameraIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            return null;
        }
        try {
            File file = new File(PictureFileUtils.getTempDir(this), "CAMERA_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setClipData(ClipData.newRawUri("", uri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraFile = file;
            return intent;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no FileProvider path for the camera file", e);
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        final ArrayList<Uri> sources = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (data != null && data.getClipData() != null && (!single || data.getData() == null)) {
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount() && !(single && sources.size() == 1); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        sources.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data != null && data.getData() != null) {
                sources.add(data.getData());
            }
            if (sources.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
                //相机拍照
                sources.add(Uri.fromFile(cameraFile));
            }
        }
        if (sources.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final ArrayList<LocalMedia> result = new ArrayList<>();
                for (int i = 0; i < sources.size(); i++) {
                    LocalMedia media = process(sources.get(i), i);
                    if (media != null) {
                        result.add(media);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(result);
                    }
                });
            }
        }.start();
    }

    private void finishWith(ArrayList<LocalMedia> result) {
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Set<String> paths = new HashSet<>();
            for (LocalMedia media : result) {
                paths.add(media.getPath());
            }
            PictureFileUtils.setLastOutput(this, paths);
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, result);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * Decodes, turns upright, crops, scales and writes one image; null when it cannot be read.
     */
    private LocalMedia process(Uri uri, int index) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int maxSide = Math.max(options.outWidth, options.outHeight);
            int limit = compress ? COMPRESS_MAX_SIDE * 2 : DECODE_MAX_SIDE;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (maxSide / (options.inSampleSize * 2) >= limit) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                Log.w(TAG, "cannot decode " + uri);
                return null;
            }
            bitmap = transform(bitmap, readRotation(uri));

            boolean png = ".png".equalsIgnoreCase(format);
            boolean webp = ".webp".equalsIgnoreCase(format);
            String extension = png ? ".png" : webp ? ".webp" : ".jpg";
            File out = new File(PictureFileUtils.getOutputDir(this),
                    "IMG_" + System.currentTimeMillis() + "_" + index + extension);
            OutputStream os = new FileOutputStream(out);
            try {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : webp ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG,
                        png ? 100 : compress ? 80 : 95, os);
            } finally {
                os.close();
            }
            bitmap.recycle();
            String path = out.getAbsolutePath();
            // The path always names the processed copy written above, not the picked original, and
            // no crop path is set; in PictureSelector getPath gives the original file, and the
            // cropped and compressed files come in separate fields.
            return new LocalMedia(path, compress ? path : null);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    //读取 EXIF 方向
    private int readRotation(Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) return 0;
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Rotation, square centre crop (enableCrop) and scaling down (compress) in one step.
     */
    private Bitmap transform(Bitmap source, int rotation) {
        int width = source.getWidth();
        int height = source.getHeight();
        int x = 0;
        int y = 0;
        if (crop) {
            int side = Math.min(width, height);
            x = (width - side) / 2;
            y = (height - side) / 2;
            width = side;
            height = side;
        }
        Matrix matrix = new Matrix();
        int maxSide = Math.max(width, height);
        // Compression here is only a fixed downscale to 800 px on the longest side plus JPEG
        // quality 80; PictureSelector compresses with its own algorithm and size options.
        if (compress && maxSide > COMPRESS_MAX_SIDE) {
            float scale = COMPRESS_MAX_SIDE / (float) maxSide;
            matrix.postScale(scale, scale);
        }
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        if (matrix.isIdentity() && width == source.getWidth() && height == source.getHeight()) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source, x, y, width, height, matrix, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
