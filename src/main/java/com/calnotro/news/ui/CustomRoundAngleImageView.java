/*
 * Draws the image inside a rounded-rectangle clip; the clip path is rebuilt on each size change
 * and applied around the normal ImageView drawing.
 */
package com.calnotro.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: the drawable is clipped to a rounded rectangle of the view's size.
 */
public class CustomRoundAngleImageView extends ImageView {

    /**
     * Built in onSizeChanged and only read in onDraw, so the clip matches the latest size.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 圆角半径 20dp
        radius = 20 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // A corner can not be rounder than half of the shorter side.
        float r = Math.min(radius, Math.min(w, h) / 2f);
        // Example: 20dp at density 3 is 60px, and on a 100x80 view the radius becomes min(60, 40)
        // = 40px, so the short sides are fully round.
        clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is undone after drawing, so it does not stay on the canvas for what draws
        // later.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
