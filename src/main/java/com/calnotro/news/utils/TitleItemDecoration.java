/*
 * Draws letter group headers for a RecyclerView of SortModel entries. getItemOffsets leaves a gap
 * of mTitleHeight above each item whose letter differs from the previous item's, onDraw paints a
 * header into that gap for each visible group-first child, and onDrawOver paints a sticky header
 * for the first visible item at the top. Every check indexes the shared mData list by layout
 * position, so the list must hold the same entries as the adapter whenever layout or drawing runs.
 * A null letter counts as "#".
 */
package com.calnotro.news.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 收藏列表的字母分组标题：每组第一项上方画字母标题，列表顶部悬浮当前组的标题
 * 直接读取传入的列表（列表内容会被原地替换）
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_TITLE_BG = Color.parseColor("#FFF2F2F2");
    private static final int COLOR_TITLE_FONT = Color.parseColor("#FF666666");

    private List<SortModel> mData;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private int mTitleHeight;
    private int mPaddingLeft;

    public TitleItemDecoration(Context context, List<SortModel> data) {
        mData = data;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //尺寸按 1920 高的设计稿 (AutoSize), 与 item_sort 一致
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, dm);
        // Left inset of the letter inside the header bar, converted from dp to pixels.
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm);

        mBgPaint = new Paint();
        mBgPaint.setColor(COLOR_TITLE_BG);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(COLOR_TITLE_FONT);
        // Text size is given in sp, so it also scales with the user's font setting.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, dm));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position is used so the offset matches the position that onDraw and onDrawOver
        // later read for the same view.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        //每组第一项上方留出标题高度
        if (isGroupFirst(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupFirst(position)) {
                // The header sits just above the child's top margin and fills the mTitleHeight gap
                // reserved in getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, letters(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only LinearLayoutManager offers findFirstVisibleItemPosition, so other layout managers
        // get no sticky header.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // An empty list gives position -1 (no position), which must not reach mData.get.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        // The view for the position may not be laid out yet, and then there is no child to
        // measure.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        String tag = letters(position);

        //下一组的标题到达顶部时把悬浮标题往上推
        boolean moved = false;
        // Push-up case: the next item starts a new group and the first child's bottom is above
        // mTitleHeight. With a title height of 70 and a child bottom at 30, the canvas shifts by
        // -40, so the header's bottom edge follows the child's bottom.
        if (position + 1 < mData.size() && !tag.equals(letters(position + 1))
                && child.getTop() + child.getHeight() < mTitleHeight) {
            // save and restore keep the translation from leaking into later drawing on the same
            // canvas.
            c.save();
            moved = true;
            c.translate(0, child.getTop() + child.getHeight() - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop(), tag);
        if (moved) {
            c.restore();
        }
    }

    /**
     * 画一条标题：背景加字母
     */
    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + mTitleHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of (ascent + descent) centres the glyphs
        // vertically. With ascent -40 and descent 10, the baseline sits 15 below the bar's middle.
        float baseline = top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(tag, left + mPaddingLeft, baseline, mTextPaint);
    }

    private boolean isGroupFirst(int position) {
        if (position < 0 || position >= mData.size()) {
            return false;
        }
        // Position 0 always opens a group. Any later item opens one only when its letter differs
        // from its predecessor's.
        return position == 0 || !letters(position).equals(letters(position - 1));
    }

    private String letters(int position) {
        String letters = mData.get(position).getLetters();
        return letters == null ? "#" : letters;
    }
}
