package com.scwang.smartrefresh.layout.impl;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/* Stand-in for the SmartRefreshLayout library: default top / bottom check of the content. */
public class ScrollBoundaryDeciderAdapter implements ScrollBoundaryDecider {

    /*按下时的触摸点（内容坐标），由 RefreshContentWrapper 记录*/
    PointF touchPoint;
    /*外部设置的判断，优先使用*/
    ScrollBoundaryDecider boundary;
    /*内容不满一屏时也允许上拉加载*/
    boolean enableLoadMoreWhenContentNotFull = true;

    @Override
    public boolean canRefresh(View content) {
        if (boundary != null) {
            return boundary.canRefresh(content);
        }
        return !ScrollBoundaryUtil.canScrollUp(target(content));
    }

    @Override
    public boolean canLoadMore(View content) {
        if (boundary != null) {
            return boundary.canLoadMore(content);
        }
        View view = target(content);
        //到底了；不能上滚说明内容不满一屏
        return !ScrollBoundaryUtil.canScrollDown(view)
                && (enableLoadMoreWhenContentNotFull || ScrollBoundaryUtil.canScrollUp(view));
    }

    /*按下点所在的可滚动视图；没有记录触摸点时就是内容本身*/
    private View target(View content) {
        View view = content;
        PointF point = touchPoint == null ? null : new PointF(touchPoint.x, touchPoint.y);
        PointF offset = new PointF();
        while (point != null && view instanceof ViewGroup && !SmartUtil.isScrollableView(view)) {
            ViewGroup group = (ViewGroup) view;
            View hit = null;
            for (int index = group.getChildCount() - 1; hit == null && index >= 0; index--) {
                if (ScrollBoundaryUtil.isTransformedTouchPointInView(group, group.getChildAt(index), point.x, point.y, offset)) {
                    hit = group.getChildAt(index);
                }
            }
            if (hit == null) {
                break;
            }
            point.offset(offset.x, offset.y);
            view = hit;
        }
        return view;
    }
}
