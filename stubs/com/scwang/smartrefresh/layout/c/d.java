package com.scwang.smartrefresh.layout.c;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.k;

/* Stand-in for the SmartRefreshLayout library: default top / bottom check of the content. */
public class d implements k {

    /*按下时的触摸点（内容坐标），由 c.a_2 记录*/
    PointF a;
    /*外部设置的判断，优先使用*/
    k b;
    /*内容不满一屏时也允许上拉加载*/
    boolean c = true;

    @Override
    public boolean a(View content) {
        if (b != null) {
            return b.a(content);
        }
        return !com.scwang.smartrefresh.layout.e.d.a(target(content));
    }

    @Override
    public boolean b(View content) {
        if (b != null) {
            return b.b(content);
        }
        View view = target(content);
        //到底了；不能上滚说明内容不满一屏
        return !com.scwang.smartrefresh.layout.e.d.b(view)
                && (c || com.scwang.smartrefresh.layout.e.d.a(view));
    }

    /*按下点所在的可滚动视图；没有记录触摸点时就是内容本身*/
    private View target(View content) {
        View view = content;
        PointF point = a == null ? null : new PointF(a.x, a.y);
        PointF offset = new PointF();
        while (point != null && view instanceof ViewGroup && !com.scwang.smartrefresh.layout.e.e.c(view)) {
            ViewGroup group = (ViewGroup) view;
            View hit = null;
            for (int index = group.getChildCount() - 1; hit == null && index >= 0; index--) {
                if (com.scwang.smartrefresh.layout.e.d.a(group, group.getChildAt(index), point.x, point.y, offset)) {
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
