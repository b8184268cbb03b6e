/*
 * Keeps one Toast and reuses it. The first show creates it from the application context, and later
 * calls only swap its text and show it again. dismiss cancels it once it exists.
 */
package com.calnotro.news.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 不重复的Toast：同一个Toast只替换文字，不会叠加显示
 */
public class ToastNotRepeat {

    private Toast toast;

    public ToastNotRepeat() {
    }

    public void show(Context context, String text) {
        // The application context is used so the kept Toast does not hold on to the caller's
        // context.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
