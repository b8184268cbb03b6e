package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/* Stand-in for the SmartRefreshLayout library: content wrapper (implemented by impl.RefreshContentWrapper). */
public interface RefreshContent {

    /*布局视图*/
    View getView();

    /*可滚动的内容视图*/
    View getScrollableView();

    /*平移内容*/
    void moveSpinner(int offset, int headerId, int footerId);

    boolean canRefresh();

    boolean canLoadMore();

    void onActionDown(MotionEvent event);

    void setUpComponent(RefreshKernel kernel, View header, View footer);

    void setScrollBoundaryDecider(ScrollBoundaryDecider boundary);

    void setEnableLoadMoreWhenContentNotFull(boolean enableFill);

    /*加载完成后滚动列表的动画监听，不能滚动时为 null*/
    ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int distance);
}
