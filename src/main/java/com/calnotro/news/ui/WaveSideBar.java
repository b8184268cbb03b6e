package com.calnotro.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnotro.news.R;

/**
 * 字母索引栏: A-Z and # from top to bottom at the right edge. While a finger is down the letters
 * near it bow out to the left like a wave, the touched one drawn larger, and every change of the
 * touched letter is reported to the listener.
 */
public class WaveSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchLetterChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    /**
     * Index of the touched letter, -1 while nothing is touched.
     */
    private int choose = -1;
    private float touchY;
    private int textColor;
    private int selectedColor;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        textColor = ContextCompat.getColor(context, R.color.mine_side_bar_text);
        selectedColor = ContextCompat.getColor(context, R.color.mine_dot_selected);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: a column wide enough for the wave.
        int width = resolveSize((int) (160 * density), widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float textSize = Math.min(itemHeight * 0.8f, 36 * density);
        float columnX = getWidth() - getPaddingRight() - textSize;
        // The wave reaches at most this far to the left, and spreads over about five letters.
        float waveWidth = Math.max(0, Math.min(90 * density, columnX - textSize));
        float waveRadius = itemHeight * 5;
        for (int i = 0; i < LETTERS.length; i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            float x = columnX;
            float scale = 1f;
            if (choose != -1) {
                float distance = Math.abs(touchY - centerY);
                if (distance < waveRadius) {
                    // Cosine bump: 1 under the finger, 0 at the edge of the wave.
                    float wave = (float) (Math.cos(Math.PI * distance / waveRadius) + 1) / 2;
                    x -= waveWidth * wave;
                    scale += wave;
                }
            }
            paint.setTextSize(textSize * scale);
            paint.setFakeBoldText(i == choose);
            paint.setColor(i == choose ? selectedColor : textColor);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(LETTERS[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the letter column starts tracking, so the rest of a wide bar
                // leaves the list below it usable.
                if (event.getX() < getWidth() - getPaddingRight() - 3 * Math.min(itemHeight, 36 * density)) {
                    return false;
                }
                // fall through: a touch on the column picks its letter at once
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                int index = (int) ((touchY - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }
}
