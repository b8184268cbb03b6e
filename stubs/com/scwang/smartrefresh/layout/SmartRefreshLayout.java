/*
 * Unlike the library, this layout reads no srl attributes from its XML and takes no nested
 * scrolling, so the header and footer move only through touches that its own onInterceptTouchEvent
 * and onTouchEvent receive.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.RefreshContentWrapper;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/*
 * Stand-in for the SmartRefreshLayout library: a layout around one scrollable content child (a ListView).
 * Pulling down at the top past the header's height refreshes, pulling up at the bottom past the footer's
 * height loads more; the owner ends either with finishRefresh() / finishLoadMore().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    /*完成后停留显示结果的时间*/
    private static final int FINISH_DELAY = 300;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    /*内容包装，第一次用到时创建*/
    private RefreshContentWrapper content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = IDLE;
    /*内容当前的平移量：正为下拉（露出头部），负为上拉（露出底部）*/
    private int offset;
    /*拖动方向：1 下拉，-1 上拉，0 未拖动*/
    private int pull;
    private float downY;
    private int dragBase;
    private final int touchSlop;
    private ValueAnimator animator;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    /*结果显示完后收起头部/底部；加载更多成功时列表随之上滚露出新内容*/
    private final Runnable springBack = new Runnable() {
        @Override
        public void run() {
            animateTo(0, offset < 0 && content != null ? content.scrollContentWhenFinished(offset) : null);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    /**
     * The header is always given a height of 180 scaled units, whatever the header view itself
     * needs; the library instead uses its own default height, which XML attributes or
     * setHeaderHeight can change.
     */
    public void setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        // sizes in the app's design units: its screens are 1920 dp high under AutoSize
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, dp(180)));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(180)));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /*加载更多监听*/
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /*自动刷新：头部进入刷新状态并回调 onRefresh（未布局时等布局后再展开头部）*/
    public void autoRefresh() {
        if (state != IDLE) {
            return;
        }
        removeCallbacks(springBack);
        state = REFRESHING;
        header.setState(2);
        post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    animateTo(header.getMeasuredHeight(), null);
                }
            }
        });
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /*结束刷新*/
    public void finishRefresh() {
        finishRefresh(true);
    }

    public void finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = IDLE;
            header.setState(success ? 3 : 4);
            postDelayed(springBack, FINISH_DELAY);
        }
    }

    /*结束加载更多*/
    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
            footer.setState(success ? 3 : 4);
            postDelayed(springBack, FINISH_DELAY);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /*RefreshLayout 的其余设置项：项目中无调用，保持默认*/
    @Override
    public RefreshLayout d(float value) {
        return this;
    }

    @Override
    public RefreshLayout c(boolean enable) {
        return this;
    }

    @Override
    public RefreshLayout g(boolean enable) {
        return this;
    }

    private RefreshContentWrapper content() {
        for (int index = 0; content == null && index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != header && child != footer) {
                content = new RefreshContentWrapper(child);
                content.setUpComponent(kernel, null, null);
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = content() != null ? content.getView() : null;
        if (view != null) {
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
        int width = resolveSize(view != null ? view.getMeasuredWidth() : 0, widthMeasureSpec);
        int height = resolveSize(view != null ? view.getMeasuredHeight() : 0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (view != null) {
            view.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        measureChild(header, exactWidth, heightMeasureSpec);
        measureChild(footer, exactWidth, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (content() != null) {
            content.getView().layout(0, 0, width, height);
        }
        //头部在内容上方、底部在内容下方，随内容一起平移
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pull != 0 || startPull(dy)) {
                    int moved = dragBase + (int) (dy / 2);
                    moveTo(pull > 0 ? Math.max(0, moved) : Math.min(0, moved));
                    if (pull > 0) {
                        header.setState(offset >= header.getHeight() ? 1 : 0);
                    } else {
                        footer.setState(-offset >= footer.getHeight() ? 1 : 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    release();
                }
                pull = 0;
                break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downY = ev.getY();
        pull = 0;
        if (content() != null) {
            content.onActionDown(ev);
        }
    }

    /*空闲时：到顶下拉或到底上拉超过触摸阈值即开始拖动*/
    private boolean startPull(float dy) {
        if (state != IDLE || content() == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && refreshListener != null && content.canRefresh()) {
            pull = 1;
        } else if (dy < 0 && loadMoreListener != null && content.canLoadMore()) {
            pull = -1;
        } else {
            return false;
        }
        removeCallbacks(springBack);
        if (animator != null) {
            animator.cancel();
        }
        dragBase = offset;
        return true;
    }

    /*松手：超过头部/底部高度则开始刷新/加载，否则收回*/
    private void release() {
        if (pull > 0 && offset >= header.getHeight()) {
            state = REFRESHING;
            header.setState(2);
            animateTo(header.getHeight(), null);
            refreshListener.onRefresh(this);
        } else if (pull < 0 && -offset >= footer.getHeight()) {
            state = LOADING;
            footer.setState(2);
            animateTo(-footer.getHeight(), null);
            loadMoreListener.onLoadMore(this);
        } else {
            animateTo(0, null);
        }
    }

    private void moveTo(int value) {
        offset = value;
        header.setTranslationY(value);
        footer.setTranslationY(value);
        if (content() != null) {
            content.moveSpinner(value, -1, -1);
        }
    }

    private void animateTo(int target, ValueAnimator.AnimatorUpdateListener scroller) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((int) animation.getAnimatedValue());
            }
        });
        if (scroller != null) {
            animator.addUpdateListener(scroller);
        }
        animator.start();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
