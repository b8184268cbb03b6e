package com.scwang.smartrefresh.layout.e;

import android.support.v4.view.NestedScrollingChild;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/* Stand-in for the SmartRefreshLayout library: view helpers. */
public class e {

    /*是否为可滚动视图*/
    public static boolean c(View view) {
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView || view instanceof NestedScrollingChild;
    }

    /*视图高度，未测量时先测量*/
    public static int a(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            return params.height;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /*列表滚动 dy 像素*/
    public static void a(AbsListView list, int dy) {
        list.scrollListBy(dy);
    }
}
