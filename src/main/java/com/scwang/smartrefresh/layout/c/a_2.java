package com.scwang.smartrefresh.layout.c;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.widget.Space;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.k;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class a_2 implements ValueAnimator.AnimatorUpdateListener, e, com.scwang.smartrefresh.layout.d.a_2 {

    /*当前可滚动的内容视图*/
    protected View c;
    /*查找并平移子视图的根视图*/
    protected View b;
    /*固定的头部视图*/
    protected View d_3;
    /*固定的底部视图*/
    protected View e_3;
    /*上一次动画滚动到的值*/
    protected int f = 0;
    protected boolean g = true;
    protected boolean h = true;
    protected d i = new d();

    /*布局视图，添加头部或底部后为外层包装视图*/
    protected View a;
    public a_2(View view) {
        c = view;
        b = view;
        a = view;
    }

    /*逐层查找可滚动视图，直到找到非嵌套滚动父容器的视图*/
    protected void a(View contentView, i kernel){
        View target = null;
        boolean isResult = a.isInEditMode();
        while (target == null || (target instanceof NestedScrollingParent && !(target instanceof android.support.v4.view.NestedScrollingChild))) {
            contentView = a(contentView, target == null);
            if (contentView == target) {
                break;
            }
            if (!isResult) {
                com.scwang.smartrefresh.layout.e.c_2.a(contentView, kernel, this);
            }
            target = contentView;
        }
        if (target != null) {
            c = target;
        }
    }

    @Override
    public void a(boolean enableRefresh, boolean enableLoadMore) {
        this.g = enableRefresh;
        this.h = enableLoadMore;
    }

    protected View a(View contentView,boolean flag) {
        Queue<View> views = new LinkedList<>(Collections.singletonList(contentView));
        View result = null;
        while (!views.isEmpty() && result == null) {
            View view = views.poll();
            if (view != null) {
                if ((flag || view != contentView) && com.scwang.smartrefresh.layout.e.e.c(view)) {
                    result = view;
                } else if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        views.add(viewGroup.getChildAt(i));
                    }
                }
            }
        }
        return result != null ? result : contentView;
    }

    protected View a(View view,PointF point,View defaultView) {
        if (view instanceof ViewGroup && point != null) {
            ViewGroup group = (ViewGroup)view;
            int count = group.getChildCount();
            PointF offset = new PointF();
            while (count > 0) {
                View child = group.getChildAt(count - 1);
                if (com.scwang.smartrefresh.layout.e.d.a(group, child, point.x, point.y, offset)) {
                    if (child instanceof ViewPager || !com.scwang.smartrefresh.layout.e.e.c(child)) {
                        point.offset(offset.x, offset.y);
                        child = a(child, point, defaultView);
                        point.offset(-offset.x,-offset.y);
                    }
                    return child;
                }
                count--;
            }
        }
        return defaultView;
    }

    @Override
    public View a() {
        return a;
    }

    @Override
    public View b() {
        return c;
    }

    @Override
    public void a(int offset,int headerHeight,int endOffset) {
        boolean flag = false;
        if (headerHeight != -1) {
            View view = b.findViewById(headerHeight);
            if (view != null) {
                if (offset > 0) {
                    flag = true;
                    view.setTranslationY(offset);
                } else if (view.getTranslationY() > 0) {
                    view.setTranslationY(0);
                }
            }
        }
        if (endOffset != -1) {
            View view = b.findViewById(endOffset);
            if (view != null) {
                if (offset < 0) {
                    flag = true;
                    view.setTranslationY(offset);
                } else if (view.getTranslationY() < 0) {
                    view.setTranslationY(0);
                }
            }
        }
        if (!flag) {
            b.setTranslationY(offset);
        } else {
            b.setTranslationY(0);
        }
        if (d_3 != null) {
            d_3.setTranslationY(Math.max(0,offset));
        }
        if (e_3 != null) {
            e_3.setTranslationY(Math.min(0,offset));
        }
    }

    @Override
    public boolean c() {
        return g && i.a(a);
    }

    @Override
    public boolean d() {
        return h && i.b(a);
    }

    @Override
    public void a(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        point.offset(-a.getLeft(), -a.getTop());
        if (c != a) {
            c = a(a, point, c);
        }
        if (c != a) {
            i.a = point;
        }else{
            i.a = null;
        }
    }

    @Override
    public void a(i kernel,View headerView,View footerView) {
        a(a, kernel);
        if (headerView != null || footerView != null) {
            this.d_3 = headerView;
            this.e_3 = footerView;
            FrameLayout wrapperView = new FrameLayout(a.getContext());
            kernel.a().getLayout().removeView(a);
            ViewGroup.LayoutParams params = a.getLayoutParams();
            wrapperView.addView(a, -1, -1);
            kernel.a().getLayout().addView(wrapperView, params);
            a = wrapperView;
            if (headerView != null) {
                headerView.setClickable(true);
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                ViewGroup group = (ViewGroup) headerView.getParent();
                int index = group.indexOfChild(headerView);
                group.removeView(headerView);
                layoutParams.height = com.scwang.smartrefresh.layout.e.e.a(headerView);
                group.addView(new Space(a.getContext()), index, layoutParams);
                wrapperView.addView(headerView);
            }
            if (footerView != null) {
                footerView.setClickable(true);
                ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
                ViewGroup group = (ViewGroup) footerView.getParent();
                int index = group.indexOfChild(footerView);
                group.removeView(footerView);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(layoutParams);
                layoutParams.height = com.scwang.smartrefresh.layout.e.e.a(footerView);
                group.addView(new Space(a.getContext()), index, layoutParams);
                layoutParams2.gravity = Gravity.BOTTOM;
                wrapperView.addView(footerView,layoutParams2);
            }
        }
    }

    @Override
    public void a(k kernel) {
        if (kernel instanceof d) {
            i = (d)kernel;
        }else{
            i.b = kernel;
        }
    }

    @Override
    public void a(boolean enableFill) {
        i.c = enableFill;
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener a(int distance) {
        if (c != null && distance != 0) {
            if ((distance < 0 && com.scwang.smartrefresh.layout.e.d.b(c)) || (distance > 0 && com.scwang.smartrefresh.layout.e.d.a(c))) {
                f = distance;
                return this;
            }
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int)animation.getAnimatedValue();
        try{
            if (c instanceof AbsListView) {
                com.scwang.smartrefresh.layout.e.e.a((AbsListView)c, animatedValue - f);
            } else {
                c.scrollBy(0, animatedValue - f);
            }
        } catch (Throwable ignored) {}
        f = animatedValue;
    }

}
