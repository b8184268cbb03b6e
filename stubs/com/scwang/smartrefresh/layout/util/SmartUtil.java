package com.scwang.smartrefresh.layout.util;

import android.support.v4.view.NestedScrollingChild;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/* Stand-in for the SmartRefreshLayout library: view helpers. */
public class SmartUtil {

    /*是否为可滚动视图*/
    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView || view instanceof NestedScrollingChild;
    }

    /*视图高度，未测量时先测量*/
    public static int measureViewHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Unlike SmartRefreshLayout, which measures with an exact spec, this stub returns a
        // positive layout height unmeasured.
        if (params != null && params.height > 0) {
            return params.height;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /*列表滚动 dy 像素*/
    public static void scrollListBy(AbsListView list, int dy) {
        list.scrollListBy(dy);
    }
}
