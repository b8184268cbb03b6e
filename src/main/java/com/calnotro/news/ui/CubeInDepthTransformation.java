package com.calnotro.news.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 立方体翻页: pages turn about their shared edge like the faces of a cube and shrink while they
 * turn away, so the turning page seems to move back into the screen.
 */
public class CubeInDepthTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setCameraDistance(20000 * page.getResources().getDisplayMetrics().density);
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            page.setRotationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            return;
        }
        page.setAlpha(1f);
        // The left page turns about its right edge, the right page about its left edge.
        page.setPivotX(position <= 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
        // Depth: full size in front, half size when turned away.
        float scale = 1f - 0.5f * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
