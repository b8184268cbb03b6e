package com.scwang.smartrefresh.layout.c;

import android.graphics.PointF;
import android.view.View;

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
        return !com.scwang.smartrefresh.layout.e.d.a(content);
    }

    @Override
    public boolean b(View content) {
        if (b != null) {
            return b.b(content);
        }
        //到底了；不能上滚说明内容不满一屏
        return !com.scwang.smartrefresh.layout.e.d.b(content)
                && (c || com.scwang.smartrefresh.layout.e.d.a(content));
    }
}
