/*
 * Adapts the content view of a pull-to-refresh layout. It finds the view that actually scrolls,
 * moves content by the spinner offset, and answers whether refresh or load-more may start.
 * setUpComponent must run first: it searches for the scrollable view and, when fixed header or
 * footer views are given, moves the content into a FrameLayout that becomes layoutView.
 * onActionDown then picks the scrollable view under each touch and hands the point to
 * boundaryAdapter, which canRefresh and canLoadMore consult along with the flags set by
 * onCoordinatorUpdate. scrollContentWhenFinished returns this as an animator listener, so
 * onAnimationUpdate scrolls the content by each animated step.
 */
package com.scwang.smartrefresh.layout.impl;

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

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;
import com.scwang.smartrefresh.layout.util.DesignUtil;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class RefreshContentWrapper implements ValueAnimator.AnimatorUpdateListener, RefreshContent, CoordinatorLayoutListener {

    /*当前可滚动的内容视图*/
    protected View scrollableView;
    /*查找并平移子视图的根视图*/
    protected View rootView;
    /*固定的头部视图*/
    protected View fixedHeader;
    /*固定的底部视图*/
    protected View fixedFooter;
    /*上一次动画滚动到的值*/
    protected int lastSpinner = 0;
    /**
     * Both flags are replaced only through onCoordinatorUpdate, and each must be true for its
     * direction to start.
     */
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    /**
     * Replaced outright by setScrollBoundaryDecider when given an adapter. Otherwise the adapter
     * keeps its touch point and fill flag and only takes the new decider.
     */
    protected ScrollBoundaryDeciderAdapter boundaryAdapter = new ScrollBoundaryDeciderAdapter();

    /*布局视图，添加头部或底部后为外层包装视图*/
    protected View layoutView;
    /**
     * All three references start as the given view. scrollableView is narrowed by
     * findScrollableView and onActionDown, layoutView becomes the wrapper in setUpComponent, and
     * rootView stays the original content.
     */
    public RefreshContentWrapper(View view) {
        scrollableView = view;
        rootView = view;
        layoutView = view;
    }

    /*逐层查找可滚动视图，直到找到非嵌套滚动父容器的视图*/
    protected void findScrollableView(View contentView, RefreshKernel kernel){
        // The first pass (target null) lets the start view itself count. Later passes search only
        // below it, and the loop keeps descending while the hit is a nested-scrolling parent that
        // is not also a nested-scrolling child. It stops when a search returns the same view,
        // because nothing scrollable lies deeper.
        View target = null;
        boolean isInEditMode = layoutView.isInEditMode();
        while (target == null || (target instanceof NestedScrollingParent && !(target instanceof android.support.v4.view.NestedScrollingChild))) {
            contentView = findScrollableViewInternal(contentView, target == null);
            if (contentView == target) {
                break;
            }
            // The coordinator check is skipped in the layout editor's edit mode.
            if (!isInEditMode) {
                DesignUtil.checkCoordinatorLayout(contentView, kernel, this);
            }
            target = contentView;
        }
        if (target != null) {
            scrollableView = target;
        }
    }

    @Override
    public void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
        this.enableRefresh = enableRefresh;
        this.enableLoadMore = enableLoadMore;
    }

    protected View findScrollableViewInternal(View contentView,boolean flag) {
        // Breadth-first search, so the shallowest scrollable view wins over deeper ones.
        Queue<View> views = new LinkedList<>(Collections.singletonList(contentView));
        View result = null;
        while (!views.isEmpty() && result == null) {
            View view = views.poll();
            if (view != null) {
                // With flag false the start view itself is skipped, so only its descendants are
                // searched.
                if ((flag || view != contentView) && SmartUtil.isScrollableView(view)) {
                    result = view;
                } else if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        views.add(viewGroup.getChildAt(i));
                    }
                }
            }
        }
        // Falling back to contentView makes the caller's loop end, since it then equals the
        // previous target.
        return result != null ? result : contentView;
    }

    /**
     * Walks the children from last to first, so the child drawn on top is tested first, and
     * returns the first one containing the point. A ViewPager or a non-scrollable child is
     * searched inside it in turn. If no child contains the point, defaultView is returned.
     */
    protected View findScrollableViewByPoint(View view,PointF point,View defaultView) {
        if (view instanceof ViewGroup && point != null) {
            ViewGroup group = (ViewGroup)view;
            int count = group.getChildCount();
            PointF offset = new PointF();
            while (count > 0) {
                View child = group.getChildAt(count - 1);
                if (ScrollBoundaryUtil.isTransformedTouchPointInView(group, child, point.x, point.y, offset)) {
                    if (child instanceof ViewPager || !SmartUtil.isScrollableView(child)) {
                        // The point is moved into the child's coordinates for the recursive search
                        // and moved back afterwards, so the caller's point is unchanged.
                        point.offset(offset.x, offset.y);
                        child = findScrollableViewByPoint(child, point, defaultView);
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
    public View getView() {
        return layoutView;
    }

    @Override
    public View getScrollableView() {
        return scrollableView;
    }

    /**
     * An id of -1 means no translation view. A found header view takes a positive offset alone and
     * the root stays at 0, and a found footer view does the same for a negative offset; otherwise
     * the whole root moves. Stale translations are reset when the direction flips. For example,
     * offset 120 with a header view gives header view 120, root 0, fixedHeader 120 and fixedFooter
     * 0.
     */
    @Override
    public void moveSpinner(int offset,int headerTranslationViewId,int footerTranslationViewId) {
        boolean flag = false;
        if (headerTranslationViewId != -1) {
            View view = rootView.findViewById(headerTranslationViewId);
            if (view != null) {
                if (offset > 0) {
                    flag = true;
                    view.setTranslationY(offset);
                } else if (view.getTranslationY() > 0) {
                    view.setTranslationY(0);
                }
            }
        }
        if (footerTranslationViewId != -1) {
            View view = rootView.findViewById(footerTranslationViewId);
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
            rootView.setTranslationY(offset);
        } else {
            rootView.setTranslationY(0);
        }
        if (fixedHeader != null) {
            fixedHeader.setTranslationY(Math.max(0,offset));
        }
        if (fixedFooter != null) {
            fixedFooter.setTranslationY(Math.min(0,offset));
        }
    }

    @Override
    public boolean canRefresh() {
        // Both the coordinator flag and the boundary decision on layoutView must agree.
        return enableRefresh && boundaryAdapter.canRefresh(layoutView);
    }

    @Override
    public boolean canLoadMore() {
        return enableLoadMore && boundaryAdapter.canLoadMore(layoutView);
    }

    @Override
    public void onActionDown(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        // Converts the event into layoutView's coordinates: a touch at y 300 over a layoutView
        // with top 100 becomes 200.
        point.offset(-layoutView.getLeft(), -layoutView.getTop());
        // When the content itself is the scrollable view there is nothing to search inside it.
        if (scrollableView != layoutView) {
            scrollableView = findScrollableViewByPoint(layoutView, point, scrollableView);
        }
        // The touch point is kept only when a child scrolls, and is cleared when the content
        // itself scrolls.
        if (scrollableView != layoutView) {
            boundaryAdapter.touchPoint = point;
        }else{
            boundaryAdapter.touchPoint = null;
        }
    }

    @Override
    public void setUpComponent(RefreshKernel kernel,View headerView,View footerView) {
        // The search runs on the unwrapped content, before layoutView is replaced by the wrapper.
        findScrollableView(layoutView, kernel);
        if (headerView != null || footerView != null) {
            this.fixedHeader = headerView;
            this.fixedFooter = footerView;
            FrameLayout wrapperView = new FrameLayout(layoutView.getContext());
            // The content leaves the refresh layout and the wrapper takes its place with the same
            // LayoutParams. The content fills the wrapper, since -1 is MATCH_PARENT.
            kernel.getRefreshLayout().getLayout().removeView(layoutView);
            ViewGroup.LayoutParams params = layoutView.getLayoutParams();
            wrapperView.addView(layoutView, -1, -1);
            kernel.getRefreshLayout().getLayout().addView(wrapperView, params);
            layoutView = wrapperView;
            if (headerView != null) {
                // Clickable views consume touches, so taps on the fixed header do not fall through
                // to the content under it.
                headerView.setClickable(true);
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                ViewGroup group = (ViewGroup) headerView.getParent();
                int index = group.indexOfChild(headerView);
                group.removeView(headerView);
                layoutParams.height = SmartUtil.measureViewHeight(headerView);
                // A Space of the header's measured height keeps its old slot, so the surrounding
                // layout does not shift. The header itself moves into the wrapper, above the
                // content.
                group.addView(new Space(layoutView.getContext()), index, layoutParams);
                wrapperView.addView(headerView);
            }
            if (footerView != null) {
                footerView.setClickable(true);
                ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
                ViewGroup group = (ViewGroup) footerView.getParent();
                int index = group.indexOfChild(footerView);
                group.removeView(footerView);
                // Params are copied before the height change, so the footer in the wrapper keeps
                // its own size while the Space takes the measured height.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(layoutParams);
                layoutParams.height = SmartUtil.measureViewHeight(footerView);
                group.addView(new Space(layoutView.getContext()), index, layoutParams);
                layoutParams2.gravity = Gravity.BOTTOM;
                wrapperView.addView(footerView,layoutParams2);
            }
        }
    }

    @Override
    public void setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        if (boundary instanceof ScrollBoundaryDeciderAdapter) {
            boundaryAdapter = (ScrollBoundaryDeciderAdapter)boundary;
        }else{
            boundaryAdapter.boundary = boundary;
        }
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enableFill) {
        boundaryAdapter.enableLoadMoreWhenContentNotFull = enableFill;
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int distance) {
        // Returns this only when the scrollable view can still scroll in the direction of the
        // distance; a zero distance or no scrollable view gives null. lastSpinner starts at the
        // distance, so the first update scrolls only by the change from it.
        if (scrollableView != null && distance != 0) {
            if ((distance < 0 && ScrollBoundaryUtil.canScrollDown(scrollableView)) || (distance > 0 && ScrollBoundaryUtil.canScrollUp(scrollableView))) {
                lastSpinner = distance;
                return this;
            }
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Scrolls by the change since the last frame: lastSpinner 100 and a value of 80 scroll by
        // -20, then 80 is stored.
        int animatedValue = (int)animation.getAnimatedValue();
        try{
            // A list view is scrolled through SmartUtil.scrollListBy and any other view through
            // scrollBy.
            if (scrollableView instanceof AbsListView) {
                SmartUtil.scrollListBy((AbsListView)scrollableView, animatedValue - lastSpinner);
            } else {
                scrollableView.scrollBy(0, animatedValue - lastSpinner);
            }
        } catch (Throwable ignored) {}
        // Stored even when scrolling throws, so the next frame's step does not include the missed
        // one.
        lastSpinner = animatedValue;
    }

}
