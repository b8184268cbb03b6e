package com.scwang.smartrefresh.layout.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/* Stand-in for the SmartRefreshLayout library: touch and scroll checks. */
public class ScrollBoundaryUtil {

    /*点 (x, y)（父视图坐标）是否落在子视图内；是则 offset 为换算到子视图坐标的偏移*/
    public static boolean isTransformedTouchPointInView(ViewGroup parent, View child, float x, float y, PointF offset) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] point = {x + parent.getScrollX() - child.getLeft(), y + parent.getScrollY() - child.getTop()};
        Matrix matrix = child.getMatrix();
        if (!matrix.isIdentity()) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            inverse.mapPoints(point);
        }
        boolean inside = point[0] >= 0 && point[1] >= 0 && point[0] < child.getWidth() && point[1] < child.getHeight();
        if (inside && offset != null) {
            offset.set(point[0] - x, point[1] - y);
        }
        return inside;
    }

    /*还能向上滚动（未到顶）*/
    public static boolean canScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    /*还能向下滚动（未到底）*/
    public static boolean canScrollDown(View view) {
        return view.canScrollVertically(1);
    }
}
