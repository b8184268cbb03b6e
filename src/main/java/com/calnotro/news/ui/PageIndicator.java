package com.calnotro.news.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.calnotro.news.R;

/**
 * 圆点指示器: one dot per page in the given layout; the dot of the selected page is highlighted.
 */
public class PageIndicator implements ViewPager.OnPageChangeListener {

    private View[] dots;
    private int normalColor;
    private int selectedColor;

    /**
     * The layout is emptied first, so a second indicator for the same layout does not add its
     * dots beside the old ones. The first page starts selected.
     */
    public PageIndicator(Context context, LinearLayout dotLayout, int count) {
        normalColor = ContextCompat.getColor(context, R.color.mine_dot_normal);
        selectedColor = ContextCompat.getColor(context, R.color.mine_dot_selected);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (24 * density);
        int margin = (int) (10 * density);
        dotLayout.removeAllViews();
        dots = new View[Math.max(count, 0)];
        for (int i = 0; i < dots.length; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            dotLayout.addView(dot);
            dots[i] = dot;
        }
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < dots.length; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? selectedColor : normalColor);
            dots[i].setBackground(circle);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
