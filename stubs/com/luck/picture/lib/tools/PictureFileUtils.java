package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the PictureSelector 2.x library: the picker's files. Temporary files (camera
 * shots) live in cacheDir/picture_selector/, results in filesDir/picture_selector/.
 */
public final class PictureFileUtils {
    private static final String DIR_NAME = "picture_selector";
    private static final String PREFS = "picture_selector";
    private static final String KEY_LAST = "last_output";

    private PictureFileUtils() {
    }

    /** 临时文件目录(相机拍照) */
    public static File getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        dir.mkdirs();
        return dir;
    }

    /** 结果文件目录 */
    public static File getOutputDir(Context context) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        dir.mkdirs();
        return dir;
    }

    /**
     * Remembers the files of the latest result; deleteCacheDirFile keeps them.
     */
    public static void setLastOutput(Context context, Set<String> paths) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_LAST, new HashSet<>(paths)).commit();
    }

    /**
     * Deletes the temporary files and the results of earlier picks. The files of the latest
     * result stay, since callers still upload and show them after this call.
     */
    public static void deleteCacheDirFile(Context context) {
        if (context == null) return;
        deleteFiles(new File(context.getCacheDir(), DIR_NAME), null);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> keep = prefs.getStringSet(KEY_LAST, new HashSet<String>());
        deleteFiles(new File(context.getFilesDir(), DIR_NAME), keep);
    }

    private static void deleteFiles(File dir, Set<String> keep) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile() && (keep == null || !keep.contains(file.getAbsolutePath()))) {
                file.delete();
            }
        }
    }
}
