/*
 * Holds two helpers. One tells whether the device shows an on-screen navigation bar. The other
 * keeps a root view's height equal to the distance from its top to the bottom of the visible
 * window area, and checks this again after every global layout.
 */
package com.calnotro.news.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 底部虚拟导航栏适配：让页面内容不被导航栏遮挡
 */
public class AndroidWorkaround {

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Looks up a framework bool resource; an id of 0 means the system has no such setting.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        //没有该配置时：没有实体菜单键和返回键即认为有虚拟导航栏
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * 布局变化时把根布局的高度调整为可见区域的高度
     */
    public static void assistActivity(View content) {
        if (content == null) {
            return;
        }
        // The layout listener it registers keeps the instance reachable, so no reference needs to
        // be stored here.
        new AndroidWorkaround(content);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidWorkaround(View content) {
        mChildOfContent = content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first positive height is applied. After that,
        // only a change resizes the view, which stops the requestLayout below from causing endless
        // re-layouts.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            if (params == null) {
                return;
            }
            params.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 可见区域底部到根布局顶部的距离
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        mChildOfContent.getLocationOnScreen(location);
        // Example: a visible frame bottom of 1880 with the view's top at screen y 0 gives a height
        // of 1880. A shown soft keyboard raises the frame bottom and so shrinks the height.
        return r.bottom - location[1];
    }
}
